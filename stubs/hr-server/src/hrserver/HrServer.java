// Stand-in for the HR server (SSO :82 and portal :80) and the weather service, for local runs and tests; not the real server.
//
// One port serves all three: the SSO paths (auth/*, api/leave*, api/overtime*, api/*profile*, api/change_password),
// the portal paths (api/get_*, api/post_news_rating, api/new_comment), OpenWeatherMap's data/2.5/weather and the
// images under img/. The contract is the app's own parsers. State lives in memory, seeded from data.json.
package hrserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class HrServer {

    /** Paths that take a trailing id: "api/leave/approve/42" routes to "api/leave/approve" with id "42". */
    private static final String[] ID_ROUTES = {
            "api/leave_request/cancel", "api/leave/approve", "api/leave/reject",
            "api/overtime/approve", "api/overtime/reject", "api/overtime_request/unclaim",
            "api/overtime_request/add_comment", "api/overtime_request/view"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataFile;
    private final File imgDir;
    private final Object lock = new Object();
    private Store store; // guarded by lock

    private HrServer(HttpServer http, ExecutorService pool, File dataFile) {
        this.http = http;
        this.pool = pool;
        this.dataFile = dataFile;
        this.imgDir = new File(dataFile.getParentFile(), "img");
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port), seeded from data.json. */
    public static HrServer start(int port) {
        String prop = System.getProperty("hr.data");
        File data = new File(prop != null && !prop.isEmpty() ? prop : "stubs/hr-server/data.json").getAbsoluteFile();
        Store seed = load(data); // before binding, so a bad data.json leaves no port taken
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
                private int n;
                public synchronized Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "hr-server-" + (++n));
                    t.setDaemon(true);
                    return t;
                }
            });
            final HrServer server = new HrServer(http, pool, data);
            server.store = seed;
            http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    server.handle(ex);
                }
            });
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the HR stand-in on port " + port + ": " + e, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads data.json, dropping every change, session, read flag and uploaded picture. */
    public void reset() {
        Store fresh = load(dataFile);
        synchronized (lock) {
            store = fresh;
        }
    }

    private static Store load(File dataFile) {
        try {
            return new Store(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load seed data from " + dataFile + ": " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        HrServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("HR stand-in running at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target, since java.net.URI reads "//api/x" as host "api". "//api//x/" routes like "api/x".
            String target = ex.getRequestURI().toString().replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", "");
            int q = target.indexOf('?'), hash = target.indexOf('#');
            String rawQuery = q < 0 ? null : target.substring(q + 1, hash > q ? hash : target.length());
            String rawPath = target.substring(0, q >= 0 ? q : hash >= 0 ? hash : target.length());
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8")
                    .replaceAll("/+", "/").replaceAll("^/|/$", "");
            if (path.startsWith("img/")) {
                serveImage(ex, path.substring(4));
                return;
            }
            Map<String, String> params = params(ex, rawQuery);
            String route = path, id = "";
            for (String r : ID_ROUTES) {
                if (path.startsWith(r + "/")) {
                    route = r;
                    id = path.substring(r.length() + 1);
                }
            }
            if (id.isEmpty() && params.containsKey("id")) id = params.get("id").trim();
            Reply reply;
            synchronized (lock) {
                Call c = new Call(store, params, id, baseUrl());
                reply = Sso.handle(route, c);
                if (reply == null) reply = Portal.handle(route, c);
            }
            if (reply == null) {
                reply = new Reply(404, Json.obj("status", "false", "msg", "Unknown endpoint: /" + path, "data", JSONObject.NULL));
            }
            send(ex, reply.code, "application/json; charset=utf-8", reply.body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject err = Json.obj("status", "false", "msg", "Internal error: " + e, "data", JSONObject.NULL);
            send(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (lock) {
            bytes = store.uploads.get(name);
        }
        if (bytes == null && name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".")) {
            File f = new File(imgDir, name);
            if (f.isFile()) bytes = Files.readAllBytes(f.toPath());
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("No image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        send(ex, 200, lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png", bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query string plus a form-urlencoded body (for any method); body values win. */
    private static Map<String, String> params(HttpExchange ex, String rawQuery) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        decodeForm(rawQuery, p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        if (buf.size() > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            decodeForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A JSON answer with its HTTP status code. */
    static final class Reply {
        final int code;
        final JSONObject body;

        Reply(int code, JSONObject body) {
            this.code = code;
            this.body = body;
        }
    }

    /** One request: its parameters, the id from the path, and the state to work on. */
    static final class Call {
        final Store st;
        final Map<String, String> params;
        final String id;
        final String base;

        Call(Store st, Map<String, String> params, String id, String base) {
            this.st = st;
            this.params = params;
            this.id = id;
            this.base = base;
        }

        /** The parameter's value, trimmed; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** Absolute URL of an image named in data.json or uploaded; "" for none. */
        String img(String name) {
            return name == null || name.isEmpty() ? "" : base + "img/" + name;
        }
    }
}
