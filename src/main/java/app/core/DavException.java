/*
 * Carries the status code and reason phrase of a failed WebDAV response alongside the message.
 */
package app.core;

import java.io.IOException;

/**
 * A WebDAV request that the server answered with an error status.
 */
public class DavException extends IOException {
    public final int statusCode;
    public final String responsePhrase;

    public DavException(String message, int statusCode, String responsePhrase) {
        // For example, "PROPFIND failed", 404 and "Not Found" give "PROPFIND failed (404 Not
        // Found)".
        super(message + " (" + statusCode + " " + responsePhrase + ")");
        this.statusCode = statusCode;
        this.responsePhrase = responsePhrase;
    }
}
