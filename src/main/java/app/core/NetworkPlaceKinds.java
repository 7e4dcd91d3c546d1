package app.core;

/**
 * The kinds of network place offered by the network places dialog, in drop-down order:
 * SMB, WebDAV (address scheme://user:pass@host:port/share/path), storage access (a document tree
 * picked with the system picker), Google Drive (gd://); kinds 2 to 5 (DriveSpinnerListener reads
 * 4 and 5).
 */
public final class NetworkPlaceKinds {
    public static final int SMB = 2;
    public static final int WEBDAV = 3;
    public static final int STORAGE_ACCESS = 4;
    public static final int GOOGLE_DRIVE = 5;

    private static final int[] ORDER = {SMB, WEBDAV, STORAGE_ACCESS, GOOGLE_DRIVE};
    private static final String[] LABELS = {"SMB", "WebDAV", "Storage access", "Google Drive"};
    private static final String[] SCHEMES = {"smb://", "webdav://", "content://", "gd://"};

    private NetworkPlaceKinds() {
    }

    /** The first count kinds, in drop-down order. */
    public static int[] values(int count) {
        int[] values = new int[Math.min(count, ORDER.length)];
        System.arraycopy(ORDER, 0, values, 0, values.length);
        return values;
    }

    public static String[] labels() {
        return LABELS.clone();
    }

    /** The address prefix of a kind. */
    public static String scheme(int kind) {
        return SCHEMES[kind - SMB];
    }

    /** True for the kinds whose address (host, user, share) is typed in. */
    public static boolean hasServer(int kind) {
        return kind != STORAGE_ACCESS && kind != GOOGLE_DRIVE;
    }
}
