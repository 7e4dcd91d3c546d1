// Stand-in for the Dropbox SDK's minified serializers com.dropbox.core.v2.files.b (not on the class path): g(value, pretty) prints a value.
package com.dropbox.core.v2.files;

public class b {
    public static final b f = new b();
    public static final b j = new b();

    public String g(Object value, boolean pretty) {
        // This stub returns only the value's class name, unlike the Dropbox serializer, which
        // writes the whole value as JSON.
        return value.getClass().getSimpleName();
    }
}
