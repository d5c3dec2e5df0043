/*
 * A menu entry pairing a name and a drawn component with a sort index, a listener and an action
 * mask. dispatch forwards an action to the listener only when the action's bit is in the mask, and
 * compareIndex orders entries by index. equals and hashCode use the same six fields, so equal
 * entries hash alike.
 */
package unnamed;

public final class MenuItem implements Drawable {
   private String name;
   private Component component;
   private int index;
   private Drawable listener;
   /**
    * Set to 1 by the constructor and not changed anywhere in this class, yet part of equals and
    * hashCode.
    */
   private int state;
   /**
    * Bit set of actions passed on by dispatch; the name-and-font constructor uses 2, so only
    * action 2 gets through while 1 and 4 are dropped.
    */
   private byte mask;

   private MenuItem() {
   }

   public MenuItem(String name, TextMetrics font, int index, Drawable listener) {
      // A TextItem built from the name and font serves as the component.
      this(name, new TextItem(name, font), index, listener, (byte)2, (byte)0);
   }

   public MenuItem(String name, Component component, int index, Drawable listener, byte mask, byte unused) {
      this(name, component, index, listener, mask);
   }

   private MenuItem(String name, Component component, int index, Drawable listener, byte mask) {
      this.component = component;
      this.index = index;
      this.listener = listener;
      this.name = name;
      this.state = 1;
      this.mask = mask;
   }

   public final String getName() {
      return this.name;
   }

   public final int compareIndex(Object other) {
      // Negative when this index is lower, e.g. 2 against 5 gives -3; other must be a MenuItem or
      // the cast throws ClassCastException.
      return this.index - ((MenuItem)other).index;
   }

   public final void dispatch(byte action) {
      // only actions enabled by the mask reach the listener
      if((action & this.mask) > 0) {
         this.listener.onItemEvent(this, action);
      }

   }

   public final int hashCode() {
      int result = this.component == null?0:this.component.hashCode();
      // Same as starting from 1 and multiplying by 31 before adding the component's hash.
      result = 31 + result;
      result = 31 * result + this.mask;
      result = 31 * result + (this.listener == null?0:this.listener.hashCode());
      result = 31 * result + (this.name == null?0:this.name.hashCode());
      result = 31 * result + this.state;
      result = 31 * result + this.index;
      return result;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         MenuItem other = (MenuItem)obj;
         if(this.component == null) {
            if(other.component != null) {
               return false;
            }
         } else if(!this.component.equals(other.component)) {
            return false;
         }

         if(this.mask != other.mask) {
            return false;
         } else {
            if(this.listener == null) {
               if(other.listener != null) {
                  return false;
               }
            } else if(!this.listener.equals(other.listener)) {
               return false;
            }

            if(this.name == null) {
               if(other.name != null) {
                  return false;
               }
            } else if(!this.name.equals(other.name)) {
               return false;
            }

            if(this.state != other.state) {
               return false;
            } else if(this.index != other.index) {
               return false;
            } else {
               return true;
            }
         }
      }
   }
}
