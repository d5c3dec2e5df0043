package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;
import mobi.opentech.twitter.TwitterAuth;

/**
 * The start after the splash (jobs 1 and 7): the data-charges question with its three choices and
 * its Exit key (answered No), the welcome notice seen once across restarts, and the automatic login
 * with david's saved account.
 */
@RunWith(EmulatorRunner.class)
public class StartChoicesTest {

	/** A start as the Midlet makes it: the splash, with the data-charges question on a first start. */
	private static SplashScreen start() throws Exception {
		final SplashScreen splash = new SplashScreen(AppProps.shouldShowDisclaimer() && TweetStore.isFirstLaunch());
		MainController.getInstance().switchController(splash);
		splash.showCurrent();
		Probe.paint();
		return splash;
	}

	/** Checks a row of the data-charges question (0 to 2) and presses OK. */
	private static void choose(final ShortPickerScreen question, final int row) {
		Probe.press((Component) question.items.getItemAt(row + 1));
		Probe.key(-6);
	}

	/** The exit question, answered No: the program goes on (Yes would end the shared MIDlet). */
	static void exitAskedAndDeclined() throws Exception {
		assertTrue(Probe.alert(LocalizedStrings.getString((short) 44)).getOwner() instanceof ExitListener);
		Probe.key(-7); // No
		Probe.paint();
		assertTrue(Probe.stack().isEmpty());
		assertNotNull(Probe.field(TweetStore.class, null, "store")); // destroyApp closes it
	}

	@Test
	public void theDataChargesQuestionLeavesOrGoesOnOnceOrForGood() throws Exception {
		Probe.startUp();
		TweetStore.clearAllSlots(); // a first start again: no answer, no account
		TweetStore.addId(1); // the stand-in's welcome was seen (a notice task of an earlier start may still run)
		ShortPickerScreen question = (ShortPickerScreen) Probe.top(start());
		Probe.key(-7); // Exit
		exitAskedAndDeclined();
		choose(question, 2); // No, exit
		exitAskedAndDeclined();
		choose(question, 0); // Yes, only this time
		Probe.startUp();
		assertTrue(Probe.top(MainController.getInstance()) instanceof LoginScreen);
		Probe.waitFor("the notices of that start", new Probe.Condition() {
			public boolean holds() throws Exception {
				final Vector workers = (Vector) Probe.field(TaskPool.class, AppMidlet.taskPool, "workers");
				for (int i = 0; i < workers.size(); i++) {
					if (((WorkerThread) workers.elementAt(i)).getCurrentTask() != null) {
						return false;
					}
				}
				return AppMidlet.taskPool.queue.isEmpty();
			}
		});
		TweetStore.closeStore();
		RecordStore.deleteRecordStore("mTweetv2"); // a new phone: the answer is saved before any notice
		TweetStore.openStore();
		question = (ShortPickerScreen) Probe.top(start());
		choose(question, 1); // Yes, don't ask again
		Probe.startUp(); // OK on the stand-in's one-shot welcome
		TweetStore.closeStore(); // the next start
		TweetStore.openStore();
		assertFalse(TweetStore.isFirstLaunch());
		assertTrue(TweetStore.containsId(1));
	}

	@Test
	public void theSavedChoiceTakesItsSlotAndNoRecordAfterIt() throws Exception {
		final String name = "choices" + System.currentTimeMillis(); // a new store, as TweetStore's on a first start
		PersistentStore.getInstance(name).writeString("false", 4); // as markLaunched
		final RecordStore store = RecordStore.openRecordStore(name, false);
		try {
			assertEquals("false", new String(store.getRecord(4), "UTF-8"));
			assertEquals(4, store.getNumRecords());
		} finally {
			store.closeRecordStore();
		}
	}

	@Test
	public void theStartLogsInWithTheSavedAccount() throws Exception {
		Probe.startUp();
		final Credentials david = new Credentials();
		new LoginRequest("david", "david1").execute(david);
		TweetStore.saveAccount(david.getToken(), david.getTokenSecret(), david.getUserId());
		TwitterAuth.userId = 0;
		TweetStore.markLaunched();
		start();
		Probe.waitFor("david's home", new Probe.Condition() {
			public boolean holds() throws Exception {
				return TwitterAuth.userId == 4 && Probe.top(MainController.getInstance()) instanceof ComposeScreen;
			}
		});
	}
}
