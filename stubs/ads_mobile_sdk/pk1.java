// Stand-in for the ads SDK's minified class ads_mobile_sdk.pk1 (not served): the context a value transform runs in.
package ads_mobile_sdk;

public class pk1 {
}
