/*
 * Runs the app's main screen: a navigation drawer whose header shows the user's avatar, name,
 * presence and three switches (do-not-disturb, calls, chat), a toolbar with search and filter
 * icons, and a container whose fragment changes with the selected drawer item. On creation it
 * shows a login dialog, or it starts the listener service and asks for audio/SIP permissions, or,
 * when neither calls nor chat are enabled, connects on a worker thread and starts a full journal
 * sync. Local broadcasts (user_state, sip_registered, sip_timeout, broadcast_logout) trigger
 * profile refreshes. While the activity is started these refreshes are debounced through a
 * subject; otherwise each runs on a new thread. A refresh reads user state with blocking requests
 * off the main thread and then applies it to the drawer header on the UI thread. Switch listeners
 * are detached whenever the code sets a switch itself, so only user taps reach the service
 * start/stop and registration logic.
 */
package de.bravaria;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.bravaria.about.AboutFragment;
import de.bravaria.api.user.UserManager;
import de.bravaria.call.CallController;
import de.bravaria.chat.ChatActivity;
import de.bravaria.chat.ChatConfigStatusActivity;
import de.bravaria.chat.ChatFragment;
import de.bravaria.chat.ChatNewController;
import de.bravaria.conferences.ConferencesFragment;
import de.bravaria.conferences.UpgradeRequiredFragment;
import de.bravaria.config.Log;
import de.bravaria.contacts.ContactsFragment;
import de.bravaria.contacts.models.UserProfileModel;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.forwarding.ForwardingFragment;
import de.bravaria.ifmc.IfmcFragment;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.journal.JournalFragment;
import de.bravaria.journal.JournalSyncService;
import de.bravaria.journal.callbacks.FilterCallbacks;
import de.bravaria.numpad.NumpadFragment;
import de.bravaria.profile.ProfileActivity;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.services.ListenerService;
import de.bravaria.settings.SettingsFragment;
import de.bravaria.utils.CloseAppHelper;
import de.bravaria.utils.NetworkUtils;
import de.bravaria.utils.PermissionHelper;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;
import de.bravaria.utils.extensions.ExtensionsKt;
import de.bravaria.utils.log.FileLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Besides the click listener, implements FilterCallbacks and IMainActivityActions, so hosted
 * fragments read and toggle the toolbar's search and filter state and change the title through
 * this activity rather than touching the views directly.
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends AppCompatActivity implements View.OnClickListener, FilterCallbacks, IMainActivityActions {
    /**
     * Request code for the chat screen; a RESULT_OK sets mIsOnActivityResult, which makes the next
     * onStart show journal tab 3.
     */
    public static final int CHAT_REQUEST_CODE = 12;
    /**
     * The only dialog id that showDialogFragment maps to a dialog (the login dialog).
     */
    public static final int DIALOG_LOGIN = 2;
    /**
     * Intent extra read by initNavigation as the journal tab index to open; when it is absent, tab
     * 0 is used.
     */
    public static final String FRAGMENT_FROM_NOTIFICATION = "notification_fragment";
    /**
     * Request code whose RESULT_OK in onActivityResult shows a success snackbar for a newly
     * created contact.
     */
    public static final int CREATE_NEW_CONTACT_REQUEST_CODE = 515;
    /**
     * Request code for the single CALL_PHONE-style request; when granted, the number stored in
     * targetGsmNumber is dialled as a GSM call.
     */
    public static final int PERMISSION_GSM_CALL_PHONE = 919;
    /**
     * Same as the GSM code, but on grant the number stored in targetCallThroughNumber is dialled
     * through CallController.makeCallThrough.
     */
    public static final int PERMISSION_CALL_THROUGH_CALL_PHONE = 191;
    /**
     * Code of the three-permission request in onCreate; onRequestPermissionsResult does not test
     * this value and handles the result in its branch for any request with more than one result.
     */
    static final int PERMISSIONS_REQUEST_USE_SIP_AUDIO = 100;

    private static final String TAG = "MainActivity";
    private static final int PROFILE_REQUEST_CODE = 2389;
    /**
     * True between onStart and onStop. updateUserState checks it before and after its blocking
     * requests, so a stopped activity neither starts building nor applies a profile.
     */
    private static boolean sIsActive;

    private NavigationView mNavigationView;
    private SwitchCompat mDnDAllSwitch, mDnDCallSwitch, mDnDChatSwitch;
    /**
     * Kept in fields so code that sets the call or chat switch itself can detach them with
     * setOnCheckedChangeListener(null) and attach them again afterwards.
     */
    private CompoundButton.OnCheckedChangeListener mDndCallListener, mDndChatListener;
    private TextView mTvToolbarLabel, mUserTextView, mEmailTextView, mActivateTelephony;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView mProfileImageView, mImageAura;

    /**
     * Public so fragments can reach the call filter icon; getFilterCall returns the same view.
     */
    public ImageView mIvFilterCall;
    public ImageView mIvFilterBtn;
    private ImageView mIvDndStatus, mIvRedirectStatus;
    private ImageView mIvChatStatus;

    /**
     * Set by enterToSearch and cleared by exitFromSearch; the filter toggles and onBackPressed
     * read it.
     */
    private boolean mSearchIsOn;
    /**
     * Toggled by openCloseFilterTool; it decides both the filter icon and whether the drawer
     * indicator comes back.
     */
    private boolean mFilterIsOn;
    private boolean mFilterCallIsOn;
    public SearchView mSvToolbarSearch;

    /**
     * Built in initNavigation and replaced by a new instance on each openProfile call. The quit
     * dialog shows it, and the logout broadcast handler dismisses whichever instance the field
     * holds at that time.
     */
    private ProgressDialog mProgressDialog;

    private BroadcastReceiver mUserStateReceiver;
    /**
     * Set once the user confirms quit. The logout broadcast handler then finishes the activity,
     * and mDndChatListener stops writing the chat flag to the repository.
     */
    private boolean mQuitClicked;

    /**
     * Debounce timer for search text; onQueryTextChange cancels it and creates a new one on every
     * change, since a cancelled Timer cannot schedule again.
     */
    Timer timer = new Timer();
    /**
     * Guards showAlertDialog so a second connection-problem dialog is not opened while one is
     * showing; the OK button clears it.
     */
    public boolean isConnectionProblemDialogOn;
    /**
     * Counts SIP timeouts; showAlertDialog opens its dialog on the tenth one and resets the count
     * to 0.
     */
    public int connectionProblemCnt;
    /**
     * Drawer item shown in the container; onBackPressed uses it to decide between returning to the
     * journal and the double-back exit.
     */
    private int mSelectedNavigationId;
    /**
     * Quiet period in milliseconds: a profile refresh runs only after this long without a new
     * request.
     */
    private final long DELAY = 1000;
    /**
     * Each refresh request from updateUserThread is emitted here. Example: three broadcasts within
     * 500 ms give a single updateUser call 1000 ms after the last one.
     */
    private PublishSubject<Long> mDebounceProfileUpdateSubject = PublishSubject.create();
    /**
     * Created in onStart and disposed in onStop, so it is live only while the activity is started;
     * updateUserThread uses that to choose between debouncing and an immediate thread.
     */
    private Disposable mDebounceDisposable;
    private View mProfileWrapper;
    /**
     * Set by a successful chat result and cleared at the end of onResume, so it affects only the
     * onStart that follows the result.
     */
    private boolean mIsOnActivityResult;
    /**
     * True for 4 seconds after the first back press on the journal; a second press within that
     * window exits.
     */
    private boolean mDoubleBackToExitPressedOnce;
    /**
     * Built on a worker thread by updateUserState, then read on the UI thread by setUserProfile
     * and by the chat-status click handler; it stays null until the first refresh completes.
     */
    private UserProfileModel mUserModel;
    /**
     * Spinner in the drawer header; any received local broadcast hides it.
     */
    private ProgressBar pbSipRegister;
    /**
     * Number waiting for a permission grant; onRequestPermissionsResult dials it and then clears
     * it to null.
     */
    private String targetGsmNumber = null;
    private String targetCallThroughNumber = null;

    /**
     * Stores the number that onRequestPermissionsResult dials once PERMISSION_GSM_CALL_PHONE is
     * granted.
     */
    public void setTargetGsmNumber(String targetGsmNumber) {
        this.targetGsmNumber = targetGsmNumber;
    }

    /**
     * Stores the number that onRequestPermissionsResult dials through call-through once
     * PERMISSION_CALL_THROUGH_CALL_PHONE is granted.
     */
    public void setTargetCallThroughNumber(String targetCallThroughNumber) {
        this.targetCallThroughNumber = targetCallThroughNumber;
    }

    /**
     * Koin lazy injection: the repository is resolved on the first getValue() call, and later
     * calls return the same instance.
     */
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);
    /**
     * Resolved eagerly through Koin when the activity object is constructed, before onCreate runs.
     */
    private UserManager userManager = KoinJavaComponent.get(UserManager.class);
    /**
     * Holds the profile-permission check from openProfile; onStop clears it, which disposes a
     * check that is still in flight.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Blocks re-entry into openProfile while a permission check is running; doFinally resets it
     * when the check succeeds, fails or is disposed.
     */
    private boolean isCheckingSettingPermission = false;

    /**
     * Inflates the layout, clears a stale quit flag, creates the broadcast receiver and the
     * drawer, then chooses one of three start paths: the login dialog when credentials or the
     * login state are missing; starting the service and requesting permissions when calls or chat
     * are enabled; or a data-only connect and journal sync on a worker thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_main);

        UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();
        try {
            // Clears the quit flag left by an earlier quit. Chat login in setUserProfile and in
            // mDndChatListener is skipped while this flag is true.
            if (userDataRepository.getQuitClicked()) {
                userDataRepository.setQuitClicked(false);
            }
        } catch (IllegalStateException ex) {
            // Only an IllegalStateException from the repository is caught here; the activity
            // continues to start without resetting the flag.
            Log.d(TAG, "This should not happen! Application contex is null: " + ex.getMessage());
        }

        // Registered in onResume and unregistered in onStop. Its branches run on the main thread,
        // so they can touch the drawer views directly.
        mUserStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every action this receiver handles ends the SIP registration wait, so the
                // spinner is hidden before branching.
                pbSipRegister.setVisibility(View.GONE);
                Log.d(TAG, "onReceive: " + intent.getAction());

                if (StringUtils.isEqual(intent.getAction(), "sip_registered")) {
                    boolean isRegistered = intent.getBooleanExtra("is_sip_registered", false);
                    Log.d(TAG, "onReceive: isRegistered: " + isRegistered);

                    // Without detaching, setChecked would fire mDndCallListener, which would store
                    // the calls flag again and start or stop the service as if the user had
                    // tapped.
                    mDnDCallSwitch.setOnCheckedChangeListener(null);
                    if (isRegistered) {
                        mDnDCallSwitch.setChecked(true);
                        if (mImageAura != null) {
                            mImageAura.setImageResource(R.drawable.graphics_aura_online);
                        }
                    } else {
                        mDnDCallSwitch.setChecked(false);
                        // Registration was lost; when chat is also disabled, the service has no
                        // remaining use, so it is stopped.
                        if (!userDataRepositoryLazy.getValue().getChatEnabled()) {
                            Log.d(TAG, "onReceive: stopService()");
                            stopService(new Intent(MainActivity.this, ListenerService.class));
                        }

                        if (mImageAura != null) {
                            mImageAura.setImageResource(R.drawable.graphics_aura_offline);
                        }
                        // Refreshes the profile so the header reflects the server's telephony
                        // state after the loss.
                        updateUserThread();
                    }
                    mDnDCallSwitch.setOnCheckedChangeListener(mDndCallListener);
                } else if (StringUtils.isEqual(intent.getAction(), "sip_timeout")) {
                    // Each timeout unchecks the call switch; showAlertDialog opens a dialog only
                    // on the tenth one.
                    showAlertDialog();
                } else if (StringUtils.isEqual(intent.getAction(), "broadcast_logout")) {
                    // On logout, the settings screen is given control of logout itself. Any other
                    // screen dismisses the progress dialog and closes the whole app through
                    // CloseAppHelper.
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                    if (null != currentFragment) {
                        if (currentFragment instanceof SettingsFragment) {
                            // The quit confirmation set mQuitClicked, so the activity also
                            // finishes here; logout on the fragment still runs afterwards.
                            if (mQuitClicked) {
                                if (null != mProgressDialog) {
                                    mProgressDialog.dismiss();
                                }
                                finish();
                            }
                            ((SettingsFragment) currentFragment).logout();
                        } else {
                            if (null != mProgressDialog) {
                                mProgressDialog.dismiss();
                            }
                            CloseAppHelper.INSTANCE.closeApp(MainActivity.this);
                        }
                    }
                } else {
                    // Any other registered action, such as user_state, triggers a refresh.
                    updateUserThread();
                }
            }
        };

        // Must run before the start-path choice, because it binds the header views and switch
        // listeners that the receiver and onResume use.
        initNavigation();
        // A missing user name or server, or a repository that reports no login, sends the user to
        // the login dialog instead of starting any service.
        if (StringUtils.isEmpty(userDataRepository.getUserNameUci()) || StringUtils.isEmpty(userDataRepository.getServer()) || !userDataRepository.isLogged()) {
            showDialogFragment(DIALOG_LOGIN);
        } else {
            if (userDataRepository.getCallsEnabled() || userDataRepository.getChatEnabled()) {
                Log.d(TAG, "onCreate: startService()");
                ListenerService.start(this);
                // Runtime permissions exist only from Android M; older versions grant them at
                // install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isPermissionGranted(Manifest.permission.RECORD_AUDIO) || !isPermissionGranted(Manifest.permission.USE_SIP) || !isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                        // The order matters for onRequestPermissionsResult, which checks the
                        // first, second and last result; with these three entries that covers all
                        // of them.
                        requestPermissions(new String[]{Manifest.permission.USE_SIP, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_USE_SIP_AUDIO);
                    }
                }

                // If the do-not-disturb permission check fails, closeApp shows a toast, stops the
                // service and finishes the activity.
                PermissionHelper.checkDndPermissionAndShowDialogIfCheckFailed(this, this::closeApp);
            } else {
                // Neither calls nor chat are enabled, so no listener service runs. Connecting,
                // starting a full journal sync ("sync_all") and reading user state all block, so
                // they run on a plain thread.
                new Thread(() -> {
                    try {
                        CommunicationController.getInstance().createAndConnect(this, false, false);
                        Intent syncIntent = new Intent(this, JournalSyncService.class);
                        syncIntent.putExtra("sync_all", true);
                        JournalSyncService.start(this, syncIntent);
                        updateUserState();
                    } catch (UcpConnectionFailedException e) {
                        // A failed connection is only logged; the screen stays with an empty
                        // profile until a later refresh succeeds.
                        Log.e(TAG, "dataOnlyWorker: ", e);
                    } catch (UciException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }

    /**
     * Does nothing unless the user is logged in and connected to the UCI proxy. Otherwise it asks
     * the server on a worker thread whether HTTPS is active and stores the answer as the
     * repository's SSL flag.
     */
    private void checkServerVersion() {
        UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();

        if (!userDataRepository.isLogged() || !CommunicationController.getInstance().isConnectedToUciProxy()) {
            return;
        }

        Thread thread = new Thread(() -> {
            try {
                userDataRepository.setSsl(CommunicationController.getInstance().getRequests(UciSystemRequests.class).getWebServerConfiguration().isHttpsActive());
            } catch (UciException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Timber.e(e);
            }
        });
        thread.start();
    }

    /**
     * Uses the M-only checkSelfPermission; callers guard it with an SDK_INT check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(String permission) {
        return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Handles a pending DnD settings return, starts the profile debounce subscription, marks the
     * activity active, resets the chat statics, shows journal tab 3 after a successful chat
     * result, and checks the server's HTTPS setting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before it is acted on, so the check runs once. Without the DnD
        // permission the app closes; with it the activity is recreated so onCreate runs again.
        if (userDataRepositoryLazy.getValue().getDndSettingsIssued()) {
            userDataRepositoryLazy.getValue().setDndSettingsIssued(false);
            if (!PermissionHelper.isDndPermissionGranted(this)) {
                closeApp();
            } else {
                recreate();
            }
        }

        // Rebuilt on each onStart because onStop disposes it. debounce emits on RxJava's
        // computation scheduler, so updateUser runs off the main thread here too.
        mDebounceDisposable = mDebounceProfileUpdateSubject
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .subscribe((value) -> {
                    updateUser();
                });

        Log.d(TAG, "onStart: ");
        sIsActive = true;
        // Leaving the chat screen for this one means no chat is in the foreground, so the chat
        // fragment's statics are reset.
        ChatFragment.sIsChatActive = false;
        ChatFragment.sPersonOneJabber = null;
        // Set only by a RESULT_OK from the chat screen in onActivityResult, which runs before
        // onStart when returning.
        if (mIsOnActivityResult) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerView, JournalFragment.newInstance(3))
                    .commit();
        }

        // Runs after sIsActive is set; it returns early unless logged in and connected.
        checkServerVersion();
    }

    /**
     * Registers the receiver for the four actions, requests a profile refresh, and sets the chat
     * switch from the chat controller's login state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_state");
        intentFilter.addAction("sip_registered");
        intentFilter.addAction("sip_timeout");
        intentFilter.addAction("broadcast_logout");
        // Local broadcasts reach only receivers in this process; onStop unregisters this one.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUserStateReceiver, intentFilter);

        // Goes through the debouncer, because onStart has already created the subscription.
        updateUserThread();

        mDnDChatSwitch.setOnCheckedChangeListener(null);
        // isInitialised is checked first so that getInstance is not reached before the controller
        // exists; the switch is on only when chat is actually logged in.
        boolean isLoggedInChat = ChatNewController.isInitialised() && ChatNewController.getInstance() != null && ChatNewController.getInstance().isLoggedIn();
        mDnDChatSwitch.setChecked(isLoggedInChat);
        mDnDChatSwitch.setOnCheckedChangeListener(mDndChatListener);
        // Cleared here so that a later onStart without a new chat result does not switch to
        // journal tab 3 again.
        mIsOnActivityResult = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    /**
     * Marks the activity inactive, stops listening for broadcasts, cancels an in-flight profile
     * permission check, and ends the debounce subscription, so later refresh requests run on their
     * own thread.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        sIsActive = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserStateReceiver);
        compositeDisposable.clear();
        if (mDebounceDisposable != null) {
            mDebounceDisposable.dispose();
        }
    }

    /**
     * Dispatches permission results. The two single-permission codes dial their stored number when
     * granted; any other result with more than one entry (the three-permission request from
     * onCreate) recreates the activity when granted and closes the app when not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: ");

        // permissions.length is checked first, so grantResults[0] is read only for a
        // one-permission request. A denied GSM request fails this test and also the length > 1
        // test below, so nothing happens.
        if (requestCode == PERMISSION_GSM_CALL_PHONE && permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (targetGsmNumber != null) {
                CallController.getInstance().calGSM(this, targetGsmNumber);
            }
            // Cleared whether or not the call was made, so an old number is never dialled by a
            // later grant.
            targetGsmNumber = null;
        } else if (requestCode == PERMISSION_CALL_THROUGH_CALL_PHONE && permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (targetCallThroughNumber != null) {
                CallController.getInstance().makeCallThrough(this, targetCallThroughNumber);
            }
            targetCallThroughNumber = null;
        }else if (grantResults.length > 1) {
            // Only indexes 0, 1 and the last are checked. For the three-permission request that is
            // every entry; for example {granted, granted, denied} closes the app.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                // Recreating runs onCreate again, now with the permissions needed by the listener
                // service.
                recreate();
            } else {
                closeApp();
            }
        }
    }

    /**
     * Shows the permissions toast, stops the listener service and finishes this activity; used
     * when the DnD permission or runtime permissions are refused.
     */
    private void closeApp() {
        Toast.makeText(getApplicationContext(), R.string.grant_permissions, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "onRequestPermissionsResult: stopService()");
        stopService(new Intent(this, ListenerService.class));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    /**
     * Handles results from the contact, chat and profile screens. Only the contact case falls
     * through to super (via break); the chat and profile cases return before it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        switch (requestCode) {
            case CREATE_NEW_CONTACT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    ExtensionsKt.snack(this, R.string.new_contact_created, R.color.snackbar_color_success, 0, null);
                }
                break;
            case CHAT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Read by the next onStart to open journal tab 3; onResume then clears it.
                    mIsOnActivityResult = true;
                }
                return;
            case PROFILE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    ExtensionsKt.snack(this, R.string.profile_save_success, R.color.snackbar_color_success, 0, null);
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back handling in priority order: close an open drawer; collapse an active search; return
     * from any other screen to journal tab 0; on the journal, exit only on a second press within 4
     * seconds.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        }

        if (mSearchIsOn) {
            // Collapsing the search view also triggers its close listener, which restores the
            // toolbar label and drawer indicator.
            mSvToolbarSearch.setIconified(true);
        } else {
            if (mSelectedNavigationId != R.id.journal) {
                mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                restoreDefaultToolbar();
                mNavigationView.setCheckedItem(mSelectedNavigationId);

                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.containerView, JournalFragment.newInstance(0)).commit();
                mSelectedNavigationId = R.id.journal;
                mNavigationView.setCheckedItem(mSelectedNavigationId);
            } else {
                if (mDoubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                this.mDoubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.double_back, Toast.LENGTH_SHORT).show();

                // Resets the flag after 4000 ms; a second press before then reaches
                // super.onBackPressed and leaves the activity.
                new Handler().postDelayed(() -> mDoubleBackToExitPressedOnce = false, 4000);
            }
        }
    }

    /**
     * A new intent, for example from a chat notification, can carry chat extras; startChatActivity
     * opens the chat if they are present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        startChatActivity(intent);
    }

    /**
     * Opening the chat status screen requires an existing ChatNewController. The current status
     * and presence message are passed only when a profile has been loaded; before the first
     * refresh the screen is opened without them.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");
        switch (v.getId()) {
            case R.id.chatstatusHolder:
                if (ChatNewController.getInstance() != null) {
                    Intent launchChatStatus = new Intent(getApplicationContext(), ChatConfigStatusActivity.class);
                    if (mUserModel != null) {
                        launchChatStatus.putExtra(
                                "current_status", mUserModel.getChatStatusInt());
                        launchChatStatus.putExtra(
                                "current_presence", mUserModel.getChatPresenceMessage(this));
                    }
                    startActivity(launchChatStatus);
                }
                break;
            // Expanding the search view hides the title, both filter icons and the drawer
            // indicator, leaving the toolbar to the search field.
            case R.id.svBravariaContactsSearch:
                mTvToolbarLabel.setVisibility(View.GONE);
                mIvFilterBtn.setVisibility(View.GONE);
                mIvFilterCall.setVisibility(View.GONE);
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                break;
        }
    }

    @Override
    public boolean isSearchOn() {
        return mSearchIsOn;
    }

    @Override
    public boolean isFilterOn() {
        return mFilterIsOn;
    }

    @Override
    public SearchView getSearchView() {
        return mSvToolbarSearch;
    }

    @Override
    public ImageView getFilterCall() {
        return mIvFilterCall;
    }

    @Override
    public ImageView getFilterBtn() {
        return mIvFilterBtn;
    }

    /**
     * Restores the title and drawer indicator that enterToSearch or a search click hid.
     */
    @Override
    public void exitFromSearch() {
        mTvToolbarLabel.setVisibility(View.VISIBLE);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mSearchIsOn = false;
    }

    @Override
    public void enterToSearch() {
        mTvToolbarLabel.setVisibility(View.GONE);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mSearchIsOn = true;
    }

    /**
     * Toggles the filter icon. The drawer indicator is hidden while the filter is open, and it
     * returns on close only if no search is active, so closing the filter during a search does not
     * show it early.
     */
    @Override
    public void openCloseFilterTool() {
        if (mFilterIsOn) {
            mIvFilterBtn.setImageResource(R.drawable.ic_filter);
            if (!mSearchIsOn) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }
            mFilterIsOn = false;
        } else {
            mIvFilterBtn.setImageResource(R.drawable.ic_filter_on);
            mFilterIsOn = true;
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    /**
     * Same toggle for the call filter, with its own icon pair and flag; the drawer indicator
     * follows the same rule.
     */
    @Override
    public void openCloseFilterCallTool() {
        if (mFilterCallIsOn) {
            mIvFilterCall.setImageResource(R.drawable.ic_filter_call);
            if (!mSearchIsOn) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }
            mFilterCallIsOn = false;
        } else {
            mIvFilterCall.setImageResource(R.drawable.ic_filter_call_active);
            mFilterCallIsOn = true;
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    @Override
    public void changeTitle(String title) {
        setToolbarTitle(title);
    }

    //  UCI service methods
    private void updateUserThread() {
        // Requests a profile refresh. While the debounce subscription is live (between onStart and
        // onStop) the request is debounced; otherwise updateUser runs at once on a new thread,
        // because its requests block.
        if (mDebounceDisposable != null && !mDebounceDisposable.isDisposed()) {
            mDebounceProfileUpdateSubject.onNext(System.currentTimeMillis());
        } else {
            Log.d(TAG, "updateUserThread: ");
            new Thread(this::updateUser).start();
        }
    }

    /**
     * synchronized so that refreshes from the debouncer and from plain threads never interleave.
     * It makes sure the "uci_autoprovisioning" permission is held, requesting it when missing, and
     * then loads the user state.
     */
    private synchronized void updateUser() {
        Log.d(TAG, "updateUser: ");
        try {
            final UciSystemRequests systemRequests = CommunicationController.getInstance().getRequestsWithInit(getApplicationContext(), UciSystemRequests.class);
            List<String> permissions = systemRequests.getPermissions("");
            // if permission non existent
            if (!permissions.contains("uci_autoprovisioning")) {
                // The permission is requested only when it is not already listed; if it is
                // refused, the call switch and its label are greyed out and disabled.
                boolean acquiredPermission = systemRequests.requestPermission("uci_autoprovisioning");
                Log.d(TAG, "acquiredPermission: " + acquiredPermission);
                if (!acquiredPermission) {
                    // View changes from this worker thread must go through runOnUiThread.
                    runOnUiThread(() -> {
                        mDnDCallSwitch.setEnabled(false);
                        mDnDCallSwitch.setAlpha(0.4f);
                        mActivateTelephony.setAlpha(0.4f);
                    });

                    UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();
                    // The first refusal also sets the default call preference to the third entry
                    // value of entry_values_call_list_preference and shows a toast once; the flag
                    // keeps later refreshes from repeating both.
                    if (!userDataRepository.getNoLicenseShown()) {
                        userDataRepository.setDefaultCall(getResources().getStringArray(R.array.entry_values_call_list_preference)[2]);
                        userDataRepository.setNoLicenseShown(true);

                        runOnUiThread(() -> Toast.makeText(MainActivity.this, R.string.no_uci_permission, Toast.LENGTH_LONG).show());
                    }
                }
            }

            updateUserState();
        } catch (UciException e) {
            // UCI errors from either the permission step or updateUserState end up here; the
            // header keeps its previous state.
            UciUtils.handleUCIException(e, TAG);
        }
    }

    /**
     * Reads avatar, name and state with blocking UCI requests, builds a new UserProfileModel,
     * stores the display name in the repository and posts setUserProfile to the UI thread. Must
     * not be called on the main thread.
     */
    private void updateUserState() throws UciException {
        Log.d(TAG, "updateUserState() ");
        if (!sIsActive) return;
        UciUserStateRequests userStateRequests = CommunicationController.getInstance().getRequestsWithInit(getApplicationContext(), UciUserStateRequests.class);
        Image avatarImage = userStateRequests.getAvatarImage();
        mUserModel = new UserProfileModel();
        if (avatarImage != null) {
            mUserModel.mProfileImage = avatarImage.getData();
        }
        mUserModel.mName = userStateRequests.getUserName();
        if (mUserModel.mName != null) {
            // Reorders a "Last, First" name: "B, A" becomes "A B". With more parts only the first
            // two are used, so "A, B, C" becomes "B A"; a name without ", " is kept as is.
            String[] userNameParts = mUserModel.mName.split(", ");
            if (userNameParts.length >= 2) {
                mUserModel.mName = userNameParts[1] + " " + userNameParts[0];
            }
        }
        userDataRepositoryLazy.getValue().setUsername(mUserModel.mName);
        mUserModel.mIsRedirecting = userStateRequests.getUserState().isRedirectAlwaysActive();
        mUserModel.mIsDND = userStateRequests.getUserState().isDoNotDisturbSetting();
        mUserModel.mTelephonyState = userStateRequests.getUserState().getTelephonyState();
        mUserModel.mChatPresence = userStateRequests.getUserState().getChatPresence();
        mUserModel.mChatPresenceMessage = userStateRequests.getUserState().getChatPresenceMessage();
        // Checked again because the requests above can take long enough for the activity to stop
        // in between.
        if (!sIsActive) return;
        Log.d(TAG, "updateUserState: " + mUserModel);
        runOnUiThread(this::setUserProfile);
    }

    /**
     * Replaces any dialog tagged "dialog" and adds the transaction to the back stack, so back
     * removes the dialog. DIALOG_LOGIN is the only id with a dialog.
     */
    public void showDialogFragment(int dialogId) {
        Log.d(TAG, "showDialogFragment: ");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment previousDialog = getSupportFragmentManager().findFragmentByTag("dialog");
        if (previousDialog != null) {
            fragmentTransaction.remove(previousDialog);
        }
        fragmentTransaction.addToBackStack(null);
        DialogFragment newDialog = null;
        switch (dialogId) {
            case DIALOG_LOGIN:
                newDialog = LoginDialog.newInstance();
                break;
        }
        newDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Runs on the UI thread. It draws the avatar, name and presence text, then makes the call and
     * chat switches agree with both the stored preferences and the server state. It may
     * re-register or unregister SIP and connect or disconnect chat. Finally it updates the
     * redirect and DnD status icons.
     */
    private synchronized void setUserProfile() {
        Log.d(TAG, "setUserProfile: ");
        if (mUserModel != null) {
            Log.d(TAG, "setUserProfile: mUserModel != null");
            UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();

            // decode the avatar image
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, and inSampleSize 1 decodes at full
            // size; inTempStorage gives the decoder a 32 KiB scratch buffer.
            options.inDither = false;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPreferQualityOverSpeed = true;
            options.inTempStorage = new byte[32 * 1024];
            // A null or empty avatar shows the placeholder portrait instead of a decode attempt.
            if (mUserModel.mProfileImage != null && mUserModel.mProfileImage.length > 0) {
                Bitmap avatarBitmap = BitmapFactory.decodeByteArray(mUserModel.mProfileImage, 0, mUserModel.mProfileImage.length, options);
                mProfileImageView.setImageBitmap(avatarBitmap);
            } else {
                mProfileImageView.setImageResource(R.drawable.empty_portrait);
            }
            mUserTextView.setText(mUserModel.mName);
            // This second text view shows the chat presence message, not an address.
            mEmailTextView.setText(mUserModel.getChatPresenceMessage(getApplicationContext()));
            mDnDAllSwitch.setChecked(mUserModel.mIsDND);

            // setup the call switch
            mDnDCallSwitch.setOnCheckedChangeListener(null);
            // The switch starts from the stored calls preference and is then adjusted. Stored on
            // but server UNAVAILABLE: re-register if the local registration is ok, otherwise
            // uncheck and show the offline aura. Stored off but server AVAILABLE: uncheck and
            // unregister.
            mDnDCallSwitch.setChecked(userDataRepository.getCallsEnabled());
            Log.d(TAG, "setUserProfile: before check");
            if (userDataRepository.getCallsEnabled() && mUserModel.mTelephonyState == TelephonyState.UNAVAILABLE) {
                if (CallController.getInstance().isIsRegistrationOk()) {
                    Log.d(TAG, "setUserProfile: ListenerService.setRegistration(true)");
                    CallController.getInstance().setRegistration(true);
                    mDnDCallSwitch.setChecked(true);
                } else {
                    mDnDCallSwitch.setChecked(false);
                    if (mImageAura != null) {
                        mImageAura.setImageResource(R.drawable.graphics_aura_offline);
                    }
                }
            } else if (!userDataRepository.getCallsEnabled() && mUserModel.mTelephonyState == TelephonyState.AVAILABLE) {
                mDnDCallSwitch.setChecked(false);
                if (CallController.getInstance().isIsRegistrationOk()) {
                    Log.d(TAG, "setUserProfile: ListenerService.setRegistration(true)");
                    CallController.getInstance().setRegistration(false);
                }
            }
            mDnDCallSwitch.setOnCheckedChangeListener(mDndCallListener);

            // setup the chat switch and message
            mDnDChatSwitch.setOnCheckedChangeListener(null);
            // The chat switch follows the server's chat presence: UNAVAILABLE hides the status
            // icon and unchecks the switch; any other presence shows its icon and checks it.
            if (mUserModel.mChatPresence == ChatPresence.UNAVAILABLE) {
                mIvChatStatus.setVisibility(View.INVISIBLE);
                mDnDChatSwitch.setChecked(false);
            } else {
                mIvChatStatus.setVisibility(View.VISIBLE);
                mDnDChatSwitch.setChecked(mUserModel.mChatPresence != ChatPresence.UNAVAILABLE);
                mIvChatStatus.setImageResource(mUserModel.getChatStatusDrawable());
            }

            // Reconciles chat with the stored preference. Enabled but unavailable on the server:
            // log in, unless not logged in or quitting. Present on the server but disabled
            // locally: disconnect and show chat as off.
            if (mUserModel.mChatPresence == ChatPresence.UNAVAILABLE && userDataRepository.getChatEnabled()) {
                if (ChatNewController.getInstance() != null && userDataRepository.isLogged() && !userDataRepository.getQuitClicked()) {
                    ChatNewController.getInstance().connectAndLogin();
                }
            } else {
                if (mUserModel.mChatPresence != ChatPresence.UNAVAILABLE && !userDataRepository.getChatEnabled()) {
                    if (ChatNewController.getInstance() != null) {
                        ChatNewController.getInstance().disconnect();
                    }
                    mIvChatStatus.setVisibility(View.INVISIBLE);
                    mDnDChatSwitch.setChecked(false);
                }
            }
            mDnDChatSwitch.setOnCheckedChangeListener(mDndChatListener);
            // A journal on screen is told to refresh its chat part with the new state.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
            if (currentFragment != null && currentFragment instanceof JournalFragment) {
                ((JournalFragment) currentFragment).notifyChatFragment();
            }
            // Redirect and DnD icons appear only while the corresponding server state is active.
            if (mUserModel.mIsRedirecting) {
                mIvRedirectStatus.setImageResource(R.drawable.ic_status_redirect);
                mIvRedirectStatus.setVisibility(View.VISIBLE);
            } else {
                mIvRedirectStatus.setVisibility(View.INVISIBLE);
            }
            if (mUserModel.mIsDND) {
                mIvDndStatus.setImageResource(R.drawable.ic_status_dnd);
                mIvDndStatus.setVisibility(View.VISIBLE);
            } else {
                mIvDndStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the drawer header views and the offline guard on the switches, opens the first screen
     * (numpad for a tel: link, otherwise the journal), and wires the drawer menu, toolbar, search
     * view, switch listeners, progress dialog and profile clicks. Later code relies on every field
     * set here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initNavigation() {
        Log.d(TAG, "initNavigation: ");
        // create a navigation drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mNavigationView = (NavigationView) findViewById(R.id.navigationView);
        if (mNavigationView != null) {
            View headerView = mNavigationView.getHeaderView(0);
            LinearLayout chatStatus = (LinearLayout) headerView.findViewById(R.id.chatstatusHolder);
            // Returning false lets the click still be delivered after the press animation.
            chatStatus.setOnTouchListener((View v, MotionEvent event) -> {
                ViewUtils.animateImageViewClick(v, event);
                return false;
            });
            chatStatus.setOnClickListener(this);

            mProfileImageView = (ImageView) headerView.findViewById(R.id.profile_image);
            mProfileWrapper = headerView.findViewById(R.id.profile_holder);
            mUserTextView = (TextView) headerView.findViewById(R.id.username);
            mImageAura = (ImageView) headerView.findViewById(R.id.iv_profile_aura);
            mEmailTextView = (TextView) headerView.findViewById(R.id.email);

            mDnDAllSwitch = (SwitchCompat) headerView.findViewById(R.id.sDndAll);
            mDnDCallSwitch = (SwitchCompat) headerView.findViewById(R.id.sDndCall);
            mDnDChatSwitch = (SwitchCompat) headerView.findViewById(R.id.sDndChat);


            // Consumes every touch on the switches while offline, so they cannot be toggled. The
            // toast is shown only on ACTION_DOWN, so one tap shows it once rather than again on
            // ACTION_UP.
            View.OnTouchListener switchTouchListener = (v, event) -> {
                if (NetworkUtils.isOnline(MainActivity.this)) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Toast.makeText(MainActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                return true;
            };

            mDnDAllSwitch.setOnTouchListener(switchTouchListener);
            mDnDChatSwitch.setOnTouchListener(switchTouchListener);
            mDnDCallSwitch.setOnTouchListener(switchTouchListener);
            mIvChatStatus = (ImageView) headerView.findViewById(R.id.ivChatStatus);
            mIvDndStatus = (ImageView) headerView.findViewById(R.id.ivDndStatus);
            mIvRedirectStatus = (ImageView) headerView.findViewById(R.id.ivRedirectStatus);
            pbSipRegister = (ProgressBar) headerView.findViewById(R.id.pbSipRegister);
            mActivateTelephony = (TextView) headerView.findViewById(R.id.tvActivateTelephony);
        }
        // open the numpad when started with a tel: uri, otherwise the journal
        Uri data = getIntent().getData();
        // Only the part after the first ':' is used. Example: "tel:+1%20234-56" gives
        // "+1%20234-56"; removing "%20" and spaces gives "+1234-56"; keeping digits and dots gives
        // "123456"; the leading '+' is then restored, giving "+123456".
        if (data != null && StringUtils.isEqual(data.getScheme(), "tel")) {
            // the user comes from outside of the app by clicking on a phone number, keep only its digits
            String uri = data.toString();
            String[] separated = uri.split(":");
            if (separated.length > 1) {
                String cleanPhoneNumber = separated[1].replaceAll("%20", "").replaceAll(" ", "").replaceAll("[^\\d.]", "");
                if (separated[1].startsWith("+")) {
                    cleanPhoneNumber = "+" + cleanPhoneNumber;
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.containerView, NumpadFragment.newInstance(cleanPhoneNumber)).commit();
                mSelectedNavigationId = R.id.numpad;
                mNavigationView.setCheckedItem(R.id.numpad);
            }
        } else {
            // Opens the journal on the tab named by the notification extra (0 when absent) and
            // also opens a chat if the launching intent carries chat extras.
            int fragmentToShow = getIntent().getIntExtra(FRAGMENT_FROM_NOTIFICATION, 0);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerView, JournalFragment.newInstance(fragmentToShow))
                    .commit();
            mSelectedNavigationId = R.id.journal;
            mNavigationView.setCheckedItem(R.id.journal);
            startChatActivity(getIntent());
        }
        mTvToolbarLabel = (TextView) findViewById(R.id.tvToolbarLabel);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mNavigationView.setItemIconTintList(ContextCompat.getColorStateList(this, R.color.nav_icons_selector));
        // Ignored while finishing. Otherwise it closes the drawer, records the item, colours the
        // toolbar (dark only for the journal) and swaps the fragment. Returning false means the
        // view does not mark the item itself; setCheckedItem above does it.
        mNavigationView.setNavigationItemSelectedListener((MenuItem menuItem) -> {
            if (MainActivity.this.isFinishing()) {
                return false;
            }

            mDrawerLayout.closeDrawers();
            if (null != mToolbar) {
                mSelectedNavigationId = menuItem.getItemId();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                mNavigationView.setCheckedItem(mSelectedNavigationId);
                UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();
                if (mSelectedNavigationId != R.id.quit && mSelectedNavigationId != R.id.journal) {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
                if (mSelectedNavigationId == R.id.contacts) {
                    showToolbarBtnsOnlySearch();
                    fragmentTransaction.replace(R.id.containerView, ContactsFragment.newInstance()).commit();
                } else if (mSelectedNavigationId == R.id.journal) {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    restoreDefaultToolbar();
                    fragmentTransaction.replace(R.id.containerView, JournalFragment.newInstance(0)).commit();
                } else if (mSelectedNavigationId == R.id.forwarding) {
                    hideToolbarBtns();
                    fragmentTransaction.replace(R.id.containerView, ForwardingFragment.newInstance()).commit();
                } else if (mSelectedNavigationId == R.id.chat_rooms) {
                    hideToolbarBtns();
                    fragmentTransaction.replace(R.id.containerView, ForwardingFragment.newInstance()).commit();
                } else if (mSelectedNavigationId == R.id.conferences) {
                    showAddButtonToolbar();
                    // Servers that support conferences get the conferences screen; others get the
                    // upgrade-required screen instead.
                    fragmentTransaction.replace(R.id.containerView, (userDataRepository.getServerSupportsConferences() ? new ConferencesFragment() : new UpgradeRequiredFragment())).commit();
                } else if (mSelectedNavigationId == R.id.settings) {
                    hideToolbarBtns();
                    fragmentTransaction.replace(R.id.containerView, new SettingsFragment()).commit();
                } else if (mSelectedNavigationId == R.id.numpad) {
                    hideToolbarBtns();
                    fragmentTransaction.replace(R.id.containerView, NumpadFragment.newInstance()).commit();
                } else if (mSelectedNavigationId == R.id.about) {
                    hideToolbarBtns();
                    fragmentTransaction.replace(R.id.containerView, new AboutFragment()).commit();
                } else if (mSelectedNavigationId == R.id.iFmc) {
                    hideToolbarBtns();
                    fragmentTransaction.replace(R.id.containerView, new IfmcFragment()).commit();
                } else if (mSelectedNavigationId == R.id.quit) {
                    hideToolbarBtns();
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                mProgressDialog.show();
                                mQuitClicked = true;
                                if (userDataRepository.getCallsEnabled() || userDataRepository.getChatEnabled()) {
                                    userDataRepository.setQuitClicked(true);
                                    Log.d(TAG, "dialogClickListener: stopService()");
                                    stopService(new Intent(MainActivity.this, ListenerService.class));
                                } else {
                                    CloseAppHelper.INSTANCE.closeApp(this);
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                        dialog.dismiss();
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.quit_question)
                            .setPositiveButton(getString(android.R.string.ok), dialogClickListener)
                            .setNegativeButton(getString(android.R.string.cancel), dialogClickListener).show();
                }
            }
            return false;
        });
        // Binds the hamburger icon to the drawer; syncState makes the icon match the drawer's
        // current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // create search view
        mSvToolbarSearch = (SearchView) findViewById(R.id.svBravariaContactsSearch);
        // Search clicks go to onClick, which hides the title, filters and drawer indicator.
        if (mSvToolbarSearch != null) {
            mSvToolbarSearch.setOnSearchClickListener(this);
            mSvToolbarSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Queries of one or two characters are refused with a toast. An empty query or
                    // one of three or more characters is passed to the contacts or journal
                    // fragment; for example "ab" shows the toast and "" resets the list.
                    if (query.length() < 3 && !StringUtils.isEmpty(query)) {
                        Toast.makeText(MainActivity.this, getString(R.string.search_restrict), Toast.LENGTH_SHORT).show();
                    } else {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                        if (fragment instanceof ContactsFragment) {
                            ((ContactsFragment) fragment).displayFragment(query, false);
                        } else if (fragment instanceof JournalFragment) {
                            ((JournalFragment) fragment).displayFragment(query);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Every keystroke cancels the pending search. For three or more characters a
                    // new search is scheduled 1000 ms later on the UI thread, so typing "abcd"
                    // quickly searches only once for "abcd". Clearing the text resets contacts
                    // immediately; one or two characters do nothing.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    if (query.length() >= 3) {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> {
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                                    if (fragment instanceof ContactsFragment) {
                                        ((ContactsFragment) fragment).displayFragment(query, false);
                                    }
                                });
                            }
                        }, 1000);
                    } else {
                        if (StringUtils.isEmpty(query)) {
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                            if (fragment instanceof ContactsFragment) {
                                ((ContactsFragment) fragment).displayFragment("", true);
                            }
                        }
                    }
                    // Returning false leaves the search view's default handling of text changes in
                    // place.
                    return false;
                }
            });
            // Closing the search restores the title and drawer indicator; returning false lets the
            // view collapse normally.
            mSvToolbarSearch.setOnCloseListener(() -> {
                mTvToolbarLabel.setVisibility(View.VISIBLE);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                return false;
            });
        }

        mIvFilterBtn = (ImageView) findViewById(R.id.ivToolbarFilter);
        mIvFilterCall = (ImageView) findViewById(R.id.ivCallFilter);


        //  DnD on/off
        mDnDAllSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Sends the new DnD setting on a worker thread, because the UCI call blocks. On
            // failure the switch keeps the new position.
            Log.d(TAG, " mDnDAllSwitch.OnCheckedChangeListener");
            new Thread(() -> {
                try {
                    UciUserStateRequests requests = CommunicationController
                            .getInstance()
                            .getRequestsWithInit(getApplicationContext(), UciUserStateRequests.class);
                    requests.setDoNotDisturbSetting(checked);
                    FileLogger.logUciRequest(UciUserStateRequests.class, "setDoNotDisturbSetting", "doNotDisturb = [%s]", checked + "");
                } catch (UciException ex) {
                    UciUtils.handleUCIException(ex, TAG);
                } catch (NullPointerException npE) {
                    // Covers a missing context while the thread runs; the request is then dropped.
                    Log.d(TAG, "Context is null " + npE.getMessage());
                }
            }).start();
        });

        // With chat disabled, the service exists only for calls, so the switch starts or stops it.
        // With chat enabled, the service must keep running; the switch only changes SIP
        // registration when it is established, or starts the service when checked. Turning calls
        // off also logs out of the call controller.
        mDndCallListener = (compoundButton, checked) -> {
            UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();
            if (!userDataRepository.getChatEnabled()) {
                userDataRepository.setCallsEnabled(checked);
                if (checked) {
                    Log.d(TAG, "mDndCallListener: startService()");
                    ListenerService.start(MainActivity.this);
                } else {
                    if (mImageAura != null) {
                        mImageAura.setImageResource(R.drawable.graphics_aura_offline);
                    }
                    Log.d(TAG, "mDndCallListener: stopService()");
                    stopService(new Intent(MainActivity.this, ListenerService.class));
                }
            } else {
                if (CallController.getInstance().isIsRegistrationOk()) {
                    userDataRepository.setCallsEnabled(checked);
                    try {
                        Log.d(TAG, "mDndCallListener: ListenerService.setRegistration(isChecked) " + checked);
                        CallController.getInstance().setRegistration(checked);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    userDataRepository.setCallsEnabled(checked);
                    if (checked) {
                        Log.d(TAG, "mDndCallListener: startService()");
                        ListenerService.start(MainActivity.this);
                    }
                }
            }
            if (mImageAura != null) {
                mImageAura.setImageResource(checked ? R.drawable.graphics_aura_online : R.drawable.graphics_aura_offline);
            }

            if (!checked) {
                CallController.getInstance().logout("nameXXX");
            }
        };

        //  DnD Chat on/off
        mDndChatListener = (compoundButton, checked) -> {
            // Turning chat on starts the service when calls are off, and otherwise logs in
            // directly through the running service's controller. Turning chat off disconnects and
            // stops the service only if calls do not still need it.
            Log.d(TAG, "onCheckedChanged: " + checked);
            UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();
            if (checked) {
                if (!userDataRepository.getCallsEnabled()) {
                    Log.d(TAG, "mDndChatListener: startService()");
                    ListenerService.start(MainActivity.this);
                } else {
                    if (ChatNewController.getInstance() != null && userDataRepository.isLogged() && !userDataRepository.getQuitClicked()) {
                        ChatNewController.getInstance().connectAndLogin();
                    }
                }
            } else {
                if (ChatNewController.getInstance() != null) {
                    ChatNewController.getInstance().disconnect();
                }
                if (!userDataRepository.getCallsEnabled()) {
                    Log.d(TAG, "mDndChatListener: stopService()");
                    stopService(new Intent(MainActivity.this, ListenerService.class));
                }
            }

            // During quit the chat flag is not written, so a quit does not store chat as disabled
            // for the next start.
            if (!mQuitClicked) {
                userDataRepository.setChatEnabled(checked);
            }
        };

        // Spinner dialog used by the quit flow; setCanceledOnTouchOutside(false) keeps an outside
        // tap from dismissing it while the app closes.
        mProgressDialog = new ProgressDialog(MainActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Tapping either the header picture area or the name opens the profile through the same
        // permission check.
        mProfileWrapper.setOnClickListener(view -> openProfile());
        mUserTextView.setOnClickListener(view -> openProfile());
    }

    /**
     * Checks, on an IO thread, whether the user may edit the profile, while a progress dialog is
     * shown. When allowed, it closes the drawer and opens ProfileActivity for a result handled in
     * onActivityResult. A refusal or an error shows an error snackbar instead.
     */
    private void openProfile() {
        // A second tap during the check is ignored, so only one dialog and one request exist at a
        // time.
        if (isCheckingSettingPermission) {
            return;
        }
        isCheckingSettingPermission = true;

        // A fresh dialog replaces the field's instance, so doFinally dismisses this one.
        mProgressDialog = new ProgressDialog(MainActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        MainActivity activity = MainActivity.this;
        // Added to compositeDisposable so that onStop cancels it; doFinally also runs on disposal,
        // which resets the guard and dismisses the dialog.
        compositeDisposable.add(userManager
                .isPermissionGranted(10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    isCheckingSettingPermission = false;
                    mProgressDialog.dismiss();
                })
                .subscribe(
                        grantWriteProfile -> {
                            // grantWriteProfile is the result of isPermissionGranted with argument
                            // 10; the screen opens only when it is true.
                            if (grantWriteProfile) {
                                mDrawerLayout.closeDrawer(Gravity.START);
                                activity.startActivityForResult(
                                        new Intent(activity, ProfileActivity.class),
                                        PROFILE_REQUEST_CODE);
                            } else {
                                ExtensionsKt.snack(
                                        activity,
                                        R.string.permission_settings_not_available,
                                        R.color.snackbar_color_error,
                                        0,
                                        null);
                            }
                        },
                        error -> {
                            // Any error, including a failed connection, is reported as missing
                            // internet.
                            Timber.e(error);
                            ExtensionsKt.snack(
                                    activity,
                                    R.string.login_no_internet,
                                    R.color.snackbar_color_error,
                                    0,
                                    null);
                        }));
    }

    /**
     * Does nothing without a "receiver_jaber" extra. An id containing "chatrooms" opens a group
     * chat with the inviter's id and name; any other id opens a one-to-one chat with the member
     * name.
     */
    private void startChatActivity(Intent intent) {
        String jabber = intent.getStringExtra("receiver_jaber");
        String chatMemberName = intent.getStringExtra("chat_member_name");
        if (StringUtils.isNotEmpty(jabber)) {
            if (!jabber.contains("chatrooms")) {
                ChatActivity.startChatActivity(this, jabber, chatMemberName);
            } else {
                ChatActivity.startGroupChatActivity(this, jabber, intent.getStringExtra("inviter_jabber"), intent.getStringExtra("inviter_name"), false);
            }
        }
    }

    /**
     * Set the title of the toolbar.
     */
    public void setToolbarTitle(String title) {
        Log.d(TAG, "setToolbarTitle");
        mTvToolbarLabel.setText(title);
    }

    /**
     * Hide all the buttons + content on the toolbar.
     */
    private void hideToolbarBtns() {
        Log.d(TAG, "hideToolbarBtns");
        mIvFilterBtn.setVisibility(View.GONE);
        mIvFilterCall.setVisibility(View.GONE);
        mSvToolbarSearch.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the add button
     */
    private void showAddButtonToolbar() {
        Log.d(TAG, "showAddButtonToolbar");
        mIvFilterBtn.setVisibility(View.GONE);
        mIvFilterCall.setVisibility(View.GONE);
        mSvToolbarSearch.setVisibility(View.INVISIBLE);
    }

    /**
     * Restore all the buttons with content on the toolbar.
     */
    private void restoreDefaultToolbar() {
        Log.d(TAG, "restoreDefaultToolbar");
        mIvFilterBtn.setVisibility(View.VISIBLE);
        mIvFilterCall.setVisibility(View.GONE);
        mSvToolbarSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the search button on the toolbar.
     */
    private void showToolbarBtnsOnlySearch() {
        Log.d(TAG, "showToolbarBtnsOnlySearch");
        mIvFilterBtn.setVisibility(View.GONE);
        mIvFilterCall.setVisibility(View.GONE);
        mSvToolbarSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Update the notifier values for the drawer journal button.
     */
    public void recalculateDrawerNotifications() {
        Log.d(TAG, "recalculateDrawerNotifications");
        // Sums the numeric badges of journal tabs 1, 2 and 4 and writes the total into the first
        // drawer item's badge. Example: badges "2", "" and "5" give 2 + 0 + 5 = 7, which is shown;
        // a total of 0 hides the badge.
        if (mNavigationView != null) {
            Menu menu = mNavigationView.getMenu();
            if (menu != null) {
                int counter = 0;
                Fragment currentFragment;
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                // Counts are read only while the journal is on screen; any other screen leaves the
                // counter at 0, which hides the badge.
                if (currentFragment != null && currentFragment instanceof JournalFragment) {
                    JournalFragment nestedFragment = (JournalFragment) currentFragment;
                    if (nestedFragment.mTabLayout != null) {
                        counter += getCountForPosition(nestedFragment.mTabLayout, 1);
                        counter += getCountForPosition(nestedFragment.mTabLayout, 2);
                        counter += getCountForPosition(nestedFragment.mTabLayout, 4);
                    }
                }

                // The badge is the first child of the item's action view, which is expected to be
                // a RelativeLayout holding a TextView.
                View actionView = menu.getItem(0).getActionView();
                if (null != actionView) {
                    TextView view = (TextView) ((RelativeLayout) actionView).getChildAt(0);
                    if (counter == 0) {
                        view.setText(String.valueOf(0));
                        view.setVisibility(View.GONE);
                    } else {
                        view.setText(String.valueOf(counter));
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private int getCountForPosition(TabLayout tabLayout, int position) {
        // Returns the badge number shown on the tab at this position; a missing tab, custom view
        // or text view, or text that is not a number, counts as 0.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = (TextView) customView.findViewById(R.id.textView);
                if (textView != null) {
                    try {
                        return Integer.parseInt(textView.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Close the search view by clearing the query and close the keyboard.
     */
    public void closeSearchView() {
        Log.d(TAG, "closeSearchView");
        // Submitting the empty query runs onQueryTextSubmit with "", which passes its length check
        // and resets the contacts or journal list; iconifying then collapses the view.
        mSvToolbarSearch.setQuery("", true);
        mSvToolbarSearch.setIconified(true);
    }

    /**
     * Open the search view and the keyboard -> focus setting.
     */
    public void openSearchView() {
        Log.d(TAG, "openSearchView");
        // Hides the title and drawer indicator before expanding, so the search field has the
        // toolbar; requestFocus brings up the keyboard.
        mTvToolbarLabel.setVisibility(View.INVISIBLE);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mSvToolbarSearch.setIconified(false);
        mSvToolbarSearch.requestFocus();
    }

    /**
     * Called for each sip_timeout broadcast. It unchecks the call switch without running its
     * listener and counts the timeout. Timeouts one to nine are silent; the tenth opens a
     * connection-problem dialog, if none is open, and resets the count.
     */
    public void showAlertDialog() {

        Log.d(TAG, "showAlertDialog: ");
        // Detaching first keeps setChecked(false) from stopping the service or storing the calls
        // flag as off.
        mDnDCallSwitch.setOnCheckedChangeListener(null);
        mDnDCallSwitch.setChecked(false);
        mDnDCallSwitch.setOnCheckedChangeListener(mDndCallListener);

        connectionProblemCnt++;
        // The dialog flag prevents stacking: while one is open, a count of 10 does not open
        // another, and the OK button clears the flag.
        if (!isConnectionProblemDialogOn && connectionProblemCnt == 10) {
            connectionProblemCnt = 0;
            isConnectionProblemDialogOn = true;
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
            alertDialog.setTitle(getResources().getString(R.string.connection_problem));
            alertDialog.setMessage(getResources().getString(R.string.unable_to_register_sip));
            alertDialog.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                isConnectionProblemDialogOn = false;
                dialog.dismiss();
            });
            alertDialog.create().show();
        }
    }
}
