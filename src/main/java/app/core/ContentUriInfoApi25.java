/*
 * Adapts the platform InputContentInfo to ContentInfoWrapper, with every getter and the permission
 * request delegating straight to it.
 */
package app.core;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content an input method commits (API 25+): a platform InputContentInfo of a content URI, its
 * description and an optional link.
 */
public final class ContentUriInfoApi25 implements ContentInfoWrapper {
    public final InputContentInfo info;

    public ContentUriInfoApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
        // The platform object is created here, so this class can only be constructed on API 25 or
        // later.
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public Object unwrap() {
        return info;
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public void requestPermission() {
        // Delegates to the platform call; unwrap hands out this same object, not a copy.
        info.requestPermission();
    }
}
