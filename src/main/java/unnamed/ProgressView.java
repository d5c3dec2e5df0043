package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressView implements Widget {
	private int value;
	private int limit;

	public ProgressView(int value) {
		this.limit = 2147483647;
		this.value = value;
	}

	public final int getHeight() {
		return this.limit;
	}

	public final int getWidth() {
		return this.value;
	}

	public ProgressView() {
	}

	public final void paint(Graphics graphics) {
	}
}
