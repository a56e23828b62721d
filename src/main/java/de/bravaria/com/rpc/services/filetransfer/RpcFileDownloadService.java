package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.services.RpcService;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileDownloadImpl;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileRegistry;

/**
 * A service running on the server which makes the files of its file registry available for download.
 * An RpcFileDownloadAgent running on the client fetches files from the server.
 *
 */
public class RpcFileDownloadService implements RpcService {

	/**
	 * Unboxed into the long timeout parameter. The upload service documents the same default as 30
	 * seconds, which means the value is in milliseconds.
	 */
	private static final Long DEFAULT_RPC_CALL_TIMEOUT = 30000L;
	
	/**
	 * Listeners and the file registry live in this implementation; the service only delegates to
	 * it.
	 */
	private final RpcFileDownloadImpl fileDownload;
	private final RpcObject<?> fileDownloadRpcObject;
	
	/**
	 * Creates a new RpcFileDownloadService running on the server which is ready to listen for incoming file download requests.
	 * @param rpcObjectName The name of the rpcObject as seen by the client which is allowed to download files.
	 * @param authenticationTokenClass The required authentication token that clients have to supply to access this RpcObject.
	 * @param timeout The timeout that will be used when sending objects via the file download.
	 */
	public RpcFileDownloadService(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass, long timeout) {
		super();
		this.fileDownload = new RpcFileDownloadImpl(timeout);
		// Built once here. register and unregister pass this same instance, so unregister removes
		// exactly what register added.
		this.fileDownloadRpcObject = RpcObject.createRpcObjectWithInterfaceMethods(RpcFileDownload.class, fileDownload, rpcObjectName, authenticationTokenClass);
	}
	
	/**
	 * Creates a new RpcFileDownloadService running on the server which is ready to listen for incoming file download requests.
	 * Uses the standard RpcCallTimeout to send objects via the file download.
	 * @param rpcObjectName The name of the rpcObject as seen by the client which is allowed to download files.
	 * @param authenticationTokenClass The required authentication token that clients have to supply to access this RpcObject.
	 */
	public RpcFileDownloadService(String rpcObjectName, Class<? extends RpcAuthToken> authenticationTokenClass) {
		this(rpcObjectName, authenticationTokenClass, DEFAULT_RPC_CALL_TIMEOUT);
	}
	
	/**
	 * Registers an event listener at this file download service.
	 * The given event listener will then be notified about all actions that happen during the file download.
	 * @param eventListener The file transfer event listener that wants to be notified about events happening
	 * while files are downloaded from the server to the client.
	 */
	public void addEventListener(FileTransferEventListener eventListener) {
		this.fileDownload.addEventListener(eventListener);
	}
	
	/**
	 * Removes an event listener from this file download service.
	 * The given event listener will no longer be notified about actions that happen during the file download.
	 * @param eventListener The file transfer event listener that wants no longer to be notified about events happening
	 * while files are downloaded from the server to the client.
	 */
	public void removeEventListener(FileTransferEventListener eventListener) {
		this.fileDownload.removeEventListener(eventListener);
	}

	public void register(RpcObjectRegistry registry) {
		registry.registerRpcObject(fileDownloadRpcObject);
	}

	public void unregister(RpcObjectRegistry registry) {
		registry.unregisterRpcObject(fileDownloadRpcObject);
	}

	/**
	 * Downloads are served from this registry, which is stored in the RpcFileDownloadImpl rather
	 * than in the service.
	 */
	public void setFileRegisty(RpcFileRegistry fileRegistry) {
		fileDownload.setFileRegistry(fileRegistry);
	}
	
	public RpcFileRegistry getFileRegistry() {
		return fileDownload.getFileRegistry();
	}
}
