/*
 * Stores ACRA crash reports as plain text in the app's external files directory. send first
 * narrows the report to the configured fields through remap, then appends each field to log.txt as
 * a "[NAME]=value" block. Before writing, it moves log.txt to older_log.txt once the file is over
 * the size limit. An IO failure is only logged, and that report is not written.
 */
package de.bravaria.shared.config;

import android.content.Context;

import androidx.annotation.NonNull;

import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collections.ImmutableSet;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;

public class LocalReportSender implements ReportSender {

    public static final String ERROR_LOGS_DIR_NAME = "ErrorLogs";
    private static final long MAX_FILE_SIZE = 15 * 1024 * 1024; // Log files are being rotated, so with this app will consume max 30 MB of phone storage
    private final JavaLazyLogger log = new JavaLazyLogger(LocalReportSender.class, DefaultLogCategory.Companion.getCORE());
    /**
     * Source of the report field list; set once by the constructor and only read afterwards.
     */
    private CoreConfiguration mACRAConfiguration;

    LocalReportSender(@NonNull CoreConfiguration config) {
        mACRAConfiguration = config;
    }

    @NonNull
    private Map<String, String> remap(@NonNull CrashReportData errorContent) {
        final ImmutableSet<ReportField> subject = mACRAConfiguration.reportContent();
        final ImmutableSet<ReportField> fields;
        // An empty configured set means no fields were chosen, so ACRA's default field list is
        // used instead.
        if (subject.isEmpty()) {
            fields = new ImmutableSet<>(ACRAConstants.DEFAULT_REPORT_FIELDS);
        } else {
            fields = subject;
        }
        final Map<String, String> finalReport = new HashMap<>();
        // Keys are the field names; a HashMap keeps no order, so fields appear in the file in no
        // fixed order.
        for (ReportField key : fields) {
            finalReport.put(key.toString(), errorContent.getString(key));
        }
        return finalReport;
    }

    @Override
    public void send(@NonNull Context context, @NonNull CrashReportData errorContent) {
        Map<String, String> map = remap(errorContent);
        try {
            File baseDir = context.getExternalFilesDir(ERROR_LOGS_DIR_NAME);
            baseDir.mkdirs();

            File log = new File(baseDir, "log.txt");
            // Rotation: once log.txt is over 15 MB, the earlier older_log.txt is deleted and
            // log.txt is renamed to it. The append below then starts a new log.txt, so at most
            // these two files exist.
            if (log.exists() && log.length() > MAX_FILE_SIZE) {
                File olderLog = new File(baseDir, "older_log.txt");
                olderLog.delete();
                log.renameTo(olderLog);

                log = new File(baseDir, "log.txt");
            }

            // Append mode keeps earlier reports in the same file; each field ends with a blank
            // line.
            FileWriter fw = new FileWriter(log, true);
            BufferedWriter bw = new BufferedWriter(fw);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bw.append("[").append(entry.getKey()).append("]=").append(entry.getValue()).append("\n\n");
            }
            bw.flush();
            bw.close();

        } catch (IOException e) {
            log.error("IO ERROR");
        }
    }
}
