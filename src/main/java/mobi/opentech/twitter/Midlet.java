package mobi.opentech.twitter;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AlertModel;
import unnamed.ApiException;
import unnamed.AppMidlet;
import unnamed.AppProps;
import unnamed.BitmapFont;
import unnamed.Box;
import unnamed.ButtonDialog;
import unnamed.CharGridScreen;
import unnamed.CursorTextLine;
import unnamed.FontSet;
import unnamed.GraphicsFactory;
import unnamed.ImageProxySettings;
import unnamed.LocalizedStrings;
import unnamed.MainController;
import unnamed.MenuView;
import unnamed.MessageScreen;
import unnamed.ScreenManager;
import unnamed.SplashScreen;
import unnamed.SymbolTable;
import unnamed.TweetStore;
import unnamed.Widget;

/**
 * The MIDlet that the host starts: sets up the canvas, the store, the fonts and the styles, then
 * shows the splash screen, which leads to the update check, the server notices and the login.
 * Its static members show the program's own dialogs on the canvas and open links in the browser.
 */
public final class Midlet extends AppMidlet {

	/** True while start-up runs; SplashLoginTask clears it when start-up ends. */
	public static boolean started = true;

	protected final void onStart() {
		AppMidlet.canvas = ScreenManager.getInstance();
		TweetStore.openStore();
		FontSet.fontDefault = BitmapFont.load("/font/DejaVuSans13.mpf", 0xFF000000);
		FontSet.fontMono = FontSet.fontDefault;
		FontSet.fontNormalStyle = BitmapFont.load("/font/DejaVuSans13.mpf", 0xFF808080);
		FontSet.fontBold = BitmapFont.load("/font/DejaVuSansBold13.mpf", 0xFF000000);
		FontSet.fontSmall = BitmapFont.load("/font/DejaVuSans11.mpf", 0xFF000000);
		FontSet.fontPlain = BitmapFont.load("/font/DejaVuSans11.mpf", 0xFF666666);
		FontSet.fontCaption = FontSet.fontPlain;
		FontSet.fontFooter = BitmapFont.load("/font/DejaVuSans11.mpf", 0xFFFFFFFF);
		FontSet.fontItalic = BitmapFont.load("/font/DejaVuSansOblique11.mpf", 0xFF000000);
		FontSet.fontLarge = BitmapFont.load("/font/DejaVuSansBold18.mpf", 0xFF666666);
		FontSet.fontHeader = BitmapFont.load("/font/DejaVuSansBold18.mpf", 0xFFCC0000);
		MessageScreen.defaultStyle = FontSet.fontDefault;
		MenuView.textStyle = BitmapFont.load("/font/DejaVuSansBold13.mpf", 0xFFFFFFFF);
		MenuView.normalStyle = FontSet.fontDefault;
		MenuView.highlightStyle = BitmapFont.load("/font/DejaVuSans13.mpf", 0xFFFFFFFF);
		// The soft-key bar: three keys along the bottom, and the options list that opens above them.
		final int barWidth = AppMidlet.canvas.getWidth() / 3;
		MenuView.layout(new Box(GraphicsFactory.createColorBlock(0xFF333333, barWidth, 24)),
				new Box(GraphicsFactory.createColorBlock(0xFF333333, barWidth, 24)),
				new Box(GraphicsFactory.createColorBlock(0xFF333333, AppMidlet.canvas.getWidth() - 2 * barWidth, 24)),
				new Box(GraphicsFactory.createColorBlock(0xFF555555, 2 * barWidth, 3)),
				new Box(GraphicsFactory.createColorBlock(0xFF555555, 2 * barWidth, 3)),
				new Box(GraphicsFactory.createColorBlock(0xFFEEEEEE, 2 * barWidth, 24)),
				new Box(GraphicsFactory.createColorBlock(0xFF3399CC, 2 * barWidth, 24)));
		CursorTextLine.setFonts(FontSet.fontDefault, FontSet.fontBold);
		CursorTextLine.initCursor();
		CursorTextLine.initPadding();
		SymbolTable.setOverlay(new CharGridScreen());
		new ImageProxySettings();
		ScreenManager.getInstance().setup(new MessageScreen(), new ButtonDialog(), MainController.getInstance());
		ScreenManager.getInstance().updateLayout();
		Display.getDisplay(this).setCurrent(AppMidlet.canvas);
		final SplashScreen splash = new SplashScreen(AppProps.shouldShowDisclaimer() && TweetStore.isFirstLaunch());
		AppMidlet.canvas.getRootScreen().switchController(splash);
		splash.showCurrent();
	}

	public final void destroyApp(final boolean unconditional) {
		TweetStore.closeStore();
		this.notifyDestroyed();
	}

	/** Where the language comes from, in order: the saved choice, the device locale, the default. */
	public final byte[] loadBytes() {
		return new byte[] { 0, 1, 2 };
	}

	/** The device's locale names already have the form the language table uses (en_GB). */
	public final String translate(final String key) {
		return key;
	}

	/** Shows the server's message for an ApiException, else the text for the kind of failure. */
	public static void showError(final Exception e) {
		String text = LocalizedStrings.getString((short) 3);
		if (e instanceof ApiException) {
			final ApiException error = (ApiException) e;
			if (error.getErrorMessage() != null && error.getErrorMessage().length() > 0) {
				text = error.getErrorMessage();
			} else if (error.getCode() == 401) {
				text = LocalizedStrings.getString((short) 42);
			} else if (error.getCode() == 503) {
				text = LocalizedStrings.getString((short) 56);
			}
		} else if (e instanceof IOException) {
			text = LocalizedStrings.getString((short) 2);
		}
		showMessage(text);
	}

	public static void showMessage(final String text) {
		showMessage(text, null);
	}

	public static void showMessage(final String text, final Widget listener) {
		AppMidlet.canvas.pushActivity(new AlertModel("", text, AlertModel.OK, listener));
	}

	public static void showWarning(final String text, final Widget listener) {
		AppMidlet.canvas.pushActivity(new AlertModel("", text, AlertModel.YES_NO, listener));
	}

	/** Asks whether to leave the program; the listener gets choice 1 for yes. */
	public static void confirmExit(final Widget listener) {
		AppMidlet.canvas.pushActivity(new AlertModel("", LocalizedStrings.getString((short) 44), AlertModel.YES_NO, listener));
	}

	public static void openLink(final String url) {
		try {
			if (AppMidlet.openUrl(url)) {
				AppMidlet.getInstance().destroyApp(true);
			}
		} catch (ConnectionNotFoundException e) {
			showMessage(LocalizedStrings.getFormattedString((short) 5, url));
		} catch (MIDletStateChangeException e) {
		}
	}
}
