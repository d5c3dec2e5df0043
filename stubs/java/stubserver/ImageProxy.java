/*
 * Part of the stand-in for the image proxy that the client talks to, which can't be had.
 * ImageProxy answers GET <base>/ImageProxy/getImageAdapted.do?url=..&w=..&h=..&format=..&quality=..&mode=..:
 * it loads the image at url (the server's own /avatars/ images straight from the data directory,
 * any other http(s) URL over the network), scales it to fit w x h (keeping the aspect ratio when
 * bit 1 of mode is set, else to exactly w x h; a size of 0 or below keeps the source size) and
 * returns it as PNG. format and quality are ignored. An unknown or failing URL gives null (404).
 */
package stubserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

final class ImageProxy {

    private final StubServer server;

    ImageProxy(StubServer server) {
        this.server = server;
    }

    /** The PNG bytes of the adapted image, or null when the source can't be had. */
    byte[] adapt(Map<String, String> p) throws IOException {
        String url = p.get("url");
        BufferedImage src = url == null ? null : load(url);
        if (src == null) {
            return null;
        }
        int w = intParam(p, "w");
        int h = intParam(p, "h");
        int mode = intParam(p, "mode");
        int sw = src.getWidth();
        int sh = src.getHeight();
        int tw;
        int th;
        if ((mode & 1) != 0 && (w > 0 || h > 0)) {
            double scale = Math.min(w > 0 ? (double) w / sw : Double.MAX_VALUE, h > 0 ? (double) h / sh : Double.MAX_VALUE);
            tw = (int) Math.max(1, Math.round(sw * scale));
            th = (int) Math.max(1, Math.round(sh * scale));
        } else {
            tw = w > 0 ? w : sw;
            th = h > 0 ? h : sh;
        }
        tw = Math.min(tw, 2048);
        th = Math.min(th, 2048);
        BufferedImage out = new BufferedImage(tw, th, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(src, 0, 0, tw, th, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return bytes.toByteArray();
    }

    /** The image at url, or null. */
    private BufferedImage load(String url) {
        try {
            String own = server.getBaseUrl() + "/avatars/";
            if (url.startsWith(own)) {
                File file = server.avatarFile(url.substring(own.length()));
                return file == null ? null : ImageIO.read(file);
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return null;
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            try {
                if (con.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = con.getInputStream();
                try {
                    return ImageIO.read(in);
                } finally {
                    in.close();
                }
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int intParam(Map<String, String> p, String name) {
        try {
            return p.containsKey(name) ? Integer.parseInt(p.get(name).trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
