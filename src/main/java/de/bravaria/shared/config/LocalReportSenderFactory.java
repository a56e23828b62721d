/*
 * Lets ACRA build the sender that stores crash reports in a local file. It reports itself enabled
 * for any configuration and hands that configuration to the sender.
 */
package de.bravaria.shared.config;

import android.content.Context;

import androidx.annotation.NonNull;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class LocalReportSenderFactory implements ReportSenderFactory {
    @NonNull
    @Override
    public ReportSender create(@NonNull Context context, @NonNull CoreConfiguration config) {
        return new LocalReportSender(config);
    }

    @Override
    public boolean enabled(@NonNull CoreConfiguration config) {
        return true;
    }
}
