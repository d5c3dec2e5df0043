/*
 * Stand-in for the servers the client talks to, which can't be had: its company's proxy server
 * (POST /TwitterProxy/<action>.do, see ProxyActions), the image proxy
 * (GET /ImageProxy/getImageAdapted.do, see ImageProxy) and the update page
 * (POST /TwitterUpdater/midletUpdate.htm). It also serves the data set's avatars at /avatars/<name>.png.
 * It listens on 127.0.0.1 and works on the small data set in the data directory (see StubData and
 * settings.properties), kept in memory while it runs.
 *
 * Start:  java -cp <classes> stubserver.StubServer [port [dataDir]]
 *   port:    first argument, else -Dstub.port, else 8088 (0 = any free port)
 *   dataDir: second argument, else -Dstub.data, else stubs/data (or data) under the current directory
 *   -Dstub.quiet=true stops the one-line log of each request.
 * In a test:  StubServer s = StubServer.start(port);  ...  s.stop();
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

    public static final int DEFAULT_PORT = 8088;

    private final File dataDir;
    private final Properties settings = new Properties();
    private final HttpServer http;
    private final ExecutorService executor;
    private final ProxyActions actions;
    private final ImageProxy images;
    private final boolean quiet = Boolean.getBoolean("stub.quiet");

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        Reader in = new InputStreamReader(new FileInputStream(new File(dataDir, "settings.properties")), "UTF-8");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        actions = new ProxyActions(this, StubData.load(dataDir, System.currentTimeMillis()));
        images = new ImageProxy(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/TwitterProxy/", new Handler() {
            void serve(HttpExchange ex, Map<String, String> p) throws IOException {
                serveAction(ex, p);
            }
        });
        http.createContext("/ImageProxy/getImageAdapted.do", new Handler() {
            void serve(HttpExchange ex, Map<String, String> p) throws IOException {
                reply(ex, images.adapt(p), "image/png");
            }
        });
        http.createContext("/TwitterUpdater/midletUpdate.htm", new Handler() {
            void serve(HttpExchange ex, Map<String, String> p) throws IOException {
                reply(ex, updateReply(p).getBytes("ISO-8859-1"), "text/xml; charset=ISO-8859-1");
            }
        });
        http.createContext("/avatars/", new Handler() {
            void serve(HttpExchange ex, Map<String, String> p) throws IOException {
                File file = avatarFile(ex.getRequestURI().getPath().substring("/avatars/".length()));
                reply(ex, file == null ? null : readAll(new FileInputStream(file)), "image/png");
            }
        });
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the default data directory. */
    public static StubServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data set in dataDir. */
    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The server's own address, e.g. http://127.0.0.1:8088 (no trailing slash). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public String setting(String key, String def) {
        return settings.getProperty(key, def);
    }

    /** The data directory: -Dstub.data, else stubs/data or data under the current directory. */
    public static File defaultDataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null && prop.length() > 0) {
            return new File(prop);
        }
        File dir = new File("stubs/data");
        return dir.isDirectory() ? dir : new File("data");
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "" + DEFAULT_PORT));
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        final StubServer server = start(port, dir);
        System.out.println("Stand-in server on " + server.getBaseUrl() + " (data " + dir.getAbsolutePath() + ")");
        System.out.println("  proxy base   " + server.getBaseUrl() + "/TwitterProxy/");
        System.out.println("  image proxy  " + server.getBaseUrl() + "/ImageProxy/getImageAdapted.do");
        System.out.println("  update page  " + server.getBaseUrl() + "/TwitterUpdater/midletUpdate.htm");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.stop();
            }
        });
        new CountDownLatch(1).await();
    }

    // ---- handlers ----

    /** Reads the query and form parameters, calls serve, and logs; an unexpected failure is HTTP 500. */
    private abstract class Handler implements HttpHandler {
        abstract void serve(HttpExchange ex, Map<String, String> p) throws IOException;

        public void handle(HttpExchange ex) throws IOException {
            try {
                Map<String, String> p = new HashMap<String, String>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
                serve(ex, p);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, null, null);
            } finally {
                ex.close();
            }
        }
    }

    private void serveAction(HttpExchange ex, Map<String, String> p) throws IOException {
        String path = ex.getRequestURI().getPath();
        String action = path.substring("/TwitterProxy/".length());
        if (action.endsWith(".do")) {
            action = action.substring(0, action.length() - 3);
        }
        try {
            byte[] body = actions.run(action, p);
            reply(ex, body, "application/octet-stream");
        } catch (ProxyActions.ApiError e) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(e.code);
            out.writeUTF(e.getMessage());
            out.flush();
            ex.getResponseHeaders().set("oterror", "1");
            reply(ex, 200, bytes.toByteArray(), "application/octet-stream");
            log(ex, "oterror " + e.code + " " + e.getMessage());
        }
    }

    /** The update page's XML: no_update, yes_update (with blocking flag, message and url) or message. */
    String updateReply(Map<String, String> p) {
        String version = p.containsKey("version") ? p.get("version") : "0";
        StringBuilder xml = new StringBuilder("<updater_response>");
        boolean update = compareVersions(version, setting("update.latest", "0")) < 0;
        String notice = setting("update.notice", "");
        if (update) {
            element(xml, "result", "yes_update");
            element(xml, "blocking", "" + "true".equalsIgnoreCase(setting("update.blocking", "false").trim()));
            element(xml, "message", setting("update.message", ""));
            element(xml, "messageType", setting("update.messageType", "info"));
            element(xml, "url", setting("update.url", "").replace("{base}", getBaseUrl()));
        } else if (notice.length() > 0) {
            element(xml, "result", "message");
            element(xml, "blocking", "" + "true".equalsIgnoreCase(setting("update.noticeBlocking", "false").trim()));
            element(xml, "message", notice);
            element(xml, "messageType", setting("update.messageType", "info"));
        } else {
            element(xml, "result", "no_update");
        }
        String mp = setting("update.mpControl", "");
        if (mp.length() > 0) {
            element(xml, "mpControl", mp);
        }
        return xml.append("</updater_response>").toString();
    }

    private static void element(StringBuilder xml, String name, String val) {
        String v = val.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append(" val=\"").append(v).append("\"></").append(name).append('>');
    }

    /** Compares dotted versions by their numbers ("2.9" < "2.12"); a part that is not a number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? toNumber(x[i]) : 0;
            long v = i < y.length ? toNumber(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The avatar file for a name like "alice.png", or null if there is none. */
    File avatarFile(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+\\.png") || name.startsWith(".")) {
            return null;
        }
        File file = new File(new File(dataDir, "avatars"), name);
        return file.isFile() ? file : null;
    }

    // ---- HTTP helpers ----

    /** HTTP 200 with body, or 404 when body is null. */
    private void reply(HttpExchange ex, byte[] body, String type) throws IOException {
        reply(ex, body == null ? 404 : 200, body, type);
    }

    private void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        if (type != null && body != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        byte[] bytes = body == null ? new byte[0] : body;
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
        log(ex, "" + status + " " + bytes.length + " bytes");
    }

    private void log(HttpExchange ex, String what) {
        if (!quiet) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + what);
        }
    }

    /** Adds the name=value pairs of a urlencoded form (both + and %20 are a space). */
    static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
