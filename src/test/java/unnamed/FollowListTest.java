package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

/**
 * Jobs 19 and 20: a user's friends or followers (FollowListScreen over FollowListScreen2), paged by
 * cursor, and follow / unfollow from a row's menu. Reads alice's followers and ines' empty ones;
 * hugo unfollows carla and follows her again.
 */
@RunWith(EmulatorRunner.class)
public class FollowListTest {

	@Before
	public void start() throws Exception {
		Probe.startUp();
	}

	/** The profile owner of a user (counts included), as the profile screen gets it. */
	private static User2 owner(final long id) throws Exception {
		final StatusList2 profile = new StatusList2();
		new GetStatusesRequest(1, id).execute(profile);
		return profile.owner;
	}

	/** The list view the root shows once the list of that user has loaded. */
	static FollowListScreen2 shownList(final User2 user) throws Exception {
		Probe.waitFor("the list of " + user.getScreenName(), new Probe.Condition() {
			public boolean holds() throws Exception {
				final Object top = Probe.top(MainController.getInstance());
				return top instanceof FollowListScreen && ((FollowListScreen) top).getUser() == user
						&& Probe.top((FollowListScreen) top) instanceof FollowListScreen2
						&& ((FollowListScreen2) Probe.top((FollowListScreen) top)).items.getItemCount() > 0;
			}
		});
		return (FollowListScreen2) Probe.top((ScreenController) Probe.top(MainController.getInstance()));
	}

	static String text(final Widget2 label) throws Exception {
		return (String) Probe.field(LabelItem.class, label, "text");
	}

	/** Waits for the count of rows, the task that loads them done. */
	static void waitForRows(final ItemListView items, final int count) throws Exception {
		Probe.waitFor(count + " rows", new Probe.Condition() {
			public boolean holds() {
				return items.getItemCount() == count && Probe.stack().isEmpty();
			}
		});
	}

	@Test
	public void followersListPagesWithMoreAndRefreshes() throws Exception {
		Probe.session("hugo", "hugo1");
		final User2 alice = owner(1);
		MainController.getInstance().showFollowersList(alice);
		final ItemListView items = shownList(alice).items;
		assertEquals(LocalizedStrings.getFormattedString((short) 66,
				new String[] { "alice", alice.getFollowersCount() + "" }), text(items.getItemAt(0)));
		assertEquals(7, items.getItemCount());
		assertTrue(items.getItemAt(5) instanceof StatusItem);
		Probe.press(items.getItemAt(6));
		waitForRows(items, 1 + alice.getFollowersCount());
		assertTrue(items.getItemAt(items.getItemCount() - 1) instanceof StatusItem);
		Probe.key(-6);
		waitForRows(items, 7);
		assertTrue(items.getItemAt(6) instanceof HeaderItem);

		Probe.session("ines", "ines1");
		final User2 ines = owner(9);
		MainController.getInstance().showFollowersList(ines);
		final ItemListView none = shownList(ines).items;
		assertEquals(LocalizedStrings.getFormattedString((short) 64, "0"), text(none.getItemAt(0)));
		assertEquals(LocalizedStrings.getString((short) 69), text(none.getItemAt(1)));
	}

	/** Unfollow, then follow again, from a row of hugo's own followers: the count and the row follow. */
	@Test
	public void followAndUnfollowFromAList() throws Exception {
		Probe.session("hugo", "hugo1");
		final User2 hugo = owner(8);
		final int friends = hugo.getFriendsCount();
		MainController.getInstance().showFollowersList(hugo);
		final ItemListView items = shownList(hugo).items;
		for (int action = 95; action >= 94; action--) {
			final User2 carla = (User2) ((BaseItem) items.getItemAt(1)).getData();
			assertEquals("carla", carla.getScreenName());
			assertEquals(action == 95, carla.isFollowing());
			Probe.press(items.getItemAt(1));
			Probe.waitFor("the user menu", new Probe.Condition() {
				public boolean holds() {
					return !Probe.stack().isEmpty() && Probe.stack().firstElement() instanceof StatusMenu;
				}
			});
			Probe.press(Probe.button((StatusMenu) Probe.stack().firstElement(), action));
			Probe.waitFor("the list loaded again", new Probe.Condition() {
				public boolean holds() {
					return Probe.stack().isEmpty() && items.getItemCount() > 1
							&& ((BaseItem) items.getItemAt(1)).getData() != carla;
				}
			});
			assertEquals(friends + (action == 95 ? -1 : 0), hugo.getFriendsCount());
		}
		assertTrue(((User2) ((BaseItem) items.getItemAt(1)).getData()).isFollowing());
		assertFalse(items.getItemAt(items.getItemCount() - 1) instanceof HeaderItem);
	}
}
