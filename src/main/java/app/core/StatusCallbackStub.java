/*
 * Default receiver whose two callbacks both throw UnsupportedOperationException, so subclasses
 * override the ones they handle.
 */
package app.core;

import com.google.android.gms.common.api.Status;

/** Receiver of a Play services call's status; a kind that does not expect the answer refuses it. */
public class StatusCallbackStub {
    public void onFailure(Status status) {
        throw new UnsupportedOperationException();
    }

    public void onResult(Status status) {
        throw new UnsupportedOperationException();
    }
}
