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

    public int getWidth2() {
        return x;
    }

    public int getHeight2() {
        return y;
    }
    
    public final boolean accepts(final Rect widget) {
        return widget != null && (this == widget || (this.getY() == widget.getY() && this.getX() == widget.getX() && this.x == widget.getWidth2() && this.y == widget.getHeight2()));
    }
    
    public String toString() {
        return new StringBuffer().append(super.toString()).append("\tX=").append(this.x).append(" Y=").append(this.y).append(" Width=").append(this.width).append(" Height=").append(this.height).toString();
    }

    @Override
    public int getX() {
        return width;
    }

    @Override
    public int getY() {
        return height;
    }

    protected void setWidth3(int width) {
        this.width = width;
    }

    protected void setHeight3(int height) {
        this.height = height;
    }

    public void setWidth(int x) {
        this.x = x;
    }

    public void setHeight(int y) {
        this.y = y;
    }
}
