package de.bravaria.com.rpc.common.authentication;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * <p>Converter for RpcAuthTokens and their payload
 * RpcTransportTokens.</p>
 * <p>
 * The ServiceLoader mechanism finds
 * implementations of this interface in JAR files.
 * AuthTokenConverters registered through ServiceLoader
 * are used in {@link RpcTransportTokenAuthHandler}
 * to convert the transport token received as the payload
 * of a RpcRequest to an AuthToken, if the type of
 * the transport token matches
 * {@link RpcAuthTokenConverter#getTransportType()}
 * of the converter.</p>
 * <p>When writing an implementation of an RpcAuthTokenConverter,
 * a unique baseName for the transport type is required.
 * The baseName is used as the rpcName for the transport token.
 * If the token type implements RpcAuthToken, an
 * annotation @RpcType with the baseName as value
 * suffices.
 * </p>
 * <p>Access to
 * the converted AuthToken is provided through class 
 * {@link RpcAuth}</p>
 */
public interface RpcAuthTokenConverter<TransportToken extends RpcTransportToken,AuthToken extends RpcAuthToken>
{
    /**
     * The AuthToken type returned by convert(TransportToken) and taken by convert(AuthToken); it
     * is the counterpart of getTransportType(). A null from convert(TransportToken) means
     * authentication failed, but the reverse conversion must not return null.
     */
    public Class<AuthToken> getAuthType();
    /**
     * @return The type of RpcTransportToken
     * that can be converted to an RpcAuthToken
     * by this converter. 
     */
    public Class<TransportToken> getTransportType();
    
    /**
     * Throw an {@link RpcIllegalParameterException} if the given transport
     * token is not acceptable for this converter resp. not acceptable
     * for your implementation of authentication.
     * 
     * @param transportToken Transport token for authentication
     * @return The authenticated token. If authentication
     * fails for the transportToken, null is allowed
     * as the return value, which will be equivalent to
     * to RpcMethod.authenticate() ? !user.isAnonymous()
     * being false.
     * @see {@link RpcTransportTokenAuthHandler#authenticateTransportToken}
     */
    public AuthToken convert(TransportToken transportToken);

    /**
     * Generates a transport token for the given auth token.
     * 
     * @param authToken  AuthToken for authentication
     * @return The transport token. Must not be null.
     */
    public TransportToken convert(AuthToken authToken);
}
