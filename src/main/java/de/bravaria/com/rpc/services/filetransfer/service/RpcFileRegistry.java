/*
 * Publishes local files under string ids for later retrieval, optionally limited by a retrieval
 * count, a timeout or both. Entries live in a map guarded by synchronizing on the map itself.
 * getFile decrements an entry's count and removes the entry once the count is used up, while a
 * one-shot TimeoutTask removes it after the timeout and notifies FileTimeoutListeners. All
 * instances share one static daemon Timer, created when an instance gains a file and cancelled
 * when activeRegistries shows that no instance holds any; syncTimeoutTimer guards both the timer
 * and that set.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFile;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.Validate;

public class RpcFileRegistry {

    private static Timer timeoutTimer = null;

    public final static RpcFileRegistry DEFAULT_REGISTY = new RpcFileRegistry();

    private final static Object syncTimeoutTimer = new Object();

    /**
     * Instances that currently hold files; the shared timer lives while this is non-empty.
     */
    private final static Set<RpcFileRegistry> activeRegistries = new HashSet<>();

    private final Map<String, RegistryEntry> registeredFiles = new HashMap<>();

    private final EventsProviderSupport<FileTimeoutListener> eventsSupport = new EventsProviderSupport<>(
            FileTimeoutListener.class);

    public interface FileTimeoutListener {

        /**
         * count is the remaining count after the retrievals already made, or null if the file was
         * registered without one.
         */
        void fileRemvedByTimeout(RpcFile rpcFile, Integer count);

    }

    private static class RegistryEntry {

        private final RpcFile rpcFile;

        /**
         * Retrievals still allowed; null means unlimited.
         */
        private Integer count;

        public RegistryEntry(RpcFile rpcFile, Integer count) {
            this.rpcFile = rpcFile;
            this.count = count;
        }

        public RpcFile getRpcFile() {
            return rpcFile;
        }

        public Integer getCount() {
            return count;
        }

        /**
         * Called once per retrieval: it decrements the count and reports true when the count
         * reaches zero or below. With count 2 the first retrieval leaves 1 and keeps the entry,
         * and the second leaves 0 and removes it. A count of 0 or less still allows exactly one
         * retrieval.
         */
        public boolean isToBeRemoved() {
            if (count == null) {
                return false;
            }

            --count;
            return count <= 0;
        }

    }

    private void createTimeoutTimer() {
        synchronized (syncTimeoutTimer) {
            if (timeoutTimer == null) {
                timeoutTimer = new Timer("XML-RPC File transfer timeout", true);
                // Runs every hour (1000*60*60 = 3,600,000 ms) to purge cancelled tasks from the
                // timer's queue.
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
                final int time = 1000 * 60 * 60;
                timeoutTimer.schedule(timerTask, time, time);
            }
        }
    }

    private void destroyTimeoutTimer() {
        synchronized (syncTimeoutTimer) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
                timeoutTimer = null;
            }
        }
    }

    private void createOrDestroyTimeoutTimer() {
        synchronized (syncTimeoutTimer) {
            if (registeredFiles.isEmpty()) {
                activeRegistries.remove(this);
            } else {
                activeRegistries.add(this);
            }
            // The timer is cancelled only when no registry instance holds a file, because
            // cancelling it drops the pending timeout tasks of every instance.
            if (activeRegistries.isEmpty()) {
                destroyTimeoutTimer();
            } else {
                createTimeoutTimer();
            }
        }
    }

    public RpcFile registerFileWithTimeout(String id, File fileToSend, Long timeout) {
        return registerFile(id, fileToSend, null, null, null, timeout, null);
    }

    public RpcFile registerFileWithCount(String id, File fileToSend, Integer count) {
        return registerFile(id, fileToSend, null, null, null, null, count);
    }

    public RpcFile registerFile(String id, File fileToSend, Long timeout, Integer count) {
        return registerFile(id, fileToSend, null, null, null, timeout, count);
    }

    /**
     * contentType, alternativeName and fileChecksum go into the FileInfo; the other overloads pass
     * null for all three and differ only in which of timeout and count they set.
     */
    public RpcFile registerFile(String id, File fileToSend, String contentType, String alternativeName,
            String fileChecksum, Long timeout, Integer count) {
        FileInfo fileInfo = new FileInfo(fileToSend, alternativeName, contentType, fileChecksum);

        RpcFile rpcFile = new RpcFile(id, fileToSend, fileInfo);

        registerRpcFile(rpcFile, timeout, count);

        return rpcFile;
    }

    public void registerRpcFile(RpcFile rpcFile, Long timeout, Integer count) {
        Validate.notNull(rpcFile, "rpcFile=null");

        OutgoingFile.validateFile(rpcFile.getFile());

        synchronized (registeredFiles) {
            // An existing entry with the same id is replaced, and its pending timeout task will
            // then not remove the new entry.
            registeredFiles.put(rpcFile.getId(), new RegistryEntry(rpcFile, count));

            // Order matters: the timer must exist before a task is scheduled on it, and the entry
            // must be in the map before TimeoutTask's constructor reads it.
            createOrDestroyTimeoutTimer();

            createNewTimoutTask(rpcFile.getId(), timeout);
        }
    }

    public RpcFile getFile(String id) {
        synchronized (registeredFiles) {
            RegistryEntry result = registeredFiles.get(id);
            if (result == null) {
                return null;
            }

            // The entry is removed on its last allowed retrieval, but that retrieval still returns
            // the file.
            if (result.isToBeRemoved()) {
                registeredFiles.remove(id);
            }

            return result.getRpcFile();
        }
    }

    public RpcFile unregisterFile(String id) {
        synchronized (registeredFiles) {
            RegistryEntry registeredFile = removeRegisteredFileAndCreateOrDestroyTimer(id);
            if (registeredFile == null) {
                return null;
            }

            return registeredFile.getRpcFile();
        }
    }

    class TimeoutTask extends TimerTask {

        private final String fileId;

        private final RegistryEntry entry;

        public TimeoutTask(String fileId) {
            this.fileId = fileId;
            // Captures the entry present at scheduling time, so the task can tell it apart from a
            // later registration under the same id.
            this.entry = registeredFiles.get(fileId);
        }

        @Override
        public void run() {
            synchronized (registeredFiles) {
                // Removes the file only if the map still holds that same entry; if it was
                // unregistered, used up or registered again in the meantime, nothing is removed
                // and no event is sent.
                RegistryEntry removedFile = registeredFiles.get(fileId) == entry
                        ? removeRegisteredFileAndCreateOrDestroyTimer(fileId) : null;
                if (removedFile != null) {
                    eventsSupport.getEventsDistributor().fileRemvedByTimeout(removedFile.getRpcFile(),
                            removedFile.getCount());
                }

            }

            cancel();
        }

    }

    /**
     * Schedules the removal of the file after the given timeout, if one is set.
     */
    private void createNewTimoutTask(String fileId, Long timeout) {
        // A null timeout means the file stays until it is unregistered or its count runs out.
        if (timeout == null) {
            return;
        }

        final TimerTask task = new TimeoutTask(fileId);

        if (timeoutTimer != null) {
            // One-shot: fires once, timeout milliseconds from now.
            timeoutTimer.schedule(task, timeout);
        }
    }

    private RegistryEntry removeRegisteredFileAndCreateOrDestroyTimer(String id) {
        RegistryEntry removed = registeredFiles.remove(id);

        createOrDestroyTimeoutTimer();

        return removed;
    }

    public void addFileTimeoutListener(FileTimeoutListener fileTimeoutListener) {
        eventsSupport.subscribeEvents(fileTimeoutListener);
    }

    public void removeFileTimeoutListener(FileTimeoutListener fileTimeoutListener) {
        eventsSupport.unsubscribeEvents(fileTimeoutListener);
    }
}
