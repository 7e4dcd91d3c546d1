// Stand-in for the ads SDK's minified class ads_mobile_sdk.su0 (not served): the ad request
// outcome "server answered an error", c holding the error whose M() is its code.
package ads_mobile_sdk;

import app.core.OutcomeState;

public class su0 implements OutcomeState {
    public Error c;

    public su0(int code) {
        this.c = new Error(code);
    }

    /** The server's error; M() is its code. */
    public static class Error {
        private final int code;

        public Error(int code) {
            this.code = code;
        }

        public int M() {
            return code;
        }
    }
}
