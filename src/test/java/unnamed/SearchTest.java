package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

/**
 * Job 21: the own-account menu's Search opens SearchScreen over SearchScreen2; the search button
 * loads users page by page with doSearch.do. Changes nothing on the stand-in.
 */
@RunWith(EmulatorRunner.class)
public class SearchTest {

	private static void search(final SearchScreen2 view, final String query, final int rows) throws Exception {
		((TextFieldView) Probe.field(SearchScreen2.class, view, "inputField")).setTitle(query);
		Probe.press((Component) Probe.field(SearchScreen2.class, view, "searchButton"));
		FollowListTest.waitForRows(view.items, rows);
	}

	@Test
	public void searchPagesWithMoreAndSaysWhenNothingMatches() throws Exception {
		Probe.startUp();
		Probe.session("hugo", "hugo1");
		MainController.getInstance().showSearch();
		Probe.waitFor("the search view", new Probe.Condition() {
			public boolean holds() throws Exception {
				final Object top = Probe.top(MainController.getInstance());
				return top instanceof SearchScreen && Probe.top((SearchScreen) top) instanceof SearchScreen2;
			}
		});
		final SearchScreen2 view = (SearchScreen2) Probe.top((SearchScreen) Probe.top(MainController.getInstance()));
		assertEquals(LocalizedStrings.getString((short) 67), FollowListTest.text(view.items.getItemAt(0)));

		// "a" is in 7 of the stand-in's users: a page of 5 and More, then
		// the other 2 and More again
		search(view, "a", 6);
		assertEquals("alice", ((User2) ((BaseItem) view.items.getItemAt(0)).getData()).getScreenName());
		Probe.press(view.items.getItemAt(5));
		FollowListTest.waitForRows(view.items, 8);
		assertEquals("hugo", ((User2) ((BaseItem) view.items.getItemAt(6)).getData()).getScreenName());

		search(view, "zzz", 1);
		assertEquals(LocalizedStrings.getFormattedString((short) 72, "zzz"), FollowListTest.text(view.items.getItemAt(0)));
	}
}
