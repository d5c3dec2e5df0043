/*
 * Holds one font page: a character range with per-glyph offsets, sizes and packed run words, plus
 * pixel arrays that BitmapFont decodes lazily.
 */
package unnamed;

final class GlyphPage {
   char firstChar;
   char lastChar;
   int[][] runData;
   byte[] heights;
   byte[] widths;
   byte[] offsetY;
   int[][] glyphBitmaps;

   private GlyphPage() {
   }

   /**
    * Shares every parsed array but starts with empty bitmaps, since decoded pixels carry one
    * font's color.
    */
   static GlyphPage copy(GlyphPage source) {
      GlyphPage page = new GlyphPage();
      page.glyphBitmaps = new int[source.runData.length][];
      page.runData = source.runData;
      page.heights = source.heights;
      page.widths = source.widths;
      page.offsetY = source.offsetY;
      page.firstChar = source.firstChar;
      page.lastChar = source.lastChar;
      return page;
   }

   GlyphPage(byte ignored) {
      this();
   }
}
