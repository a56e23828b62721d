package de.bravaria.com.rpc.xmlrpc.smack;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalNotification;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcThreadFactory;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RpcServerBase;
import de.bravaria.com.rpc.xmlrpc.XmlRpcRequestExecutor;
import de.bravaria.com.xmpp.smack.XmlRpcPacketProvider;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.com.xmpp.smack.XmppConnector;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The XMPP XML-RPC server.
 */
public class XmppXmlRpcServer extends RpcServerBase<JID> {
    
    public static final String RPC_NAMESPACE = "jabber:iq:rpc";
    public static final String XMPP_XML_RPC_SERVER_MAX_QUEUE_LENGTH = "XmppXmlRpcServer.maxQueueLength";
    
    static {
        // Runs once when the class loads, so IQs with a query element in this namespace are parsed
        // by XmlRpcPacketProvider before any handler sees them.
        ProviderManager.addIQProvider("query", RPC_NAMESPACE, new XmlRpcPacketProvider());
    }
    
    private static final Logger log = LogManager.getLogger(XmppXmlRpcServer.class);

    /**
     * An XMPP connector instance for this xml-rpc server.
     */
    private XmppConnector _connector;

    /**
     * An XMPP connection instance refering to the provided connection when instantiated via
     * createWithExistingConnection, or to the one set up by _connector.
     */
    private XMPPConnection _connection;

    /**
     * An object that shows whether we have to shutdown the associated XmppConnector.
     */
    private boolean myConnection = false;
    
    /**
     * One handler per sender address string, each with its own single-thread executor. Calls from
     * one sender therefore run one at a time in arrival order, while different senders run in
     * parallel.
     */
    private final LoadingCache<String, XmlRpcRequestHandler> cache;
    
    final IqRequestHandler iqRequestHandler;

    /**
     * Create a new XMPP XML-RPC server using an existing XMPP connection. The server is down and not listening after construction.
     *
     * @param connection the connection to be used for communication
     */
    XmppXmlRpcServer(XMPPConnection connection) {
        Validate.notNull(connection, "connection=null");
        // This server must never disconnect a connection the caller owns.
        myConnection = false;
        _connection = connection;
        log.trace("constructor: Xml-rpc server created.");
        cache = buildCache();
        iqRequestHandler=new IqRequestHandler();
    }
    
	XmlRpcRequestHandler createXmlRpcRequestHandler(String key) {
		return new XmlRpcRequestHandler(key);
	}

    /**
     * Create a new XMPP XML-RPC server using a new, parameterized XMPP connection. The server is down and not listening after
     * construction. The connection must be started using the {@link #startup()} method.
     *
     * @param host        the XMPP host name to connect.
     * @param user        the XMPP user name
     * @param password    the XMPP password
     * @param resource    the XMPP resource when logging in
     * @param port        the destination port
     * @param secure      whether TLS should be enabled
     * @param compression whether to enable compression
     * @param reconnect   whether to enable auto reconnection
     */
    private XmppXmlRpcServer(String host, String user, String password, String resource, int port, boolean secure, boolean compression,
                             boolean reconnect) throws XmppStringprepException {
        _connector = new XmppConnector(user, resource, password, host, port, secure, reconnect, true);
        _connection = _connector.getConnection();
        myConnection = true;
        log.trace("constructor: Xml-rpc server created.");
        cache = buildCache();
        iqRequestHandler=new IqRequestHandler();
    }

    public static XmppXmlRpcServer createWithExistingConnection(XMPPConnection connection) {
        return new XmppXmlRpcServer(connection);
    }
    
    public static XmppXmlRpcServer createWithNewConnection(String host, String user, String password, String resource, int port, boolean secure, boolean compression,
            boolean reconnect) throws XmppStringprepException {
		return new XmppXmlRpcServer(host, user, password, resource, port, secure, compression, reconnect);
    }
    
    private LoadingCache<String, XmlRpcRequestHandler> buildCache() {
        // A sender idle for ten minutes loses its handler. The removal listener shuts that
        // handler's executor down and drops anything still queued; the next call from that sender
        // creates a new handler.
        return CacheBuilder.newBuilder()
                .expireAfterAccess(10, TimeUnit.MINUTES)
                .removalListener((RemovalNotification<String, XmlRpcRequestHandler> notification) ->
                    notification.getValue().shutdown())
                .build(
                  	        new CacheLoader<String, XmlRpcRequestHandler>() {
                  	          @Override
                  	          public XmlRpcRequestHandler load(String key) throws Exception {
                  	            if(log.isDebugEnabled()) {
                  	                log.debug("Create new XmlRpcHandler for " + key); 
                  	            }
                  	            return createXmlRpcRequestHandler(key);
                  	          }
                  	        });
    }
    
    
    
