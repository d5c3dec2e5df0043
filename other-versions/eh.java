/*
 * Base for menu state layers over the AnimationHost state. Activating one saves the host's current
 * state and either installs a copy changed by the subclass's apply or, for hidden layers, switches
 * the host off. Deactivating puts the saved state back and turns the host off again if it was off
 * before. Both run under one lock shared by all layers, the eh class object, while setActive and
 * refresh also hold the instance lock.
 */
package unnamed;

public abstract class eh {
   private boolean active;
   private MenuModel applied = null;
   private boolean wasActive;
   protected boolean hidden = false;
   protected boolean forced = false;
   private static Class cachedClass;

   private final void deactivate() {
      // class-wide lock, resolved lazily by name
      Class lock;
      if(cachedClass == null) {
         lock = loadClass("unnamed.eh");
         cachedClass = lock;
      } else {
         lock = cachedClass;
      }

      synchronized(lock) {
         if(this.applied != null) {
            AnimationHost.getInstance().setActive(true);
            AnimationHost.getInstance().setState(this.applied);
            this.applied = null;
         }

         // Example: a forced layer on a host that was off turns it on, restores the saved state
         // above and then switches it back off here.
         if(!this.wasActive) {
            AnimationHost.getInstance().setActive(false);
         }

      }
   }

   private final void activate() {
      Class lock;
      if(cachedClass == null) {
         lock = loadClass("unnamed.eh");
         cachedClass = lock;
      } else {
         lock = cachedClass;
      }

      synchronized(lock) {
         this.wasActive = AnimationHost.getInstance().isActive();
         // Forced layers turn the host on so they take effect even when it was off; other layers
         // do nothing on an inactive host.
         if(this.forced) {
            AnimationHost.getInstance().setActive(true);
         }

         if(AnimationHost.getInstance().isActive()) {
            this.applied = AnimationHost.getInstance().getState();
            if(this.hidden) {
               AnimationHost.getInstance().setActive(false);
            } else {
               // the current state is kept to be restored on deactivation
               MenuModel adjusted = this.apply((MenuModel)this.applied.copy());
               AnimationHost.getInstance().setState(adjusted);
            }

         }
      }
   }

   public final synchronized void setActive(boolean active) {
      // Repeated calls with the same value are ignored, so activate and deactivate alternate.
      if(this.active != active) {
         this.active = active;
         if(this.active) {
            this.activate();
         } else {
            this.deactivate();
         }

      }
   }

   public final synchronized void refresh() {
      // Re-applies an active layer: the saved state is restored, then saved and adjusted again.
      if(this.active) {
         this.deactivate();
         this.activate();
      }

   }

   public abstract MenuModel apply(MenuModel model);

   public static final eh create(MenuItem first, MenuItem last) {
      return new RangeState(first, last);
   }

   public static final eh createDefault() {
      return new DefaultState();
   }

   public static eh createEmpty() {
      return create(null, null);
   }

   private static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
