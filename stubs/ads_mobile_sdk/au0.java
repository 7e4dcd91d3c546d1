// Stand-in for the ads SDK's minified class ads_mobile_sdk.au0 (not served): a protobuf-lite builder; b is the message, b() copies it before a write.
package ads_mobile_sdk;

import app.core.MutableItemList;

import java.util.Collection;

public class au0 {
    public cu0 b;

    public au0(cu0 message) {
        this.b = message;
    }

    public void b() {
    }

    /** Adds all values to the list. */
    public static void a(Collection values, MutableItemList list) {
        list.addAll(values);
    }
}
