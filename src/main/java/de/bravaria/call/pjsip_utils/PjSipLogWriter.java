/*
 * Log sink for the SIP library. Every entry goes to the debug log, and it is also written to the
 * SIP category logger while a call is active or when it contains a delay buffer summary.
 */
package de.bravaria.call.pjsip_utils;

import de.bravaria.call.Active;
import de.bravaria.call.CallController;
import de.bravaria.config.Log;
import de.bravaria.utils.log.DefaultLogCategory;
import de.bravaria.utils.log.JavaLazyLogger;

import jalmenia.LogEntry;
import jalmenia.LogWriter;

class PjSipLogWriter extends LogWriter {

    private final JavaLazyLogger log = new JavaLazyLogger(PjSipLogWriter.class, DefaultLogCategory.Companion.getSIP());
    private static final String LOG_MESSAGE_DELAY_BUFFER = "Delay buffer summary";

    @Override
    public void write(LogEntry entry) {
        Log.d("PjSipLogWriter", "write: " + entry.getMsg());
        if (CallController.INSTANCE.getCallState().getValue() instanceof Active) {
            log.info("write: " + entry.getMsg());
        }
        // Checked independently of the active-call test, so a delay-buffer line during an active
        // call reaches the SIP logger twice.
        if(entry.getMsg().contains(LOG_MESSAGE_DELAY_BUFFER)) {
            log.info("write: " + entry.getMsg());
        }
    }

}
