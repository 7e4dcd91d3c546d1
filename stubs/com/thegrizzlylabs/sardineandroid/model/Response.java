// Stand-in for sardine-android's model class Response (not served): one resource of a
// multistatus answer, found at href.
package com.thegrizzlylabs.sardineandroid.model;

public class Response {
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
