/*
 * Keeps an ordered list of objects in three parallel arrays indexed by slot, so nodes live at
 * array positions instead of in separate objects. Each slot's links entry names the next slot and
 * its prevs entry names the previous one, with -1 ending the chain. Unused slots form a singly
 * linked free pool that starts at freeHead and is threaded through links. Every add takes a slot
 * from that pool through allocateSlot, and every removal gives one back through freeSlot.
 * IndexedListEnumerator walks the live arrays through the static accessors.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Implements a hybrid between array and linked representations.
 * Stores items in an array, but links them in any arbitrary order
 * as a doubly linked list.  Unused entries are linked into a "pool".
 *
 * <br/><br/> When the pool runs out, the arrays grow to about 2.4 times
 * their length.
 */
public final class IndexedList
implements
   SortableList
{

   /**
    * Element storage, indexed by slot.
    */
   private Object [] items;
   
   /**
    * Free, head, and tail indices of <code>items</code>, and the element count.
    */
   private int
      head,
      tail,
      freeHead,
      size;
   
   /**
    * Forward links between slots; also chains the free pool.
    */
   private int [] links;

   /**
    * This is the backward <code>links</code>.
    */
   private int [] prevs;
   
   public IndexedList () {
      this (10);
   }
   
   /**
    * This would normally be used over
    * <code>IndexedList ()</code> with some foreknowledge of
    * the capacity required during the lifetime of a given instance.
    * 
    * @param initLen The initial number of list elements without resizing.
    * @see IndexedList#IndexedList()
    */
   public IndexedList (int initLen) {
      // The three arrays always share one length, and slot i is described by items[i], links[i]
      // and prevs[i] together. resetPool writes slot 0, so initLen must be at least 1.
      items = new Object[initLen];
      links = new int[initLen];
      prevs = new int[initLen];
      resetPool();
   }

   /**
    * Adds an element at the head of the list.  {@link #removeFirst()} is
    * simply the opposite of this.
    * @see #removeFirst()
    */
   public final void addFirst (Object toAdd) {
      // allocateSlot may replace all three arrays, so the new slot has to be taken before any
      // array is indexed. A prevs value of -1 marks the new node as the first one.
      int cookie = allocateSlot();
      links[cookie] = head;
      prevs[cookie] = -1;
      
      // A negative head means the list was empty, so the single new node is also the tail.
      // Otherwise the old head's back link must point at the new node.
      if (head < 0)
         tail = cookie;
      else
         prevs[head] = cookie;
      
      head = cookie;
      items[head] = toAdd;
      ++size;
   }
   
   /**
    * Adds an element at the tail of the list.
    * 
    * @param toAdd The element to append.
    */
   public final void addLast (Object toAdd) {
      // This mirrors addFirst: a links value of -1 marks the new node as last, and an empty list
      // (tail -1) makes it the head as well.
      int lastCookie = allocateSlot();
      prevs[lastCookie] = tail;
      links[lastCookie] = -1;
      
      if (tail < 0)
         head = lastCookie;
      else
         links[tail] = lastCookie;
      
      tail = lastCookie;
      items[tail] = toAdd;
      ++size;
   }
   
   /**
    * Be certain to call this before each procedure needing to fetch an
    * unallocated entry from the pool.  (The method issues via the head of the
    * free pool, and reallocates the pool when it is empty.)
    * 
    * <br/><br/> Those procedures must set <code>items[]</code> and
    * any list-specific fields associated therewith.
    * @return The array index for the new data to <code>add</code> to
    */
   private int allocateSlot () {
      // A negative freeHead means the pool is exhausted. Each array grows to n + (int)(1.4n) + 1
      // slots while the occupied slots keep their indices. For n = 10 that gives 25 slots, the new
      // slots 10..24 are chained 10→11→…→24→-1, and freeHead becomes 10.
      if (freeHead < 0) {
         int n = items.length;
         int oldLen = n;
         Object [] newItems = new Object[n + (int) (n * 1.4f) + 1];
         int [] newLinks = new int[newItems.length];
         int [] newPrevs = new int[newItems.length];
         System.arraycopy (items, 0, newItems, 0, n);
         items = newItems;
         System.arraycopy (links, 0, newLinks, 0, n);
         links = newLinks;
         System.arraycopy (prevs, 0, newPrevs, 0, n);
         prevs = newPrevs;
         
         // chain the new slots into the free pool
         n = newItems.length - 1;
         int i = oldLen;
         // The array index is evaluated before i++ and the right side after it, so each new slot i
         // stores i + 1, its successor in the pool.
         while (i < n)
            newLinks[i++] = i;
         newLinks[n] = -1;
         freeHead = oldLen;
      }
      // The slot is popped from the head of the pool. It still holds a pool link, so the caller
      // must overwrite links and prevs for it.
      int result = freeHead;
      freeHead = links[freeHead];
      return result;
   }

   private void freeSlot (int remove) {
      // The slot is pushed onto the pool through links only, and its prevs entry is left as it
      // was. Nulling items releases the reference the list held.
      links[remove] = freeHead;
      freeHead = remove;
      items[remove] = null;
   }
   
   /**
    * This is the complimentary left+end removal.
    * @return The data of the first element in the list, or null.
    * @see #remove(Object)
    */
   public final Object removeFirst () {
      if (head < 0)
         return null;
      
      Object result = items[head];
      // The successor is read before freeSlot overwrites links[head] with the pool link.
      int nextSlot = links[head];
      freeSlot (head);
      head = nextSlot;
      
      if (head < 0)
         tail = -1;
      else
         prevs[head] = -1;
      
      --size;
      return result;
   }

   /**
    * @return The last element in the indexed list, or null.
    */
   public final Object removeLast () {
      if (tail < 0)
         return null;
      
      Object result = items[tail];
      // freeSlot does not touch prevs, but the predecessor is read first so the order matches
      // removeFirst.
      int priorCookie = prevs[tail];
      freeSlot (tail);
      tail = priorCookie;
      if (tail < 0)
         head = -1;
      else
         links[tail] = -1;
      
      --size;
      return result;
   }

   /**
    * In case of multiple instances, removes only the first.
    * 
    * @param existingElement may be removed if present
    * @return The stored element equal to <code>existingElement</code> if
    *         found, else <code>null</code>.
    */
   public final Object remove (Object existingElement) {
      int lastCookie = 0;
      int itemCookie = head;
      
      // lastCookie trails one step behind itemCookie. When equals matches, lastCookie is the
      // matching slot and itemCookie is its successor, or -1 if the match is the tail. Reaching -1
      // first means no match, so null is returned. The stored element's equals is the one called,
      // with the argument as its parameter.
      do {
         if (itemCookie < 0)
            return null;
         lastCookie = itemCookie;
         itemCookie = links[lastCookie];
      } while (!items[lastCookie].equals (existingElement));
      Object result = items[lastCookie];
      // The match is unlinked in both directions: the predecessor's forward link, or head, skips
      // it, and the successor's back link, or tail, skips it.
      if (lastCookie == head)
         head = itemCookie;
      else
         links[prevs[lastCookie]] = itemCookie;
      if (lastCookie == tail)
         tail = prevs[lastCookie];
      else
         prevs[itemCookie] = prevs[lastCookie];
      freeSlot (lastCookie);
      --size;
      return result;
   }

   public final Object get (int entry) {
      int n;
      // In the forward walk, entry counts down as links are followed from head, and the slot
      // reached when it hits 0 is returned. If the chain ends first, null is returned.
      if (entry < size << 1) {
         n = head;
         while (n >= 0) {
            if (entry == 0)
               return items[n];
            --entry;
            n = links[n];
         }
      
      } else {
         n = tail;
         while (n >= 0) {
            ++entry;
            if (entry == size)
               return items[n];
            n = prevs[n];
         }
      }
      return null;     
   }
   
   public final int size () {
      return size;
   }
   
   public final void swap (int entry, int other) {
      // entry and other are list positions: walk from head to the slots that hold them
      int entrySlot = head, otherSlot = head;
      while (entry-- > 0)
         entrySlot = links[entrySlot];
      while (other-- > 0)
         otherSlot = links[otherSlot];
      Object save = items[entrySlot];
      items[entrySlot] = items[otherSlot];
      items[otherSlot] = save;
   }
   
   private void resetPool () {
      size = 0;
      // The whole array becomes the pool, chained 0→1→…→n→-1, and the list is marked empty with
      // head and tail at -1.
      int n = items.length-1;
      items[0] = null;
      int i = 1;
      while (i < n) {
         items[i] = null;
         // As in allocateSlot, the index uses i before ++i, so links[i] is set to i + 1.
         links[i] = ++i;
      }
      links[0] = 1;
      links[n] = -1;
      freeHead = 0;
      head = -1;
      tail = -1;
   }
   
   public final boolean isEmpty () {
      if (size == 0)
         return true;
      return false;
   }

   public final String toString () {
      StringBuffer result = new StringBuffer();
      result.append (super.toString());
      result.append (" {\n");
      // Elements are printed in list order from head, not in slot order.
      Enumeration iterator = new IndexedListEnumerator (this);
      while (iterator.hasMoreElements()) {
         result.append ('\t');
         result.append (iterator.nextElement().toString());
         result.append ('\n');
      }
      result.append ('}');
      return result.toString();
   }


   /**
    * Used by IndexedListEnumerator.
    */
   static int headOf (IndexedList iList) { return iList.head; }

   /**
    * Used by IndexedListEnumerator.
    */
   static Object [] itemsOf (IndexedList iList) { return iList.items; }

   /**
    * Used by IndexedListEnumerator.
    */
   static int [] linksOf (IndexedList iList) { return iList.links; }

}
