/*
 * Serves XML-RPC calls over HTTP POST: the body is parsed into a method name and parameters, run
 * by an XmlRpcRequestExecutor against the shared registry, and the result or a fault is written
 * back as XML. The caller is identified by a URL built from the request parameters, which also
 * carries user and auth values to the auth token converter. Authentication is on when a converter
 * is set directly, or when a converter factory comes from the static factory method or from the
 * authConverterFactory init parameter; the direct converter wins. An optional reporter, enabled by
 * an init parameter, is told about successful and failed authentications.
 */
package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverterFactory;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.XmlRpcRequestExecutor;
import de.bravaria.security.auth.BravariaAuthReporter;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XmlRpcServlet extends HttpServlet {

  private static final long                  serialVersionUID = 797591838488962107L;

  private RpcObjectRegistry                  registry;

  private RpcAuthTokenConverterFactory<? super URL> authTokenConverterFactory;

  /**
   * Set by enableAuthentication and checked before the factory; while it is null, the factory is
   * asked for a converter on every request, since that result is not cached.
   */
  private RpcAuthTokenConverter<? super URL, ? extends RpcAuthToken> authTokenConverter;
  private Logger                             log              = LogManager.getLogger(XmlRpcServlet.class);

  /**
   * Stays null unless useAuthenticationReporter is "true" and construction succeeds; all reporting
   * is skipped while it is null.
   */
  private BravariaAuthReporter authReporter = null;

  /**
   * The factory set here is used unless init finds an authConverterFactory parameter, in which
   * case a reflectively created instance is put in its place.
   */
  public static XmlRpcServlet createWithAuthenticationEnabled(RpcAuthTokenConverterFactory<? super URL> authTokenConverterFactory) {
    XmlRpcServlet servlet = new XmlRpcServlet();
    servlet.authTokenConverterFactory = authTokenConverterFactory;
    return servlet;
  }

  @Override
  public void init(ServletConfig config) throws ServletException {
    String converterFactoryClassName = config.getInitParameter("authConverterFactory");
    // A blank or missing parameter leaves the factory as it is; otherwise the named class needs an
    // accessible no-argument constructor, and startup fails with ServletException if no factory is
    // set afterwards.
    if (StringUtils.isNotBlank(converterFactoryClassName)) {
      createAuthTokenConverterFactory(converterFactoryClassName);
      if (authTokenConverterFactory == null) {
        throw new ServletException("Could not create auth token converter factory: " + converterFactoryClassName);
      }
    }

    initAuthReporter(config);

    super.init(config);
  }

  private void initAuthReporter(ServletConfig config) {
    try {
      // Boolean.parseBoolean accepts only "true", ignoring case, so null or any other value leaves
      // reporting off; any exception, including failure to resolve the local host, is logged and
      // leaves reporting off instead of failing init.
      String useAuthReporter = config.getInitParameter("useAuthenticationReporter");
      if (Boolean.parseBoolean(useAuthReporter)) {
        authReporter = new BravariaAuthReporter("UCI", 4444, InetAddress.getLocalHost());
      }
    }
    catch (Exception e) {
      log.warn("Initialization of BravariaAuthReporter failed. You are not protected against attacks via xmlrpc!", e);
      authReporter = null;
    }
  }

  private void reportAuthentication(HttpServletRequest req, boolean authenticated) {
    if (authReporter != null) {
      // The user reported is the raw KEY_USER request parameter, which is null when the caller
      // sent none.
      authReporter.sendAuthReport(req.getRemoteAddr(), req.getParameter(URL.KEY_USER), authenticated);
    }
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

    HttpXmlRpcResponse response;
    HttpXmlRpcRequest request = null;

    if (log.isTraceEnabled()) {
      log.trace("URI: " + req.getRequestURI());
      log.trace("Query: " + req.getQueryString());
      log.trace("Type: " + req.getContentType());
      log.trace("Host: " + req.getRemoteHost());
      log.trace("Length: " + req.getContentLength());
    }

    RequestExecutor requestExecutor = new XmlRpcRequestExecutor();
    try {
      
      // Passes null when authentication is off; an RpcException from getAuthTokenConverter goes to
      // the catch block and becomes a fault response.
      requestExecutor.setAuthTokenConverter(getAuthTokenConverter());
      requestExecutor.setServerObjectRegistry(registry);

      // The cast expects the server-side parser to return an HttpXmlRpcRequest; anything else
      // throws ClassCastException, handled below like any other failure.
      request = (HttpXmlRpcRequest) new HttpXmlRpcObjectParser().parseStreamAsServer(req.getInputStream());

      response = HttpXmlRpcResponse.createOutgoingResponse(requestExecutor.execute(request.getMethodName(), request.getParameters(), determineUrlFromCaller(req)));

      // Reached only when execution succeeded, so each successful call counts as a successful
      // authentication.
      reportAuthentication(req, true);
    } catch (Exception e) {
      // A cause with this simple class name is logged briefly at info level; every other failure
      // is logged at warn with its stack trace.
      if (e.getCause() != null && "UcpNotConnectedException".equals(e.getCause().getClass().getSimpleName())) {
        if (log.isInfoEnabled()) {
          log.info(e.getMessage() + ": " + e.getCause().getMessage() + " Request was " + req.getRequestURI());
        }
      } else {
        log.warn("The RPC procedure call " + req.getRequestURI() + " could not be completed.", e);
      }
      RpcException re = requestExecutor.convertExceptionToRpcException(e);
      // Only fault codes 4 and 5 are reported as failed authentication; other faults are not
      // reported.
      if(re.getCode() == 4
      || re.getCode() == 5)
        reportAuthentication(req, false);
      
      response = HttpXmlRpcResponse.createOutgoingFaultResponse(re.getCode(), re.getMessage());
    } 

    try {
      String resultXMLString = response.toXml();
      if (log.isTraceEnabled()) {
        log.trace("Sending xml-rpc result: " + resultXMLString);
      }
      // The status is 200 even for faults, which travel in the XML body.
      resp.setStatus(HttpServletResponse.SC_OK);

      // set correct ContentType
      String checkApplication = StringUtils.contains(req.getHeader("Accept"), "application/xml") ? "application/xml" : "text/xml";
      // application/xml is chosen when the Accept header contains it anywhere; a missing header
      // gives text/xml, because StringUtils.contains returns false for null.
      resp.setContentType(checkApplication + "; charset=utf-8");
      // create byte array for length
      byte[] rawData = (resultXMLString == null) ? new byte[0] : resultXMLString.getBytes(StandardCharsets.UTF_8);

      // A null XML string yields an empty body; the content is UTF-8 to match the declared
      // charset, and the length counts bytes, not characters.
      resp.getOutputStream().write(rawData);
      resp.setContentLength(rawData.length);
      resp.getOutputStream().flush();
      resp.getOutputStream().close();
    } catch (IOException | RuntimeException e) {
      logException("Sending response failed", e);
      // Errors while sending are logged and rethrown to the container; catching only IO and
      // unchecked exceptions keeps the method's throws clause valid.
      throw e;
    }
  }

  private static URL determineUrlFromCaller(HttpServletRequest req) {
    // parse param, as specified in xml-rpc http transport, for the
    // caller's id
    URL callback = URL.createCallbackUrlFromRequestParameters(req.getParameterMap());
    // if there is no callback specified return it with the caller's
    // http connection attributes
    if (StringUtils.isEmpty(callback.getHost())) {
      callback.setType(req.isSecure() ? URL.Protocol.https : URL.Protocol.http);
      callback.setHost(req.getRemoteHost());
      callback.setPath("/");
    }
    return callback;
  }

  private void logException(String message, Exception e) {
    if (log.isDebugEnabled()) {
      // The full stack trace is logged only when debug is on; otherwise only the message is
      // logged, at info level.
      log.warn(message, e);
    } else {
      log.info(message + ": " + e.getMessage());
    }
  }

  private void createAuthTokenConverterFactory(String converterFactoryClassName) {
    try {
      // A class of the wrong type fails here with ClassCastException, which is logged like any
      // other creation error and leaves the field unchanged.
      authTokenConverterFactory = (RpcAuthTokenConverterFactory) Class.forName(converterFactoryClassName).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      log.error("Could not create auth token converter factory: " + converterFactoryClassName);
    } 
  }

  @SuppressWarnings("unchecked")
  private RpcAuthTokenConverter<? super URL, ? extends RpcAuthToken> getAuthTokenConverter() throws RpcException {
    if (this.authTokenConverter != null) {
      return this.authTokenConverter;
    }
    if (this.authTokenConverterFactory != null) {
      RpcAuthTokenConverter converter = this.authTokenConverterFactory.getConverter();
      if (converter == null) {
        throw new RpcException(3, "No auth token converter could be obtained from factory");
      }
      // isAssignableFrom passes when the converter's transport type is URL or a supertype such as
      // RpcTransportToken or Object; a converter for any other type is refused with fault code 3.
      if (!converter.getTransportType().isAssignableFrom(URL.class)) {
        // the converter can only be assigned if it supports the URL
        // class (or one of its superclasses)
        throw new RpcException(3, "The auth token converter for type "
            + converter.getTransportType()
                       .getName()
            + " cannot be used to convert transport tokens of type "
            + URL.class.getName());
      }
      return (RpcAuthTokenConverter<? super URL, ? extends RpcAuthToken>) converter;
    }

    // Null means neither a converter nor a factory is set.
    return null;
  }

  public void enableAuthentication(RpcAuthTokenConverter<? super URL, ? extends RpcAuthToken> authTokenConverter) {
    this.authTokenConverter = authTokenConverter;
  }

  public boolean isAuthenticationEnabled() {
    return this.authTokenConverter != null || this.authTokenConverterFactory != null;
  }

  public void disableAuthentication() {
    // Clearing both sources makes isAuthenticationEnabled false, and a factory set by init is
    // dropped too.
    this.authTokenConverter = null;
    this.authTokenConverterFactory = null;
  }
  
  public RpcObjectRegistry getRegistry() {
    return registry;
  }

  public void setRegistry(RpcObjectRegistry requestHandler) {
    this.registry = requestHandler;
  }

}
