/*
 * Performs GET and POST requests over a MIDP HttpConnection and passes each response to a Widget's
 * fetch. A request opens the connection, adds caller headers and schedules a timeout task that
 * closes this client from another thread. It then sends fixed headers and any body, reads a
 * successful reply (gzip is decompressed into memory) and hands connection and stream to the
 * listener. Redirects 301, 302 and 307 are followed by a recursive GET carrying a Referer. The
 * connection and streams live in fields shared with close, so an instance serves one request at a
 * time.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class HttpClient {

	private HttpConnection connection;
	private OutputStream outputStream;
	private InputStream inputStream;
	private byte[] responseBody;

	/**
	 * Left true by the byte constructor and cleared by the no-argument one; when true, every
	 * request asks for gzip.
	 */
	private boolean gzipEnabled = true;

	public static final String userAgent;

	/**
	 * Each resource closes in its own try, so one failure does not skip the rest. Nulling the
	 * fields makes repeated calls do nothing.
	 */
	public final void close() {
		try {
			if (this.outputStream != null) {
				this.outputStream.close();
				this.outputStream = null;
			}
		} catch (Exception ignored) {
		}
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
				this.inputStream = null;
			}
		} catch (Exception ignored) {
		}
		try {
			if (this.connection != null) {
				this.connection.close();
				this.connection = null;
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * The timeout tasks call this so that the timer thread does not wait while the connection
	 * closes.
	 */
	public final void closeInBackground() {
		new CloseThread(this).start();
	}

	private static void setRequestProperties(HttpConnection httpConnection, Hashtable properties) throws IOException {
		Enumeration keys = properties.keys();
		String key;
		String value;
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			value = (String) properties.get(key);
			addRequestProperty(key, value, httpConnection);
		}
	}

	/**
	 * Pairs are joined as key=value with '&' only between them, in Hashtable enumeration order, so
	 * {a:1, b:2} may come out as a=1&b=2 or b=2&a=1.
	 */
	private static String encodeParams(Hashtable params) {
		StringBuffer buffer = new StringBuffer();
		Enumeration keys = params.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) params.get(key);
      buffer.append(UrlEncoder.encode(key));
			buffer.append('=');
			buffer.append(UrlEncoder.encode(value));
			if (keys.hasMoreElements())
				buffer.append('&');
		}
		return new String(buffer);
	}

	public final void get(ConnectionDecorator decorator, String url, Hashtable params, Hashtable headers,
                        byte[] body, String contentType, Widget listener, long timeout) throws IOException, ApiException, AppException {
		String fullUrl = url;
		TimerTask timeoutTask;
		if (params != null)
			fullUrl = fullUrl + '?' + encodeParams(params);
		// The timer is scheduled only after the connection is opened and headers are set, so it
		// covers sending and waiting for the reply.
		timeoutTask = new GetTimeoutTask(this);
		try {
			this.connection = ((HttpConnection) Connector.open(fullUrl));
			if (decorator != null)
				this.connection = decorator.wrap(this.connection);
			if (headers != null) {
				setRequestProperties(this.connection, headers);
			}
			// closes the connection if the request takes longer than the timeout
			TaskPool.scheduleOnce(timeoutTask, timeout);
			sendRequest("GET", this.connection, body, contentType);
			int responseCode;
			if (((responseCode = this.connection.getResponseCode()) >= 200) && (responseCode < 300)) {
				readResponse();
				// The listener must read inputStream within fetch, because finally closes it as
				// soon as fetch returns.
				listener.fetch(this.connection, this.inputStream);
			} else if ((responseCode == 301) || (responseCode == 302) || (responseCode == 307)) {
				// The old timer is cancelled before following the redirect, since the nested call
				// schedules its own and the old one would otherwise close the new connection.
				timeoutTask.cancel();
				String location = this.connection.getHeaderField("location");
				if (headers == null)
					headers = new Hashtable();
				// Referer is put into the caller's own headers table, replacing any earlier
				// Referer there.
				headers.put("Referer", url);
				close();
				get(decorator, location, null, headers, body,
						contentType, listener, timeout);
			} else {
				// Every other code, error or not, reaches the listener with a null stream.
				if (responseCode >= 400) {
          listener.fetch(this.connection, null);
				} else {
				  listener.fetch(this.connection, null);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// This also runs after a followed redirect, where close finds the fields already
			// nulled and does nothing more.
			close();
			timeoutTask.cancel();
		}
	}

	/**
	 * Params become a UTF-8 form-encoded body, the timeout is fixed at 60000 ms, and a redirect is
	 * followed as a plain GET with no body or decorator.
	 */
	public final void post(String url, Hashtable params, Hashtable headers, Widget listener) throws IOException, ApiException, AppException {
		byte[] body = null;
		if (params != null)
			body = encodeParams(params).getBytes("UTF-8");
		TimerTask timeoutTask = new PostTimeoutTask(this);
		try {
			this.connection = ((HttpConnection) Connector.open(url));
			if (headers != null) {
				setRequestProperties(this.connection, headers);
			}
			TaskPool.scheduleOnce(timeoutTask, 60000L);
			sendRequest("POST", this.connection, body,
					"application/x-www-form-urlencoded; charset=UTF-8");
			int responseCode;
			if (((responseCode = this.connection.getResponseCode()) >= 100) && (responseCode < 300)) {
				readResponse();
				listener.fetch(this.connection, this.inputStream);
			} else if ((responseCode == 301) || (responseCode == 302) || (responseCode == 307)) {
				timeoutTask.cancel();
				String location = this.connection.getHeaderField("location");
				if (headers == null)
					headers = new Hashtable();
				headers.put("Referer", url);
				close();
				get(null, location, null, headers, null, null, listener,
						60000L);
			} else {
				if (responseCode >= 400) {
          listener.fetch(this.connection, null);
				} else {
          listener.fetch(this.connection, null);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			timeoutTask.cancel();
			close();
		}
	}

	/**
	 * Non-gzip replies keep the raw connection stream. For gzip, the whole body is read, by
	 * Content-Length when known (5000 bytes are read until offset reaches 5000) or in 1024-byte
	 * chunks until end of stream when the length is -1. It is then decompressed and offered as a
	 * ByteArrayInputStream.
	 */
	private void readResponse() throws IOException {
		this.inputStream = ((InputConnection) this.connection).openInputStream();
		// gzip responses are read fully and decompressed into memory
		if ("gzip".equalsIgnoreCase(((ContentConnection) this.connection).getEncoding())) {
			byte[] data;
			if ((data = this.responseBody) == null) {
				int length;
				if ((length = (int) ((ContentConnection) this.connection).getLength()) < 0) {
					byte[] chunk = new byte[1024];
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					int read;
					while ((read = this.inputStream.read(chunk)) >= 0) {
						byteStream.write(chunk, 0, read);
					}
					byteStream.close();
					data = byteStream.toByteArray();
				} else {
					int offset = 0;
					data = new byte[length];
					do {
						int read;
						// A stream that ends before the declared length keeps returning -1, so
						// without this exception the loop would never end.
						if ((read = this.inputStream.read(data, offset, length - offset)) < 0) {
							throw new IOException("reply shorter than its length");
						}
						offset += read;
					} while (offset != length);
				}
				if ("gzip".equalsIgnoreCase(((ContentConnection) this.connection).getEncoding())) {
					data = Gzip.decompress(data);
				}
				this.responseBody = data;
			}
			data = this.responseBody;
			this.inputStream.close();
			this.inputStream = new ByteArrayInputStream(data);
		}
	}

	/**
	 * The new value goes ahead of any existing one: existing "deflate" plus "gzip,inflate" gives
	 * "gzip,inflate,deflate".
	 */
	private static void addRequestProperty(String key,
			String value, HttpConnection httpConnection) throws IOException {
		String existing;
		if ((existing = httpConnection.getRequestProperty(key)) != null) {
			value = value + ","
					+ existing;
		}
		httpConnection.setRequestProperty(key, value);
	}

	private void sendRequest(String method,
			HttpConnection httpConnection, byte[] body,
			String contentType) throws IOException {
		// These three headers overwrite any caller value, while Cache-Control and Accept-Encoding
		// are merged with it.
		httpConnection.setRequestProperty("User-Agent", userAgent);
		httpConnection.setRequestProperty("X-AppId",
				"YOUR_APP_ID");
		httpConnection.setRequestProperty("X-Device", "Alcatel_gem");
		if (gzipEnabled) {
			addRequestProperty("Cache-Control", "no-transform",
					httpConnection);
			addRequestProperty("Accept-Encoding", "gzip,inflate",
					httpConnection);
		}
		httpConnection.setRequestMethod(method);
		try {
			// The output stream is opened and closed even with no body; Content-Type is set only
			// when a body is sent.
			if ((body != null) && (body.length > 0)) {
				httpConnection.setRequestProperty("Content-Type",
						contentType);
				this.outputStream = ((OutputConnection) httpConnection)
						.openOutputStream();
				this.outputStream.write(body);
				this.outputStream.close();
			} else {
				this.outputStream = ((OutputConnection) httpConnection)
						.openOutputStream();
				this.outputStream.close();
			}
		} catch (Exception e) {
			// The exception is rethrown after the output stream is closed.
			try {
				throw e;
			}finally {
				if (this.outputStream != null) {
					this.outputStream.close();
				}
			}
		} 
	}

	/**
	 * The argument is unused; this constructor only keeps gzip on.
	 */
	public HttpClient(byte withCompression) {
	}

	public HttpClient() {
		this.gzipEnabled = false;
	}

	static {
		// An application User-Agent property wins. Otherwise one is built from system properties,
		// with the profile defaulting to MIDP-2.0 and the configuration to CLDC-1.1 when empty.
		String agent;
		if ((agent = AppMidlet.getProperty("User-Agent")) == null) {
			String profiles = System.getProperty("microedition.profiles");
			String configuration = System.getProperty("microedition.configuration");
			if ((profiles == null) || (profiles.length() <= 0))
				profiles = "MIDP-2.0";
			if ((configuration == null) || (configuration.length() <= 0))
				configuration = "CLDC-1.1";
			String platform = System.getProperty("microedition.platform");
      agent = "\"Alcatel\" \"gem\" \"" + platform + "\" Profile/" + profiles
					+ " Configuration/" + configuration + " (MP)";
		}
		userAgent = agent;
	}
}
