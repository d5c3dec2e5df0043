/*
 * Defines the font operations that text code needs and derives widths from them. stringWidth adds
 * a fixed spacing after each visible character. rangeWidth and fitCount take each character's
 * spacing from advanceAt, which reads the layout's class and type bytes and drops the spacing
 * between certain neighbours. In all three, characters without a positive advance add neither
 * width nor spacing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextMetrics {
   public abstract int drawChar(Graphics graphics, char ch, int x, int y);

   public abstract short charAdvance(char ch);

   public abstract short getDescent();

   public abstract short getAscent();

   public abstract int getSpacing();

   public abstract boolean matches(TextMetrics other);

   /**
    * Example: advances 5, 0 and 6 with spacing 1 give (5 + 1) + (6 + 1) - 1 = 12; the trailing
    * spacing is removed once.
    */
   public final int stringWidth(String text) {
      int width = 0;
      int spacing = this.getSpacing();
      if (text != null) {
         char[] chars = text.toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            short advance;
            if ((advance = this.charAdvance(chars[i])) > 0) {
               width += advance + spacing;
            }
         }

         if (width > 0) {
            width -= spacing;
         }
      }

      return width;
   }

   public final int textWidth(TextLayout layout, int line) {
      return this.rangeWidth(layout, layout.getLineStart(line), layout.getLineEnd(line));
   }

   /**
    * Covers the half-open range from start to end; the spacing added after the last visible
    * character is subtracted, and with no visible character the result is 0.
    */
   public final int rangeWidth(TextLayout layout, int start, int end) {
      if (layout != null && start != end) {
         int width = 0;
         char[] chars = layout.getChars();
         short advance = 0;
         int spacing = 0;

         for(int index = start; index < end; ++index) {
            TextLayout.defaultCharType();
            if ((advance = this.charAdvance(chars[index])) > 0) {
               spacing = advanceAt(layout, index, this);
               width += advance + spacing;
            }
         }

         width -= spacing;
         return width;
      } else {
         return 0;
      }
   }

   /**
    * Returns how many characters from the line start use up maxWidth, counting the one that
    * reaches it. Example: maxWidth 10 and advances 4, 4, 4, each with spacing 1, leave 5 and then
    * 0, so 2 is returned. A line that fits returns its full length.
    */
   public final int fitCount(TextLayout layout, int[] lineEnds, int line, int maxWidth) {
      int end = lineEnds[line];
      int start;
      if (line == 0) {
         start = 0;
      } else {
         start = lineEnds[line - 1];
      }

      char[] chars = layout.getChars();
      short advance = 0;
      int remaining = maxWidth;

      for(int index = start; index < end; ++index) {
         TextLayout.defaultCharType();
         if ((advance = this.charAdvance(chars[index])) > 0) {
            int spacing = advanceAt(layout, index, this);
            if ((remaining -= advance + spacing) <= 0) {
               return index - start + 1;
            }
         }
      }

      return end - start;
   }

   /**
    * Class -64 gets no spacing and class -96 gets the font spacing. A weak character of class 96,
    * 32 or -128 gets none when the next character past any weak class -64 ones has class 96, 64 or
    * -128. A strong one checks the previous character past strong class -64 ones the same way.
    * Every other case gets the font spacing.
    */
   public static final int advanceAt(TextLayout layout, int index, TextMetrics metrics) {
      int previous;
      int next;
      int charClass;
      byte[] classes = layout.getCharClasses();
      byte[] types = layout.getCharTypes();
      if ((charClass = classes[index]) == -64) {
         return 0;
      } else if (charClass == -96) {
         return metrics.getSpacing();
      } else {
         if (CharTable.isWeak(types[index])) {
            if (charClass == 96 || charClass == 32 || charClass == -128) {
               for(next = index + 1; next < classes.length && CharTable.isWeak(types[next]) && classes[next] == -64; ++next) {
                  ;
               }

               if (next < classes.length && (classes[next] == 96 || classes[next] == 64 || classes[next] == -128) && CharTable.isWeak(types[index])) {
                  return 0;
               }
            }
         } else if (CharTable.isStrong(types[index]) && (charClass == 96 || charClass == 32 || charClass == -128)) {
            for(previous = index - 1; previous >= 0 && CharTable.isStrong(types[previous]) && classes[previous] == -64; --previous) {
               ;
            }

            if (previous >= 0 && (classes[previous] == 96 || classes[previous] == 64 || classes[previous] == -128) && CharTable.isStrong(types[index])) {
               return 0;
            }
         }

         return metrics.getSpacing();
      }
   }
}
