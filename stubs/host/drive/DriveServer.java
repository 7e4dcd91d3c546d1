/*
 * Stand-in for Google's Drive v3 server, which can't be had here: an HTTP server on 127.0.0.1 (an
 * ephemeral port) that keeps files and folders in memory and answers only the calls the app's Drive
 * client makes: files.list (q by parent and name, fields), files.get (metadata; alt=media, which
 * comes under /download/), files.create (metadata only, or with content as the client uploads it:
 * resumable, the metadata then the content), files.update (name, addParents; PATCH, sent as POST
 * with X-HTTP-Method-Override) and files.delete. Request bodies come gzipped. The root folder has
 * the id "root". Requests need a bearer token (any). Point the client at it with the preference lib3c_google_drive_access.ROOT_URL_KEY = url().
 */
package host.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {
    public static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern PARENT = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)' in parents");
    private static final Pattern NAME = Pattern.compile("name = '((?:[^'\\\\]|\\\\.)*)'");

    /** A file or folder. */
    public static final class Entry {
        public final String id;
        public String name;
        public String mimeType;
        public String parent;
        public byte[] content;
        public long modified;

        Entry(String id, String name, String mimeType, String parent) {
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.parent = parent;
        }
    }

    public final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, Entry> pendingUploads = new HashMap<>();
    private final HttpServer server;
    private int nextId;

    private DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static DriveServer start() throws IOException {
        DriveServer drive = new DriveServer();
        drive.server.start();
        return drive;
    }

    public void stop() {
        server.stop(0);
    }

    /** The root URL to give the Drive client. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The entry named name in the folder parentId, or null. */
    public synchronized Entry find(String parentId, String name) {
        for (Entry e : entries.values()) {
            if (e.parent.equals(parentId) && e.name.equals(name)) return e;
        }
        return null;
    }

    private synchronized Entry add(JsonObject meta, byte[] content) {
        JsonArray parents = meta.has("parents") ? meta.getAsJsonArray("parents") : null;
        // Parents are kept as given, so a file in the root lists "root" as its parent, where Drive
        // reports the root folder's real id.
        String parent = parents != null && parents.size() > 0 ? parents.get(0).getAsString() : "root";
        String mime = meta.has("mimeType") ? meta.get("mimeType").getAsString() : "application/octet-stream";
        Entry e = new Entry("id" + (++nextId), meta.has("name") ? meta.get("name").getAsString() : "Untitled", mime, parent);
        e.content = FOLDER.equals(mime) ? null : content;
        e.modified = System.currentTimeMillis();
        entries.put(e.id, e);
        return e;
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                send(x, 401, error(401, "Login Required"));
                return;
            }
            String method = x.getRequestHeaders().containsKey("X-HTTP-Method-Override")
                    ? x.getRequestHeaders().getFirst("X-HTTP-Method-Override") : x.getRequestMethod();
            Map<String, String> query = query(x.getRequestURI().getRawQuery());
            // content downloads (alt=media) come under /download/
            String path = x.getRequestURI().getPath().replaceFirst("^/download/", "/");
            // the client gzips the bodies it sends
            byte[] body = "gzip".equals(x.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(x.getRequestBody()).readAllBytes() : x.getRequestBody().readAllBytes();
            String fields = query.get("fields");
            synchronized (this) {
                if (path.startsWith("/upload/drive/v3/files")) {
                    // Any path under /upload makes a new file here, /upload/drive/v3/files/<id>
                    // included, whereas Drive's files.update with media replaces that file's
                    // content.
                    upload(x, query, body, fields);
                } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                    list(x, query.get("q"), fields);
                } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                    send(x, 200, json(add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), null), fields));
                } else if (path.startsWith("/drive/v3/files/")) {
                    Entry e = entries.get(path.substring("/drive/v3/files/".length()));
                    if (e == null) {
                        send(x, 404, error(404, "File not found"));
                    } else if (method.equals("DELETE")) {
                        // Only this entry is removed, and its children keep a parent id that no
                        // longer exists, while Drive also deletes a folder's descendants.
                        entries.remove(e.id);
                        send(x, 204, null);
                    } else if (method.equals("PATCH")) {
                        JsonObject meta = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                        if (meta.has("name")) e.name = meta.get("name").getAsString();
                        // addParents replaces the single parent and removeParents is ignored,
                        // unlike Drive, which applies both.
                        if (query.containsKey("addParents")) e.parent = query.get("addParents");
                        e.modified = System.currentTimeMillis();
                        send(x, 200, json(e, fields));
                    } else if ("media".equals(query.get("alt"))) {
                        send(x, 200, e.content != null ? e.content : new byte[0]);
                    } else {
                        send(x, 200, json(e, fields));
                    }
                } else {
                    send(x, 404, error(404, "Not found"));
                }
            }
        } catch (RuntimeException e) {
            send(x, 400, error(400, String.valueOf(e)));
        }
    }

    /**
     * The client's uploads are resumable ones: the metadata first (answered with the upload's
     * address), then the content put there in one piece.
     */
    private void upload(HttpExchange x, Map<String, String> query, byte[] body, String fields) throws IOException {
        if (query.containsKey("upload_id")) {
            Entry e = pendingUploads.remove(query.get("upload_id"));
            e.content = body;
            entries.put(e.id, e);
            send(x, 200, json(e, fields));
            return;
        }
        // Only resumable uploads are understood: a multipart or media upload body is read as JSON
        // metadata, which fails or is misread, whereas Drive accepts both kinds.
        Entry e = add(body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), null);
        entries.remove(e.id);
        pendingUploads.put(e.id, e);
        x.getResponseHeaders().add("Location", url() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + e.id);
        send(x, 200, null);
    }

    private void list(HttpExchange x, String q, String fields) throws IOException {
        // Only the parent and name terms of q count, and both must match whatever joins them.
        // Other terms such as trashed or mimeType are ignored, as is paging, and no nextPageToken
        // is ever given, unlike Drive.
        Matcher parent = PARENT.matcher(q != null ? q : "");
        Matcher name = NAME.matcher(q != null ? q : "");
        String parentId = parent.find() ? unescape(parent.group(1)) : null;
        String wanted = name.find() ? unescape(name.group(1)) : null;
        JsonArray files = new JsonArray();
        String inner = fields != null && fields.contains("files(") ? fields.substring(fields.indexOf("files(") + 6, fields.lastIndexOf(')')) : null;
        for (Entry e : entries.values()) {
            if ((parentId == null || e.parent.equals(parentId)) && (wanted == null || e.name.equals(wanted))) {
                files.add(JsonParser.parseString(new String(json(e, inner), StandardCharsets.UTF_8)));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "drive#fileList");
        out.add("files", files);
        send(x, 200, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The entry's metadata, only the fields asked for (Drive's default ones when none). */
    private static byte[] json(Entry e, String fields) {
        JsonObject all = new JsonObject();
        all.addProperty("kind", "drive#file");
        all.addProperty("id", e.id);
        all.addProperty("name", e.name);
        all.addProperty("mimeType", e.mimeType);
        JsonArray parents = new JsonArray();
        parents.add(e.parent);
        all.add("parents", parents);
        all.addProperty("modifiedTime", Instant.ofEpochMilli(e.modified).toString());
        // createdTime is the last change time, so it moves with every rename, whereas in Drive it
        // stays at the file's creation.
        all.addProperty("createdTime", Instant.ofEpochMilli(e.modified).toString());
        if (e.content != null) {
            all.addProperty("size", String.valueOf(e.content.length));
            int dot = e.name.lastIndexOf('.');
            if (dot != -1) all.addProperty("fileExtension", e.name.substring(dot + 1));
        }
        String wanted = fields == null || fields.isEmpty() ? "kind,id,name,mimeType" : fields;
        JsonObject out = new JsonObject();
        for (String f : wanted.split(",")) {
            JsonElement v = all.get(f.trim());
            if (v != null) out.add(f.trim(), v);
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(int code, String message) {
        return ("{\"error\":{\"code\":" + code + ",\"message\":\"" + message.replace("\"", "'") + "\"}}").getBytes(StandardCharsets.UTF_8);
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq == -1 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq == -1 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange x, int code, byte[] body) throws IOException {
        if (body != null && body.length > 0 && body[0] == '{') x.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }
        x.close();
    }
}
