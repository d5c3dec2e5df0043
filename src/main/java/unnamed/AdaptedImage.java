/*
 * Fetches a remote image through the image proxy, which scales and converts it on the server.
 * The request is a GET of <proxy url>?url=<urlencoded>&w=<w>&h=<h>&format=<fmt>&quality=<q>&mode=<mode>
 * with the model's values, answered by the image bytes. It is sent, read and scaled to the model's
 * size as a direct fetch is, through HttpImageFetcher with a model for that request URL.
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
