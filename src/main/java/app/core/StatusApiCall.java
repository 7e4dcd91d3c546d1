/*
 * Callback that takes the final Status of a Play services call.
 */
package app.core;

import com.google.android.gms.common.api.Status;

/** A Play services call that ends with a status. */
public interface StatusApiCall {
    void setResult(Status status);
}
