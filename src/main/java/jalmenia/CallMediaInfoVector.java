/*
 * Exposes a native vector of CallMediaInfo as a java.util.List. Each AbstractList operation
 * forwards, usually through a private do* helper, to a pjsua2JNI call that takes the handle in
 * swigCPtr. Every method shares that handle and the swigCMemOwn flag. delete() frees the native
 * vector only when this wrapper owns it, then zeroes the handle. add, remove and removeRange bump
 * modCount so AbstractList iterators can detect changes.
 */
package jalmenia;

public class CallMediaInfoVector extends java.util.AbstractList<CallMediaInfo> implements java.util.RandomAccess {
  /**
   * Handle passed to every pjsua2JNI call; delete() sets it to 0.
   */
  private transient long swigCPtr;
  /**
   * When true, delete() frees the native vector; delete() sets it to false before freeing.
   */
  protected transient boolean swigCMemOwn;

  protected CallMediaInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument yields 0, so passing null forwards a zero handle.
   */
  protected static long getCPtr(CallMediaInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete() racing with finalize() cannot free the same vector
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_CallMediaInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves room for every element first, so an array of 3 costs one reserve(3) and then three
   * appends.
   */
  public CallMediaInfoVector(CallMediaInfo[] initialElements) {
    this();
    reserve(initialElements.length);

    for (CallMediaInfo element : initialElements) {
      add(element);
    }
  }

  public CallMediaInfoVector(Iterable<CallMediaInfo> initialElements) {
    this();
    for (CallMediaInfo element : initialElements) {
      add(element);
    }
  }

  public CallMediaInfo get(int index) {
    return doGet(index);
  }

  public CallMediaInfo set(int index, CallMediaInfo e) {
    return doSet(index, e);
  }

  /**
   * Always returns true, since an append never leaves the list unchanged.
   */
  public boolean add(CallMediaInfo e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, CallMediaInfo e) {
    modCount++;
    doAdd(index, e);
  }

  public CallMediaInfo remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public CallMediaInfoVector() {
    this(pjsua2JNI.new_CallMediaInfoVector__SWIG_0(), true);
  }

  /**
   * Builds a new vector from other's handle; the result is owned by this wrapper.
   */
  public CallMediaInfoVector(CallMediaInfoVector other) {
    this(pjsua2JNI.new_CallMediaInfoVector__SWIG_1(CallMediaInfoVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return pjsua2JNI.CallMediaInfoVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pjsua2JNI.CallMediaInfoVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pjsua2JNI.CallMediaInfoVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pjsua2JNI.CallMediaInfoVector_clear(swigCPtr, this);
  }

  /**
   * Creates count elements built from value's handle, owned by this wrapper.
   */
  public CallMediaInfoVector(int count, CallMediaInfo value) {
    this(pjsua2JNI.new_CallMediaInfoVector__SWIG_2(count, CallMediaInfo.getCPtr(value), value), true);
  }

    private int doSize() {
    return pjsua2JNI.CallMediaInfoVector_doSize(swigCPtr, this);
  }

  private void doAdd(CallMediaInfo x) {
    pjsua2JNI.CallMediaInfoVector_doAdd__SWIG_0(swigCPtr, this, CallMediaInfo.getCPtr(x), x);
  }

  private void doAdd(int index, CallMediaInfo x) {
    pjsua2JNI.CallMediaInfoVector_doAdd__SWIG_1(swigCPtr, this, index, CallMediaInfo.getCPtr(x), x);
  }

  /**
   * The wrapper owns the removed element, so its own delete() or finalize() frees it.
   */
  private CallMediaInfo doRemove(int index) {
    return new CallMediaInfo(pjsua2JNI.CallMediaInfoVector_doRemove(swigCPtr, this, index), true);
  }

  /**
   * Wrapped with ownership false, so deleting the returned object leaves the element to the
   * vector.
   */
  private CallMediaInfo doGet(int index) {
    return new CallMediaInfo(pjsua2JNI.CallMediaInfoVector_doGet(swigCPtr, this, index), false);
  }

  /**
   * Wraps whatever the native set call returns as an owned object that is freed with its wrapper.
   */
  private CallMediaInfo doSet(int index, CallMediaInfo val) {
    return new CallMediaInfo(pjsua2JNI.CallMediaInfoVector_doSet(swigCPtr, this, index, CallMediaInfo.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    pjsua2JNI.CallMediaInfoVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
