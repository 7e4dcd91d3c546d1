// Stand-in for the ads SDK's minified class ads_mobile_sdk.k33 (not served): a bound service's
// connection state: logger, name, pending calls and their lock.
package ads_mobile_sdk;

import android.os.IInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

public class k33 {
    public final Logger b = new Logger();
    public final String c;
    public final ArrayList<e13> d = new ArrayList<>();
    public final HashSet e = new HashSet();
    public final Object f = new Object();
    public final AtomicReference<IInterface> j = new AtomicReference<>();

    public k33(String name) {
        this.c = name;
    }

    public static class Logger {
        public void a(String format, Object[] args) {
            Log.i("ads", String.format(format, args));
        }
    }
}
