/*
 * Passes one value to a set of Widget listeners at most once per arming: arm sets a flag, and the
 * next fire delivers the value through setTag and clears the flag. Both methods lock the listener
 * Vector, so one arm lets through exactly one delivery however many threads call fire.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Hands a value to its listeners once per <em>arm()</em>.
 */
public class ObservableImage {

   private Vector listeners;
   private boolean armed;

   public ObservableImage () {
      listeners = new Vector (3);
   }

   /**
    * @param listener The widget as recipient.
    */
   public void addListener (Widget listener) {
      listeners.addElement (listener);
   }

   /**
    * Passes the value to every listener, but only if armed; disarms afterwards.
    * 
    * @param value The value handed to the listeners.
    * @see #arm()
    */
   public final void fire (Object value) {
      synchronized (listeners) {
         if (armed) {
            // The flag is cleared before delivery inside the lock, so a concurrent fire finds it
            // false and does nothing. Several arm calls before one fire still produce a single
            // delivery.
            armed = false;
            Enumeration e = listeners.elements();
            while (e.hasMoreElements())
               ((Widget) e.nextElement())
                     .setTag (value);
         }
      }
   }
   
   public final void clearListeners () {
      listeners.removeAllElements();
   }
   
   /**
    * Lets the next <em>fire()</em> reach the listeners.
    */
   public final void arm () {
      synchronized (listeners) {
          armed = true;
      }
   }

}
