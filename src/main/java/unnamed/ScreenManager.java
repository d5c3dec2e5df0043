/*
 * Singleton full-screen canvas that owns the screen stack and draws the current screen, the
 * optional menu and any foreground widgets. Stack changes are posted as Runnable tasks and run at
 * the start of the next paint, in posting order, on the paint thread. After the tasks, paint
 * switches the current screen to the top of the stack, or back to the root screen when the stack
 * is empty. setup must run before any painting or key handling, because it supplies the root
 * screen, the activity, the content model and the menu. Key presses go to the menu first when it
 * is shown and then to the current screen; whichever consumes the press also receives its repeats
 * and releases.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenManager extends Canvas {
    /**
     * Side of the screen the menu takes, as traced through computeContentBounds: 0 top, 1 bottom,
     * 2 left, 3 right.
     */
    private short menuSide;
    private static final ScreenManager instance = new ScreenManager();
    private ScreenController rootScreen;
    private Controllable currentScreen;
    private Vector overlays;
    private Vector foregrounds;
    private Vector lifecycleListeners;
    private Vector layers;
    /**
     * Index 0 is the top, and it becomes the current screen in paint; the field is package-private
     * so the task classes can edit it.
     */
    Vector screenStack;
    /**
     * Two queues alternate: postTask fills one while paint drains the other.
     */
    private final Vector taskQueue;
    private final Vector nextTaskQueue;
    private Vector pendingTasks;
    private StateCodec menu;
    NavigableActivity activity;
    public TextScreen contentModel;
    public Vector overlayItems;
    private boolean repaintPending;
    final Object lock;
    /**
     * True while a RepaintTask is scheduled; guarded by lock.
     */
    boolean timerPending;
    private boolean menuShown;
    private boolean visible;
    /**
     * The menu or screen that consumed the last key press; repeats and releases go only to it.
     */
    private Widget keyTarget;

    public static ScreenManager getInstance() {
        return instance;
    }

    private ScreenManager() {
        this.overlays = new Vector(3);
        this.foregrounds = new Vector(10);
        this.lifecycleListeners = new Vector(10);
        this.layers = new Vector(10);
        this.screenStack = new Vector(5);
        this.overlayItems = new Vector(5);
        this.lock = new Object();
        this.menuShown = false;
        this.visible = false;
        this.taskQueue = new Vector(5);
        this.nextTaskQueue = new Vector(5);
        this.pendingTasks = this.taskQueue;
        new Vector();
    }

    public final void setup(final TextScreen textScreen, final NavigableActivity activity, final ScreenController rootScreen) {
        final MenuView instance = MenuView.getInstance();
        this.setFullScreenMode(true);
        this.contentModel = textScreen;
        this.activity = activity;
        this.menu = instance;
        this.rootScreen = rootScreen;
        this.currentScreen = this.rootScreen;
        KeyMapping.install();
    }

    /**
     * Puts the menu at the bottom and resizes the current screen to the area that remains.
     */
    public final void updateLayout() {
        this.menuSide = 1;
        if (this.currentScreen != null) {
            this.currentScreen.addComponent(this.computeContentBounds());
        }
    }

    public static final boolean isLogging() {
        return false;
    }

    public static final boolean isEnabled() {
        return true;
    }

    /**
     * Each stack change below is queued for the start of the next paint, and requestRepaint makes
     * sure that paint happens.
     */
    public final void pushScreen(final Toggleable toggleable) {
        this.postTask(new PushScreenTask(this, toggleable));
        this.requestRepaint();
    }

    public final void pushActivity(final AlertModel alertModel) {
        // The alert goes onto the activity's own stack at once; only showing it waits for paint.
        this.activity.push(alertModel);
        this.postTask(new ShowActivityTask(this));
        this.requestRepaint();
    }

    public final void addOverlay(final Object o) {
        this.postTask(new AddOverlayTask(this, o));
        this.requestRepaint();
    }

    public final void removeOverlay(final Object o) {
        this.postTask(new RemoveOverlayTask(this, o));
        this.requestRepaint();
    }

    public final void removeScreen(final Toggleable toggleable) {
        this.postTask(new RemoveScreenTask(this, toggleable));
        this.requestRepaint();
    }

    /**
     * Starts from the full 240x320 area and, when the menu is shown, lays the menu out and removes
     * its size from the side it takes. Example: a bottom menu 40 high leaves Rect(0, 0, 240, 280),
     * and a top menu leaves Rect(0, 40, 240, 280).
     */
    private Rect computeContentBounds() {
        int n = 0;
        int n2 = 0;
        int width = this.getWidth();
        int height = this.getHeight();
        if (this.menuShown) {
            this.menu.layout(new Rect(0, 0, width, height), this.menuSide);
            if (this.menuSide == 0) {
                n2 = 0 + this.menu.getMenuHeight();
                height -= this.menu.getMenuHeight();
            }
            else if (this.menuSide == 1) {
                height -= this.menu.getMenuHeight();
            }
            else if (this.menuSide == 2) {
                n = 0 + this.menu.getMenuWidth();
                width -= this.menu.getMenuWidth();
            }
            else if (this.menuSide == 3) {
                width -= this.menu.getMenuWidth();
            }
        }
        return new Rect(n, n2, width, height);
    }

    public final void paint(final Graphics graphics) {
        // Cleared first, so a repaint requested during this paint schedules another one.
        this.repaintPending = false;
        // Swap queues so tasks posted while these run wait for the next paint
        final Vector pendingTasks = this.pendingTasks;
        this.pendingTasks = ((this.pendingTasks == this.taskQueue) ? this.nextTaskQueue : this.taskQueue);
        final Enumeration elements = pendingTasks.elements();
        while (elements.hasMoreElements()) {
            ((Runnable)elements.nextElement()).run();
        }
        // Cleared only after every task has run; tasks posted meanwhile went to the other queue.
        pendingTasks.removeAllElements();
        synchronized (this.lock) {
            // Queued overlay widgets replace the whole frame: only they are painted and then
            // dropped, and the screen stack is not processed.
            if (this.overlays.size() > 0) {
                final Enumeration elements2 = this.overlays.elements();
                while (elements2.hasMoreElements()) {
                    ((Widget)elements2.nextElement()).paint(graphics);
                }
                this.overlays.removeAllElements();
                return;
            }
        }
        while (true) {
            if (this.screenStack.size() > 0) {
                final Toggleable toggleable;
                if ((toggleable = (Toggleable)this.screenStack.elementAt(0)) != this.currentScreen) {
                    // The old screen is deactivated, and it is hidden and soft-disposed only when
                    // it is a Toggleable. The new screen gets the current content bounds and is
                    // then activated, prepared and shown; continue rechecks the top, which now
                    // matches, and ends the loop.
                    final Controllable previous = this.currentScreen;
                    this.currentScreen = toggleable;
                    previous.setActive(false);
                    if (previous instanceof Toggleable) {
                        previous.hide();
                        previous.dispose(false);
                    }
                    toggleable.addComponent(this.computeContentBounds());
                    toggleable.setActive(true);
                    toggleable.prepare();
                    toggleable.show();
                    continue;
                }
            }
            else if (this.currentScreen instanceof Toggleable) {
                // Nothing left on the stack: fall back to the root screen
                final Toggleable closing = (Toggleable)this.currentScreen;
                closing.onClosed();
                this.currentScreen = this.rootScreen;
                closing.setActive(false);
                closing.hide();
                closing.dispose(false);
                this.currentScreen.addComponent(this.computeContentBounds());
                this.currentScreen.setActive(true);
                continue;
            }
            break;
        }
        graphics.clipRect(0, 0, this.getWidth(), this.getHeight());
        graphics.translate(0, 0);
        if (this.currentScreen instanceof Toggleable) {
            final Toggleable toggleable2;
            if ((toggleable2 = (Toggleable)this.currentScreen).paintsRootBelow()) {
                this.rootScreen.paint(graphics);
            }
            // The dim color is drawn between the root screen and the current screen with alpha
            // processing on, so the color's alpha byte decides how much shows through.
            if (toggleable2.isDimmed()) {
                final int code = toggleable2.getDimColor();
                final int height = AppMidlet.canvas.getHeight();
                final int width = AppMidlet.canvas.getWidth();
                // One pixel wide column image drawn across the screen width
                final int[] column = new int[height];
                RemoteImageManager.fill(code, column, 0, height);
                ImageUtil.tileImage(graphics, Image.createRGBImage(column, 1, height, true), 0, 0, width);
            }
        }
        this.currentScreen.paint(graphics);
        // The menu and then the foregrounds are drawn last, so they appear above the screen.
        if (this.menuShown) {
            this.menu.paint(graphics);
        }
        graphics.translate(0, 0);
        for (int i = 0; i < this.foregrounds.size(); ++i) {
            ((Widget)this.foregrounds.elementAt(i)).paint(graphics);
        }
    }

    public final void requestRepaint() {
        synchronized (this.lock) {
            // Coalesces requests: only the first request since the last paint calls repaint. It
            // also drops queued overlays, so the next paint draws the full screen.
            if (!this.repaintPending) {
                this.repaintPending = true;
                this.overlays.removeAllElements();
                this.repaint();
            }
        }
    }

    public final void scheduleRepaint() {
        synchronized (this.lock) {
            // Only one delayed repaint exists at a time; further calls do nothing until
            // RepaintTask clears timerPending, 750 ms later.
            if (!this.timerPending) {
                final RepaintTask repaintTask = new RepaintTask(this);
                this.timerPending = true;
                TaskPool.scheduleOnce(repaintTask, 750L);
            }
        }
    }

    public final void postTask(final Runnable runnable) {
        // While paint drains one queue, this adds to the other, so a task posted from inside
        // another task runs in the following paint.
        this.pendingTasks.addElement(runnable);
    }

    protected final void hideNotify() {
        // The visible flag ignores repeated notifications; hiding deactivates before hiding, and
        // showing reverses that order.
        if (this.visible) {
            this.visible = false;
            final Enumeration elements = this.lifecycleListeners.elements();
            while (elements.hasMoreElements()) {
                elements.nextElement();
            }
            this.currentScreen.setActive(false);
            this.currentScreen.hide();
        }
    }

    protected final void showNotify() {
        if (!this.visible) {
            this.visible = true;
            this.currentScreen.show();
            this.currentScreen.setActive(true);
            final Enumeration elements = this.lifecycleListeners.elements();
            while (elements.hasMoreElements()) {
                elements.nextElement();
            }
        }
    }

    public final void keyPressed(final int n) {
        final int primaryKey = KeyMapping.mapPress(n);
        this.keyTarget = null;
        // keyTarget is reset first, so a press that nobody consumes leaves its repeats and
        // releases unrouted. The screen sees the key only when the menu is hidden or does not
        // consume it.
        if (this.menuShown && this.handleFlags(this.menu.handleKey(primaryKey))) {
            this.keyTarget = this.menu;
            return;
        }
        if (this.handleFlags(this.currentScreen.handleKey(primaryKey))) {
            this.keyTarget = this.currentScreen;
        }
    }

    public final void keyReleased(final int n) {
        final int alternateKey = KeyMapping.mapRelease(n);
        if (this.keyTarget != null) {
            this.handleFlags(this.keyTarget.keyReleased(alternateKey));
        }
    }

    public final void keyRepeated(final int n) {
        final int secondaryKey = KeyMapping.mapRepeat(n);
        if (this.keyTarget != null) {
            this.handleFlags(this.keyTarget.keyRepeated(secondaryKey));
        }
    }

    /**
     * Result bits: 0x4 calls AppMidlet.onInit, 0x2 requests a repaint, and 0x1 means the key was
     * consumed. Example: 3 repaints and returns true; 2 repaints but returns false, so in
     * keyPressed the key still goes on to the screen.
     */
    private boolean handleFlags(final int n) {
        if ((n & 0x4) > 0) {
            AppMidlet.getInstance();
            AppMidlet.onInit();
        }
        if ((n & 0x2) > 0) {
            this.requestRepaint();
        }
        if ((n & 0x1) > 0) {
            return true;
        }
        return false;
    }

    // Layout works on a fixed 240x320 screen
    public final int getHeight() {
        super.getHeight();
        return 320;
    }

    public final int getWidth() {
        super.getWidth();
        return 240;
    }

    public static float getScale() {
        return 1.0F;
    }

    public static float getDensity() {
        return 1.0F;
    }

    public final void setMenu(final MenuModel menuModel) {
        this.menu.writeState(menuModel);
    }

    public final MenuModel getMenuModel() {
        // The menu is null until setup runs.
        if (this.menu == null) {
            throw new IllegalStateException("The menu must be enabled to get a menu model");
        }
        return this.menu.readState();
    }

    public final boolean isMenuShown() {
        return this.menuShown;
    }

    /**
     * Showing prepares the menu and shrinks the current screen to the space left over. Hiding
     * resets the menu's selection flag, gives the screen the full 240x320 area and soft-disposes
     * the menu. A call that does not change the state does nothing.
     */
    public final void setMenuShown(final boolean b) {
        if (!this.menuShown && b) {
            this.menuShown = true;
            this.menu.prepare();
            this.currentScreen.addComponent(this.computeContentBounds());
            return;
        }
        if (this.menuShown && !b) {
            this.menu.readState().resetSelectionFlag();
            this.menuShown = false;
            this.currentScreen.addComponent(new Rect(0, 0, this.getWidth(), this.getHeight()));
            this.menu.dispose(false);
        }
    }

    public static Widget getNullLayer() {
        return null;
    }

    public final void addLayer(final Widget widget) {
        this.layers.addElement(widget);
    }

    public final void removeLayer(final Widget widget) {
        this.layers.removeElement(widget);
    }

    public final ScreenController getRootScreen() {
        return this.rootScreen;
    }

    public final void addForeground(final Widget widget) {
        // Duplicates are ignored, so each foreground widget is painted once per frame.
        if (!this.foregrounds.contains(widget)) {
            this.foregrounds.addElement(widget);
        }
    }

    public final void removeForeground(final Widget widget) {
        this.foregrounds.removeElement(widget);
    }

    public final TextScreen getContentModel() {
        return this.contentModel;
    }
}
