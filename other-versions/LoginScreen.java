/*
 * Builds the sign-in form and hands the credentials to a LoginController. buildLayout creates the
 * widgets and places each one relative to the one before it. onFieldChanged caches the typed text,
 * and buildLayout puts it back into the new fields when the form is rebuilt. onObject checks the
 * input and submits it, and onTimer with a null command asks whether to exit.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

public final class LoginScreen extends ListBaseScreen implements
		ObjectListener, Drawable {

	private EditField usernameField, passwordField;
	private Label rememberLabel;
	private Backdrop logo, background;
	private ActionButton signupCommand;

	private Choice rememberBox;
	private ActionButton loginCommand;

	private LoginController controller;

	/**
	 * These cached strings survive onExit, which clears only the widgets, so text typed before a
	 * rebuild comes back.
	 */
	private String usernameText = "", passwordText = "";

	public LoginScreen(LoginController lc) {
		controller = lc;
		setCommands(CommandTable.create());
	}

	protected final void onExit(boolean remove) {
		if (remove) {
			usernameField = null;
			passwordField = null;
			rememberLabel = null;
			signupCommand = null;
			logo = null;
			background = null;
			loginCommand = null;
			rememberBox = null;
		}
	}

	public final void onObject(Object src) {
		if (src == loginCommand) {
			// Both values are trimmed. If either is empty, a message is shown and the method
			// returns, so the controller only ever gets non-empty values.
			String name = usernameField.getText().trim();
			String password = passwordField.getText().trim();
			if (name.length() <= 0 || password.length() <= 0) {
				Midlet
						.showMessage(ResourceHandle
								.getString((short) 4));
				return;
			}
			controller.login(name, password, rememberBox.isChecked());
		} else if (src == signupCommand) {
			Midlet.openUrl("https://mobile.twitter.com/signup");
		}

	}

	public final void onFieldChanged(Widget field) {
		if (field == usernameField) {
			usernameText = usernameField.getText();
		} else if (field == passwordField) {
			passwordText = passwordField.getText();
		}
	}

	public final void buildLayout() {
		Navigator.getInstance().refreshScreen();
		background = new Backdrop(ShapeFactory.createBackdrop(
				-7421478, App.animator.getWidth(),
				App.animator.getHeight()));
		logo = ShapeFactory
				.createRule((short) 21);
		logo.setX(App.animator.getWidth() / 30);
		// The logo sits two small paddings from the top. The same variable is later set to four
		// small paddings and used to space the fields.
		int margin = Dimens.smallPadding << 1;
		logo.setY(margin);

		// The username field is 14/15 of the screen width, for example 224 px on a 240 px screen.
		// The password field copies that width, and each old field is passed into the factory.
		usernameField = FieldFactory.createTextField(
				(14 * App.animator.getWidth()) / 15, 5, ResourceHandle
						.getString((short) 6), this,
				usernameField);
		passwordField = FieldFactory.createTextField(usernameField.getWidth(), 3,
				ResourceHandle.getString((short) 7), this,
				passwordField);

		loginCommand = DialogFactory
				.createScreen(this);

		// A new remember box is created on every build. It starts checked only the first time and
		// unchecked on each later build.
		if (rememberBox == null) {
			rememberBox = DialogFactory.createEmptyScreen();
			rememberBox.setChecked(true);
		} else {
			rememberBox = DialogFactory.createEmptyScreen();
			rememberBox.setChecked(false);
		}

		// Restores cached text into the fresh fields.
		if (usernameText != null && !("".equals(usernameText))) {
			usernameField.setText(usernameText);
		}
		if (passwordText != null && !("".equals(passwordText))) {
			passwordField.setText(passwordText);
		}

		AnimationHost.flushScreen();

		margin = Dimens.smallPadding << 2;
		Layout.placeBelow(usernameField, logo, margin);
		Layout.placeBelow(passwordField, usernameField, margin);
		Layout.centerHorizontally(usernameField);
		Layout.centerHorizontally(passwordField);

		AnimationHost.flushScreen();
		// The login button sits eight small paddings below the password field, twice the gap
		// between the two fields.
		Layout.placeBelow(loginCommand, passwordField, Dimens.smallPadding << 3);
		Layout.centerHorizontally(loginCommand);
		
		AnimationHost.flushScreen();
		
		Layout.placeBelow(rememberBox, loginCommand, margin);
		
		// The right edge of the remember box lines up with the right edge of the username field.
		rememberBox.setX(usernameField.getX() + usernameField.getWidth() - rememberBox.getWidth());

		// This reduces to the box's x minus two paddings, which is the space to the left of the
		// box. For example, a box at x 200 with padding 4 gives a width of 192. The label then
		// ends one padding before the box.
		int width = App.animator.getWidth()
				- (App.animator.getWidth() - rememberBox.getX())
				- (Dimens.padding << 1);
		rememberLabel = new Label(width, Styles.fontRegular);
		rememberLabel.setText(ResourceHandle
				.getString((short) 8));
		rememberLabel.setAlignment((short) 2);

		rememberLabel.setX(rememberBox.getX() - rememberLabel.getWidth() - Dimens.padding);
		rememberLabel.setY(rememberBox.getY());
		Layout.anchorTo(rememberLabel, rememberBox);
		
		// The signup button is as wide as the username field and is pinned one small padding above
		// the bottom edge.
		signupCommand = new ActionButton(this);
		signupCommand.configure((short) 15,
				(short) 16, (short) 17,
				(short) 15,
				(short) -4, usernameField.getWidth(),
				-1);

		Label signupLabel = new Label(signupCommand.getWidth()
				- Dimens.padding, Styles.fontDefault, ResourceHandle
				.getString((short) 9));
		signupLabel.setAlignment((short) 4);

		signupCommand.attachLabel(signupLabel);

		// Only the five interactive widgets are passed to setWidgets. The background, logo and
		// remember label are added only through addWidget.
		setWidgets(new Widget[] { usernameField, passwordField, loginCommand,
				rememberBox, signupCommand });

		signupCommand.setY(getHeight() - signupCommand.getHeight()
				- Dimens.smallPadding);
		Layout.centerHorizontally(signupCommand);
		focusFirst(usernameField);

		addWidget(background);
		addWidget(logo);
		addWidget(usernameField);
		addWidget(passwordField);
		addWidget(loginCommand);
		addWidget(rememberBox);
		addWidget(signupCommand);
		addWidget(rememberLabel);
	}
	
	/**
	 * A null command opens a confirmation dialog whose ExitListener closes the app when the result
	 * is 1.
	 */
	public final void onTimer(Command command, byte type) {
		if (command == null)
			Midlet.showConfirmation(new ExitListener());
	}

}
