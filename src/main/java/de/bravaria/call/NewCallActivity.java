/*
 * Runs the full-screen VoIP call UI. handleAction starts an outgoing, incoming, callback or
 * quick-dial call from the launching intent, and the buttons start conference, consultation,
 * transfer, mute, speaker and hang-up actions. UCI requests go out on short-lived worker threads
 * through CommunicationController. CallController pushes UCI call, conference and SIP state events
 * back through the UciCallsObserver callbacks, which are moved to the UI thread and dispatched by
 * call state. During a consultation the slots doomConnectedCall and doomParkedCall track the
 * active and the held call, and their arbitrage fields decide which event each slot consumes.
 * Audio settings are captured in onCreate and restored in onDestroy, which also ends the call; GSM
 * call callbacks hold and later resume VoIP calls, and a proximity wake lock or sensor fallback
 * blanks the screen.
 */
package de.bravaria.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.bravaria.R;
import de.bravaria.api.contacts.ContactsManager;
import de.bravaria.api.contacts.model.ContactList;
import de.bravaria.config.Log;
import de.bravaria.contacts.models.FunctionKeyModel;
import de.bravaria.contacts.models.LocalContactModel;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;
import de.bravaria.journal.JournalSyncService;
import de.bravaria.numpad.NumpadFragment;
import de.bravaria.numpad.NumpadFragmentModal;
import de.bravaria.pjsip_utils.PjSipCall;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.BluetoothUtils;
import de.bravaria.utils.NotificationHelper;
import de.bravaria.utils.StorageManager;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;
import de.bravaria.utils.ViewUtils;
import de.bravaria.utils.extensions.ExtensionsKt;
import de.bravaria.utils.log.FileLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import timber.log.Timber;

/**
 * The activity is its own listener for button clicks and touches, CallController call events,
 * contact picks, GSM call state, the proximity sensor and dialog dismissal.
 */
