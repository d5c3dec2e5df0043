/*
 * Draws the program's skin images (src/main/resources/img/*.png), the files that
 * unnamed.DefaultGraphics names. Not part of the MIDlet; run it once with a JDK:
 *
 *     java -Djava.awt.headless=true tools/GenerateImages.java src/main/resources/img
 *
 * Plain, simple art: flat colours from the code (0x8EC1DA screen blue, 0xDDEAF7 accent).
 * Frames drawn "stretched" (GraphicsFactory load kind -6) repeat their middle column and row;
 * nine-patches (kind -4) scale their middle thirds.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GenerateImages {

    static final Color SCREEN = new Color(0x8EC1DA);
    static final Color ACCENT = new Color(0xDDEAF7);
    static final Color DARK = new Color(0x2A6F97);
    static final Color GREY = new Color(0x666666);
    static final Color LIGHT_GREY = new Color(0xC8D3DC);
    static final Color WHITE = Color.WHITE;
    static final Color RED = new Color(0xC0392B);
    static final Color GREEN = new Color(0x2E8B57);

    static File dir;

    interface Art {
        void draw(Graphics2D g, int w, int h);
    }

    static void save(String name, int w, int h, Art art) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        art.draw(g, w, h);
        g.dispose();
        ImageIO.write(image, "png", new File(dir, name + ".png"));
    }

    /* A rounded box with a border; arc 0 gives a square box. */
    static void box(Graphics2D g, int w, int h, int arc, Color fill, Color border) {
        RoundRectangle2D r = new RoundRectangle2D.Float(0.5f, 0.5f, w - 1f, h - 1f, arc, arc);
        if (fill != null) {
            g.setColor(fill);
            g.fill(r);
        }
        if (border != null) {
            g.setColor(border);
            g.setStroke(new BasicStroke(1f));
            g.draw(r);
        }
    }

    static void text(Graphics2D g, String s, int w, int h, int size, Color c) {
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        FontMetrics m = g.getFontMetrics();
        g.setColor(c);
        g.drawString(s, (w - m.stringWidth(s)) / 2f, (h - m.getHeight()) / 2f + m.getAscent());
    }

    static void stroke(Graphics2D g, Color c, float width) {
        g.setColor(c);
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    }

    /* Head and shoulders of a person, in a size x size square at (x, y). */
    static void person(Graphics2D g, float x, float y, float size, Color c) {
        g.setColor(c);
        g.fill(new Ellipse2D.Float(x + size * 0.32f, y + size * 0.08f, size * 0.36f, size * 0.36f));
        g.fill(new Arc2D.Float(x + size * 0.12f, y + size * 0.48f, size * 0.76f, size * 0.9f, 0, 180, Arc2D.CHORD));
    }

    static void envelope(Graphics2D g, int w, int h, Color c) {
        stroke(g, c, 2f);
        g.drawRect(3, 6, w - 7, h - 13);
        g.drawPolyline(new int[] {3, w / 2, w - 4}, new int[] {6, h / 2 + 1, 6}, 3);
    }

    /* A speech bubble in the w x h box, with its tail at the bottom left. */
    static void bubble(Graphics2D g, float x, float y, float w, float h, Color fill) {
        g.setColor(fill);
        g.fill(new RoundRectangle2D.Float(x, y, w, h * 0.75f, h * 0.4f, h * 0.4f));
        g.fill(new Polygon(new int[] {(int) (x + w * 0.2f), (int) (x + w * 0.45f), (int) (x + w * 0.15f)},
                new int[] {(int) (y + h * 0.7f), (int) (y + h * 0.7f), (int) (y + h)}, 3));
    }

    static void checkbox(String name, boolean checked, Color border, Color fill) throws IOException {
        save(name, 20, 20, (g, w, h) -> {
            box(g, w, h, 5, fill, border);
            if (checked) {
                stroke(g, DARK, 2.5f);
                g.drawPolyline(new int[] {5, 8, 15}, new int[] {10, 14, 5}, 3);
            }
        });
    }

    static void radio(String name, boolean on, Color ring, Color fill) throws IOException {
        save(name, 16, 16, (g, w, h) -> {
            g.setColor(fill);
            g.fill(new Ellipse2D.Float(0.5f, 0.5f, 15f, 15f));
            stroke(g, ring, 1.2f);
            g.draw(new Ellipse2D.Float(0.5f, 0.5f, 15f, 15f));
            if (on) {
                g.setColor(DARK);
                g.fill(new Ellipse2D.Float(4.5f, 4.5f, 7f, 7f));
            }
        });
    }

    /* A tab frame (stretched): rounded top corners, open at the bottom. */
    static void tab(String name, Color fill, Color border) throws IOException {
        save(name, 11, 32, (g, w, h) -> {
            g.setColor(fill);
            g.fill(new RoundRectangle2D.Float(0.5f, 3.5f, w - 1f, h + 8f, 8, 8));
            g.setColor(border);
            g.draw(new RoundRectangle2D.Float(0.5f, 3.5f, w - 1f, h + 8f, 8, 8));
        });
    }

    static void hint(String name, String label) throws IOException {
        save(name, 40, 22, (g, w, h) -> {
            box(g, w, h, 10, new Color(0xFFFFE0), GREY);
            text(g, label, w, h, 12, Color.BLACK);
        });
    }

    public static void main(String[] args) throws IOException {
        dir = new File(args.length > 0 ? args[0] : "src/main/resources/img");
        dir.mkdirs();

        // -47, -49, -48, -50: the input-mode hint beside a text field (lower, capital, upper, digits)
        hint("hint_lower", "abc");
        hint("hint_capital", "Abc");
        hint("hint_upper", "ABC");
        hint("hint_digits", "123");

        // -46: dialog panel, nine-patch in thirds: header band on top
        save("dialog_panel", 36, 36, (g, w, h) -> {
            box(g, w, h, 12, WHITE, DARK);
            g.setColor(DARK);
            g.fill(new RoundRectangle2D.Float(0.5f, 0.5f, w - 1f, 16f, 12, 12));
            g.fillRect(1, 8, w - 2, 4);
        });

        // -35: busy indicator, shown turned through the 8 Sprite transforms
        save("busy", 32, 32, (g, w, h) -> {
            stroke(g, DARK, 4f);
            g.draw(new Arc2D.Float(4, 4, 24, 24, 90, 270, Arc2D.OPEN));
            g.setColor(RED);
            g.fill(new Ellipse2D.Float(13, 1, 7, 7));
        });

        // -33 (and -34): splash screen
        save("splash", 240, 320, (g, w, h) -> {
            g.setColor(SCREEN);
            g.fillRect(0, 0, w, h);
            bubble(g, 70, 90, 100, 90, WHITE);
            g.setColor(DARK);
            for (int i = 0; i < 3; i++) {
                g.fill(new Ellipse2D.Float(92 + i * 22, 115, 12, 12));
            }
        });

        // 1, 3, 4, 5, 7, 8: check box states (on, on focused, on disabled, off, off focused, off disabled)
        checkbox("check_on", true, DARK, WHITE);
        checkbox("check_on_focused", true, DARK, ACCENT);
        checkbox("check_on_disabled", true, LIGHT_GREY, new Color(0xEEEEEE));
        checkbox("check_off", false, DARK, WHITE);
        checkbox("check_off_focused", false, DARK, ACCENT);
        checkbox("check_off_disabled", false, LIGHT_GREY, new Color(0xEEEEEE));

        // 9, 10, 11, 12: dialog button frames, stretched (normal, focused, pressed, disabled)
        save("button", 15, 28, (g, w, h) -> box(g, w, h, 10, WHITE, GREY));
        save("button_focused", 15, 28, (g, w, h) -> box(g, w, h, 10, ACCENT, DARK));
        save("button_pressed", 15, 28, (g, w, h) -> box(g, w, h, 10, SCREEN, DARK));
        save("button_disabled", 15, 28, (g, w, h) -> box(g, w, h, 10, new Color(0xEEEEEE), LIGHT_GREY));

        // 13: only its width is read (minimum dialog width); 14: loaded, unused. Blank.
        save("dialog_min_width", 80, 1, (g, w, h) -> { });
        save("spacer", 8, 8, (g, w, h) -> { });

        // 15, 16, 17: the "sign up" link frame, nine-patch (normal, focused, pressed)
        save("link", 24, 24, (g, w, h) -> { });
        save("link_focused", 24, 24, (g, w, h) -> box(g, w, h, 12, ACCENT, DARK));
        save("link_pressed", 24, 24, (g, w, h) -> box(g, w, h, 12, SCREEN, DARK));

        // 19: divider centred under a list row
        save("row_divider", 224, 2, (g, w, h) -> {
            g.setColor(LIGHT_GREY);
            g.fillRect(0, 0, w, h);
        });

        // 20: avatar placeholder, also the size avatars are requested at
        save("avatar_placeholder", 48, 48, (g, w, h) -> {
            g.setColor(new Color(0xE4E9ED));
            g.fillRect(0, 0, w, h);
            person(g, 6, 8, 36, new Color(0xA9B6C1));
            g.setColor(LIGHT_GREY);
            g.drawRect(0, 0, w - 1, h - 1);
        });

        // 21: logo at the top of the login screen
        save("login_logo", 160, 40, (g, w, h) -> {
            bubble(g, 2, 2, 40, 36, WHITE);
            g.setColor(DARK);
            for (int i = 0; i < 3; i++) {
                g.fill(new Ellipse2D.Float(9 + i * 9, 11, 6, 6));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
            g.setColor(WHITE);
            g.drawString("microblog", 48, 27);
        });

        // 22: background of the multi-tap candidate popup (nine-patch)
        save("typing_popup", 24, 30, (g, w, h) -> box(g, w, h, 10, new Color(0xFFFFE0), GREY));

        // 23, 24: text field frames, stretched (focused, idle)
        save("field_focused", 15, 30, (g, w, h) -> {
            box(g, w, h, 8, WHITE, DARK);
            g.setColor(DARK);
            g.draw(new RoundRectangle2D.Float(1.5f, 1.5f, w - 3f, h - 3f, 6, 6));
        });
        save("field", 15, 30, (g, w, h) -> box(g, w, h, 8, WHITE, GREY));

        // 30, 31: title bar logo, wide and narrow
        save("logo_wide", 72, 24, (g, w, h) -> {
            bubble(g, 0, 1, 24, 22, WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
            g.setColor(WHITE);
            g.drawString("micro", 27, 17);
        });
        save("logo_narrow", 24, 24, (g, w, h) -> bubble(g, 0, 1, 24, 22, WHITE));

        // 32, 33: tab bar end caps (right, left)
        save("bar_cap_right", 6, 32, (g, w, h) -> {
            g.setColor(DARK);
            g.fillRect(0, h - 2, w, 2);
        });
        save("bar_cap_left", 6, 32, (g, w, h) -> {
            g.setColor(DARK);
            g.fillRect(0, h - 2, w, 2);
        });

        // 34, 35, 36: tab frames, stretched (selected, not selected, focused)
        tab("tab_selected", WHITE, DARK);
        tab("tab", ACCENT, SCREEN);
        tab("tab_focused", new Color(0xF5F9FD), RED);

        // 37, 38: mark under the avatar of a tweet (someone else's, your own)
        save("tweet_other", 16, 16, (g, w, h) -> bubble(g, 1, 2, 14, 13, GREY));
        save("tweet_own", 16, 16, (g, w, h) -> bubble(g, 1, 2, 14, 13, DARK));

        // 39: "Following" footer icon
        save("following", 16, 16, (g, w, h) -> person(g, 0, 0, 16, DARK));

        // 40..50: context menu icons
        save("menu_profile", 24, 24, (g, w, h) -> person(g, 1, 1, 22, DARK));
        save("menu_search", 24, 24, (g, w, h) -> {
            stroke(g, DARK, 3f);
            g.draw(new Ellipse2D.Float(3, 3, 12, 12));
            g.drawLine(14, 14, 20, 20);
        });
        save("title_tab", 11, 32, (g, w, h) -> {
            g.setColor(WHITE);
            g.fill(new RoundRectangle2D.Float(0.5f, 3.5f, w - 1f, h + 8f, 8, 8));
        });
        save("menu_unfollow", 24, 24, (g, w, h) -> {
            person(g, 0, 2, 20, DARK);
            stroke(g, RED, 3f);
            g.drawLine(15, 5, 22, 5);
        });
        save("menu_follow", 24, 24, (g, w, h) -> {
            person(g, 0, 2, 20, DARK);
            stroke(g, GREEN, 3f);
            g.drawLine(15, 5, 22, 5);
            g.drawLine(18, 2, 18, 9);
        });
        save("menu_link", 24, 24, (g, w, h) -> text(g, "#", w, h, 20, DARK));
        save("menu_delete", 24, 24, (g, w, h) -> {
            stroke(g, RED, 3f);
            g.drawLine(5, 5, 19, 19);
            g.drawLine(19, 5, 5, 19);
        });
        save("menu_reply", 24, 24, (g, w, h) -> {
            stroke(g, DARK, 3f);
            g.draw(new java.awt.geom.CubicCurve2D.Float(9, 10, 17, 10, 21, 13, 21, 20));
            g.fillPolygon(new int[] {2, 10, 10}, new int[] {10, 3, 17}, 3);
        });
        save("menu_retweet", 24, 24, (g, w, h) -> {
            stroke(g, GREEN, 2.5f);
            g.drawPolyline(new int[] {4, 4, 17}, new int[] {14, 6, 6}, 3);
            g.drawPolyline(new int[] {20, 20, 7}, new int[] {10, 18, 18}, 3);
            g.fillPolygon(new int[] {0, 8, 4}, new int[] {13, 13, 19}, 3);
            g.fillPolygon(new int[] {16, 24, 20}, new int[] {11, 11, 5}, 3);
        });

        // 51, 52, 53: tabs of the home screen (home, messages, your menu)
        save("tab_home", 24, 24, (g, w, h) -> {
            g.setColor(DARK);
            g.fillPolygon(new int[] {12, 23, 1}, new int[] {1, 11, 11}, 3);
            g.fillRect(4, 11, 16, 11);
            g.setColor(WHITE);
            g.fillRect(10, 15, 4, 7);
        });
        save("tab_messages", 24, 24, (g, w, h) -> envelope(g, w, h, DARK));
        save("tab_more", 24, 24, (g, w, h) -> {
            g.setColor(DARK);
            for (int i = 0; i < 3; i++) {
                g.fillRect(3, 5 + i * 6, 18, 3);
            }
        });

        // 54..59: radio states (focused, normal, selected, selected pressed, selected disabled, disabled)
        radio("radio_off_focused", false, DARK, ACCENT);
        radio("radio_off", false, GREY, WHITE);
        radio("radio_on", true, DARK, WHITE);
        radio("radio_on_pressed", true, DARK, SCREEN);
        radio("radio_on_disabled", true, LIGHT_GREY, new Color(0xEEEEEE));
        radio("radio_off_disabled", false, LIGHT_GREY, new Color(0xEEEEEE));

        // 60: arrow of a list row that opens a link
        save("link_arrow", 16, 16, (g, w, h) -> {
            stroke(g, DARK, 2.5f);
            g.drawPolyline(new int[] {5, 11, 5}, new int[] {2, 8, 14}, 3);
        });

        // 61, 62, 63: tabs of the messages screen (sent, inbox, new message)
        save("tab_sent", 24, 24, (g, w, h) -> {
            envelope(g, w, h, DARK);
            stroke(g, GREEN, 2.5f);
            g.drawLine(14, 20, 22, 20);
            g.drawPolyline(new int[] {19, 22, 19}, new int[] {17, 20, 23}, 3);
        });
        save("tab_inbox", 24, 24, (g, w, h) -> {
            stroke(g, DARK, 2f);
            g.drawPolyline(new int[] {2, 2, 22, 22}, new int[] {12, 21, 21, 12}, 4);
            g.drawLine(12, 2, 12, 14);
            g.drawPolyline(new int[] {7, 12, 17}, new int[] {9, 14, 9}, 3);
        });
        save("tab_compose", 24, 24, (g, w, h) -> {
            stroke(g, DARK, 3f);
            g.drawLine(5, 19, 18, 6);
            g.setColor(RED);
            g.drawLine(18, 6, 20, 4);
            stroke(g, DARK, 1.5f);
            g.drawLine(2, 22, 22, 22);
        });
    }
}
