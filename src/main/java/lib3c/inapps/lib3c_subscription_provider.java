/*
 * Tells querying apps whether this app holds an active subscription. query accepts only a nonzero
 * calling uid that has a package starting with org.example. or com.example. Unless
 * BillingState.allFree is set, it asks BillingHelper to refresh subscriptions and waits up to
 * three seconds for either callback. It then checks BillingHelper.purchased against the
 * subscription keys. The other provider operations do nothing.
 */
package lib3c.inapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.BillingHelper;
import app.core.BillingState;
import app.core.PermissionCallback;
import app.core.PermissionUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Check if current subscription is enabled
 *
 */
public class lib3c_subscription_provider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Context context = getContext();
        // The cursor is built first so that a missing context still gets an empty cursor, while
        // rejected callers get null.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "package", "msg" });
        if (context == null) {
            return cursor;
        }

        // Check calling package name
        int uid = Binder.getCallingUid();
        if (uid != 0) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);

            // If not OK, return empty
            if (packages == null) {
                return null;
            }

            // Do we have one of our own apps?
            boolean found = false;
            for (String pkg : packages) {
                if (pkg.startsWith("org.example.") || pkg.startsWith("com.example.")) {
                    found = true;
                    break;
                }
            }

            // If not found, return empty
            if (!found) {
                return null;
            }

            // ok stays false when PermissionUtils reports billing as unavailable. When allFree is
            // set, known purchases are checked without a refresh.
            boolean ok = false;
            if (PermissionUtils.isAvailable(context)) {
                if (!BillingState.allFree) {
                    final CountDownLatch cdl = new CountDownLatch(1);
                    PermissionCallback cb = new PermissionCallback() {
                        @Override
                        public void onSuccess() {
                            cdl.countDown();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            cdl.countDown();
                        }
                    };
                    BillingHelper.refreshSubscriptions(context, cb);
                    try {
                        // Blocks the calling binder thread. On a timeout the check goes on with
                        // whatever purchases are already known, and an interrupt is re-asserted on
                        // the thread.
                        cdl.await(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                for (String sku : BillingHelper.subscriptionKeys) {
                    if (BillingHelper.purchased.contains(sku)) {
                        ok = true;
                        break;
                    }
                }
            }

            // Fill the result
            cursor.addRow(new Object[]{1, context.getPackageName(), String.valueOf(ok)});
            // The single row carries _id 1, this app's package name, and msg as the string true or
            // false.
            return cursor;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
