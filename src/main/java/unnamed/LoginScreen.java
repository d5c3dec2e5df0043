package unnamed;

/**
 * Controller of the login view (LoginScreen2): logs in with the entered account in a LoginTask.
 */
public final class LoginScreen extends ScreenBase {

    public final void showCurrent() {
    }

    public final void login(String username, String password, boolean rememberMe) {
        LoginTask loginTask = new LoginTask(this, username, password, rememberMe);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(loginTask);
    }

    public LoginScreen() {
        setChild(new LoginScreen2(this));
    }
}
