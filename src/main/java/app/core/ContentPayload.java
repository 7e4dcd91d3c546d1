/*
 * Converts the held object to a ContentInfoCompat by checking which of its two shapes it has.
 */
package app.core;

import android.os.Build;
import android.view.ContentInfo;

import androidx.core.view.ContentInfoCompat;

/**
 * Content handed to a view (a ContentInfoCompat): compat is a Wrapper of a platform ContentInfo
 * (API 31+) or, before API 31, the LegacyContentBuilder that holds its parts.
 */
public final class ContentPayload {
    public final Object compat;

    public ContentPayload(Object compat) {
        this.compat = compat;
    }

    public ContentInfoCompat toContentInfoCompat() {
        // The legacy path builds a fresh compat from the stored clip, source, flags, link and
        // extras on every call.
        if (compat instanceof LegacyContentBuilder) {
            LegacyContentBuilder b = (LegacyContentBuilder) compat;
            return new ContentInfoCompat.Builder(b.clip, b.source).setFlags(b.flags)
                    .setLinkUri(b.linkUri).setExtras(b.extras).build();
        }
        Object value = ((Wrapper) compat).unwrap();
        // On API 31 and later a platform ContentInfo is converted; otherwise the unwrapped value
        // must already be a ContentInfoCompat, or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && value instanceof ContentInfo) {
            return ContentInfoCompat.toContentInfoCompat((ContentInfo) value);
        }
        return (ContentInfoCompat) value;
    }
}
