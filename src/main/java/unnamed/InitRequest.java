/*
 * Request that posts the client's customization value, two fixed strings, the current language
 * code and the platform name to the getCommand2.do action under the proxy base.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.AppStrings;

public final class InitRequest extends ApiRequest {
    /**
     * Parameters for the request.<br>
     * @param params Table where parameters will be added to as key-value pairs
     */
    protected final void addParams(final Hashtable params) {
        // Every value is read when execute runs, so the language sent is the one in effect at that
        // moment.
        params.put("customization", AppStrings.value);
        params.put("version", "2.12");
        params.put("area", "EUROPE_PT");
        params.put("lang", LocalizedStrings.getLanguage().label);
        params.put("platform", UpdateClient.getPlatform());
    }
    protected final String getUrl() {
        return Endpoints.getProxyBase() + "getCommand2.do";
    }
}
