/*
 * Walks an IndexedList from head along its forward links, reading the list's live arrays through
 * IndexedList's static accessors on every step, so it always sees the current arrays.
 */
package unnamed;

import java.util.Enumeration;

final class IndexedListEnumerator
implements
   Enumeration
{
   
   private int position;
   private final IndexedList list;
   
   IndexedListEnumerator (IndexedList iList) {
      list = iList;
      position = IndexedList.headOf (list);
   }

   public final Object nextElement () {
      // Call this only while hasMoreElements is true. At position -1 the array index is out of
      // bounds.
      Object result = IndexedList.itemsOf (list)[position];
      position = IndexedList.linksOf (list)[position];
      return result;
   }
   
   public final boolean hasMoreElements () {
      if (position >= 0)
         return true;
      return false;
   }
}
