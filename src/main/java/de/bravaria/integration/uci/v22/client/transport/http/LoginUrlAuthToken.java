/*
 * Builds and holds the authenticated XML-RPC server URL for one login. The constructor validates
 * its inputs, hashes the loginId and password with MD5, builds an http or https URL to a fixed
 * endpoint, and writes the loginId and hash into the URL's user and auth parts. Equality and hash
 * code depend on loginId alone, so two tokens for the same login but with different passwords or
 * hosts compare equal. getUrl hands out the stored URL object itself rather than building a new
 * one.
 */
package de.bravaria.integration.uci.v22.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.integration.uci.v22.client.utils.MD5;

import org.apache.commons.lang3.Validate;

/**
 * This class represents an authentication token for the XML-RPC transport via
 * HTTP.
 * It encapsules an XML-RPC server URL which carries the loginId as user and
 * the MD5 hash of loginId + "*" + password as auth part:
 * 
 * <pre>
 *     (http|https)://loginid:md5hash@host:port/xml-rpc
 * </pre>
 */
class LoginUrlAuthToken implements RpcAuthToken {

    /**
     * Path appended to every server URL, the same for http and https.
     */
    private static final String ENDPOINT = "/xml-rpc";

    private String loginId;
    /**
     * Holds the MD5 of loginId + "*" + password; with loginId "alice" and password "pw" the hashed
     * input is "alice*pw".
     */
    private String authHash;
    private URL url;

    /**
     * Returns the loginId of this token.
     * 
     * @return The loginId.
     */
    String getLoginId() {
        return loginId;
    }

    /**
     * Creates an auth token for XML-RPC server URLs.
     * 
     * @param serverHost
     *            A non-empty hostname.
     * @param serverPort
     *            The port number. Must be > 0.
     * @param useSsl
     *            If true, then "https:" is used in the URL, else "http:".
     * @param loginId
     *            A non-empty loginId string.
     * @param password
     *            The password; the URL carries the MD5 hash of
     *            loginId + "*" + password.
     * @throws NullPointerException
     *             If loginId, password or serverHost is null.
     * @throws IllegalArgumentException
     *             If loginId is empty, serverHost is empty or serverPort is
     *             <= 0.
     */
    LoginUrlAuthToken(String serverHost, int serverPort, boolean useSsl, String loginId, String password) {
        // All checks run before any field is set, so a rejected call leaves no partly built token.
        Validate.notEmpty(loginId, "loginId=empty");
        // Only null is rejected here; an empty password is accepted and still hashed.
        Validate.notNull(password, "password=null");

        Validate.notEmpty(serverHost, "serverHost=empty");
        // Only zero and negative ports are rejected at this point.
        if (serverPort <= 0) {
            throw new IllegalArgumentException("serverPort must not be less or equal to zero");
        }

        this.loginId = loginId;
        authHash = MD5.toMd5Digest(loginId + "*" + password);
        // The URL is created first and then receives the auth hash and the user, so getUrl always
        // returns a URL that carries both.
        this.url = createServerUrl(serverHost, serverPort, useSsl);
        this.url.setAuth(authHash);
        this.url.setUser(loginId);
    }

    /**
     * Returns the URL for the XML-RPC transport.
     * 
     * @return A URL object.
     */
    URL getUrl() {
        return url;
    }

    /**
     * Compares only loginId, and requires the exact same class, so a subclass instance never
     * equals a LoginUrlAuthToken.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LoginUrlAuthToken other = (LoginUrlAuthToken) obj;
        if (loginId == null) {
            if (other.loginId != null)
                return false;
        } else if (!loginId.equals(other.loginId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 * 1 + loginId.hashCode(), which stays consistent with equals because both use
        // loginId alone.
        result = prime * result + ((loginId == null) ? 0 : loginId.hashCode());
        return result;
    }

    /**
     * The two branches differ only in the protocol; host, port and endpoint are the same.
     */
    private URL createServerUrl(String serverHost, int serverPort, boolean useSsl) {
        URL url;
        if (useSsl) {
            url = new URL(URL.Protocol.https, serverHost, Integer.valueOf(serverPort), ENDPOINT);
        } else {
            url = new URL(URL.Protocol.http, serverHost, Integer.valueOf(serverPort), ENDPOINT);
        }
        return url;
    }
}
