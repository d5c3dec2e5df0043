import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the resources the text code reads from /font/: the character table
 * charactersProperties.mpp (CharTable) and the bitmap fonts *.mpf (BitmapFont), rendered from the
 * DejaVu fonts of Debian's fonts-dejavu-core package.
 *
 * Run from the repository root: java tools/FontGen.java [output folder]
 * (default src/main/resources/font; the fonts are read from /usr/share/fonts/truetype/dejavu).
 *
 * .mpp: int rangeCount; per range UTF name, char start, char end; then per range one byte per
 * char: the bidi class in Character.getDirectionality numbering (low 5 bits, 13 for unknown)
 * or'ed with the Arabic joining type (high 3 bits: 0x20 R, 0x40 L, 0x60 D, 0x80 C, 0xA0 U,
 * 0xC0 T). One range covers U+0000 to U+FFFF.
 *
 * .mpf: UTF name; short text height; short line height; short space advance; short letter
 * spacing; short style (0: one bit per pixel); int pageCount; 12 bytes per page (an index nobody
 * reads); per page int glyphCount, char first, char last and per glyph byte offsetY (from the
 * line top), byte width (the advance), byte height, byte wordCount and the pixels row by row,
 * one bit each, most significant bit first, 1 = transparent, 0 = ink.
 */
public class FontGen {

    static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";

    /** file name, source font, pixel size, synthetic slant. */
    static final Object[][] FONTS = {
        {"DejaVuSans13.mpf", "DejaVuSans.ttf", 13, false},
        {"DejaVuSansBold13.mpf", "DejaVuSans-Bold.ttf", 13, false},
        {"DejaVuSans11.mpf", "DejaVuSans.ttf", 11, false},
        {"DejaVuSansOblique11.mpf", "DejaVuSans.ttf", 11, true},
        {"DejaVuSansBold18.mpf", "DejaVuSans-Bold.ttf", 18, false},
    };

    /** Glyph pages: Latin, Latin-1 and Latin Extended-A, Greek, Cyrillic, punctuation, euro, trade mark. */
    static final char[][] PAGES = {
        {0x21, 0x7E}, {0xA0, 0x17F}, {0x391, 0x3C9}, {0x400, 0x45F}, {0x2010, 0x2027},
        {0x20AC, 0x20AC}, {0x2122, 0x2122},
    };

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "src/main/resources/font");
        dir.mkdirs();
        write(new File(dir, "charactersProperties.mpp"), charTable());
        for (int i = 0; i < FONTS.length; ++i) {
            Object[] f = FONTS[i];
            Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_DIR + f[1]))
                    .deriveFont(((Integer) f[2]).floatValue());
            if (((Boolean) f[3]).booleanValue()) {
                font = font.deriveFont(AffineTransform.getShearInstance(-0.2, 0));
            }
            write(new File(dir, (String) f[0]), bitmapFont(font, font.getFontName() + " " + f[2]));
        }
    }

    static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        System.out.println(file + ": " + data.length + " bytes");
    }

    static byte[] charTable() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeUTF("BMP");
        out.writeChar(0x0000);
        out.writeChar(0xFFFF);
        for (int c = 0; c <= 0xFFFF; ++c) {
            int bidi = Character.getDirectionality((char) c);
            if (bidi < 0 || bidi > 31) {
                bidi = 13;
            }
            out.writeByte(joining((char) c) | bidi);
        }
        out.close();
        return bytes.toByteArray();
    }

    /** Arabic joining type, approximated from the Unicode blocks; every other letter does not join. */
    static int joining(char c) {
        int type = Character.getType(c);
        if (type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK || type == Character.FORMAT) {
            return 0xC0;
        }
        if (c == 0x0640 || c == 0x200D) {
            return 0x80;
        }
        if (c >= 0x0620 && c <= 0x06FF && Character.isLetter(c)) {
            String right = "\u0622\u0623\u0624\u0625\u0627\u0629\u062F\u0630\u0631\u0632\u0648\u0649\u0671\u0672\u0673\u0675\u0676\u0677\u0688\u0689\u068A\u068B\u068C\u068D\u068E\u068F\u0690\u0691\u0692\u0693\u0694\u0695\u0696\u0697\u0698\u0699\u06C0\u06C3\u06C4\u06C5\u06C6\u06C7\u06C8\u06C9\u06CA\u06CB\u06CD\u06CF\u06D2\u06D3\u06D5\u06EE\u06EF";
            return right.indexOf(c) >= 0 ? 0x20 : 0x60;
        }
        return 0xA0;
    }

    static byte[] bitmapFont(Font font, String name) throws IOException {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = probe.createGraphics();
        FontMetrics fm = pg.getFontMetrics(font);
        int ascent = fm.getAscent();
        int textHeight = ascent + fm.getDescent();
        int lineHeight = textHeight + fm.getLeading();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeShort(textHeight);
        out.writeShort(lineHeight);
        out.writeShort(fm.charWidth(' '));
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(PAGES.length);
        for (int p = 0; p < PAGES.length; ++p) {
            out.writeChar(PAGES[p][0]);
            out.writeChar(PAGES[p][1]);
            out.writeInt(PAGES[p][1] - PAGES[p][0] + 1);
            out.writeInt(0);
        }
        for (int p = 0; p < PAGES.length; ++p) {
            out.writeInt(PAGES[p][1] - PAGES[p][0] + 1);
            out.writeChar(PAGES[p][0]);
            out.writeChar(PAGES[p][1]);
            for (int c = PAGES[p][0]; c <= PAGES[p][1]; ++c) {
                writeGlyph(out, font, fm, (char) c, ascent, textHeight);
            }
        }
        out.close();
        pg.dispose();
        return bytes.toByteArray();
    }

    static void writeGlyph(DataOutputStream out, Font font, FontMetrics fm, char c, int ascent, int textHeight) throws IOException {
        int width = font.canDisplay(c) ? fm.charWidth(c) : 0;
        if (width <= 0) {
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            return;
        }
        BufferedImage image = new BufferedImage(width, textHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, textHeight);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(font);
        g.drawString(String.valueOf(c), 0, ascent);
        g.dispose();

        int top = -1;
        int bottom = -1;
        for (int y = 0; y < textHeight; ++y) {
            for (int x = 0; x < width; ++x) {
                if (ink(image, x, y)) {
                    if (top < 0) {
                        top = y;
                    }
                    bottom = y;
                    break;
                }
            }
        }
        if (top < 0) {
            top = 0;
            bottom = 0;
        }
        int height = bottom - top + 1;
        int[] words = new int[(width * height + 31) / 32];
        int bit = 0;
        for (int y = top; y <= bottom; ++y) {
            for (int x = 0; x < width; ++x) {
                if (!ink(image, x, y)) {
                    words[bit >> 5] |= 1 << (31 - (bit & 31));
                }
                ++bit;
            }
        }
        if (width > 127 || words.length > 255) {
            throw new IllegalStateException("glyph too large: " + Integer.toHexString(c));
        }
        out.writeByte(top);
        out.writeByte(width);
        out.writeByte(height);
        out.writeByte(words.length);
        for (int i = 0; i < words.length; ++i) {
            out.writeInt(words[i]);
        }
    }

    static boolean ink(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xFF) < 128;
    }
}
