// Stand-in for sardine-android's model class Response (not served): one resource of a
// multistatus answer, found at href, with its size and last change when the server gives them.
package com.thegrizzlylabs.sardineandroid.model;

public class Response {
    private String href;
    private String contentLength;
    private String lastModified;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getContentLength() {
        return contentLength;
    }

    public void setContentLength(String contentLength) {
        this.contentLength = contentLength;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
}
