/*
 * Static helpers that place one widget relative to another or to the canvas, together with an
 * entry type holding text, key and a sort order. The helpers change only dst, through setWidth or
 * setHeight, and read everything else.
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
        // dst's setHeight value is src's getHeight2 plus half of how much src's getY exceeds
        // dst's. For example, 100 + (40 - 20) / 2 gives 110.
        dst.setHeight(src.getHeight2() + ((src.getY() - dst.getY()) >> 1));
    }

    public static void centerHorizontally(final Rect dst, final Rect src) {
        // The same arithmetic on the other axis: src at getWidth2 10 and getX 100, with dst getX
        // 40, gives 10 + 30 = 40.
        dst.setWidth(src.getWidth2() + ((src.getX() - dst.getX()) >> 1));
    }

    public static void centerOnScreen(final Rect dst) {
        // Subtraction binds before the shift, so this is half of the canvas width minus dst's
        // getX. For example, (240 - 100) >> 1 gives 70.
        dst.setWidth(AppMidlet.canvas.getWidth() - dst.getX() >> 1);
    }

    public static void placeBelow(final Rect dst,
            final Rect src, final int offset) {
        // dst's setHeight value is src's getHeight2 plus its getY plus offset, and dst takes src's
        // getWidth2 value unchanged.
        dst.setHeight(src.getHeight2() + src.getY() + offset);
        dst.setWidth(src.getWidth2());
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
    public final int indexOf2(final Object o) {
        // The sign of the difference in order decides the ordering. It assumes o is a DetailField
        // and throws ClassCastException otherwise.
        return order - ((DetailField) o).order;
    }
}
