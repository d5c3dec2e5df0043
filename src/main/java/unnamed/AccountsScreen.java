/*
 * Builds a language chooser. performSwitch creates the menu view if there is none and pushes it.
 * The first updateBounds fills the view with every name from the default registry, the alternate
 * label of its layout, whether the stored locale is unset, and the current language label. A
 * visible change drops the view, so the next performSwitch makes a new one.
 */
package unnamed;

public final class AccountsScreen extends ScreenBase {
   private MainMenuScreen view;
   private boolean loaded;
   
   public final void performSwitch() {
      if (view == null) {
         this.view = new MainMenuScreen(this);
      }

      this.pushController(view);
   }
   
   public final void showCurrent() {
      this.view.buildMainMenu();
   }

   protected final void onPaused() {
   }
   
   protected final void onVisibleChanged(boolean visible) {
      if (visible) {
         this.view = null;
      }
   }
   
   public final void updateBounds() {
      // Once loaded is set, later calls only send the view back instead of rebuilding the list.
      if (this.loaded) {
         this.view.goBack();
         return;
      }

      AppMidlet.getInstance();
      NameRegistry f = AppMidlet.createDefaultFactory();
      String[] items = f.getNames();
      String[] titles = new String[items.length];
      
      for (int i = 0; i < titles.length; i++) {
         KeywordTable res = (KeywordTable) LocaleLayouts.layouts.get(items[i]);
         titles[i] = res.altLabel;
      }
      
      boolean autoLanguage = TweetStore.getInstance().isLocaleUnset();
      String lang = LocalizedStrings.getLanguage().label;
      this.view.showChoices(items, titles, autoLanguage, lang);
      this.loaded = true;
   }
}
