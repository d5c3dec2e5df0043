/*
 * Runs the startup update check and then decides where the app starts. execute gathers network and
 * device details into a parameter table, builds an UpdateChecker for the updater page with this
 * object, shows the loading overlay and submits a timed RequestTask. onUpdateChecked handles the
 * resulting code. A forced check only reports, while the normal check starts InitTask and opens
 * either the main screen for a saved account or a login screen. Two static helpers build a header
 * dialog and a footer.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.AppStrings;
import mobi.opentech.twitter.Midlet;
import mobi.opentech.twitter.TwitterAuth;

/**
 * Checks for updates and, should it start up, it either shows a login screen or checks for previous account then goes directly to the main screen.
 *
 */
public final class SplashLoginTask implements Widget {
   private SplashScreen owner;
   private boolean forced;
   
   public SplashLoginTask(SplashScreen owner, boolean forced) {
      this.owner = owner;
      this.forced = forced;
   }

   public final void execute() {
      String unknown = "unknown";
      String value;

      Hashtable params = new Hashtable();
      // Any lookup that returns null is sent as "unknown", so these keys always get a value.
      params.put("cmcc", (value = UpdateClient.getCmcc()) == null ? unknown : value);
      params.put("cmnc", (value = UpdateClient.getCmnc()) == null ? unknown : value);
      params.put("rat", (value = UpdateClient.getRat()) == null ? unknown : value);

      String MCC = null;
      String imsi = UpdateClient.getImsi();
      // The country code is taken from the first three IMSI characters when the IMSI is longer
      // than 13 characters. For a 15-character IMSI that means characters 0 to 2; a shorter or
      // missing IMSI falls back to the direct MCC lookup.
      if (imsi != null && imsi.length() > 13) MCC = imsi.substring(0, 3);
      if (MCC == null) MCC = UpdateClient.getMcc();
      params.put("mcc", MCC == null ? unknown : MCC);

      String MNC = null;
      imsi = UpdateClient.getImsi();
      // The network code is read the same way, from IMSI characters 3 to 5, and falls back to the
      // MNC lookup.
      if (imsi != null && imsi.length() > 13) MNC = imsi.substring(3, 6);
      if (MNC == null) MNC = UpdateClient.getMnc();
      params.put("mnc", MNC == null ? unknown : MNC);

      // Hashed device id
      String hc = UpdateClient.getImei();
      // A non-empty IMEI is replaced by the hex text of its MD5 digest over UTF-8 bytes. An empty
      // one is sent unchanged, and a null one as unknown.
      if (hc != null && hc.length() > 0) {
         hc = KeywordTable.toHex(new Md5Digest().digest(hc, "UTF-8"));
      }
      params.put("hc", hc == null ? unknown : hc);

      // Customization, if available
      String customization = AppStrings.value == null ? unknown : AppStrings.value;

      params.put("subVersion", "7294_492_1JLO1H");
      params.put("customization", customization);
      params.put("area", "EUROPE_PT");
      params.put("microedition_platform", UpdateClient.getPlatform() );

      // Mark whether we forced, or not..
      params.put("userforced", forced + "");

      String url = Endpoints.getUpdaterPage();
      UpdateChecker request = new UpdateChecker(url, params, this);

      BackgroundTask task = new RequestTask(request);

      // Process dialog
      ScreenManager.getInstance().contentModel.setLabel(LocalizedStrings.getString((short) 10));
      // This object owns the overlay, and onUpdateChecked removes it first.
      ScreenManager.getInstance().addOverlay(this);

      AppMidlet.taskPool.submitTimed(task);
   }
   
   public final void onUpdateChecked(short value) {
      ScreenManager.getInstance().removeOverlay(this);

      // A user-forced check only shows message 1 for result 1 or 4 and never changes screens. Only
      // the automatic startup check goes on to the main or login screen.
      if (this.forced) {
         if (value == 1 || value == 4) {
            Midlet.showMessage( LocalizedStrings.getString((short) 1) );
         }
      }
      else {
         SplashScreen splash = this.owner;

         try {
            // Server status message
            InitTask task2 = new InitTask();
            // InitTask is submitted before the account check, so it runs on the pool while the
            // next screen is opened.
            AppMidlet.taskPool.submit(task2);

            // Use the saved account if there is one
            if (TweetStore.getInstance().hasAccount()) {
               // A saved account configures auth directly and opens the main controller. Any
               // exception while it loads falls back to a login screen in the catch.
               TwitterAuth.getInstance().configure( TweetStore.getInstance().loadAccount() );
               MainController.getInstance().showCurrent();
            }
            else {
               AppMidlet.canvas.getRootScreen().switchController(new LoginScreen());
            }
         }
         catch (Exception ex) {
            AppMidlet.canvas.getRootScreen().switchController(new LoginScreen());
         }
         
         Midlet.started = false;
      }
   }

