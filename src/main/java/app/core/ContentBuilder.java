/*
 * Builder contract: set the link and the extras, then build returns the ContentPayload.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content payload of a receive-content request (clip, source, link and extras).
 */
public interface ContentBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentPayload build();
}
