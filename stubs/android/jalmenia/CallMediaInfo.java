// Stand-in for the pjsua2 SIP binding (no native library here): one media stream of a call, as listed in CallInfo.
package jalmenia;

/**
 * pjsua2's getIndex, getDir and getAudioConfSlot have no counterpart here, although the
 * constructor takes an index.
 */
public class CallMediaInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CallMediaInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  CallMediaInfo(int index, int type, int status) {
    this(pjsua2JNI.new_CallMediaInfo(index, type, status), true);
  }

  protected static long getCPtr(CallMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_CallMediaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /** A pjmedia_type value. */
  public int getType() {
    return pjsua2JNI.CallMediaInfo_type_get(swigCPtr, this);
  }

  /** A pjsua_call_media_status value. */
  public int getStatus() {
    return pjsua2JNI.CallMediaInfo_status_get(swigCPtr, this);
  }

  /** -1 when the stream shows no video. */
  public int getVideoIncomingWindowId() {
    return pjsua2JNI.CallMediaInfo_videoIncomingWindowId_get(swigCPtr, this);
  }

  public int getVideoCapDev() {
    return pjsua2JNI.CallMediaInfo_videoCapDev_get(swigCPtr, this);
  }
}
