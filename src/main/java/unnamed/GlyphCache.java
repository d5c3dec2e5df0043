package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text glyph by glyph with a TextMetrics font, placing the glyphs exactly as TextMetrics
 * measures them (advance, then the spacing advanceAt gives), and keeps the glyph bitmaps the
 * bitmap fonts decode within a fixed number: store records each decoded glyph, and once that
 * number is reached the oldest one is dropped by setting its slot to null, so the font decodes it
 * again the next time it is drawn.
 *
 * Lines are drawn from the top (y is the top of the first line) and follow each other at the
 * font's ascent, which is the line height. Alignment codes: 1 left, 2 right, 4 centred, 8 the
 * start of the line (left, as the fonts hold left-to-right scripts only).
 */
public final class GlyphCache {
    private static final int CAPACITY = 512;
    private final int[][][] tables = new int[CAPACITY][][];
    private final int[] indexes = new int[CAPACITY];
    private int next;

    public static void store(GlyphCache cache, int[][] bitmaps, int index) {
        synchronized (cache) {
            int[][] oldest = cache.tables[cache.next];
            if (oldest != null && (oldest != bitmaps || cache.indexes[cache.next] != index)) {
                oldest[cache.indexes[cache.next]] = null;
            }
            cache.tables[cache.next] = bitmaps;
            cache.indexes[cache.next] = index;
            cache.next = (cache.next + 1) % CAPACITY;
        }
    }

    /**
     * Draws a string with the font's letter spacing between glyphs and returns the x where the
     * last glyph ends (x itself for a string without glyphs).
     */
    public static int drawString(Graphics graphics, String text, int x, int y, TextMetrics font) {
        int spacing = font.getSpacing();
        boolean first = true;
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            int advance = font.charAdvance(ch);
            if (advance > 0) {
                if (!first) {
                    x += spacing;
                }
                font.drawChar(graphics, ch, x, y);
                x += advance;
                first = false;
            }
        }
        return x;
    }

    /** Draws the first line of the layout (a label's text). */
    public static void drawLine(Graphics graphics, TextLayout text, int x, int y, TextMetrics font) {
        drawRange(graphics, text, text.getLineStart(0), text.getLineEnd(0), x, y, font);
    }

    /** Draws the first line of the layout (a field's hint). */
    public static void drawText(Graphics graphics, TextLayout text, int x, int y, TextMetrics font) {
        drawRange(graphics, text, text.getLineStart(0), text.getLineEnd(0), x, y, font);
    }

    /** Draws the characters start to end of one line (the visible part of a one-line field). */
    public static void drawTextRange(Graphics graphics, TextLayout text, int line, int start, int end, int x, int y, TextMetrics font) {
        drawRange(graphics, text, Math.max(start, text.getLineStart(line)), Math.min(end, text.getLineEnd(line)), x, y, font);
    }

    /**
     * Draws lineCount lines from firstLine on, each aligned within width; trim leaves out the
     * spaces at both ends of each line.
     */
    public static void drawText(Graphics graphics, TextLayout text, int firstLine, int lineCount, int x, int y, int width, short align, TextMetrics font, boolean trim) {
        int lastLine = Math.min(firstLine + lineCount, text.getLineCount());
        int[] bounds = new int[2];
        for (int line = firstLine; line < lastLine; ++line) {
            text.getLineBounds(line, trim, bounds);
            int lineX = x;
            if (align == 2 || align == 4) {
                int free = width - font.rangeWidth(text, bounds[0], bounds[1]);
                lineX += align == 2 ? free : free >> 1;
            }
            drawRange(graphics, text, bounds[0], bounds[1], lineX, y, font);
            y += font.getAscent();
        }
    }

    /** Draws the visible lines of an editable text; the same as drawText with ten arguments. */
    public static void drawLayout(Graphics graphics, TextLayout text, int firstLine, int lineCount, int x, int y, int width, short align, TextMetrics font, boolean trim) {
        drawText(graphics, text, firstLine, lineCount, x, y, width, align, font, trim);
    }

    private static int drawRange(Graphics graphics, TextLayout text, int start, int end, int x, int y, TextMetrics font) {
        char[] chars = text.getChars();
        int spacing = 0;
        for (int i = start; i < end; ++i) {
            int advance = font.charAdvance(chars[i]);
            if (advance > 0) {
                x += spacing;
                font.drawChar(graphics, chars[i], x, y);
                x += advance;
                spacing = TextMetrics.advanceAt(text, i, font);
            }
        }
        return x;
    }
}
