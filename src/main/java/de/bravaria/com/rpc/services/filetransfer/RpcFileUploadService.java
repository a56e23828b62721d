package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.services.RpcService;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFiletransferLegacy;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileUploadImpl;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFiletransferLegacyAdapter;

/**
 * A service which enables file upload over the RPC service. It is registered as an RpcObject in an RpcObjectRegistry.
 *
 */
public class RpcFileUploadService implements RpcService {

	/**
	 * Unboxed into the long timeout; documented below as 30 seconds.
	 */
	private static final Long DEFAULT_RPC_CALL_TIMEOUT = 30000L;
	
	private final RpcFileUploadImpl fileUpload;
	private final RpcObject<?> fileUploadRpcObject;
	
	/**
	 * The public constructors always expose the current RpcFileUpload interface. The legacy
	 * interface is reachable only through the createWithOldRpcInterface factories.
	 */
	public RpcFileUploadService(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass, long timeout) {
	    this(rpcObjectName, authenticationTokenClass, timeout, false);
	}
	
	public RpcFileUploadService(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass) {
		this(rpcObjectName, authenticationTokenClass, DEFAULT_RPC_CALL_TIMEOUT);
	}

	/**
	 * This allows creation of a service that uses the interface of the former RPCFiletransfer for backward compatibility with old clients.
	 * @param rpcObjectName The name under which the service will be available on the RPC end point
	 * @param authenticationTokenClass The authentication token which can be used as security measure to protect the RPC file upload.
	 * @param timeout The timeout used by the file upload.
	 * @deprecated This method constructs a service that uses the interface of the former RPCFiletransfer to stay compatible with old clients. Any new development should use the constructors.
	 */
	@Deprecated
	public static RpcFileUploadService createWithOldRpcInterface(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass, long timeout) {
		// The boolean constructor is private, so these factories are the only way to request the
		// legacy interface.
		return new RpcFileUploadService(rpcObjectName, authenticationTokenClass, timeout, true);
	}
	
	/**
	 * This allows creation of a service that uses the interface of the former RPCFiletransfer for backward compatibility with old clients.
	 * The default timeout of 30 seconds will be taken.
	 * @param rpcObjectName The name under which the service will be available on the RPC end point
	 * @param authenticationTokenClass The authentication token which can be used as security measure to protect the RPC file upload.
	 * @deprecated This method constructs a service that uses the interface of the former RPCFiletransfer to stay compatible with old clients. Any new development should use the constructors.
	 */
	@Deprecated
 	public static RpcFileUploadService createWithOldRpcInterface(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass) {
		return new RpcFileUploadService(rpcObjectName, authenticationTokenClass, DEFAULT_RPC_CALL_TIMEOUT, true);
	}

	/**
	 * The flag decides only which interface is exposed. fileUpload is the same kind of object in
	 * both cases, so listeners added here receive events either way.
	 */
	private RpcFileUploadService(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass, long timeout, boolean createServiceThatUsesTheFiveLineInterface) {
		super();
		this.fileUpload = new RpcFileUploadImpl(timeout);
		// The legacy adapter wraps this same fileUpload, so its uploads go through the same
		// implementation and listeners.
		if(createServiceThatUsesTheFiveLineInterface) {
			// This is for backwards compatibility to clients using the old RPCFiletransfer interface.
			this.fileUploadRpcObject = RpcObject.createRpcObjectWithInterfaceMethods(RpcFiletransferLegacy.class, new RpcFiletransferLegacyAdapter(fileUpload), rpcObjectName, authenticationTokenClass);
		}
		else {
			this.fileUploadRpcObject = RpcObject.createRpcObjectWithInterfaceMethods(RpcFileUpload.class, fileUpload, rpcObjectName, authenticationTokenClass);
		}
		
		
	}
	
	/**
	 * Registers an event listener at this file upload service.
	 * The given event listener will then be notified about all actions that happen during the file upload.
	 * @param eventListener The file transfer event listener that wants to be notified about events happening
	 * while files are uploaded from the client to the server.
	 */
	public void addEventListener(FileTransferEventListener eventListener) {
		this.fileUpload.addEventListener(eventListener);
	}
	
	/**
	 * Removes an event listener from this file upload service.
	 * The given event listener will no longer be notified about actions that happen during the file upload.
	 * @param eventListener The file transfer event listener that wants no longer to be notified about events happening
	 * while files are uploaded from the client to the server.
	 */
	public void removeEventListener(FileTransferEventListener eventListener) {
		this.fileUpload.removeEventListener(eventListener);
	}


	/**
	 * Registers the single RpcObject built in the constructor, which exposes exactly one interface
	 * per service instance.
	 */
	public void register(RpcObjectRegistry rpcRegistry) {
		rpcRegistry.registerRpcObject(fileUploadRpcObject);
	}

	public void unregister(RpcObjectRegistry rpcRegistry) {
		rpcRegistry.unregisterRpcObject(fileUploadRpcObject);
	}
}
