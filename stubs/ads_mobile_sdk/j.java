// Stand-in for the ads SDK's minified class ads_mobile_sdk.j (not served): a protobuf list; a tells whether it may be changed.
package ads_mobile_sdk;

import app.core.MutableItemList;

import java.util.ArrayList;

public class j extends ArrayList implements MutableItemList {
    public boolean a;
}
