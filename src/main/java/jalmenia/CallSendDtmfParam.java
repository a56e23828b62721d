/*
 * Holds DTMF-sending parameters in a native struct reached through the swigCPtr handle. Each
 * getter or setter reads or writes one field (method, duration or digits) through pjsua2JNI. The
 * no-argument constructor allocates an owned struct, and delete(), also run from finalize(), frees
 * it and zeroes the handle.
 */
package jalmenia;

public class CallSendDtmfParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CallSendDtmfParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CallSendDtmfParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the free means a second delete(), or a finalize() after delete(),
   * frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_CallSendDtmfParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMethod(int value) {
    pjsua2JNI.CallSendDtmfParam_method_set(swigCPtr, this, value);
  }

  public int getMethod() {
    return pjsua2JNI.CallSendDtmfParam_method_get(swigCPtr, this);
  }

  public void setDuration(long value) {
    pjsua2JNI.CallSendDtmfParam_duration_set(swigCPtr, this, value);
  }

  public long getDuration() {
    return pjsua2JNI.CallSendDtmfParam_duration_get(swigCPtr, this);
  }

  public void setDigits(String value) {
    pjsua2JNI.CallSendDtmfParam_digits_set(swigCPtr, this, value);
  }

  public String getDigits() {
    return pjsua2JNI.CallSendDtmfParam_digits_get(swigCPtr, this);
  }

  public CallSendDtmfParam() {
    this(pjsua2JNI.new_CallSendDtmfParam(), true);
  }

}
