// Stand-in for the event platform's servers, for runs and tests: the API endpoints of the content
// pages (news articles, documents by token and by e-mail), answered from the event's data files and
// from what was asked before (kept in memory).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data of an event (events/&lt;name&gt;/): news.json (articles: headline, time, body),
 * documents.json (document modules: moduleId, file under documents/).
 */
final class ContentApi {

    /** A document handed out by Document/CreateFileToken. */
    private static final class Token {
        final File file;

        Token(File file) {
            this.file = file;
        }
    }

    private final StubData data;
    /** token -> the document it opens. */
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** The Email/Document requests accepted, oldest first. */
    private final List<Map<String, Object>> emails = Collections.synchronizedList(new ArrayList<>());

    private ContentApi(StubData data) {
        this.data = data;
    }

    /** Serves the endpoints under each API prefix of the server. */
    static void register(HttpServer http, StubData data) {
        ContentApi api = new ContentApi(data);
        for (String prefix : PlatformApi.PREFIXES) {
            http.createContext("/" + prefix + "/News/All", api::news);
            http.createContext("/" + prefix + "/Document/CreateFileToken", api::createFileToken);
            http.createContext("/" + prefix + "/Document/GetFile", api::getFile);
            http.createContext("/" + prefix + "/Email/Document", api::emailDocument);
        }
    }

    /** News/All ?projectId...: the event's articles (in the file's order) as a JSON array. */
    private void news(HttpExchange exchange) throws IOException {
        try {
            StubData.Event event = data.eventByProjectId(Json.string(StubServer.readParams(exchange), "projectId", null));
            if (event == null) {
                sendJson(exchange, 404, Json.object("response", 404, "message", data.message("unknownProject", "Unknown event")));
                return;
            }
            sendJson(exchange, 200, readList(event, "news.json"));
        } catch (Exception e) {
            sendJson(exchange, 500, Json.object("response", 500, "message", String.valueOf(e)));
        }
    }

    /**
     * Document/CreateFileToken {projectId, moduleId}: a token that opens the module's document once
     * given to Document/GetFile, and the document's extension.
     */
    private void createFileToken(HttpExchange exchange) throws IOException {
        try {
            Map<String, Object> request = StubServer.readParams(exchange);
            StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
            if (event == null) {
                sendJson(exchange, 200, Json.object("response", 404, "message", data.message("unknownProject", "Unknown event")));
                return;
            }
            File file = document(event, (int) Json.number(request, "moduleId", 0));
            if (file == null) {
                sendJson(exchange, 200, Json.object("response", 404, "message", "No document for this module"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, new Token(file));
            String name = file.getName();
            sendJson(exchange, 200, Json.object("response", 200, "token", token,
                    "extension", name.substring(name.lastIndexOf('.') + 1)));
        } catch (Exception e) {
            sendJson(exchange, 500, Json.object("response", 500, "message", String.valueOf(e)));
        }
    }

    /** Document/GetFile ?token: the document's bytes; 404 for a token this server never gave. */
    private void getFile(HttpExchange exchange) throws IOException {
        try {
            Token token = tokens.get(Json.string(StubServer.readParams(exchange), "token", ""));
            if (token == null || !token.file.isFile()) {
                send(exchange, 404, "text/plain; charset=utf-8", "Unknown token".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String name = token.file.getName();
            send(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                    Files.readAllBytes(token.file.toPath()), "attachment; filename=\"" + name + "\"");
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /**
     * Email/Document {projectId, deviceId, email, documentModuleId}: records the mail of the
     * module's document to the address; refused for an address without "@" or a module without a
     * document.
     */
    private void emailDocument(HttpExchange exchange) throws IOException {
        try {
            Map<String, Object> request = StubServer.readParams(exchange);
            StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
            String email = Json.string(request, "email", "");
            int moduleId = (int) Json.number(request, "documentModuleId", 0);
            if (event == null) {
                sendJson(exchange, 200, Json.object("response", 404, "message", data.message("unknownProject", "Unknown event")));
            } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                sendJson(exchange, 200, Json.object("response", 400, "message", "Invalid email address"));
            } else if (document(event, moduleId) == null) {
                sendJson(exchange, 200, Json.object("response", 404, "message", "No document for this module"));
            } else {
                emails.add(Json.object("projectId", event.projectId(), "email", email, "documentModuleId", moduleId,
                        "deviceId", Json.string(request, "deviceId", "")));
                sendJson(exchange, 200, Json.object("response", 200));
            }
        } catch (Exception e) {
            sendJson(exchange, 500, Json.object("response", 500, "message", String.valueOf(e)));
        }
    }

    /** The document file of the event's module, or null. */
    @SuppressWarnings("unchecked")
    private static File document(StubData.Event event, int moduleId) throws IOException {
        for (Object item : readList(event, "documents.json")) {
            Map<String, Object> document = (Map<String, Object>) item;
            if (Json.number(document, "moduleId", -1) == moduleId) {
                File file = new File(event.dir, "documents/" + Json.string(document, "file", ""));
                return file.isFile() ? file : null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> readList(StubData.Event event, String name) throws IOException {
        File file = new File(event.dir, name);
        return file.isFile() ? (List<Object>) Json.parse(StubData.read(file)) : new ArrayList<>();
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String disposition) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) exchange.getResponseHeaders().set("Content-Disposition", disposition);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
