package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

/**
 * Settings (jobs 24 to 28), opened as the Options menu's Settings does: check for updates by hand,
 * languages, credits, licences; and the language a start chooses (LocalizedStrings). The language
 * saved in MP_SUPP record 2 is put back after each change: the other tests read English strings.
 */
@RunWith(EmulatorRunner.class)
public class SettingsTest {

	private MainMenuScreen view;

	private ItemListView items;

	@Before
	public void openSettings() throws Exception {
		Probe.startUp();
		MainController.getInstance().dispatch(CommandFactory.settingsCommand, (byte) 0);
		Probe.paint();
		view = (MainMenuScreen) Probe.top((AccountsScreen) Probe.top(MainController.getInstance()));
		items = (ItemListView) Probe.field(BaseFormScreen.class, view, "items");
	}

	@Test
	public void checkingForUpdatesByHandSaysThereAreNone() throws Exception {
		assertTrue(items.getItemAt(1) instanceof ButtonItem);
		Probe.key(-5); // the button has the focus
		Probe.alert(LocalizedStrings.getString((short) 1));
		Probe.key(-5);
	}

	@Test
	public void theChosenLanguageIsSavedForTheNextStart() throws Exception {
		final String saved = PersistentStore.readSupportString(2);
		try {
			Probe.press(items.getItemAt(2)); // Languages: a heading, Auto, then en_GB, it_IT, ...
			assertEquals("it_IT", ((BaseItem) items.getItemAt(3)).getData());
			Probe.press(items.getItemAt(3));
			Probe.key(-6); // Done
			Probe.alert(LocalizedStrings.getString((short) 55));
			Probe.key(-5);
			assertEquals("it_IT", PersistentStore.readSupportString(2));
		} finally {
			PersistentStore.writeSupportString(saved == null ? "" : saved, 2);
		}
	}

	@Test
	public void creditsSlideInAndBackClosesThem() throws Exception {
		Probe.press(items.getItemAt(4));
		assertNotNull(Probe.field(MainMenuScreen.class, view, "creditsAnimation"));
		Probe.key(-7); // Back
		assertNull(Probe.field(MainMenuScreen.class, view, "creditsAnimation"));
	}

	@Test
	public void licencesOpenTheLicencePage() throws Exception {
		final int before = Probe.links().size();
		Probe.press(items.getItemAt(6));
		Probe.waitFor("the licence page", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.links().size() > before;
			}
		});
		assertEquals(Endpoints.getLicenseUrl(), Probe.links().lastElement());
	}

	private static void call(final Object target, final String method, final Class type, final Object arg) throws Exception {
		target.getClass().getMethod(method, new Class[] { type }).invoke(target, new Object[] { arg });
	}

	/**
	 * The language LocalizedStrings picks in a fresh copy of the program's classes, loaded as the
	 * emulator loads them. The emulator's classes are reached through the loader that runs it: a test's
	 * own references to them would load rewritten copies.
	 */
	private static String languageAtStart(final String saved, final String deviceLanguage) throws Exception {
		PersistentStore.writeSupportString(saved, 2);
		Locale.setDefault(new Locale(deviceLanguage)); // the emulator's microedition.locale
		final ClassLoader device = harness.Emulator.class.getClassLoader();
		final Object config = device.loadClass("org.microemu.app.classloader.MIDletClassLoaderConfig").newInstance();
		call(config, "setDelegationType", String.class, "delegating");
		final ClassLoader fresh = (ClassLoader) device.loadClass("org.microemu.app.classloader.MIDletClassLoader")
				.getConstructor(new Class[] { ClassLoader.class }).newInstance(new Object[] { device });
		fresh.getClass().getMethod("configure", new Class[] { config.getClass(), boolean.class }).invoke(fresh,
				new Object[] { config, Boolean.TRUE });
		// the emulator's own helpers stay shared, as the emulator sets up its loader
		final String[] shared = { "org.microemu.Injected", "org.microemu.app.util.MIDletThread",
				"org.microemu.app.util.MIDletTimer", "org.microemu.app.util.MIDletTimerTask" };
		for (int i = 0; i < shared.length; i++) {
			call(fresh, "disableClassPreporcessing", String.class, shared[i]);
		}
		final URL[] folders = ((URLClassLoader) AppMidlet.class.getClassLoader()).getURLs();
		for (int i = 0; i < folders.length; i++) {
			call(fresh, "addURL", URL.class, folders[i]);
		}
		final Object[] label = new Object[1];
		// a thread of its own: a new MIDlet registers with the thread's context
		final Thread start = new Thread() {
			public void run() {
				try {
					fresh.loadClass("mobi.opentech.twitter.Midlet").newInstance();
					final Object language = fresh.loadClass("unnamed.LocalizedStrings").getMethod("getLanguage",
							new Class[0]).invoke(null, new Object[0]);
					label[0] = language.getClass().getField("label").get(language);
				} catch (Throwable e) {
					label[0] = e;
				}
			}
		};
		start.start();
		start.join();
		return String.valueOf(label[0]);
	}

	@Test
	public void aStartTakesTheSavedLanguageElseTheDevicesElseEnglish() throws Exception {
		final String saved = PersistentStore.readSupportString(2);
		final Locale locale = Locale.getDefault();
		try {
			assertEquals("de_DE", languageAtStart("de_DE", "it"));
			assertEquals("it_IT", languageAtStart("", "it"));
			assertEquals("en_GB", languageAtStart("", "xx"));
		} finally {
			Locale.setDefault(locale);
			PersistentStore.writeSupportString(saved == null ? "" : saved, 2);
		}
	}
}
