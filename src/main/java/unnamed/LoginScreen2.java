/*
 * Login form that builds username and password fields, a login button, a remember checkbox with a
 * hint beside it and a sign-up link, stacks them down the screen, and registers them for drawing
 * and input. attachItem mirrors typed text into cached strings that survive releaseContent, so the
 * next buildContent refills the fields. onResult reads the fields when the login button fires and
 * hands the trimmed values and checkbox state to the LoginScreen, or shows a localized message if
 * either is empty.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

public final class LoginScreen2 extends BaseFormScreen implements Widget, ResultListener {
    /**
     * These caches are not cleared by releaseContent, unlike the view fields, which lets a rebuild
     * restore what was typed.
     */
    private String usernameText = "";
    private String passwordText = "";
    private Box backdrop;
    private Box separator;
    private TextFieldView usernameField;
    private TextFieldView passwordField;
    private AlertButton loginButton;
    private Checkbox rememberBox;
    private AlertButton signupLink;
    private TextBlock hintLabel;
    private LoginScreen loginListener;

    public LoginScreen2(LoginScreen loginproxy) {
        this.loginListener = loginproxy;
        setFilter(Filter.passThroughFilter());
    }

    /**
     * Clearing rememberBox here makes the next buildContent take the fresh-build branch, so after
     * a full release the checkbox comes back checked.
     */
    protected final void releaseContent(boolean freeResources) {
            if (freeResources) {
                this.usernameField = null;
                this.passwordField = null;
                this.hintLabel = null;
                this.signupLink = null;
                this.separator = null;
                this.backdrop = null;
                this.loginButton = null;
                this.rememberBox = null;
            }
    }

    public final void onResult(Object source) {
        if (source == this.loginButton) {
            // Values come from the fields themselves, not from the caches, and trimming makes
            // whitespace-only input count as empty.
            String username = this.usernameField.getTitle().trim();
            String password = this.passwordField.getTitle().trim();

            if (username.length() > 0 && password.length() > 0) {
                this.loginListener.login(username, password, rememberBox.isToggled());
            } else {
                Midlet.showMessage(LocalizedStrings.getString((short) 4));
            }
        } else if (source == this.signupLink) {
            Midlet.openLink("https://mobile.twitter.com/signup");
        }
    }

    /**
     * Only the two text fields are recognised; any other sender is ignored and leaves both caches
     * unchanged.
     */
    public final void attachItem(Component sender) {
        if (sender == this.usernameField) {
            this.usernameText = this.usernameField.getTitle();
        } else if (sender == this.passwordField) {
            this.passwordText = this.passwordField.getTitle();
        }
    }

    public final void buildContent() {
        MainController.getInstance().releaseScreens();

        backdrop = new Box(GraphicsFactory.createColorBlock(-7421478, AppMidlet.canvas.getWidth(), AppMidlet.canvas.getHeight()));
        this.separator = GraphicsFactory.createWrapper((short) 21);
        this.separator.setX(AppMidlet.canvas.getWidth() / 30);
        this.separator.setY(Metrics.padding << 1);

        // The username field is 14/15 of the canvas width and the password field copies that width
        // so they line up; on a 240-pixel canvas both are 224 wide, leaving 8 pixels each side,
        // matching the separator's X of 240/30.
        this.usernameField = BarFactory.buildBar(AppMidlet.canvas.getWidth() * 14 / 15, 5, LocalizedStrings.getString((short) 6), this, this.usernameField);
        passwordField = BarFactory.buildBar(usernameField.getWidth(), 3, LocalizedStrings.getString((short) 7), this, passwordField);

        this.loginButton = DialogFactory.createLoginButton(this);
        // The box starts checked on a fresh build and unchecked on a rebuild
        if (this.rememberBox == null) {
            this.rememberBox = DialogFactory.newCheckbox();
            this.rememberBox.setToggled(true);
        } else {
            this.rememberBox = DialogFactory.newCheckbox();
            this.rememberBox.setToggled(false);
        }

        // A null or empty cache leaves the field with the content buildBar gave it.
        if (usernameText != null && !"".equals(this.usernameText)) {
            this.usernameField.setTitle(this.usernameText);
        }

        if (this.passwordText != null && !"".equals(this.passwordText)) {
            this.passwordField.setTitle(this.passwordText);
        }

        ScreenManager.isLogging();
        // Each placeBelow reads the previous component's position, so this top-to-bottom order
        // must be kept: separator, username, password, login button, checkbox, each separated by
        // twice the padding except the checkbox, which sits directly below the button.
        DetailField.placeBelow(this.usernameField, this.separator, (Metrics.padding << 1));
        DetailField.placeBelow(passwordField, this.usernameField, (Metrics.padding << 1));
        DetailField.centerOnScreen(this.usernameField);
        DetailField.centerOnScreen(passwordField);

        ScreenManager.isLogging();
        DetailField.placeBelow(this.loginButton, passwordField, (Metrics.padding << 1));
        DetailField.centerOnScreen(this.loginButton);

        ScreenManager.isLogging();
        DetailField.placeBelow(rememberBox, this.loginButton, 0);
        // Aligns the checkbox's right edge with the username field's right edge.
        rememberBox.setX(usernameField.getX() + usernameField.getWidth() - rememberBox.getWidth());

        // This reduces to rememberBox.getX() minus twice the margin, the space left of the
        // checkbox; with the box at X 180 and a margin of 4 the hint gets 172 pixels, and the next
        // lines end it one margin before the box.
        int level2 = AppMidlet.canvas.getWidth() - (AppMidlet.canvas.getWidth() - rememberBox.getX()) - (Metrics.margin << 1);
        hintLabel = new TextBlock(level2, FontSet.fontPlain);
        hintLabel.setTitle(LocalizedStrings.getString((short) 8));
        hintLabel.setAlignment((short) 2);
        hintLabel.setX(rememberBox.getX() - hintLabel.getWidth() - Metrics.margin);
        hintLabel.setY(rememberBox.getY());
        DetailField.centerVertically(hintLabel, rememberBox);

        this.signupLink = new AlertButton(this);
        this.signupLink.setLayoutSimple((short) 15, (short) 16, (short) 17, (short) 15, (short) -4, this.usernameField.getWidth(), -1);
        TextBlock f;
        (f = new TextBlock(this.signupLink.getWidth() - Metrics.margin, FontSet.fontDefault,
				           LocalizedStrings
						   .getString((short) 9)))
						   .setAlignment((short) 4);
        this.signupLink.setOverlay(f);

		addChildrenInColumn(new Component[] { usernameField, passwordField, loginButton, rememberBox, signupLink });

        int level = Metrics.padding;
        // Pins the sign-up link to the bottom of the screen, one padding above the lower edge.
        this.signupLink.setY(getHeight() - signupLink.getHeight() - level);
        DetailField.centerOnScreen(this.signupLink);

        setChild(this.usernameField);

			addDrawable(backdrop);
			addDrawable(separator);
			addDrawable(usernameField);
			addDrawable(passwordField);
			addDrawable(loginButton);
			addDrawable(rememberBox);
			addDrawable(signupLink);
			addDrawable(hintLabel);
    }

    /**
     * Only a null command does anything, asking for exit confirmation; every non-null command is
     * ignored.
     */
    public final void dispatch(Command2 invoked, byte type) {
        if (invoked == null) {
			Midlet.confirmExit(new ExitListener());
        }
    }
}
