/*
 * Exercises the direct-message screens through the running program. Each test logs out, logs in as
 * a test user and presses button code 1 on home to reach the messages view, then reads the rows of
 * its ItemListView. The waits also require an empty canvas stack, so each step starts only after
 * the loading task and any dialog have ended. One test pages, reloads and switches tabs. The other
 * sends a message to a picked follower and finds it first in the sent tab.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

/**
 * Jobs 22 and 23: the home's messages tab opens TimelineScreen over TimelineScreen2 (inbox and sent
 * tabs, paged, refreshed), and its New tab picks a follower and sends him a message. Reads alice's
 * and ines' messages; hugo sends carla one message.
 */
@RunWith(EmulatorRunner.class)
public class DirectMessagesTest {

	/**
	 * The root controller; its top screen tells which screen the program shows.
	 */
	private static final MainController app = MainController.getInstance();

	/** Logs out and in again as the user, then taps the home's messages tab. */
	private static TimelineScreen2 openMessages(final String user, final String password) throws Exception {
		Probe.startUp();
		// Logging out first drops any session left by an earlier test, so the home reached next
		// belongs to the given user.
		app.dispatch(CommandFactory.logoutCommand, (byte) 0);
		Probe.session(user, password);
		app.showCurrent();
		Probe.waitFor("home", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(app) instanceof ComposeScreen && Probe.stack().isEmpty();
			}
		});
		// Button code 1 on the home's top view opens the messages.
		Probe.press(Probe.button((Container) Probe.top((ComposeScreen) Probe.top(app)), 1));
		Probe.waitFor("the messages", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(app) instanceof TimelineScreen && Probe.stack().isEmpty();
			}
		});
		// The top view of the messages controller holds the rows that the tests read.
		return (TimelineScreen2) Probe.top((TimelineScreen) Probe.top(app));
	}

	/** Taps the sent tab and waits for its rows, the first one a message. */
	private static ItemListView sentTab(final TimelineScreen2 view) throws Exception {
		// Button code 1 selects the sent tab. The wait checks for the header text string 60, which
		// tells the sent tab from the inbox, whose header is string 59.
		Probe.press(Probe.button(view, 1));
		Probe.waitFor("the sent tab", new Probe.Condition() {
			public boolean holds() throws Exception {
				return view.items.getItemCount() > 1 && Probe.stack().isEmpty()
						&& LocalizedStrings.getString((short) 60).equals(FollowListTest.text(view.items.getItemAt(0)));
			}
		});
		return view.items;
	}

	@Test
	public void inboxAndSentTabsPageRefreshAndGoHome() throws Exception {
		final TimelineScreen2 view = openMessages("alice", "alice1");
		final ItemListView items = view.items;
		assertEquals(LocalizedStrings.getString((short) 59), FollowListTest.text(items.getItemAt(0)));
		// Seven rows: the header at 0, five messages, and at index 6 the row whose press loads the
		// next page.
		assertEquals(7, items.getItemCount());
		Probe.press(items.getItemAt(6));
		Probe.waitFor("the second page", new Probe.Condition() {
			public boolean holds() {
				return items.getItemCount() > 7 && Probe.stack().isEmpty();
			}
		});
		// After paging, the count is the inbox page's items plus two (header and last row), and
		// the sixth item sits where the pressed row was. This shows the page was appended.
		final UserList inbox = TimelineScreen.pagesOf(view.controller)[0];
		assertEquals(inbox.getItems().length + 2, items.getItemCount());
		assertEquals(inbox.getItems()[5], ((BaseItem) items.getItemAt(6)).getData());
		// Key -7 reloads the tab, so the list drops back to the first page's seven rows.
		Probe.key(-7);
		FollowListTest.waitForRows(items, 7);

		assertEquals("Yes, count me in for Sunday!", ((User) ((BaseItem) sentTab(view).getItemAt(1)).getData()).getTitle());

		// Changing the session without leaving the screen makes the reload fetch the other user's
		// sent tab. An empty tab leaves one row, with string 62.
		Probe.session("ines", "ines1");
		Probe.key(-7);
		FollowListTest.waitForRows(items, 1);
		assertEquals(LocalizedStrings.getString((short) 62), FollowListTest.text(items.getItemAt(0)));

		// Button code 3 takes the messages view back to home.
		Probe.press(Probe.button(view, 3));
		Probe.waitFor("home", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(app) instanceof ComposeScreen;
			}
		});
	}

	@Test
	public void newMessageGoesToThePickedFollower() throws Exception {
		final TimelineScreen2 messages = openMessages("hugo", "hugo1");
		sentTab(messages);
		// Button code 2 opens the recipient list, a FollowListScreen. Its row 0 is the header,
		// string 61, and the rows after it are followers.
		Probe.press(Probe.button(messages, 2));
		Probe.waitFor("the recipient list", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(app) instanceof FollowListScreen && Probe.stack().isEmpty();
			}
		});
		final FollowListScreen picker = (FollowListScreen) Probe.top(app);
		final ItemListView followers = ((FollowListScreen2) Probe.top(picker)).items;
		assertEquals(LocalizedStrings.getString((short) 61), FollowListTest.text(followers.getItemAt(0)));
		assertEquals("carla", ((User2) ((BaseItem) followers.getItemAt(1)).getData()).getScreenName());
		// Pressing a follower row puts a TweetComposer on top of the picker's stack.
		Probe.press(followers.getItemAt(1));
		Probe.waitFor("the composer", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(picker) instanceof TweetComposer;
			}
		});
		// The time in the text makes the message unique across runs, so the sent tab's first row
		// can be matched to this send.
		final String text = "See you in Funchal " + System.currentTimeMillis();
		final TweetComposer composer = (TweetComposer) Probe.top(picker);
		// The text goes into the composer's private inputField, and attachItem is called with that
		// field before key -6 sends.
		final TextFieldItem field = (TextFieldItem) Probe.field(TweetComposer.class, composer, "inputField");
		field.setTitle(text);
		composer.attachItem(field);
		Probe.key(-6);
		// After the send, the messages screen is expected back, showing the inbox header, string
		// 59.
		Probe.waitFor("the inbox again", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(app) instanceof TimelineScreen && Probe.stack().isEmpty() && LocalizedStrings.getString((short) 59)
						.equals(FollowListTest.text(((TimelineScreen2) Probe.top((TimelineScreen) Probe.top(app))).items.getItemAt(0)));
			}
		});
		// the sent tab is loaded again, the new message first; the row shows the recipient from this field
		final User sent = (User) ((BaseItem) sentTab((TimelineScreen2) Probe.top((TimelineScreen) Probe.top(app))).getItemAt(1)).getData();
		// The row's data must hold the exact text sent; the next check reads the recipient's
		// display name from getProfileImage.
		assertEquals(text, sent.getTitle());
		assertEquals("Carla Dias", sent.getProfileImage());
	}
}
