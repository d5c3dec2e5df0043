/*
 * Positions a container against a reference rectangle and copies that rectangle's size. The size
 * can only change through setup, because the direct width and height setters throw
 * IllegalArgumentException.
 */
package unnamed;

public abstract class AlignedWidget extends Container
{
    /**
     * Mode 1 pins the bottom-left corner, modes 0 and 2 the top-left corner, and mode 3 the
     * top-right corner; any other value leaves the position unchanged. Example: a widget 40 high,
     * aligned in mode 1 to a rect at y=100 with height 60, gets y = 100 + 60 - 40 = 120.
     */
    public final void alignTo(final Rect widget, final short n) {
        if (n == 1) {
            super.setX(widget.getX());
            super.setY(widget.getY() + widget.getHeight() - this.getHeight());
            return;
        }
        if (n == 0) {
            super.setX(widget.getX());
            super.setY(widget.getY());
            return;
        }
        if (n == 2) {
            super.setX(widget.getX());
            super.setY(widget.getY());
            return;
        }
        if (n == 3) {
            super.setX(widget.getX() + widget.getWidth() - this.getWidth());
            super.setY(widget.getY());
        }
    }
    
    public final void setup(final Rect rect) {
        super.setHeight(rect.getHeight());
        super.setWidth(rect.getWidth());
    }
    
    @Override
    protected final void setHeight(final int n) {
        throw new IllegalArgumentException("Cannot set height, use setup");
    }
    
    @Override
    protected final void setWidth(final int n) {
        throw new IllegalArgumentException("Cannot set width, use setup");
    }
    
    @Override
    public final void setX(final int n) {
        super.setX(n);
    }
    
    @Override
    public final void setY(final int n) {
        super.setY(n);
    }
}
