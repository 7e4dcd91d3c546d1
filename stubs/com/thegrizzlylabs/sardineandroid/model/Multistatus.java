// Stand-in for sardine-android's model class Multistatus (not served): the body of a WebDAV
// 207 answer, one Response per resource.
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

public class Multistatus {
    private final List<Response> response = new ArrayList<>();

    public List<Response> getResponse() {
        return response;
    }
}
