/*
 * Hidden layer: activation switches the host off, and apply only empties the model's items.
 */
package unnamed;

final class DefaultState extends eh {
   DefaultState() {
      super.hidden = true;
   }

   public final MenuModel apply(MenuModel model) {
      model.clearItems();
      return model;
   }
}
