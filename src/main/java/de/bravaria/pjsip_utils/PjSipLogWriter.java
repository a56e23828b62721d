/*
 * Forwards each pjsua2 log entry's message text to the app's debug log under the tag
 * PjSipLogWriter.
 */
package de.bravaria.pjsip_utils;

import de.bravaria.config.Log;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

class PjSipLogWriter extends LogWriter {
    @Override
    public void write(LogEntry entry) {
        Log.d("PjSipLogWriter", "write: " + entry.getMsg());
    }
}
