/*
 * Collects the fields that ContentPayload is built from. clip, source and flags are public and set
 * directly, while the link URI and extras have setters.
 */
package app.core;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Builds received content before API 31, where the platform has no ContentInfo.Builder. */
public final class LegacyContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public ContentPayload build() {
        return new ContentPayload(this);
    }
}
