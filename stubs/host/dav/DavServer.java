// Stand-in for a WebDAV share (a NAS or cloud WebDAV server): an HTTP server on 127.0.0.1 (an ephemeral port) keeping files and folders in memory, answering PROPFIND (depth 0/1: href, size, last change), GET, PUT, DELETE, MOVE (Destination, Overwrite) and MKCOL; methods HttpURLConnection can't send may come as POST with X-HTTP-Method-Override.
package host.dav;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class DavServer {
    /** Paths ("/backups/", "/backups/call_log.txt") to contents; folders end in '/' and hold null. */
    public final Map<String, byte[]> entries = new TreeMap<>();
    /** Paths to the time of their last PUT. */
    private final Map<String, Long> modified = new HashMap<>();
    private final HttpServer server;

    private DavServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        entries.put("/", null);
    }

    public static DavServer start() throws IOException {
        DavServer dav = new DavServer();
        dav.server.start();
        return dav;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private static String parent(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(0, p.lastIndexOf('/') + 1);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            String method = x.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            method = method != null ? method : x.getRequestMethod();
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            String folder = path.endsWith("/") ? path : path + "/";
            boolean isFolder = entries.containsKey(folder) && entries.get(folder) == null;
            String key = isFolder ? folder : path;
            switch (method) {
                case "PROPFIND": {
                    if (!entries.containsKey(key)) {
                        reply(x, 404, null);
                        return;
                    }
                    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><d:multistatus xmlns:d=\"DAV:\">");
                    xml.append(response(key));
                    // Any Depth other than 0, infinity included, lists only the direct children
                    // here, whereas a WebDAV server gives the whole subtree for infinity or
                    // refuses the request.
                    if (isFolder && !"0".equals(x.getRequestHeaders().getFirst("Depth"))) {
                        for (String p : entries.keySet()) {
                            if (!p.equals(key) && parent(p).equals(key)) {
                                xml.append(response(p));
                            }
                        }
                    }
                    reply(x, 207, xml.append("</d:multistatus>").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                case "GET":
                    reply(x, entries.get(key) != null ? 200 : 404, entries.get(key));
                    return;
                case "PUT":
                    if (!entries.containsKey(parent(path))) {
                        reply(x, 409, null);
                        return;
                    }
                    entries.put(path, body);
                    modified.put(path, System.currentTimeMillis());
                    // This answers 201 even when the PUT replaces an existing file, where a WebDAV
                    // server answers 200 or 204.
                    reply(x, 201, null);
                    return;
                case "MKCOL":
                    if (entries.containsKey(folder) || !entries.containsKey(parent(folder))) {
                        reply(x, entries.containsKey(folder) ? 405 : 409, null);
                        return;
                    }
                    entries.put(folder, null);
                    reply(x, 201, null);
                    return;
                case "DELETE":
                    if (!entries.containsKey(key)) {
                        reply(x, 404, null);
                        return;
                    }
                    if (isFolder) {
                        entries.keySet().removeIf(p -> p.startsWith(key));
                    }
                    entries.remove(key);
                    reply(x, 204, null);
                    return;
                case "MOVE": {
                    String to = URI.create(x.getRequestHeaders().getFirst("Destination")).getPath();
                    // A folder cannot be moved here and gets 404, while WebDAV moves a collection
                    // with all its members. The Destination's parent is not checked either, where
                    // WebDAV answers 409.
                    if (!entries.containsKey(path) || isFolder) {
                        reply(x, 404, null);
                        return;
                    }
                    if (entries.containsKey(to) && "F".equals(x.getRequestHeaders().getFirst("Overwrite"))) {
                        reply(x, 412, null);
                        return;
                    }
                    entries.put(to, entries.remove(path));
                    modified.put(to, modified.remove(path));
                    reply(x, 201, null);
                    return;
                }
                default:
                    reply(x, 405, null);
            }
        } catch (RuntimeException e) {
            reply(x, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String response(String path) {
        String prop = "";
        if (entries.get(path) != null) {
            prop = "<d:getcontentlength>" + entries.get(path).length + "</d:getcontentlength><d:getlastmodified>"
                    + DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified.get(path)).atOffset(ZoneOffset.UTC))
                    + "</d:getlastmodified>";
        }
        // Hrefs go out as decoded, unescaped paths, and folders carry no resourcetype, whereas a
        // WebDAV server percent-encodes hrefs and marks collections.
        return "<d:response><d:href>" + path + "</d:href><d:propstat><d:prop>" + prop
                + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>";
    }

    private static void reply(HttpExchange x, int code, byte[] body) throws IOException {
        if (body == null || body.length == 0) {
            x.sendResponseHeaders(code, -1);
        } else {
            x.sendResponseHeaders(code, body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        }
        x.close();
    }
}
