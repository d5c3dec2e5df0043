/*
 * Screen-dependent layout constants, computed once when the class loads. The text height comes
 * from the width of image 13, margin and padding come from DialogFactory's scaled insets, and the
 * accent color depends on the canvas width. AppMidlet.canvas must exist before first use.
 */
package unnamed;

public final class Metrics {
    public static final int textHeight = GraphicsFactory.createImageBlock((short) 13).getWidth();
    public static final int margin;
    public static final int padding;
    public static final int accentColor;

    static {
        GraphicsFactory.createImageBlock((short) 14).getHeight();
        margin = DialogFactory.getOuterInset();
        padding = DialogFactory.getInset();
        // wider screens get a different accent color
        accentColor = AppMidlet.canvas.getWidth() > 128 ? -2233609 : -8135433;
        AppMidlet.canvas.getWidth();
    }
}
