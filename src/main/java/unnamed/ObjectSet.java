/*
 * Holds weakly referenced objects in a Vector, so entries do not keep their values alive. Cleared
 * references stay counted by size and isEmpty until purge drops them. add does not check for an
 * equal entry, so duplicates are stored.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Vector;

public final class ObjectSet {
  
  private Vector refs;
  
  public ObjectSet () {
    refs = new Vector (2);
  }
  
  public final void purge () {
    for (int i = refs.size() - 1; i >= 0; --i) {
      WeakReference element = (WeakReference) refs.elementAt (i);
      if (element.get() == null) {
        refs.removeElementAt (i);
      }
    }
  }
  
  public final void add (Object value) {
    WeakReference element = new WeakReference (value);
    refs.addElement (element);
  }
  
  public final boolean isEmpty () {
    return refs.isEmpty();
  }
  
  public final boolean remove (Object value) {
    int foundAt;
    if ((foundAt = indexOf (value)) < 0)
      return false;
    refs.removeElementAt (foundAt);
    return true;
  }
  
  public final boolean contains (Object value) {
    if (indexOf (value) < 0)
      return false;
    return true;
  }
  
  private int indexOf (Object value) {
    WeakReference element;
    Object elementValue;
    for (int i = refs.size() - 1; i >= 0; --i) {
      element = (WeakReference) refs.elementAt (i);
      // The scan runs from the end, so remove drops the most recently added equal entry. A cleared
      // reference yields null and never matches. value must be non-null because its own equals is
      // called.
      if (value.equals (elementValue = element.get()))
        return i;
    }
    return -1;
  }
  
  public final int size () {
    return refs.size();
  }
  
}
