/*
 * Call subclass that reacts to SIP state and media callbacks and forwards itself to the shared app
 * observer after each one. On disconnect it first records the hang-up cause and the SIP call id,
 * then logs statistics and deletes itself. Media callbacks connect active or remote-held audio to
 * the capture and playback devices and store the video window and preview handles before
 * notifying.
 */
package de.bravaria.call.pjsip_utils;

import de.bravaria.utils.extensions.ExtensionsKt;
import de.bravaria.utils.log.DefaultLogCategory;
import de.bravaria.utils.log.JavaLazyLogger;

import jalmenia.AudioMedia;
import jalmenia.Call;
import jalmenia.CallInfo;
import jalmenia.CallMediaInfo;
import jalmenia.CallMediaInfoVector;
import jalmenia.OnCallMediaStateParam;
import jalmenia.OnCallStateParam;
import jalmenia.VideoPreview;
import jalmenia.VideoWindow;
import jalmenia.pjmedia_type;
import jalmenia.pjsip_inv_state;
import jalmenia.pjsua_call_media_status;

public class PjSipCall extends Call {
    /**
     * Hang-up cause codes; 20 is compared with the code read from the disconnect callback to set
     * isHangupUserAbsent.
     */
    public static int HANGUP_CAUSE_NORMAL_CLEAR = 16;
    public static int HANGUP_CAUSE_USER_ABSENT = 20;

    private final JavaLazyLogger log = new JavaLazyLogger(PjSipCall.class, DefaultLogCategory.Companion.getSIP());

    public VideoWindow vidWin = null;
    public VideoPreview vidPrev;
    public String sipCallId;
    /**
     * Set by the first delete(), so later deletes skip the native call and logCallStatistic stops
     * logging.
     */
    private boolean delCallScheduled = false;
    private boolean isHangupUserAbsent;

    public boolean isHangupUserAbsent() {
        return isHangupUserAbsent;
    }

    public PjSipCall(PjSipAccount acc, int call_id) {
        super(acc, call_id);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        int inv_app_state;
        try {
            CallInfo callInfo = getInfo();
            inv_app_state = callInfo.getState();
        } catch (Exception exception) {
            // -1 matches no invite state, so a failed info lookup falls through to the
            // non-disconnect branch and still notifies the observer.
            inv_app_state = -1;
        }

        if (inv_app_state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            isHangupUserAbsent = false; //reset default value
            if(ExtensionsKt.getHangupCauseCode(prm) == HANGUP_CAUSE_USER_ABSENT) {
                isHangupUserAbsent = true;
            }
            // Cause and call id are stored on the object before notifying, so the observer can
            // read them from the call.
            sipCallId = ExtensionsKt.getSipCallId(prm);
            PjSipApp.observer.notifyCallState(this);
            // Must run before delete(): once delCallScheduled is set, logCallStatistic returns
            // without logging.
            logCallStatistic();
            delete();
        } else {
            isHangupUserAbsent = false;
            PjSipApp.observer.notifyCallState(this);
        }
    }

    @Override
    public synchronized void delete() {
        // The synchronized check-and-set means repeated or concurrent calls release the underlying
        // call only once; errors from the native delete are swallowed.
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
            ci = getInfo();
        } catch (Exception e) {
            return;
        }

        CallMediaInfoVector cmiv = ci.getMedia();
        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);

            // Audio that is active or on remote hold is bridged both ways: microphone capture into
            // the call, and call audio at receive level 1.5 to the playback device.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
            {
                AudioMedia audioMedia = AudioMedia.typecastFromMedia(getMedia(i));
                try {
                    PjSipApp.ep.audDevManager().getCaptureDevMedia().startTransmit(audioMedia);
                    if (audioMedia != null) {
                        audioMedia.adjustRxLevel(1.5f);
                        audioMedia.startTransmit(PjSipApp.ep.audDevManager().getPlaybackDevMedia());
                    }
                } catch (Exception e) { }
            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != -1)
            {
                // Only video with an incoming window id other than -1 replaces the stored window
                // and preview handles.
                this.vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                this.vidPrev = new VideoPreview(cmi.getVideoCapDev());
            }
        }

        PjSipApp.observer.notifyCallMediaState(this);
    }

    public void logCallStatistic() {
        if(delCallScheduled) return;
        try {
            log.info("logCallStatistic: SIP call statistic: " + dump(true, ""));
        } catch (Exception e) {
            log.error("logCallStatistic: Failed to get SIP call statistic, error: " + e.getMessage());
        }
    }

}
