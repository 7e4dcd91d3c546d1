// Stand-in for the ads SDK's minified class ads_mobile_sdk.qu0 (not served): the ad request
// outcome "failed with an exception", c_3 being the exception.
package ads_mobile_sdk;

import app.core.OutcomeState;

public class qu0 implements OutcomeState {
    public Throwable c_3;

    public qu0(Throwable cause) {
        this.c_3 = cause;
    }
}
