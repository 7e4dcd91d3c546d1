// Stand-in for the ads SDK's minified class ads_mobile_sdk.cu0 (not served): a protobuf-lite message.
package ads_mobile_sdk;

public class cu0 {
}
