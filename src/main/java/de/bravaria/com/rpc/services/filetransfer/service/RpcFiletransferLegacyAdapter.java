/*
 * Maps the legacy string-based upload calls onto an RpcFileUpload, turning its result states into
 * the plain strings and booleans that the legacy interface returns.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFiletransferLegacy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class RpcFiletransferLegacyAdapter provides the common interface for the
 * file transfer support using the legacy interface.
 * {@link RpcFiletransferLegacy}
 */
public class RpcFiletransferLegacyAdapter implements RpcFiletransferLegacy {

    private final static Logger log = LogManager.getLogger(RpcFiletransferLegacyAdapter.class);

    private RpcFileUpload fileUpload;

    public RpcFiletransferLegacyAdapter(RpcFileUpload fileUpload) {
        super();

        this.fileUpload = fileUpload;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String initializeTransfer(String name, String contentType, String fileChecksum, String documentSize,
            String hashMethod) throws RpcException {
        // Parsed outside the try, so a non-numeric size reaches the caller as
        // NumberFormatException instead of producing the empty id.
        long size = Long.parseLong(documentSize);
        try {
            // An unknown hash method name makes valueOf throw IllegalArgumentException, which is
            // logged and answered with an empty id.
            FileTransfer.HashMethod digest = FileTransfer.HashMethod.valueOf(hashMethod);
            InitializeUploadResult result = fileUpload
                    .initializeUpload(new FileInfo(name, contentType, fileChecksum, size), digest);
            // The id is handed out only while the upload is IN_PROGRESS; any other state yields an
            // empty string.
            return result.getFileTransferState() == FileTransfer.State.IN_PROGRESS ? result.getFileTransferId() : "";
        } catch (IllegalArgumentException e) {
            log.info("Could not initialize file upload.", e);
            return "";
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean sendBlock(String transferId, int id, byte[] fileBlock, byte[] fileBlockChecksum) {
        // Returns false both for a rejected block and for an unknown or timed-out transfer, since
        // either leaves the state outside IN_PROGRESS.
        ContinueUploadResult result = fileUpload.continueUpload(transferId,
                new FileBlock(fileBlock, fileBlockChecksum));
        return result.getFileTransferState() == FileTransfer.State.IN_PROGRESS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean finishTransfer(String transferId, byte[] fileChecksum) {
        CompleteUploadResult result = fileUpload.completeUpload(transferId, new FileEnd(fileChecksum));
        // Only COMPLETED counts as success; timeout, failure and cancellation all yield false.
        return result.getFileTransferState() == FileTransfer.State.COMPLETED;
    }

}
