// Stand-in for the app's own backend and for the outside APIs it calls (Google Maps, Razorpay, Paytm, AWS).
// Every host name the app names resolves to 127.0.0.1 (../hosts); this server answers them all on :443 (https,
// certificate ../server.p12) and plain-http fixed-IP URLs on :8080 (as an http proxy). It does the real work on
// an in-memory store seeded from ../data/*.json (one file per area); each area's endpoints are in their own class.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One request as a handler sees it. */
    public static class Req {
        public String method, path, auth, rawBody;
        public String target; // X-Amz-Target: the operation of an AWS call
        public Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public JsonObject body() {
            JsonElement e = rawBody.isEmpty() ? null : JsonParser.parseString(rawBody);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        public String q(String name) { return query.getOrDefault(name, ""); }
    }

    /** What a handler answers: a status and a body (JSON text, or "" for an empty body), or a PNG image. */
    public static class Res {
        final int status; final String body; byte[] png;
        Res(int status, String body) { this.status = status; this.body = body; }
    }

    public interface Handler { Res handle(Req r) throws Exception; }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static Store store;

    /** Registers a handler for "METHOD /path" (paths match case-insensitively, as on the real servers; "{id}" matches a number). */
    public static void route(String method, String path, Handler h) { ROUTES.put(method + " " + path.toLowerCase(), h); }

    public static Res ok(Object json) { return new Res(200, json instanceof String ? (String) json : Store.GSON.toJson(json)); }
    public static Res message(int status, String msg) { JsonObject o = new JsonObject(); o.addProperty("Message", msg); return new Res(status, o.toString()); }
    public static Res denied() { return message(401, "Authorization has been denied for this request."); }
    public static Res empty() { return new Res(200, ""); }
    public static Res png(byte[] image) { Res r = new Res(200, ""); r.png = image; return r; }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/backend");
        java.util.List<String> files = new java.util.ArrayList<>();
        try (java.util.stream.Stream<Path> s = Files.list(dir.resolve("data"))) {
            for (Path p : (Iterable<Path>) s.sorted()::iterator) files.add(Files.readString(p));
        }
        store = new Store(files);
        CoreApi.register(store);
        DealsApi.register(store);
        BuyApi.register(store);
        PassesApi.register(store);
        ValidateApi.register(store);
        ReportsApi.register(store);
        SocietyApi.register(store);
        VisitorApi.register(store);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::serve);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 50);
        http.createContext("/", Backend::serve);
        http.start();
        System.out.println("backend stand-in listening on 127.0.0.1:443 and :8080");
    }

    static synchronized Res dispatch(Req r) throws Exception {
        Handler h = ROUTES.get(r.method + " " + r.path.toLowerCase());
        // a path with an id in it ("/api/passes/1300/validatepassandsplit", "/v1/payment_links/plink_10001/cancel")
        // matches its "{id}" route; the id is in r.q("id")
        if (h == null && r.path.matches(".*/(\\w+_)?\\d+(/.*)?")) {
            r.query.put("id", r.path.replaceFirst("^.*?/(\\w+_)?(\\d+)(/.*)?$", "$2"));
            h = ROUTES.get(r.method + " " + r.path.toLowerCase().replaceAll("/(\\w+_)?\\d+(?=/|$)", "/{id}"));
        }
        return h == null ? message(404, "No HTTP resource was found that matches the request URI.") : h.handle(r);
    }

    static void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            r.target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            r.rawBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                    r.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            res = dispatch(r);
            System.out.println(r.method + " " + ex.getRequestURI() + " -> " + res.status);
        } catch (Exception e) {
            e.printStackTrace();
            res = message(500, "An error has occurred.");
        }
        byte[] out = res.png != null ? res.png : res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.png != null ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }
}
