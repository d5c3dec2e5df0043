/*
 * Sends an update query over HTTP and turns the reply into an UpdateResponse. request fills the
 * property table with application, device and locale fields, creates a fresh UpdateResponse and
 * posts through HttpClient with this object as handler; fetch parses the reply stream into that
 * response. After the post, the mpControl field can switch the image proxy. The static getters
 * read device system properties.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public final class UpdateClient implements Widget {
	private String url;
	private HttpClient transport;
	private UpdateResponse response;

	public UpdateClient(String url) {
		if (url == null) {
			throw new IllegalArgumentException("Update url can't be null");
		}
		this.url = url;
	}

	public final UpdateResponse request(Hashtable properties) {
		if (properties == null) {
			properties = new Hashtable(7);
		}
		// The caller's table is filled in place, so it keeps these entries.
		properties.put("application", "mTweet");
		properties.put("version", "2.12");
		properties.put("build", "7294_492_1JLO1H");
		properties.put("agent", HttpClient.userAgent);
		properties.put("brand", "Alcatel");
		properties.put("model", "gem");
		properties.put("platform", "midlet");
		try {
			// Hashtable.put throws on a null value, so a missing locale just leaves language out.
			properties.put("language", System.getProperty("microedition.locale"));
		} catch (Exception _ex) {
		}
		properties.put("applicationLocale", LocalizedStrings.getLanguage().label);
		response = new UpdateResponse();
		transport = new HttpClient((byte) 0);
		// Any failure while posting marks the response 4, which UpdateChecker treats as a failed
		// check; the transport is closed either way.
		try {
			transport.post(url, properties, null, this);
		} catch (Exception ex) {
			response.state = 4;
		} finally {
			transport.close();
			transport = null;
		}

		applyImageProxy(response.mpControl);
		return response;
	}

	/**
	 * Example: "ImgProxy=off;x" turns the proxy off; when both settings appear the later one wins,
	 * and with neither the setting is unchanged.
	 */
	private static void applyImageProxy(String param) {
		String param_splitted[] = UpdateChecker.splitParams(param);
		for (int i = 0; i < param_splitted.length; i++) {
			if (param_splitted[i].equalsIgnoreCase("ImgProxy=on")) {
				ImageProxySettings.setEnabled(true);
			} else if (param_splitted[i].equalsIgnoreCase("ImgProxy=off")) {
				ImageProxySettings.setEnabled(false);
			}
		}
	}

	/**
	 * Returns 1 when the platform accepts the url, 2 when it declines, and 3 when it throws.
	 */
	public static int openUrl(String url) {
		try {
			if (!AppMidlet.openUrl(url)) {
				return 2;
			}
		} catch (Exception _ex) {
			return 3;
		}
		return 1;
	}

	public final void fetch(HttpConnection httpconnection, InputStream inputstream) {
		response.parse(inputstream);
		return;
	}

	public UpdateClient() {
	}

	public static String getPlatform() {
		try {
			return nonEmpty(System.getProperty("microedition.platform"));
		} catch (Exception _ex) {
			return null;
		}
	}

	/**
	 * Maps null and zero-length values to null.
	 */
	private static String nonEmpty(String s) {
		return s == null || s.length() <= 0 ? null : s;
	}

	public static String getImsi() {
		if ("com.alcatel.net.imsi".length() == 0) {
			return null;
		}
		try {
			return nonEmpty(System.getProperty("com.alcatel.net.imsi"));
		} catch (Exception _ex) {
			return null;
		}
	}

	/**
	 * getImei, getMnc and getCmcc skip nonEmpty, so an empty property comes back as an empty
	 * string rather than null.
	 */
	public static String getImei() {
		if ("com.alcatel.net.imei".length() == 0) {
			return null;
		}
		String imei = null;
		try {
			imei = System.getProperty("com.alcatel.net.imei");
		} catch (Exception _ex) {
		}
		return imei;
	}

	public static String getMcc() {
		if ("com.alcatel.net.mcc".length() == 0) {
			return null;
		}
		try {
			return nonEmpty(System.getProperty("com.alcatel.net.mcc"));
		} catch (Exception _ex) {
			return null;
		}
	}

	public static String getMnc() {
		if ("com.alcatel.net.mnc".length() == 0) {
			return null;
		}
		try {
			return System.getProperty("com.alcatel.net.mnc");
		} catch (Exception _ex) {
			return null;
		}
	}

	public static String getCmcc() {
		if ("com.alcatel.net.cmcc".length() == 0) {
			return null;
		}
		try {
			return System.getProperty("com.alcatel.net.cmcc");
		} catch (Exception _ex) {
			return null;
		}
	}

	public static String getCmnc() {
		if ("com.alcatel.net.cmnc".length() == 0) {
			return null;
		}
		try {
			return nonEmpty(System.getProperty("com.alcatel.net.cmnc"));
		} catch (Exception _ex) {
			return null;
		}
	}

	public static String getRat() {
		if ("com.alcatel.net.rat".length() == 0) {
			return null;
		}
		try {
			return nonEmpty(System.getProperty("com.alcatel.net.rat"));
		} catch (Exception _ex) {
			return null;
		}
	}
}