public class NewCallActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, CallController.UciCallsObserver, ContactCallback, GsmPhoneStateListener.GsmPhoneStateCallback,
        SensorEventListener, DialogInterface.OnDismissListener {

    /**
     * Intent extras read by handleAction: the number and jabber id for outgoing and callback
     * calls, the function key id for quick dial, and EXTRA_ACTION holding one of the ACTION_
     * values below.
     */
    public static final String EXTRA_NUMBER = "extra_number";
    public static final String EXTRA_JABBER_ID = "extra_jabber_id";
    public static final String EXTRA_FUNCTION_KEY_ID = "extra_function_key_id";
    public static final String EXTRA_ACTION = "extra_action";
    private static final String TAG = "NewCallActivity";
    private static final String FRAGMENT_TAG = "Contact";
    /**
     * Action codes handed to CallContactsFragment.newInstance and returned as the action argument
     * of contactSelected, which maps them to conference, transfer or consultation.
     */
    private static final int CLICK_CONFERENCE = 10;
    private static final int CLICK_TRANSFER = 11;
    private static final int CLICK_INQUIRY = 12;
    /**
     * One id is shared by show, update and cancel, so each updateNotification replaces the single
     * ongoing notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 102;
    /**
     * Passed to Vibrator.vibrate with repeat index 0: no delay, vibrate 1000 ms, pause 1000 ms,
     * then the pattern restarts until stopRingtoneAndVibration cancels it.
     */
    private static final long[] VIBRATOR_PATTERN = {
            0, 1000, 1000
    };
    /**
     * Sentinel meaning no interruption filter has been captured;
     * restoreInterruptionFilterIfPossible does nothing while interruptionFilterBeforeCall still
     * holds it.
     */
    private static final int INTERRUPTION_FILTER_NOT_SET_VALUE = Integer.MIN_VALUE;
    /**
     * Values of EXTRA_ACTION. ACTION_UNDEFINED is the default when the extra is missing;
     * handleAction then starts no call but still takes the wake lock and Bluetooth SCO.
     */
    public static final int ACTION_UNDEFINED = -1;
    public static final int ACTION_OUTGOING_CALL = 1;
    public static final int ACTION_INCOMING_CALL = 2;
    public static final int ACTION_CALL_BACK_OUTGOING_CALL = 3;
    public static final int ACTION_QUICK_DIAL = 4;

    /**
     * Milliseconds toggleInquiryCall waits after starting the resume request before it sends the
     * hold for the other call.
     */
    private static final int UCI_STACK_DELAY = 400;
    /**
     * Public static flags describing this screen's call mode; resetStaticState clears the first
     * four in onDestroy, and restoreAudioState clears sIsCallParked.
     */
    public static boolean sIsActivityActive;
    public static boolean sConferenceActivated;
    public static boolean sInquiryStarted = false;
    public static boolean sDidStartGSMCall = false;
    public static boolean sIsCallParked = false;
    private ImageView mMultiAvatarFirst;
    private TextView mTextMultiLabelFirst;
    private TextView mTextMultiNameFirst;
    private ImageView mMultiAvatarSecond;
    private TextView mTextMultiLabelSecond;
    private TextView mTextMultiNameSecond;
    private ViewSwitcher mMultiCallSwitch;
    private MediaPlayer mRingTone;
    private Vibrator mVibrator;
    private BroadcastReceiver mScreenOffReceiver;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;
    private AudioManager mAudioManager;
    private SensorManager mSensorManager;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private Sensor mProximity;
    private ImageView mButtonMute;
    private ImageView mButtonNumpad;
    private ImageView mButtonLoudspeaker;
    private ImageView mButtonConference;
    private ImageView mButtonInquiry;
    private ImageView mButtonTransfer;
    private ImageView mButtonAccept;
    private ImageView mButtonRejectEnd;
    private ImageView mButtonRejectMiddle;
    private ImageView mImageAvatar;
    private TextView mTextNameNumber;
    private Chronometer mChronometer;
    private FrameLayout mFragmentHolder;
    private Call mConnectedCall;
    /**
     * Set once the conference join has been sent or taken over; while sConferenceActivated is true
     * and this is false, onCallStateHangup and onCallStateConnected treat the conference as still
     * being set up.
     */
    private boolean mConferenceCreated;
    /**
     * Called number of the conference's second member, taken from its RINGBACK event and cleared
     * when that member hangs up.
     */
    private String mSecondConferenceMemberNumber;
    private String mParkedCallerNumber;
    /**
     * First and second distinct call ids seen in CONNECTED events outside a conference; both are
     * cleared once a conference is active.
     */
    private String mFirstCallId;
    private String mSecondCallId;
    /**
     * Makes the display refresh only on the first blind-transfer CONNECTED event; hangupCall
     * clears it.
     */
    private boolean mBlindTransfer;
    /**
     * Audio state captured in initialiseVariables before anything is changed, so restoreAudioState
     * can put it back in onDestroy.
     */
    private boolean wasSpeakerPhoneOnBeforeCall;
    private boolean wasMicrophoneMutedBeforeCall;
    private int ringerModeBeforeCall;
    private int audioManagerModeBeforeCall;
    /**
     * While set, updateImageAndText and setName leave the main name and avatar alone;
     * updateMainCallerNameAndAvatar clears both flags to force a refresh.
     */
    private boolean mNameUpdated;
    private boolean mAvatarUpdated;
    /**
     * Counts departures in a conference: the first member to leave sets it, and a second departure
     * while it is set ends the whole call.
     */
    private boolean mConferenceOneLeft;
    /**
     * Holds the latest SIP invitation state and status code; as a BehaviorSubject it replays the
     * current value to the subscription in onCreate and serves it to shouldAcceptConnectedState
     * through getValue.
     */
    private BehaviorSubject<SipCallState> sipCallStateSubject = BehaviorSubject.create();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Latest Call object per call id for every call seen that is not hung up, maintained by
     * onNewCallEvent; getParkedCall searches it for a PARKED call and resetInquiry empties it.
     */
    private HashMap<String, Call> mParkedCalls = new HashMap<>();

    /**
     * True between onGsmCallAccepted and onGsmCallStopped; a VoIP call that connects in that
     * window is put on hold at once.
     */
    private boolean isInGsmCall = false;
    private GsmPhoneStateListener mGsmPhoneStateListener = new GsmPhoneStateListener(this);
    /**
     * Ids of VoIP calls this screen held for a GSM call; resumeAllCalls prefers to resume just
     * these and then clears the set.
     */
    private Set<String> mActiveCallsBeforeGsmCall;

    /**
     * Which row is the active call during a consultation: 0 is the first row, 1 the second row
     * with the consultation partner, which is also the starting value.
     */
    private int mInquiryPosition = 1;

    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);
    /**
     * Set when a GSM call ends; the next CONNECTED event unsilences the VoIP call once, via
     * compareAndSet.
     */
    private AtomicBoolean stopSilentModeOnNextConnect = new AtomicBoolean(false);
    /**
     * True from an incoming-call launch until acceptCall, keeping acquireWakeLockIfNeeded from
     * taking the proximity wake lock while the phone rings.
     */
    private boolean mIsIncomingCall = false;
    /**
     * Number picked for a conference or consultation; conference HANGUP events are matched against
     * it to decide which row goes offline.
     */
    String mSecondParticipantNumber = null;
    /**
     * Interruption filter saved by setRingerMode before silencing for a GSM call.
     */
    private int interruptionFilterBeforeCall = INTERRUPTION_FILTER_NOT_SET_VALUE;
    /**
     * Records that this screen started Bluetooth SCO, so an SCO disconnect ends the call and the
     * end of a GSM call restarts SCO.
     */
    private boolean didStartSco = false;
    /**
     * Set around GSM calls so the SCO disconnect they cause is swallowed once instead of hanging
     * up; cleared when SCO reconnects or a call connects.
     */
    private boolean ignoreNextSCOChange = false;
    /**
     * Updated in onCreate; when false, onResume and onPause register the proximity sensor and
     * onSensorChanged swaps screen wake locks by hand.
     */
    private boolean isProximityWakeLockSupported = true;
    boolean mIsInInquiry = false;
    private ContactsManager contactsManager;
    private CurrentCallType currentCallType;

    /**
     * Event arbitrage slots: doomConnectedCall follows the active call, doomParkedCall the held
     * call during a consultation. An unsettled slot takes the first event its arbitrage fields
     * mark EXPECTED, and both slots are dropped when a conference connects.
     */
    private DoomCall doomConnectedCall = null;
    private DoomCall doomParkedCall = null;


    /**
     * Receives the app's own "MediaButtonEvent" broadcast registered in onStart; a headset button
     * press accepts a ringing call.
     */
    private BroadcastReceiver mediaButtonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            Log.e("KeyEvent", event.toString());

            // Only key-down is acted on, so one press with its down and up events accepts once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                acceptCall();
            }
        }
    };


    /**
     * Tracks Bluetooth SCO audio state; losing a connected SCO link that this screen started ends
     * the call.
     */
    private BroadcastReceiver scoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            int previousState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);

            Log.e("State " + state, "PreviousState " + previousState);

            // Routing switches to SCO once the link is up, and a pending ignore is cleared because
            // the link is back.
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                Log.e(TAG, "SCO Active");
                mAudioManager.setBluetoothScoOn(true);
                ignoreNextSCOChange = false;
            }

            // Only a change from connected to disconnected counts; other transitions, such as
            // connecting to disconnected, do nothing.
            if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && previousState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                Log.e(TAG, "SCO Disconnected");

                // The one disconnect expected around a GSM call is consumed here; a later one is
                // handled normally.
                if (ignoreNextSCOChange) {
                    ignoreNextSCOChange = false;
                    return;
                }

                // Example: with a headset connected at call start didStartSco is true, so
                // switching the headset off hangs up; without one the flag stays false and nothing
                // happens.
                if (didStartSco) {
                    hangupCall(true);
                }
            }
        }
    };

    /**
     * True until the first CONNECTED event is accepted; until then shouldAcceptConnectedState
     * cross-checks the UCI event against SIP state.
     */
    private AtomicBoolean firstConnect = new AtomicBoolean(true);
    /**
     * Tracks which ViewSwitcher page is shown; compareAndSet in showMultiCallParticipants and
     * goBackToOneCallMemberUi keeps repeated calls from flipping the page twice.
     */
    private AtomicBoolean mShowingOneCallParticipant = new AtomicBoolean(true);

    /**
     * Keeps mParkedCalls in step with UCI events: an event equal to the stored Call is ignored,
     * HANGUP removes the id, and any other state stores the new Call.
     */
    private void onNewCallEvent(Call call) {
        if (!Objects.equals(call, mParkedCalls.get(call.getId()))) {
            if (call.getState().equals(CallState.HANGUP)) {
                mParkedCalls.remove(call.getId());
            } else {
                mParkedCalls.put(call.getId(), call);
            }
        }
    }

    /**
     * Holds one UCI call from a worker thread; failures go to UciUtils and are not reported back
     * to the caller.
     */
    private void putCallOnHold(String callId) {
        new Thread(() -> {
            try {
                CommunicationController.getInstance().getRequests(UciCallRequests.class).hold(callId);
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Order matters: the notification builder and views must exist before handleAction uses them,
     * the audio state is snapshotted before the mode changes, and the CallController callback is
     * registered before handleAction starts a call so that call's events reach this screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        sIsActivityActive = true;
        // Starts GSM call state callbacks; removePhoneStateListener stops them in onDestroy.
        registerPhoneStateListener();
        contactsManager = ContactsManager.INSTANCE;

        setContentView(R.layout.new_call_activity);
        showCallInProgressNotification();

        initialiseViews();
        initialiseVariables();
        CallController.getInstance().setUciCallCallback(this);
        handleAction(getIntent());
        try {
            // Seeds the subject with CallController's current SIP state so the subscription below
            // and shouldAcceptConnectedState have a value; a failure here is only printed.
            this.sipCallStateSubject.onNext(CallController.getInstance().getCallState());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be known before onResume, which reads it to decide whether to fall back to the raw
        // proximity sensor.
        isProximityWakeLockSupported = mPowerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK);

        mCompositeDisposable.add(sipCallStateSubject.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(sipCallState -> FileLogger.d("Received SIP Call State: " + sipCallState.toString()))
                .subscribe(sipCallState -> {
                    // The accept button shows only for a ringing SIP invitation: status 180
                    // Ringing with state INCOMING or EARLY. Any other pair, such as 200 OK once
                    // connected, hides it and leaves only the centered reject button.
                    if (sipCallState.getStatusCode() == pjsip_status_code.PJSIP_SC_RINGING &&
                            (sipCallState.getInvitationState() == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || sipCallState.getInvitationState() == pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {

                        showAcceptCallButton();

                    } else {
                        hideAcceptCallButton();
                    }
                }, Timber::e));
    }


    /**
     * Single-call layout: accept and the side reject button hidden, the centered reject button
     * shown.
     */
    private void hideAcceptCallButton() {
        mButtonAccept.setVisibility(View.INVISIBLE);
        mButtonRejectEnd.setVisibility(View.INVISIBLE);
        mButtonRejectMiddle.setVisibility(View.VISIBLE);

    }

    /**
     * Ringing layout: accept and the side reject button shown, the centered reject button hidden.
     */
    private void showAcceptCallButton() {
        mButtonAccept.setVisibility(View.VISIBLE);
        mButtonRejectEnd.setVisibility(View.VISIBLE);
        mButtonRejectMiddle.setVisibility(View.INVISIBLE);

    }


    /**
     * The sensor is only needed when the proximity wake lock is unsupported, and it is listened to
     * only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");


        if (!isProximityWakeLockSupported) {
            Log.d(TAG, "Registered sensor listener");
            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Mirrors onResume so the sensor listener is not left registered in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        if (!isProximityWakeLockSupported) {
            Log.d(TAG, "Unregistered sensor listener");
            mSensorManager.unregisterListener(this, mProximity);
        }
    }

    /**
     * Takes the wake lock and registers the SCO and media-button receivers; these are unregistered
     * in removePhoneStateListener from onDestroy, not in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        acquireWakeLockIfNeeded();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(scoReceiver, intentFilter);

        IntentFilter mediaButtonfilter = new IntentFilter();
        mediaButtonfilter.addAction("MediaButtonEvent");
        registerReceiver(mediaButtonReceiver, mediaButtonfilter);
        // Registers VoIPMediaButtonReceiver as the receiver of MEDIA_BUTTON intents for the
        // duration of the call.
        mAudioManager.registerMediaButtonEventReceiver(new ComponentName(this, VoIPMediaButtonReceiver.class));

        Log.d(TAG, "onStart");
    }

    /**
     * Takes a proximity screen-off wake lock unless one is already held or an incoming call is
     * still ringing. Not reference-counted, so one release frees it however often acquire ran.
     * Devices without this lock level take no lock here and use the sensor path.
     */
    @SuppressLint("WakelockTimeout")
    private synchronized void acquireWakeLockIfNeeded() {
        if ((mWakeLock != null && mWakeLock.isHeld()) || mIsIncomingCall) {
            return;
        }

        if (isProximityWakeLockSupported) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "bravaria:tag");
            mWakeLock.setReferenceCounted(false);
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }


    /**
     * Releases the wake lock when the screen leaves view; onStart takes it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");

        releaseWakeLockIfNeeded();
    }

    /**
     * Stops GSM state callbacks and also unregisters the receivers and the media button component
     * registered in onStart; called from onDestroy.
     */
    private void removePhoneStateListener() {

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        telephonyManager.listen(mGsmPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        unregisterReceiver(scoReceiver);
        unregisterReceiver(mediaButtonReceiver);
        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, VoIPMediaButtonReceiver.class));
    }

    private void registerPhoneStateListener() {

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        telephonyManager.listen(mGsmPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Releases and forgets the wake lock; a lock that is no longer held is just dropped, so a
     * second call does nothing.
     */
    private synchronized void releaseWakeLockIfNeeded() {
        if (mWakeLock == null) {
            return;
        }

        if (!mWakeLock.isHeld()) {
            mWakeLock = null;
            return;
        }

        Log.d(TAG, "realising wake lock");

        mWakeLock.release();
        mWakeLock = null;
    }

    /**
     * Teardown order: subscriptions and listeners are detached first, then audio, interruption
     * filter and notification are restored, the UCI callback is cleared so no further events
     * arrive, and the static flags are reset before the final hangup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
        Log.d(TAG, "onDestroy");

        removePhoneStateListener();

        restoreAudioState();
        restoreInterruptionFilterIfPossible();
        hideCallInProgressNotification();
        mRingTone.release();
        CallController.getInstance().setUciCallCallback(null);
        resetStaticState();
        // Because resetStaticState has just cleared sConferenceActivated, this hangup goes through
        // CallController first and falls back to hanging up every UCI call.
        hangupCall(true);
    }

    /**
     * Puts back the filter saved by setRingerMode on Android M and later, only if one was saved
     * and notification policy access is still granted.
     */
    @SuppressLint("WrongConstant")
    private void restoreInterruptionFilterIfPossible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (interruptionFilterBeforeCall != INTERRUPTION_FILTER_NOT_SET_VALUE && notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                notificationManager.setInterruptionFilter(interruptionFilterBeforeCall);
            }
        }
    }

    /**
     * Clears the public static mode flags so the next call screen starts fresh; sIsCallParked is
     * cleared by restoreAudioState instead.
     */
    private void resetStaticState() {
        sIsActivityActive = false;
        sConferenceActivated = false;
        sInquiryStarted = false;
        sDidStartGSMCall = false;
    }

    /**
     * Restores the snapshot from initialiseVariables; the ringer mode is set without touching the
     * interruption filter, and SCO is stopped if a headset is connected.
     */
    private void restoreAudioState() {
        mAudioManager.setSpeakerphoneOn(wasSpeakerPhoneOnBeforeCall);
        mAudioManager.setMicrophoneMute(wasMicrophoneMutedBeforeCall);
        // setMode can throw SecurityException; the mode is then left as it is.
        try {
            mAudioManager.setMode(audioManagerModeBeforeCall);
        } catch (SecurityException ignored) {
        }
        setRingerMode(ringerModeBeforeCall, false);
        stopBluetoothSco();
        sIsCallParked = false;
    }


    /**
     * Both reject buttons share onHangUp; consultation and transfer open the contact picker with
     * the matching CLICK_ code, while conference may merge a held call instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCallAccept:
                acceptCall();
                break;
            case R.id.ivCallLoudspeaker:
                toggleLoudspeaker();
                break;
            case R.id.ivCallMute:
                toggleMute();
                break;
            case R.id.ivCallNumPad:
                showNumpad();
                break;
            case R.id.ivCallConference:
                onMakeConferenceCall();
                break;
            case R.id.ivCallInquiry:
                showContactsFragment(CLICK_INQUIRY);
                break;
            case R.id.ivCallTransfer:
                showContactsFragment(CLICK_TRANSFER);
                break;
            case R.id.ivCallRejectMiddle:
            case R.id.ivCallRejectEnd:
                onHangUp();
                break;
        }
    }

    /**
     * Puts the screen into conference mode without sending any request and disables conference,
     * consultation and transfer. With a held call recorded both rows are shown connected;
     * otherwise one member is counted as gone, so the next member HANGUP ends the call.
     */
    public void activateConferenceFromDtmf() {
        updateNotification(getString(R.string.conference));
        sConferenceActivated = true;
        mConferenceCreated = true;
        enableDisableActions(false, R.id.ivCallConference, R.id.ivCallInquiry, R.id.ivCallTransfer);

        if (isCallParked()) {
            sIsCallParked = false;
            mConferenceOneLeft = false;
            mTextMultiLabelFirst.setText(R.string.connected);
            mTextMultiNameFirst.setAlpha(1.0f);
            mTextMultiLabelFirst.setAlpha(1.0f);
            mMultiAvatarFirst.setAlpha(1.0f);

            mTextMultiLabelSecond.setText(R.string.connected);
            mTextMultiNameSecond.setAlpha(1.0f);
            mTextMultiLabelSecond.setAlpha(1.0f);
            mMultiAvatarSecond.setAlpha(1.0f);
        } else {
            mConferenceOneLeft = true;
        }
    }

    /**
     * In a consultation all calls end together; otherwise a conference hangs up every call, and a
     * single call also releases the UCI call because releaseUciCall is true only outside a
     * conference.
     */
    private void onHangUp() {
        Log.e(TAG, "onHangUp() called");
        if (sIsCallParked) {
            abortAllParkedCalls();
        } else {
            hangupCall(!sConferenceActivated, "Button click");
        }
    }

    /**
     * mIsIncomingCall is cleared first so the wake lock request at the end is no longer blocked;
     * audio mode and SCO are set up before CallController answers.
     */
    private void acceptCall() {
        mIsIncomingCall = false;
        configureDeviceForCall();
        startBluetoothSco();
        CallController.getInstance().answerCall();
        acquireWakeLockIfNeeded();
    }

    /**
     * SecurityException from setMode is ignored, leaving the current mode.
     */
    private void configureDeviceForCall() {
        try {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (SecurityException ignored) {
        }
    }

    /**
     * During a consultation the two existing calls are merged; otherwise a contact is picked as
     * the new conference member.
     */
    public void onMakeConferenceCall() {
        if (sIsCallParked) {
            addParkedCallToConference();
        } else {
            showContactsFragment(CLICK_CONFERENCE);
        }
    }

    /**
     * Switches the two-row UI to conference and shows both rows connected. During a consultation
     * CallController's current UCI call is transferred into the conference by the
     * consultation-call request; otherwise continueWithConference joins every listed call.
     */
    private void addParkedCallToConference() {
        updateNotification(getString(R.string.conference));
        sConferenceActivated = true;
        sIsCallParked = false;
        mConferenceOneLeft = false;
        mConferenceCreated = true;

        enableDisableActions(false, R.id.ivCallConference, R.id.ivCallInquiry, R.id.ivCallTransfer);

        mTextMultiLabelFirst.setText(R.string.connected);
        mTextMultiNameFirst.setAlpha(1.0f);
        mTextMultiLabelFirst.setAlpha(1.0f);
        mMultiAvatarFirst.setAlpha(1.0f);

        mTextMultiLabelSecond.setText(R.string.connected);
        mTextMultiNameSecond.setAlpha(1.0f);
        mTextMultiLabelSecond.setAlpha(1.0f);
        mMultiAvatarSecond.setAlpha(1.0f);

        if (mIsInInquiry) {
            new Thread(() -> {
                try {
                    UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                    Call call = CallController.getInstance().getUciCall();

                    if (call != null) {
                        callRequests.transferToConferenceConsultationCall(call.getId());
                    }
                } catch (UciException e) {
                    UciUtils.handleUCIException(e, TAG);
                }
            }).start();
        } else {
            continueWithConference();
        }
    }


    /**
     * Volume keys are consumed here: ringing stops first, which switches the volume stream to
     * voice call, so adjustVolume changes call volume even while ringing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if one of the volume keys is used

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            stopRingtoneAndVibration();
            adjustVolume(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the key to a step of -1 or +1 and shows the system volume panel.
     */
    private void adjustVolume(int keyCode) {
        int volume;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volume = -1;
        } else {
            volume = 1;
        }
        mAudioManager.adjustStreamVolume(getVolumeControlStream(), volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Only animates the press; returning false lets the click listener still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.animateImageViewClick(v, event);
        return false;
    }

    /**
     * The fragment container's visibility is the only record of whether the contact picker is
     * open.
     */
    private boolean isShowingContactsFragment() {
        return mFragmentHolder.getVisibility() == View.VISIBLE;
    }

    /**
     * Back closes the contact picker and retakes the wake lock it released; otherwise a dialog
     * asks before hanging up.
     */
    @Override
    public void onBackPressed() {
        if (isShowingContactsFragment()) {
            hideContactsFragment();
            acquireWakeLockIfNeeded();
        } else {
            createBackHangupDialog();
        }
    }

    /**
     * UCI events are handled on the UI thread because their handlers update views.
     */
    @Override
    public void notifyUCICall(Call call) {
        runOnUiThread(() -> handleUCICallEvent(call));
    }

    @Override
    public void notifyConferenceCall(ConferenceCall call) {
        runOnUiThread(() -> handleUCIConferenceCallEvent(call));
    }

    /**
     * SIP state callback; a disconnected SIP call triggers the remaining-calls check, and errors
     * reading CallInfo are printed and dropped.
     */
    @Override
    public void notifyCallState(PjSipCall call) {
        try {
            if (call.getInfo().getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                runOnUiThread(() -> {
                    hangUpIfNoCallsRemaining();
                });
            }

            // The invitation state and last status code are published to sipCallStateSubject,
            // feeding the accept button subscription and shouldAcceptConnectedState.
            CallInfo callInfo = call.getInfo();
            if (callInfo.getState() != pjsip_inv_state.PJSIP_INV_STATE_NULL || callInfo.getState() != pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
                this.sipCallStateSubject.onNext(new SipCallState(callInfo.getState(), callInfo.getLastStatusCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the active call in a consultation when a row is tapped: 0 is the first row, 1 the
     * second, and tapping the active row does nothing. Row listeners are removed until
     * onCallStateConnected restores them, so taps during the switch are ignored.
     */
    private void toggleInquiryCall(int callToConenct) {
        if (callToConenct == mInquiryPosition) {
            return;
        }

        removeListenersOnMultiParticipants();

        mInquiryPosition = callToConenct;

        // After the swap the connected slot waits only for CONNECTED and the parked slot only for
        // PARKED, so other events for these calls are not consumed by the slots.
        doomConnectedCall.swap(doomParkedCall);

        doomConnectedCall.connectedArbitrage = EDoomEventArbitrage.EXPECTED;
        doomConnectedCall.hangUpArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.outgoingArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.incomingArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.parkArbitrage = EDoomEventArbitrage.NONE;

        doomParkedCall.parkArbitrage = EDoomEventArbitrage.EXPECTED;
        doomParkedCall.hangUpArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.outgoingArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.incomingArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.connectedArbitrage = EDoomEventArbitrage.NONE;

        // The resume goes out at once, and the resumed call becomes CallController's current call
        // without a callback.
        new Thread(() -> {
            try {
                UciCallRequests callRequest = CommunicationController.getInstance().getRequests(UciCallRequests.class);
                Call resumeCall = doomConnectedCall.call;
                if (resumeCall != null) {
                    callRequest.resume(resumeCall.getId(), userDataRepositoryLazy.getValue().getUsernameSip());
                    CallController.getInstance().setUciCallWithoutCallBack(resumeCall);
                    Log.e(TAG, "TRYING TO RESUME CALL: " + resumeCall.getId());
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();

        // Captured now so the delayed hold targets this call even if the slots change within the
        // delay.
        Call callToHold = doomParkedCall.call;
        // The Handler posts to the current UI looper; after UCI_STACK_DELAY, 400 ms, a worker
        // thread sends the hold.
        new android.os.Handler().postDelayed(() -> new Thread(() -> {

            try {
                UciCallRequests callRequest = CommunicationController.getInstance().getRequests(UciCallRequests.class);
                Call call = callToHold;
                if (call != null) {
                    callRequest.hold(call.getId());
                    Log.e(TAG, "TRYING TO HOLD CALL: " + call.getId());
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start(), UCI_STACK_DELAY);

        // Merge, transfer and a further consultation stay disabled while two calls exist.
        enableDisableActions(false, R.id.ivCallConference, R.id.ivCallTransfer, R.id.ivCallInquiry);
    }

    /**
     * Ends the screen when the UCI stack has no live call left. Example: ids a and b with a in
     * HANGUP and b CONNECTED returns early; both in HANGUP, or an empty list, hang up, but only
     * outside a consultation or conference. Calls whose state comes back null do not count as
     * live.
     */
    private void hangUpIfNoCallsRemaining() {

        new Thread(() -> {
            try {
                UciCallRequests callRequest = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                List<String> ids = callRequest.getCallIds();
                for (String id : ids) {
                    Call callState = callRequest.getCallState(id);
                    if (callState != null && callState.getState() != CallState.HANGUP) {
                        return;
                    }
                }
                if ((!sIsCallParked && !sConferenceActivated)) {
                    hangupCall(false, "No Calls remaining");
                }

            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }


    /**
     * Starts the call the intent asks for and prepares doomConnectedCall to take that call's first
     * OUTGOING or INCOMING event; quick dial and undefined actions leave the slot null.
     */
    private void handleAction(Intent intent) {
        int action = intent.getIntExtra(EXTRA_ACTION, ACTION_UNDEFINED);

        Log.e(TAG, "handleAction: " + action);

        // Decides whether acquireWakeLockIfNeeded holds off until acceptCall.
        mIsIncomingCall = action == ACTION_INCOMING_CALL;
        switch (action) {
            case ACTION_OUTGOING_CALL:
                doomConnectedCall = DoomCall.createUnsettledOutgoingCall();
                actionOutgoingCall(intent.getStringExtra(EXTRA_NUMBER), intent.getStringExtra(EXTRA_JABBER_ID));
                break;
            case ACTION_INCOMING_CALL:
                doomConnectedCall = DoomCall.createUnsettledIncomingCall();

                actionIncomingCall();
                break;
            case ACTION_CALL_BACK_OUTGOING_CALL:
                actionCallbackCall(intent.getStringExtra(EXTRA_NUMBER), intent.getStringExtra(EXTRA_JABBER_ID));
                doomConnectedCall = DoomCall.createUnsettledOutgoingCall();
                break;
            case ACTION_QUICK_DIAL:
                actionQuickDial(intent.getStringExtra(EXTRA_FUNCTION_KEY_ID));
                break;
        }

        // Non-incoming calls take the wake lock and Bluetooth SCO now; an incoming call does this
        // in acceptCall.
        if (action != ACTION_INCOMING_CALL) {
            acquireWakeLockIfNeeded();
            startBluetoothSco();
        }
    }

    /**
     * SCO is only started with a headset connected, and didStartSco then marks it as this screen's
     * so scoReceiver and resumeBluetoothSCO act on it.
     */
    private void startBluetoothSco() {
        if (BluetoothUtils.isBluetoothHeadsetConnected()) {
            didStartSco = true;
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);
        }
    }

    /**
     * Stops SCO only while a headset is connected; didStartSco is not cleared.
     */
    private void stopBluetoothSco() {
        if (BluetoothUtils.isBluetoothHeadsetConnected()) {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
        }
    }


    /**
     * Conference member events: CONFERENCE_ACTIVE refreshes the member rows and HANGUP marks a row
     * offline and may end the call; other states, and HANGUP outside a conference, are ignored.
     */
    private void handleUCIConferenceCallEvent(ConferenceCall uciCallState) {
        switch (uciCallState.getState()) {
            case CONFERENCE_ACTIVE:
                updateConferenceImageText(uciCallState);
                break;


            case HANGUP:
                if (sConferenceActivated) {

                    // If the conference admin leaves, the whole call ends.
                    if (uciCallState.isAdmin()) {
                        hangupCall(false, "Conference admin hangup");
                    } else if (!StringUtils.isEqual(mSecondParticipantNumber, uciCallState.getNumber())) {
                        // A member whose number differs from mSecondParticipantNumber is the first
                        // row; the picked member is the second row.
                        mTextMultiLabelFirst.setText(R.string.offline);
                        fadeViews(mTextMultiNameFirst, mTextMultiLabelFirst, mMultiAvatarFirst);

                        // Example: the first member leaves, mConferenceOneLeft becomes true and
                        // the call stays; when the second leaves, hangupCall runs.
                        if (mConferenceOneLeft) {
                            hangupCall(false, "Last member of conference");
                        }

                        mConferenceOneLeft = true;
                    } else {
                        mTextMultiLabelSecond.setText(R.string.offline);
                        fadeViews(mTextMultiNameSecond, mTextMultiLabelSecond, mMultiAvatarSecond);
                        if (mConferenceOneLeft) {
                            hangupCall(false, "Last member of conference");
                        }

                        mConferenceOneLeft = true;
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * Every UCI call event passes here: settled slots first adopt a newer Call that carries the
     * jabber id, mParkedCalls is updated, then the event goes to the handler for its state.
     */
    private void handleUCICallEvent(Call uciCallState) {

        if (
                doomConnectedCall != null && !doomConnectedCall.isNotSettled()
                        && doomConnectedCall.call.getId().equals(uciCallState.getId())
                        && doomConnectedCall.call.getJabberId().equals("")
                        && !uciCallState.getJabberId().equals("")) {
            // Take over the call once its jabber id becomes known
            doomConnectedCall.call = uciCallState;

        }


        // Same take-over for the parked slot.
        if (
                doomParkedCall != null && !doomParkedCall.isNotSettled()
                        && doomParkedCall.call.getId().equals(uciCallState.getId())
                        && doomParkedCall.call.getJabberId().equals("")
                        && !uciCallState.getJabberId().equals("")) {

            doomParkedCall.call = uciCallState;
        }

        // Recording happens before dispatch, so isCallParked and getParkedCall already see this
        // event's state inside the handlers.
        onNewCallEvent(uciCallState);
        // If any of the UCI States have changed types, they will be processed by the appropriate functions.

        switch (uciCallState.getState()) {
            case CONFERENCE_ACTIVE:
                onCallStateActiveConference(uciCallState);
                break;

            case HANGUP:
                onCallStateHangup(uciCallState);
                break;

            case OUTGOING:
                onCallStateOutgoing(uciCallState);
                break;

            case INCOMING:
                onCallStateIncoming(uciCallState);
                break;

            case CONSULT:
                onCallStateConsult(uciCallState);
                break;

            case PARKED:
                onCallStateParked(uciCallState);

                break;

            case RINGBACK:
                onCallStateRingback(uciCallState);
                break;

            case CONNECTED:
                onCallStateConnected(uciCallState);
                break;
            default:
                break;
        }

    }

    /**
     * The display follows an outgoing event only while this is a single call not yet connected. An
     * unsettled connected slot expecting OUTGOING adopts this call and then waits for CONNECTED.
     */
    private void onCallStateOutgoing(Call incoming) {
        if (!sConferenceActivated && !sIsCallParked && mConnectedCall == null) {
            updateImageAndText(incoming);
        }

        if (doomConnectedCall != null) {
            if (doomConnectedCall.isNotSettled()) {
                if (doomConnectedCall.outgoingArbitrage == EDoomEventArbitrage.EXPECTED) {
                    doomConnectedCall.outgoingArbitrage = EDoomEventArbitrage.CONFIRMED;
                    doomConnectedCall.connectedArbitrage = EDoomEventArbitrage.EXPECTED;
                    doomConnectedCall.call = incoming;

                    Log.e(TAG, "INCOMING MESSAGE CONSUMED");
                }
            }
        }
    }


    /**
     * Routes a UCI HANGUP by mode: a conference still being set up marks members offline, a
     * BL_BACK forward refreshes the display, a call after a GSM call ends when nothing is live, a
     * consultation collapses back to one call, and any other hangup with a called number checks
     * whether calls remain.
     */
    private void onCallStateHangup(Call incoming) {

        // Conference requested but the join not yet sent: work out which member left.
        if (sConferenceActivated && !mConferenceCreated) {
            // When the second member's number is known, an event for anyone else is matched
            // against mParkedCallerNumber for the first row.
            if (StringUtils.isNotEmpty(mSecondConferenceMemberNumber)) {

                if (!StringUtils.isEqual(mSecondConferenceMemberNumber, incoming.getCalledNumber())
                        && !StringUtils.isEqual(mSecondConferenceMemberNumber, incoming.getCallerNumber())) {
                    if (
                            StringUtils.isEqual(mParkedCallerNumber, incoming.getCalledNumber())
                                    || StringUtils.isEqual(mParkedCallerNumber, incoming.getCallerNumber())
                    ) {
                        mParkedCallerNumber = null;
                        mTextMultiLabelFirst.setText(R.string.offline);
                        fadeViews(mTextMultiNameFirst, mTextMultiLabelFirst, mMultiAvatarFirst);

                        if (mConferenceOneLeft) {
                            hangupCall(false, "Last member of conference");
                        }

                        mConferenceOneLeft = true;

                    }
                } else {
                    // The second member left before the join: its row goes offline; if the first
                    // had already gone the call ends, otherwise the remaining calls are joined
                    // anyway.
                    mSecondConferenceMemberNumber = null;
                    mTextMultiLabelSecond.setText(R.string.offline);
                    fadeViews(mTextMultiNameSecond, mTextMultiLabelSecond, mMultiAvatarSecond);

                    if (mConferenceOneLeft) {
                        hangupCall(false, "Last member of conference");
                        return;
                    }

                    mConferenceOneLeft = true;

                    continueWithConference();
                }
            } else {
                // Second member not known yet: only a hangup matching mParkedCallerNumber marks
                // the first row offline.
                if (
                        StringUtils.isEqual(mParkedCallerNumber, incoming.getCalledNumber())
                                || StringUtils.isEqual(mParkedCallerNumber, incoming.getCallerNumber())

                ) {
                    mParkedCallerNumber = null;
                    mTextMultiLabelFirst.setText(R.string.offline);
                    fadeViews(mTextMultiNameFirst, mTextMultiLabelFirst, mMultiAvatarFirst);

                    if (mConferenceOneLeft) {
                        hangupCall(false, "Last member of conference");
                    }

                    mConferenceOneLeft = true;
                }
            }
        } else if (incoming.getForwardType() == ForwardType.BL_BACK) {
            // A BL_BACK forward refreshes the caller display instead of ending anything.
            updateImageAndText(incoming);
        } else if (sDidStartGSMCall) {
            // A hangup after a GSM call was taken ends the screen only when no UCI call is still
            // live.
            hangupIfNoCallIsActive();
        } else if (sIsCallParked) {

            // Hangups that arrive while either slot is unsettled are ignored.
            if (doomParkedCall.isNotSettled() || doomConnectedCall.isNotSettled()) {
                return;
            }


            if (incoming.getId().equals(doomParkedCall.call.getId())) {
                // Unless the hangup was expected, the first such event only sets hangUpConsumed
                // and the next collapses the UI to the remaining call. onCallStateConnected sets
                // hangUpConsumed when the consultation connects, so from then on one hangup is
                // enough.
                if (doomParkedCall.hangUpArbitrage != EDoomEventArbitrage.EXPECTED) {
                    if (!doomParkedCall.hangUpConsumed) {
                        doomParkedCall.hangUpConsumed = true;
                        return;
                    }

                    resetInquiry();

                    enableDisableActions(true, R.id.ivCallMute, R.id.ivCallNumPad, R.id.ivCallLoudspeaker, R.id.ivCallInquiry, R.id.ivCallTransfer, R.id.ivCallConference);
                    goBackToOneCallMemberUi();
                    updateMainCallerNameAndAvatar();

                    mInquiryPosition = 1;
                    removeListenersOnMultiParticipants();


                }

                Log.e(TAG, "HANG UP EVENT CONSUMED (PARKED)");

                // The parked slot is dropped whether or not the UI was collapsed.
                doomParkedCall = null;
            } else if (incoming.getId().equals(doomConnectedCall.call.getId())) {
                // The active consultation call hung up: the first event only sets hangUpConsumed;
                // the next collapses the UI, makes the held call the main one and resumes it.
                if (!doomConnectedCall.hangUpConsumed) {
                    doomConnectedCall.hangUpConsumed = true;
                } else {

                    resetInquiry();

                    enableDisableActions(true, R.id.ivCallMute, R.id.ivCallNumPad, R.id.ivCallLoudspeaker, R.id.ivCallInquiry, R.id.ivCallTransfer, R.id.ivCallConference);
                    doomConnectedCall.swap(doomParkedCall);
                    updateMainCallerNameAndAvatar();
                    goBackToOneCallMemberUi();
                    mInquiryPosition = 1;
                    removeListenersOnMultiParticipants();

                    // Hangs up the parked slot's call and resumes the connected slot's call on a
                    // worker thread, using values captured before the slot is cleared below.
                    resumeCall(doomConnectedCall);

                    Log.e(TAG, "HANG UP EVENT CONSUMED (CURRENT)");

                    doomParkedCall = null;

                }
            }


        } else {
            // Hangups without a called number are ignored; others trigger the remaining-calls
            // check.
            if (TextUtils.isEmpty(incoming.getCalledNumber())
                    || TextUtils.isEmpty(incoming.getCalledNumber())) {
                return;
            } else {
                hangUpIfNoCallsRemaining();
            }
        }
    }


    /**
     * Ignored during a conference. Otherwise the display follows the caller, and an unsettled slot
     * expecting INCOMING adopts this call and then waits for CONNECTED.
     */
    private void onCallStateIncoming(Call incoming) {
        if (!sConferenceActivated) {
            if (mConnectedCall == null) {
                Timber.d("handleUCICallEvent: incoming call detected");
            }

            updateImageAndText(incoming);

            if (doomConnectedCall != null) {
                if (doomConnectedCall.isNotSettled()) {
                    if (doomConnectedCall.incomingArbitrage == EDoomEventArbitrage.EXPECTED) {
                        doomConnectedCall.incomingArbitrage = EDoomEventArbitrage.CONFIRMED;
                        doomConnectedCall.connectedArbitrage = EDoomEventArbitrage.EXPECTED;
                        doomConnectedCall.call = incoming;

                    }
                }
            }
        }
    }

    /**
     * CONSULT events are only passed on during a consultation.
     */
    private void onCallStateConsult(Call incoming) {
        if (sIsCallParked) {
            handleConsultEvent(incoming);
        }


    }

    /**
     * PARKED events matter only during a consultation, where they settle the parked slot and
     * relabel the rows.
     */
    private void onCallStateParked(Call incoming) {
        if (sIsCallParked) {
            handleParkedEvent(incoming);
        }
    }

    /**
     * In a conference the ringing party becomes the second member: its number is stored for hangup
     * matching and its avatar reloaded. The loudspeaker is enabled on any ringback.
     */
    private void onCallStateRingback(Call incoming) {
        if (sConferenceActivated) {
            // The ringing label is not written over a row faded to 0.4.
            if (mTextMultiLabelSecond.getAlpha() == 1f) {
                mTextMultiLabelSecond.setText(R.string.ringing);
            }

            mSecondConferenceMemberNumber = incoming.getCalledNumber();
            mAvatarUpdated = false;
            updateImageAndText(incoming);
        }

        enableDisableActions(true, R.id.ivCallLoudspeaker);
    }

    /**
     * For a member who is not the admin the screen shows a generic conference title and image;
     * setting both update flags stops later events from overwriting them.
     */
    private void onCallStateActiveConference(Call call) {
        // Check if the call is the admin
        if (!call.isConferenceAdmin()) {
            mImageAvatar.setImageResource(R.drawable.conference);
            enableDisableActions(false, R.id.ivCallInquiry, R.id.ivCallTransfer, R.id.ivCallConference);
            mTextNameNumber.setText(R.string.conference);

            mAvatarUpdated = true;
            mNameUpdated = true;
        }
    }

    /**
     * Handles a CONNECTED event: audio setup, call id bookkeeping, the UI for the current mode,
     * slot confirmation and silent mode reset after a GSM call.
     */
    private void onCallStateConnected(Call call) {
        // Before the first connection the event must match a connected SIP call.
        if (!shouldAcceptConnectedState(call)) return;

        // A call that connects while a GSM call is active is held at once and remembered for
        // resumeAllCalls; otherwise the GSM flag is cleared.
        if (isInGsmCall) {
            putCallOnHold(call.getId());
            mActiveCallsBeforeGsmCall.add(call.getId());
        } else {
            sDidStartGSMCall = false;
        }

        onConnected();
        acquireWakeLockIfNeeded();
        if (sConferenceActivated) {
            mFirstCallId = null;
            mSecondCallId = null;
        } else {
            // Example: CONNECTED events for A, A, B store A first and B second; a later id C is
            // not stored.
            if (mFirstCallId == null) {
                mFirstCallId = call.getId();
            } else if (mSecondCallId == null && !mFirstCallId.equals(call.getId())) {
                mSecondCallId = call.getId();
            }
        }

        // Once a conference connects the slots are no longer needed; the first connected event
        // after a conference request sends the join, only once.
        if (sConferenceActivated) {
            doomConnectedCall = null;
            doomParkedCall = null;
            if (!mConferenceCreated) {
                continueWithConference();
                mConferenceCreated = true;
            }
        } else if (call.getForwardType() == ForwardType.BLINDTRANSFER) {
            // A blind transfer refreshes name and avatar only on its first CONNECTED event.
            if (!mBlindTransfer) {
                mNameUpdated = false;
                mAvatarUpdated = false;
                updateImageAndText(call);
                mBlindTransfer = true;
            }

            mConnectedCall = call;

            NumpadFragment.sCallSuccessful = true;
            stopRingtoneAndVibration();
            enableDisableActions(true, R.id.ivCallMute, R.id.ivCallNumPad, R.id.ivCallLoudspeaker, R.id.ivCallInquiry, R.id.ivCallTransfer, R.id.ivCallConference);
            mChronometer.setVisibility(View.VISIBLE);
            // The timer restarts from zero on each accepted CONNECTED event.
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();

        } else {

            mConnectedCall = call;
            NumpadFragment.sCallSuccessful = true;
            stopRingtoneAndVibration();

            // During a consultation only mute, numpad and loudspeaker come back; merge, transfer
            // and another consultation stay off.
            if (doomParkedCall != null) {
                enableDisableActions(true, R.id.ivCallMute, R.id.ivCallNumPad, R.id.ivCallLoudspeaker);
            } else {
                enableDisableActions(true, R.id.ivCallMute, R.id.ivCallNumPad, R.id.ivCallLoudspeaker, R.id.ivCallInquiry, R.id.ivCallTransfer, R.id.ivCallConference);
            }

            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        }

        // Confirms the connected slot's expected CONNECTED event.
        if (!sConferenceActivated) {
            if (doomConnectedCall != null) {
                if (doomConnectedCall.connectedArbitrage == EDoomEventArbitrage.EXPECTED) {
                    Log.e(TAG, "CONNECTED EVENT CONSUMED");

                    doomConnectedCall.connectedArbitrage = EDoomEventArbitrage.CONFIRMED;

                    if (sIsCallParked) {
                        // In a consultation the row tap listeners removed by toggleInquiryCall
                        // return after 800 ms, the active row is labelled connected, and the
                        // parked slot's hangUpConsumed is set so its next hangup collapses the UI
                        // at once.
                        new android.os.Handler().postDelayed(
                                () -> {
                                    findViewById(R.id.rlCallMultiFirst).setOnClickListener(v -> toggleInquiryCall(0));
                                    findViewById(R.id.rlCallMultiSecond).setOnClickListener(v -> toggleInquiryCall(1));
                                },
                                800);

                        if (mInquiryPosition == 1) {
                            mTextMultiLabelSecond.setText(R.string.connected);
                        } else {
                            mTextMultiLabelFirst.setText(R.string.connected);
                        }

                        doomParkedCall.hangUpConsumed = true;
                    }
                }
            }
        }

        // After a GSM call the first CONNECTED event unsilences the VoIP call; compareAndSet makes
        // this happen once.
        if (stopSilentModeOnNextConnect.compareAndSet(true, false)) {
            CallController.getInstance().setCallSilent(false);
        }
    }

    /**
     * Before the first connection a UCI CONNECTED event is accepted only if CallController has a
     * SIP call with the same id and the latest SIP status is 200 OK or 487 Request Terminated.
     * Example: SIP at 180 Ringing rejects the event, at 200 OK it is accepted. After the first
     * connection every event passes.
     */
    private boolean shouldAcceptConnectedState(Call call) {
        if (firstConnect.get()) {
            if (!CallController.getInstance().doesMatchingSipCallExist(call.getId())) {
                FileLogger.d("Did not accept UCI Call Event because no SIP Call with callID " + call.getId() + " was found! Current SIP Call Id: " + CallController.getCurrentCallUciCallId());
                return false;
            }

            pjsip_status_code pjSipCallState = this.sipCallStateSubject.getValue().getStatusCode();
            boolean canConnect = pjSipCallState == pjsip_status_code.PJSIP_SC_OK || pjSipCallState == pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
            if (!canConnect) {
                FileLogger.d("Did not accept UCI Call Event because no SIP Call is connected (active SIP call has state: " + pjSipCallState + ")!");
                return false;
            }
        }

        return true;
    }

    /**
     * Puts audio into communication mode, clears a pending SCO ignore, and runs onFirstConnect
     * only for the first connection.
     */
    private void onConnected() {
        try {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (SecurityException ignored) {}

        ignoreNextSCOChange = false;

        if (this.firstConnect.compareAndSet(true, false)) {
            onFirstConnect();
        }
    }

    private void onFirstConnect() {
    }

    /**
     * Applies a ringer mode, optionally saving the current interruption filter and setting it to
     * none. On Android M and later, without notification policy access neither changes; below M
     * only the ringer mode is set. Example: onIncomingGsmCall passes silent and true,
     * restoreAudioState the saved mode and false.
     */
    @SuppressLint("WrongConstant")
    private void setRingerMode(int streamType, boolean setInterruptionFilter) {

        boolean hadAccessToNotificationPolicy = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                if (setInterruptionFilter) {
                    interruptionFilterBeforeCall = notificationManager.getCurrentInterruptionFilter();
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
                }
            } else {
                hadAccessToNotificationPolicy = false;
            }
        }

        if (hadAccessToNotificationPolicy) {
            try {
                mAudioManager.setRingerMode(streamType);
            } catch (SecurityException ignored) {
            }
        }
    }

    /**
     * Returns the first PARKED call in HashMap order, or null; with several parked calls which one
     * is returned is not fixed.
     */
    private Call getParkedCall() {
        for (Call call : mParkedCalls.values()) {
            if (call.getState().equals(CallState.PARKED)) {
                return call;
            }
        }
        return null;
    }


    private boolean isCallParked() {
        Call parkedCall = getParkedCall();
        return parkedCall != null;

    }

    /**
     * Result of the contact picker; the item may be a local contact, a function key or a typed
     * number, and any other type throws.
     */
    @Override
    public void contactSelected(int action, Object contactModel) {
        hideContactsFragment();

        String number;
        String name = null;
        String jabberId = null;

        if (contactModel instanceof LocalContactModel) {
            number = ((LocalContactModel) contactModel).getInternalNumber();
            name = ((LocalContactModel) contactModel).getName();
            jabberId = ((LocalContactModel) contactModel).getJabberId();
        } else if (contactModel instanceof FunctionKeyModel) {
            number = ((FunctionKeyModel) contactModel).getModel().getInternalPhoneNumber();
            name = ((FunctionKeyModel) contactModel).getModel().getName();
            jabberId = ((FunctionKeyModel) contactModel).getModel().getChatId();
        } else if (contactModel instanceof String) {
            number = (String) contactModel;
        } else {
            throw new IllegalStateException("Invalid contact type");
        }

        // Duplicate checks run only for an outgoing connected call: its called number, the
        // caller's own number, or the held call's called number during a consultation shows a
        // toast and stops. mConnectedCall must be set here.
        if (mConnectedCall.isCaller()) {
            if (StringUtils.isEqual(mConnectedCall.getCalledNumber(), number)) {
                Toast.makeText(this, R.string.already_connected, Toast.LENGTH_SHORT).show();
                return;
            } else if (StringUtils.isEqual(mConnectedCall.getCallerNumber(), number)) {
                Toast.makeText(this, R.string.connecting_current_user_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (doomParkedCall != null) {
                if (StringUtils.isEqual(doomParkedCall.call.getCalledNumber(), number)) {
                    Toast.makeText(this, R.string.already_connected, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Unknown action codes do nothing.
        switch (action) {
            case CLICK_CONFERENCE:
                makeConferenceCall(number, name, jabberId);
                break;
            case CLICK_TRANSFER:
                transferCall(number);
                break;
            case CLICK_INQUIRY:
                makeInquiry(number, name, jabberId);
                break;
        }
    }

    /**
     * Starts a consultation: the current call moves to the first row as pausing, the picked
     * contact fills the second row, and a consultation call is placed against the current call.
     */
    private void makeInquiry(String number, String name, String jabberId) {
        updateNotification(getString(R.string.consultation));
        mIsInInquiry = true;
        mAvatarUpdated = false;
        // Set before setAvatarNameFromJabber so setAvatarImage puts the avatar on the second row.
        sIsCallParked = true;
        mSecondParticipantNumber = number;

        enableDisableActions(false, R.id.ivCallConference, R.id.ivCallTransfer, R.id.ivCallInquiry);
        showMultiCallParticipants();

        findViewById(R.id.rlCallMultiFirst).setOnClickListener(v -> toggleInquiryCall(0));
        findViewById(R.id.rlCallMultiSecond).setOnClickListener(v -> toggleInquiryCall(1));

        // A call without a slot, such as quick dial, gets one built around the connected call.
        if (doomConnectedCall == null) {
            doomConnectedCall = DoomCall.createUnsettledCall();
            doomConnectedCall.call = mConnectedCall;
        }
        // After this the parked slot expects only PARKED and the connected slot only OUTGOING,
        // each with hangUpConsumed cleared.
        doomParkedCall = DoomCall.createUnsettledCall();
        doomParkedCall.swap(doomConnectedCall);

        doomParkedCall.incomingArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.outgoingArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.hangUpArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.connectedArbitrage = EDoomEventArbitrage.NONE;
        doomParkedCall.parkArbitrage = EDoomEventArbitrage.EXPECTED;
        doomParkedCall.hangUpConsumed = false;

        doomConnectedCall.incomingArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.parkArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.hangUpArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.connectedArbitrage = EDoomEventArbitrage.NONE;
        doomConnectedCall.outgoingArbitrage = EDoomEventArbitrage.EXPECTED;
        doomConnectedCall.hangUpConsumed = false;

        mMultiAvatarFirst.setImageDrawable(mImageAvatar.getDrawable());
        mTextMultiNameFirst.setText(mTextNameNumber.getText());

        mTextMultiLabelFirst.setText(R.string.pausing_call);

        fadeViews(mTextMultiLabelFirst, mTextMultiNameFirst, mMultiAvatarFirst);

        if (StringUtils.isNotEmpty(name)) {
            mTextMultiNameSecond.setText(name);
        } else {
            setContactNameByPhoneNumber(number, mTextMultiNameSecond);
        }
        setAvatarNameFromJabber(jabberId);

        mTextMultiLabelSecond.setText(R.string.connecting);
        // The tag keeps the picked number on the label view.
        mTextMultiLabelSecond.setTag(number);
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);
                // The consultation call references the parked slot's call id.
                callRequests.placeConsultationCallWithPhone(number, null, null, doomParkedCall.call.getId());
                FileLogger.logUciCallRequest("placeConsultationCallWithPhone", "number = [%s], callId = [%s]", number, doomParkedCall.call.getId());
            } catch (Exception e) {
                UciUtils.handleException(e, TAG);
            }
        }).start();
    }

    private void showMultiCallParticipants() {
        if (mShowingOneCallParticipant.compareAndSet(true, false)) {
            mMultiCallSwitch.setInAnimation(this, R.anim.enter_from_right_fragment);
            mMultiCallSwitch.setOutAnimation(this, R.anim.exit_to_left_fragment);
            mMultiCallSwitch.showNext();
        }
    }


    /**
     * Each button uses this activity for both touch, which animates the press, and click.
     */
    private void initialiseViews() {
        mImageAvatar = findViewById(R.id.ivCallAvatar);
        mTextNameNumber = findViewById(R.id.tvCallNameNumber);

        mButtonMute = findViewById(R.id.ivCallMute);
        mButtonMute.setOnTouchListener(this);
        mButtonMute.setOnClickListener(this);

        mButtonNumpad = findViewById(R.id.ivCallNumPad);
        mButtonNumpad.setOnTouchListener(this);
        mButtonNumpad.setOnClickListener(this);

        mButtonLoudspeaker = findViewById(R.id.ivCallLoudspeaker);
        mButtonLoudspeaker.setOnTouchListener(this);
        mButtonLoudspeaker.setOnClickListener(this);

        mButtonConference = findViewById(R.id.ivCallConference);
        mButtonConference.setOnTouchListener(this);
        mButtonConference.setOnClickListener(this);

        mButtonTransfer = findViewById(R.id.ivCallTransfer);
        mButtonTransfer.setOnTouchListener(this);
        mButtonTransfer.setOnClickListener(this);

        mButtonInquiry = findViewById(R.id.ivCallInquiry);
        mButtonInquiry.setOnTouchListener(this);
        mButtonInquiry.setOnClickListener(this);

        mButtonAccept = findViewById(R.id.ivCallAccept);
        mButtonAccept.setOnTouchListener(this);
        mButtonAccept.setOnClickListener(this);

        mButtonRejectMiddle = findViewById(R.id.ivCallRejectMiddle);
        mButtonRejectMiddle.setOnTouchListener(this);
        mButtonRejectMiddle.setOnClickListener(this);

        mButtonRejectEnd = findViewById(R.id.ivCallRejectEnd);
        mButtonRejectEnd.setOnTouchListener(this);
        mButtonRejectEnd.setOnClickListener(this);

        mChronometer = findViewById(R.id.cCallTimer);
        mFragmentHolder = findViewById(R.id.flCallFragmentContainer);

        mMultiCallSwitch = findViewById(R.id.vsCallMultiSwitch);

        mMultiAvatarFirst = findViewById(R.id.ivCallMultiFirst);
        mMultiAvatarSecond = findViewById(R.id.ivCallMultiSecond);

        mTextMultiNameFirst = findViewById(R.id.tvCallMultiFirstName);
        mTextMultiLabelFirst = findViewById(R.id.tvCallMultiFirstLabel);
        mTextMultiNameSecond = findViewById(R.id.tvCallMultiSecondName);
        mTextMultiLabelSecond = findViewById(R.id.tvCallMultiSecondLabel);
    }


    /**
     * Lets the call screen show over the lock screen, turn the screen on and keep it on.
     */
    private void initialiseVariables() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mActiveCallsBeforeGsmCall = new HashSet<>();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The snapshot is taken before the mode and speaker changes below.
        wasSpeakerPhoneOnBeforeCall = mAudioManager.isSpeakerphoneOn();
        wasMicrophoneMutedBeforeCall = mAudioManager.isMicrophoneMute();
        ringerModeBeforeCall = mAudioManager.getRingerMode();
        audioManagerModeBeforeCall = mAudioManager.getMode();

        try {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (SecurityException ignored) {
        }

        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
        }
        mRingTone = new MediaPlayer();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

    }

    /**
     * The first argument is the dialed number from EXTRA_NUMBER; in-call controls stay disabled
     * until the call connects.
     */
    private void actionOutgoingCall(String name, String jabberId) {
        FileLogger.d("Outgoing Call : number = [%s], jabberId = [%s]", name, jabberId);

        updateNotification(getString(R.string.outgoing_call));
        mButtonAccept.setVisibility(View.GONE);
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        enableDisableActions(false, R.id.ivCallMute, R.id.ivCallLoudspeaker, R.id.ivCallNumPad, R.id.ivCallConference, R.id.ivCallTransfer, R.id.ivCallInquiry);
        setupOneParticipantUi(name, jabberId);
        callNumber(name);
    }


    /**
     * With a jabber id the name and avatar come from the function key search; otherwise the number
     * is looked up in contacts.
     */
    private void setupOneParticipantUi(String name, String jabberId) {
        if (StringUtils.isEmpty(jabberId)) {
            setContactNameByPhoneNumber(name, mTextNameNumber);
        } else {
            setAvatarNameFromJabber(jabberId);
        }
    }

    /**
     * Callback variant: the accept button is hidden and placeCallWithNumber uses the user's
     * callback number as the originating number.
     */
    private void actionCallbackCall(String name, String jabberId) {
        FileLogger.d("Callback Call : number = [%s], jabberId = [%s]", name, jabberId);
        updateNotification(getString(R.string.callback));
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        enableDisableActions(false, R.id.ivCallMute, R.id.ivCallLoudspeaker, R.id.ivCallNumPad, R.id.ivCallConference, R.id.ivCallTransfer, R.id.ivCallInquiry);
        hideAcceptCallButton();
        setAvatarNameFromJabber(jabberId);
        callCallback(name);
    }

    /**
     * Quick dial presses a function key; the argument is its id, and no slot is set up.
     */
    private void actionQuickDial(String name) {
        FileLogger.d("Quick Dial : function key = [%s]", name);
        mButtonAccept.setVisibility(View.GONE);
        quickDial(name);
    }

    private void quickDial(String id) {

        updateNotification(getString(R.string.outgoing_call));
        new Thread(() -> {
            try {
                UciFunctionKeyRequests functionKeyRequests = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);
                functionKeyRequests.pressKey(id, userDataRepositoryLazy.getValue().getUsernameSip());
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Rings until answered, the screen turns off or a volume key is pressed. If CallController
     * already holds a UCI call, it is forced to INCOMING and handled directly so the caller is
     * shown at once.
     */
    private void actionIncomingCall() {
        updateNotification(getString(R.string.incoming_call));

        // Turning the screen off silences ringing once; the receiver then unregisters itself.
        mScreenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (StringUtils.isEqual(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                    stopRingtoneAndVibration();
                    unregisterScreenOfReceiver();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffReceiver, intentFilter);
        setVolumeControlStream(AudioManager.STREAM_RING);
        startRingtoneAndVibration();

        if (CallController.getInstance().getUciCall() != null) {
            Call call = CallController.getInstance().getUciCall();
            call.setState(CallState.INCOMING);
            handleUCICallEvent(call);
            FileLogger.d("Incoming Call = [%s]", CallController.getInstance().getUciCall());
        }
        enableDisableActions(false, R.id.ivCallMute, R.id.ivCallNumPad, R.id.ivCallLoudspeaker, R.id.ivCallConference, R.id.ivCallTransfer, R.id.ivCallInquiry);
    }

    private void callCallback(String name) {
        new Thread(() -> {
            try {
                String callBackNumber = userDataRepositoryLazy.getValue().getCallBackNumber();
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);
                // A missing UciCallRequests skips the call without error.
                if (callRequests != null) {
                    callRequests.placeCallWithNumber(name, callBackNumber, null);
                    FileLogger.logUciCallRequest("placeCallWithNumber", "destinationNumber=[%s], originatingNumber=[%s]", name, callBackNumber);
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Starts a conference: the current call is held and the new member dialed over SIP without
     * UCI; the join is sent later from onCallStateConnected or onCallStateHangup.
     */
    private void makeConferenceCall(String number, String name, String jabberId) {
        FileLogger.d("Make Conference Call: number = [%s], name = [%s], jabberId = [%s]", number, name, jabberId);

        updateNotification(getString(R.string.conference));
        sConferenceActivated = true;
        mAvatarUpdated = false;
        mSecondParticipantNumber = number;

        enableDisableActions(false, R.id.ivCallConference, R.id.ivCallInquiry, R.id.ivCallTransfer);
        showMultiCallParticipants();


        mMultiAvatarFirst.setImageDrawable(mImageAvatar.getDrawable());
        mTextMultiNameFirst.setText(mTextNameNumber.getText());

        if (StringUtils.isNotEmpty(name)) {
            mTextMultiNameSecond.setText(name);
        } else {
            setContactNameByPhoneNumber(number, mTextMultiNameSecond);
        }

        // sConferenceActivated is already set, so the avatar goes to the second row.
        setAvatarNameFromJabber(jabberId);

        mTextMultiLabelSecond.setText(R.string.connecting);
        mTextMultiLabelSecond.setTag(number);

        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                // Only the first listed call id is held.
                List<String> ids = callRequests.getCallIds();
                if (!ids.isEmpty()) {
                    callRequests.hold(ids.get(0));
                    FileLogger.logUciCallRequest("hold", "callId= [%s]", ids.get(0));
                }

                // The SIP call starts on the UI thread after the hold request has returned.
                runOnUiThread(() -> {
                    Log.d(TAG, "connect conference: " + number);
                    CallController.getInstance().makeCallSipWithoutUci(number);
                });

            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Forwards the first listed call to the number; merge, consultation and transfer are disabled
     * while it runs.
     */
    private void transferCall(String number) {
        enableDisableActions(false, R.id.ivCallConference, R.id.ivCallInquiry, R.id.ivCallTransfer);
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);
                List<String> ids = callRequests.getCallIds();

                if (!ids.isEmpty()) {
                    callRequests.forward(ids.get(0), number);
                    FileLogger.logUciCallRequest("forward", "callId = [%s], number %s", ids.get(0), number);

                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Joins every listed call into one conference on a worker thread; nothing is sent for an empty
     * list.
     */
    private void continueWithConference() {
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                List<String> ids = callRequests.getCallIds();

                if (!ids.isEmpty()) {
                    Log.d(TAG, "conference resume and create:: " + ids);

                    for (String callId : ids) {
                        Call callState = callRequests.getCallState(callId);

                        if (callState != null) {
                            if (callState.getState() == CallState.PARKED) {
                                break;
                            }
                        }

                    }

                    FileLogger.d("Called UciCallRequest \"conference\"");

                    callRequests.conference(ids, "");
                }


            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }


    /**
     * Leaves consultation mode; the slots are left to the caller.
     */
    private void resetInquiry() {
        sIsCallParked = false;
        mParkedCalls.clear();
        mIsInInquiry = false;
    }

    private void removeListenersOnMultiParticipants() {
        findViewById(R.id.rlCallMultiFirst).setOnClickListener(null);
        findViewById(R.id.rlCallMultiSecond).setOnClickListener(null);
    }

    /**
     * Clears both update flags and redraws from the connected slot's call.
     */
    private void updateMainCallerNameAndAvatar() {
        mNameUpdated = false;
        mAvatarUpdated = false;
        updateImageAndText(doomConnectedCall.call);
    }


    /**
     * Hangs up every call and closes the screen only when a PARKED call is recorded and
     * sIsCallParked is set; otherwise nothing happens and false is returned.
     */
    private boolean abortAllParkedCalls() {
        Call parkedCall = getParkedCall();

        if (parkedCall != null) {
            if (sIsCallParked) {
                hangupAllCalls();
                finish();
                return true;
            }
        }
        return false;
    }

    private void hangupCall(DoomCall doomCall) {
        doomParkedCall.hangUpArbitrage = EDoomEventArbitrage.EXPECTED;
        CallController.getInstance().setUciCallWithoutCallBack(doomCall.call);
        CallController.getInstance().hangupCall(true);
    }

    /**
     * The slot is set to expect only CONNECTED. The parked slot's call is then made
     * CallController's current call and hung up, and doomCall's call is resumed for this SIP user.
     * The requests run on a background thread, and UciException goes to UciUtils.
     */
    private void resumeCall(DoomCall doomCall) {
        doomCall.connectedArbitrage = EDoomEventArbitrage.EXPECTED;
        doomCall.incomingArbitrage = EDoomEventArbitrage.NONE;
        doomCall.outgoingArbitrage = EDoomEventArbitrage.NONE;
        doomCall.hangUpArbitrage = EDoomEventArbitrage.NONE;
        doomCall.parkArbitrage = EDoomEventArbitrage.NONE;

        // Captured before the thread starts, because onCallStateHangup nulls doomParkedCall right
        // after calling this.
        Call parkedCall = doomParkedCall.call;
        String resumeCallId = doomCall.call.getId();
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                CallController.getInstance().setUciCallWithoutCallBack(parkedCall);
                CallController.getInstance().hangupCall(true);
                callRequests.resume(resumeCallId, userDataRepositoryLazy.getValue().getUsernameSip());
                FileLogger.logUciCallRequest("resume", "callId = [%s], userNameSip = [%s]",
                        resumeCallId, userDataRepositoryLazy.getValue().getUsernameSip());

            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Returns to the single-participant page once; repeated calls do nothing.
     */
    private void goBackToOneCallMemberUi() {
        if (mShowingOneCallParticipant.compareAndSet(false, true)) {
            android.util.Log.e(TAG, "goBackToOneCallMemberUi() called");
            mMultiCallSwitch.setInAnimation(this, R.anim.enter_from_left_fragment);
            mMultiCallSwitch.setOutAnimation(this, R.anim.exit_to_right_fragment);
            mMultiCallSwitch.showPrevious();
        }
    }

    /**
     * Static, so it reads the SIP username from Koin directly rather than through the instance's
     * lazy field.
     */
    public static void callNumber(String number) {
        Log.d(TAG, "callNumber: " + number);
        new Thread(() -> {
            try {

                String usernameSip = KoinJavaComponent.get(UserDataRepository.class).getUsernameSip();
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                if (callRequests != null) {
                    callRequests.placeCallWithPhone(number, usernameSip, "");
                    FileLogger.logUciCallRequest("placeCallWithPhone", "number = [%s], id = [%s]", number, usernameSip);
                }

            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }


    /**
     * Adds a new picker fragment and releases the proximity wake lock while it is shown;
     * hideContactsFragment and onBackPressed take it again.
     */
    private void showContactsFragment(int action) {
        Log.d("TAG", "SHOW CONTACTS");
        mFragmentHolder.setVisibility(View.VISIBLE);
        mFragmentHolder.bringToFront();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        CallContactsFragment callContactsFragment = CallContactsFragment.newInstance(action);

        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
        fragmentTransaction.add(mFragmentHolder.getId(), callContactsFragment, FRAGMENT_TAG);
        fragmentTransaction.commit();

        releaseWakeLockIfNeeded();

    }

    /**
     * Fills name and avatar from a jabber id. A cached thumbnail is shown straight away; a worker
     * thread then searches function keys and, for each with an image hash, sets the name with
     * commas removed and, if nothing was cached, stores and shows the image. Example: "Support,
     * Team" becomes "Support Team".
     */
    private void setAvatarNameFromJabber(String jabberId) {
        Log.i(TAG, "setAvatarNameFromJabber: " + jabberId);
        // Skipped when there is no jabber id or the avatar is already set.
        if (StringUtils.isEmpty(jabberId) || mAvatarUpdated) {
            return;
        }

        File avatarThumbnailFile = StorageManager.getAvatarThumbnailFile(NewCallActivity.this, jabberId);
        boolean isAvatarAlreadyDownloaded = avatarThumbnailFile.exists();

        if (isAvatarAlreadyDownloaded) {
            setAvatarImage(avatarThumbnailFile, true);
        }

        new Thread(() -> {
            try {
                UciFunctionKeyRequests functionKeyRequests = CommunicationController.getInstance().getRequests(UciFunctionKeyRequests.class);
                FunctionKeySearchResult result = functionKeyRequests.searchFunctionKeysByJabberId(jabberId, null);

                if (result != null && !result.getResultList().isEmpty()) {
                    for (FunctionKey functionKey : result.getResultList().values()) {
                        if (StringUtils.isNotEmpty(functionKey.getImageHash())) {
                            setName(functionKey.getName().replace(",", ""));

                            if (!isAvatarAlreadyDownloaded) {
                                Image functionKeyImage = functionKeyRequests.getImageForKey(functionKey.getId());
                                functionKeyImage.getData();
                                StorageManager.writeThumbnailToInnerMemory(NewCallActivity.this, jabberId, functionKeyImage.getData());
                                setAvatarImage(StorageManager.getAvatarThumbnailFile(NewCallActivity.this, jabberId), false);
                            }
                        }
                    }

                }

            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
                Log.i(TAG, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, e.getMessage());
            } finally {
                // Marks the avatar as handled even when the search fails, so it is not retried for
                // this call.
                mAvatarUpdated = true;
            }
        }).start();

    }


    /**
     * Targets the second row during a conference or consultation, else the main avatar;
     * onInitializationThread true means the caller is already on the UI thread.
     */
    private void setAvatarImage(File fileLocation, boolean onInitializationThread) {
        if (sConferenceActivated || sIsCallParked) {
            if (onInitializationThread) {
                mMultiAvatarSecond.setImageURI(Uri.fromFile(fileLocation));
            } else {
                runOnUiThread(() -> mMultiAvatarSecond.setImageURI(Uri.fromFile(fileLocation)));
            }

            mAvatarUpdated = true;
        } else {
            if (onInitializationThread) {
                mImageAvatar.setImageURI(Uri.fromFile(fileLocation));
            } else {
                runOnUiThread(() -> mImageAvatar.setImageURI(Uri.fromFile(fileLocation)));
            }
            mAvatarUpdated = true;
        }

    }


    /**
     * The name flag is set on the UI thread together with the text.
     */
    private void setName(String name) {
        if (!mNameUpdated) {
            runOnUiThread(() -> {
                mTextNameNumber.setText(name);
                mNameUpdated = true;
            });
        }
    }


    /**
     * Ids other than the six action buttons are ignored.
     */
    private void enableDisableActions(boolean enable, int... actions) {
        for (int action : actions) {
            switch (action) {
                case R.id.ivCallMute:
                    enableDisableView(mButtonMute, enable);
                    break;
                case R.id.ivCallNumPad:
                    enableDisableView(mButtonNumpad, enable);
                    break;
                case R.id.ivCallLoudspeaker:
                    enableDisableView(mButtonLoudspeaker, enable);
                    break;
                case R.id.ivCallConference:
                    enableDisableView(mButtonConference, enable);
                    break;
                case R.id.ivCallInquiry:
                    enableDisableView(mButtonInquiry, enable);
                    break;
                case R.id.ivCallTransfer:
                    enableDisableView(mButtonTransfer, enable);
                    break;
            }
        }
    }


    /**
     * Ongoing, alert-once notification whose tap reopens this activity; updateNotification later
     * sets its content text.
     */
    private void showCallInProgressNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationBuilder = new NotificationCompat.Builder(this, NotificationHelper.CHANNEL_NOTIFICATIONS)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(getString(R.string.call_in_progress));

        Intent notifyIntent = new Intent(this, NewCallActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationBuilder.setContentIntent(pendingIntent);

        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    private void hideCallInProgressNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    private void updateNotification(String updatedText) {

        mNotificationBuilder.setContentText(updatedText);
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    /**
     * Disabled buttons are drawn at 40% opacity.
     */
    private void enableDisableView(View button, boolean enable) {
        button.setEnabled(enable);
        button.setAlpha(enable ? 1.0f : 0.4f);
    }

    /**
     * The icon follows the new speaker state.
     */
    private void toggleLoudspeaker() {
        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            mButtonLoudspeaker.setImageResource(R.drawable.ic_call_options_speaker_off);
        } else {
            mAudioManager.setSpeakerphoneOn(true);
            mButtonLoudspeaker.setImageResource(R.drawable.ic_call_options_speaker);
        }
    }


    /**
     * Reads mute from AudioManager and asks CallController to set the opposite.
     */
    private void toggleMute() {
        Log.e(TAG, "Current AudioManagerMode: " + mAudioManager.getMode());
        if (mAudioManager.isMicrophoneMute()) {
            CallController.getInstance().setMute(mAudioManager, false);
            mButtonMute.setImageResource(R.drawable.ic_call_options_microphone_off);
        } else {
            CallController.getInstance().setMute(mAudioManager, true);
            mButtonMute.setImageResource(R.drawable.ic_call_options_microphone);
        }
    }

    /**
     * Shows the other party: the called side for outgoing calls, the caller for incoming ones,
     * preferring the UCI name and falling back to a contact lookup of the number. Each part is set
     * once until its flag is cleared.
     */
    private void updateImageAndText(Call call) {
        Log.d(TAG, "updateImageAndText: name: " + mNameUpdated + " avatar: " + mAvatarUpdated);

        if (call.isCaller()) {
            if (!mNameUpdated) {
                if (StringUtils.isNotEmpty(call.getCalledName())) {
                    mTextNameNumber.setText(call.getCalledName());
                    mNameUpdated = true;
                } else if (StringUtils.isNotEmpty(call.getCalledNumber())) {
                    setContactNameByPhoneNumber(call.getCalledNumber(), mTextNameNumber);
                    mNameUpdated = true;
                }
            }
        } else {
            if (!mNameUpdated) {
                if (StringUtils.isNotEmpty(call.getCallerName())) {
                    mTextNameNumber.setText(call.getCallerName());
                    mNameUpdated = true;
                } else if (StringUtils.isNotEmpty(call.getCallerNumber())) {
                    setContactNameByPhoneNumber(call.getCallerNumber(), mTextNameNumber);
                    mNameUpdated = true;
                }
            }
        }
        if (!mAvatarUpdated && StringUtils.isNotEmpty(call.getJabberId())) {
            setAvatarNameFromJabber(call.getJabberId());
        }
    }


    /**
     * An expected PARKED event settles the parked slot: it adopts the call if still unsettled and
     * stops expecting anything else. Row labels are refreshed for every PARKED event in a
     * consultation.
     */
    private void handleParkedEvent(Call call) {
        if (doomParkedCall.parkArbitrage == EDoomEventArbitrage.EXPECTED) {
            Log.e(TAG, "PARK EVENT CONSUMED");
            if (doomParkedCall.isNotSettled()) {
                doomParkedCall.call = call;
            }
            doomParkedCall.parkArbitrage = EDoomEventArbitrage.CONFIRMED;
            doomParkedCall.outgoingArbitrage = EDoomEventArbitrage.NONE;
            doomParkedCall.connectedArbitrage = EDoomEventArbitrage.NONE;
            doomParkedCall.hangUpArbitrage = EDoomEventArbitrage.NONE;
            doomParkedCall.incomingArbitrage = EDoomEventArbitrage.NONE;

        }

        updateParkedStatusLabelsForInquiry();
    }

    /**
     * With position 1 the first row is held and the second active; with 0 the reverse.
     * mAvatarUpdated is cleared so the next update can load an avatar.
     */
    private void updateParkedStatusLabelsForInquiry() {
        if (mInquiryPosition == 1) {
            mTextMultiLabelFirst.setText(R.string.on_hold);
            fadeViews(mTextMultiNameFirst, mTextMultiLabelFirst, mMultiAvatarFirst);
            showViews(mTextMultiNameSecond, mTextMultiLabelSecond, mMultiAvatarSecond);
        } else {
            mTextMultiLabelSecond.setText(R.string.on_hold);
            fadeViews(mTextMultiNameSecond, mTextMultiLabelSecond, mMultiAvatarSecond);
            showViews(mTextMultiNameFirst, mTextMultiLabelFirst, mMultiAvatarFirst);
        }

        mAvatarUpdated = false;
    }

    /**
     * A member matching mParkedCallerNumber updates the first row; any other member who is not the
     * admin updates the second row and its avatar.
     */
    private void updateConferenceImageText(ConferenceCall call) {
        if (StringUtils.isEqual(call.getNumber(), mParkedCallerNumber)) {
            mTextMultiNameFirst.setText(call.getName());
            mTextMultiLabelFirst.setText(R.string.connected);

        } else if (!call.isAdmin()) {
            if (StringUtils.isNotEmpty(call.getName())) {
                mTextMultiNameSecond.setText(call.getName());
            } else if (StringUtils.isNotEmpty(call.getNumber())) {
                setContactNameByPhoneNumber(call.getNumber(), mTextMultiNameSecond);
            }
            mTextMultiLabelSecond.setText(R.string.connected);
            showViews(mTextMultiNameSecond, mTextMultiLabelSecond, mMultiAvatarSecond);
            setAvatarNameFromJabber(call.getJabberId());
        }
    }


    /**
     * Not cancelable; yes ends all calls in a consultation or hangs up as the buttons do, no just
     * closes the dialog.
     */
    private void createBackHangupDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(getResources().getString(R.string.will_hang_up)).setCancelable(false).setPositiveButton(android.R.string.yes,
                (dialog, id) -> {
                    if (isCallParked()) {
                        abortAllParkedCalls();
                    } else {
                        hangupCall(!sConferenceActivated, "Dialog");
                    }
                }).setNegativeButton(android.R.string.no, (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private void hangupCall(boolean releaseUciCall) {
        hangupCall(releaseUciCall, "No reason");
    }


    /**
     * Hang-up order: in a conference every UCI call is hung up; otherwise CallController tries,
     * and if it returns false every UCI call is hung up. Then a call journal sync starts, ringing
     * stops, the screen-off receiver is removed and the activity finishes.
     */
    private void hangupCall(boolean releaseUciCall, String reason) {
        boolean didHungupSomething = false;

        if (sConferenceActivated) {
            hangupAllCalls();
            didHungupSomething = true;
        }

        if (!didHungupSomething) {
            if (CallController.getInstance().hangupCall(releaseUciCall)) {
                didHungupSomething = true;
            }
        }

        if (!didHungupSomething) {
            hangupAllCalls();
        }

        // The sync request is started from a worker thread and asks JournalSyncService for a
        // manual call sync.
        new Thread(() -> {
            Intent intent = new Intent(getApplicationContext(), JournalSyncService.class);
            intent.putExtra("manual_sync", true);
            intent.putExtra("sync_calls", true);
            JournalSyncService.start(getApplicationContext(), intent);
        }).start();

        stopRingtoneAndVibration();


        unregisterScreenOfReceiver();

        mBlindTransfer = false;
        finish();
    }

    /**
     * The null check lets the screen-off receiver and hangupCall both call this without
     * unregistering twice.
     */
    private synchronized void unregisterScreenOfReceiver() {
        if (mScreenOffReceiver != null) {
            unregisterReceiver(mScreenOffReceiver);
            mScreenOffReceiver = null;
        }
    }


    /**
     * Hangs up each id UCI lists on a worker thread; an exception stops the loop at that id.
     */
    private void hangupAllCalls() {
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                List<String> ids = callRequests.getCallIds();
                for (String id : ids) {
                    callRequests.hangupCall(id);
                    FileLogger.logUciCallRequest("hangupCall", "callId = [%s]", id);
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }


    /**
     * Normal ringer mode rings and vibrates, vibrate mode only vibrates, silent mode does neither.
     */
    private void startRingtoneAndVibration() {

        if (mAudioManager == null) {
            return;
        }

        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Log.e(TAG, "Ringtone and Vibration started.");
            startCallRingtone();
            startVibration();
        } else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            startVibration();
        }
    }

    /**
     * Vibration follows the system vibrate-when-ringing setting, where 1 means on; if it cannot be
     * read, vibration is allowed.
     */
    private boolean shouldVibrateIfRinging() {
        try {
            return android.provider.Settings.System.
                    getInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING) == 1;
        } catch (Throwable t) {
            Log.e(TAG, "shouldVibrateIfRinging", t);
            return true;
        }
    }

    /**
     * Repeats VIBRATOR_PATTERN until cancelled, on devices that have a vibrator.
     */
    private void startVibration() {
        if (!shouldVibrateIfRinging()) {
            return;
        }
        if (mVibrator.hasVibrator()) {
            mVibrator.vibrate(VIBRATOR_PATTERN, 0);
        }
    }

    /**
     * Plays a looping knock sound on the voice call stream while a GSM call rings during a VoIP
     * call.
     */
    private void startKnockRingtone() {
        mRingTone.reset();

        // Do not play the knock ringtone if interruptions were filtered before the call.
        if (interruptionFilterBeforeCall != NotificationManager.INTERRUPTION_FILTER_ALL) {
            // The sentinel also differs from ALL, so no knock plays when no filter was captured,
            // as happens without notification policy access.
            return;
        }

        mRingTone.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        mRingTone.setLooping(true);

        try {
            AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.knock);
            if (assetFileDescriptor == null) {
                return;
            }
            mRingTone.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // prepareAsync returns at once; playback starts in the prepared callback.
        MediaPlayer.OnPreparedListener preparedListener = mediaPlayer -> {
            mediaPlayer.start();
        };
        mRingTone.setOnPreparedListener(preparedListener);
        mRingTone.prepareAsync();
    }

    /**
     * Restores the interruption filter the GSM ring replaced, then stops the knock if it is
     * playing.
     */
    private void stopKnockRingtone() {
        restoreInterruptionFilterIfPossible();

        try {
            if (mRingTone.isPlaying()) {
                mRingTone.stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ringtone for an incoming VoIP call: ringtone audio mode, the ring stream for volume and
     * playback, and looping.
     */
    private void startCallRingtone() {
        mRingTone.reset();

        try {
            mAudioManager.setMode(AudioManager.MODE_RINGTONE);
        } catch (SecurityException ignored) {
        }

        setVolumeControlStream(AudioManager.STREAM_RING);

        mRingTone.setAudioStreamType(AudioManager.STREAM_RING);
        mRingTone.setLooping(true);

        try {
            AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.ring);
            if (assetFileDescriptor == null) {
                return;
            }
            mRingTone.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaPlayer.OnPreparedListener preparedListener = mediaPlayer -> {
            mediaPlayer.start();
        };
        mRingTone.setOnPreparedListener(preparedListener);
        mRingTone.prepareAsync();
    }


    /**
     * Also switches the volume keys back to the voice call stream.
     */
    private void stopRingtoneAndVibration() {
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        mVibrator.cancel();
        // Exceptions from the player, such as after onDestroy has released it, are ignored.
        try {
            if (mRingTone.isPlaying()) {
                mRingTone.stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the wake lock while the dial pad is shown; onDismiss retakes it when a dismissal
     * reaches this activity.
     */
    private void showNumpad() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        NumpadFragmentModal numpadFragment = NumpadFragmentModal.newInstance();
        numpadFragment.show(fragmentManager, "numpad");
        releaseWakeLockIfNeeded();
    }

    /**
     * Removes the fragment tagged "Contact" and retakes the wake lock.
     */
    private void hideContactsFragment() {
        mFragmentHolder.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        fragmentTransaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
        fragmentTransaction.commit();
        acquireWakeLockIfNeeded();
    }

    /**
     * Resolves a number to a display name off the UI thread: the address-book name first, then a
     * device contact match overrides it, and the number itself is shown when no name is found.
     */
    public void setContactDisplayNameByNumber(final String number, final TextView textView) {
        new Thread(() -> {
            String name = getNameFromAddressBook(number);

            if (!StringUtils.isEmpty(number)) {
                // Without READ_CONTACTS on Android M and later the raw number is shown and the
                // lookup stops.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(() -> textView.setText(number));
                    return;
                }
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                String[] projection = new String[]{
                        ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME
                };

                Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    try {

                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        }

                    } finally {
                        cursor.close();
                    }
                }
            }

            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = new String[]{
                    ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME
            };

            Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {

                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    }

                } finally {
                    cursor.close();
                }
            }

            String finalName = name;
            runOnUiThread(() -> textView.setText(StringUtils.isEmpty(finalName) ? number : finalName));
        }).start();
    }

    /**
     * Asks ContactsManager for up to 20 contacts matching the number from offset 0 and returns the
     * first one's display name; null for no result, no contacts or any error. blockingGet blocks,
     * so callers here run it on worker threads.
     */
    private String getNameFromAddressBook(String number) {
        try {
            ContactList result = contactsManager.getContactList(number, null, 0, 20)
                    .blockingGet();

            if (result != null) {
                if (result.getContacts().isEmpty()) {
                    return null;
                }
            } else {
                return null;
            }

            return ExtensionsKt.getDisplayName(result.getContacts().get(0), result.getSummaryBlockSchema());
        } catch (Exception e) {
            Timber.d(e, "Failed to get name from address book for number: " + number);
            return null;
        }
    }

    /**
     * Replaces the current lock with a bright-screen lock that also wakes the device.
     */
    @SuppressLint("WakelockTimeout")
    private void turnOnDisplay() {
        releaseWakeLockIfNeeded();
        this.mWakeLock = this.mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bravaria:tag");
        this.mWakeLock.acquire();
    }

    /**
     * Replaces the current lock with a proximity screen-off lock.
     */
    @SuppressLint("WakelockTimeout")
    private void turnOffDisplay() {
        releaseWakeLockIfNeeded();
        this.mWakeLock = this.mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "bravaria:tag");
        this.mWakeLock.acquire();
    }

    /**
     * Sensor fallback for devices without the proximity wake lock, active only after a call
     * connects: 0.0, meaning covered, turns the screen off, and any other reading such as 5.0
     * turns it on.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        Log.d(TAG, "onSensorChanged: distance: " + distance);

        if (mConnectedCall != null) {
            if (distance == 0.0f) {
                turnOffDisplay();
            } else {
                turnOnDisplay();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "onSensorChanged: " + sensor + " accuracy: " + accuracy);
    }

    /**
     * GSM call answered: the VoIP call is silenced, the knock stops, and every VoIP call is held
     * or, in a conference, muted.
     */
    @Override
    public void onGsmCallAccepted() {
        CallController.getInstance().setCallSilent(true);
        isInGsmCall = true;
        sDidStartGSMCall = true;
        stopKnockRingtone();
        putAllCallsOnHold();

        Log.e("onGSMCall", "accepted");
    }

    /**
     * GSM call ringing: the ringer is silenced and the interruption filter saved and set to none,
     * the SCO disconnect it may cause is marked to be ignored, and the knock starts.
     */
    @Override
    public void onIncomingGsmCall() {
        Log.e(TAG, "Ringtone started.");
        setRingerMode(AudioManager.RINGER_MODE_SILENT, true);
        ignoreNextSCOChange = true;
        startKnockRingtone();
    }

    /**
     * GSM call ended: the knock stops and the filter is restored, VoIP unsilences on its next
     * CONNECTED event, and after 1 s SCO restarts and held calls resume if any were held or a GSM
     * call was taken.
     */
    @Override
    public void onGsmCallStopped() {
        stopKnockRingtone();
        isInGsmCall = false;
        stopSilentModeOnNextConnect.set(true);
        ignoreNextSCOChange = true;
        resumeBluetoothSCO();

        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (sDidStartGSMCall || !mActiveCallsBeforeGsmCall.isEmpty()) {
                    resumeAllCalls();
                }
            }
        }, 1000);
    }

    /**
     * Restarts SCO 1 s later, only if this screen started it.
     */
    private void resumeBluetoothSCO() {

        if (didStartSco) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startBluetoothSco();
                }
            }, 1000);

            Log.e("onGSMCall1", "startBluetoothSCO");
        }

    }

    /**
     * In a conference every call is muted and stops listening; otherwise every call that is not
     * PARKED is held and its id remembered for resumeAllCalls.
     */
    private void putAllCallsOnHold() {
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                List<String> ids = callRequests.getCallIds();
                for (String id : ids) {
                    if (sConferenceActivated) {
                        UciConferenceCallRequests uciConferenceCallRequests = CommunicationController.getInstance().getRequests(UciConferenceCallRequests.class);
                        uciConferenceCallRequests.muteToConference(id, true);
                        FileLogger.logUciConferenceCallRequest("muteToConference", "callId = [%s], mute = [%s]", id, "true");
                        uciConferenceCallRequests.listenToConference(id, false);
                        FileLogger.logUciConferenceCallRequest("listenToConference", "callId = [%s], mute = [%s]", id, "false");
                    } else {
                        Call uciCallState = callRequests.getCallState(id);
                        if (uciCallState != null) {
                            if (uciCallState.getState() != null) {
                                if (!uciCallState.getState().equals(CallState.PARKED)) {
                                    mActiveCallsBeforeGsmCall.add(id);
                                    callRequests.hold(id);
                                }
                            }
                        }
                    }
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }


    /**
     * Ends the screen when no listed call has a state other than HANGUP, skipping calls with a
     * null state; unlike hangUpIfNoCallsRemaining it ignores the consultation and conference
     * flags.
     */
    private void hangupIfNoCallIsActive() {

        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);
                List<String> ids = callRequests.getCallIds();
                for (String id : ids) {
                    Call uciCallState = callRequests.getCallState(id);
                    if (uciCallState != null) {
                        CallState state = uciCallState.getState();
                        if (state != null) {
                            if (state != CallState.HANGUP) {
                                return;
                            }
                        }
                    }
                }
                hangupCall(true);
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * In a conference each call is unmuted and listens again. Otherwise only PARKED calls held for
     * the GSM call are resumed, and if none qualify every PARKED call is. Example: a and b PARKED
     * with only a remembered resumes a; none remembered resumes both. The remembered set is
     * cleared afterwards.
     */
    private void resumeAllCalls() {
        new Thread(() -> {
            try {
                UciCallRequests callRequests = CommunicationController.getInstance().getRequests(UciCallRequests.class);

                List<String> ids = callRequests.getCallIds();
                List<String> resumedList = new ArrayList<>();

                for (String id : ids) {
                    Call uciCallState = callRequests.getCallState(id);

                    if (uciCallState != null) {
                        if (sConferenceActivated) {

                            UciConferenceCallRequests uciConferenceCallRequests = CommunicationController.getInstance().getRequests(UciConferenceCallRequests.class);
                            uciConferenceCallRequests.muteToConference(id, false);
                            uciConferenceCallRequests.listenToConference(id, true);

                        } else {
                            CallState state = uciCallState.getState();
                            if (state == CallState.PARKED) {
                                if (mActiveCallsBeforeGsmCall.contains(id)) {
                                    resumedList.add(id);
                                }
                            }
                        }
                    }
                }

                if (!resumedList.isEmpty()) {
                    for (String id : resumedList) {
                        resumeCall(callRequests, id);
                    }

                } else {
                    for (String id : ids) {
                        Call uciCallState = callRequests.getCallState(id);
                        if (uciCallState != null && uciCallState.getState() == CallState.PARKED) {
                            resumeCall(callRequests, id);
                        }
                    }
                }

                mActiveCallsBeforeGsmCall.clear();

            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
        }).start();
    }

    /**
     * Resumes with this user's SIP name and logs the request.
     */
    private void resumeCall(UciCallRequests callRequests, String id) throws UciException {
        callRequests.resume(id, userDataRepositoryLazy.getValue().getUsernameSip());
        logResumeRequest(id);
    }

    private void logResumeRequest(String id) {
        FileLogger.logUciCallRequest("resume", "callId = [%s], userNameSip = [%s]",
                id, userDataRepositoryLazy.getValue().getUsernameSip());
    }

    /**
     * Retakes the proximity wake lock after a dialog reports its dismissal to this activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        acquireWakeLockIfNeeded();
    }


    /**
     * Full opacity; onCallStateRingback treats alpha 1 as an active row.
     */
    private void showViews(View... views) {
        for (View view : views) {
            view.setAlpha(1f);
        }
    }

    /**
     * Dims views to 0.4 to mark a held or offline participant.
     */
    private void fadeViews(View... views) {
        for (View view : views) {
            view.setAlpha(0.4f);
        }
    }


    /**
     * Same lookup as setContactDisplayNameByNumber: address-book name, then a device contact
     * override, then the number itself.
     */
    public void setContactNameByPhoneNumber(final String number, final TextView textView) {
        new Thread(() -> {
            String name = getNameFromAddressBook(number);

            if (!StringUtils.isEmpty(number)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(() -> textView.setText(number));
                    return;
                }
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                String[] projection = new String[]{
                        ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME
                };

                Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    try {

                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        }

                    } finally {
                        cursor.close();
                    }
                }
            }

            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = new String[]{
                    ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME
            };

            Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {

                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    }

                } finally {
                    cursor.close();
                }
            }

            String finalName = name;
            runOnUiThread(() -> textView.setText(StringUtils.isEmpty(finalName) ? number : finalName));
        }).start();
    }

    // Consultation events need no handling of their own.
    private void handleConsultEvent(Call call) {
    }

    enum CurrentCallType {
        InConference,
        InSingleCall,
        InInquiryCall
    }

}
