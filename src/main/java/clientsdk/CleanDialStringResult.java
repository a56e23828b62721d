/*
 * Wraps a native dial-string result through a handle: the public constructor creates and owns the
 * native object, the getters pass that handle to native calls, and delete frees it at most once. A
 * null numberFormatType throws NullPointerException before any native call.
 */
package clientsdk;

public class CleanDialStringResult {
	
	private transient long swigCPtr;
	
	private transient boolean swigCMemOwn;

	
	protected CleanDialStringResult(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(CleanDialStringResult obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	protected void swigSetCMemOwn(boolean own) {
		this.swigCMemOwn = own;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Calls the native delete only while this wrapper owns the memory, then zeroes the handle, so
	 * later calls, including the one from finalize, do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				clientsdkJNI.delete_CleanDialStringResult(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	public CleanDialStringResult(String uciDialString, ParsedNumberFormat numberFormatType) {
		this(clientsdkJNI.new_CleanDialStringResult(uciDialString, numberFormatType.swigValue()), true);
	}

	public String getCalculatedDialString() {
		return clientsdkJNI.CleanDialStringResult_getCalculatedDialString(swigCPtr, this);
	}

	public ParsedNumberFormat getNumberFormatType() {
		return ParsedNumberFormat.swigToEnum(clientsdkJNI.CleanDialStringResult_getNumberFormatType(swigCPtr, this));
	}
}
