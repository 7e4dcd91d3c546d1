/*
 * Builds a JSON summary of the installed package: its name, the SHA-256 of its first signing
 * certificate, its version code and name, and its installer.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Describes the installed build for a modified-build report: package, signing certificate (SHA-256,
 * hex), version code and installer.
 */
public final class ForkDetector {
    private ForkDetector() {
    }

    /** Returns null when the package cannot be read. */
    public static JSONObject getForkInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            PackageInfo pi;
            Signature[] signatures;
            // From API 28 the signing-info API replaces the older signatures field; a null
            // signingInfo leaves no certificate.
            if (Build.VERSION.SDK_INT >= 28) {
                pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = pi.signingInfo != null ? pi.signingInfo.getApkContentsSigners() : null;
            } else {
                pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                signatures = pi.signatures;
            }
            String cert = "";
            if (signatures != null && signatures.length > 0) {
                // Only the first signer is hashed. Each byte becomes two lower-case hex digits, so
                // the result has 64 characters, or stays empty when no signature was found.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
                cert = sb.toString();
            }
            JSONObject json = new JSONObject();
            json.put("pkg", pkg);
            json.put("cert", cert);
            // getLongVersionCode exists only from API 28; older releases give the int versionCode.
            json.put("vc", Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode);
            json.put("vn", pi.versionName);
            // With a null installer, org.json's put removes the key, so "installer" is absent
            // rather than null.
            json.put("installer", pm.getInstallerPackageName(pkg));
            return json;
        } catch (Exception e) {
            Log.w("3c.lib", "Cannot read build information", e);
            return null;
        }
    }
}
