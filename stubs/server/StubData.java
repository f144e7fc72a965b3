// Stand-in for the event platform's servers, for runs and tests: reads the stub server's data
// directory (builds, events and their content SQL, libraries, bundles, assets, weather). Files are
// read on every request, so edits show at once; the changes delegates make to their profiles are
// kept in memory over profiles.json.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Layout of the data directory:
 * <pre>
 * builds/&lt;buildId&gt;.json          a build: type, eventId, its events (directory names), portal design
 * events/&lt;name&gt;/event.json       an event: projectId, list details, access codes, region, dataVersion ...
 * events/&lt;name&gt;/content.sql      the event's content (after common/*.sql), run by the app as given
 * events/&lt;name&gt;/content/*.sql    more of the event's content, one file a module (by name, after content.sql);
 *                                {server} in content stands for this server's address (e.g. http://127.0.0.1:41234/),
 *                                {secureServer} for its https one (e.g. https://127.0.0.1:41235/)
 * events/&lt;name&gt;/translations/&lt;CODE&gt;.sql   translated strings (res_string_translation)
 * events/&lt;name&gt;/profiles.json    the event's attendee profiles
 * common/*.sql                   content every event gets first (menu strings)
 * libraries/&lt;id&gt;.sql            a content library, served as libraries/&lt;id&gt;.eel
 * bundles/&lt;name&gt;/               a web bundle, served as bundles/&lt;name&gt;.zip
 * assets/                        files served as they are under the assets host
 * messages.json                  the messages the app shows for refused requests
 * weather.json                   places with current weather and daily forecasts
 * privacy.html                   the secure host's privacy page (StubServer's /secure/Privacy/)
 * stub-key.p12                   the stub's own test key for 127.0.0.1 (https; StubServer.KEY_PASSWORD)
 * </pre>
 */
final class StubData {

    /** One event directory. */
    static final class Event {
        final String name;
        final File dir;
        final Map<String, Object> json;

        Event(String name, File dir, Map<String, Object> json) {
            this.name = name;
            this.dir = dir;
            this.json = json;
        }

        String projectId() {
            return Json.string(json, "projectId", "");
        }

        int dataVersion() {
            return (int) Json.number(json, "dataVersion", 1);
        }

        /** The language entry whose Code matches (any case), or null. */
        @SuppressWarnings("unchecked")
        Map<String, Object> language(String code) {
            if (code == null || code.isEmpty()) return null;
            for (Object item : Json.list(json, "languages")) {
                Map<String, Object> language = (Map<String, Object>) item;
                if (code.equalsIgnoreCase(Json.string(language, "Code", ""))) return language;
            }
            return null;
        }
    }

    private static final Pattern QUOTED_ID = Pattern.compile("'([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})'");

    private final File root;
    /** projectId + "/" + profileId (lower case) -> the fields the delegate changed (PeopleApi's profile pages). */
    private final Map<String, Map<String, Object>> profileChanges = new ConcurrentHashMap<>();

    StubData(File root) {
        this.root = root;
    }

    File root() {
        return root;
    }

    Map<String, Object> build(String buildId) throws IOException {
        if (buildId == null || !buildId.matches("[A-Za-z0-9-]+")) return null;
        File file = new File(root, "builds/" + buildId + ".json");
        return file.isFile() ? Json.parseObject(read(file)) : null;
    }

    Map<String, Object> messages() throws IOException {
        File file = new File(root, "messages.json");
        return file.isFile() ? Json.parseObject(read(file)) : new LinkedHashMap<>();
    }

    String message(String key, String fallback) throws IOException {
        return Json.string(messages(), key, fallback);
    }

    Map<String, Object> weather() throws IOException {
        File file = new File(root, "weather.json");
        return file.isFile() ? Json.parseObject(read(file)) : new LinkedHashMap<>();
    }

