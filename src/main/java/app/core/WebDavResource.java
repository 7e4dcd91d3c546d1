/*
 * Converts one PROPFIND response into a URI, a byte count and an epoch-millisecond time at
 * construction; toString gives the href.
 */
package app.core;

import com.thegrizzlylabs.sardineandroid.model.Response;

import java.net.URI;
import java.net.URISyntaxException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * One resource of a PROPFIND answer, found at href; its size and last change (ms) are -1 when not given.
 */
public final class WebDavResource {
    public final URI href;
    public final long contentLength;
    public final long modified;

    public WebDavResource(Response response) throws URISyntaxException {
        this.href = new URI(response.getHref());
        // A non-numeric length throws NumberFormatException, and a malformed href throws
        // URISyntaxException.
        this.contentLength = response.getContentLength() == null ? -1 : Long.parseLong(response.getContentLength());
        this.modified = response.getLastModified() == null ? -1
                : ZonedDateTime.parse(response.getLastModified(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
    }

    @Override
    public String toString() {
        return href.toString();
    }
}
