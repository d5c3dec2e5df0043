/*
 * Checks that the emulator-started MIDlet's canvas is the current display and that the first
 * screen the emulator recorded is a SplashScreen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.Emulator;
import harness.EmulatorRunner;

@RunWith(EmulatorRunner.class)
public class StartTest {

	@Test
	public void startShowsTheSplashOnTheCanvas() throws Exception {
		assertSame(AppMidlet.canvas, Display.getDisplay(AppMidlet.getInstance()).getCurrent());
		assertEquals(SplashScreen.class.getName(), Emulator.startScreen());
	}
}
