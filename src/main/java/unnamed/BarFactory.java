/*
 * Builds text-entry bars skinned with images 23 and 24 at the given width. If a recycled field is
 * passed, it is re-skinned and returned as is. Otherwise a new field is created, styled and wired
 * up. Only the new-field path sets hint, listener and fonts, so a recycled field keeps its earlier
 * ones.
 */
package unnamed;

public final class BarFactory {
    public static TextFieldView buildBar(int width, int minHeight, String hint, Widget listener, TextFieldView recycled) {
        // The frames are built even when recycled is non-null, because the recycled field is
        // re-bound to them.
        Widget frameTop = GraphicsFactory.createFrame((short) 23, (short) -6, width, -1);
        Widget frameBottom = GraphicsFactory.createFrame((short) 24, (short) -6, width, -1);

        if (recycled != null) {
            recycled.bind(frameTop, frameBottom);
            return recycled;
        }

        TextFieldView field = new TextFieldView(minHeight, FontSet.fontDefault);
        field.setStyle(FontSet.fontNormalStyle);
        field.bind(frameTop, frameBottom);
        field.setHint(hint);
        field.setListener(listener);
        return field;
    }

    public static TextFieldItem buildBarWithText(int width, int minHeight, String hint, Widget listener, TextFieldItem recycled) {
        // The height is never below the natural height of image 23, so a small minHeight cannot
        // make the bar shorter than its skin.
        int height = Math.max(minHeight, GraphicsFactory.createImageBlock((short) 23).getHeight());

        if (recycled != null) {
            recycled.setSkins(
                    (short) 23, (short) 24, width, height);
            return recycled;
        }

        TextFieldItem field = new TextFieldItem(FontSet.fontDefault);
        field.setSymbolFont(FontSet.fontNormalStyle);
        field.setSkins(
                (short) 23, (short) 24, width, height);
        // An empty hint is skipped, while a null hint would throw on length().
        if (hint.length() > 0) {
            field.setHint(hint);
        }
        field.setPadding(Metrics.margin << 1, Metrics.margin << 1, Metrics.margin << 1, Metrics.margin << 1);
        field.setListener(listener);
        return field;
    }
}
