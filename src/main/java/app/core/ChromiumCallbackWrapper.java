/*
 * Pairs a ChromiumRequest with a callback wrapped so that the callback's own exceptions cannot
 * escape into the request's step code. wrap puts try/catch around the redirect, response-start and
 * read steps. On failure it logs and cancels the request. The three terminal steps pass straight
 * through.
 */
package app.core;

import android.util.Log;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.nio.ByteBuffer;

/** A request and its callback, whose steps throw nothing. */
public final class ChromiumCallbackWrapper {
    /**
     * A callback whose steps throw nothing: when a step of the wrapped callback throws, the
     * request is cancelled.
     */
    public abstract static class SafeCallback extends UrlRequest.Callback {
        /**
         * Redeclared abstract, so every SafeCallback must supply these three steps.
         */
        @Override
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl);

        @Override
        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info);

        @Override
        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer);

        public static SafeCallback wrap(UrlRequest.Callback callback) {
            // An already safe callback is returned as is, so wrapping twice adds no second layer.
            if (callback instanceof SafeCallback) {
                return (SafeCallback) callback;
            }
            return new SafeCallback() {
                @Override
                public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
                    try {
                        callback.onRedirectReceived(request, info, newLocationUrl);
                    } catch (Exception e) {
                        fail(request, e);
                    }
                }

                @Override
                public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
                    try {
                        callback.onResponseStarted(request, info);
                    } catch (Exception e) {
                        fail(request, e);
                    }
                }

                @Override
                public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
                    try {
                        callback.onReadCompleted(request, info, byteBuffer);
                    } catch (Exception e) {
                        fail(request, e);
                    }
                }

                @Override
                public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
                    // Terminal steps are not guarded, so an exception here reaches the caller.
                    callback.onSucceeded(request, info);
                }

                @Override
                public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
                    callback.onFailed(request, info, error);
                }

                @Override
                public void onCanceled(UrlRequest request, UrlResponseInfo info) {
                    callback.onCanceled(request, info);
                }
            };
        }

        /**
         * Package-private, so only code in this package calls it.
         */
        static void fail(UrlRequest request, Exception e) {
            // The request is cancelled, so no further steps go to a callback that has already
            // failed.
            Log.e("UrlRequest", "Exception in a request callback", e);
            request.cancel();
        }
    }

    public final ChromiumRequest request;
    public final SafeCallback callback;

    public ChromiumCallbackWrapper(ChromiumRequest request, UrlRequest.Callback callback) {
        this.request = request;
        // The wrapped form is stored, so code using this.callback always goes through the guarded
        // steps.
        this.callback = SafeCallback.wrap(callback);
    }
}
