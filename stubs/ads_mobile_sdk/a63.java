// Stand-in for the ads SDK's minified class ads_mobile_sdk.a63 (not served): receives decoded bytes, the last chunk marked.
package ads_mobile_sdk;

import app.core.DecodeContext;

public class a63 {
    public void a(DecodeContext context, byte[] bytes, boolean last) {
    }
}
