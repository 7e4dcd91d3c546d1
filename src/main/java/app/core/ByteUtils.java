/*
 * Static helpers with no shared state but currentActivity, which attachActivity replaces on every
 * call. ensureSuccess and parseResponseBody serve one WebDAV call in turn. The first turns a
 * non-2xx reply into a DavException after closing it, and the second reads a successful
 * multistatus body with the JDK DOM parser into sardine's Multistatus model.
 */
package app.core;

import android.app.Activity;

import com.thegrizzlylabs.sardineandroid.model.Multistatus;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Byte-array helpers, the WebDAV status check, and the activity last attached (named in crash reports). */
public final class ByteUtils {
    /**
     * Held weakly so a destroyed activity can still be collected; a reader must handle both a null
     * reference and a cleared one.
     */
    public static volatile WeakReference<Activity> currentActivity;

    private ByteUtils() {
    }

    /** A copy of the array, null for null. */
    public static byte[] copy(byte[] bytes) {
        // clone gives a shallow copy, which for a byte array is a full one: changes to the copy
        // never reach the original.
        return bytes == null ? null : bytes.clone();
    }

    public static byte[] copyOf(byte[] bytes) {
        return copy(bytes);
    }

    /** Length of the range from..to, as Arrays.copyOfRange takes it. */
    public static int newLength(int from, int to) {
        // Example: newLength(3, 10) is 7, while newLength(10, 3) throws instead of returning -7.
        int length = to - from;
        if (length < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        return length;
    }

    public static int hash(byte[] bytes) {
        // Content-based: equal arrays hash the same, and null hashes to 0.
        return Arrays.hashCode(bytes);
    }

    /**
     * Fails a WebDAV call whose response is not 2xx: the response is closed and a DavException carries its
     * status code and message.
     */
    public static void ensureSuccess(okhttp3.Response response) throws DavException {
        int code = response.code();
        // Example: 204 passes, while 304 or 404 throws. On success the response stays open for the
        // caller to read and close.
        if (code < 200 || code > 299) {
            String message = response.message();
            // Closed before throwing because the caller gets only the exception and can no longer
            // reach the response.
            response.close();
            throw new DavException("Unexpected response " + code + " " + message, code, message);
        }
    }

    /** Reads the WebDAV multistatus body of response: one Response (with its href) per resource. */
    public static Multistatus parseResponseBody(okhttp3.Response response) throws IOException {
        Multistatus multistatus = new Multistatus();
        // try-with-resources closes the body stream whether parsing succeeds or fails.
        try (InputStream in = response.body().source().inputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness getElementsByTagNameNS would not match the DAV:
            // namespace, whatever prefix the server uses.
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(in);
            // Searches the whole document, so each DAV: response element becomes one item, in
            // document order.
            NodeList nodes = document.getElementsByTagNameNS("DAV:", "response");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                Response item = new Response();
                item.setHref(davText(node, "href"));
                item.setContentLength(davText(node, "getcontentlength"));
                item.setLastModified(davText(node, "getlastmodified"));
                // Content length and last-modified are kept as the server's raw text, and any of
                // the three fields is null when its element is absent.
                multistatus.getResponse().add(item);
            }
        } catch (ParserConfigurationException | SAXException e) {
            // Parser errors are rethrown as IOException, so callers handle a malformed body like a
            // failed read.
            throw new IOException("Invalid WebDAV response", e);
        }
        return multistatus;
    }

    /** The text of the first DAV: element of that name under node, or null. */
    private static String davText(Element node, String name) {
        NodeList found = node.getElementsByTagNameNS("DAV:", name);
        // getElementsByTagNameNS searches all descendants, not only direct children, so the first
        // match in document order wins; its text is trimmed.
        return found.getLength() > 0 ? found.item(0).getTextContent().trim() : null;
    }

    public static void attachActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
