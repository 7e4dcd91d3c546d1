/*
 * Decides whether purchases may be used by checking that the app runs under the package of its
 * generated resource class. It also formats messages by filling "%s" placeholders in order.
 * isAvailable only defers to isGenuine, and format stands alone.
 */
package app.core;

import android.content.Context;

import ccc71.sb.R;

/**
 * Whether purchases may count in this copy of the app. What has been bought is BillingHelper's
 * business; this class only refuses copies repackaged under another name.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when the app runs under the package it was built for (not a renamed copy). */
    public static boolean isGenuine(Context context) {
        // Compares the package of the generated R class with the package the app is installed
        // under; a null context gives false.
        return context != null && R.class.getPackage().getName().equals(context.getPackageName());
    }

    /** True when purchases can be checked and used here. */
    public static boolean isAvailable(Context context) {
        return isGenuine(context);
    }

    /**
     * Replaces each "%s" of the template by the next argument; arguments left over are appended
     * in square brackets ("%s (%s) must not be negative" with "index", -1 gives
     * "index (-1) must not be negative").
     */
    public static String format(String template, Object... args) {
        // A null template becomes the text "null".
        template = String.valueOf(template);
        if (args == null) {
            // A null argument array, as from format(t, (Object[]) null), is shown as one argument
            // with this text.
            args = new Object[] {"(Object[])null"};
        }
        // The capacity is only a guess of 16 characters per argument; the builder grows as needed.
        StringBuilder sb = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            // With fewer placeholders than arguments the loop stops here and the rest are listed
            // in brackets, so "a=%s" with 1, 2, 3 gives "a=1 [2, 3]".
            if (at == -1) {
                break;
            }
            sb.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        // Placeholders left without an argument stay as written: "%s and %s" with "a" gives "a and
        // %s".
        sb.append(template, start, template.length());
        if (i < args.length) {
            sb.append(" [").append(args[i++]);
            while (i < args.length) {
                sb.append(", ").append(args[i++]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
