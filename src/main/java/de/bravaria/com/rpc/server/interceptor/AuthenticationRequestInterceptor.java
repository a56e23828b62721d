package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of a {@link IncomingRequestInterceptor} that intercepts an incoming request and adds
 * an authentication token for the processing of the request if authentication is enabled.
 */
public class AuthenticationRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

    private static final Logger log = LogManager.getLogger(AuthenticationRequestInterceptor.class);

    private final Class<? extends RpcAuthToken> requiredAuthTokenType;
    private final RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter;

    /**
     * Creates a new instance of {@link AuthenticationRequestInterceptor} with the given
     * auth token type to generate and the auth token converter to use for converting the
     * transport token of the incoming request to an auth token.
     *
     * @param requiredAuthTokenType The required auth token type. If the type is {@code null} authentication is disabled.
     * @param authTokenConverter The auth token converter to use. Must be provided if the auth token type is provided.
     */
    public AuthenticationRequestInterceptor(
            Class<? extends RpcAuthToken> requiredAuthTokenType,
            RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter
    ) {
        this.requiredAuthTokenType = requiredAuthTokenType;
        this.authTokenConverter = authTokenConverter;
    }


    /*---------------------------------------------------------------------------------------------
     * implementation of RequestInterceptor
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // With no required auth token type, no token is set, but the finally block still removes
        // the current token.
        if (isAuthenticationRequired()) {
            // Conversion failures throw here, before the token is set and before the try, so the
            // request is never processed.
            RpcAuthToken authToken = prepareAuthentication(request);
            RpcAuth.setCurrentAuthToken(authToken);
        }
        // The finally block clears the current token even when processing throws, so it does not
        // carry over past this request.
        try {
            link.processRequest();
        } finally {
            RpcAuth.removeCurrentAuthToken();
        }
    }


    /*---------------------------------------------------------------------------------------------
     * internal methods
     *---------------------------------------------------------------------------------------------*/
    private boolean isAuthenticationRequired() {
        return requiredAuthTokenType != null;
    }

    private RpcAuthToken prepareAuthentication(IncomingRequest<?> request) throws RpcException {
        validateAuthTokenConverter(request);

        return convertTransportTokenToAuthToken(request);
    }

    private <AuthToken extends RpcAuthToken> void validateAuthTokenConverter(IncomingRequest<?> request) throws RpcException {
        Class<?> transportTokenClass = request.getSourceTransportToken().getClass();

        // The converter must match the required auth type and the exact runtime class of the
        // transport token. The checks use equals, not assignability, so a subclass of the expected
        // transport class is rejected with code 3.
        if ((authTokenConverter == null)
                || !authTokenConverter.getAuthType().equals(requiredAuthTokenType)
                || !authTokenConverter.getTransportType().equals(transportTokenClass)
                ) {
            throw new RpcException(
                    3,
                    "Auth token converter not registered for the client auth token type " + requiredAuthTokenType.getName()
                    + " and transport type " + transportTokenClass.getName()
            );
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <AuthToken extends RpcAuthToken> AuthToken convertTransportTokenToAuthToken(IncomingRequest<?> request) throws RpcException {
        RpcTransportToken transportToken = request.getSourceTransportToken();
        AuthToken authToken = null;

        try {
            // A raw cast is needed because the converter's input type is a wildcard; the type
            // check above is what makes passing this token acceptable. Any exception from the
            // converter is logged and rethrown as code 4.
            authToken = (AuthToken) ((RpcAuthTokenConverter) authTokenConverter).convert(transportToken);
        }
        catch (Exception e) {
            log.warn("The registered auth token converter threw an exception during execution.", e);

            throw new RpcException(
                    4,
                    "The registered auth token converter threw an exception during execution.",
                    e
            );
        }

        // A converter that returns null is treated as a failed conversion, code 5.
        if (authToken == null) {
            throw new RpcException(
                    5,
                    "The registered auth token converter did not convert the client transport token " + transportToken
            );
        }

        return authToken;
    }

}
