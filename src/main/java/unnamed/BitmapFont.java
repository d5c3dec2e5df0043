/*
 * Loads bitmap fonts from a binary resource and draws them one character at a time. load finds a
 * weakly held font by path. For another color it builds a copy that shares the parsed glyph data
 * but decodes its own pixels. Glyphs sit in pages sorted by character range, and findPage walks
 * them from the last page used. drawChar decodes a glyph's packed run words into ARGB pixels on
 * first use, keeps them in the page and draws them at the glyph's vertical offset, while the
 * stored widths, ascent, descent and spacing serve the TextMetrics measuring code.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont extends TextMetrics {
   /**
    * Shared by all fonts; each freshly decoded glyph array is handed to it through
    * GlyphCache.store in drawChar.
    */
   private static final GlyphCache glyphCache = new GlyphCache();
   /**
    * Maps a resource path to a WeakReference of the font loaded from it, so once that font is
    * collected the next load reads the resource again.
    */
   private static final Hashtable fontCache = new Hashtable(5);
   /**
    * Sorted by ascending character range; findPage relies on this order.
    */
   private GlyphPage[] pages;
   /**
    * Index of the page findPage last matched, where the next search starts.
    */
   private int lastPage;
   /**
    * Hash of the resource path, carried over to color copies; matches compares only this value.
    */
   private int nameHash;
   private short descent;
   private short ascent;
   private int spacing;
   private short spaceWidth;
   private int color = -16777216;
   /**
    * 0 means one bit per pixel, 1 means three-bit alpha levels; it also sets how many alphaLevels
    * are built.
    */
   private short pixelFormat;
   private int[] alphaLevels;

   public static BitmapFont load(String path, int color) {
      if (fontCache.containsKey(path)) {
         WeakReference reference = (WeakReference)fontCache.get(path);
         BitmapFont font = (BitmapFont)reference.get();
         if (font != null) {
            // A cached font of another color is not reused as is, because its decoded pixels carry
            // its color; the copy shares the run data and is not itself put into fontCache.
            return font.color == color?font:new BitmapFont(font, color);
         }
      }

      return new BitmapFont(path, color);
   }

   private BitmapFont(String path, int color) {
      try {
         // readPages also sets the metrics and pixelFormat, so it must run before getAlphaDepth
         // below.
         this.pages = this.readPages(path);
      } catch (IOException e) {
         throw new IllegalArgumentException("Unable to load font: " + path);
      }

      this.color = color;
      this.nameHash = path.hashCode();
      this.alphaLevels = ImageUtil.gradientColors(color, this.getAlphaDepth());
      WeakReference reference = new WeakReference(this);
      fontCache.put(path, reference);
   }

   private BitmapFont(BitmapFont source, int color) {
      this.ascent = source.ascent;
      this.spacing = source.spacing;
      this.spaceWidth = source.spaceWidth;
      this.descent = source.descent;
      this.nameHash = source.nameHash;
      this.color = color;
      this.pixelFormat = source.pixelFormat;
      this.alphaLevels = ImageUtil.gradientColors(color, this.getAlphaDepth());
      // Each copied page starts with empty bitmaps, so glyphs are decoded again in this font's
      // color.
      this.pages = new GlyphPage[source.pages.length];

      for(int i = 0; i < this.pages.length; ++i) {
         this.pages[i] = GlyphPage.copy(source.pages[i]);
      }

   }

   private int getAlphaDepth() {
      // Format 0 gets two levels, format 1 eight (one for each three-bit level), any other format
      // none.
      return this.pixelFormat == 0?2:(this.pixelFormat == 1?8:0);
   }

   private GlyphPage[] readPages(String path) throws IOException {
      GlyphPage[] result = null;
      DataInputStream stream = null;

      try {
         // Layout: a UTF string that is discarded, five shorts (descent, ascent, space width,
         // spacing, pixel format), an int page count, twelve bytes per page that are skipped, then
         // each page's glyph records.
         stream = new DataInputStream(path.getClass().getResourceAsStream(path));
         stream.readUTF();
         this.descent = stream.readShort();
         this.ascent = stream.readShort();
         this.spaceWidth = stream.readShort();
         this.spacing = stream.readShort();
         this.pixelFormat = stream.readShort();
         int pageCount = stream.readInt();
         stream.skipBytes(pageCount * 12);
         GlyphPage[] loadedPages = new GlyphPage[pageCount];

         for(int pageIndex = 0; pageIndex < loadedPages.length; ++pageIndex) {
            GlyphPage page = new GlyphPage((byte)0);
            loadedPages[pageIndex] = page;
            // drawChar and charAdvance index these arrays by ch - firstChar, so a page's glyph
            // count must cover its whole character range.
            int glyphCount = stream.readInt();
            page.firstChar = stream.readChar();
            page.lastChar = stream.readChar();
            page.offsetY = new byte[glyphCount];
            page.widths = new byte[glyphCount];
            page.heights = new byte[glyphCount];
            page.glyphBitmaps = new int[glyphCount][];
            page.runData = new int[glyphCount][];

            for(int glyphIndex = 0; glyphIndex < glyphCount; ++glyphIndex) {
               page.offsetY[glyphIndex] = stream.readByte();
               page.widths[glyphIndex] = stream.readByte();
               page.heights[glyphIndex] = stream.readByte();
               // readByte is signed, so a count of 200 arrives as -56 and is turned back into 200.
               int wordCount = stream.readByte();
               wordCount = wordCount < 0?wordCount + 256:wordCount;
               int[] words = new int[wordCount];

               for(int wordIndex = 0; wordIndex < words.length; ++wordIndex) {
                  words[wordIndex] = stream.readInt();
               }

               page.runData[glyphIndex] = words;
            }
         }

         result = loadedPages;
      } catch (IOException e) {
         throw e;
      } finally {
         try {
            if (stream != null) {
               stream.close();
            }
         } catch (Exception e) {
            ;
         }

      }

      return result;
   }

   /**
    * Returns the advance in pixels: spaceWidth for a space without drawing anything, 0 for a
    * character with no page or a non-positive width, otherwise the glyph width.
    */
   public final int drawChar(Graphics graphics, char ch, int x, int y) {
      if (ch == 32) {
         return this.spaceWidth;
      } else {
         GlyphPage page = this.findPage(ch);
         if (page == null) {
            return 0;
         } else {
            int glyphIndex = ch - page.firstChar;
            byte glyphWidth = page.widths[glyphIndex];
            byte glyphHeight = page.heights[glyphIndex];
            int[] pixels;
            if (page.glyphBitmaps[glyphIndex] == null) {
               if (glyphWidth <= 0) {
                  return 0;
               }

               int wordIndex = 0;
               int[] words = page.runData[glyphIndex];
               int pixelCount;
               pixels = new int[pixelCount = glyphWidth * glyphHeight];
               int bits = 0;
               // bitMask starts negative so the first bit read loads a word; it is reset to 1 and
               // shifted once per bit consumed, turning negative again after 32 bits, which loads
               // the next word. The bit used is always the sign bit of bits, so each word is read
               // from its highest bit down.
               int bitMask = Integer.MIN_VALUE;
               int nextBits;
               int nextMask;
               int pixelIndex;
               if (this.pixelFormat == 0) {
                  // one bit per pixel: set bit means transparent
                  for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
                     if (bitMask < 0) {
                        bits = words[wordIndex];
                        ++wordIndex;
                        bitMask = 1;
                     } else {
                        bitMask <<= 1;
                     }

                     if (bits < 0) {
                        pixels[pixelIndex] = 0;
                     } else {
                        pixels[pixelIndex] = this.color;
                     }

                     bits <<= 1;
                  }
               } else {
                  // three bits per pixel select an alpha level; after level 7 a single clear bit repeats it
                  int level = 0;

                  for(pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
                     if (bitMask < 0) {
                        bits = words[wordIndex];
                        ++wordIndex;
                        bitMask = 1;
                     } else {
                        bits <<= 1;
                        bitMask <<= 1;
                     }

                     // level holds the previous pixel's value and starts at 0, so the first pixel
                     // always reads three bits. Example: the bits 111 0 1 010 give levels 7, 7, 2:
                     // the first three bits give 7, the 0 repeats it, and the 1 is consumed before
                     // the bits 010.
                     if (level == 7) {
                        if (bits >= 0) {
                           pixels[pixelIndex] = this.alphaLevels[7];
                           continue;
                        }

                        if (bitMask < 0) {
                           bits = words[wordIndex];
                           ++wordIndex;
                           bitMask = 1;
                        } else {
                           bits <<= 1;
                           bitMask <<= 1;
                        }
                     }

                     // The three bits are weighted 4, 2 and 1; each step loads the next word when
                     // the mask has wrapped, so one level can straddle two words.
                     if (bits < 0) {
                        level = 4;
                     } else {
                        level = 0;
                     }

                     if (bitMask < 0) {
                        nextBits = words[wordIndex];
                        ++wordIndex;
                        nextMask = 1;
                     } else {
                        nextBits = bits << 1;
                        nextMask = bitMask << 1;
                     }

                     if (nextBits < 0) {
                        level |= 2;
                     }

                     if (nextMask < 0) {
                        bits = words[wordIndex];
                        ++wordIndex;
                        bitMask = 1;
                     } else {
                        bits = nextBits << 1;
                        bitMask = nextMask << 1;
                     }

                     if (bits < 0) {
                        level |= 1;
                     }

                     pixels[pixelIndex] = this.alphaLevels[level];
                  }
               }

               // Kept in the page so later draws of this glyph skip decoding.
               page.glyphBitmaps[glyphIndex] = pixels;
               GlyphCache.store(glyphCache, page.glyphBitmaps, glyphIndex);
            } else {
               pixels = page.glyphBitmaps[glyphIndex];
            }

            // drawn as an image: MicroEmulator's drawRGB ignores the translation, the clip and the alpha
            graphics.drawImage(Image.createRGBImage(pixels, glyphWidth, glyphHeight, true), x, y + page.offsetY[glyphIndex], Graphics.TOP | Graphics.LEFT);
            return glyphWidth;
         }
      }
   }

   /**
    * Returns the page whose range holds ch, or null. It moves forward while ch is above a page and
    * back while it is below; once it has moved back, a char above a page lies in a gap. Example
    * with pages A-Z and a-z and lastPage 0: 'b' moves to page 1; then '[' moves back to page 0, is
    * above 'Z' and gives null. Running off either end raises an index exception, which also gives
    * null.
    */
   private GlyphPage findPage(char ch) {
      boolean movedBack = false;
      int index = this.lastPage;

      try {
         // search from the last used page; an index out of range ends the search
         while(true) {
            if (ch <= this.pages[index].lastChar) {
               if (ch >= this.pages[index].firstChar) {
                  break;
               }

               --index;
               movedBack = true;
            } else {
               if (movedBack) {
                  return null;
               }

               ++index;
            }
         }
      } catch (Exception e) {
         return null;
      }

      // Remembered so that consecutive characters from one page are found on the first test.
      this.lastPage = index;
      return this.pages[index];
   }

   /**
    * Follows the same space and missing-page rules as drawChar but returns the stored width
    * directly, even for a glyph not yet decoded.
    */
   public final short charAdvance(char ch) {
      if (ch == 32) {
         return this.spaceWidth;
      } else {
         GlyphPage page = this.findPage(ch);
         if (page != null) {
            int glyphIndex = ch - page.firstChar;
            return (short)page.widths[glyphIndex];
         } else {
            return 0;
         }
      }
   }

   public final short getDescent() {
      return this.descent;
   }

   public final short getAscent() {
      return this.ascent;
   }

   public final int getSpacing() {
      return this.spacing;
   }

   /**
    * True only for another BitmapFont whose path hash equals this one's, so color copies of one
    * font match each other.
    */
   public final boolean matches(TextMetrics other) {
      if (other != null && other.getClass().equals(BitmapFont.class)) {
         BitmapFont font = (BitmapFont)other;
         return this.nameHash != font.nameHash?false:true;
      } else {
         return false;
      }
   }
}
