/*
 * Lays out a modal alert: a background sprite panel sized to the wrapped message, a list holding
 * that text, and one or two buttons below the panel. buildContent measures the text against the
 * canvas width, caps the panel height so the buttons still fit, and registers drawables and a
 * focus grid. releaseContent drops those references. With two buttons, two specific key codes in
 * handleKey and keyReleased are forwarded to the first and second button as code -5.
 */
package unnamed;

public final class ButtonDialog extends AlertView {
    private Box panel;
    private AlertButton[] buttons;
    private ItemListView textArea;

    protected final AlertButton createButton(String text) {
        return DialogFactory.createLabelButton(text);
    }

    public final int getDimColor() {
        return -446996892;
    }

    public final void buildContent() {
        int contentWidth = AppMidlet.canvas.getWidth() - (Metrics.margin << 2);
        TextItem textItem;
        // Text is wrapped to the content width less four margins, the same width given to the list
        // below, so the measured height matches what the list shows.
        int textHeight = (textItem = new TextItem(super.getContent().getText(), (short)4, FontSet.fontDefault)).measure(contentWidth - (Metrics.margin << 2));
        int buttonHeight = super.getButtons()[0].getHeight();
        // The header band is one third of the panel image height; the text list starts below it.
        int headerHeight = GraphicsFactory.getImage((short)-46).getHeight() / 3;
        int availableHeight = AppMidlet.canvas.getHeight() - buttonHeight - Metrics.margin * 6 - headerHeight;
        // Example: canvas height 320, margin 4, buttons 30 and header 20 give availableHeight
        // 320-30-24-20 = 246; text 100 tall gives min(246, 100+16+20) = 136, while text 400 tall
        // is capped at 246.
        int wantedHeight = Math.min(availableHeight, textHeight + (Metrics.margin << 2) + headerHeight);
        this.panel = new Box();
        // The panel is never shorter than its source image.
        int panelHeight = Math.max(GraphicsFactory.getImage((short)-46).getHeight(), wantedHeight);
        this.panel.setItem(GraphicsFactory.createCachedSprite((short)-46, contentWidth, panelHeight));
        DetailField.centerOnScreen(this.panel);
        int totalHeight = panelHeight + buttonHeight + (Metrics.margin << 1);
        // Centers the panel and the buttons below it vertically as one block.
        this.panel.setY(AppMidlet.canvas.getHeight() - totalHeight >> 1);
        this.textArea = new ItemListView((byte)0);
        this.textArea.setListWidth(contentWidth - (Metrics.margin << 2));
        this.textArea.setListHeight(panelHeight - headerHeight - (Metrics.margin << 2));
        DetailField.centerOnScreen(this.textArea);
        this.textArea.setY(this.panel.getY() + headerHeight + (Metrics.margin << 1));
        this.textArea.addItem(textItem);
        this.buttons = super.getButtons();
        DetailField.placeBelow(this.buttons[0], this.panel, Metrics.margin << 1);
        if (this.buttons.length == 1) {
            DetailField.centerOnScreen(this.buttons[0]);
        } else {
            this.buttons[1].setY(this.buttons[0].getY());
            this.buttons[0].setX((AppMidlet.canvas.getWidth() >> 1) - Metrics.margin - this.buttons[0].getWidth());
            this.buttons[1].setX((AppMidlet.canvas.getWidth() >> 1) + Metrics.margin);
        }

        this.addDrawable(this.panel);
        this.addDrawable(this.textArea);

        for(int i = 0; i < this.buttons.length; ++i) {
            this.addDrawable(this.buttons[i]);
        }

        // The text list sits alone in the first focus row, with null filling the second column,
        // and the buttons form the second row.
        Component[][] grid = new Component[][]{{this.textArea, null}, super.getButtons()};
        this.addChildGrid(grid);
        // Focus the text when it had to be shrunk to fit, otherwise the first button
        if (panelHeight == availableHeight) {
            this.addChild(this.textArea);
        } else {
            this.addChild(this.buttons[0]);
        }

    }

    protected final void ensureDelegate() {
    }

    protected final void releaseContent(boolean freeResources) {
        this.panel = null;
        this.textArea = null;

        for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i] = null;
        }

        this.buttons = null;
    }

    public final int handleKey(int keyCode) {
        // Only with two non-null buttons are the two key codes remapped; every other case goes to
        // the default handling.
        if (this.buttons.length < 2 || this.buttons[0] == null || this.buttons[1] == null) {
            return super.handleKey(keyCode);
        } else if (keyCode == -6) {
            return this.buttons[0].handleKey(-5);
        } else {
            return keyCode == -7 ? this.buttons[1].handleKey(-5) : super.handleKey(keyCode);
        }
    }

    public final int keyReleased(int keyCode) {
        if (this.buttons.length < 2 || this.buttons[0] == null || this.buttons[1] == null) {
            return super.keyReleased(keyCode);
        } else if (keyCode == -6) {
            return this.buttons[0].keyReleased(-5);
        } else {
            return keyCode == -7 ? this.buttons[1].keyReleased(-5) : super.keyReleased(keyCode);
        }
    }
}
