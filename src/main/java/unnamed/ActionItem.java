/*
 * Selectable row drawn as a framed box with a caption, reporting itself to its listener. With no
 * argument it is the compose prompt on the home timeline ("What's happening?" in a text-field
 * frame); ButtonItem uses the other constructor for a button row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ActionItem extends BaseItem {

    private short textId;
    private short normalFrame;
    private short focusedFrame;
    private Label label;
    private Widget frame;
    private Widget focusedFrameSkin;

    public ActionItem() {
        this((short) 18, (short) 24, (short) 23);
    }

    ActionItem(short textId, short normalFrame, short focusedFrame) {
        this.textId = textId;
        this.normalFrame = normalFrame;
        this.focusedFrame = focusedFrame;
        selectable = true;
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        (isFocused() ? focusedFrameSkin : frame).paintAt(Metrics.margin, Metrics.padding, g);
        label.paint(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        label = new Label(LocalizedStrings.getString(textId), FontSet.fontDefault);
        int frameWidth = width - (Metrics.margin << 1);
        int frameHeight = label.getHeight() + (Metrics.padding << 2);
        frame = GraphicsFactory.createFrame(normalFrame, (short) -6, frameWidth, frameHeight);
        focusedFrameSkin = GraphicsFactory.createFrame(focusedFrame, (short) -6, frameWidth, frameHeight);
        height = frame.getHeight() + (Metrics.padding << 1);
        label.setX(Metrics.margin << 1);
        label.setY(height - label.getHeight() >> 1);
    }

    protected final void releaseContent() {
        label = null;
        frame = null;
        focusedFrameSkin = null;
    }
}
