/*
 * Wraps a logger that is fetched from the default logger factory on first use, not at
 * construction, and tags every message with the category given to the constructor. Each logging
 * method goes through getLogger, so the logger is created by the first message.
 */
package de.bravaria.shared.utils.log;

import com.jalnotia.logging.LogCategory;
import com.jalnotia.logging.LoggerFactory;
import com.jalnotia.logging.LoggerImplementationJv;

public class JavaLazyLogger {

    private final LogCategory logCategory;
    private final Class<?> clazz;

    private volatile LoggerImplementationJv logger = null;

    public JavaLazyLogger(Class<?> clazz, LogCategory logCategory) {
        this.clazz = clazz;
        this.logCategory = logCategory;
    }

    /**
     * Synchronized so that two threads logging at once cannot both see null and fetch the logger
     * twice. Later calls return the cached instance.
     */
    private synchronized LoggerImplementationJv getLogger() {

        if (logger == null) {
            logger = LoggerFactory.Companion.getDefaultLogger().getLoggerJv(clazz);
        }
        return logger;
    }

    public void debug(String msg) {
        getLogger().debug(logCategory, msg);
    }

    public void trace(String msg) {
        getLogger().trace(logCategory, msg);
    }

    public void info(String msg) {
        getLogger().info(logCategory, msg);
    }

    public void error(String msg) {
        getLogger().error(logCategory, msg);
    }

    public void error(String msg, Throwable t) {
        getLogger().error(logCategory, msg, t);
    }


}
