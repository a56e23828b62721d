/*
 * Builds the login credentials for the XML-RPC over HTTP transport. The constructor first asks the
 * server's information endpoint whether Active Directory login is on, then derives the auth hash
 * in the matching form and stores it, with the login ID, on a URL pointing at /xml-rpc. Equality
 * and hashing use only the login ID, so two tokens for the same login with different passwords
 * count as equal.
 */
package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.Validate;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

class LoginUrlAuthToken implements RpcAuthToken {
    private static final String ENDPOINT = "/xml-rpc";
    private String loginId;
    private String authHash;
    private URL url;

    /**
     * The arguments are checked before any network call, so an empty login, a null password, an
     * empty host or a port of zero or less fails without contacting the server.
     */
    LoginUrlAuthToken(String serverHost, int serverPort, boolean useSsl, String loginId, String password) {
        Validate.notEmpty(loginId, "loginId=empty");
        Validate.notNull(password, "password=null");
        Validate.notEmpty(serverHost, "serverHost=empty");
        if (serverPort <= 0) {
            throw new IllegalArgumentException("serverPort must not be less or equal to zero");
        }
        String infoUrl = "https://" + serverHost + ":" + serverPort + "/ucp-free/info/serverinformations/";
        if (!useSsl) {
            infoUrl = "http://" + serverHost + ":" + serverPort + "/ucp-free/info/serverinformations/";
        }
        SSLConnectionSocketFactory sslsf = SSLConnectionSocketFactory.getSocketFactory();
        ConnectionKeepAliveStrategy myStrategy = (response, context) -> {
            return 1000L;
        };
        // Allows up to 10 retries, but the false argument stops retries of requests that were
        // already fully sent.
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(10, false);
        // Connecting may take up to 2000 ms and each read waits at most 1000 ms, so a slow info
        // endpoint ends in the catch below.
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(2000).setSocketTimeout(1000).build();
        // The server information decides which form of the auth hash is expected; on failure the non-AD form is used.
        boolean isActiveDirectoryActivated = false;
        try (CloseableHttpClient client = HttpClients.custom().setSSLSocketFactory(sslsf).setKeepAliveStrategy(myStrategy).setRetryHandler(retryHandler).setDefaultRequestConfig(requestConfig).build();
             CloseableHttpResponse response = client.execute(new HttpGet(infoUrl))) {
            HttpEntity entity = response.getEntity();
            isActiveDirectoryActivated = isActiveDirectoryActivated(entity);
            EntityUtils.consume(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.loginId = loginId;
        try {
            if (isActiveDirectoryActivated) {
                // In the AD form the hash is the Base64 of login and raw password joined by "*";
                // for example, login "u1" with password "p" encodes "u1*p" in the platform default
                // charset.
                String userpass = loginId + "*" + password;
                this.authHash = Base64.getEncoder().encodeToString(userpass.getBytes());
            } else {
                // Otherwise the password goes through encryptFromString, is joined to the login
                // with "*", goes through it again, and the result is prefixed with the login and
                // ":".
                this.authHash = loginId + ":" + EncryptionUtils.encryptFromString(loginId + "*" + EncryptionUtils.encryptFromString(password));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        this.url = createServerUrl(serverHost, serverPort, useSsl);
        this.url.setAuth(this.authHash);
        this.url.setUser(loginId);
    }

    /**
     * Joins the body's lines without separators until readLine returns null, then parses the text
     * as a JSON object and returns its "activeDirectory" entry. A body that isn't JSON or lacks
     * that entry throws, and the constructor's catch handles it.
     */
    private boolean isActiveDirectoryActivated(HttpEntity entity) throws IOException {
        DataInputStream is = new DataInputStream(entity.getContent());
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String response = "";
        while (true) {
            String nextLine = br.readLine();
            if (nextLine != null) {
                response = response + nextLine;
            } else {
                JSONObject jsonObject = JSONObject.fromObject(response);
                return jsonObject.getBoolean("activeDirectory");
            }
        }
    }

    URL getUrl() {
        return this.url;
    }

    String getLoginId() {
        return this.loginId;
    }

    /**
     * Matches equals by hashing only the login ID: 31 plus its hash, or exactly 31 when it is
     * null.
     */
    @Override
    public int hashCode() {
        int i = 31 + (this.loginId == null ? 0 : this.loginId.hashCode());
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LoginUrlAuthToken other = (LoginUrlAuthToken) obj;
        if (this.loginId == null) {
            if (other.loginId != null) {
                return false;
            }
        } else if (!this.loginId.equals(other.loginId)) {
            return false;
        }
        return true;
    }

    private URL createServerUrl(String serverHost, int serverPort, boolean useSsl) {
        if (useSsl) {
            return new URL(URL.Protocol.https, serverHost, Integer.valueOf(serverPort), "/xml-rpc");
        }
        return new URL(URL.Protocol.http, serverHost, Integer.valueOf(serverPort), "/xml-rpc");
    }
}
