// Stand-in for the pjsua2 SIP binding (no native library here): element type of CodecInfoVector2; nothing here lists codecs, so none is ever filled in.
package jalmenia;

/**
 * pjsua2's getCodecId, getPriority and getDesc have no counterpart here.
 */
public class CodecInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CodecInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CodecInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_CodecInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
