/*
 * Shared font metrics slots that are assigned elsewhere and stay null until then. BarFactory and
 * DialogFactory read fontDefault and fontNormalStyle from here.
 */
package unnamed;

public final class FontSet {
    public static TextMetrics fontPlain;
    public static TextMetrics fontBold;
    public static TextMetrics fontItalic;
    public static TextMetrics fontDefault;
    public static TextMetrics fontSmall;
    public static TextMetrics fontNormalStyle;
    public static TextMetrics fontLarge;
    public static TextMetrics fontHeader;
    public static TextMetrics fontFooter;
    public static TextMetrics fontCaption;
    public static TextMetrics fontMono;
}
