package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Stack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

/**
 * Job 2, the update check at start (UpdateChecker, its dialog, UpdateCallback, SplashLoginTask), with
 * update pages from a loopback server.
 * Choices that open the update or end the program are not pressed: they would end the shared MIDlet.
 */
@RunWith(EmulatorRunner.class)
public class UpdateTest {

	private SplashScreen splash;

	@Before
	public void aStartUnderWay() throws Exception {
		Probe.startUp();
		TweetStore.clearAccount(); // the start goes on to the login screen
		splash = new SplashScreen(false);
		MainController.getInstance().switchController(splash);
	}

	private void check(final String result, final String blocking) throws Exception {
		new UpdateChecker(Probe.page("<updater_response><result val=\"" + result + "\"></result><blocking val=\""
				+ blocking + "\"></blocking><message val=\"Version 3\"></message><url val=\"http://127.0.0.1/a.jad\"></url>"
				+ "</updater_response>"), new Hashtable(), new SplashLoginTask(splash, false)).check();
	}

	private void startGoesOn() throws Exception {
		Probe.waitFor("the start to go on", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(MainController.getInstance()) != splash;
			}
		});
	}

	@Test
	public void anUpdateAsksAndAMessageTellsAndTheStartGoesOn() throws Exception {
		check("yes_update", "false");
		assertTrue(Probe.alert("Version 3").getOwner() instanceof UpdateCallback);
		assertEquals(2, ((ButtonDialog) Probe.stack().firstElement()).getButtons().length);
		Probe.key(-7); // No
		startGoesOn();
		MainController.getInstance().switchController(splash);
		check("message", "false");
		Probe.alert("Version 3");
		assertEquals(1, ((ButtonDialog) Probe.stack().firstElement()).getButtons().length);
		Probe.key(-5); // OK
		startGoesOn();
	}

	@Test
	public void aBlockingUpdateOnlyOffersToLeave() throws Exception {
		check("yes_update", "true");
		Probe.alert("Version 3");
		final ButtonDialog dialog = (ButtonDialog) Probe.stack().firstElement();
		assertEquals(1, dialog.getButtons().length);
		Probe.paint();
		assertTrue(Probe.top(MainController.getInstance()) == splash);
		// its OK would open the update and end the program: the dialog is closed unanswered
		((Stack) Probe.field(NavigableActivity.class, dialog, "activities")).removeAllElements();
		dialog.updateCurrent();
		Probe.paint();
	}
}
