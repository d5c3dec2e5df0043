/*
 * Drives the profile screens opened from carla's home timeline and checks their rows, paging,
 * reload, delete and return. The @Before method gives each test carla's home screen. shownProfile
 * polls the top of MainController's screens until three things hold: a ProfileScreen holds a
 * StatusList2 for the expected user id, no overlay is open, and its ProfileScreen2 list has rows;
 * it then returns that list. shown reads the same StatusList2, so the assertions can compare rows
 * with the owner's counts and statuses. Passing the previously loaded list as old makes
 * shownProfile wait for a newly loaded one, which is how a reload after a key press or a delete is
 * detected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;
import mobi.opentech.twitter.TwitterAuth;

/**
 * Jobs 16 to 18 and the profile half of job 14 (ProfileScreen over ProfileScreen2), opened from
 * carla's home: her own profile, alice's profile from a tweet's menu, More..., Refresh, Back, and
 * deleting an own tweet on the profile. Reads carla's and alice's profiles; carla adds and deletes
 * one tweet.
 */
@RunWith(EmulatorRunner.class)
public class ProfileTest {

	/**
	 * Set anew for every test by carlasHome; the delete test checks that this same object is on
	 * top again after leaving the profile.
	 */
	private ComposeScreen home;

	@Before
	public void carlasHome() throws Exception {
		home = HomeTest.showHome("carla", "carla1");
	}

	/** The profile's list once the profile of that user is shown, loaded anew since old. */
	private static ItemListView shownProfile(final long id, final Object old) throws Exception {
		Probe.waitFor("the profile of " + id, new Probe.Condition() {
			public boolean holds() throws Exception {
				final Object top = Probe.top(MainController.getInstance());
				// The list sits in a private field read through Probe; any top screen other than a
				// ProfileScreen yields null and keeps the wait going.
				final StatusList2 page = top instanceof ProfileScreen ? (StatusList2) Probe.field(ProfileScreen.class, top, "user") : null;
				// The comparison with old is by identity, so a reload must replace the list
				// object; handing back the list seen before never satisfies the wait, even when
				// the user id matches.
				return page != null && page != old && page.owner.getId() == id && Probe.stack().isEmpty()
						&& ((ProfileScreen2) Probe.top((ProfileScreen) top)).items.getItemCount() > 0;
			}
		});
		// Reads the top screen again rather than keeping the one seen inside the condition,
		// relying on nothing having changed since the wait ended.
		return ((ProfileScreen2) Probe.top((ProfileScreen) Probe.top(MainController.getInstance()))).items;
	}

	private static StatusList2 shown() throws Exception {
		return (StatusList2) Probe.field(ProfileScreen.class, Probe.top(MainController.getInstance()), "user");
	}

	@Test
	public void ownProfileFromTheAccountTabRefreshesAndGoesBack() throws Exception {
		Probe.press(Probe.button((Container) Probe.top(home), 2));
		Probe.waitFor("the account menu", new Probe.Condition() {
			public boolean holds() {
				return !Probe.stack().isEmpty() && Probe.stack().firstElement() instanceof StatusMenu;
			}
		});
		Probe.press(Probe.button((StatusMenu) Probe.stack().firstElement(), 99));
		// The own profile is keyed by TwitterAuth.userId, the id of the logged-in session; a null
		// old accepts whatever list is loaded first.
		final ItemListView items = shownProfile(TwitterAuth.userId, null);
		final User2 carla = shown().owner;
		assertEquals(LocalizedStrings.getString((short) 52), FollowListTest.text(items.getItemAt(0)));
		assertEquals(carla.getLastStatus(), ((Status2) ((BaseItem) items.getItemAt(1)).getData()).getTitle());
		assertTrue(items.getItemAt(2) instanceof DetailsItem);
		assertEquals("friends", ((BaseItem) items.getItemAt(3)).getData());
		assertEquals("followers", ((BaseItem) items.getItemAt(4)).getData());
		assertEquals(LocalizedStrings.getString((short) 58), FollowListTest.text(items.getItemAt(6)));
		// On this profile HomeTest.tweets counts one row more than the owner's statuses count,
		// hence the minus one.
		assertEquals(carla.getStatusesCount(), HomeTest.tweets(items).size() - 1);
		assertTrue(items.getItemAt(items.getItemCount() - 1) instanceof HeaderItem);

		// Kept so that the wait after the key press accepts only a different list object for the
		// same user.
		final StatusList2 loaded = shown();
		Probe.key(-6);
		shownProfile(TwitterAuth.userId, loaded);
		Probe.key(-7);
		HomeTest.shownHome(null);
	}

	@Test
	public void anotherUsersProfileFromATweetPagesAndGoesBack() throws Exception {
		final ItemListView homeItems = ((TimelineScreen3) Probe.top(home)).items;
		int row = 2;
		// There is no upper bound on row: the scan relies on carla's home timeline holding a tweet
		// by alice at row 2 or later.
		while (!"alice".equals(((Status2) ((BaseItem) homeItems.getItemAt(row)).getData()).getUser().getScreenName())) {
			row++;
		}
		Probe.press(Probe.button(HomeTest.menuOf(homeItems.getItemAt(row)), 90));
		// alice has user id 1 on the test server.
		final ItemListView items = shownProfile(1, null);
		final User2 alice = shown().owner;
		assertTrue(items.getItemAt(3) instanceof WrapperItem);
		assertEquals(LocalizedStrings.getFormattedString((short) 57, alice.getStatusesCount() + ""), FollowListTest.text(items.getItemAt(6)));
		assertEquals(6, HomeTest.tweets(items).size());
		// Index of the last row, which is pressed to load the next page; after loading, the list's
		// active index is expected to stay on this index.
		final int more = items.getItemCount() - 1;
		Probe.press(items.getItemAt(more));
		Probe.waitFor("the second page", new Probe.Condition() {
			public boolean holds() {
				// Once the second page is in, the tweet rows number one more than alice's statuses
				// count, and no overlay may remain open.
				return HomeTest.tweets(items).size() == 1 + alice.getStatusesCount() && Probe.stack().isEmpty();
			}
		});
		assertEquals(more, ItemListView.getState(items).activeIndex);
		Probe.key(-7);
		HomeTest.shownHome(null);
	}

	@Test
	public void deleteFromTheMenuOfAnOwnTweetOnTheProfile() throws Exception {
		// The time in the text makes it unique across runs, so matching the title identifies this
		// very tweet.
		final String text = "profile delete " + System.currentTimeMillis();
		// Posted through the request itself rather than the composer, so the profile opened next
		// must already show it as its first status.
		new UpdateStatusRequest(text, null).execute(new IntResponse());
		MainController.getInstance().showOwnProfile();
		final ItemListView items = shownProfile(TwitterAuth.userId, null);
		final StatusList2 before = shown();
		final int count = before.owner.getStatusesCount();
		assertEquals(text, before.statuses[0].getTitle());
		// Row 7 is taken as the row of statuses[0]; for an own tweet the menu has no button 99 and
		// does offer button 100.
		final StatusMenu menu = HomeTest.menuOf(items.getItemAt(7));
		assertNull(Probe.button(menu, 99));
		Probe.press(Probe.button(menu, 100));
		// Waits for a list that replaces before; the owner's statuses count must then be one
		// lower.
		shownProfile(TwitterAuth.userId, before);
		assertEquals(count - 1, shown().owner.getStatusesCount());
		assertTrue(!text.equals(shown().statuses[0].getTitle()));
		Probe.key(-7);
		assertSame(home, Probe.top(MainController.getInstance()));
	}
}
