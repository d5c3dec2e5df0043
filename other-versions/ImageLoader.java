package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Loads one remote image and scales it to the model's size; the constructor with a timeout sets
 * it, otherwise 30000 ms is used.
 */
public final class ImageLoader implements Drawable {
	
	private Image image;
	
	private RemoteImageModel model;
    private ConnectionWorker worker;
	private long timeoutMillis;
	private int responseCode;
	
	public ImageLoader(final RemoteImageModel model, final long timeoutMillis) {
		this(model);
		this.timeoutMillis = timeoutMillis;
	}

	private ImageLoader(final RemoteImageModel model) {
		timeoutMillis = 30000;
		this.model = model;
	}

	public ImageLoader() {
	}

	public final Drawable load() {
		worker = new ConnectionWorker((byte) 0);
		// The worker calls handleResponse on this object, which sets image and responseCode before
		// load continues.
		worker.load(null, model.getUrl(), null, null, null, null, this, timeoutMillis);
		// Only a 200 response sets image; any other gives null, and LoadTask reads the code.
		if (responseCode != HttpConnection.HTTP_OK) {
			return null;
		}
		image = ImageCache.scale(image,
				model.getWidth(),
				model.getHeight(),
				model.isProportional(),
				model.isRotatable(),
				model.isFill());
		
		return new BitmapImage(image);
	}

	public final int getResponseCode() {
		return responseCode;
	}
	
	public final void cancel() {
		if (worker != null) {
			worker.cancel();
			worker = null;
		}
	}
	
	/**
	 * Only a 200 response yields an image; any other code is kept for getResponseCode and the
	 * image is left untouched.
	 */
	public final void handleResponse(final HttpConnection connection, final InputStream stream) throws IOException {
		responseCode = connection.getResponseCode();
		if (responseCode == HttpConnection.HTTP_OK) {
			image = Image.createImage(stream);
		}
		// Dropping the worker here makes a later cancel a no-op once the response has been
		// handled.
		worker = null;
	}
	
