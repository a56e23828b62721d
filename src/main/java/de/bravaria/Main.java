/*
 * Application subclass that sets up process-wide crash reporting, analytics, dependency injection
 * and XMPP parsers, and then tracks the app's foreground and resume state. attachBaseContext
 * starts ACRA before onCreate runs. onCreate configures Firebase and returns early in ACRA's
 * sender process; otherwise it loads the Koin modules before reading any injected repository. It
 * then registers itself with ProcessLifecycleOwner, so the lifecycle callbacks update
 * isInForeground and isOnResume and push the resume state into UserDataRepository. A headset plug
 * receiver is registered at the end of onCreate and unregistered in onDestroy.
 */
package de.bravaria;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.jalnotia.genericalertdialog.AlertDialogHelper;

import de.bravaria.koin.ModuleLoader;
import de.bravaria.shared.call.model.SipService;
import de.bravaria.shared.call.pjsip_utils.AudioDeviceHelper;
import de.bravaria.shared.config.LocalReportSenderFactory;
import de.bravaria.shared.models.chat.ChatIQProvider;
import de.bravaria.shared.models.chat.ChatListIQProvider;
import de.bravaria.shared.service.repository.HeadsetRepository;
import de.bravaria.shared.service.repository.UserDataRepository;
import de.bravaria.shared.uci.UciPermissionManager;
import de.bravaria.shared.utils.SystemServicesManager;
import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;
import de.bravaria.shared.utils.log.LogManager;
import de.bravaria.ui.utils.SharedEventsObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

import kotlin.Lazy;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.AcraCore;
import org.jivesoftware.smack.provider.ProviderManager;
import org.koin.java.KoinJavaComponent;

/**
 * Crash reports go through LocalReportSenderFactory and carry only the listed fields, including
 * the application log.
 */
@AcraCore(reportSenderFactoryClasses = LocalReportSenderFactory.class, reportContent = {
        ReportField.USER_CRASH_DATE,
        ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
        ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.STACK_TRACE,
        ReportField.APPLICATION_LOG
})
public class Main extends Application implements DefaultLifecycleObserver {
    private static final String TAG = "Main";
    private final JavaLazyLogger log = new JavaLazyLogger(Main.class, DefaultLogCategory.Companion.getCORE());
    private final static boolean USE_DUMMY_REPOSITORIES = false;
    // Assigned partway through onCreate, so get() returns null before then and in the ACRA sender
    // process, where onCreate returns early.
    private static Main INSTANCE;
    // Koin resolves these on the first getValue, so none may be read before ModuleLoader.init has
    // run in onCreate.
    private final Lazy<UserDataRepository> userDataRepository = KoinJavaComponent.inject(UserDataRepository.class);
    private final Lazy<HeadsetRepository> headsetRepository = KoinJavaComponent.inject(HeadsetRepository.class);
    private final Lazy<SipService> sipService = KoinJavaComponent.inject(SipService.class);
    private final Lazy<UciPermissionManager> uciPermissionManager = KoinJavaComponent.inject(UciPermissionManager.class);
    // Both start true and change only through the process lifecycle callbacks below.
    public boolean isInForeground = true;
    public boolean isOnResume = true;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    public int appTheme = R.style.AppTheme;

    public static Main get() {
        return INSTANCE;
    }

