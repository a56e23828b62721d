// Stand-in for the pjsua2 SIP binding (no native library here): the "native" side of the SWIG-style wrappers, kept in a Java handle table.
package jalmenia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses handed to the wrappers are keys into {@link #heap}; 0 is the null address. A vector
 * owns its elements: adding copies the element in, freeing the vector frees them.
 */
class pjsua2JNI {
  private static final Map<Long, Object> heap = new HashMap<>();
  private static long nextAddress = 1;

  /** A plain struct; vectors copy it by value. */
  static abstract class Struct implements Cloneable {
    Struct copy() {
      try {
        return (Struct) super.clone();
      } catch (CloneNotSupportedException e) {
        throw new AssertionError(e);
      }
    }
  }

  static final class CallMediaInfoStruct extends Struct {
    int index;
    int type;
    int status;
    int videoIncomingWindowId = -1;
    int videoCapDev = -1;
  }

  static final class CallSendDtmfParamStruct extends Struct {
    int method;
    /** Tone length in milliseconds. */
    long duration = 160;
    String digits = "";
  }

  private static final class Vector {
    final List<Long> items = new ArrayList<>();
    long capacity;
  }

  private pjsua2JNI() {
  }

  private static synchronized long alloc(Object object) {
    long address = nextAddress++;
    heap.put(address, object);
    return address;
  }

  private static synchronized Object at(long address) {
    Object object = heap.get(address);
    if (object == null) {
      // A null or freed address throws NullPointerException here; in the native binding, using one
      // is undefined behaviour and can crash the process.
      throw new NullPointerException("Attempt to dereference null or freed address " + address);
    }
    return object;
  }

  private static synchronized void free(long address) {
    heap.remove(address);
  }

  private static Struct struct(long address) {
    return (Struct) at(address);
  }

  // ---- vectors of structs ----

  private static Vector vector(long address) {
    return (Vector) at(address);
  }

  private static void checkIndex(Vector v, int index, int size) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("vector index " + index + " out of range, size " + v.items.size());
    }
  }

  private static synchronized long vectorNew() {
    return alloc(new Vector());
  }

  private static synchronized long vectorCopy(long other) {
    Vector v = new Vector();
    for (long element : vector(other).items) {
      v.items.add(alloc(struct(element).copy()));
    }
    return alloc(v);
  }

  private static synchronized long vectorFill(int count, long value) {
    if (count < 0) {
      // A negative count throws IllegalArgumentException here, whereas SWIG's vector wrapper
      // throws std::out_of_range, which reaches Java as IndexOutOfBoundsException.
      throw new IllegalArgumentException("vector count < 0");
    }
    Struct s = struct(value);
    Vector v = new Vector();
    for (int i = 0; i < count; i++) {
      v.items.add(alloc(s.copy()));
    }
    return alloc(v);
  }

  private static synchronized void vectorDelete(long self) {
    vectorClear(self);
    free(self);
  }

  private static synchronized long vectorCapacity(long self) {
    Vector v = vector(self);
    // Reports only what reserve asked for, or the size if that is larger; a native std::vector may
    // hold more after it grows, so its capacity can be larger there.
    return Math.max(v.capacity, v.items.size());
  }

  private static synchronized void vectorReserve(long self, long n) {
    Vector v = vector(self);
    v.capacity = Math.max(v.capacity, n);
  }

  private static synchronized int vectorSize(long self) {
    return vector(self).items.size();
  }

  private static synchronized void vectorClear(long self) {
    Vector v = vector(self);
    for (long element : v.items) {
      free(element);
    }
    v.items.clear();
  }

  private static synchronized void vectorAdd(long self, long value) {
    vector(self).items.add(alloc(struct(value).copy()));
  }

  private static synchronized void vectorInsert(long self, int index, long value) {
    Vector v = vector(self);
    checkIndex(v, index, v.items.size() + 1);
    v.items.add(index, alloc(struct(value).copy()));
  }

  /** The removed element leaves the vector and belongs to the caller. */
  private static synchronized long vectorRemove(long self, int index) {
    Vector v = vector(self);
    checkIndex(v, index, v.items.size());
    return v.items.remove(index);
  }

  private static synchronized long vectorGet(long self, int index) {
    Vector v = vector(self);
    checkIndex(v, index, v.items.size());
    return v.items.get(index);
  }

  /** Returns the replaced element, which now belongs to the caller. */
  private static synchronized long vectorSet(long self, int index, long value) {
    Vector v = vector(self);
    checkIndex(v, index, v.items.size());
    return v.items.set(index, alloc(struct(value).copy()));
  }

  private static synchronized void vectorRemoveRange(long self, int fromIndex, int toIndex) {
    Vector v = vector(self);
    if (fromIndex < 0 || toIndex > v.items.size() || fromIndex > toIndex) {
      throw new IndexOutOfBoundsException("vector range " + fromIndex + ".." + toIndex + " out of range, size " + v.items.size());
    }
    List<Long> range = v.items.subList(fromIndex, toIndex);
    for (long element : range) {
      free(element);
    }
    range.clear();
  }

  // ---- CallMediaInfo ----

  static long new_CallMediaInfo(int index, int type, int status) {
    CallMediaInfoStruct s = new CallMediaInfoStruct();
    s.index = index;
    s.type = type;
    s.status = status;
    return alloc(s);
  }

  static void delete_CallMediaInfo(long self) {
    free(self);
  }

  static int CallMediaInfo_type_get(long self, CallMediaInfo jself) {
    return ((CallMediaInfoStruct) at(self)).type;
  }

  static int CallMediaInfo_status_get(long self, CallMediaInfo jself) {
    return ((CallMediaInfoStruct) at(self)).status;
  }

  static int CallMediaInfo_videoIncomingWindowId_get(long self, CallMediaInfo jself) {
    return ((CallMediaInfoStruct) at(self)).videoIncomingWindowId;
  }

  static int CallMediaInfo_videoCapDev_get(long self, CallMediaInfo jself) {
    return ((CallMediaInfoStruct) at(self)).videoCapDev;
  }

  // ---- CallMediaInfoVector ----

  static long new_CallMediaInfoVector__SWIG_0() {
    return vectorNew();
  }

  static long new_CallMediaInfoVector__SWIG_1(long other, CallMediaInfoVector jother) {
    return vectorCopy(other);
  }

  static long new_CallMediaInfoVector__SWIG_2(int count, long value, CallMediaInfo jvalue) {
    return vectorFill(count, value);
  }

  static void delete_CallMediaInfoVector(long self) {
    vectorDelete(self);
  }

  static long CallMediaInfoVector_capacity(long self, CallMediaInfoVector jself) {
    return vectorCapacity(self);
  }

  static void CallMediaInfoVector_reserve(long self, CallMediaInfoVector jself, long n) {
    vectorReserve(self, n);
  }

  static boolean CallMediaInfoVector_isEmpty(long self, CallMediaInfoVector jself) {
    return vectorSize(self) == 0;
  }

  static void CallMediaInfoVector_clear(long self, CallMediaInfoVector jself) {
    vectorClear(self);
  }

  static int CallMediaInfoVector_doSize(long self, CallMediaInfoVector jself) {
    return vectorSize(self);
  }

  static void CallMediaInfoVector_doAdd__SWIG_0(long self, CallMediaInfoVector jself, long value, CallMediaInfo jvalue) {
    vectorAdd(self, value);
  }

  static void CallMediaInfoVector_doAdd__SWIG_1(long self, CallMediaInfoVector jself, int index, long value, CallMediaInfo jvalue) {
    vectorInsert(self, index, value);
  }

  static long CallMediaInfoVector_doRemove(long self, CallMediaInfoVector jself, int index) {
    return vectorRemove(self, index);
  }

  static long CallMediaInfoVector_doGet(long self, CallMediaInfoVector jself, int index) {
    return vectorGet(self, index);
  }

  static long CallMediaInfoVector_doSet(long self, CallMediaInfoVector jself, int index, long value, CallMediaInfo jvalue) {
    return vectorSet(self, index, value);
  }

  static void CallMediaInfoVector_doRemoveRange(long self, CallMediaInfoVector jself, int fromIndex, int toIndex) {
    vectorRemoveRange(self, fromIndex, toIndex);
  }

  // ---- CodecInfo and CodecInfoVector2 ----

  static void delete_CodecInfo(long self) {
    free(self);
  }

  static long new_CodecInfoVector2__SWIG_0() {
    return vectorNew();
  }

  static long new_CodecInfoVector2__SWIG_1(long other, CodecInfoVector2 jother) {
    return vectorCopy(other);
  }

  static long new_CodecInfoVector2__SWIG_2(int count, long value, CodecInfo jvalue) {
    return vectorFill(count, value);
  }

  static void delete_CodecInfoVector2(long self) {
    vectorDelete(self);
  }

  static long CodecInfoVector2_capacity(long self, CodecInfoVector2 jself) {
    return vectorCapacity(self);
  }

  static void CodecInfoVector2_reserve(long self, CodecInfoVector2 jself, long n) {
    vectorReserve(self, n);
  }

  static boolean CodecInfoVector2_isEmpty(long self, CodecInfoVector2 jself) {
    return vectorSize(self) == 0;
  }

  static void CodecInfoVector2_clear(long self, CodecInfoVector2 jself) {
    vectorClear(self);
  }

  static int CodecInfoVector2_doSize(long self, CodecInfoVector2 jself) {
    return vectorSize(self);
  }

  static void CodecInfoVector2_doAdd__SWIG_0(long self, CodecInfoVector2 jself, long value, CodecInfo jvalue) {
    vectorAdd(self, value);
  }

  static void CodecInfoVector2_doAdd__SWIG_1(long self, CodecInfoVector2 jself, int index, long value, CodecInfo jvalue) {
    vectorInsert(self, index, value);
  }

  static long CodecInfoVector2_doRemove(long self, CodecInfoVector2 jself, int index) {
    return vectorRemove(self, index);
  }

  static long CodecInfoVector2_doGet(long self, CodecInfoVector2 jself, int index) {
    return vectorGet(self, index);
  }

  static long CodecInfoVector2_doSet(long self, CodecInfoVector2 jself, int index, long value, CodecInfo jvalue) {
    return vectorSet(self, index, value);
  }

  static void CodecInfoVector2_doRemoveRange(long self, CodecInfoVector2 jself, int fromIndex, int toIndex) {
    vectorRemoveRange(self, fromIndex, toIndex);
  }

  // ---- CallSendDtmfParam ----

  static long new_CallSendDtmfParam() {
    return alloc(new CallSendDtmfParamStruct());
  }

  static void delete_CallSendDtmfParam(long self) {
    free(self);
  }

  static void CallSendDtmfParam_method_set(long self, CallSendDtmfParam jself, int value) {
    ((CallSendDtmfParamStruct) at(self)).method = value;
  }

  static int CallSendDtmfParam_method_get(long self, CallSendDtmfParam jself) {
    return ((CallSendDtmfParamStruct) at(self)).method;
  }

  static void CallSendDtmfParam_duration_set(long self, CallSendDtmfParam jself, long value) {
    ((CallSendDtmfParamStruct) at(self)).duration = value;
  }

  static long CallSendDtmfParam_duration_get(long self, CallSendDtmfParam jself) {
    return ((CallSendDtmfParamStruct) at(self)).duration;
  }

  static void CallSendDtmfParam_digits_set(long self, CallSendDtmfParam jself, String value) {
    ((CallSendDtmfParamStruct) at(self)).digits = value;
  }

  static String CallSendDtmfParam_digits_get(long self, CallSendDtmfParam jself) {
    return ((CallSendDtmfParamStruct) at(self)).digits;
  }
}
