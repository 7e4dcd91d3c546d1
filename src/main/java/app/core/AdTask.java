/*
 * Callers display the ad through show(); nothing else is exposed.
 */
package app.core;

/** An ad that can be shown. */
public interface AdTask {
    void show();
}
