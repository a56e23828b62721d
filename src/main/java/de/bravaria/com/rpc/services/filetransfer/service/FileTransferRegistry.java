package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.FileTransferBase;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Class FileTransferRegistry stores references to all file transfers and
 * runs a timer (only when necessary) to discover invalid or unused transfers.
 *
 * @param <FileTransferType>
 *            the class of the underlying transfer
 */
public class FileTransferRegistry<FileTransferType extends FileTransferBase> {

    /**
     * The timer is static, so one daemon thread is shared by every registry of this class; it is
     * created and replaced only while holding syncTimeoutTimer.
     */
    private static Timer timeoutTimer = null;
    private static final Object syncTimeoutTimer = new Object();
    // Registries that currently hold transfers; guarded by syncTimeoutTimer.
    private static final Set<FileTransferRegistry<?>> activeRegistries = new HashSet<>();

    private final Map<String, FileTransferType> registeredFileTransfers = new ConcurrentHashMap<>();

    private void createTimeoutTimer() {
        synchronized (syncTimeoutTimer) {
            if (timeoutTimer == null) {
                // A daemon thread, so pending timeout checks never keep the JVM running.
                timeoutTimer = new Timer("XML-RPC File transfer timeout", true);
                TimerTask timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        synchronized (syncTimeoutTimer) {
                            if (timeoutTimer != null) {
                                timeoutTimer.purge();
                            }
                        }
                    }
                };
                // 1000 * 60 * 60 = 3,600,000 ms, one hour. The purge drops cancelled per-transfer
                // tasks from the timer queue so they do not pile up.
                final int time = 1000 * 60 * 60;
                timeoutTimer.schedule(timerTask, time, time);
            }
        }
    }

    private void destroyTimeoutTimer() {
        synchronized (syncTimeoutTimer) {
            if (timeoutTimer != null) {
                // A cancelled Timer accepts no new tasks, so the field is set to null and the next
                // registration builds a fresh timer.
                timeoutTimer.cancel();
                timeoutTimer.purge();
                timeoutTimer = null;
            }
        }
    }

    /**
     * Runs after every put and remove, so the timer exists while transfers are registered and
     * stops once the maps of all registries are empty.
     */
    private void createOrDestroyTimeoutTimer() {
        synchronized (syncTimeoutTimer) {
            if (registeredFileTransfers.isEmpty()) {
                activeRegistries.remove(this);
                if (activeRegistries.isEmpty()) {
                    destroyTimeoutTimer();
                }
            } else {
                activeRegistries.add(this);
                createTimeoutTimer();
            }
        }
    }

    /**
     * Register file transfer and set timeout. The transfer is checked once per
     * timeout period; if no bytes were transferred since the last check while
     * it is in progress, the transfer times out and is unregistered.
     *
     * @param transfer
     *            the transfer the register
     * @param timeout
     *            the timeout in ms timeout
     */
    public void registerFileTransfer(FileTransferType transfer, long timeout) {
        registeredFileTransfers.put(transfer.getId(), transfer);

        // Must run after the put and before scheduling: the put makes the map non-empty, so the
        // timer exists when the task is added.
        createOrDestroyTimeoutTimer();

        createNewTimoutTask(transfer, timeout);
    }

    public void unregisterFileTransfer(FileTransferType transfer) {
        registeredFileTransfers.remove(transfer.getId());

        createOrDestroyTimeoutTimer();
    }

    public FileTransferType getFileTransfer(String transferId) {
        return registeredFileTransfers.get(transferId);
    }

    /**
     * The timeout is both the first delay and the period. For example, 30000 checks the transfer
     * every 30 s. If no timer exists, nothing is scheduled.
     */
    private void createNewTimoutTask(final FileTransferType fileTransfer, long timeout) {
        final TimerTask fileTransferTimoutTask = new TimeoutTask(fileTransfer);

        synchronized (syncTimeoutTimer) {
            if (timeoutTimer != null) {
                timeoutTimer.schedule(fileTransferTimoutTask, timeout, timeout);
            }
        }
    }

    class TimeoutTask extends TimerTask {

        private final FileTransferType fileTransfer;

        private long sendBytes;

        public TimeoutTask(FileTransferType fileTransfer) {
            super();
            this.fileTransfer = fileTransfer;
            // The baseline is the byte count at registration, so the first check measures progress
            // over the first full period.
            this.sendBytes = fileTransfer.getTransferredBytes();
        }

        @Override
        public void run() {
            // Holds the transfer's monitor so the state and the byte count are read together.
            synchronized (fileTransfer) {
                if (fileTransfer.getState() != FileTransfer.State.IN_PROGRESS) {
                    cancel();
                    FileTransferRegistry.this.unregisterFileTransfer(fileTransfer);
                    return;
                }

                long sendBytesNew = fileTransfer.getTransferredBytes();
                // An unchanged count means no bytes moved during a whole period. Only a transfer
                // still in progress gets timeout(); other states are just dropped.
                if (sendBytesNew == sendBytes) {
                    fileTransfer.timeout();
                    cancel();
                    FileTransferRegistry.this.unregisterFileTransfer(fileTransfer);
                } else {
                    sendBytes = sendBytesNew;
                }
            }
        }

    }
}
