/*
 * Owns a native phone-number converter through a handle. The setters forward dial parameters,
 * service numbers and internal number ranges to it. CleanAndFixDialString returns a new owned
 * result wrapper, and NormalizePhoneNumber returns a string.
 */
package clientsdk;

public class PhoneNumberConverterApi {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	protected PhoneNumberConverterApi(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(PhoneNumberConverterApi obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Follows the same ownership rule as the result type: the native delete runs only while this
	 * wrapper owns the memory, and the zeroed handle makes later calls do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				clientsdkJNI.delete_PhoneNumberConverterApi(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public PhoneNumberConverterApi() {
		this(clientsdkJNI.new_PhoneNumberConverterApi(), true);
	}

	public void SetDialParameters(String publicAccessPrefix, String areaCode, String countryCode) {
		clientsdkJNI.PhoneNumberConverterApi_SetDialParameters(swigCPtr, this, publicAccessPrefix, areaCode, countryCode);
	}

	public void SetServiceNumbers(vector_str serviceNumbers) {
		// Passes both the vector's raw handle and its wrapper; getCPtr yields 0 for a null vector.
		clientsdkJNI.PhoneNumberConverterApi_SetServiceNumbers(swigCPtr, this, vector_str.getCPtr(serviceNumbers), serviceNumbers);
	}

	public void ClearInternalNumberRanges() {
		clientsdkJNI.PhoneNumberConverterApi_ClearInternalNumberRanges(swigCPtr, this);
	}

	public void AddInternalNumberRange(String prefix, String firstNumber, String lastNumber, boolean isFederation) {
		clientsdkJNI.PhoneNumberConverterApi_AddInternalNumberRange(swigCPtr, this, prefix, firstNumber, lastNumber, isFederation);
	}

	public clientsdk.CleanDialStringResult CleanAndFixDialString(String requestedDialString,
																 DialStringSource dialStringSource) {
		// The returned handle is wrapped with ownership set to true, so the result frees it on
		// delete or finalization. A null source throws NullPointerException before the native
		// call.
		return new clientsdk.CleanDialStringResult(
				clientsdkJNI.PhoneNumberConverterApi_CleanAndFixDialString(
						swigCPtr,
						this,
						requestedDialString,
						dialStringSource.swigValue()),
				true
		);
	}

	public String NormalizePhoneNumber(String phoneNumber, DialStringSource phoneNumberSource) {
		return clientsdkJNI.PhoneNumberConverterApi_NormalizePhoneNumber(
				swigCPtr, this, phoneNumber, phoneNumberSource.swigValue()
		);
	}
}
