/*
 * Calls b(), then takes the item list from the container's kv0 message and hands it, with the
 * caller's list, to au0.a. If that list's flag a is false, it is first swapped through kv0.u for
 * the result of a(c_3 * 2).
 */
package app.core;

import java.util.ArrayList;

public final class ListFiller extends ads_mobile_sdk.au0 {
    public final void fillList(ArrayList list) {
        b();
        ads_mobile_sdk.kv0 message = (ads_mobile_sdk.kv0) this.b;
        MutableItemList builtArray = ads_mobile_sdk.kv0.c(message);
        if (!((ads_mobile_sdk.j) builtArray).a) {
            ads_mobile_sdk.wm1 resizable = (ads_mobile_sdk.wm1) builtArray;
            int newSize = resizable.c_3 * 2;
            ads_mobile_sdk.kv0.u(message, resizable.a(newSize));
        }
        ads_mobile_sdk.au0.a(list, ads_mobile_sdk.kv0.c(message));
    }

    public ListFiller(ads_mobile_sdk.cu0 container) {
        super(container);
    }
}
