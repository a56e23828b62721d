package de.bravaria.pjsip_utils;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class PjSipCall extends Call {

    public VideoWindow vidWin = null;
    public VideoPreview vidPrev;

    /**
     * Constructor
     */
    public PjSipCall(PjSipAccount acc, int call_id) {
        super(acc, call_id);
    }

    /**
     * Notification that call's state has been changed. Passes the change to
     * the observer's notifyCallState(call) method.
     * Remove call when call state is DISCONNECTED
     */
    @Override
    public void onCallState(OnCallStateParam prm) {
        // The observer is told first, while the call object still exists, so it can read the
        // DISCONNECTED state before delete runs.
        PjSipApp.observer.notifyCallState(this);
        try {
            // Errors from getInfo or delete are dropped, so a failing lookup keeps the call object
            // alive.
            if (getInfo().getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
                delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Notification that call's media state has been changed. Passes the change to
     * the observer's notifyCallMediaState(call) method
     */
    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo callInfo;
        try {
            callInfo = getInfo();
        } catch (Exception ignored) { return; }
        CallMediaInfoVector cmiv = callInfo.getMedia();
        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            // Remote hold counts as connected too, so audio stays routed while the other side
            // holds.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
                // Connect the call to sound device
                AudioMedia audioMedia = AudioMedia.typecastFromMedia(getMedia(i));

                // This will connect the sound device/mic to the call audio media
                try {
                    // Connects the microphone to the call; the second startTransmit below connects
                    // the call to the speaker.
                    PjSipApp.ep.audDevManager().getCaptureDevMedia().startTransmit(audioMedia);

                    if (audioMedia != null)
                        audioMedia.adjustRxLevel(1.5f);

                    // And this will connect the call audio media to the sound device/speaker
                    audioMedia.startTransmit(PjSipApp.ep.audDevManager().getPlaybackDevMedia());
                } catch (Exception ignored) { }

            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID) {
                vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                vidPrev = new VideoPreview(cmi.getVideoCapDev());
            }
        }
        // Reached after every media entry, also when no audio or video matched.
        PjSipApp.observer.notifyCallMediaState(this);
    }
}
