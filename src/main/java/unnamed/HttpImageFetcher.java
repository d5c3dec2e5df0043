/*
 * Downloads one image for a RemoteImageModel and scales it into a Sprite, and separately breaks
 * text into lines for a widget. loadImage passes this object to HttpClient.get as its handler with
 * the model's URL and timeout, then reads the image field that fetch fills: fetch stores the
 * response code and decodes the stream only on HTTP 200. A null return from loadImage therefore
 * means no image was decoded, and getResponseCode tells the caller why. reset closes a client that
 * is still held, without blocking; fetch clears client once the response has been read. breakLines
 * is static and shares no state with the loading path.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Downloads remote images
 */
public class HttpImageFetcher implements Widget {

    private HttpClient client;

    private RemoteImageModel model;
    
    /**
     * Time limit handed to HttpClient.get; it is 30000 ms unless the public constructor overrides
     * it.
     */
    private long timeoutMillis;

    private int responseCode;
    
    private Image image;

    public HttpImageFetcher(RemoteImageModel model, long timeoutMillis) {
        this(model);
        this.timeoutMillis = timeoutMillis;
    }    

    private HttpImageFetcher(RemoteImageModel model) {
        timeoutMillis = 30000L;
        this.model = model;
    }

    public final Widget loadImage() throws Exception {
        client = new HttpClient((byte) 0);
        client.get(null, model.getUrl(), null, null, null, null, this, timeoutMillis);

        if (image == null) {
            return null; // not HTTP 200: LoadAttemptTask reads the code from getResponseCode
        }
        // Scaling uses the model's target width and height and its proportional, rotate and fill
        // flags; the scaled image replaces the decoded one.
        image = ImageScaler.scaleImage(image, model.getWidth(), model.getHeight(), model.isProportional(), model.isRotatable(), model.isFill());
        return new Sprite(image);
    }

    public final int getResponseCode() {
        return responseCode;
    }

    /**
     * Cancel hook: closes a pending client without blocking and drops it, so a second call does
     * nothing.
     */
    public final void reset() {
        if (client != null) {
            client.closeInBackground();
            client = null;
        }
    }

    public final void fetch(HttpConnection connection, InputStream in) throws IOException {
        // The code is stored for every response, so getResponseCode can report a failure such as
        // 404 even though no image is decoded.
        responseCode = connection.getResponseCode();
        if (responseCode == HttpConnection.HTTP_OK) {
            image = Image.createImage(in);
        }
        // Dropping the client here means a later reset has no connection left to close.
        client = null;
    }

    public HttpImageFetcher() {}

