// Stand-in for the ads SDK's minified class ads_mobile_sdk.jx1 (not served): h is the SDK's
// state flag read before parsing signals.
package ads_mobile_sdk;

public class jx1 {
    public static int h;
}
