/*
 * Pairs a request with its callback, which the constructor wraps through SafeCallback.wrap rather
 * than storing it as given.
 */
package app.core;

import org.chromium.net.UrlRequest;

/** The Cronet API request and callback behind a platform (HttpEngine) request. */
public final class CronetCallbackWrapper {
    public final UrlRequest request;
    public final ChromiumCallbackWrapper.SafeCallback callback;

    public CronetCallbackWrapper(UrlRequest request, UrlRequest.Callback callback) {
        this.request = request;
        this.callback = ChromiumCallbackWrapper.SafeCallback.wrap(callback);
    }
}