    @Override
    protected synchronized void shutdownImpl() {
        running = false;
        // Perform a shutdown of the xml-rpc server
        stopListening();
        // Cached handlers are removed from the cache; the removal listener shuts each one down,
        // and the next call after a restart creates a new handler.
        cache.invalidateAll();
        // If we created the XMPP client instance then we shut it down as well
        if (myConnection) {
            // Only a connection this server created is disconnected.
            _connector.disconnect();
        }
    }
    
    @Override
    protected void startupImpl() throws RpcException {
    	try {
			startup(false);
		} catch (XmppConnectionException e) {
			throw new RpcException(8, "Could not connect to XMPP server on first try", e);
		}
   }

    /**
     * Start the XML-RPC server asynchronously. If the XMPP connection has been parameterized, it will be set up
     * asynchronously to connect via the XMPP network.
     */
    public void startupAsync() {
    	try {
			startup(true);
		} catch (XmppConnectionException e) {
			log.warn("startupAsync: Asynchronous startup caught exception.", e);
		}
   }

    /**
     * Start the XML-RPC server
     *
     * @param asynchronous start asynchronous connect or not
     * @throws XmppConnectionException if the regular connect to the XMPP server failed
     */
    private synchronized void startup(boolean asynchronous) throws XmppConnectionException {
        if (!running) {
        	// The connect error is held back so the handler is still registered and running is
        	// still set. The error is rethrown only after that.
        	XmppConnectionException ex = null;
            // perform the startup process if we created this XMPP connection on our own
            if (myConnection) {
            	if(asynchronous) {
                    log.debug("startup: Xml-rpc server starting in asynchronous mode...");
                    _connector.startAsyncConnects();
            	}
            	else {
                    log.debug("startup: Xml-rpc server starting in regular mode...");
                	try {
						_connector.startConnects();
					} catch (XmppConnectionException e) {
						ex = e;
					}
                }
            }
            startListening();
            running = true;
            if(ex != null) {
            	throw ex;
            }
        } else {
            log.debug("startup: Xml-rpc server is already running.");
        }
    }

    /**
     * Start listening for XMPP XML-RPC call requests.
     */
    private void startListening() {
		_connection.registerIQRequestHandler(iqRequestHandler);
    }

	/**
	 * Stop listening for XMPP XML-RPC packets.
	 * <p/>
	 * This method is called in the method {@code #shutdownImpl()}.
	 */
    private void stopListening() {
        _connection.unregisterIQRequestHandler(iqRequestHandler);
    }

    /**
     * Get the underlying XMPP connection instance.
     *
     * @return the XMPP connection
     */
    public XMPPConnection getConnection() {
        return _connection;
    }
    
	@Override
	public JID getServerAddress() {
		return JID.fetchFromConnection(_connection);
	}
	
	
    class IqRequestHandler extends AbstractIqRequestHandler{

		@SuppressWarnings("deprecation")
		public IqRequestHandler() {
			// Only IQs of type set are delivered, so get and result stanzas with this element
			// never reach this handler.
			super("query", RPC_NAMESPACE, IQ.Type.set, IQRequestHandler.Mode.async);
		}

		@Override
		public IQ handleIQRequest(IQ iqRequest) {
			if(iqRequest instanceof XmlRpcRequestPacket) {
				log.trace("XmppXmlRpcPacketListener.processPacket: Received xml-rpc call: {}", ()->iqRequest.toXML());
				cache.getUnchecked(iqRequest.getFrom().toString()).handle((XmlRpcRequestPacket)iqRequest);
			}
			// Returning null means Smack sends no reply of its own. The answer is sent later from
			// the sender's executor in handleImpl.
			return null;
		}
	}
    
	/**
	 * Handles the XML-RPC call requests of one sender asynchronously on its own executor.
	 */
	class XmlRpcRequestHandler {
		private final RequestExecutor<JID> requestExecutor = new XmlRpcRequestExecutor<>();
		private final ThreadPoolExecutor executor;
		private final RpcThreadFactory threadFactory; 
		private final String name;

