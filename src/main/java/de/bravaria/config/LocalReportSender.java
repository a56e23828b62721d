package de.bravaria.config;

import android.content.Context;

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

/**
 * ReportSender that appends crash reports to a local log file.
 */
public class LocalReportSender implements ReportSender {

    /** Path for error logs */
    public static final String ERROR_LOGS_DIR_NAME = "ErrorLogs";

    /** Maximum file size in bytes of crash reports **/
    private static final long MAX_FILE_SIZE = 15 * 1024 * 1024; // 15 MiB

    /** ACRA Configuration **/
    private CoreConfiguration mACRAConfiguration;

    /**
     * Constructor,
     * define error log content.
     * @param config Configuration.
     */
    LocalReportSender(CoreConfiguration config) {
        mACRAConfiguration = config;
    }

    /**
     * Convert key value pairs from crash report data in normal String format.
     * @param crashReportData Crash data report.
     * @return Key-Value pairs
     */
    private Map<String, String> remap(CrashReportData crashReportData) {
        ImmutableSet<ReportField> reportFields = mACRAConfiguration.reportContent();
        // An empty field list falls back to ACRA's default report fields.
        if (reportFields.isEmpty()) {
            reportFields = new ImmutableSet<>(ACRAConstants.DEFAULT_REPORT_FIELDS);
        }
        // A HashMap is used, so the field order in the written report is not fixed.
        final Map<String, String> finalReport = new HashMap<>();
        for (ReportField field : reportFields) {
            finalReport.put(field.toString(), crashReportData.getString(field));
        }
        return finalReport;
    }

    /**
     * Save error log data on disk.
     * @param context - Context
     * @param errorContentData Data with crash information.
     */
    @Override
    public void send(Context context, CrashReportData errorContentData) {
        Map<String, String> errorContent = remap(errorContentData);
        try {
            File dir = context.getExternalFilesDir(ERROR_LOGS_DIR_NAME);
            // No report is written and no error is logged when external storage is unavailable.
            if (dir == null) {
                // external storage is not available
                return;
            }
            dir.mkdirs();
            File file = new File(dir, "log.txt");
            // Only two files are kept. Once log.txt exceeds 15 × 1024 × 1024 = 15,728,640 bytes it
            // replaces older_log.txt. The check runs before writing, so log.txt can end up larger
            // than the limit by one report.
            if(file.exists() && file.length() > MAX_FILE_SIZE) {
                File fileOlder = new File(dir, "older_log.txt");
                fileOlder.delete();
                file.renameTo(fileOlder);
                file = new File(dir, "log.txt");
            }
            // Opened in append mode so earlier reports in log.txt are kept.
            FileWriter logFile = new FileWriter(file, true);
            BufferedWriter out = new BufferedWriter(logFile);
            for (Map.Entry<String, String> entry : errorContent.entrySet()) {
                out.append("[")
                        .append(entry.getKey())
                        .append("]=")
                        .append(entry.getValue())
                        .append("\n\n");
            }
            out.flush();
            out.close();
        }
        catch (IOException e) {
            Log.e("TAG", "IO ERROR");
        }
    }
}
