/*
 * Forced layer that, on activation, shows a copy of the host state in mode 34, with the first item
 * focused, no left item, and the last item on the right.
 */
package unnamed;

final class RangeState extends eh {
   private final MenuItem first;
   private final MenuItem last;

   RangeState(MenuItem first, MenuItem last) {
      this.first = first;
      this.last = last;
      super.forced = true;
   }

   public final MenuModel apply(MenuModel model) {
      model.setMode(34);
      model.setFocusItem(this.first);
      model.clearLeftItem();
      model.setRightItem(this.last);
      return model;
   }
}
