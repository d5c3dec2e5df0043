package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;

/**
 * Typing on the login screen with the keys the device sends, through the canvas's key handling:
 * letters, digits, '.', '@', Delete, the star key's symbol grid, and the masked password; and the
 * symbol grid in the tweet composer, for a login by keys and again after Options > Logout; a held
 * capital key's accents at the start of a field.
 */
@RunWith(EmulatorRunner.class)
public class TextEntryTest {

	private static void type(final String text) {
		for (int i = 0; i < text.length(); i++) {
			Probe.key(text.charAt(i));
		}
	}

	private static String shown(final TextFieldView field) throws Exception {
		return ((TextLayout) Probe.field(TextFieldView.class, field, "text")).getText();
	}

	@Test
	public void keysTypeIntoTheLoginFieldsAndThePasswordIsMasked() throws Exception {
		Probe.startUp();
		final LoginScreen login = new LoginScreen();
		AppMidlet.canvas.getRootScreen().switchController(login);
		Probe.paint();
		final LoginScreen2 view = (LoginScreen2) Probe.top(login);
		final TextFieldView user = (TextFieldView) Probe.field(LoginScreen2.class, view, "usernameField");
		final TextFieldView password = (TextFieldView) Probe.field(LoginScreen2.class, view, "passwordField");

		type("al.x@b1");
		Probe.key(127); // Delete
		Probe.key('*'); // the symbol grid; its second cell is ','
		assertTrue(Probe.stack().firstElement() instanceof CharGridScreen);
		Probe.key(-4);
		Probe.key(-5);
		assertTrue(Probe.stack().isEmpty());
		assertEquals("al.x@b,", user.getTitle());

		Probe.key(-2);
		type("pw");
		assertEquals("pw", password.getTitle());
		assertEquals("\u2022w", shown(password)); // the last character shows for a moment
		assertFalse("the caret stayed in the field left", TextFieldView.isCaretVisible(user));
		Probe.key(-1); // leaving the field masks it at once
		assertEquals("\u2022\u2022", shown(password));
	}

	@Test
	public void theStarKeyOpensTheSymbolGridInTheComposerAfterANewLogin() throws Exception {
		Probe.startUp();
		AppMidlet.canvas.getRootScreen().switchController(new LoginScreen());
		for (int login = 0; login < 2; login++) {
			Probe.paint();
			type("alice");
			Probe.key(-2);
			type("alice1");
			Probe.key(-2);
			Probe.key(-5); // Login
			final ComposeScreen home = MainController.ensureHomeScreen(MainController.getInstance());
			Probe.waitFor("alice's home", new Probe.Condition() {
				public boolean holds() throws Exception {
					return HomeTest.shown(null);
				}
			});
			Probe.key(-5); // the compose row
			final TweetComposer composer = (TweetComposer) Probe.top(home);
			type("ab");
			Probe.key('*');
			assertTrue("the symbol grid after login " + (login + 1), Probe.stack().firstElement() instanceof CharGridScreen);
			Probe.key(-5); // its first cell is '.'
			assertEquals("ab.", composer.getTitle());
			Probe.key(-7); // Back
			Probe.key(-6); // Options
			Probe.key(-1);
			Probe.key(-5); // Logout
			Probe.waitFor("the login screen", new Probe.Condition() {
				public boolean holds() throws Exception {
					return Probe.top(MainController.getInstance()) instanceof LoginScreen;
				}
			});
		}
	}

	@Test
	public void aHeldCapitalOffersItsCapitalAccentsInPortuguese() throws Exception {
		Probe.startUp();
		SymbolTable.setKeyLayout((KeywordTable) LocaleLayouts.layouts.get("pt_PT")); // as a start in pt_PT sets it
		try {
			final LoginScreen login = new LoginScreen();
			AppMidlet.canvas.getRootScreen().switchController(login);
			Probe.paint();
			final TextFieldView user = (TextFieldView) Probe.field(LoginScreen2.class, Probe.top(login), "usernameField");
			Probe.hold('E', 3); // E, then its accents: E, the euro sign, E acute
			assertEquals("\u00C9", user.getTitle());
		} finally {
			SymbolTable.setKeyLayout(LocalizedStrings.getLanguage());
		}
	}
}
