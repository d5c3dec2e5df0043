package unnamed;

/**
 * The dialog screen: shows the alert on top of its activity stack with the buttons its option
 * byte chooses, and finishes it with the value of the button that was pressed.
 * <p>
 * Option byte: bit 0 set gives one button, OK; otherwise bit 1 set gives Yes and No, clear gives
 * OK and Cancel. The other bits do not change the buttons (UpdateChecker's 10 is Yes/No, 11 is
 * OK). The callback's setMode gets Yes 1, No 2, OK 4, Cancel 8.
 */
public abstract class AlertView extends NavigableActivity {
	private static final int YES = 1;
	private static final int NO = 2;
	private static final int OK = 4;
	private static final int CANCEL = 8;

	private AlertModel content;
	private AlertButton[] buttons;
	private int[] values;

	/**
	 * The soft keys belong to the dialog's buttons, so the menu is hidden while it is focused.
	 */
	public AlertView() {
		this.setFilter(Filter.passThroughFilter());
	}

	protected abstract AlertButton createButton(String text);

	protected final void showActivity(final AlertModel model) {
		this.content = model;
		this.buttons = null;
		this.values = null;
	}

	protected final AlertModel getContent() {
		return this.content;
	}

	/**
	 * The buttons of the shown alert, made on the first call and again after a release has
	 * dropped them.
	 */
	protected final AlertButton[] getButtons() {
		if (this.buttons == null || this.buttons[0] == null) {
			final byte options = this.content.getOptions();
			final String[] labels;
			if ((options & 0x1) != 0) {
				labels = new String[] { labelA };
				this.values = new int[] { OK };
			}
			else if ((options & 0x2) != 0) {
				labels = new String[] { labelB, labelC };
				this.values = new int[] { YES, NO };
			}
			else {
				labels = new String[] { labelA, labelD };
				this.values = new int[] { OK, CANCEL };
			}
			final AlertButton[] made = new AlertButton[labels.length];
			for (int i = 0; i < labels.length; ++i) {
				made[i] = this.createButton(labels[i]);
				made[i].addListener(this);
			}
			this.buttons = made;
		}
		return this.buttons;
	}

	/**
	 * A button was pressed: the alert is finished with its value.
	 */
	public void onResult(final Object source) {
		final AlertButton[] shown = this.buttons;
		if (shown == null) {
			return;
		}
		for (int i = 0; i < shown.length; ++i) {
			if (shown[i] == source) {
				this.finish(this.values[i]);
				return;
			}
		}
	}

	public void onClosed() {
	}

	public boolean paintsRootBelow() {
		return true;
	}

	public boolean isDimmed() {
		return true;
	}
}
