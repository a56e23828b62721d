/*
 * Presents a native vector of CodecInfo as a random-access java.util.List held through the
 * swigCPtr handle. List calls go to private do* helpers, and each one makes a single pjsua2JNI
 * call with that handle. Ownership in swigCMemOwn decides whether delete(), also reached from
 * finalize(), frees the vector. get returns non-owning views of stored elements, while remove and
 * set return owned wrappers.
 */
package jalmenia;

public class CodecInfoVector2 extends java.util.AbstractList<CodecInfo> implements java.util.RandomAccess {
  /**
   * Native handle; 0 once delete() has run.
   */
  private transient long swigCPtr;
  /**
   * Marks whether this wrapper is responsible for freeing the native vector.
   */
  protected transient boolean swigCMemOwn;

  protected CodecInfoVector2(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so callers can forward a possibly absent vector.
   */
  protected static long getCPtr(CodecInfoVector2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the free and the handle zeroed after it, so repeated calls are
   * harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_CodecInfoVector2(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Calls reserve with the array length before appending, so the appends fit the reserved
   * capacity.
   */
  public CodecInfoVector2(CodecInfo[] initialElements) {
    this();
    reserve(initialElements.length);

    for (CodecInfo element : initialElements) {
      add(element);
    }
  }

  public CodecInfoVector2(Iterable<CodecInfo> initialElements) {
    this();
    for (CodecInfo element : initialElements) {
      add(element);
    }
  }

  public CodecInfo get(int index) {
    return doGet(index);
  }

  public CodecInfo set(int index, CodecInfo e) {
    return doSet(index, e);
  }

  /**
   * modCount rises before the native append, so iterators created earlier notice the change.
   */
  public boolean add(CodecInfo e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, CodecInfo e) {
    modCount++;
    doAdd(index, e);
  }

  public CodecInfo remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Removes elements from fromIndex up to toIndex in one native call and counts it as one
   * modification.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public CodecInfoVector2() {
    this(pjsua2JNI.new_CodecInfoVector2__SWIG_0(), true);
  }

  /**
   * Copies from other's handle into a new vector owned by this wrapper.
   */
  public CodecInfoVector2(CodecInfoVector2 other) {
    this(pjsua2JNI.new_CodecInfoVector2__SWIG_1(CodecInfoVector2.getCPtr(other), other), true);
  }

  public long capacity() {
    return pjsua2JNI.CodecInfoVector2_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pjsua2JNI.CodecInfoVector2_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pjsua2JNI.CodecInfoVector2_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pjsua2JNI.CodecInfoVector2_clear(swigCPtr, this);
  }

  public CodecInfoVector2(int count, CodecInfo value) {
    this(pjsua2JNI.new_CodecInfoVector2__SWIG_2(count, CodecInfo.getCPtr(value), value), true);
  }

    private int doSize() {
    return pjsua2JNI.CodecInfoVector2_doSize(swigCPtr, this);
  }

  private void doAdd(CodecInfo x) {
    pjsua2JNI.CodecInfoVector2_doAdd__SWIG_0(swigCPtr, this, CodecInfo.getCPtr(x), x);
  }

  private void doAdd(int index, CodecInfo x) {
    pjsua2JNI.CodecInfoVector2_doAdd__SWIG_1(swigCPtr, this, index, CodecInfo.getCPtr(x), x);
  }

  /**
   * Ownership true: the returned CodecInfo frees the removed element when deleted.
   */
  private CodecInfo doRemove(int index) {
    return new CodecInfo(pjsua2JNI.CodecInfoVector2_doRemove(swigCPtr, this, index), true);
  }

  /**
   * Ownership false: the returned CodecInfo does not free the stored element.
   */
  private CodecInfo doGet(int index) {
    return new CodecInfo(pjsua2JNI.CodecInfoVector2_doGet(swigCPtr, this, index), false);
  }

  /**
   * The result is wrapped as owned, so its delete() frees the object the native call returned.
   */
  private CodecInfo doSet(int index, CodecInfo val) {
    return new CodecInfo(pjsua2JNI.CodecInfoVector2_doSet(swigCPtr, this, index, CodecInfo.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    pjsua2JNI.CodecInfoVector2_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
