/*
 * Exposes postValue as post, so any thread may publish a new state.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;

/** Observable state; post sets it from any thread. */
public final class StateHolder extends MutableLiveData {
    public void post(Object state) {
        postValue(state);
    }
}
