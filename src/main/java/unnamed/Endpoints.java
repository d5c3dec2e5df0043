/*
 * Supplies server URLs: the proxy base, the updater page and the license page. getProxyBase works
 * out the proxy base once and caches it in resolvedProxy. The static block sets the image proxy of
 * AdaptedImage when the class loads, before any getter runs.
 */
package unnamed;

public final class Endpoints {
    /**
     * This is the built-in proxy default; if it contains "localhost", the local image proxy is
     * used as well.
     */
    private static String proxyBase = "http://alt-proxy.example/TwitterProxy/";

    /**
     * getProxyBase caches its result here, and the field is null until the first call.
     */
    private static String resolvedProxy = null;

    static {
        try {
            String imgProxy = AppProps.getImageProxyUrl();
            if (imgProxy != null && imgProxy.length() > 0) {
                AdaptedImage.setProxyUrl(imgProxy);
            }
            // This check runs after the descriptor property, so a localhost default overrides a
            // configured image proxy.
            if (proxyBase.indexOf("localhost") >= 0) {
                AdaptedImage.setProxyUrl("http://localhost:8080/ImageProxy/getImageAdapted.do");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * When the updater test property is on, the fixed debug page is returned. Otherwise the
     * configured updater URL is returned, or else the built-in page.
     */
    public static String getUpdaterPage() {
        if (AppProps.isUpdaterTestEnabled()) {
            return "http://debug.example/TwitterUpdater/midletUpdate.htm";
        }
        if (AppProps.isUpdaterTestEnabled()) {
            // cycles through the three test update pages on each call
            if (proxyBase.indexOf("localhost") >= 0) {
                int appPhase = TweetStore.getInstance().nextCounter();
                if (appPhase == 0) {
                    return "http://localhost:8080/MidletUpdater/midletUpdateYesUnblocking.htm";
                } else if (appPhase == 1) {
                    return "http://localhost:8080/MidletUpdater/midletUpdateYesBlocking.htm";
                } else if (appPhase == 2) {
                    return "http://localhost:8080/MidletUpdater/midletUpdateNoUpdate.htm";
                }
            } else {
                int appPhase = TweetStore.getInstance().nextCounter();
                if (appPhase == 0) {
                    return "http://debug.example/MidletUpdater/midletUpdateYesUnblocking.htm";
                } else if (appPhase == 1) {
                    return "http://debug.example/MidletUpdater/midletUpdateYesBlocking.htm";
                } else if (appPhase == 2) {
                    return "http://debug.example/MidletUpdater/midletUpdateNoUpdate.htm";
                }
            }
        }

        // This is read from the descriptor on every call, unlike the cached proxy base.
        String url = AppProps.getUpdaterUrl();
        if (url != null && url.length() > 0) {
            return url;
        }
        return "http://updates.example/TwitterUpdater/midletUpdate.htm";
    }

    /**
     * Returns the first non-empty choice of the descriptor property, proxyBase or the final
     * fallback. The result is cached, so later calls never read the property again.
     */
    public static String getProxyBase() {
        if (resolvedProxy != null) {
            return resolvedProxy;
        }
        String appProp = AppProps.getProxyUrl();
        if (appProp != null && appProp.length() > 0) {
            resolvedProxy = appProp;
        } else if (proxyBase != null) {
            resolvedProxy = proxyBase;
        } else {
            resolvedProxy = "http://proxy.example/TwitterProxy/";
        }
        return resolvedProxy;
    }

    public static String getLicenseUrl() {
        return "http://www.example/app/licences.htm";
    }
}
