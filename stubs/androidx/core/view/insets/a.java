// Stand-in for androidx.core.view.insets.SystemBarStateMonitor under the short name a minified build
// gives it: the real class is package-private and keeps these fields private. b holds the groups of
// inset consumers, c_3 and d the last system-bar insets seen and the same ignoring visibility.
package androidx.core.view.insets;

import java.util.ArrayList;

import app.core.EdgeInsets;

public class a {
    public final ArrayList b = new ArrayList();
    public EdgeInsets c_3 = EdgeInsets.NONE;
    public EdgeInsets d = EdgeInsets.NONE;
}