		public XmlRpcRequestHandler(String name) {
			this.name = name;
			this.threadFactory =  new RpcThreadFactory("AsynchronousExecutor["+name+"]");
			final int maxQueue = Integer.getInteger(XMPP_XML_RPC_SERVER_MAX_QUEUE_LENGTH,30);
			// Core size 0 and maximum 1 give at most one thread. It is started on demand and ends
			// after 30 s idle. With the default queue of 30, one call runs and 30 wait; the next
			// is rejected and logged with a thread dump.
			this.executor = new ThreadPoolExecutor(0,1,30,TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(maxQueue),threadFactory);
		}
		
		public void shutdown() {
			// shutdownNow interrupts the running call and returns the queued calls unrun, so their
			// senders never get a reply.
			List<Runnable> pendingTasks = executor.shutdownNow();
			if(!pendingTasks.isEmpty()) {
				log.warn("Shutdown executor for " + name + " with " + pendingTasks.size() + " tasks in queue.");
			}
			
		}

		public void handle(XmlRpcRequestPacket iqRequest) {
			try {
				// True only once termination has finished. An executor still shutting down rejects
				// the task instead, which lands in the catch below.
				if(executor.isTerminated()) {
					log.info(name + ": ignore packet due terminated executor ");
					return;
				}
				executor.execute(() -> {handleImpl(iqRequest);});
			}catch (RejectedExecutionException e) {
				log.error(name + ": Request rejected: " + name + " " + executor + " " + e.getLocalizedMessage());
				CharSequence printStackTracesOfLiveThreads = threadFactory.printStackTracesOfLiveThreads();
				log.error("===============Thread dump==================");
				log.error(printStackTracesOfLiveThreads);
				log.error("=============Thread dump end================");
			}
		}


		IQ handleImpl(XmlRpcRequestPacket packet) {
			IQ result = null;

			final Jid to = packet.getTo();
		
			final Jid from = packet.getFrom();
			EntityFullJid user = _connection.getUser();
			// Check whether the packet is indeed sent to me 
			if (to != null && user != null && to.equals(user)) {
				// Set on every call so the executor always uses the server's current registry and
				// converter.
				requestExecutor.setServerObjectRegistry(getRegistry());
				requestExecutor.setAuthTokenConverter(getAuthTokenConverter());
				// handle the request and send back the result
				try {
					result = XmlRpcResponsePacket.createOutgoingResponse(requestExecutor.execute(packet.getMethodName(), packet.getParameters(), new JID(from.toString())));
					// Copying the stanza id and swapping from and to lets the caller's id-filtered
					// collector match this reply.
					result.setStanzaId(packet.getStanzaId());
					result.setFrom(to);
					result.setTo(from);
				} catch (RpcException e) {
					// Matched by simple class name. This cause is logged at info without a stack
					// trace, every other failure at warn with one; both still send a fault reply.
					if(e.getCause() != null && "UcpNotConnectedException".equals(e.getCause().getClass().getSimpleName())) {
						if(log.isInfoEnabled()) {
							log.info(e.getMessage() + ": " + e.getCause().getMessage() + " Request was " + createRequestInfo(packet, from));
						}
					}
					else {
						log.warn("The RPC procedure call " + createRequestInfo(packet, from) + " could not be completed.", e);
					}
					// return (marshalled) fault information as result of the RPC call
					final RpcException exception = requestExecutor.convertExceptionToRpcException(e);
					// The fault code and message come from the converted exception, not from the
					// original one.
					result = XmlRpcResponsePacket.createOutgoingFaultResponse(exception.getCode(), exception.getMessage());
					result.setStanzaId(packet.getStanzaId());
					result.setFrom(to);
					result.setTo(from);
				}
				// send result
				if (log.isTraceEnabled()) {
					log.trace("XmlRpcRequestHandler.run: Sending xml-rpc result: " + result.toXML());
				}
				try {
					_connection.trySendStanza(result);
				} catch (SmackException.NotConnectedException e) {
					log.error("Message could not be sent due to Smack's NotConnectedException!", e);
				}
			} else {
				// drop packet if the call was not addressed to this connection's user
				log.warn(
						"XmlRpcRequestHandler.run: Dropping xml-rpc call for wrong XMPP user. Expected for: " + user + " Received for: " + to);
			}
			// Null when the call was dropped. The executor task ignores this value.
			return result;
		}

		private String createRequestInfo(XmlRpcRequestPacket packet, final Jid from) {
			return packet.getMethodName() + "(" + Arrays.toString(packet.getParameters()) + ") for " + from;
		}

	}
}
