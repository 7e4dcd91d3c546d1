/*
 * Plain mutable holder with no equals or hashCode of its own, so as a map key it matches by
 * identity.
 */
package app.core;

import android.content.ComponentName;

/** What a Play services connection binds to: a component, or a package when the component is unknown. */
public final class ServiceKey {
    public ComponentName component;
    public String packageName;
}
