/*
 * Gives an RPC server automatic file transfer for one annotated interface method. Returned files
 * are registered under an id that clients fetch through a download service, and uploaded files are
 * kept under their id until a call parameter names them. A single RpcFileRegistry holds both kinds
 * with a timeout, and listeners on the registry and on both services delete files on completion,
 * failure or expiry according to two flags. Instances come only from
 * createAutomaticFileTransferForCall, which enables each service from the method's return and
 * parameter types, and getRpcServices hands out whichever services were enabled.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.services.RpcService;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedEvent;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.RpcFileDownloadService;
import de.bravaria.com.rpc.services.filetransfer.RpcFileUploadService;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileRegistry;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper class that provides automated file upload and download for an RPC
 * server.
 */
public class AutomaticFileTransfer implements FileTranslator {

    private static final Logger log = LogManager.getLogger(AutomaticFileTransfer.class);

    /**
     * 30 * 60 * 1000 is 1,800,000 ms, thirty minutes. These public statics are not final and are
     * read only when an instance is created, so changing them affects only later instances.
     */
    public static long DEFAULT_UPLOAD_TIMEOUT = 30 * 60 * 1000;
    public static long DEFAULT_DOWNLOAD_TIMEOUT = 30 * 60 * 1000;
    public static boolean DEFAULT_DELETE_DOWNLOAD_FILES = false;
    /**
     * By default an uploaded file is deleted when its registry entry times out, while served
     * download files are left on disk.
     */
    public static boolean DEFAULT_DELETE_UPLOAD_FILES = true;

    private boolean deleteDownloadFiles = DEFAULT_DELETE_DOWNLOAD_FILES;
    private boolean deleteUploadFiles = DEFAULT_DELETE_UPLOAD_FILES;
    private long uploadTimeout = DEFAULT_UPLOAD_TIMEOUT;
    private long downloadTimeout = DEFAULT_DOWNLOAD_TIMEOUT;
    /**
     * Shared by both directions: download entries carry a non-null action and upload entries a
     * null one, which is how TimeoutListener tells them apart.
     */
    private final RpcFileRegistry fileRegistry = new RpcFileRegistry();
    private final RpcFileDownloadService fileDownloadService;
    private final RpcFileUploadService fileUploadService;

    private AutomaticFileTransfer(String serverName, Class<? extends RpcAuthToken> requiredAuthTokenType,
            boolean enableDownloadService, boolean enableUploadService) {

        // Registered before any file can be added, so the expiry of any entry reaches
        // TimeoutListener.
        this.fileRegistry.addFileTimeoutListener(new TimeoutListener());

        // Download service
        if (enableDownloadService) {
            this.fileDownloadService = new RpcFileDownloadService(getFileDownloadNamespace(serverName),
                    requiredAuthTokenType);
            this.fileDownloadService.addEventListener(new DownloadListener());

            // Download service serves the files registered in the file registry
            this.fileDownloadService.setFileRegisty(fileRegistry);
        } else {
            fileDownloadService = null;
        }

        // Upload service
        if (enableUploadService) {
            // The upload service gets no registry; finished uploads reach the registry only
            // through UploadListener, which registers each file with the upload timeout.
            this.fileUploadService = new RpcFileUploadService(getFileUploadNamespace(serverName),
                    requiredAuthTokenType);
            this.fileUploadService.addEventListener(new UploadListener());
        } else {
            this.fileUploadService = null;
        }

    }

    public static AutomaticFileTransfer createAutomaticFileTransferForCall(Class<?> interfaceThatContainsMethod,
            Method method, String serverName, Class<? extends RpcAuthToken> requiredAuthTokenType) {

        // Determine from the method's annotation if automatic file transfer is
        // enabled
        boolean fileTransferEnabledForMethod = isFileTransferEnabledForMethod(interfaceThatContainsMethod, method);

        // False when the method lacks RpcValueTranslation or has automaticFileTransfer off;
        // callers then get null instead of an instance.
        if (fileTransferEnabledForMethod) {

            // The annotation was found just above, so the exception in this helper is not expected
            // here.
            int valueTranslationVersion = getValueTranslationVersionForMethod(interfaceThatContainsMethod, method);

            boolean fileDownload = isFileTranslationRequiredForReturnType(method, valueTranslationVersion);
            boolean fileUpload = isFileTranslationRequiredForParameters(method, valueTranslationVersion);
            // Either flag may be false, which leaves that service null; with both false the
            // instance has no services and getRpcServices returns an empty list.
            AutomaticFileTransfer result = new AutomaticFileTransfer(serverName, requiredAuthTokenType, fileDownload,
                    fileUpload);
            return result;

        } else {

            return null;

        }

    }

    public void addFileDownloadEventListener(FileTransferEventListener eventListener) {
        Validate.notNull(eventListener, "listener=null");
        // With downloads disabled the listener is silently dropped, though a null listener is
        // still rejected first.
        if (this.fileDownloadService != null) {
            fileDownloadService.addEventListener(eventListener);
        }
    }

