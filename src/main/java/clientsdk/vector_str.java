/*
 * Presents a native vector of strings as a random-access Java List<String>. Each public list
 * method forwards to a private do method that makes one clientsdkJNI call with the native address.
 * Structural changes raise modCount first, so iterators from AbstractList fail fast when the list
 * changes under them. Ownership and delete follow the same flag-and-address scheme as list_str.
 */
package clientsdk;

public class vector_str extends java.util.AbstractList<String> implements java.util.RandomAccess {
  /**
   * When true, delete frees the native vector; cleared before freeing so it happens once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address; 0 once released.
   */
  private transient long swigCPtr;

  protected vector_str(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(vector_str obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Synchronized check-and-clear so the native delete runs at most once; the address is zeroed
    // even when not owned.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        clientsdkJNI.delete_vector_str(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public vector_str(String[] initial) {
    this();
    // Reserves the full length up front so the adds below do not regrow the native storage; a null
    // array throws NullPointerException here.
    reserve(initial.length);
    for (String x : initial)
      add(x);
  }

  public vector_str(Iterable<String> initial) {
    // No reserve, since an Iterable's size is not known in advance.
    this();
    for (String x : initial)
      add(x);
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // Reached through AbstractList helpers such as subList().clear().
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  @SuppressWarnings("deprecation")
  public vector_str() {
    this(clientsdkJNI.new_vector_str__SWIG_0(), true);
  }

  public vector_str(vector_str other) {
    this(clientsdkJNI.new_vector_str__SWIG_1(vector_str.getCPtr(other), other), true);
  }

  public long capacity() {
    // Reports the native capacity as a long, which can exceed size.
    return clientsdkJNI.vector_str_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    clientsdkJNI.vector_str_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return clientsdkJNI.vector_str_isEmpty(swigCPtr, this);
  }

  public void clear() {
    clientsdkJNI.vector_str_clear(swigCPtr, this);
  }

  @SuppressWarnings("deprecation")
  public vector_str(int size, String defaultValue) {
    this(clientsdkJNI.new_vector_str__SWIG_2(size, defaultValue), true);
  }

  private int doSize() {
    return clientsdkJNI.vector_str_doSize(swigCPtr, this);
  }

  private void doAdd(String x) {
    clientsdkJNI.vector_str_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    clientsdkJNI.vector_str_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doRemove(int index) {
    return clientsdkJNI.vector_str_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return clientsdkJNI.vector_str_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String val) {
    return clientsdkJNI.vector_str_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    clientsdkJNI.vector_str_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
