/*
 * Static helpers that place one widget relative to another or to the canvas, together with an
 * entry type holding text, key and a sort order. The helpers change only dst, through setX or
 * setY, and read everything else.
 */
package unnamed;

public final class DetailField implements Widget {

    public String text;
    public String key;
    /**
     * Sort order.
     */
    private int order;

    public DetailField() {
    }

    public static void centerVertically(final Rect dst, final Rect src) {
        // dst's setY value is src's getY plus half of how much src's getHeight exceeds
        // dst's. For example, 100 + (40 - 20) / 2 gives 110.
        dst.setY(src.getY() + ((src.getHeight() - dst.getHeight()) >> 1));
    }

    public static void centerHorizontally(final Rect dst, final Rect src) {
        // The same arithmetic on the other axis: src at getX 10 and getWidth 100, with dst getWidth
        // 40, gives 10 + 30 = 40.
        dst.setX(src.getX() + ((src.getWidth() - dst.getWidth()) >> 1));
    }

    public static void centerOnScreen(final Rect dst) {
        // Subtraction binds before the shift, so this is half of the canvas width minus dst's
        // getWidth. For example, (240 - 100) >> 1 gives 70.
        dst.setX(AppMidlet.canvas.getWidth() - dst.getWidth() >> 1);
    }

    public static void placeBelow(final Rect dst,
            final Rect src, final int offset) {
        // dst's setY value is src's getY plus its getHeight plus offset, and dst takes src's
        // getX value unchanged.
        dst.setY(src.getY() + src.getHeight() + offset);
        dst.setX(src.getX());
    }

    /**
     * @param text text of the entry
     * @param key key of the entry
     * @param order position used when sorting
     */
    public DetailField(final String text, final String key,
            final int order) {
        this.text = text;
        this.key = key;
        this.order = order;
    }

    /**
     * Compares by order.
     * @param o entry to compare with
     * @return zero if the orders are equal. Negative and positive
     * otherwise.
     */
    public final int compareTo(final Object o) {
        // The sign of the difference in order decides the ordering. It assumes o is a DetailField
        // and throws ClassCastException otherwise.
        return order - ((DetailField) o).order;
    }
}