    public void removeFileDownloadEventListener(FileTransferEventListener eventListener) {
        Validate.notNull(eventListener, "listener=null");
        if (this.fileDownloadService != null) {
            fileDownloadService.removeEventListener(eventListener);
        }
    }

    public void addFileUploadEventListener(FileTransferEventListener eventListener) {
        Validate.notNull(eventListener, "listener=null");
        // Same rule as for downloads: without an upload service this has no effect.
        if (this.fileUploadService != null) {
            fileUploadService.addEventListener(eventListener);
        }
    }

    public void removeFileUploadEventListener(FileTransferEventListener eventListener) {
        Validate.notNull(eventListener, "listener=null");
        if (this.fileUploadService != null) {
            fileUploadService.removeEventListener(eventListener);
        }
    }

    public void addFileTimeoutListener(RpcFileRegistry.FileTimeoutListener eventListener) {
        Validate.notNull(eventListener, "listener=null");
        // Timeout listeners go on the registry itself, so they work whether or not either service
        // is enabled.
        fileRegistry.addFileTimeoutListener(eventListener);
    }

    public void removeFileTimeoutListener(RpcFileRegistry.FileTimeoutListener eventListener) {
        Validate.notNull(eventListener, "listener=null");
        fileRegistry.removeFileTimeoutListener(eventListener);
    }

    public static String getFileDownloadNamespace(String rpcServerName) {
        // Example: server name "files" gives "files.rpcFileDownload"; a null name gives
        // "null.rpcFileDownload" through string concatenation.
        return rpcServerName + ".rpcFileDownload";
    }

    public static String getFileUploadNamespace(String rpcServerName) {
        return rpcServerName + ".rpcFileUpload";
    }

    public List<RpcService> getRpcServices() {

        // Builds a new list on each call, upload service first, holding zero to two entries.
        List<RpcService> serviceList = new ArrayList<RpcService>(2);

        if (fileUploadService != null) {
            serviceList.add(fileUploadService);
        }

        if (fileDownloadService != null) {
            serviceList.add(fileDownloadService);
        }

        return serviceList;
    }

    @Override
    public String translateFileToFileId(RpcFile rpcFile) {
        if (rpcFile == null) {
            // A null file maps to the empty id, which translateFileIdToFile maps back to null.
            return "";
        }

        // Registers with the download timeout and the non-null action 1, which marks it as a
        // download entry for TimeoutListener.
        fileRegistry.registerRpcFile(rpcFile, this.downloadTimeout, 1);

        return rpcFile.getId();
    }

    @Override
    public RpcFile translateFileIdToFile(String fileId) {
        // A null or empty id means no file and yields null without touching the registry.
        if (StringUtils.isEmpty(fileId)) {
            return null;
        }

        // An id for which the registry returns no file, because it was never uploaded or has
        // expired, leads to IllegalArgumentException; the message quotes uploadTimeout.
        RpcFile rpcFile = fileRegistry.unregisterFile(fileId);
        if (rpcFile == null) {
            throw new IllegalArgumentException("A file with the id " + fileId
                    + " has not been uploaded or the upload has expired. Current expiration time is " + uploadTimeout
                    + "ms");
        } else {
            return rpcFile;
        }
    }

    public static boolean isFileTransferEnabledForMethod(Class<?> interfaceThatContainsMethod, Method method) {
        RpcValueTranslation rpcValueTranslation = ReflectionUtils.findRpcAnnotation(RpcValueTranslation.class,
                interfaceThatContainsMethod, method);
        if (rpcValueTranslation != null) {
            return rpcValueTranslation.automaticFileTransfer();
        } else {
            return false;
        }

    }

    private static int getValueTranslationVersionForMethod(Class<?> interfaceThatContainsMethod, Method method) {
        RpcValueTranslation rpcValueTranslation = ReflectionUtils.findRpcAnnotation(RpcValueTranslation.class,
                interfaceThatContainsMethod, method);
        if (rpcValueTranslation != null) {
            return rpcValueTranslation.version();
        } else {
            // Only reached when the annotation is missing, which the factory rules out by checking
            // isFileTransferEnabledForMethod first.
            throw new IllegalArgumentException("RPC value translation is not enabled for the given method.");
        }

    }

    private static boolean isFileTranslationRequiredForReturnType(Method method, int translationVersion) {
        Type returnType = method.getGenericReturnType();
        // Uses the generic type, so parameterized types reach the translator together with their
        // type arguments.
        return ValueTranslator.isFileTranslationRequiredForType(returnType, translationVersion);
    }

    private static boolean isFileTranslationRequiredForParameters(Method method, int translationVersion) {
        Type[] parameterTypes = method.getGenericParameterTypes();

        boolean result = false;
        for (Type type : parameterTypes) {
            // Once true, the result stays true. The loop still visits every parameter, and a
            // method with no parameters gives false; for example (String, RpcFile) returns true if
            // the translator flags the second type.
            if (result || ValueTranslator.isFileTranslationRequiredForType(type, translationVersion)) {
                result = true;
            }
        }
        return result;
    }

