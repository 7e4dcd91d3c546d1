// Stand-in for the ads SDK's minified class ads_mobile_sdk.an (not served): the coroutine block
// that reports a request's failure with a message. Here it only records the message.
package ads_mobile_sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class an implements Function2<Object, Object, Object> {
    public final fq1 a;
    public final tx0 b;
    public final String c;
    public final Object d;
    public final int e;
    public volatile String reported;

    public an(fq1 request, tx0 params, String message, Object continuation, int kind) {
        this.a = request;
        this.b = params;
        this.c = message;
        this.d = continuation;
        this.e = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        reported = c;
        return Unit.INSTANCE;
    }
}
