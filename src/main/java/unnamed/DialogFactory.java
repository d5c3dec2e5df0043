/*
 * Builds dialog buttons, checkbox items and radio buttons from image and frame skins. Most button
 * builders hand their content to layoutWrapped. It sizes the frames to the content plus margins
 * and gives them to an AlertButton, with the content as its overlay. createItem does the same for
 * Checkbox items and picks the content by a kind code. Metrics takes its margin and padding from
 * getOuterInset and getInset here, while minHeight reads Metrics.padding, so the two classes
 * initialize each other.
 */
package unnamed;

public final class DialogFactory {
    /**
     * These are the kind codes tested in createItem: 1 is a localized label, 2 is a text block and
     * 0 is an image wrapper.
     */
    private static byte kindLabel = 1;
    private static byte kindTextBlock = 2;
    public static final Widget avatarPlaceholder = GraphicsFactory.createImageBlock((short) 20);
    public static final Widget rowDivider = GraphicsFactory.createImageBlock((short) 19);

    /**
     * This is the placeholder height plus padding above and below; for example a 32-pixel image
     * with padding 4 gives 40.
     */
    public static final int minHeight = avatarPlaceholder.getHeight() + (Metrics.padding << 1);

    public static AlertButton createLabelButton(String text) {
        return wrapContent(new Label(text, FontSet.fontDefault), null);
    }

    /**
     * Metrics.padding takes its value from here, scaled through ImageUtil.
     */
    static int getInset() {
        return ImageUtil.scaledHeight(4);
    }

    /**
     * Metrics.margin takes its value from here.
     */
    static int getOuterInset() {
        return ImageUtil.scaledWidth(4);
    }

    /**
     * The label is localized string 14, and the listener is attached to the wrapped button.
     */
    public static AlertButton createLoginButton(ResultListener listener) {
        return wrapContent(new Label(LocalizedStrings.getString((short) 14), FontSet.fontDefault), listener);
    }

    public static Checkbox newCheckbox() {
        Checkbox empty = new Checkbox();
        empty.setDefaultLayout();
        return empty;
    }

    /**
     * Unselected states use images 54 and 55, and selected states use images 56 and 57.
     */
    public static Checkbox newRadioButton() {
        Widget focused = GraphicsFactory.createImageBlock((short) 54);
        Widget blurred = GraphicsFactory.createImageBlock((short) 55);
        Widget normal = GraphicsFactory.createImageBlock((short) 55);
        GraphicsFactory.createImageBlock((short) 59);

        Widget selected = GraphicsFactory.createImageBlock((short) 56);
        Widget holdSel = GraphicsFactory.createImageBlock((short) 57);
        Widget downSel = GraphicsFactory.createImageBlock((short) 57);
        GraphicsFactory.createImageBlock((short) 58);

        Checkbox sample = new Checkbox();
        // The arguments alternate between an unselected skin and a selected skin.
        sample.setChildren(focused, selected, blurred,
                holdSel, normal, downSel);
        sample.addListener(null);
        return sample;
    }

    /**
     * Lays out an icon and a label in a row three quarters of the screen wide, then wraps the row
     * as a button. An iconId of 0 puts the empty image in the icon box, so the label still starts
     * after it.
     */
    public static AlertButton createIconButton(short iconId, String title, ResultListener listener) {
        ForwardingPanel content = new ForwardingPanel();
        content.setWidth(AppMidlet.canvas.getWidth() * 3 / 4);

        Box icon;
        if (iconId != 0) {
            icon = new Box(GraphicsFactory.createImageBlock(iconId));
        } else {
            icon = new Box(GraphicsFactory.emptyImage);
        }
        icon.setX(Metrics.margin);

        Label label = new Label(title, FontSet.fontDefault);
        // The label width leaves room for the margins before, between and after; for example
        // content 180, icon 24 and margin 4 give at most 144.
        label.setMaxWidth(content.getWidth() - icon.getWidth() - (Metrics.margin * 3));

        content.setHeight(icon.getHeight());
        label.setX(icon.getX() + icon.getWidth() + Metrics.margin);
        // Centers the label vertically on the icon: an icon 24 high and a label 16 high give y =
        // (24 - 16) >> 1 = 4.
        label.setY(icon.getHeight() - label.getHeight() >> 1);

        content.addDrawable(icon);
        content.addDrawable(label);

        return wrapContent(content, listener);
    }

