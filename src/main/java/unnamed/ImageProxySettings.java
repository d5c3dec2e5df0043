/*
 * Keeps a global image proxy switch, on by default, which is stored as text in persistent support
 * slot 3.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class ImageProxySettings {
	public static boolean enabled;

	static {
		ImageProxySettings.enabled = true;
	}

	public ImageProxySettings() {
		// Only a stored value of false, in any case, turns it off; a null or other value leaves
		// the default.
		final String value = PersistentStore.readSupportString(3);
		if ("false".equalsIgnoreCase(value)) {
			ImageProxySettings.enabled = false;
		}
	}

	public static void setEnabled(final boolean enabled) {
		ImageProxySettings.enabled = enabled;
		try {
			PersistentStore.writeSupportString(String.valueOf(enabled), 3);
		} catch (RecordStoreException ex) {
		}
	}
}
