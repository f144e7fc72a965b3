// Stand-in for the event platform's crisis tools: Email/RiskReport (the platform lays out a
// post-crisis report and e-mails it; here it is checked, laid out as text and kept in memory for
// runs and tests to read) and the plugin host's inline plugins (/plugins/<name>: markup the app
// renders inside an article, from data/plugins/<name>.txt).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class CrisisApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Reports accepted, oldest first: projectId, email, filename, text. */
    private static final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<>());

    private CrisisApi() {
    }

    /** Every report the server accepted, oldest first (copies). */
    public static List<Map<String, Object>> reports() {
        synchronized (reports) {
            return StubServer.copies(reports);
        }
    }

    /**
     * Email/RiskReport {projectId, buildId, deviceId, profileId, filename, items [{kind, text}],
     * email}: 200 once the report is laid out and queued for the address; 404 for an unknown
     * event, 400 for an address that is not one or a report with no items.
     */
    static Map<String, Object> riskReport(StubData data, Map<String, Object> request) throws IOException {
        if (data.eventByProjectId(Json.string(request, "projectId", null)) == null) {
            return Json.object("response", 404, "message", data.message("unknownProject", "Unknown event"));
        }
        String email = Json.string(request, "email", "");
        if (!EMAIL.matcher(email).matches()) {
            return Json.object("response", 400, "message", "Not an email address: " + email);
        }
        List<Object> items = Json.list(request, "items");
        if (items.isEmpty()) {
            return Json.object("response", 400, "message", "The report is empty");
        }

        Map<String, Object> report = new LinkedHashMap<>();
        report.put("projectId", Json.string(request, "projectId", ""));
        report.put("email", email);
        report.put("filename", Json.string(request, "filename", "report.pdf"));
        report.put("text", layOut(items));
        reports.add(report);
        return Json.object("response", 200);
    }

    /**
     * The report as text, one line an item. Kinds: 0 title, 2 group, 7 response, 8 a line (an
     * option's "name\n1|0" becomes a tick box); 3, 4 and 6 are spacing and rules, which a text
     * leaves out.
     */
    @SuppressWarnings("unchecked")
    private static String layOut(List<Object> items) {
        StringBuilder out = new StringBuilder();
        for (Object value : items) {
            Map<String, Object> item = (Map<String, Object>) value;
            int kind = (int) Json.number(item, "kind", 8);
            String text = Json.string(item, "text", "");
            switch (kind) {
                case 0:
                    out.append(text).append('\n');
                    break;
                case 2:
                    out.append('\n').append(text.toUpperCase()).append('\n');
                    break;
                case 7:
                    out.append(text).append('\n');
                    break;
                case 8: {
                    if (text.isEmpty()) break;
                    int newline = text.lastIndexOf('\n');
                    String tick = newline < 0 ? null : text.substring(newline + 1);
                    if ("1".equals(tick) || "0".equals(tick)) {
                        out.append("1".equals(tick) ? "  [x] " : "  [ ] ").append(text, 0, newline).append('\n');
                    } else {
                        out.append("  ").append(text).append('\n');
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return out.toString();
    }

    /** GET /plugins/&lt;name&gt;?currentTemplateId=..&amp;currentModuleId=..: the plugin's markup, or 404. */
    static void plugin(HttpExchange exchange, StubData data) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/plugins/".length());
        File file = new File(data.root(), "plugins/" + name + ".txt");
        boolean found = name.matches("[A-Za-z0-9_-]+") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath())
                : ("No plugin " + name).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
