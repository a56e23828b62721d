/*
 * Declares the native entry points behind the wrapper classes. Each instance operation takes the
 * raw handle followed by the Java wrapper. A long returned by a constructor or an operation is a
 * native handle, and enums travel as their int values.
 */
package clientsdk;

public class clientsdkJNI {
	/**
	 * Vector operations start here. The numbered suffixes give distinct names to constructor
	 * variants with different parameters: no arguments, another vector's handle and wrapper, or an
	 * int and a string.
	 */
	public final static native long new_vector_str__SWIG_0();
	public final static native long new_vector_str__SWIG_1(long jarg1, vector_str jarg1_);
	public final static native long new_vector_str__SWIG_2(int jarg1, String jarg2);
	public final static native long vector_str_capacity(long jarg1, vector_str jarg1_);
	public final static native void vector_str_reserve(long jarg1, vector_str jarg1_, long jarg2);
	public final static native boolean vector_str_isEmpty(long jarg1, vector_str jarg1_);
	public final static native void vector_str_clear(long jarg1, vector_str jarg1_);
	public final static native void vector_str_doAdd__SWIG_0(long jarg1, vector_str jarg1_, String jarg2);
	public final static native void vector_str_doAdd__SWIG_1(long jarg1, vector_str jarg1_, int jarg2, String jarg3);
	public final static native String vector_str_doGet(long jarg1, vector_str jarg1_, int jarg2);
	public final static native String vector_str_doSet(long jarg1, vector_str jarg1_, int jarg2, String jarg3);
	public final static native String vector_str_doRemove(long jarg1, vector_str jarg1_, int jarg2);
	public final static native void vector_str_doRemoveRange(long jarg1, vector_str jarg1_, int jarg2, int jarg3);
	public final static native int vector_str_doSize(long jarg1, vector_str jarg1_);
	/**
	 * Delete functions take only the handle. The shown wrappers call them only while they own the
	 * memory and zero their handle afterward.
	 */
	public final static native void delete_vector_str(long jarg1);
	public final static native void delete_list_str(long jarg1);
	public final static native long new_list_str__SWIG_0();
	public final static native long new_list_str__SWIG_1(long jarg1, list_str jarg1_);
	public final static native long new_list_str__SWIG_2(int jarg1, String jarg2);
	public final static native boolean list_str_isEmpty(long jarg1, list_str jarg1_);
	/**
	 * Iterator queries pass an iterator's handle along with its wrapper, in the same way as the
	 * list itself.
	 */
	public final static native boolean list_str_doHasNext(long jarg1, list_str jarg1_, long arg2, list_str.Iterator jarg2_);
	public final static native int list_str_doNextIndex(long jarg1, list_str jarg1_, long arg2, list_str.Iterator jarg2_);
	public final static native int list_str_doPreviousIndex(long jarg1, list_str jarg1_, long arg2, list_str.Iterator jarg2_);
	/**
	 * begin, end, insert and remove return iterator positions as raw long handles.
	 */
	public final static native long list_str_begin(long jarg1, list_str jarg1_);
	public final static native long list_str_end(long jarg1, list_str jarg1_);
	public final static native void list_str_clear(long jarg1, list_str jarg1_);
	public final static native long list_str_insert(long jarg1, list_str jarg1_, long arg2, list_str.Iterator jarg2_, String jarg3);
	public final static native void list_str_addFirst(long jarg1, list_str jarg1_, String jarg2);
	public final static native void list_str_addLast(long jarg1, list_str jarg1_, String jarg2);
	public final static native long list_str_remove(long jarg1, list_str jarg1_, long arg2, list_str.Iterator jarg2_);
	public final static native void list_str_removeFirst(long jarg1, list_str jarg1_);
	public final static native void list_str_removeLast(long jarg1, list_str jarg1_);
	public final static native int list_str_doSize(long jarg1, list_str jarg1_);
	/**
	 * These functions act on the iterator's own handle; next, previous and advance return a long
	 * handle.
	 */
	public final static native String list_str_Iterator_deref_unchecked(long jarg1, list_str.Iterator jarg1_);
	public final static native void list_str_Iterator_set_unchecked(long jarg1, list_str.Iterator jarg1_, String jarg2);
	public final static native long list_str_Iterator_next_unchecked(long jarg1, list_str.Iterator jarg1_);
	public final static native long list_str_Iterator_previous_unchecked(long jarg1, list_str.Iterator jarg1_);
	public final static native long list_str_Iterator_advance_unchecked(long jarg1, list_str.Iterator jarg1_, long jarg2);
	public final static native void delete_list_str_Iterator(long jarg1);
	/**
	 * The int passed to the constructor and the int returned by getNumberFormatType are
	 * ParsedNumberFormat values, converted through swigValue and swigToEnum in the wrapper.
	 */
	public final static native void delete_CleanDialStringResult(long jarg1);
	public final static native long new_CleanDialStringResult(String jarg1, int jarg2);
	public final static native String CleanDialStringResult_getCalculatedDialString(long jarg1, clientsdk.CleanDialStringResult jarg1_);
	public final static native int CleanDialStringResult_getNumberFormatType(long jarg1, clientsdk.CleanDialStringResult jarg1_);
	/**
	 * Returns the handle that the no-argument PhoneNumberConverterApi constructor takes as owned.
	 */
	public final static native long new_PhoneNumberConverterApi();
	public final static native void PhoneNumberConverterApi_SetDialParameters(long jarg1, clientsdk.PhoneNumberConverterApi jarg1_, String jarg2, String jarg3, String jarg4);
	/**
	 * Receives the vector as a handle plus its wrapper, matching how SetServiceNumbers calls it.
	 */
	public final static native void PhoneNumberConverterApi_SetServiceNumbers(long jarg1, clientsdk.PhoneNumberConverterApi jarg1_, long jarg2, vector_str jarg2_);
	public final static native void PhoneNumberConverterApi_ClearInternalNumberRanges(long jarg1, clientsdk.PhoneNumberConverterApi jarg1_);
	public final static native void PhoneNumberConverterApi_AddInternalNumberRange(long jarg1, clientsdk.PhoneNumberConverterApi jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
	/**
	 * Returns a handle to a new result, which the Java side wraps with ownership; the int is a
	 * DialStringSource value.
	 */
	public final static native long PhoneNumberConverterApi_CleanAndFixDialString(long jarg1, clientsdk.PhoneNumberConverterApi jarg1_, String jarg2, int jarg3);
	public final static native String PhoneNumberConverterApi_NormalizePhoneNumber(long jarg1, clientsdk.PhoneNumberConverterApi jarg1_, String jarg2, int jarg3);
	public final static native void delete_PhoneNumberConverterApi(long jarg1);
}
