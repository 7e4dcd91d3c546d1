// Stand-in for the ads SDK's minified class ads_mobile_sdk.e13 (not served): a call waiting on a service.
package ads_mobile_sdk;

public class e13 {
    public final app.core.PendingTask a;

    public e13(app.core.PendingTask task) {
        this.a = task;
    }
}
