package de.bravaria.com.rpc.common;

import java.util.concurrent.ThreadFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A thread factory for RPC threads, that creates threads bound to a ThreadGroup.
 * By that, all threads are known and can be reported collectively.
 */
public class RpcThreadFactory implements ThreadFactory {

    private static final Logger log = LogManager.getLogger(RpcThreadFactory.class);

    private final ThreadGroup group;
    private final Thread.UncaughtExceptionHandler exceptionHandler;

    /**
     * Create a threadfactory with customized threadgroup name and corresponding
     * * Exceptionhandler.
     *
     * @param identifier
     * @param exceptionHandler
     */
    public RpcThreadFactory(String identifier, Thread.UncaughtExceptionHandler exceptionHandler) {
        this.group = new ThreadGroup(identifier);
        if (exceptionHandler != null) {
            this.exceptionHandler = exceptionHandler;
        } else {
            this.exceptionHandler = new RpcUncaughtExceptionHandler();
        }
    }

    /**
     * Create a threadfactory with customized threadgroup name and the default
     * Exceptionhandler.
     *
     * @param identifier
     */
    public RpcThreadFactory(String identifier) {
        this(identifier, null);

    }

    /**
     * Print the Stacktraces from all live Threads, belonging to this factory
     * <em>ThreadGroup</em>.<br>
     * Note: that THREADS, that are freshly started or dead, are Not contained.
     *
     * @return The stacktraces from alive Threads, belonging to this factory.
     */
    public CharSequence printStackTracesOfLiveThreads() {
        final StringBuilder sb = new StringBuilder("'" + group.getName() + "' Threads: " + group.activeCount() + "\n");
        // Two spare slots absorb threads started between the count and the enumeration. enumerate
        // drops any beyond the array length, and false excludes subgroups.
        final Thread[] threads = new Thread[group.activeCount() + 2];
        int enumerated = group.enumerate(threads, false);
        // Walks from the last enumerated slot back to the first. Slots that stay null are skipped
        // by printStackTrace.
        while (enumerated > 0) {
            --enumerated;
            printStackTrace(threads[enumerated], sb);
        }
        return sb;
    }

    private void printStackTrace(Thread thread, final StringBuilder sb) {
        if (thread == null)
            return;

        sb.append("====== " + thread.getName() + "======\n");
        final StackTraceElement[] stes = thread.getStackTrace();
        for (StackTraceElement ste : stes) {
            sb.append(ste.toString());
            sb.append("\n");
        }
        sb.append("==============");
    }

    @Override
    public Thread newThread(Runnable r) {
        final Thread t = new Thread(group, r);
        // Names follow "<identifier>-<thread id>", which stays unique while the JVM runs.
        t.setName(group.getName() + "-" + t.getId());
        t.setUncaughtExceptionHandler(exceptionHandler);
        // Daemon threads do not keep the JVM alive, so RPC work still running at exit is
        // abandoned.
        t.setDaemon(true);
        return t;
    }

    private static class RpcUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            log.error("uncaughtException: Uncaught Exception in thread " + t.getName(), e);
            try {
                // Any exception from interrupt is ignored, so the handler itself never throws.
                t.interrupt();
            } catch (Exception ignore) {
            }
        }
    }
}
