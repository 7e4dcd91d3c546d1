// Stand-in for the ads SDK's minified class ads_mobile_sdk.fq1 (not served): a request needing
// the user's consent; d is the coroutine scope its work runs in.
package ads_mobile_sdk;

import kotlinx.coroutines.CoroutineScope;

public class fq1 {
    public CoroutineScope d;
}
