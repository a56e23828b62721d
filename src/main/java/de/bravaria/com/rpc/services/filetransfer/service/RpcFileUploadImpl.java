/*
 * Receives file uploads over RPC: initializeUpload starts an IncomingFileTransfer for the client's
 * FileInfo, continueUpload feeds it the client's blocks and completeUpload hands it the closing
 * FileEnd. Between calls each transfer is kept by id in a FileTransferRegistry, which times it out
 * after a period without progress, and it is unregistered as soon as its state leaves IN_PROGRESS.
 * Failures are logged and reported through the returned state instead of being thrown, with
 * TIMEOUT for ids that are no longer known.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.IncomingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is the implementation of RpcFileUpload.
 */
public class RpcFileUploadImpl implements RpcFileUpload {

    private final static Logger log = LogManager.getLogger(RpcFileUploadImpl.class);

    private final EventsProviderSupport<FileTransferEventListener> eventsSupport = new EventsProviderSupport<>(
            FileTransferEventListener.class);

    private final FileTransferRegistry<IncomingFileTransfer> fileTransferRegistry = new FileTransferRegistry<>();

    /**
     * Progress-check period in milliseconds passed to the registry for each upload.
     */
    private final long timeout;

    public RpcFileUploadImpl(long timeout) {
        this.timeout = timeout;
    }

    public void addEventListener(FileTransferEventListener fileEventListener) {
        eventsSupport.subscribeEvents(fileEventListener);
    }

    public void removeEventListener(FileTransferEventListener fileEventListener) {
        eventsSupport.unsubscribeEvents(fileEventListener);
    }

    @Override
    public InitializeUploadResult initializeUpload(FileInfo fileInfo, FileTransfer.HashMethod hashMethod) {
        // The transfer reuses the id of the RpcFile built from fileInfo rather than getting a
        // separate one.
        RpcFile rpcFile = new RpcFile(fileInfo);

        IncomingFileTransfer fileTransfer = new IncomingFileTransfer(rpcFile.getId(), rpcFile, hashMethod,
                eventsSupport.getEventsDistributor(), true);
        // A failed initialization is only logged; the transfer stays unregistered, yet its id and
        // state still go back to the caller.
        try {
            fileTransfer.initializeTransfer();

            fileTransferRegistry.registerFileTransfer(fileTransfer, timeout);
        } catch (FileTransferFailedException e) {
            log.info("File upload failed.", e);
        }

        return new InitializeUploadResult(fileTransfer.getId(), fileTransfer.getState());
    }

    @Override
    public ContinueUploadResult continueUpload(String transferId, FileBlock fileBlock) {
        IncomingFileTransfer fileTransfer = fileTransferRegistry.getFileTransfer(transferId);
        // Unknown ids, whether timed out or already finished, yield TIMEOUT.
        if (fileTransfer == null) {
            return new ContinueUploadResult(FileTransfer.State.TIMEOUT);
        }

        // Errors while receiving the block are logged and show up in the returned state.
        try {
            fileTransfer.receiveBlock(fileBlock);
        } catch (FileTransferFailedException e) {
            log.info("File upload failed.", e);
        }

        updateRegistry(fileTransfer);

        return new ContinueUploadResult(fileTransfer.getState());
    }

    @Override
    public CompleteUploadResult completeUpload(String transferId, FileEnd fileEnd) {
        IncomingFileTransfer fileTransfer = fileTransferRegistry.getFileTransfer(transferId);
        if (fileTransfer == null) {
            return new CompleteUploadResult(FileTransfer.State.TIMEOUT);
        }

        try {
            fileTransfer.completeTransfer(fileEnd);
        } catch (FileTransferFailedException e) {
            log.info("File upload failed.", e);
        }

        // Unregisters the transfer once completion has moved it out of IN_PROGRESS, so a repeated
        // completeUpload sees TIMEOUT.
        updateRegistry(fileTransfer);

        return new CompleteUploadResult(fileTransfer.getState());
    }

    @Override
    public void cancelUpload(String transferId) {
        IncomingFileTransfer fileTransfer = fileTransferRegistry.getFileTransfer(transferId);
        if (fileTransfer == null) {
            // An unknown id makes cancelling a no-op.
            return;
        }

        fileTransfer.cancelFromClientAndSendEvent();

        updateRegistry(fileTransfer);
    }

    private void updateRegistry(IncomingFileTransfer fileTransfer) {
        // Any state other than IN_PROGRESS ends the transfer's stay in the registry.
        if (fileTransfer.getState() != FileTransfer.State.IN_PROGRESS) {
            fileTransferRegistry.unregisterFileTransfer(fileTransfer);
        }
    }

}
