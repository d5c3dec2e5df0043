/*
 * Tests the login screen through the running program. Each test starts with no saved account and
 * user id 0, and shows a new LoginScreen. part reads a named private component of LoginScreen2;
 * login fills both fields and presses the login button; home waits for the matching user id with a
 * ComposeScreen on top. The tests check the dialog texts for bad input, whether TweetStore keeps
 * the account depending on Remember me, that the exit question is asked and declined, and that
 * sign-up opens a link ending in /signup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatorRunner;
import mobi.opentech.twitter.TwitterAuth;

/**
 * Jobs 4, 5, 6, 29 and 30 on the login screen (LoginScreen over LoginScreen2) as gabriela: the messages
 * for an empty field and a wrong password, the login to home with "Remember me", sign up, the exit
 * question from the login screen and from Options, and log out.
 */
@RunWith(EmulatorRunner.class)
public class LoginTest {

	private LoginScreen2 view;

	@Before
	public void theLoginScreen() throws Exception {
		Probe.startUp();
		// Clearing the account and the user id undoes any session left by other tests.
		TweetStore.clearAccount();
		TwitterAuth.userId = 0;
		final LoginScreen login = new LoginScreen();
		MainController.getInstance().switchController(login); // as the start does with no saved account
		// A paint runs before the view is read, so the screen has been drawn once.
		Probe.paint();
		view = (LoginScreen2) Probe.top(login);
	}

	private Component part(final String name) throws Exception {
		return (Component) Probe.field(LoginScreen2.class, view, name);
	}

	private void login(final String user, final String password) throws Exception {
		((TextFieldView) part("usernameField")).setTitle(user);
		((TextFieldView) part("passwordField")).setTitle(password);
		Probe.press(part("loginButton"));
	}

	private static void home(final long id) throws Exception {
		Probe.waitFor("home of user " + id, new Probe.Condition() {
			public boolean holds() throws Exception {
				return TwitterAuth.userId == id && Probe.top(MainController.getInstance()) instanceof ComposeScreen;
			}
		});
	}

	@Test
	public void loginNamesWhatIsWrongThenShowsHomeAndRemembers() throws Exception {
		assertTrue(((Checkbox) part("rememberBox")).isToggled()); // "Remember me" starts checked
		// A blank password gives string 4 and a wrong one string 43. Each dialog is closed with
		// key -5 before the next try.
		login("gabriela", " ");
		Probe.alert(LocalizedStrings.getString((short) 4));
		Probe.key(-5);
		login("gabriela", "wrong");
		Probe.alert(LocalizedStrings.getString((short) 43));
		Probe.key(-5);
		login("gabriela", "gabi1");
		home(7);
		assertEquals("7", TweetStore.loadAccount().getUserId());
	}

	@Test
	public void exitAsksFirstAndLogOutForgetsTheAccountAndAnUncheckedLoginKeepsNone() throws Exception {
		login("gabriela", "gabi1");
		home(7);
		MainController.getInstance().dispatch(CommandFactory.exitCommand, (byte) 2); // Options, Exit
		StartChoicesTest.exitAskedAndDeclined();
		MainController.getInstance().dispatch(CommandFactory.logoutCommand, (byte) 2); // Options, Logout
		assertFalse(TweetStore.hasAccount());
		Probe.paint();
		final LoginScreen again = (LoginScreen) Probe.top(MainController.getInstance());
		view = (LoginScreen2) Probe.top(again);
		// Pressing the checkbox unchecks Remember me, so the next login saves no account.
		Probe.press(part("rememberBox"));
		login("gabriela", "gabi1");
		home(7);
		assertFalse(TweetStore.hasAccount());
	}

	@Test
	public void signUpOpensTheSignUpPage() throws Exception {
		final int opened = Probe.links().size();
		Probe.press(part("signupLink"));
		Probe.waitFor("the sign-up page", new Probe.Condition() {
			public boolean holds() throws Exception {
				return Probe.links().size() > opened && ((String) Probe.links().lastElement()).endsWith("/signup");
			}
		});
	}

	@Test
	public void exitFromTheLoginScreenAsksFirst() throws Exception {
		// Dispatching with no command and code 2 raises the same exit question as Options, Exit.
		view.dispatch(null, (byte) 2);
		StartChoicesTest.exitAskedAndDeclined();
	}
}
