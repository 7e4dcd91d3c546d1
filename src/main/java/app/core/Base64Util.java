/*
 * Three unrelated static helpers. getDataRoot walks up from the app's external files folder to the
 * folder that holds every package's data. escape turns a byte sequence into C-style escaped text.
 * failedTask wraps an exception in an already completed, failed Task.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

/**
 * Helpers of the settings export and of the client libraries: the shared "Android/data" folder, text
 * escaping of bytes, and an already failed task.
 */
public final class Base64Util {
    private Base64Util() {
    }

    /** The "Android/data" folder of the primary external storage, which holds the app's external data. */
    public static String getDataRoot(Context context) {
        // <root>/Android/data/<package>/files: the parent of the package's own folder
        File dir = context.getExternalFilesDir(null);
        // If external storage is unavailable, dir starts null; if no ancestor carries the package
        // name, the loop also ends at null. Both cases fall back to the fixed path below.
        while (dir != null && !dir.getName().equals(context.getPackageName())) {
            dir = dir.getParentFile();
        }
        if (dir != null && dir.getParentFile() != null) {
            return dir.getParent();
        }
        return new File(Environment.getExternalStorageDirectory(), "Android/data").getPath();
    }

    /**
     * The bytes as text inside double quotes: printable ASCII as is, the usual C escapes for \n \r \t \" \'
     * and \\, octal for all other bytes.
     */
    public static String escape(ImmutableBytes bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            // Masking with 0xff turns the signed byte into 0 to 255, so bytes above 127 reach the
            // octal branch instead of going negative.
            int b = bytes.byteAt(i) & 0xff;
            switch (b) {
                case 7: sb.append("\\a"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case 11: sb.append("\\v"); break;
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                default:
                    if (b >= 0x20 && b < 0x7f) {
                        sb.append((char) b);
                    } else {
                        // Always three octal digits, high two bits first: byte 200 gives 3, 1 and
                        // 0, that is \310.
                        sb.append('\\').append((char) ('0' + ((b >>> 6) & 3)))
                                .append((char) ('0' + ((b >>> 3) & 7))).append((char) ('0' + (b & 7)));
                    }
            }
        }
        return sb.toString();
    }

    /** A task that has already failed with exception. */
    public static <T> Task<T> failedTask(Exception exception) {
        return Tasks.forException(exception);
    }
}
