package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

@RunWith(EmulatorRunner.class)
public class StartTest {

	@Test
	public void startShowsTheSplashOnTheCanvas() throws Exception {
		assertSame(AppMidlet.canvas, Display.getDisplay(AppMidlet.getInstance()).getCurrent());
		assertTrue(Probe.top(MainController.getInstance()) instanceof SplashScreen);
	}
}