	/**
	 * Lays out text beside one drawable: lines are wrapped to the drawable's width for as many
	 * text steps as its height covers.
	 */
	public static LineBreakResult breakLines(
			final TextBuffer text, final Drawable source, final TextMetrics metrics) {
		
		/* Wrap the single source object into an enumerable list */
		ImageList sourceList = new ImageList(1);
		sourceList.add(source);
		final Enumeration uiEnumerator = sourceList.elements();
		
		TextBuffer textCopy = text;
		LineBreakResult result = new LineBreakResult();
		ImageList line = new ImageList();
		int breakOffset = 0;
		
		final char[] chars = textCopy.getChars();
		
		/* Search for potential line breaks in the text buffer */
		final IntList breakPoints = new IntList(30);
		for (int i = 0; i < chars.length; i++) {
			final int flags = textCopy.flagsAt(i);
			
			// Characters whose flags have bit 4 or bit 8 set are candidate break points.
			if ((flags & 0xc) > 0) {
				breakPoints.add(i);
			}
		}
		
		/* Mark the end of the paragraph as well */
		breakPoints.add(chars.length);
		
		/* Trackers (indexes in the text buffer) */
		int lineStart = 0;
		final IntList lineEnds = new IntList();
		/* Number of lines used by each object */
		final IntList objectRanges = new IntList();
		/* Start of the text that is not yet placed */
		int wrapAt = 0;
		int breakPoint = 0;
		
		/* Bookkeeping */
		int width = 0;
		
		int objectHeight = 0;
		int objectWidth = 0;

		while (uiEnumerator.hasMoreElements()) {
			Drawable ui = (Drawable) uiEnumerator.nextElement();
			line.add(ui);
			boolean noMoreData = false;
			
			objectHeight = ui.getHeight();
			objectWidth = ui.getWidth();
			
			final int lineBreaksBefore = lineEnds.size();
			// Number of text lines beside the object; with step 10, a height of 25 gives 1 + (15 /
			// 10) = 2, and a height under one step gives 0.
			final int aboveObjectLines = objectHeight >= metrics.getStep()
					? 1 + ((objectHeight - metrics.getStep()) / metrics.getStep())
					: 0;
			final int breaksLeft = aboveObjectLines + lineBreaksBefore;
			width = 0;
			
			/* Only wrap lines at all if the object spans at least one line */
			if (aboveObjectLines > 0) {
				/* put as many words as possible within the line */
				LineBuilder: for ( ; breakPoint < breakPoints.size(); breakPoint++) {
					final int nextBreak = breakPoints.get(breakPoint);
					// breakOffset carries how far a partly wrapped word has already advanced past
					// wrapAt.
					int position = wrapAt + breakOffset;
		
					final int rangeWidth =
						metrics.rangeWidth(textCopy, position, nextBreak);
					// A single range wider than the object is split character by character instead
					// of at break points.
					if (rangeWidth > objectWidth) {
						/* Word wrapping: the range alone is wider than the object */
						BreakPair: while (true) {
							final int start = position;
							TextBuffer.mark();
							// Each further character adds the pair width to its predecessor plus
							// its own width, so kerning is counted.
							width += metrics.charWidth(chars[position]);

							/* Sum up characters while they fit into the line */
							for ( ; width <= objectWidth;
									width += TextMetrics.pairWidth(textCopy, position - 1, metrics)
											+ metrics.charWidth(chars[position])) {
								lineStart++;
								breakOffset++;
								// Once the whole range is placed, breakOffset is reset because the
								// next range starts at a fresh break point.
								if (++position >= nextBreak) {
									breakOffset = 0;
									break BreakPair;
								}
							}
							lineEnds.add(lineStart);
							
							/* Stop when the object's lines are used up or not even one
							 * character fits, otherwise the loop would never end. */
							if (lineEnds.size() < breaksLeft && position != start) {
								width = 0;
								continue;
							}
							noMoreData = true;
							break LineBuilder;
						}
					}
		
					else if (width + rangeWidth > objectWidth) {
						lineEnds.add(lineStart);
						
						breakOffset = 0;
						
						if (lineEnds.size() >= breaksLeft) {
							noMoreData = true;
							break LineBuilder;
						}
						
						width = rangeWidth;
						
						lineStart = nextBreak;
						
					} else {
						
						lineStart = nextBreak;
						
						breakOffset = 0;
						width += rangeWidth;	
					}
		
					/* Handle the character at the break point itself */
					if (nextBreak < chars.length) {
						int tagWidth = 0;
						
						final int tagEndFlags = textCopy.flagsAt(nextBreak);
						// Flag value 10 marks an explicit line feed, which always ends the line.
						if (tagEndFlags == 10) {
							/* Obey an explicit line feed in the paragraph. */
							
							lineEnds.add(lineStart);
							width = 0;
							if (lineEnds.size() >= breaksLeft) {
								noMoreData = true;
								break LineBuilder;
							}
							lineStart++;
							
						} else {
							final char chM = chars[breakPoints.get(breakPoint)];
							tagWidth = metrics.charWidth(chM);
							if (tagWidth > 0) {
								// A visible separator is padded by the margin on both sides;
								// zero-width separators get no margin.
								tagWidth += 2 * metrics.getMargin();
							}
							
							if (width + tagWidth > objectWidth) {
								/* The separator does not fit: output the line and place
								 * the separator on the next line. */
								
								lineEnds.add(lineStart);
								width = tagWidth;
								
								if (lineEnds.size() >= breaksLeft) {
									noMoreData = true;
									break LineBuilder;
								}
								
								lineStart++;
							} else {
								
								/* The separator fits onto this line, just continue
								 * searching for the next word. */
								lineStart++;
								width += tagWidth;
							}
						}
					}
		
					// The next range starts just after the separator, which was accounted for
					// above.
					wrapAt = breakPoints.get(breakPoint) + 1;
				}
			}
				
			if (!noMoreData) {
				/* At the end, if there is any trailing text on the end of the
				 * paragraph, be sure to collect it. */
				if ((lineEnds.isEmpty() || lineStart != lineEnds.last())) {
					lineEnds.add(lineStart);
				}
			}
			// Records how many lines this object used, counted from the line ends present before
			// it.
			objectRanges.add(lineEnds.size() - lineBreaksBefore);
			// The loop only continues while the object's lines ran out; text that fit completely
			// ends the layout.
			if (!noMoreData) {
				break;
			}
		}
		
		result.lineEnds = lineEnds.toArray();
		objectRanges.toArray();
		
		return result;
	}
}
