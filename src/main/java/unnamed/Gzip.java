/*
 * Inflates a whole gzip-compressed reply body held in memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class Gzip {

	public static byte[] decompress(byte[] data) throws IOException {
		// CLDC has no java.util.zip; the host runs the MIDlet on a JVM, so its GZIPInputStream is used.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length << 2);
		byte[] chunk = new byte[1024];
		int read;
		try {
			while ((read = in.read(chunk)) >= 0) {
				out.write(chunk, 0, read);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
