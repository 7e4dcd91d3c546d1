package app.core;

import java.io.IOException;

/**
 * Turns a WebDAV response into the result of the request (for PROPFIND, a list of resources).
 */
public interface ResponseConverter {
    Object readResources(HttpResponse response) throws IOException;
}
