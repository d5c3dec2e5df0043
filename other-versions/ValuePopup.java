package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton popup view for displaying character candidates.
 * Shows the set of characters available for a key during multi-tap input.
 */
public final class ValuePopup implements Drawable {

  private static TextMetrics labelFont;
  private static TextMetrics symbolFont;
  private static Drawable background;
  private int popupX;
  private int popupY;
  private String text;
  private String prefix;
  private String suffix;
  private int highlightIndex;
  /**
   * leftGap and rightGap are the left and right horizontal padding; both are added to width.
   */
  private static int leftGap;
  private static int rightGap;
  private int labelX;
  private int symbolY;
  private int labelY;
  private boolean visible;
  private int width;
  private static ValuePopup instance = new ValuePopup();

  /** Returns the singleton ValuePopup instance. */
  public static ValuePopup getInstance() {
    return instance;
  }

  private ValuePopup() {
  }

  /** Sets the font metrics for rendering text and symbols. */
  public static void setFonts(TextMetrics font, TextMetrics symbolMetrics) {
    labelFont = font;
    symbolFont = symbolMetrics;
  }

  /** Loads the popup background image. */
  public static void loadBackground() {
    background = Images.loadDrawable((short)22, -1, -1);
  }

  /** Sets the left and right padding around the popup content. */
  public static void setPadding() {
    // 12 px of horizontal padding in total.
    leftGap = 6;
    rightGap = 6;
  }

  /**
   * Shows the specified character candidate set with the given index highlighted.
   * For example, candidates "ABC" with index 1 -> "A[B]C".
   */
  final synchronized void show(char[] candidates, int selectedIndex) {
    // selectedIndex must lie inside candidates. The text splits into the part before it, the
    // highlighted character and the rest.
    text = new String(candidates);
    highlightIndex = selectedIndex;
    prefix = text.substring(0, highlightIndex);
    suffix = text.substring(prefix.length() + 1);
    width = leftGap + rightGap;

    if (prefix.length() > 0) {
      width += labelFont.stringWidth(prefix) + labelFont.getSpacing();
    }

    width += symbolFont.charWidth(text.charAt(highlightIndex));
    // The highlighted character is drawn between two spaces, with three symbol spacings. This
    // matches the order used by draw.
    width += (symbolFont.charWidth(' ') << 1) + symbolFont.getSpacing() * 3;

    if (suffix.length() > 0) {
      width += labelFont.stringWidth(suffix) + symbolFont.getSpacing();
    }

    // When too wide for the screen, one candidate is dropped and show is called again until it
    // fits. Example: "ABCDE" at index 2 becomes "BCDE" at index 1. At index 0 the last character
    // is dropped instead.
    if (width > AnimationHost.getInstance().getWidth()) {
      char[] trimmed = new char[candidates.length - 1];
      if (selectedIndex > 0) {
        System.arraycopy(candidates, 1, trimmed, 0, trimmed.length);
        selectedIndex--;
      } else {
        System.arraycopy(candidates, 0, trimmed, 0, trimmed.length);
      }
      show(trimmed, selectedIndex);
      return;
    }

    // The background is stretched to the computed width and keeps its own height.
    background = ValuePopup.background.getScaled(width, ValuePopup.background.getHeight());
    AnimationHost.getInstance().addDrawable(this);
    visible = true;
  }

  /** Draws the popup (background, character candidates, and highlighted character). */
  public final void draw(Graphics g) {
    if (!visible) {
      return;
    }

    background.paint(popupX, popupY, g);

    int currentX = labelX;

    if (prefix.length() > 0) {
      currentX = TextRenderer.drawText(g, prefix, currentX, labelY, labelFont)
        + labelFont.getSpacing();
    }

    currentX += symbolFont.drawChar(g, ' ', currentX, symbolY) + symbolFont.getSpacing();
    currentX += symbolFont.drawChar(g, text.charAt(highlightIndex), currentX, symbolY)
      + symbolFont.getSpacing();
    currentX += symbolFont.drawChar(g, ' ', currentX, symbolY) + symbolFont.getSpacing();

    TextRenderer.drawText(g, suffix, currentX, labelY, labelFont);
  }

  /** Hides the popup and triggers a screen refresh. */
  final synchronized void hide() {
    if (visible) {
      visible = false;
      AnimationHost.getInstance().removeDrawable(this);
      App.animator.refresh();
    }
  }

  /** Returns true if the popup is currently visible. */
  final synchronized boolean isVisible() {
    return visible;
  }

  /** Positions the popup centered below the specified widget, kept on screen. */
  public final void layout(Widget widget) {
    // Must run after show, since it uses the width and background that show sets. Example: a
    // widget at x 20, width 100, with a 60 px popup gives x 40.
    int centeredX = widget.getX() + (widget.getWidth() - width >> 1);
    int belowY = widget.getY() + widget.getHeight();

    if (belowY + background.getHeight() > AnimationHost.getInstance().getHeight()) {
      // If the popup would run off the bottom, it moves up to leave a 2 px margin.
      belowY = AnimationHost.getInstance().getHeight() - background.getHeight() - 2;
    }

    // Clamped to the range 0 to screen width minus popup width.
    popupX = Math.min(Math.max(0, centeredX), App.animator.getWidth() - width);
    popupY = belowY;

    labelX = popupX + leftGap;
    // Labels and the highlighted symbol are each centred vertically on the background.
    int centerY = popupY + (background.getHeight() >> 1);
    symbolY = centerY - (symbolFont.getHeight() >> 1);
    labelY = centerY - (labelFont.getHeight() >> 1);
  }
}
