/*
 * Fetches a remote image through the image proxy, which scales and converts it on the server:
 * GET <proxy url>?url=<urlencoded>&w=<w>&h=<h>&format=<fmt>&quality=<q>&mode=<mode> with the
 * model's values, answered by the image bytes. The reply is read and scaled as a direct fetch's
 * is, by HttpImageFetcher given a model for that request URL at the same size (a new model has
 * mode 9, the mode of every model). setProxyUrl sets the proxy (Endpoints, OT_image_proxy_url).
 */
package unnamed;

final class AdaptedImage extends HttpImageFetcher {

	private static String proxyUrl = "http://alt-proxy.example/ImageProxy/getImageAdapted.do";

	AdaptedImage(RemoteImageModel model, long timeoutMillis) {
		super(new RemoteImageModel(proxyUrl + "?url=" + UrlEncoder.encode(model.getUrl())
				+ "&w=" + model.getWidth() + "&h=" + model.getHeight() + "&format=" + model.getFormat()
				+ "&quality=" + model.getQuality() + "&mode=" + model.getMode(),
				model.getWidth(), model.getHeight()), timeoutMillis);
	}

	static void setProxyUrl(String url) {
		proxyUrl = url;
	}
}
