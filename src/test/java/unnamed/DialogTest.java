/*
 * Checks, on the emulator, how server notices and error dialogs behave: notices builds a reply,
 * loads it into a ProxyCommand and runs it, then Probe waits for each dialog by its text and
 * answers it with a soft key. Every test starts from Probe.startUp, so the start-up dialogs are
 * closed before any notice is raised. Ids recorded in TweetStore decide whether a one-shot notice
 * shows again. The list from Probe.links shows whether the Yes on a warning asked the device to
 * open its address.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;
import mobi.opentech.twitter.Midlet;
import mobi.opentech.twitter.TwitterAuth;

/**
 * The program's dialogs and what their answers do: server notices (job 3, ProxyCommand) and the
 * error texts of Midlet.showError.
 */
@RunWith(EmulatorRunner.class)
public class DialogTest {

	@Before
	public void started() throws Exception {
		Probe.startUp();
	}

	/** A getCommand2 reply: one notice per command (0 wipe, 1 message, 2 warning with a link). */
	private static ProxyCommand notices(final int[] commands, final String text, final boolean oneShot, final int id,
			final String url) throws IOException {
		// Writes five arrays in a fixed order: command codes, texts, one-shot flags, ids and
		// links. Each array is preceded by its length, and each is as long as commands.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(commands.length);
		for (int i = 0; i < commands.length; i++) {
			out.writeInt(commands[i]);
		}
		out.writeInt(commands.length);
		for (int i = 0; i < commands.length; i++) {
			// The index is appended to each text, so "Notice " gives "Notice 0" and "Notice 1",
			// and the test can tell the dialogs apart.
			out.writeUTF(text + i);
		}
		out.writeInt(commands.length);
		for (int i = 0; i < commands.length; i++) {
			// Only entry 0 is one-shot, and only when oneShot is set. Ids count up from id, so
			// 9100 gives 9100 and 9101.
			out.writeBoolean(oneShot && i == 0);
		}
		out.writeInt(commands.length);
		for (int i = 0; i < commands.length; i++) {
			out.writeInt(id + i);
		}
		out.writeInt(commands.length);
		for (int i = 0; i < commands.length; i++) {
			out.writeUTF(url);
		}
		final ProxyCommand reply = new ProxyCommand();
		reply.load(new ByteArrayInputStream(bytes.toByteArray()));
		return reply;
	}

	@Test
	public void aOneShotNoticeShowsOnceAndAWarningsYesOpensItsLink() throws Exception {
		final ProxyCommand reply = notices(new int[] { 1, 2 }, "Notice ", true, 9100, "http://127.0.0.1/news");
		reply.execute();
		Probe.alert("Notice 1"); // the last one shows first
		// The count is taken before any answer, so the wait below can require exactly one new
		// address.
		final int opened = Probe.links().size();
		Probe.key(-7); // No
		Probe.alert("Notice 0");
		Probe.key(-5); // OK
		// The one-shot notice's id is now recorded as seen, which is why the second execute shows
		// only the warning.
		assertTrue(TweetStore.containsId(9100));
		reply.execute();
		Probe.alert("Notice 1");
		Probe.key(-6); // Yes
		// The wait also needs an empty canvas stack, so the link is checked only after the warning
		// has closed.
		Probe.waitFor("the notice's link", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.stack().isEmpty() && Probe.links().size() == opened + 1;
			}
		});
		assertEquals("http://127.0.0.1/news", Probe.links().lastElement());
	}

	@Test
	public void aWipeNoticeForgetsTheSavedAccountOnce() throws Exception {
		// A single one-shot wipe: id 9200 is recorded on the first run, so the second run leaves
		// the account alone.
		final ProxyCommand reply = notices(new int[] { 0 }, "", true, 9200, "");
		TweetStore.saveAccount("token", "secret", "4");
		reply.execute();
		assertFalse(TweetStore.hasAccount());
		TweetStore.saveAccount("token", "secret", "4");
		reply.execute();
		assertTrue(TweetStore.hasAccount());
		// Leaves the state that later tests expect: no saved account, and id 1 marked as seen,
		// which Probe.startUp waits for.
		TweetStore.clearAccount();
		TweetStore.addId(1); // the wipe forgot the notices seen; the stand-in's welcome was seen
	}

	/**
	 * Waits until the dialog shows exactly this text, then closes it with -5, so the next call
	 * starts on an empty stack.
	 */
	private static void error(final Exception e, final String text) throws Exception {
		Midlet.showError(e);
		Probe.alert(text);
		Probe.key(-5);
	}

	@Test
	public void errorsShowTheServersTextOrTheKindOfProblem() throws Exception {
		// The request is expected to be refused with an ApiException that carries the server's
		// text. The real signature is put back before the dialog, so later requests still work.
		final String signature = TwitterAuth.signature;
		TwitterAuth.signature = "not-a-session";
		ApiException refused = null;
		try {
			new TimelineRequest(1, 1).execute(new StatusList2());
		} catch (ApiException e) {
			refused = e;
		}
		TwitterAuth.signature = signature;
		error(refused, "Your session is not valid, please log in again");
		// Errors without server text show fixed localized strings: string 2 for an IOException and
		// string 3 for an AppException.
		error(new IOException(), LocalizedStrings.getString((short) 2));
		error(new AppException(), LocalizedStrings.getString((short) 3));
	}
}
