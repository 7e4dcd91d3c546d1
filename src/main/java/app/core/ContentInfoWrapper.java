/*
 * Common interface over committed content; unwrap exposes the underlying platform object where one
 * exists.
 */
package app.core;

import android.content.ClipDescription;
import android.net.Uri;

/** Content an input method commits: a content URI, its description and an optional link. */
public interface ContentInfoWrapper {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    /** The platform InputContentInfo (API 25+), or null. */
    Object unwrap();

    /** Asks for read permission on the content URI. */
    void requestPermission();
}