    List<Event> events() throws IOException {
        List<Event> events = new ArrayList<>();
        File[] dirs = new File(root, "events").listFiles(File::isDirectory);
        if (dirs == null) return events;
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File file = new File(dir, "event.json");
            if (file.isFile()) events.add(new Event(dir.getName(), dir, Json.parseObject(read(file))));
        }
        return events;
    }

    Event event(String name) throws IOException {
        for (Event e : events()) {
            if (e.name.equals(name)) return e;
        }
        return null;
    }

    Event eventByProjectId(String projectId) throws IOException {
        if (projectId == null) return null;
        for (Event e : events()) {
            if (e.projectId().equalsIgnoreCase(projectId.trim())) return e;
        }
        return null;
    }

    /** Access codes match without regard to case or surrounding spaces. */
    Event eventByAccessCode(String code) throws IOException {
        if (code == null) return null;
        for (Event e : events()) {
            for (Object c : Json.list(e.json, "accessCodes")) {
                if (String.valueOf(c).equalsIgnoreCase(code.trim())) return e;
            }
        }
        return null;
    }

    /** The statements of common/*.sql, then of the event's content.sql, then of its content/*.sql (by name). */
    List<String> contentStatements(Event event) throws IOException {
        List<String> statements = new ArrayList<>();
        File[] common = new File(root, "common").listFiles((dir, n) -> n.endsWith(".sql"));
        if (common != null) {
            Arrays.sort(common);
            for (File file : common) statements.addAll(splitSql(read(file)));
        }
        File content = new File(event.dir, "content.sql");
        if (content.isFile()) statements.addAll(splitSql(read(content)));
        File[] more = new File(event.dir, "content").listFiles((dir, n) -> n.endsWith(".sql"));
        if (more != null) {
            Arrays.sort(more);
            for (File file : more) statements.addAll(splitSql(read(file)));
        }
        return statements;
    }

    /**
     * The statements of the libraries the content names (a quoted id with a libraries/&lt;id&gt;.sql
     * file). The app applies a library only when its file changed since it last applied it, so
     * content sent whole again carries its libraries' rows too.
     */
    List<String> libraryStatements(List<String> content) throws IOException {
        List<String> statements = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        Matcher m = QUOTED_ID.matcher(String.join("\n", content));
        while (m.find()) {
            String id = m.group(1);
            File file = new File(root, "libraries/" + id + ".sql");
            if (seen.contains(id) || !file.isFile()) continue;
            seen.add(id);
            statements.addAll(splitSql(read(file)));
        }
        return statements;
    }

    /** The translation's statements, or null when the event has none for the code. */
    List<String> translationStatements(Event event, String code) throws IOException {
        Map<String, Object> language = event.language(code);
        if (language == null) return null;
        File file = new File(event.dir, "translations/" + Json.string(language, "Code", "") + ".sql");
        return file.isFile() ? splitSql(read(file)) : null;
    }

    /** The event's attendee profiles (profiles.json) with the changes their delegates made. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> profiles(Event event) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        File file = new File(event.dir, "profiles.json");
        if (!file.isFile()) return out;
        for (Object item : (List<Object>) Json.parse(read(file))) {
            Map<String, Object> profile = (Map<String, Object>) item;
            Map<String, Object> changes = profileChanges.get(profileKey(event, Json.string(profile, "profileId", "")));
            if (changes != null) profile.putAll(changes);
            out.add(profile);
        }
        return out;
    }

    Map<String, Object> profile(Event event, String profileId) throws IOException {
        if (profileId == null) return null;
        for (Map<String, Object> profile : profiles(event)) {
            if (profileId.equalsIgnoreCase(Json.string(profile, "profileId", ""))) return profile;
        }
        return null;
    }

    /**
     * Keeps the delegate's changes to their profile; its lastUpdated moves on (to now, "yyyy-MM-dd
     * HH:mm:ss"), so devices that hold an older copy get it again with Update/Minor.
     */
    synchronized void changeProfile(Event event, Map<String, Object> profile, Map<String, Object> changes, String now) {
        Map<String, Object> kept = profileChanges.computeIfAbsent(profileKey(event, Json.string(profile, "profileId", "")), k -> new ConcurrentHashMap<>());
        kept.putAll(changes);
        String last = Json.string(profile, "lastUpdated", "");
        if (now.compareTo(last) <= 0) {
            // a profile dated after the clock: a second after its own date
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            now = LocalDateTime.parse(last, format).plusSeconds(1).format(format);
        }
        kept.put("lastUpdated", now);
        profile.putAll(kept);
    }

    private static String profileKey(Event event, String profileId) {
        return (event.projectId() + "/" + profileId).toLowerCase();
    }

    /** A file under assets/, or null when missing or outside it. */
    byte[] asset(String path) throws IOException {
        File base = new File(root, "assets");
        File file = new File(base, path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    /** libraries/&lt;id&gt;.sql as the JSON array of its statements (the .eel file), or null. */
    byte[] library(String id) throws IOException {
        if (!id.matches("[A-Za-z0-9-]+")) return null;
        File file = new File(root, "libraries/" + id + ".sql");
        if (!file.isFile()) return null;
        return Json.write(new ArrayList<Object>(splitSql(read(file)))).getBytes(StandardCharsets.UTF_8);
    }

    /** bundles/&lt;name&gt;/ zipped (entries in name order, fixed times, so the bytes stay the same), or null. */
    byte[] bundle(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) return null;
        File dir = new File(root, "bundles/" + name);
        if (!dir.isDirectory()) return null;
        List<String> paths = new ArrayList<>();
        listFiles(dir, "", paths);
        paths.sort(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String path : paths) {
                ZipEntry entry = new ZipEntry(path);
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(new File(dir, path).toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** gen/assethash.json: the MD5 of every template (layouts/&lt;id&gt;.elf) and library (&lt;id&gt;.eel) as served. */
    byte[] assetHashes() throws IOException {
        Map<String, Object> hashes = new LinkedHashMap<>();
        File[] layouts = new File(root, "assets/layouts").listFiles((d, n) -> n.endsWith(".elf"));
        if (layouts != null) {
            Arrays.sort(layouts);
            for (File file : layouts) hashes.put(file.getName(), md5(Files.readAllBytes(file.toPath())));
        }
        File[] libraries = new File(root, "libraries").listFiles((d, n) -> n.endsWith(".sql"));
        if (libraries != null) {
            Arrays.sort(libraries);
            for (File file : libraries) {
                String id = file.getName().substring(0, file.getName().length() - 4);
                byte[] eel = library(id);
                if (eel != null) hashes.put(id + ".eel", md5(eel));
            }
        }
        return Json.write(hashes).getBytes(StandardCharsets.UTF_8);
    }

    private static void listFiles(File dir, String prefix, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file, prefix + file.getName() + "/", out);
            } else {
                out.add(prefix + file.getName());
            }
        }
    }

    /** Lowercase hex, 32 characters (as the app's Md5Util writes it). */
    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Splits a script into statements at each ';' outside quotes; "--" comments outside quotes are
     * dropped.
     */
    static List<String> splitSql(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < script.length(); i++) {
            char c = script.charAt(i);
            if (!quoted && c == '-' && i + 1 < script.length() && script.charAt(i + 1) == '-') {
                while (i < script.length() && script.charAt(i) != '\n') i++;
                current.append('\n');
                continue;
            }
            if (c == '\'') quoted = !quoted;
            if (!quoted && c == ';') {
                addStatement(statements, current);
                continue;
            }
            current.append(c);
        }
        addStatement(statements, current);
        return statements;
    }

    private static void addStatement(List<String> statements, StringBuilder current) {
        String statement = current.toString().trim();
        if (!statement.isEmpty()) statements.add(statement);
        current.setLength(0);
    }
}
