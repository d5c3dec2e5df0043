/*
 * Abstract getter and setter pair for a screen's current MenuModel.
 */
package unnamed;

public abstract class StateModel {
   public abstract MenuModel getState();

   public abstract void setState(MenuModel model);
}
