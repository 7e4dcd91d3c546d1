// Stand-in for the ads SDK's minified class ads_mobile_sdk.tx0 (Google's ads_mobile_sdk, not
// served): the parameters of an ad request or download that a dialog answers.
package ads_mobile_sdk;

public class tx0 {
}
