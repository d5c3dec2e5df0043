/*
 * Base MIDlet that builds a log form with exit and application commands. On the first start it
 * sets up graphics, shows the canvas from createCanvas, records a support string, and then hands
 * over to the subclass through onStart. Static fields hold the single instance and the canvas so
 * the rest of the code can reach the platform. commandAction either exits or goes back to the
 * full-screen canvas, which must already be stored in the static canvas field.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStoreException;

public abstract class AppMidlet extends MIDlet implements CommandListener
{
    private static final Command exitCommand;
    private static final Command applicationCommand;
    private static Form logForm;
    public static AppMidlet instance;
    public static ScreenManager canvas;
    private boolean firstStart;
    public static final TaskPool taskPool;
    
    static {
        exitCommand = new Command("Exit", 7, 1);
        applicationCommand = new Command("Application", 7, 1);
        AppMidlet.instance = null;
        taskPool = new TaskPool();
    }
    
    public static AppMidlet getInstance() {
        return AppMidlet.instance;
    }
    
    /**
     * The instance is registered last, so getProperty and openUrl only work once a constructor has
     * finished.
     */
    public AppMidlet() {
        this.firstStart = true;
        Display.getDisplay(this);
        (AppMidlet.logForm = new Form("Log")).addCommand(AppMidlet.exitCommand);
        AppMidlet.logForm.addCommand(AppMidlet.applicationCommand);
        AppMidlet.logForm.setCommandListener(this);
        AppMidlet.instance = this;
    }
    
    @Override
    protected final void startApp() {
        // startApp is called again after every pause; the flag limits the setup to the first call.
        if (this.firstStart) {
            this.firstStart = false;
            GraphicsFactory.init(new DefaultGraphics());
            final Canvas canvas2 = this.createCanvas();
            Display.getDisplay(this).setCurrent(canvas2);
            canvas2.repaint();
            PersistentStore.readSupportString(1);
            try {
                PersistentStore.writeSupportString("2.12", 1);
            }
            catch (RecordStoreException ex) {}
            this.onStart();
        }
    }
    
    protected abstract void onStart();
    
    @Override
    protected void pauseApp() {
    }
    
    @Override
    public abstract void destroyApp(final boolean unconditional) throws MIDletStateChangeException;
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == AppMidlet.exitCommand) {
            this.notifyDestroyed();
            return;
        }
        if (command == AppMidlet.applicationCommand) {
            Display.getDisplay(this).setCurrent(AppMidlet.canvas);
            AppMidlet.canvas.setFullScreenMode(true);
        }
    }
    
    public static final String getProperty(final String s) {
        return AppMidlet.instance.getAppProperty(s);
    }
    
    public static final boolean openUrl(String string) throws ConnectionNotFoundException {
        if (string.startsWith("www.") || string.startsWith("WWW.")) {
            string = new StringBuffer().append("http://").append(string).toString();
        }
        return AppMidlet.instance.platformRequest(string);
    }
    
    public static void onInit() {
    }
    
    public abstract byte[] loadBytes();
    
    public abstract String translate(final String key);
    
    public static NameRegistry createDefaultFactory() {
        return new LocaleSet();
    }
    
    /**
     * Subclasses may override this to supply a different first screen; startApp shows it once.
     */
    public Canvas createCanvas() {
        return new SplashCanvas2();
    }
    
}
