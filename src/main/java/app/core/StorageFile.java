/*
 * Gives every backup destination one file API: subclasses answer the abstract queries and stream
 * opens, and the base derives the rest from them. The type is fetched on the first isDirectory or
 * isFile call and cached. Size and lastModified start unfetched, and the canonical and absolute
 * paths fall back to getPath. The static helpers build child paths and document-tree files without
 * an instance.
 */
package app.core;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * A file or folder on any backup destination: the device (LocalFile), a document tree
 * (SafFileHandle), Google Drive (GoogleDriveFile) or an entry inside a ZIP (ZipEntryFile).
 * FileFactory resolves a path to the right kind. Values of -1 (size, lastModified) and a type of
 * 0 mean "not fetched yet".
 */
public abstract class StorageFile {
    /** Resolved path (links followed), filled lazily. */
    public String canonicalPath;
    /**
     * Filled only by cacheAbsolutePath, which stores getAbsolutePath once so later reads skip the
     * call.
     */
    public String absolutePath;
    /** 0 unknown, 2 directory, 3 file, 4 block device, 5 char device, 6 pipe, 7 socket. */
    public int type;
    /**
     * -1 until fetched, so callers must read -1 as unknown, not as empty.
     */
    public long size = -1;
    public long lastModified = -1;

    public abstract String getPath();

    public abstract String getName();

    public abstract boolean isValid();

    public abstract boolean exists();

    public abstract StorageFile getParent();

    /**
     * Lists the children. With a filter, each child is handed to it and the array stays empty.
     * Returns null when the folder cannot be read.
     */
    public abstract StorageFile[] listFiles(FileFilter fileFilter);

    public abstract InputStream openInputStream();

    public abstract OutputStream openOutputStream();

    public abstract boolean delete();

    /**
     * @param force use root (local files) or create missing parents (remote files)
     */
    public abstract boolean mkdirs(boolean force);

    /** Renames or moves this file to target; on success this object points to the new place. */
    public abstract boolean renameTo(StorageFile target);

    public abstract long length();

    /** Fetches type. */
    public abstract void fetchType();

    /**
     * Returns the cached field without fetching, so the result may be -1.
     */
    public long lastModified() {
        return lastModified;
    }

    /**
     * getInputStream and getOutputStream forward to the abstract opens, so subclasses implement
     * streams in one place.
     */
    public InputStream getInputStream() {
        return openInputStream();
    }

    public OutputStream getOutputStream() {
        return openOutputStream();
    }

    /**
     * Without force, no root is used and missing parents are not created.
     */
    public boolean mkdirs() {
        return mkdirs(false);
    }

    /** Makes sure this folder exists, creating it and its parents if needed. */
    public boolean ensureCreated() {
        // Short-circuits: an existing folder never reaches mkdirs, and creation always uses force.
        return exists() || mkdirs(true);
    }

    public boolean isDirectory() {
        // Type 0 triggers a fetch; a fetch that leaves type at 0 runs again on the next call.
        if (type == 0) {
            fetchType();
        }
        return type == 2;
    }

    public boolean isFile() {
        if (type == 0) {
            fetchType();
        }
        return type == 3;
    }

    /**
     * The base treats any existing file as readable.
     */
    public boolean isReadable() {
        return exists();
    }

    /**
     * False in the base; only an override makes a file local.
     */
    public boolean isLocal() {
        return false;
    }

    /** Connection test: true when the destination answers and the path exists. */
    public boolean check() {
        return isValid() && exists();
    }

    /** Fetches the type and, with a filter, hands it the children. */
    public void load(FileFilter fileFilter) {
        // Always fetches the type again, even when one is cached, unlike isDirectory and isFile.
        fetchType();
        if (fileFilter != null) {
            // The returned array is dropped: with a filter, the children reach only the filter.
            listFiles(fileFilter);
        }
    }

    public String getAbsolutePath() {
        return getPath();
    }

    public String cacheAbsolutePath() {
        return absolutePath = getAbsolutePath();
    }

    public String getFullPath() {
        return getPath();
    }

    /**
     * canonicalPath wins when it is set; otherwise the plain path is used.
     */
    public String getCanonicalPath() {
        return canonicalPath != null ? canonicalPath : getPath();
    }

    public StorageFile getCanonicalFile() {
        return this;
    }

    /** This file with its links resolved. */
    public StorageFile resolve() {
        return getCanonicalFile();
    }

    /** The file to hand to a document reader. */
    public StorageFile toDocument() {
        return getCanonicalFile();
    }

    public Uri getUri() {
        // Parses the path as a URI, so a plain path such as /data/x yields a URI with no scheme.
        return Uri.parse(getPath());
    }

    /** Random access to the content, or null when only streams are available. */
    public RandomAccessContent openRandomAccess() {
        // Callers must fall back to streams when this is null.
        return null;
    }

    /** Mime type from the name's extension. */
    public String getMimeType() {
        String name = getName();
        // A null name or a name without a dot gives -1 and so the generic type; "A.PDF" looks up
        // "pdf" because the extension is lowercased.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String mime = null;
        if (dot != -1) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        return mime != null ? mime : "application/octet-stream";
    }

    /** Names of the children that filter accepts (the folder is passed as null). */
    public String[] list(FilenameFilter filter) {
        // Null asks for the real array; a null result from an unreadable folder yields an empty
        // name array.
        StorageFile[] files = listFiles(null);
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (StorageFile f : files) {
                String name = f.getName();
                // A null filter accepts every child.
                if (filter == null || filter.accept(null, name)) {
                    names.add(name);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /** Joins a folder and a name with exactly one '/'. */
    public static String childPath(String folder, String name) {
        // A null or empty folder returns name unchanged, even when name is null.
        if (folder == null || folder.isEmpty()) {
            return name;
        }
        if (name == null || name.isEmpty()) {
            return folder;
        }
        // ("a","b") and ("a/","/b") both give "a/b"; only one slash at the joint is dropped, so
        // ("a//","/b") gives "a//b".
        boolean slash = folder.endsWith("/");
        if (name.startsWith("/")) {
            return slash ? folder + name.substring(1) : folder + name;
        }
        return slash ? folder + name : folder + "/" + name;
    }

    /**
     * The document at relativePath under a document URI (tree or document form), or a not yet
     * existing document when the last part is missing.
     */
    public static StorageFile fromUri(String documentUri, String relativePath) {
        // Uses the app context from lib3c_root, so no caller Context is needed.
        return new SafFileHandle(lib3c_root.getAppContext(), Uri.parse(documentUri), relativePath);
    }

    @Override
    public String toString() {
        // The path serves as the text form, so logs and string joins show it.
        return getPath();
    }
}
