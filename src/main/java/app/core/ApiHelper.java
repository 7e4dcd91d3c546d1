/*
 * Static one-line wrappers around Android platform calls for expedited jobs, package checksums,
 * window rounded corners and ContentInfo building, so callers reach these classes through one
 * type. None of the methods keeps any state.
 */
package app.core;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class ApiHelper {
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }
    public static void requestPackageChecksums(PackageManager packageManager, String packageName, ArrayList certificates, PackageManager.OnChecksumsReadyListener checksumCallback) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // Passes false as includeSplits, so only the base package is covered, and 8 as the
        // required checksum types; results arrive asynchronously on checksumCallback.
        packageManager.requestChecksums(packageName, false, 8, certificates, checksumCallback);
    }
    /**
     * getRoundedCorner returns null when the display has no rounded corner at that position.
     */
    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(0);
    }
    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }
    public static RoundedCorner getBottomLeftCorner(WindowInsets windowInsets) {
        // The platform position constants are top-left 0, top-right 1, bottom-right 2 and
        // bottom-left 3, so bottom-left passes 3 and bottom-right passes 2.
        return windowInsets.getRoundedCorner(3);
    }
    public static RoundedCorner getBottomRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(2);
    }
    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
    public static void setFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }
    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
    /**
     * The second argument is the content source passed to the ContentInfo.Builder constructor.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }
}
