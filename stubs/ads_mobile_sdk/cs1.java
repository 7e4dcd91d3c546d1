// Stand-in for the ads SDK's minified class ads_mobile_sdk.cs1 (not served): a download that can
// be cancelled; a(message, params, retry) ends it with that message.
package ads_mobile_sdk;

public class cs1 {
    public String cancelMessage;

    public void a(String message, tx0 params, boolean retry) {
        cancelMessage = message;
    }
}
