/*
 * Mutable rectangle whose position and size live in protected fields that subclasses set directly;
 * accepts tests for an exact match of position and size.
 */
package unnamed;

public class Rect implements Widget
{
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    
    public Rect() {
    }
    
    public Rect(final int x, final int y, final int width, final int height) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
    
    public final boolean accepts(final Rect widget) {
        // Identity short-circuits the comparison; otherwise width, height, x and y must all match,
        // and null never matches. Size goes through getWidth and getHeight, so subclasses that
        // override them compare by their reported size.
        return widget != null && (this == widget || (this.getHeight() == widget.getHeight() && this.getWidth() == widget.getWidth() && this.x == widget.getX() && this.y == widget.getY()));
    }
    
    public String toString() {
        return new StringBuffer().append(super.toString()).append("\tX=").append(this.x).append(" Y=").append(this.y).append(" Width=").append(this.width).append(" Height=").append(this.height).toString();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
