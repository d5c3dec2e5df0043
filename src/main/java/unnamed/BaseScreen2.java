/*
 * Abstract screen with a pass-through filter that ignores keys by returning 0 and resets by
 * setting empty text.
 */
package unnamed;

public abstract class BaseScreen2 extends ScreenBase implements Callback {
    public BaseScreen2() {
        this.setFilter(Filter.passThroughFilter());
    }

    public int onKey(int key) {
        return 0;
    }

    public abstract void setText(String text);

    public void reset() {
        this.setText("");
    }
}
