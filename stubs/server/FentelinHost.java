// Stand-in for the fentelin wayfinding host, for runs and tests: a campus's map graph (floors, nodes,
// links, selectable places) as the app downloads it, and the campus's floor images, both from
// data/fentelin/<campus>/ (graph.json and the image files).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Under the /fentelin/ prefix: {@code Editor/DownloadData/<campus>} answers the campus's graph.json,
 * {@code Assets/<campus>/<file>} one of its floor images; anything else, or an unknown campus or
 * file, is a 404.
 */
final class FentelinHost implements HttpHandler {

    private final File root;

    FentelinHost(File dataDir) {
        this.root = new File(dataDir, "fentelin");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8)
                .substring("/fentelin/".length());
        String[] parts = path.split("/");
        File file = null;
        String type = "application/octet-stream";
        if (parts.length == 3 && parts[0].equals("Editor") && parts[1].equals("DownloadData")) {
            file = campusFile(parts[2], "graph.json");
            type = "application/json; charset=utf-8";
        } else if (parts.length == 3 && parts[0].equals("Assets")) {
            file = campusFile(parts[1], parts[2]);
            if (parts[2].toLowerCase().endsWith(".png")) type = "image/png";
        }
        if (file == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    /** data/fentelin/&lt;campus&gt;/&lt;name&gt; when it is a file inside that campus's directory, else null. */
    private File campusFile(String campus, String name) throws IOException {
        if (campus.isEmpty() || name.isEmpty() || campus.startsWith(".") || name.startsWith(".")) return null;
        File dir = new File(root, campus);
        File file = new File(dir, name);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) return null;
        return file;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
