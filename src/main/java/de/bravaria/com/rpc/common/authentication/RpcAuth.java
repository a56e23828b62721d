package de.bravaria.com.rpc.common.authentication;

/**
 * Access to AuthTokens that were converted from TransportTokens in {@link RpcTransportTokenAuthHandler},
 * thread local.
 * Use in RpcProcessors and DataProviders for further use of authentication
 * information.
 */
public class RpcAuth
{
    /**
     * One token slot per thread. A pooled thread keeps its token for the next request it runs
     * until the token is removed or overwritten.
     */
    private static final ThreadLocal<RpcAuthToken> authTokenPerThread = new ThreadLocal<RpcAuthToken>();
    
    /**
     * <p>Returns the RpcAuthToken which was converted
     * from the transport token by an implementation
     * of RpcAuthTokenConverter during
     * authentication in {@link RpcTransportTokenAuthHandler}.</p>
     * <p>Implementations of RpcProcessor
     * use this method to get the
     * RpcAuthToken of the current request, use
     * <code>instanceof</code> operator to check,
     * if the token is compatible with the processor
     * implementation.</p>
     * 
     * @return The auth token belonging to
     * the current RpcRequest as resolved
     * by setCurrentAuthToken
     * @throws IllegalStateException If no auth token
     * is available
     * @see RpcAuthToken
     * @see RpcAuthTokenConverter
     */
    @SuppressWarnings("unchecked")
    public static <AuthToken extends RpcAuthToken> AuthToken getCurrentAuthToken() throws IllegalStateException
    {
        RpcAuthToken resultToken = authTokenPerThread.get();
        
        if(resultToken == null)
        {
            // A null here can also come from setCurrentAuthToken(null). Removing the entry clears
            // it for this thread before failing.
            authTokenPerThread.remove();
            throw new IllegalStateException("Authentication information is not available for current execution.");
        }
        else
        {
            // This cast is unchecked. A mismatched AuthToken type fails with a ClassCastException
            // where the caller assigns the result, not here.
            return (AuthToken) resultToken;
        }    
    }
    
    public static void setCurrentAuthToken(RpcAuthToken authToken)
    {
        authTokenPerThread.set(authToken);
    }
    
    public static void removeCurrentAuthToken()
    {
        // Call this when a request ends. Otherwise the next request on a reused thread sees the
        // previous caller's token.
        authTokenPerThread.remove();
    }
}
