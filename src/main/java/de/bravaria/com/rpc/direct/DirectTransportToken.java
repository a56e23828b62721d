/*
 * Identifies an in-process server by name, optionally together with an auth string, and serves as
 * the address type of the direct transport. Equality and hashing cover both the name and the auth
 * string, while toString and getIdentifierString show only the name.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.common.RpcTransportToken;

import org.apache.commons.lang3.Validate;

public class DirectTransportToken implements RpcTransportToken {

    private String serverName;

    /**
     * Token without a server name, used when no callback server has been set.
     */
    DirectTransportToken() {

    }

    public DirectTransportToken(String serverName) {
        // Validate.notEmpty throws NullPointerException for null and IllegalArgumentException for
        // an empty string.
        Validate.notEmpty(serverName, "serverName=empty");
        this.serverName = serverName;
    }

    private String authToken;

    public DirectTransportToken(String serverName, String authToken) {
        this(serverName);
        Validate.notEmpty(authToken, "auth=empty");
        this.authToken = authToken;
    }

    public String getServerName() {
        return serverName;
    }

    public String getAuth() {
        return authToken;
    }

    @Override
    public int hashCode() {
        // Example: serverName "a" with no auth gives 31 * 1 + 0 = 31, then 31 * 31 + 97 = 1058.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((authToken == null) ? 0 : authToken.hashCode());
        result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DirectTransportToken other = (DirectTransportToken) obj;
        if (authToken == null) {
            if (other.authToken != null)
                return false;
        } else if (!authToken.equals(other.authToken))
            return false;
        if (serverName == null) {
            if (other.serverName != null)
                return false;
        } else if (!serverName.equals(other.serverName))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "direct://" + serverName;
    }
    
    @Override
    public String getIdentifierString() {
        return "direct://" + serverName;
    }

}
