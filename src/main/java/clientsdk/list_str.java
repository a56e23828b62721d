/*
 * Presents a native linked list of strings as a Java List<String>, with every read and change
 * passed through clientsdkJNI using the native address held in swigCPtr. Positions are native
 * iterators wrapped in the nested Iterator class, and MyIterator adapts them to
 * java.util.ListIterator, which AbstractSequentialList builds its index-based methods on. Both the
 * list and each Iterator carry an ownership flag that decides whether delete frees the native
 * object. After delete the address is 0, and later native calls receive that 0.
 */
package clientsdk;

import java.util.NoSuchElementException;

public class list_str extends java.util.AbstractSequentialList<String> {
  /**
   * When true, delete frees the native object. It is cleared before the native delete, so a second
   * delete or a later finalize does not free it again.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the list. 0 means none or already released.
   */
  private transient long swigCPtr;

  protected list_str(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null list maps to address 0.
   */
  protected static long getCPtr(list_str obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Runs delete when the object is collected, so an owned native list not deleted by hand is
    // still freed.
    delete();
  }

  /**
   * Synchronized so the check-and-clear of the flag and address runs on one thread at a time, and
   * the native delete happens at most once per object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        clientsdkJNI.delete_list_str(swigCPtr);
      }
      // Zeroed even when not owned, so this wrapper stops using an address it never owned.
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("unchecked")
  public list_str(java.util.Collection collection) {
    // Starts from a new, empty, owned native list.
    this();
    // MyIterator.add leaves pos where it is, so every element is inserted before the same
    // position, which starts at begin of the empty list. An element that is not a String throws
    // ClassCastException when read.
    final java.util.ListIterator<String> ourIt = listIterator(0);
    for (java.util.Iterator<String> it = ((java.util.Collection<String>) collection).iterator(); it.hasNext();)
      ourIt.add(it.next());
  }

  public int size() {
    // Asked of the native side on every call; no size is cached in Java.
    return doSize();
  }

  public boolean add(String x) {
    // Appends through the native addLast rather than through an iterator; always reports a change.
    addLast(x);
    return true;
  }

  public java.util.ListIterator<String> listIterator(int index) {
    return new list_str.MyIterator().init(index);
  }

  /**
   * pos is the native position of the next element. last is the element returned by the latest
   * next or previous, or null before either and after remove.
   */
  private class MyIterator implements java.util.ListIterator<String> {
    private list_str.Iterator pos;
    private list_str.Iterator last;

    java.util.ListIterator<String> init(int position) {
      // Indexes 0 through size are valid; size stands for the position after the last element.
      if (position < 0 || position > list_str.this.size())
        throw new IndexOutOfBoundsException("Index: "+position);
      pos = list_str.this.begin();
      // The step is unchecked natively, which the bounds test above makes valid.
      pos = pos.advance_unchecked(position);
      return this;
    }

    public boolean hasNext() {
      return list_str.this.doHasNext(pos);
    }

    public String next() {
      if (!hasNext())
        throw new NoSuchElementException();
      last = pos;
      pos = pos.next_unchecked();
      return last.deref_unchecked();
    }

    public boolean hasPrevious() {
      // doPreviousIndex yields -1 at the first position, so this is false there.
      return previousIndex() != -1;
    }

    public String previous() {
      if (previousIndex() < 0)
        throw new NoSuchElementException();
      // Moving back first means last and pos are the same object after previous.
      pos = pos.previous_unchecked();
      last = pos;
      return last.deref_unchecked();
    }

    public int nextIndex() {
      return list_str.this.doNextIndex(pos);
    }

    public int previousIndex() {
      return list_str.this.doPreviousIndex(pos);
    }

    public void remove() {
      if (last == null)
        throw new IllegalStateException();
      // Removing invalidates last. If the element came from previous, pos is that same object, so
      // it is moved to the iterator returned after the removed element; after next, pos is already
      // past it.
      list_str.Iterator after = list_str.this.remove(last);
      if (pos == last)
        pos = after;
      // A second remove or a set without a new next or previous now throws IllegalStateException.
      last = null;
    }

    public void set(String e) {
      if (last == null)
        throw new IllegalStateException();
      // Overwrites the element in place in the native list.
      last.set_unchecked(e);
    }

    public void add(String e) {
      // Inserts before pos without moving pos, and keeps the new element's iterator as last, so a
      // following set or remove acts on the inserted element.
      last = list_str.this.insert(pos, e);
    }
  }

  @SuppressWarnings("deprecation")
  public list_str() {
    // The new native list is owned by this wrapper.
    this(clientsdkJNI.new_list_str__SWIG_0(), true);
  }

  public list_str(list_str other) {
    // A null other is passed as address 0.
    this(clientsdkJNI.new_list_str__SWIG_1(list_str.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return clientsdkJNI.list_str_isEmpty(swigCPtr, this);
  }

  public void clear() {
    clientsdkJNI.list_str_clear(swigCPtr, this);
  }

  public list_str.Iterator remove(list_str.Iterator pos) {
    // The returned iterator is owned by the new wrapper.
    return new list_str.Iterator(clientsdkJNI.list_str_remove(swigCPtr, this, list_str.Iterator.getCPtr(pos), pos), true);
  }

  public void removeLast() {
    clientsdkJNI.list_str_removeLast(swigCPtr, this);
  }

  public void removeFirst() {
    clientsdkJNI.list_str_removeFirst(swigCPtr, this);
  }

  public void addLast(String str) {
    clientsdkJNI.list_str_addLast(swigCPtr, this, str);
  }

  public void addFirst(String str) {
    clientsdkJNI.list_str_addFirst(swigCPtr, this, str);
  }

  private list_str.Iterator begin() {
    return new list_str.Iterator(clientsdkJNI.list_str_begin(swigCPtr, this), true);
  }

  public list_str.Iterator end() {
    return new list_str.Iterator(clientsdkJNI.list_str_end(swigCPtr, this), true);
  }

  private list_str.Iterator insert(list_str.Iterator it, String str) {
    return new list_str.Iterator(clientsdkJNI.list_str_insert(swigCPtr, this, list_str.Iterator.getCPtr(it), it, str), true);
  }

  @SuppressWarnings("deprecation")
  public list_str(int size, String defaultValue) {
    // Builds an owned native list from size and defaultValue in one native call.
    this(clientsdkJNI.new_list_str__SWIG_2(size, defaultValue), true);
  }

  private int doSize() {
    return clientsdkJNI.list_str_doSize(swigCPtr, this);
  }

  private int doPreviousIndex(list_str.Iterator it) {
    return clientsdkJNI.list_str_doPreviousIndex(swigCPtr, this, list_str.Iterator.getCPtr(it), it);
  }

  private int doNextIndex(list_str.Iterator it) {
    return clientsdkJNI.list_str_doNextIndex(swigCPtr, this, list_str.Iterator.getCPtr(it), it);
  }

  private boolean doHasNext(list_str.Iterator it) {
    return clientsdkJNI.list_str_doHasNext(swigCPtr, this, list_str.Iterator.getCPtr(it), it);
  }

  @SuppressWarnings("deprecation")
  public static class Iterator {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected Iterator(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(list_str.Iterator obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          clientsdkJNI.delete_list_str_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public void set_unchecked(String x) {
      clientsdkJNI.list_str_Iterator_set_unchecked(swigCPtr, this, x);
    }

    public list_str.Iterator next_unchecked() {
      // Each step allocates a new owned wrapper. The old one stays valid until it is deleted or
      // collected.
      return new list_str.Iterator(clientsdkJNI.list_str_Iterator_next_unchecked(swigCPtr, this), true);
    }

    public list_str.Iterator previous_unchecked() {
      return new list_str.Iterator(clientsdkJNI.list_str_Iterator_previous_unchecked(swigCPtr, this), true);
    }

    public String deref_unchecked() {
      return clientsdkJNI.list_str_Iterator_deref_unchecked(swigCPtr, this);
    }

    public list_str.Iterator advance_unchecked(long d) {
      return new list_str.Iterator(clientsdkJNI.list_str_Iterator_advance_unchecked(swigCPtr, this, d), true);
    }
  }

}
