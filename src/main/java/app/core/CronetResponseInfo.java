/*
 * Immutable snapshot of a finished response, built once from the caller's lists and answered by
 * simple getters. The one exception is getAllHeaders, which regroups the header list on each call.
 */
package app.core;

import org.chromium.net.UrlResponseInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Response of a URL request: URL chain, status, headers and transfer details. */
public final class CronetResponseInfo extends UrlResponseInfo {
    private final List<String> urlChain;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final List<Map.Entry<String, String>> headers;
    private final boolean wasCached;
    private final String negotiatedProtocol;
    private final String proxyServer;
    private final long receivedByteCount;

    public CronetResponseInfo(List<String> urlChain, int httpStatusCode, String httpStatusText,
            List<Map.Entry<String, String>> headers, boolean wasCached, String negotiatedProtocol, String proxyServer,
            long receivedByteCount) {
        // The chain is copied, so later changes to the caller's list do not show here.
        this.urlChain = Collections.unmodifiableList(new ArrayList<>(urlChain));
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        List<Map.Entry<String, String>> copy = new ArrayList<>();
        for (Map.Entry<String, String> header : headers) {
            // Each header becomes a fresh immutable entry, so neither the list nor its entries can
            // change after construction.
            copy.add(new AbstractMap.SimpleImmutableEntry<>(header.getKey(), header.getValue()));
        }
        this.headers = Collections.unmodifiableList(copy);
        this.wasCached = wasCached;
        this.negotiatedProtocol = negotiatedProtocol;
        this.proxyServer = proxyServer;
        this.receivedByteCount = receivedByteCount;
    }

    @Override
    public String getUrl() {
        // The final URL is the last one in the chain, for example b for [a, b] after a redirect;
        // an empty chain throws IndexOutOfBoundsException.
        return urlChain.get(urlChain.size() - 1);
    }

    @Override
    public List<String> getUrlChain() {
        return urlChain;
    }

    @Override
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    @Override
    public String getHttpStatusText() {
        return httpStatusText;
    }

    @Override
    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        return headers;
    }

    /** Headers by name, names compared without case. */
    @Override
    public Map<String, List<String>> getAllHeaders() {
        // A new map is built on each call, with keys sorted ignoring case.
        Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> header : headers) {
            // Headers with the same name merge in arrival order and keep the first spelling:
            // "Set-Cookie: a" then "set-cookie: b" give Set-Cookie with [a, b].
            map.computeIfAbsent(header.getKey(), k -> new ArrayList<>()).add(header.getValue());
        }
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // Each value list is wrapped only after grouping, since the lists must stay mutable
            // while headers are being added.
            entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }
        return Collections.unmodifiableMap(map);
    }

    @Override
    public boolean wasCached() {
        return wasCached;
    }

    @Override
    public String getNegotiatedProtocol() {
        return negotiatedProtocol;
    }

    @Override
    public String getProxyServer() {
        return proxyServer;
    }

    @Override
    public long getReceivedByteCount() {
        return receivedByteCount;
    }
}
