// Stand-in for the event platform's servers, for runs and tests: one HTTP server on 127.0.0.1
// (com.sun.net.httpserver) that answers for all of the app's hosts, each under its own path prefix,
// from the files under stubs/server/data and from what devices posted before; an HTTPS listener
// beside it (the stub's own test key) answers the same, for the pages the app loads only over https.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Path prefixes: /api/ (the platform's API host), /eventhub/ (the eventhub API host), /legacy/ (the
 * legacy API host) all serve the API; /assets/ the assets host; /weather/ openweathermap;
 * /forecast/ forecast.io; /fentelin/ the fentelin host (nothing served yet); /labs/ the labs host
 * (PeopleApi's report page); /secure/ the secure host (its Privacy/ page, data/privacy.html).
 * secureUrl() serves the same over https with the key in data/stub-key.p12; tls() trusts that key
 * alone.
 *
 * <pre>
 * StubServer server = StubServer.start(0, new File("stubs/server/data"));
 * String api = server.url() + "api/";      // e.g. http://127.0.0.1:41234/api/
 * ...
 * server.stop();
 * </pre>
 */
public final class StubServer {

    /** The password of data/stub-key.p12, the stub's own test key for 127.0.0.1 (made once with keytool). */
    static final char[] KEY_PASSWORD = "stubserver".toCharArray();

    private final HttpServer http;
    private final HttpsServer https;
    private final SSLContext tls;
    private final ExecutorService executor;
    final StubData data;
    final PlatformApi api;

    private StubServer(HttpServer http, HttpsServer https, SSLContext tls, ExecutorService executor, StubData data) {
        this.http = http;
        this.https = https;
        this.tls = tls;
        this.executor = executor;
        this.data = data;
        this.api = new PlatformApi(data, secureUrl());
    }

    /** Starts serving dataDir on 127.0.0.1 at port (0 picks a free port), and over https on a free port. */
    public static StubServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        SSLContext tls = tls(new File(dataDir, "stub-key.p12"));
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        https.setExecutor(executor);
        StubServer server = new StubServer(http, https, tls, executor, new StubData(dataDir));
        for (String prefix : PlatformApi.PREFIXES) {
            http.createContext("/" + prefix + "/", server::handleApi);
        }
        http.createContext("/assets/", server::handleAssets);
        http.createContext("/weather/", server::handleWeather);
        http.createContext("/forecast/", server::handleForecast);
        http.createContext("/plugins/", exchange -> CrisisApi.plugin(exchange, server.data));
        http.createContext("/fentelin/", new FentelinHost(dataDir));
        http.createContext("/secure/Privacy/", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                Files.readAllBytes(new File(dataDir, "privacy.html").toPath())));
        ContentApi.register(http, server.data);
        http.createContext("/", server::handleUnknown);
        // Notification/Register and Unregister reach DeviceApi through PeopleApi's Notification/ group
        PeopleApi people = PeopleApi.register(http, server.data, DeviceApi.register(server, http));
        FormsApi.register(server, http);
        TrackingApi.register(http, server.data, people, FormsApi.of(server).live());
        QuestionsApi.register(server, http);
        https.createContext("/", server::relay);
        http.start();
        https.start();
        return server;
    }

    /** TLS with the key in keyFile: the https listener shows it, and a client of this context trusts it alone. */
    private static SSLContext tls(File keyFile) throws IOException {
        try (InputStream in = new FileInputStream(keyFile)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEY_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEY_PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            // the first provider's TLS: under Robolectric that is Conscrypt, beside which the JDK's own fails to start
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The server's root, e.g. "http://127.0.0.1:41234/"; the hosts are url() + "api/", + "assets/" ... */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's root over https, e.g. "https://127.0.0.1:41235/" (content names it {secureServer}). */
    public String secureUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    /** TLS that trusts the stub's key alone, for clients of secureUrl(). */
    public SSLContext tls() {
        return tls;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** Every Device/Register the server accepted, oldest first (copies). */
    public List<Map<String, Object>> registrations() {
        return api.registrations();
    }

    /**
     * Runs the server alone: {@code java ... server.StubServer [port] [dataDir]} (defaults 8080 and
     * stubs/server/data).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, dataDir);
        System.out.println("Stub event platform on " + server.url() + " serving " + dataDir.getAbsolutePath());
        System.out.println("API " + server.url() + "api/  assets " + server.url() + "assets/  https " + server.secureUrl());
    }

    /** A request to the https listener: the http listener answers it, so both share one state. */
    private void relay(HttpExchange exchange) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + exchange.getRequestURI().toString().substring(1)).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) connection.setRequestProperty("Content-Type", type);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            send(exchange, status, connection.getContentType(), in == null ? new byte[0] : in.readAllBytes());
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            int slash = path.indexOf('/');
            String prefix = path.substring(0, slash);
            String endpoint = path.substring(slash + 1);
            String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            Map<String, Object> request = readParams(exchange);
            Map<String, Object> answer = api.answer(endpoint, request, root, prefix);
            if (answer == null) {
                sendJson(exchange, 404, Json.object("response", 404, "message", "No endpoint " + endpoint));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (Exception e) {
            sendJson(exchange, 500, Json.object("response", 500, "message", String.valueOf(e)));
        }
    }

    private void handleAssets(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/assets/".length());
            byte[] body;
            if (path.equals("gen/assethash.json")) {
                body = data.assetHashes();
            } else if (path.startsWith("libraries/") && path.endsWith(".eel")) {
                body = data.library(path.substring("libraries/".length(), path.length() - 4));
            } else if (path.startsWith("bundles/") && path.endsWith(".zip")) {
                body = data.bundle(path.substring("bundles/".length(), path.length() - 4));
            } else if (path.matches("projects/[^/]+/delegates/[^/]+")) {
                body = FormsApi.of(this).delegateImage(path);
            } else {
                body = data.asset(path);
            }
            if (body == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(path), body);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleWeather(HttpExchange exchange) throws IOException {
        try {
            Map<String, Object> query = readParams(exchange);
            Map<String, Object> answer = new Weather(data.weather()).current(query);
            sendJson(exchange, answer.get("cod") instanceof String ? Integer.parseInt((String) answer.get("cod")) : 200, answer);
        } catch (Exception e) {
            sendJson(exchange, 500, Json.object("cod", "500", "message", String.valueOf(e)));
        }
    }

    private void handleForecast(HttpExchange exchange) throws IOException {
        try {
            // .../forecast/<key>/<latitude>,<longitude>
            String path = exchange.getRequestURI().getPath();
            String place = path.substring(path.lastIndexOf('/') + 1);
            Map<String, Object> answer = new Weather(data.weather()).forecast(place, readParams(exchange));
            sendJson(exchange, answer.containsKey("code") ? ((Number) answer.get("code")).intValue() : 200, answer);
        } catch (Exception e) {
            sendJson(exchange, 500, Json.object("code", 500, "error", String.valueOf(e)));
        }
    }

    private void handleUnknown(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        sendJson(exchange, 404, Json.object("response", 404, "message", "The stub server does not serve " + path));
    }

    /**
     * The request's parameters: the query string, then the body's fields (a JSON object, or a form
     * encoded as application/x-www-form-urlencoded).
     */
    static Map<String, Object> readParams(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = readBody(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            params.putAll(Json.parseObject(trimmed));
        } else if (!trimmed.isEmpty() && (type == null || type.contains("form-urlencoded"))) {
            parseForm(trimmed, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, Object> out) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) bytes.write(buffer, 0, read);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".json") || p.endsWith(".elf") || p.endsWith(".eel")) return "application/json; charset=utf-8";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (p.endsWith(".css")) return "text/css; charset=utf-8";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    static List<Map<String, Object>> copies(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : list) out.add(new LinkedHashMap<>(item));
        return out;
    }
}