    // Builds the header line for LogManager; the case-sensitive startsWith avoids repeating the
    // maker. For example, MANUFACTURER "motorola" with MODEL "motorola edge" gives "Device :
    // MOTOROLA EDGE", while "Google" with "Pixel 5" gives "Device : GOOGLE Pixel 5".
    private String loggerBasicInfoProvider() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Device : ");
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            stringBuilder.append(Build.MODEL.toUpperCase(Locale.ROOT));
        } else {
            stringBuilder.append(Build.MANUFACTURER.toUpperCase(Locale.ROOT)).append(" ").append(Build.MODEL);
        }
        // The app version and build are fixed text here, not read from the package.
        stringBuilder.append(", Version : 8.0.4, Build : 442")
                .append(", Android SDK : ").append(Build.VERSION.SDK_INT)
                .append(", Android Version : ").append(Build.VERSION.RELEASE)
                .append("\n");
        return stringBuilder.toString();
    }

    @Override
    public void onCreate() {
        log.info(TAG + ": Creating application");
        super.onCreate();
        // Runs before anything else in onCreate, ahead of Firebase and Koin.
        SystemServicesManager.Companion.initializeSystemServicesManager(this);

        // Base initialization
        FirebaseApp.initializeApp(this);
        // Enable Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Enable Google Analytics
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Everything after this is skipped in ACRA's sender process: Koin, INSTANCE and the
        // lifecycle observer.
        if (ACRA.isACRASenderServiceProcess()) {
            log.info(TAG + ": Not initializing app in ACRA scanner process");
            return;
        }

        // ThreeTen time-zone data is loaded before Koin modules, which may create objects that use
        // it.
        AndroidThreeTen.init(this);
        // initialize Koin - Dependency Injection Service
        ModuleLoader.INSTANCE.init(this, USE_DUMMY_REPOSITORIES);

        new SharedEventsObserver(this);

        //Init AlertDialog Helper custom styles for alert dialog
        AlertDialogHelper.Companion.setStyle(R.style.GenericAlertDialogTheme);

        UserDataRepository dataRepository = KoinJavaComponent.get(UserDataRepository.class);
        // Only on the very first start is logging switched on by default; later starts keep
        // whatever the user stored.
        if (dataRepository.isNotFirstStart() == false) {
            dataRepository.setNotFirstStart(true);
            dataRepository.setLoggingEnabled(true);
        }
        // Sets remote logging
        ACRA.getErrorReporter().setEnabled(dataRepository.isLoggingEnabled());

        // Stores the device's Settings.Secure ANDROID_ID on every start.
        dataRepository.setDeviceUdid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        INSTANCE = this;

        // Registers Smack parsers for the IQ elements "chat" and "list" in the urn:xmpp:archive
        // namespace.
        ProviderManager.addIQProvider("chat", "urn:xmpp:archive", new ChatIQProvider());
        ProviderManager.addIQProvider("list", "urn:xmpp:archive", new ChatListIQProvider());

        // RxJava errors that have no subscriber handler are logged here instead of going to the
        // thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(e -> log.error("", e));

        // get the current firebase token
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // A failed token fetch is ignored; a token is stored only when the task
                    // succeeds with a non-null result.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new Instance ID token
                    if (task.getResult() != null) {
                        userDataRepository.getValue().setFirebaseToken(task.getResult().getToken());
                    }
                });
        log.info(TAG + " Created application");
        // Registering here makes ProcessLifecycleOwner drive the onStart/onStop/onPause/onResume
        // methods below for the whole process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        LogManager.INSTANCE.init(this, this::loggerBasicInfoProvider);

        // Registered last, after Koin is running, because the receiver comes from the injected
        // HeadsetRepository.
        registerHeadsetReceiver();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        unregisterHeadsetReceiver();
        // Disposing the composite also rejects any disposables added to it later.
        compositeDisposable.dispose();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        isInForeground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        isInForeground = false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        // The repository copy of this flag is kept in step with the field on both pause and
        // resume.
        isOnResume = false;
        userDataRepository.getValue().setAppOnResume(isOnResume);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        isOnResume = true;
        userDataRepository.getValue().setAppOnResume(isOnResume);
        if (userDataRepository.getValue().getNeedToRefreshAudioDevices()) {
            // The flag is cleared before notifying PJSIP, so each pending request leads to one
            // notification.
            userDataRepository.getValue().setNeedToRefreshAudioDevices(false);
            AudioDeviceHelper.INSTANCE.notifyPjSipOnAudioDeviceChange(sipService.getValue(), userDataRepository.getValue());
        }
        // Permissions are reloaded on every resume, not once per launch.
        uciPermissionManager.getValue().loadUciPermissions();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Starting ACRA here, before onCreate, lets it report crashes that happen during onCreate.
        ACRA.init(this);
    }

    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only headset plug and unplug broadcasts reach the receiver.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);

        registerReceiver(headsetRepository.getValue().getHeadsetPlugReceiver(), filter);
    }

    private void unregisterHeadsetReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; any
        // exception here is swallowed.
        try {
            unregisterReceiver(headsetRepository.getValue().getHeadsetPlugReceiver());
        } catch (Exception e) {
            //ignore
        }
    }
}
