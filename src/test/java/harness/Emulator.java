package harness;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Starts, once for the whole test run, the stand-in server on a free loopback port and the MIDlet
 * in MicroEmulator's headless device (240x320, memory record stores), with a JAD that points the
 * client at that server. Test classes are then loaded by the MIDlet's own class loader, so that they
 * see the running program's classes, as the emulator rewrote them.
 */
public final class Emulator {

	private static ClassLoader midletLoader;

	private static int port;

	private static String startScreen;

	private Emulator() {
	}

	public static synchronized ClassLoader loader() throws Exception {
		if (midletLoader == null) {
			start();
		}
		return midletLoader;
	}

	/** The port of the stand-in server. */
	public static int port() {
		return port;
	}

	private static void start() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		Class<?> stub = Class.forName("stubserver.StubServer");
		Method startMethod = stub.getMethod("start", int.class);
		startMethod.invoke(null, port);
		// The build's folder: the test classes' folder and the program's classes beside it
		File testClasses = new File(Emulator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jad = writeJad(new File(testClasses.getParentFile(), "test.jad"), port);
		String classes = new File(testClasses.getParentFile(), "classes").getAbsolutePath() + File.pathSeparator
				+ testClasses.getAbsolutePath();
		Headless.main(new String[] { "--quiet", "--appclassloader", "delegating", "--rms", "memory",
				"--resizableDevice", "240", "320", "--appclasspath", classes,
				"mobi.opentech.twitter.Midlet", "--propertiesjad", jad.getAbsolutePath() });
		long end = System.currentTimeMillis() + 20000;
		while (MIDletBridge.getCurrentMIDlet() == null
				|| !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("mobi.opentech.twitter.Midlet")) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the MIDlet did not start");
			}
			Thread.sleep(50);
		}
		MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		loader.disableClassPreporcessing(Emulator.class);
		loader.disableClassPreporcessing(EmulatorRunner.class);
		// JUnit's annotations must be the runner's own, or it finds no test methods
		String[] shared = { "org.junit.Test", "org.junit.Before", "org.junit.After", "org.junit.BeforeClass",
				"org.junit.AfterClass", "org.junit.Ignore", "org.junit.runner.RunWith", "org.junit.Assert" };
		for (int i = 0; i < shared.length; i++) {
			loader.disableClassPreporcessing(shared[i]);
		}
		startScreen = shownScreen(loader);
		midletLoader = loader;
	}

	/** The class of the screen the program showed when it had started. */
	public static String startScreen() {
		return startScreen;
	}

	/** Waits for the root controller of the started program to show a screen, and names its class. */
	private static String shownScreen(ClassLoader loader) throws Exception {
		Object root = Class.forName("unnamed.MainController", true, loader).getMethod("getInstance").invoke(null);
		Field screens = Class.forName("unnamed.ScreenController", true, loader).getDeclaredField("screens");
		screens.setAccessible(true);
		Vector shown = (Vector) screens.get(root);
		long end = System.currentTimeMillis() + 20000;
		while (shown.isEmpty()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the program showed no screen");
			}
			Thread.sleep(50);
		}
		return shown.lastElement().getClass().getName();
	}

	private static File writeJad(File jad, int port) throws IOException {
		String base = "http://127.0.0.1:" + port + "/";
		FileWriter out = new FileWriter(jad);
		out.write("MIDlet-1: midlet,,mobi.opentech.twitter.Midlet\n"
				+ "MIDlet-Name: midlet\nMIDlet-Vendor: OpenTech\nMIDlet-Version: 2.12\n"
				+ "OT_proxy_url: " + base + "TwitterProxy/\n"
				+ "OT_image_proxy_url: " + base + "ImageProxy/getImageAdapted.do\n"
				+ "OT_updater_url: " + base + "TwitterUpdater/midletUpdate.htm\n"
				+ "OT_show_disclaimer: true\n");
		out.close();
		return jad;
	}
}
