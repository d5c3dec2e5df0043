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
    * @param addListener The widget as recipient.
    */
   public void addListener (Widget addListener) {
      listeners.addElement (addListener);
   }

   /**
    * Passes the value to every listener, but only if armed; disarms afterwards.
    * 
    * @param toggle The value handed to the listeners.
    * @see #arm()
    */
   public final void fire (Object toggle) {
      synchronized (listeners) {
         if (armed) {
            // The flag is cleared before delivery inside the lock, so a concurrent fire finds it
            // false and does nothing. Several arm calls before one fire still produce a single
            // delivery.
            armed = false;
            Enumeration welcome = listeners.elements();
            while (welcome.hasMoreElements())
               ((Widget) welcome.nextElement())
                     .setTag (toggle);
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
