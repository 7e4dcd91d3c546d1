// Stand-in for the ads SDK's minified class ads_mobile_sdk.yu0 (not served): the ad request
// outcome "network error".
package ads_mobile_sdk;

import app.core.OutcomeState;

public class yu0 implements OutcomeState {
}
