package de.bravaria.config;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * ReportSenderFactory implementation for bravaria-app
 */
public class LocalReportSenderFactory implements ReportSenderFactory {

    /**
     * Creates a new LocalReportSender with the specified configuration.
     * @param context Context
     * @param config Configuration
     * @return New LocalReportSender of passed configuration.
     */
    @Override
    public ReportSender create(Context context, CoreConfiguration config) {
        // Each call creates a new sender bound to the configuration passed in.
        return new LocalReportSender(config);
    }

    /**
     * Checks whether this ReportSenderFactory is enabled according to the current configuration.
     * @param config Configuration
     * @return Always true.
     */
    @Override
    public boolean enabled(CoreConfiguration config) {
        // The configuration is never consulted, so local crash logging cannot be switched off
        // here.
        return true;
    }

}