    /**
     * Splits the text into lines that fit the widget's size and returns the line end offsets.
     */
    public static IntArrayHolder breakLines(TextLayout text, Widget widget, TextMetrics font) {
        ObjectList widgets;
        (widgets = new ObjectList(1)).add(widget);
        Enumeration enumeration = widgets.elements();
        TextLayout source = text;
        IntArrayHolder layout = new IntArrayHolder();
        ObjectList placed = new ObjectList();
        int wordOffset = 0;
        char[] chars = source.getChars();
        // positions where a line may be broken
        IntList breakPoints = new IntList(30);
        for (int index = 0; index < chars.length; index++) {
            // A character is a break point when its type has bit 0x4 or 0x8 set.
            if ((source.charTypeAt(index) & 0xc) > 0) {
                breakPoints.add(index);
            }
        }
        // The text length acts as a final break point, so the last segment is measured like the
        // others.
        breakPoints.add(chars.length);
        int lineEnd = 0;
        IntList lineEnds = new IntList();
        IntList lineCounts = new IntList();
        int segmentStart = 0;
        int breakIndex = 0;
        int unusedStart = 0;
        int unusedEnd = 0;
        while (enumeration.hasMoreElements()) {
            Widget child = (Widget) enumeration.nextElement();
            placed.add(child);
            int filled = 0;
            int height = child.getHeight();
            int width = child.getWidth();
            int linesBefore = lineEnds.getSize();
            int lineCapacity;
            if (height >= font.getAscent()) {
                // The first line needs one ascent and each further line another; for height 30 and
                // ascent 10 that is 1 + 20 / 10 = 3 lines, and a height below the ascent gives 0.
                lineCapacity = 1 + (height - font.getAscent()) / font.getAscent();
            } else {
                lineCapacity = 0;
            }
            // lineLimit is an absolute size of lineEnds, because lines already recorded are
            // counted in linesBefore.
            int lineLimit = lineCapacity + linesBefore;
            int lineWidth = 0;
            if (lineCapacity > 0) {
                segmentLoop: for (; breakIndex < breakPoints.getSize(); breakIndex++) {
                    int segmentEnd = breakPoints.get(breakIndex);
                    // wordOffset skips the characters of this segment that a character split has
                    // already placed.
                    int position = segmentStart + wordOffset;
                    int segmentWidth;
                    // Three cases follow: the segment is wider than a whole line, it fits a line
                    // but not the rest of this one, or it fits after the current content.
                    if ((segmentWidth = font.rangeWidth(source, position, segmentEnd)) > width) {
                        // the segment is wider than a line: split it character by character
                        splitLoop: while (true) {
                            int splitStart = position;
                            TextLayout.defaultCharType();
                            lineWidth += font.charAdvance(chars[position]);
                            // Each character that still fits advances lineEnd; the width grows by
                            // the advance at the previous position plus the next character's
                            // advance until it exceeds the widget width.
                            for (; lineWidth <= width; lineWidth += TextMetrics.advanceAt(source, position - 1, font) + font.charAdvance(chars[position])) {
                                lineEnd++;
                                wordOffset++;
                                if (++position >= segmentEnd) {
                                    wordOffset = 0;
                                    break splitLoop;
                                }
                            }
                            lineEnds.add(lineEnd);
                            // The position check stops when not even one character fits, which
                            // would otherwise emit empty lines without end.
                            if (lineEnds.getSize() < lineLimit && position != splitStart) {
                                lineWidth = 0;
                                continue;
                            }
                            filled = 1;
                            break segmentLoop;
                        }
                    } else if (lineWidth + segmentWidth > width) {
                        lineEnds.add(lineEnd);
                        wordOffset = 0;
                        if (lineEnds.getSize() >= lineLimit) {
                            filled = 1;
                            break;
                        }
                        lineWidth = segmentWidth;
                        lineEnd = segmentEnd;
                    } else {
                        lineEnd = segmentEnd;
                        wordOffset = 0;
                        lineWidth += segmentWidth;
                    }
                    if (segmentEnd < chars.length) {
                        // A character of type 10 at the break forces a line end, and lineEnd then
                        // steps past it.
                        if (source.charTypeAt(segmentEnd) == 10) {
                            lineEnds.add(lineEnd);
                            lineWidth = 0;
                            if (lineEnds.getSize() >= lineLimit) {
                                filled = 1;
                                break;
                            }
                            lineEnd++;
                        } else {
                            int separatorWidth;
                            // A visible separator also counts twice the font spacing; for advance
                            // 4 and spacing 1 that is 4 + 2 = 6.
                            if ((separatorWidth = font.charAdvance(chars[breakPoints.get(breakIndex)])) > 0) {
                                separatorWidth += font.getSpacing() << 1;
                            }
                            // If the separator does not fit, the line ends before it and its width
                            // opens the next line.
                            if (lineWidth + separatorWidth > width) {
                                lineEnds.add(lineEnd);
                                lineWidth = separatorWidth;
                                if (lineEnds.getSize() >= lineLimit) {
                                    filled = 1;
                                    break;
                                }
                                lineEnd++;
                            } else {
                                lineEnd++;
                                lineWidth += separatorWidth;
                            }
                        }
                    }
                    // The next segment begins just after the break character.
                    segmentStart = breakPoints.get(breakIndex) + 1;
                }
            }
            // When the text ran out before the limit, the trailing line end is recorded unless it
            // is already the last one.
            if (filled == 0 && (lineEnds.isEmpty() || lineEnd != lineEnds.last())) {
                lineEnds.add(lineEnd);
            }
            lineCounts.add(lineEnds.getSize() - linesBefore);
            if (filled == 0) {
                break;
            }
        }
        // Only the line end offsets go into the result.
        layout.values = lineEnds.toArray();
        lineCounts.toArray();
        return layout;
    }
}
