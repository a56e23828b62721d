/*
 * Wraps a logger that is only created when the first message is logged, and tags each message with
 * the category fixed at construction.
 */
package de.bravaria.utils.log;

import com.jalnotia.logging.LogCategory;
import com.jalnotia.logging.LoggerFactory;
import com.jalnotia.logging.LoggerImplementationJv;

public class JavaLazyLogger {

    private final Class<?> clazz;
    private volatile LoggerImplementationJv logger = null;
    private final LogCategory logCategory;

    public JavaLazyLogger(Class<?> clazz, LogCategory logCategory) {
        this.clazz = clazz;
        this.logCategory = logCategory;
    }

    /**
     * Synchronized so that two threads logging their first message at the same time create only
     * one logger; every later call still takes the lock.
     */
    private synchronized LoggerImplementationJv getLogger() {
        if (logger == null) {
            logger = LoggerFactory.Companion.getDefaultLogger().getLoggerJv(clazz);
        }
        return logger;
    }

    public void info(String message) {
        getLogger().info(logCategory, message);
    }

    public void error(String message) {
        getLogger().error(logCategory, message);

    }

    public void error(String message, Throwable t) {
        getLogger().error(logCategory, message, t);
    }

}
