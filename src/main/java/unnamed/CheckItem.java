/*
 * Selectable row with a check mark and a caption. In a group it behaves as a radio button: the
 * select key checks it and unchecks the group's previous row; out of a group it toggles. The
 * listener hears of every press with the row's data.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The check state lives in checked, and setChecked keeps the group, the mark images and the layout
 * in step with it. layoutContent builds both mark images and a wrapped text block beside them,
 * paintContent picks the focused or plain mark, and releaseContent drops them all. setChecked
 * rebuilds the marks only while they exist, so it may run before the first layout.
 */
public final class CheckItem extends BaseItem {

    private String text;
    private TextMetrics font;
    private CheckGroup group;
    private boolean checked;
    private TextBlock block;
    private Widget mark;
    private Widget markFocused;

    public CheckItem(short textId, TextMetrics font) {
        this(LocalizedStrings.getString(textId), font);
    }

    public CheckItem(String text, TextMetrics font) {
        this.text = text;
        this.font = font;
        selectable = true;
    }

    /**
     * The group is set before the state, so a row passed in checked also unchecks the row the
     * group held before.
     */
    public final void configure(CheckGroup group, boolean checked) {
        this.group = group;
        setChecked(checked);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setData2(Short value) {
        data = value;
    }

    final void setChecked(boolean checked) {
        this.checked = checked;
        // The group unchecks the earlier row through setChecked(false), which does not call back
        // into the group.
        if (checked && group != null) {
            group.select(this);
        }
        if (mark != null) {
            updateMarks();
        }
        onLayoutChanged();
    }

    /**
     * In a group a press always leaves the row checked; alone it flips. The state changes before
     * the listener hears, so isChecked gives the new value.
     */
    protected final void onPressed() {
        setChecked(group != null || !checked);
        super.onPressed();
    }

    private void updateMarks() {
        mark = GraphicsFactory.createImageBlock(checked ? (short) 56 : (short) 55);
        markFocused = GraphicsFactory.createImageBlock(checked ? (short) 57 : (short) 54);
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        Widget m = isFocused() ? markFocused : mark;
        m.paintAt(Metrics.margin, height - m.getHeight() >> 1, g);
        block.paint(g);
        paintDivider(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        updateMarks();
        // The text starts after a margin, the mark and a second margin: margin 4 and a 16-wide
        // mark put it at x 24.
        int textX = (Metrics.margin << 1) + mark.getWidth();
        block = new TextBlock(width - textX - Metrics.margin, font, text);
        height = Math.max(block.getHeight(), mark.getHeight()) + (Metrics.padding << 1);
        block.setX(textX);
        block.setY(height - block.getHeight() >> 1);
        layoutContent();
    }

    protected final void releaseContent() {
        block = null;
        mark = null;
        markFocused = null;
    }

    /**
     * A dropped row lets go of its group as well.
     */
    protected final void releaseIf(boolean drop) {
        super.releaseIf(drop);
        if (drop) {
            group = null;
        }
    }
}
