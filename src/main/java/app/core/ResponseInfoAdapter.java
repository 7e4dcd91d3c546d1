/*
 * Static converter that copies the platform response info into a CronetResponseInfo.
 */
package app.core;

import org.chromium.net.UrlResponseInfo;

/** Turns the platform's (API 34 HttpEngine) response info into the Cronet API one. */
public final class ResponseInfoAdapter {
    private ResponseInfoAdapter() {
    }

    public static UrlResponseInfo from(android.net.http.UrlResponseInfo info) {
        // Null in gives null out.
        if (info == null) {
            return null;
        }
        // The URL chain, status, headers as an ordered list, cache flag, protocol and byte count
        // are copied field by field.
        return new CronetResponseInfo(info.getUrlChain(), info.getHttpStatusCode(), info.getHttpStatusText(),
                info.getHeaders().getAsList(), info.wasCached(), info.getNegotiatedProtocol(), null,
                info.getReceivedByteCount());
    }
}
