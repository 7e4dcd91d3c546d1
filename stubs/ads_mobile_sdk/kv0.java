// Stand-in for the ads SDK's minified class ads_mobile_sdk.kv0 (not served): a message with one repeated field; c reads it, u replaces it.
package ads_mobile_sdk;

import app.core.MutableItemList;

public class kv0 extends cu0 {
    public MutableItemList items = new wm1();

    public static MutableItemList c(kv0 message) {
        return message.items;
    }

    public static void u(kv0 message, MutableItemList items) {
        message.items = items;
    }
}
