/*
 * Reads optional settings from the running MIDlet's application descriptor, reaching the MIDlet
 * through AppMidlet.getInstance(). Every getter catches any exception from the lookup. The URL
 * getters turn a missing or empty value into null. The flag getters accept only a case-insensitive
 * "true". Nothing is cached, so each call reads the property again.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class AppProps {

    /**
     * Null means "not configured", and Endpoints.getProxyBase then falls back to its own defaults.
     */
    public static String getProxyUrl() {
        String val;
        try {
            val = ((MIDlet) AppMidlet.getInstance()).getAppProperty("OT_proxy_url");
        } catch (Exception e) {
            return null;
        }
        if (val == null || val.length() == 0) {
            return null;
        }
        return val;
    }

    /**
     * Any value other than "true" in some letter case, such as "yes" or "1", yields false.
     */
    public static boolean isUpdaterTestEnabled() {
        try {
            String val = ((MIDlet) AppMidlet.getInstance()).getAppProperty("OT_enable_updater_test");
            if (val == null || val.length() == 0) {
                return false;
            }
            if (val.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * A failed lookup yields true here, unlike the other flag, while a missing or empty property
     * yields false.
     */
    public static boolean shouldShowDisclaimer() {
        try {
            String val = ((MIDlet) AppMidlet.getInstance()).getAppProperty("OT_show_disclaimer");
            if (val == null || val.length() == 0) {
                return false;
            }
            if (val.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception ex) {
            return true;
        }
        return false;
    }

    public static String getUpdaterUrl() {
        String val;
        try {
            val = ((MIDlet) AppMidlet.getInstance()).getAppProperty("OT_updater_url");
        } catch (Exception e) {
            return null;
        }
        if (val == null || val.length() == 0) {
            return null;
        }
        return val;
    }

    /**
     * Endpoints reads this once, in its static initializer, to configure AdaptedImage.
     */
    public static String getImageProxyUrl() {
        String val;
        try {
            val = ((MIDlet) AppMidlet.getInstance()).getAppProperty("OT_image_proxy_url");
        } catch (Exception e) {
            return null;
        }
        if (val == null || val.length() == 0) {
            return null;
        }
        return val;
    }
}