    private void registerUploadedFile(RpcFile rpcFile) {
        // A null action marks this as an upload entry, so on expiry the deleteUploadFiles flag
        // decides whether the file is deleted.
        this.fileRegistry.registerRpcFile(rpcFile, this.uploadTimeout, null);
    }

    public long getUploadTimeout() {
        return uploadTimeout;
    }

    public void setUploadTimeout(long uploadTimeout) {
        // Read at registration, so a change applies only to uploaded files registered afterwards.
        this.uploadTimeout = uploadTimeout;
    }

    public long getDownloadTimeout() {
        return downloadTimeout;
    }

    public void setDownloadTimeout(long downloadTimeout) {
        // Read in translateFileToFileId, so a change applies only to files registered afterwards.
        this.downloadTimeout = downloadTimeout;
    }

    private final static boolean deleteFile(File file) {
        if (file == null) {
            // Nothing to delete counts as success; callers ignore the returned flag.
            return true;

        } else {
            log.debug("Deleting file " + file.getAbsolutePath() + " after file transfer");
            return file.delete();
        }

    }

    public boolean getDeleteDownloadFiles() {
        return deleteDownloadFiles;
    }

    public void setDeleteDownloadFiles(boolean deleteDownloadFiles) {
        this.deleteDownloadFiles = deleteDownloadFiles;
    }

    public boolean getDeleteUploadFiles() {
        return deleteUploadFiles;
    }

    public void setDeleteUploadFiles(boolean deleteUploadFiles) {
        this.deleteUploadFiles = deleteUploadFiles;
    }

    private class TimeoutListener implements RpcFileRegistry.FileTimeoutListener {

        @Override
        public void fileRemvedByTimeout(RpcFile rpcFile, Integer action) {

            // Uploaded files are registered without an action
            if (action == null) {
                if (deleteUploadFiles) {
                    deleteFile(rpcFile.getFile());
                }

            } else if (deleteDownloadFiles) {
                // Reached for entries with a non-null action, that is, download entries from
                // translateFileToFileId, and only when deleteDownloadFiles is set.
                deleteFile(rpcFile.getFile());
            }

        }
    }

    private class DownloadListener implements FileTransferEventListener {

        @Override
        public void fileTransferInitialized(FileTransfer fileTransfer) {
            if (log.isTraceEnabled()) {
                log.trace("Initialized file download: " + fileTransfer);
            }
        }

        @Override
        public void fileTransferProgress(FileTransfer fileTransfer) {
            if (log.isTraceEnabled()) {
                log.trace("Progress " + fileTransfer.getProgress() + " in file download " + fileTransfer.getId());
            }
        }

        @Override
        public void fileTransferFailed(FileTransferFailedEvent failedEvent) {
            // A failed download still deletes the file when deleteDownloadFiles is set, the same
            // as a completed one.
            log.info("File download failded: " + failedEvent);
            FileTransfer fileTransfer = failedEvent.getFileTransfer();
            deleteDownloadFileIfRequested(fileTransfer);
        }

        @Override
        public void fileTransferCompleted(FileTransfer fileTransfer) {
            if (log.isDebugEnabled()) {
                log.debug("Completed download: " + fileTransfer);
            }
            deleteDownloadFileIfRequested(fileTransfer);
        }

        /**
         * Acts only on the file on disk; the registry entry is left as it is.
         */
        private void deleteDownloadFileIfRequested(FileTransfer fileTransfer) {
            if (deleteDownloadFiles) {
                deleteFile(fileTransfer.getRpcFile().getFile());
            }
        }

    }

    private class UploadListener implements FileTransferEventListener {

        @Override
        public void fileTransferInitialized(FileTransfer fileTransfer) {
            if (log.isTraceEnabled()) {
                log.trace("Initialized file upload: " + fileTransfer);
            }
        }

        @Override
        public void fileTransferProgress(FileTransfer fileTransfer) {
            if (log.isTraceEnabled()) {
                log.trace("Progress " + fileTransfer.getProgress() + " in file upload " + fileTransfer.getId());
            }

        }

        @Override
        public void fileTransferFailed(FileTransferFailedEvent failedEvent) {
            // Failed uploads are only logged; the file is neither registered nor deleted here.
            log.info("File upload failded: " + failedEvent);
        }

        @Override
        public void fileTransferCompleted(FileTransfer fileTransfer) {
            if (log.isDebugEnabled()) {
                log.debug("Completed file upload: " + fileTransfer);
            }
            // Only completed uploads become resolvable by id through translateFileIdToFile, and
            // only for uploadTimeout milliseconds.
            registerUploadedFile(fileTransfer.getRpcFile());
        }

    }

}
