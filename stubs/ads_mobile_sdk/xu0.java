// Stand-in for the ads SDK's minified class ads_mobile_sdk.xu0 (not served): the ad request
// outcome "internal error".
package ads_mobile_sdk;

import app.core.OutcomeState;

public class xu0 implements OutcomeState {
}
