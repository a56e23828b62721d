/*
 * Represents one call and forwards state and media events from the jalmenia Call base to the
 * static PjSipApp.observer. It also connects audio between the call and the device media on the
 * static PjSipApp.ep. On disconnect, onCallState records the hangup cause and SIP call id,
 * notifies the observer, logs statistics and then deletes the call. delete is guarded so the
 * native object is released only once, and logCallStatistic must run before it, because it returns
 * early once deletion is scheduled.
 */
package de.bravaria.shared.call.pjsip_utils;

import de.bravaria.shared.utils.extensions.PjSipExtensionsKt;
import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;

import jalmenia.AudioMedia;
import jalmenia.Call;
import jalmenia.CallInfo;
import jalmenia.CallMediaInfo;
import jalmenia.CallMediaInfoVector;
import jalmenia.OnCallMediaStateParam;
import jalmenia.OnCallStateParam;
import jalmenia.OnIncomingCallParam;
import jalmenia.VideoPreview;
import jalmenia.VideoWindow;
import jalmenia.pjmedia_type;
import jalmenia.pjsip_inv_state;
import jalmenia.pjsua_call_media_status;

public class PjSipCall extends Call {
    private final JavaLazyLogger log = new JavaLazyLogger(PjSipCall.class, DefaultLogCategory.Companion.getSIP());

    public VideoPreview vidPrev;
    public VideoWindow vidWin = null;
    public String sipCallId;
    public static int HANGUP_CAUSE_NORMAL_CLEAR = 16;
    public static int HANGUP_CAUSE_USER_ABSENT = 20;


    /**
     * Reset to false on every state event. It is set only on disconnect, when the hangup cause
     * code equals HANGUP_CAUSE_USER_ABSENT, which is 20.
     */
    private boolean isHangupUserAbsent;
    public boolean isHangupUserAbsent() {
        return isHangupUserAbsent;
    }



    private PjSipCall(PjSipAccount acc, int call_id) {
        super(acc, call_id);
    }

    /**
     * An incoming call takes its id from the parameter and reads sipCallId from it at once. An
     * outgoing call built with the one-argument constructor has no sipCallId until it disconnects.
     */
    public PjSipCall(PjSipAccount acc, OnIncomingCallParam prm) {
        super(acc, prm.getCallId());
        sipCallId = PjSipExtensionsKt.getCall2GoUciId(prm);
    }

    public PjSipCall(PjSipAccount acc) {
        this(acc, -1);

    }

    @Override
    public void onCallState(OnCallStateParam prm) {

        isHangupUserAbsent = false;
        boolean isDisconnected = false;

        // If getInfo throws, the call is treated as still connected and the observer is only
        // notified, so no cleanup happens on that event.
        try {
            CallInfo ci = getInfo();
            if((ci != null) && (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)) {
                isDisconnected = true;
            }

        } catch (Exception e) {}




        if (!isDisconnected) {
            PjSipApp.observer.notifyCallState(this);
        } else {
            // For example, a cause code of 20 sets the flag, while 16 leaves it false.
            isHangupUserAbsent = PjSipExtensionsKt.getHangupCauseCode(prm) == HANGUP_CAUSE_USER_ABSENT;
            sipCallId = PjSipExtensionsKt.getSipCallId(prm);

            // The observer is notified before delete, so it still sees a live call carrying the
            // final cause and id.
            PjSipApp.observer.notifyCallState(this);

            // Statistics are logged here because, once delete sets delCallScheduled,
            // logCallStatistic does nothing.
            logCallStatistic();

            this.delete();

        }
    }

    private boolean delCallScheduled = false;

    @Override
    synchronized public void delete() {
        // The flag means that repeated delete calls, including the one from onCallState, release
        // the native call only once. Errors from the base delete are ignored.
        if (!delCallScheduled) {
            delCallScheduled = true;
            try {
                super.delete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;
        try {
            // If the call info cannot be read, the method returns without notifying the observer.
            ci = getInfo();
        } catch (Exception e) {
            return;
        }

        CallMediaInfoVector cmiv = ci.getMedia();

        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            // Remote hold still counts as usable audio, so the media stays connected while the
            // other side holds the call.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
                // unfortunately, on Java too, the returned Media cannot be
                // downcasted to AudioMedia
                AudioMedia am = AudioMedia.typecastFromMedia(getMedia(i));

                // connect ports
                try {
                    // Routes the capture device into the call. If the cast media exists, it also
                    // routes the call into the playback device at 1.5 times the receive level. Any
                    // exception here is swallowed.
                    PjSipApp.ep.audDevManager().getCaptureDevMedia().startTransmit(am);

                    if (am != null) {
                        am.adjustRxLevel(1.5f);
                        am.startTransmit(PjSipApp.ep.audDevManager().getPlaybackDevMedia());
                    }
                } catch (Exception e) {
                }
            // -1 = invalid window id
            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != -1) {
                // Each matching video stream replaces vidWin and vidPrev, so when there are
                // several streams only the last one is kept.
                vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                vidPrev = new VideoPreview(cmi.getVideoCapDev());
            }
        }

        // Runs after the loop whenever getInfo succeeded, even if no media matched.
        PjSipApp.observer.notifyCallMediaState(this);
    }

    public void logCallStatistic() {
        if (delCallScheduled) {
            return;
        }

        try {

            log.info("logCallStatistic: " + "SIP call statistic: " + this.dump(true, ""));
        } catch (Exception ex) {
            log.error("logCallStatistic: " + "Failed to get SIP call statistic, error: " + ex.getMessage());
        }
    }

}
