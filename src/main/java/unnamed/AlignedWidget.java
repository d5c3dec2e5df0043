package unnamed;

public abstract class AlignedWidget extends Container
{
    public final void alignTo(final Rect widget, final short n) {
        if (n == 1) {
            super.setWidth(widget.getWidth2());
            super.setHeight(widget.getHeight2() + widget.getY() - this.getY());
            return;
        }
        if (n == 0) {
            super.setWidth(widget.getWidth2());
            super.setHeight(widget.getHeight2());
            return;
        }
        if (n == 2) {
            super.setWidth(widget.getWidth2());
            super.setHeight(widget.getHeight2());
            return;
        }
        if (n == 3) {
            super.setWidth(widget.getWidth2() + widget.getX() - this.getX());
            super.setHeight(widget.getHeight2());
        }
    }
    
    public final void setup(final Rect rect) {
        super.setHeight3(rect.getY());
        super.setWidth3(rect.getX());
    }
    
    @Override
    protected final void setHeight3(final int n) {
        throw new IllegalArgumentException("Cannot set height, use setup");
    }
    
    @Override
    protected final void setWidth3(final int n) {
        throw new IllegalArgumentException("Cannot set width, use setup");
    }
    
    @Override
    public final void setWidth(final int n) {
        super.setWidth(n);
    }
    
    @Override
    public final void setHeight(final int n) {
        super.setHeight(n);
    }
}
