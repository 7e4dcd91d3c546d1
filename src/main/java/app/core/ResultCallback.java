/*
 * Activity result callback that passes every result to both hooks, the auth hook first and then
 * the offer flow hook. Both have empty defaults, so each implementer overrides only its own.
 */
package app.core;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives an activity result (androidx.activity.result.ActivityResult). Each implementer
 * overrides the hook of its flow: handleAuthResult for an account pick, onOfferFlowResult for a
 * billing offer.
 */
public interface ResultCallback extends ActivityResultCallback<Object> {
    @Override
    default void onActivityResult(Object result) {
        handleAuthResult(result);
        onOfferFlowResult(result);
    }

    default void handleAuthResult(Object result) {
    }

    default void onOfferFlowResult(Object result) {
    }
}
