/*
 * Builds Widgets and Images from PNG resources named by a subclass's list. init must run before
 * any call that loads images or uses the cache, since it sets up the name list, image references
 * and widget cache. Images are held per index through weak references and reloaded once collected.
 * Stretched sprites and nine-patches are kept in a Hashtable of weak references, keyed by a type
 * prefix, an id or image hash, and the size. A resource that cannot be read yields a 1 by 1 blank
 * image.
 */
package unnamed;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public abstract class GraphicsFactory {
   private static Image blankImage = Image.createRGBImage(new int[]{-16777216}, 1, 1, true);
   public static final Widget emptyImage = createBlock(0, 0);
   private static String[] imageNames;
   private static int imageOffset;
   private static WeakReference[] imageRefs;
   private static Hashtable cache;
   /**
    * Size above which putCached prunes the cache; it is reset after each pruning.
    */
   private static int cacheLimit = 15;

   public static synchronized void init(GraphicsFactory factory) {
      imageNames = factory.getImageNames();
      // Image ids are shifted by this offset: id -79 reads imageNames[0], id 0 reads
      // imageNames[79].
      imageOffset = 79;
      imageRefs = new WeakReference[imageNames.length];
      cache = new Hashtable(15);
   }

   protected abstract String[] getImageNames();

   private static Widget getCached(String key) {
      WeakReference reference;
      return (reference = (WeakReference)cache.get(key)) != null?(Widget)reference.get():null;
   }

   private static void putCached(String key, Object value) {
      WeakReference reference = new WeakReference(value);
      cache.put(key, reference);
      // Example: with 16 entries, of which 6 were collected, 10 remain and the limit becomes 15;
      // with none collected it becomes 24.
      if (cache.size() > cacheLimit) {
         // drop entries whose objects were already collected
         Enumeration keys = cache.keys();

         while(keys.hasMoreElements()) {
            Object cachedKey = keys.nextElement();
            if (((WeakReference)cache.get(cachedKey)).get() == null) {
               cache.remove(cachedKey);
            }
         }

         cacheLimit = (int)((double)cache.size() * 1.5D);
      }

   }

   private static Image loadImage(short id) {
      int index = id + imageOffset;
      Image image;
      WeakReference reference;
      // Reloads when no reference was stored yet or its image was collected.
      if ((reference = imageRefs[index]) == null || (image = (Image)reference.get()) == null) {
         String path = "/img/" + imageNames[index] + ".png";

         try {
            image = Image.createImage(path);
            imageRefs[index] = new WeakReference(image);
         } catch (IOException e) {
            // The blank image is not stored, so the next call tries the resource again.
            return blankImage;
         }
      }

      return image;
   }

   public static Widget createFrame(short id, short type, int width, int height) {
      String key;
      // Type -6 gives a cached stretched sprite, -5 an uncached plain sprite and -4 a cached
      // nine-patch; id 0 gives null for each of these.
      switch(type) {
      case -6:
         if (id == 0) {
            return null;
         }

         Sprite sprite;
         if ((sprite = (Sprite)getCached(key = "0_" + id + "_" + width + "_" + height)) != null) {
            return sprite;
         }

         Image image = loadImage(id);
         sprite = new Sprite(SizedBlock.tileImage(image, width, height));
         putCached(key, sprite);
         return sprite;
      case -5:
         return createImageBlock(id);
      case -4:
         return createCachedSprite(id, width, height);
      default:
         throw new IllegalArgumentException("ERROR: no image type supported");
      }
   }

   public static final Widget createBlock(int width, int height) {
      // SizedBlock's constructor takes the height first.
      return new SizedBlock(height, width);
   }

   public static final Widget createColorBlock(int color, int width, int height) {
      return new ColorBlock(color, width, height);
   }

   public static final Widget createFramedTile(int first, int second, short id, int third, int fourth) {
      return new BorderedBox2(fourth, id, third, second, first);
   }

   public static final NinePatch createCachedSprite(short id, int width, int height) {
      if (id == 0) {
         return null;
      } else {
         NinePatch patch;
         String key;
         if ((patch = (NinePatch)getCached(key = "6_" + id + "_" + width + "_" + height)) != null) {
            return patch;
         } else {
            patch = new NinePatch(loadImage(id), width, height);
            putCached(key, patch);
            return patch;
         }
      }
   }

   public static final Box createWrapper(short id) {
      return new Box(loadImage(id));
   }

   public static final Sprite createImageBlock(short id) {
      return id == 0?null:new Sprite(loadImage(id));
   }

   public static final Image getImage(short id) {
      return loadImage(id);
   }

   public static final Image getBlankImage() {
      return blankImage;
   }

   /**
    * Stretches any image to the requested size and caches the sprite like a type -6 frame, under a
    * key built from the image's hashCode.
    */
   public static final Widget createFromImage(Image image, int width, int height) {
      String key;
      Widget cached;
      if ((cached = getCached(key = "8_" + image.hashCode() + "_" + width + "_" + height)) != null) {
         return cached;
      } else {
         Sprite sprite = new Sprite(SizedBlock.tileImage(image, width, height));
         putCached(key, sprite);
         return sprite;
      }
   }
}
