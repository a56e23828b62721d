/*
 * Serves file downloads over RPC in three steps, using files published in an RpcFileRegistry.
 * initializeDownload looks the file up, starts an OutgoingFileTransfer under a fresh id and
 * registers it with a FileTransferRegistry that times it out when no progress is made.
 * continueDownload and completeDownload find the transfer by that id, pull the next block or the
 * closing FileEnd, and report the resulting state. Once a transfer leaves IN_PROGRESS it is
 * unregistered, so later calls with its id get the same answer as for a timed-out one. Listeners
 * added here are reached through the events distributor handed to each transfer this instance
 * creates.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RpcFileDownloadImpl implements RpcFileDownload {

    private final static Logger log = LogManager.getLogger(RpcFileDownloadImpl.class);

    private RpcFileRegistry fileRegistry;

    private final EventsProviderSupport<FileTransferEventListener> eventsSupport = new EventsProviderSupport<>(
            FileTransferEventListener.class);

    private final FileTransferRegistry<OutgoingFileTransfer> fileTransferRegistry = new FileTransferRegistry<>();

    /**
     * Period in milliseconds at which each registered transfer is checked; a transfer whose
     * transferred byte count did not change over one whole period times out.
     */
    private final long timeout;

    public RpcFileDownloadImpl(long timeout) {
        this.timeout = timeout;
    }

    public void addEventListener(FileTransferEventListener listener) {
        eventsSupport.subscribeEvents(listener);
    }

    public void removeEventListener(FileTransferEventListener listener) {
        eventsSupport.unsubscribeEvents(listener);
    }

    @Override
    public InitializeDownloadResult initializeDownload(String id, FileTransfer.HashMethod hashMethod) {
        // getFile may use up one of the file's allowed retrievals and drop it from the registry
        // when its count runs out, so this lookup counts even if the transfer then fails.
        RpcFile rpcFile = getFileRegistry().getFile(id);

        if (rpcFile == null) {
            return new InitializeDownloadResult(null, FileTransfer.State.FAILED, null);
        }

        // The transfer id is a random UUID rather than the file id, so several downloads of one
        // file can run side by side.
        OutgoingFileTransfer fileTransfer = new OutgoingFileTransfer(UUID.randomUUID().toString(), rpcFile, hashMethod,
                eventsSupport.getEventsDistributor(), true);
        // A failing initialization is only logged: the transfer is not registered, and the caller
        // learns of it from the returned state, along with an id that later calls will not find.
        try {
            fileTransfer.initializeTransfer(rpcFile.getFile());

            fileTransferRegistry.registerFileTransfer(fileTransfer, timeout);
        } catch (FileTransferFailedException e) {
            log.info("File download failed.", e);
        }

        return new InitializeDownloadResult(fileTransfer.getId(), fileTransfer.getState(), rpcFile.getFileInfo());
    }

    @Override
    public ContinueDownloadResult continueDownload(String transferId) {
        OutgoingFileTransfer fileTransfer = fileTransferRegistry.getFileTransfer(transferId);
        // Unknown ids are reported as TIMEOUT, which covers expired transfers as well as finished,
        // failed or cancelled ones that were already unregistered.
        if (fileTransfer == null) {
            return new ContinueDownloadResult(FileTransfer.State.TIMEOUT, null);
        }

        FileBlock fileBlockToSend = null;
        if (FileTransfer.State.IN_PROGRESS == fileTransfer.getState()) {
            try {
                fileBlockToSend = fileTransfer.getBlockToSend();
                fileTransfer.signalProgress();
            } catch (FileTransferFailedException e) {
                log.info("File download failed.", e);
            }
        }

        // Runs after any state change above, so a transfer that just completed or failed leaves
        // the registry in the same call.
        updateRegistry(fileTransfer);

        return new ContinueDownloadResult(fileTransfer.getState(), fileBlockToSend);
    }

    @Override
    public CompleteDownloadResult completeDownload(String transferId) {
        OutgoingFileTransfer fileTransfer = fileTransferRegistry.getFileTransfer(transferId);
        if (fileTransfer == null) {
            return new CompleteDownloadResult(FileTransfer.State.TIMEOUT, null);
        }

        FileEnd fileEnd = null;
        if (FileTransfer.State.IN_PROGRESS == fileTransfer.getState()) {
            try {
                fileEnd = fileTransfer.getEndToSend();

                fileTransfer.completeTransfer();
            } catch (FileTransferFailedException e) {
                log.info("File download failed.", e);
            }
        }

        updateRegistry(fileTransfer);

        return new CompleteDownloadResult(fileTransfer.getState(), fileEnd);
    }

    @Override
    public void cancelDownload(String transferId) {
        OutgoingFileTransfer fileTransfer = fileTransferRegistry.getFileTransfer(transferId);
        if (fileTransfer == null) {
            // Cancelling an unknown or already removed transfer is silently ignored.
            return;
        }

        fileTransfer.cancelFromClientAndSendEvent();

        updateRegistry(fileTransfer);
    }

    private void updateRegistry(OutgoingFileTransfer fileTransfer) {
        if (fileTransfer.getState() != FileTransfer.State.IN_PROGRESS) {
            fileTransferRegistry.unregisterFileTransfer(fileTransfer);
        }
    }

    public RpcFileRegistry getFileRegistry() {
        // Without an explicitly set registry the shared DEFAULT_REGISTY is used; setting null
        // reverts to it.
        return fileRegistry == null ? RpcFileRegistry.DEFAULT_REGISTY : fileRegistry;
    }

    public void setFileRegistry(RpcFileRegistry fileRegistry) {
        this.fileRegistry = fileRegistry;
    }

}
