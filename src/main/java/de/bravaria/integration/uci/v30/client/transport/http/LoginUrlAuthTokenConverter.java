/*
 * Maps between a LoginUrlAuthToken and the URL it carries. Each token is remembered by login ID
 * when it is turned into a URL, so the URL's user name can later be turned back into that same
 * token. The lookup direction only finds tokens that went through the other conversion first and
 * have not been cleared since.
 */
package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.xmlrpc.http.URL;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.Validate;

class LoginUrlAuthTokenConverter implements RpcAuthTokenConverter<URL, LoginUrlAuthToken> {
    private ConcurrentMap<String, LoginUrlAuthToken> cache = new ConcurrentHashMap<>(16, 0.75f, 1);

    LoginUrlAuthTokenConverter() {
    }

    synchronized void clearCache() {
        this.cache.clear();
    }

    synchronized void clearFromCache(LoginUrlAuthToken authToken) {
        this.cache.remove(authToken.getLoginId());
    }

    @Override
    public LoginUrlAuthToken convert(URL url) {
        String login = url.getUser();
        if (login != null) {
            return this.cache.get(login);
        }
        return null;
    }

    @Override
    public URL convert(LoginUrlAuthToken authToken) {
        URL url = authToken.getUrl();
        Validate.notNull(url, "authToken.url");
        // A later token with the same login ID replaces the one cached before.
        this.cache.put(authToken.getLoginId(), authToken);
        return url;
    }

    @Override
    public Class<LoginUrlAuthToken> getAuthType() {
        return LoginUrlAuthToken.class;
    }

    @Override
    public Class<URL> getTransportType() {
        return URL.class;
    }
}
