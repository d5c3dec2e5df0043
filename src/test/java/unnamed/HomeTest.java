/*
 * Drives a test user's home timeline through the running program and checks what its rows show and
 * what its commands do. Before each test, showHome logs in and waits until home holds a new
 * response whose first status is bound to row 2. The helpers shown, shownHome, tweets and menuOf
 * then read the rows and menus through Probe. A test that posts through the UI finds the new
 * status by its text and removes it with a DeleteRequest, so the timeline stays as the next test
 * expects it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;
import mobi.opentech.twitter.TwitterAuth;

/**
 * Jobs 8 to 14 on carla's home timeline (ComposeScreen over TimelineScreen3): the first page,
 * More..., posting from the composer, reply and retweet from a tweet's menu, Refresh and delete, and
 * the keys' way back from the tabs to the compose row after the own profile.
 * carla posts, replies to and retweets other users' tweets; each test deletes what it added.
 */
@RunWith(EmulatorRunner.class)
public class HomeTest {

	/**
	 * Set anew before each test; the composer and menus are read from this controller's stack.
	 */
	private ComposeScreen home;

	@Before
	public void carlasHome() throws Exception {
		home = showHome("carla", "carla1");
	}

	/** Logs in and shows the user's home timeline, loaded anew. */
	static ComposeScreen showHome(final String user, final String password) throws Exception {
		Probe.startUp();
		Probe.session(user, password);
		final ComposeScreen home = MainController.ensureHomeScreen(MainController.getInstance());
		// The current response is kept so that the wait can tell a fresh load (a different object)
		// from the page shown earlier.
		final Object old = Probe.field(ComposeScreen.class, home, "response");
		MainController.getInstance().showCurrent();
		Probe.waitFor(user + "'s home", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.field(ComposeScreen.class, home, "response") != old && shown(null);
			}
		});
		return home;
	}

	/** Whether home shows the session user's timeline, first tweet with that text (any when null). */
	static boolean shown(final String first) throws Exception {
		final ComposeScreen home = MainController.ensureHomeScreen(MainController.getInstance());
		final StatusList2 page = (StatusList2) Probe.field(ComposeScreen.class, home, "response");
		final Object view = Probe.top(home);
		// All checks must hold together: home on top with no dialog, a TimelineScreen3 view, a
		// loaded page owned by the logged-in user with at least one status, and row 2 bound to its
		// first status. Rows 0 and 1 are the compose and details rows.
		return Probe.top(MainController.getInstance()) == home && Probe.stack().isEmpty()
				&& view instanceof TimelineScreen3 && page != null && page.owner != null
				&& page.owner.getId() == TwitterAuth.userId && page.statuses.length > 0
				&& ((TimelineScreen3) view).items.getItemCount() > 2
				&& ((BaseItem) ((TimelineScreen3) view).items.getItemAt(2)).getData() == page.statuses[0]
				&& (first == null || first.equals(page.statuses[0].getTitle()));
	}

	/** The home view once it shows a first tweet with that text (any when null). */
	static TimelineScreen3 shownHome(final String first) throws Exception {
		Probe.waitFor("home starting with " + first, new Probe.Condition() {
			public boolean holds() throws Exception {
				return shown(first);
			}
		});
		// Read after the wait, so this is the view whose rows matched.
		return (TimelineScreen3) Probe.top(MainController.ensureHomeScreen(MainController.getInstance()));
	}

	/** The tweets the list shows, in order. */
	static Vector tweets(final ItemListView items) {
		// Only TweetItem rows count. A first page of 8 rows (compose, details, five statuses,
		// More) gives 5 statuses.
		final Vector tweets = new Vector();
		for (int i = 0; i < items.getItemCount(); i++) {
			if (items.getItemAt(i) instanceof TweetItem) {
				tweets.addElement(((BaseItem) items.getItemAt(i)).getData());
			}
		}
		return tweets;
	}

	/** Presses a row and returns the StatusMenu it opens. */
	static StatusMenu menuOf(final Widget2 row) throws Exception {
		Probe.press(row);
		// The menu opens on the canvas stack, not the controller's, so the wait looks at the first
		// element of Probe.stack.
		Probe.waitFor("the tweet menu", new Probe.Condition() {
			public boolean holds() {
				return !Probe.stack().isEmpty() && Probe.stack().firstElement() instanceof StatusMenu;
			}
		});
		return (StatusMenu) Probe.stack().firstElement();
	}

	static String text(final Class type, final Object owner, final String field) throws Exception {
		// Reads the private TextLayout field of a row part and returns its text.
		return ((TextLayout) Probe.field(type, owner, field)).getText();
	}

	/** The row of the first tweet by someone else whose text does not start with the prefix. */
	private static int otherUsersTweet(final ItemListView items, final String notPrefix) {
		// Scans from row 0 with no bound, so the loaded rows must include a match; rows whose data
		// is not a Status2 are passed over.
		for (int i = 0;; i++) {
			final Object data = ((BaseItem) items.getItemAt(i)).getData();
			// The prefix check means the reply test picks a status not starting with "@", and the
			// retweet test one not starting with "RT ".
			if (data instanceof Status2 && ((Status2) data).getUser().getId() != TwitterAuth.userId
					&& !((Status2) data).getTitle().startsWith(notPrefix)) {
				return i;
			}
		}
	}

	private static void type(final String text) {
		for (int i = 0; i < text.length(); i++) {
			// Each character is sent as its own key code to the canvas.
			Probe.key(text.charAt(i));
		}
	}

	private static void delete(final Status2 status) throws Exception {
		// Deletes through the request directly, without going through the UI.
		new DeleteRequest(status.getIdStr()).execute(new IntResponse());
	}

	/** The Send command of the composer: the left soft key, only for 1 to 140 characters. */
	private static Command2 send(final TweetComposer composer) throws Exception {
		// Reads the second command of the composer's CommandPairFilter; null means no Send is
		// offered.
		return (Command2) Probe.field(CommandPairFilter.class, composer.getFilter(), "second");
	}

	@Test
	public void homeShowsComposeRowLatestTweetsAndMore() throws Exception {
		final ItemListView items = shownHome(null).items;
		assertTrue(items.getItemAt(0) instanceof ActionItem);
		assertTrue(items.getItemAt(1) instanceof DetailsItem);
		// Rows: 0 compose, 1 details, 2 to 6 the five statuses, 7 the More header.
		assertEquals(5, tweets(items).size());
		assertTrue(items.getItemAt(7) instanceof HeaderItem);
		final Status2 first = (Status2) tweets(items).elementAt(0);
		// The header, body and footer blocks of row 2 show the first status's author name, text
		// and friendly time.
		assertEquals(first.getUser().getName(), text(Label.class, Probe.field(TweetItem.class, items.getItemAt(2), "headerBlock"), "text"));
		assertEquals(first.getTitle(), text(TextBlock.class, Probe.field(TweetItem.class, items.getItemAt(2), "bodyBlock"), "text"));
		assertEquals(first.getFriendlyTime(), text(Label.class, Probe.field(TweetItem.class, items.getItemAt(2), "footerBlock"), "text"));
	}

	@Test
	public void moreAppendsTheNextPageAndKeepsTheRow() throws Exception {
		final ItemListView items = shownHome(null).items;
		final Vector first = tweets(items);
		// The More row is the last row. After the load, the active index must still be this index,
		// so focus stays where the press was.
		final int more = items.getItemCount() - 1;
		Probe.press(items.getItemAt(more));
		Probe.waitFor("the second page", new Probe.Condition() {
			public boolean holds() {
				return tweets(items).size() == 10 && Probe.stack().isEmpty();
			}
		});
		// The first five must be unchanged and in the same order, so the second page was appended
		// rather than replacing them.
		assertEquals(first, new Vector(tweets(items).subList(0, 5)));
		assertEquals(more, ItemListView.getState(items).activeIndex);
	}

	@Test
	public void composerCountsBacksOutAndPostsOneTo140Characters() throws Exception {
		final TimelineScreen3 view = shownHome(null);
		Probe.press(view.items.getItemAt(0));
		final TweetComposer composer = (TweetComposer) Probe.top(home);
		final Object counter = Probe.field(TweetComposer.class, composer, "counterLabel");
		// An empty composer shows 140 and offers no Send; one character brings 139 and Send.
		assertEquals("140", text(Label.class, counter, "text"));
		assertNull(send(composer));
		Probe.key('x');
		assertEquals("139", text(Label.class, counter, "text"));
		assertEquals("Send", send(composer).getName());
		// Key -7 backs out of the composer to the same view object.
		Probe.key(-7);
		assertSame(view, Probe.top(home));

		Probe.press(view.items.getItemAt(0));
		final TweetComposer second = (TweetComposer) Probe.top(home);
		final String text = "posted " + System.currentTimeMillis();
		// Pads with 'a' up to 141 characters; a 20-character prefix gets 121 letters. Over the
		// limit there is no Send, and after key 127 the text is 140 long and Send returns.
		type(text + new String(new char[141 - text.length()]).replace('\0', 'a'));
		assertNull(send(second));
		Probe.key(127);
		assertEquals("Send", send(second).getName());
		// Key -6 sends. The status must then lead home with the 140-character text, and is
		// deleted.
		Probe.key(-6);
		delete((Status2) tweets(shownHome(text + new String(new char[140 - text.length()]).replace('\0', 'a')).items).elementAt(0));
	}

	@Test
	public void replyFromATweetsMenuStartsWithTheName() throws Exception {
		final ItemListView items = shownHome(null).items;
		final int row = otherUsersTweet(items, "@");
		final String name = ((Status2) ((BaseItem) items.getItemAt(row)).getData()).getUser().getScreenName();
		// Menu button code 92 opens the composer for a reply.
		Probe.press(Probe.button(menuOf(items.getItemAt(row)), 92));
		assertEquals("@" + name + " ", ((TweetComposer) Probe.top(home)).getTitle());
		type("ok");
		Probe.key(-6);
		// The posted reply is the prefilled name followed by the typed "ok", expected first on
		// home.
		delete((Status2) tweets(shownHome("@" + name + " ok").items).elementAt(0));
	}

	@Test
	public void retweetFromATweetsMenu() throws Exception {
		final ItemListView items = shownHome(null).items;
		final int row = otherUsersTweet(items, "RT ");
		final Status2 status = (Status2) ((BaseItem) items.getItemAt(row)).getData();
		// Button code 93 retweets. A status reading "RT @name: " plus the original text must lead
		// home before it is deleted.
		Probe.press(Probe.button(menuOf(items.getItemAt(row)), 93));
		delete((Status2) tweets(shownHome("RT @" + status.getUser().getScreenName() + ": " + status.getTitle()).items).elementAt(0));
	}

	@Test
	public void refreshKeyShowsANewTweetWhoseMenuDeletesIt() throws Exception {
		final String text = "to delete " + System.currentTimeMillis();
		// Posted without the UI, so home shows it only after key -7 reloads.
		new UpdateStatusRequest(text, null).execute(new IntResponse());
		Probe.key(-7);
		final ItemListView items = shownHome(text).items;
		final Status2 own = (Status2) tweets(items).elementAt(0);
		final StatusMenu menu = menuOf(items.getItemAt(2));
		// An own status's menu has a button with code 99. Code 100 deletes, and the wait requires
		// a different first status.
		assertTrue(Probe.button(menu, 99) != null);
		Probe.press(Probe.button(menu, 100));
		Probe.waitFor("the tweet gone", new Probe.Condition() {
			public boolean holds() throws Exception {
				return shown(null) && !own.getIdStr().equals(((Status2) tweets(items).elementAt(0)).getIdStr());
			}
		});
	}

	@Test
	public void afterTheOwnProfileTheKeysReachTheComposeRowAgain() throws Exception {
		Probe.key(-1); // the tabs
		// Key -4 twice moves two tabs along.
		Probe.key(-4);
		Probe.key(-4);
		Probe.key(-5); // the menu tab
		Probe.key(-5); // Profile
		Probe.waitFor("the own profile", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.top(MainController.getInstance()) instanceof ProfileScreen && Probe.stack().isEmpty();
			}
		});
		Probe.key(-7); // Back
		final TimelineScreen3 view = shownHome(null);
		Probe.key(-1); // the tabs again
		// Key -2 leaves the tabs downward; focus must land on row 0, the compose row.
		Probe.key(-2);
		assertTrue("the compose row has the focus", view.items.getItemAt(0).isFocused());
	}
}