   public SplashLoginTask() {
      
   }
   
   /**
    * Builds a basic dialog for displaying notices, etc.
    */
   public static Component buildDialog(String title) {
      // The header row is laid out from right to left. The tab sits at the right margin, the OK
      // box goes to its left, sized to the title plus two margins, and flipside goes left of that.
      // Any exception makes the method return null.
      try {
         int w = AppMidlet.canvas.getWidth();
         Box header = GraphicsFactory.createWrapper((short) 42);
         int headerHeight = Metrics.padding + header.getHeight();
         
         Box container = new Box(GraphicsFactory.createColorBlock(-7421478, w, headerHeight));
         EntryList list = new EntryList();
         list.setWidth(container.getWidth());
         list.setHeight(container.getHeight());

         Label testLabel = new Label(title, FontSet.fontItalic);
         Box OKSpace = new Box(GraphicsFactory.createFrame((short) 42, (short) -6, testLabel.getWidth() + (Metrics.margin << 1), -1));
         Box flipside = GraphicsFactory.createWrapper((short) 33);
         Box tab = GraphicsFactory.createWrapper((short) 32);
         // Room the header controls need. For example, with flipside 20 wide, the OK box 60 and
         // margin 4, this is 40 + 60 + 12 = 112, which leaves 128 of a 240 container for the logo.
         int padding = (flipside.getWidth() << 1) + OKSpace.getWidth() + Metrics.margin * 3;

         // Use the narrower logo when the wide one does not fit
         Box landing = GraphicsFactory.createWrapper((short) 30);
         if (container.getWidth() - padding < landing.getWidth()) {
            landing = GraphicsFactory.createWrapper((short) 31);
         }

         // Shift binds looser than subtraction, so this is (list height - logo height) / 2. For
         // example, 30 and 20 give y 5, which centres the logo vertically.
         landing.setY(list.getHeight() - landing.getHeight() >> 1);
         landing.setX(Metrics.margin);

         int top = Metrics.padding;
         int right = container.getWidth() - Metrics.margin - tab.getWidth();
         tab.setX(right);
         tab.setY(top);

         list.addDrawable(container);
         list.addDrawable(landing);
         list.addDrawable(tab);

         OKSpace.setX(right - OKSpace.getWidth());
         OKSpace.setY(top);
         // left is the OK box's left edge, where flipside's right edge is placed.
         int left = right - OKSpace.getWidth();
         list.addDrawable(OKSpace);

         // Same precedence as above: the title is centred inside the OK box on both axes.
         testLabel.setX(OKSpace.getX() + (OKSpace.getWidth() - testLabel.getWidth() >> 1));
         testLabel.setY(OKSpace.getY() + (OKSpace.getHeight() - testLabel.getHeight() >> 1));

         flipside.setY(top);
         flipside.setX(left - flipside.getWidth());
         list.addDrawable(flipside);
         list.addDrawable(testLabel);

         return list;
      }
      catch (Exception e) {
         return null;
      }
   }
   
   /**
    * Builds a footer with an icon and a label.
    */
   public static AbstractLayer buildFooter() {
      // The icon comes first and the text follows one margin to its right, centred on the icon's
      // height. The footer is as tall as the taller of the two. For example, an icon 16 tall and
      // text 12 tall put the text at y 2.
      Box label = GraphicsFactory.createWrapper((short) 39);
      Label description = new Label(LocalizedStrings.getString((short) 27), FontSet.fontPlain);

      int height = Math.max(label.getHeight(), description.getHeight());
      description.setX(label.getWidth() + Metrics.margin);
      description.setY((label.getHeight() - description.getHeight()) >> 1);

      ForwardingPanel footer = new ForwardingPanel();
      footer.setHeight(height);

      footer.setWidth(label.getWidth() + description.getWidth() + Metrics.margin);
      footer.addDrawable(label);
      footer.addDrawable(description);

      return footer;
   }

}
