/*
 * Forwards each log entry from the native library to JavaLazyLogger at debug level. PjSipApp keeps
 * an instance and attaches it to the endpoint's log config.
 */
package de.bravaria.shared.call.pjsip_utils;

import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;

import jalmenia.LogEntry;
import jalmenia.LogWriter;

/**
 * Log writer using JavaLazyLogger framework
 */
class PjSipLogWriter extends LogWriter {
    private final JavaLazyLogger log = new JavaLazyLogger(PjSipLogWriter.class, DefaultLogCategory.Companion.getSIP());
    private static final String LOG_MESSAGE_DELAY_BUFFER = "Delay buffer summary";

    @Override
    public void write(LogEntry entry) {
        log.debug(entry.getMsg());
    }

}
