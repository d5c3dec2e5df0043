/*
 * List row for a UserData: an avatar on the left, two labels beside it and a count block at the
 * bottom right. layoutItem builds the labels each time, but loads the image only while none is
 * held. UserItemListener reports image load states back and triggers a relayout. Releasing the
 * item or a change to visible drops the built parts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class UserItem extends Item {
	/**
	 * Kind 1 takes the name and subtitle fields, and any other value takes the screen name and
	 * detail.
	 */
	private byte kind;
	private PlaceholderRemoteImage image;
	private Label nameLabel, detailLabel;

	private TextBlock countLabel;

	private int iconX, iconY;

	public UserItem(byte kind) {
		super();
		selectable = true;
		this.kind = kind; 
	}

	protected final void paintItem(Graphics g) {
		paintBase(g);

		image.paint(iconX, iconY, g);

		nameLabel.paint(g);
		detailLabel.paint(g);
		countLabel.paint(g);
	}

	protected final void layoutItem(int width) {
		UserData data = (UserData)this.data;
		
		this.width = width;
		int columnWidth = this.width - (Dimens.padding << 1);

		if (image == null) {
			// A null key becomes the empty string. The spacer shape gives both the image size and
			// the placeholder. retain adds a hold that releaseItem or onVisibilityChanged gives
			// back.
			String urlString= kind == 1 ? data.getName() : data.getScreenName();
			if(urlString == null) urlString = "";
			RemoteImageModel model = new RemoteImageModel(urlString, DialogFactory.spacerShape.getWidth(), DialogFactory.spacerShape.getHeight());
			image = Defaults.defaultTheme.load(model, DialogFactory.spacerShape);
			image.refresh(new UserItemListener(this));
			image.retain();

		}
		
		// The text column is the width minus two paddings, minus the image width and one more
		// padding. For example, 240 - 8 - (48 + 4) = 180.
		columnWidth -= (image.getWidth() + Dimens.padding);

		String detail = kind == 1 ? data.getSubtitle() : data.getDetail();
		nameLabel = new Label(columnWidth, Styles.fontTitle);
		nameLabel.setText(detail);
		nameLabel.setAlignment((short) 8);

		detailLabel = new Label(columnWidth, Styles.fontDefault);
		detailLabel.setAlignment((short) 8);
		detailLabel.setText(data.getStatus());

		countLabel = new TextBlock(data.getCount(), Styles.fontRegular);

		iconX = Dimens.padding;
		iconY = Dimens.smallPadding;
		nameLabel.setX(iconX + Dimens.padding + image.getWidth());
		nameLabel.setY(iconY);

		detailLabel.setX(iconX + Dimens.padding + image.getWidth());
		detailLabel.setY(nameLabel.getY() + nameLabel.getHeight() + Dimens.smallPadding);

		countLabel.setX(this.width - Dimens.padding - countLabel.getWidth());
		countLabel.setY(detailLabel.getY() + detailLabel.getHeight() + Dimens.smallPadding);

		// Height is the larger of the text stack and the image, plus one small padding. For
		// example, labels of 20, 16 and 12 with a small padding of 2 give 52, against an image of
		// 48, so the height is 54. A non-zero minHeight then acts as a floor.
		this.height = Math.max(nameLabel.getHeight() + detailLabel.getHeight() + countLabel.getHeight() + (Dimens.smallPadding << 1), image.getHeight()) + Dimens.smallPadding;

		if (minHeight != 0) {
			height = Math.max(height, minHeight);
		}
	}

	protected final void releaseItem() {
		if (image != null) {
			image.release(false);
		}

		nameLabel = null;
		detailLabel = null;
		countLabel = null;
	}
	
	protected final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// Becoming visible drops the image and the labels, so the next layout builds them again.
		if (visible) {
			if (image != null) {
				image.release(false);
			}

			image = null;
			countLabel = null;
			nameLabel = null;
			detailLabel = null;
		}
	}
	
	/**
	 * Static so that UserItemListener can ask for a relayout.
	 */
	static void resetItem(UserItem item) {
		item.relayout();
	}
}
