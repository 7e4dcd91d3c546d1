/*
 * Single conversion step from an OkHttp Response to the request's result object.
 */
package app.core;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns a WebDAV response into the result of the request (for PROPFIND, a list of resources).
 */
public interface ResponseConverter {
    Object readResources(Response response) throws IOException;
}
