// Stand-in for the ads SDK's minified class ads_mobile_sdk.wm1 (not served): a protobuf array list; c_3 is its count, a(n) a changeable copy with room for n.
package ads_mobile_sdk;

import app.core.MutableItemList;

public class wm1 extends j {
    public int c_3;

    public MutableItemList a(int capacity) {
        wm1 copy = new wm1();
        copy.ensureCapacity(capacity);
        copy.addAll(this);
        copy.a = true;
        copy.c_3 = copy.size();
        return copy;
    }
}