    /**
     * The button has an outline in a fixed color and two framed tiles, one accent and one grey,
     * with an empty overlay.
     */
    public static AlertButton createBlankButton(int width, int height, ResultListener listener) {
        Widget outline = GraphicsFactory.createColorBlock(-855310, width, height);
        Widget innerGrey = GraphicsFactory.createFramedTile(-10066330, -10066330, (short) 0, width, height);
        Widget innerAccent = GraphicsFactory.createFramedTile(Metrics.accentColor, -1, (short) 0, width, height);

        AlertButton dialog = new AlertButton(listener);
        dialog.setChildren(outline, innerAccent, innerGrey);
        dialog.setOverlay(new Box(GraphicsFactory.emptyImage));

        return dialog;
    }

    /**
     * Both wrap methods pass Metrics.textHeight as the minimum frame width.
     */
    static AlertButton wrapContent(AbstractLayer content, ResultListener listener) {
        return layoutWrapped(content, listener, Metrics.textHeight);
    }

    public static AlertButton wrapContentPlain(AbstractLayer content, ResultListener listener) {
        return layoutWrapped(content, listener, Metrics.textHeight);
    }

    /**
     * The frame width is minWidth or the content width plus two margins, whichever is larger; for
     * example content 100 with margin 4 against minWidth 60 gives 108. The height stays natural
     * (-1) unless the content plus padding is taller than frame 9 at natural height. For example,
     * with a natural height of 20, content 18 and padding 4, 22 > 20, so the height becomes 18 +
     * margin.
     */
    private static AlertButton layoutWrapped(AbstractLayer content, ResultListener listener, int minWidth) {
        int frameWidth = minWidth;
        if (content.getWidth() + (Metrics.margin << 1) > minWidth) {
            frameWidth = content.getWidth() + (Metrics.margin << 1);
        }

        int targetHeight;

        // -1 lets the frame take its natural height
        targetHeight = -1;
        // topRow only measures the natural height of frame 9 for the test below.
        Widget topRow = GraphicsFactory.createFrame((short) 9,
                (short) -6, frameWidth, targetHeight);
        targetHeight = -1;
        if (content.getHeight() + Metrics.padding > topRow.getHeight()) {
            targetHeight = content.getHeight() + Metrics.margin;
        }
        Widget header = GraphicsFactory.createFrame((short) 9,
                (short) -6, frameWidth, targetHeight);
        Widget body = GraphicsFactory.createFrame((short) 11,
                (short) -6, frameWidth, targetHeight);
        GraphicsFactory.createFrame((short) 12,
                (short) -6, frameWidth, targetHeight);
        Widget footer = GraphicsFactory.createFrame((short) 10,
                (short) -6, frameWidth, targetHeight);

        AlertButton dialog = new AlertButton();
        dialog.addListener(listener);
        dialog.setChildren(header, footer, body);
        dialog.setOverlay(content);

        return dialog;
    }

    /**
     * Kind 1 is a localized label, kind 0 is an image wrapper and kind 2 is a localized text
     * block. Any other kind leaves display null, so the next lines throw and the method returns
     * null.
     */
    public static Checkbox createItem(short text, byte kind, ResultListener listener) {
        try {
            AbstractLayer display = null;
            if (kind == kindLabel) {
                display = new Label(LocalizedStrings.getString(text), FontSet.fontDefault);
            } else if (kind == 0) {
                display = GraphicsFactory.createWrapper(text);
            } else if (kind == kindTextBlock) {
                display = new TextBlock(-1 - (Metrics.margin << 1),
                        FontSet.fontDefault, LocalizedStrings.getString(text));
            }

            Widget imgGrey = GraphicsFactory.createImageBlock((short) 34);
            // The skins are as wide as the content plus two margins. They are as tall as the
            // content plus double padding, but never shorter than image 34.
            int reqWidth = display.getWidth() + (Metrics.margin << 1);
            int focusHeight = Math.max(display.getHeight() + (Metrics.padding << 1), imgGrey.getHeight());

            Widget focusedSkin = GraphicsFactory.createFrame((short) 35,
                    (short) -6, reqWidth, focusHeight);
            Widget normalSkin = GraphicsFactory.createFrame((short) 34,
                    (short) -6, reqWidth, focusHeight);
            Widget middleSkin = GraphicsFactory.createFrame((short) 36,
                    (short) -6, reqWidth, focusHeight);
            Widget lastSkin = GraphicsFactory.createFrame((short) 36,
                    (short) -6, reqWidth, focusHeight);
            Checkbox obj = new Checkbox();
            // Frame 36 fills the last four skin slots.
            obj.setChildren(focusedSkin, normalSkin, middleSkin, middleSkin, middleSkin, lastSkin);
            obj.addListener(listener);
            obj.setOverlay(display);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

}
