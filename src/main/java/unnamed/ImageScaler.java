/*
 * Holds a least-recently-used cache of up to 60 entries, with IndexedList keeping the key order
 * and a Hashtable holding the values. Static helpers scale an image by copying sampled source
 * columns and then sampled rows.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler {

	private IndexedList lru;
	private Hashtable map;
	private int size;
	private int capacity;
	
	public final Object get (Object s) {
		synchronized (map) {
			// A miss leaves the order alone; a hit moves the key to the end, the most recent
			// place.
			if (lru.remove (s) == null) {
				return null;
			}
			lru.addLast (s);
			return map.get (s);
		}
	}

	public final void put (Object s, Object i) {
		synchronized (map) {
			if (lru.remove (s) == null) {
				// Only a new key can evict: when the cache is full the oldest key at the front
				// goes, and size stays at capacity.
				if (size >= capacity) {
					Object removed = lru.removeFirst();
					map.remove (removed);
				} else {
					size++;
				}
			}
			map.put (s, i);
			lru.addLast (s);
		}
	}
	
	public ImageScaler (byte cacheSize) {
		capacity = 60;
		lru = new IndexedList (capacity);
		map = new Hashtable (capacity);		
	}
	
	public ImageScaler() {
	}
	
	public static synchronized Image scaleImage (Image src, int dw, int dh, boolean proportional, boolean rotatable, boolean fill) {
		int sh = src.getHeight();
		int sw = src.getWidth();
		if (dw == -1) {
			dw = sw;
		}
		if (dh == -1) {
			dh = sh;
		}
		if (rotatable) {
			// Here the orientations differ, for example a 200x100 target for a 50x100 source: the
			// image is scaled to 100x200 and then rotated.
			if ((dw > dh && sw < sh) || (dw < dh && sw > sh)) {
				src = scaleImage (src, dh, dw, proportional, false, fill);
				// 5 rotates the result by 90 degrees
				return Image.createImage (src, 0, 0, src.getWidth(), src.getHeight(), 5);
			}
		}
		if (proportional) {
			double hZoom = (double) dh / (double) sh;
			double wZoom = (double) dw / (double) sw;
			double zoom = wZoom;
			// Fill takes the larger zoom so the image covers the target, and fit takes the
			// smaller; a 100x50 source into 60x60 gives 120x60 for fill and 60x30 for fit.
			if (fill) {
				if (hZoom > wZoom) {
					zoom = hZoom;
				}
			} else {
				if (hZoom < wZoom) {
					zoom = hZoom;
				}
			}
			src = scaleBilinear (src, (int) (zoom * (double) sw), (int) (zoom * (double) sh));
		} else {
			src = scaleBilinear (src, dw, dh);
		}
		/* crop src to fit (dw, dh) */
		if (fill) {
			sh = src.getHeight();
			sw = src.getWidth();
			// Crops the centered part; 120x60 into 60x60 gives an x offset of 30. The max and min
			// keep whole any side that is smaller than the target.
			int xOffset = (sw - dw) >> 1;
			int yOffset = (sh - dh) >> 1;
			src = Image.createImage (src, Math.max (0, xOffset), Math.max (0, yOffset), Math.min (sw, dw), Math.min (sh, dh), 0);
		}
		return src;
	}

	private static Image scaleBilinear (Image src, int dw, int dh) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		Image buffer = Image.createImage (dw, sh);
		Graphics wGraphics = buffer.getGraphics();
		// Steps in 16.16 fixed point, starting half a step in; 100 columns into 50 samples source
		// columns 1, 3, 5 and so on. Sizes must stay below 32768 so the shift fits an int, and
		// targets must be positive.
		int xoffset = sw << 16;
		int wFactor = xoffset / dw;
		xoffset = wFactor / 2;
		for (int i = 0; i < dw; ++i) {
			wGraphics.setClip (i, 0, 1, sh);
			wGraphics.drawImage (src, i - (xoffset >> 16), 0, Graphics.LEFT | Graphics.TOP);
			xoffset += wFactor;
		}
		Image d = Image.createImage (dw, dh);
		Graphics hGraphics = d.getGraphics();
		int yoffset = sh << 16;
		int hFactor = yoffset / dh;
		yoffset = hFactor / 2;
		for (int i = 0; i < dh; ++i) {
			hGraphics.setClip (0, i, dw, 1);
			hGraphics.drawImage (buffer, 0, i - (yoffset >> 16), Graphics.LEFT | Graphics.TOP);
			yoffset += hFactor;
		}
		return d;
	}
	
}
