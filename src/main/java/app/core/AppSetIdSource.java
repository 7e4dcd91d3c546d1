/*
 * Implementations return a Play services Task that delivers the ids asynchronously.
 */
package app.core;

import com.google.android.gms.tasks.Task;

/** Source of the app set ids of Play services. */
public interface AppSetIdSource {
    Task getAppSetIds();
}
