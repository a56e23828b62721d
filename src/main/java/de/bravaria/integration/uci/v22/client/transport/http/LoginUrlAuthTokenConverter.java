/*
 * Maps auth tokens to their transport URLs and back, remembering each token by its loginId.
 * Converting a token to a URL stores the token in a cache, and converting a URL back looks the
 * token up by the URL's user part. A URL can therefore only be turned back into a token after that
 * token has passed through convert(token) and before a clear removes it. A later token with the
 * same loginId replaces the earlier entry.
 */
package de.bravaria.integration.uci.v22.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.xmlrpc.http.URL;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.Validate;

class LoginUrlAuthTokenConverter implements RpcAuthTokenConverter<URL, LoginUrlAuthToken> {

    private ConcurrentMap<String, LoginUrlAuthToken> cache = new ConcurrentHashMap<String, LoginUrlAuthToken>(
            16, 0.75f, 1);

    synchronized void clearCache() {
        cache.clear();
    }

    synchronized void clearFromCache(LoginUrlAuthToken token) {
        cache.remove(token.getLoginId());
    }

    @Override
    public LoginUrlAuthToken convert(URL loginUrl) {
        String user = loginUrl.getUser();
        if (user != null) {
            // Returns null when no token for this user has been cached yet or it has been cleared.
            return cache.get(user);
        }
        return null;
    }

    @Override
    public URL convert(LoginUrlAuthToken authToken) {
        URL url = authToken.getUrl();
        Validate.notNull(url, "authToken.url");
        // put overwrites any earlier token stored under the same loginId.
        cache.put(authToken.getLoginId(), authToken);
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
