/*
 * Represents a path on the device's own file system as a StorageFile, serving each request first
 * through java.io.File and, when that is refused, through the lib3c_root helpers and then a
 * SafFileHandle built from this file. Results are cached in inherited fields (canonicalPath,
 * absolutePath, size, lastModified), with -1 marking size and lastModified as not yet read.
 * listFiles parses root ls output into child LocalFile objects and pre-fills each child's type,
 * time, canonical path and, for regular files, size, so later lastModified and getCanonicalPath
 * calls on those children return the listed values.
 */
package app.core;

import android.net.Uri;
import android.util.Log;

import ccc71.sb.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c_root;

public final class LocalFile extends StorageFile {
    /**
     * Wrapped file; when null, most methods return null, false, 0 or an empty array. renameTo and
     * openOutputStream can replace it with a new path.
     */
    public File file;

    public LocalFile(String path) {
        this.file = new File(path);
    }

    /**
     * Resolves this file's canonical path, possibly with root, builds a new StorageFile for it
     * through FileUtils.fromPath and seeds that object's canonicalPath so it is not resolved
     * again.
     */
    @Override
    public StorageFile getCanonicalFile() {
        String canon = getCanonicalPath();
        StorageFile ret = FileUtils.fromPath(canon);
        ret.canonicalPath = canon;
        return ret;
    }

    @Override
    public void fetchType() {
        if (file != null) {
            type = lib3c_root.getFileType(file.getPath());
        }

    }

    @Override
    public Uri getUri() {
        if (file != null) {
            return FileCopier.getShareUri(lib3c_root.getAppContext(), file);
        }
        else
            return null;
    }

    /**
     * The parent's canonical path is cut textually from this file's cached one, not resolved, so a
     * child with canonical path /a/b/c gives a parent with canonical path /a/b even when its plain
     * path differs. Returns null at a path with no parent.
     */
    @Override
    public StorageFile getParent() {
        if (file != null) {
            String parent = file.getParent();
            if (parent != null) {
                LocalFile ret = new LocalFile(parent);
                if (canonicalPath != null) {
                    File file = new File(canonicalPath);
                    ret.canonicalPath = file.getParent();
                }
                return ret;
            }
        }
        return null;
    }

    /**
     * Computed once and then cached; cacheAbsolutePath below recomputes and stores it on every
     * call.
     */
    @Override
    public String getAbsolutePath() {
        if (file != null && absolutePath == null) {
            absolutePath = file.getAbsolutePath();
        }
        return absolutePath;
    }

    @Override
    public String cacheAbsolutePath() {
        if (file != null) {

            absolutePath = file.getAbsolutePath();

            return absolutePath;
        }
        else
            return null;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public RandomAccessContent openRandomAccess() {
        return null;
    }

    @Override
    public String getName() {
        if (file != null)
            return this.file.getName();
        else
            return null;
    }

    @Override
    public String getPath() {
        if (file != null)
            return this.file.getPath();
        else
            return null;
    }

    @Override
    public StorageFile[] listFiles(FileFilter fileFilter) {
        if (file != null) {
            ArrayList<StorageFile> ret = new ArrayList<>();
            String path = getAbsolutePath();

            // Lists the directory with ls through lib3c_root, passing whether root or pseudo-root
            // may be used; a null result means the listing itself failed.
            ArrayList<String> lines = lib3c_root.rootLs(path, lib3c_root.rootAvailable || lib3c_root.pseudoRoot);
            if (lines != null) {
                // find ls error if any
                int l = lines.size();
                // Skips leading empty lines to reach the first line that may carry an ls error,
                // stopping on the last line if all are empty. Only that line is checked, and
                // Failed there makes the listing null.
                int i = 0;
                if ( l  >= 1) {
                    while (lines.get(i).isEmpty()) {
                        if (l > i + 1)
                            i++;
                        else
                            break;
                    }
                    if (lines.get(i).contains("Failed")) {
                        return null;
                    }
                    else if (lines.get(i).contains("Permission denied")) {
                        // For any path but /, a permission error is retried through SAF when a
                        // valid handle can be built for this directory; otherwise the listing is
                        // null.
                        if (!getPath().equals("/")) {
                            // try SAF if supported
                            SafFileHandle dir = new SafFileHandle(this);
                            if (dir.isValid()) {
                                return dir.listFiles(fileFilter);
                            }
                        }
                        return null;
                    }
                    else if (lines.get(i).contains("No such file or directory")) {
                        if (fileFilter != null) {
                            lib3c_root.getAppContext().getString(R.string.text_folder_not_found); //NON-NLS
                        }
                        return null;
                    }
                }
                // Parsing restarts from the first line, so the empty lines skipped above are
                // passed over again and an error-free first line is parsed as an entry.
                for (i = 0, l= lines.size(); i < l; i++) {
                    String file = lines.get(i);
                    if (file == null || file.isEmpty()) {
                        continue;
                    }

                    // check links
                    String link = null;
                    // Link lines end in a ' -> target' part: the name is cut before the arrow and
                    // the text four characters after the arrow's start, past ' -> ', is kept as
                    // the link target.
                    if (file.charAt(0) == 'l') {
                        int arrow = file.indexOf(" ->");
                        if (arrow != -1) {
                            // remove " -> ../xxx/yyy" kind of suffix
                            link = file.substring(arrow + 4);
                            file = file.substring(0, arrow);
                            if (link.length() > 2) {
                                link = PathUtils.trimEnds(1,link, 1);
                            }
                        }
                    }

                    // split in space separated parts
                    String[] parts = file.split(" +");
                    // Entries need at least six space-separated fields because parts[4] is read as
                    // the size and parts[5] as a time in seconds; for example -rw-r--r-- 1 u g 512
                    // 60 "a" gives size 512 and lastModified 60000 ms.
                    if (parts.length <= 5) {
                        /* ignore these files that have no size and date */
                        continue;
                    }
                    String infoFile = null;
                    // A quoted name is taken between the first two double quotes and
                    // shell-unescaped. If the closing quote is missing, the name held a newline,
                    // so the following line is joined on with a newline and consumed by advancing
                    // i.
                    int i1 = file.indexOf('"');
                    if (i1 != -1) {
                        int i2 = file.indexOf('"', i1+1);
                        if (i2 != -1) {
                            infoFile = StringUtils.unescapeShellString(file.substring(i1 + 1, i2));
                        }
                        else if (i < l -1) {
                            // \n in file name, next part of filename should be in following line
                            file = file + "\n" + lines.get(++i);
                            i2 = file.indexOf('"', i1 + 1);
                            if (i2 != -1) {
                                infoFile = StringUtils.unescapeShellString(file.substring(i1 + 1, i2));
                            }
                        }
                    }
                    if (infoFile == null) {
                        // no quoted name, take it from its fixed column
                        if (file.length() < 45) continue;
                        // Without quotes the name starts at fixed column 44, or 45 when column 44
                        // is a space; lines shorter than 45 characters cannot hold a name and are
                        // skipped.
                        infoFile = file.charAt(44) == ' ' ? file.substring(45):file.substring(44);
                    }

                    // Absolute link targets become the canonical path unchanged, relative ones are
                    // joined to the listed directory, and plain entries use their own path, so
                    // getCanonicalPath will not resolve them again.
                    LocalFile item = new LocalFile(PathUtils.concat(path, "/", infoFile));
                    if (link != null) {
                        if (link.startsWith("/"))
                            item.canonicalPath = link;
                        else
                            item.canonicalPath = PathUtils.concat(path, "/", link);
                    }
                    else
                        item.canonicalPath = item.getPath();


                    String itemName = item.getName();
                    // The . and .. entries are dropped; the first character of the ls mode string
                    // selects the type code.
                    if (!itemName.equals("..") && !itemName.equals(".")) {
                        if (file.charAt(0) == 'd') {
                            item.type = 2;
                        }
                        else if (file.charAt(0) == 'l') {
                            // either file or directory: links to directories and dead links count as directories
                            if ((item.exists() || item.length() != 0) && !item.isDirectory() &&
                                    (link == null || !new LocalFile(item.canonicalPath).isDirectory())) {

                                item.type = 3;
                            } else
                                item.type = 2;
                        }
                        else if (file.charAt(0) == 'c') {
                            item.type = 5;
                        }
                        else if (file.charAt(0) == 'b') {
                            item.type = 4;
                        }
                        else if (file.charAt(0) == 'p') {
                            item.type = 6;
                        }
                        else if (file.charAt(0) == 's') {
                            item.type = 7;
                        }
                        else {
                            // Only regular files take a size from the listing; other types get
                            // none here.
                            item.type = 3;
                            item.size = StringUtils.parseLongOrDefault(parts[4]);
                        }
                        item.lastModified = StringUtils.parseLongOrDefault(parts[5]) * 1000L;
                        // With a filter, each entry goes to the callback instead of the list, so
                        // the returned array is empty.
                        if (fileFilter != null) {
                            fileFilter.onFile(item);
                        }
                        else {
                            ret.add(item);
                        }
                    }
                }
                return ret.toArray(new StorageFile[0]);
            }
            // no lines, ls failed: fall back to SAF
            SafFileHandle dir = new SafFileHandle(this);
            // Reached only when ls returned null: the listing is delegated wholly to SAF.
            return dir.listFiles(fileFilter);
        }
        else
            return new StorageFile[0];
    }

    @Override
    public boolean isValid() {
        return (file != null);
    }

    /**
     * Resolves once and caches; never returns null while file is set. Root is chosen up front for
     * an existing file that cannot be read and has a non-zero modification time; otherwise a
     * non-root real-path lookup runs first and falls back to root when it yields null with root or
     * pseudo-root available, or when it throws. The plain path is the final fallback.
     */
    @Override
    public String getCanonicalPath() {
        if (file != null) {
            if (canonicalPath == null) {
                boolean rl = false;
                // existing file that can't be read locally: resolve it with root
                if (file.exists() && !file.canRead() && file.lastModified() != 0L)
                    rl = lib3c_root.rootAvailable || lib3c_root.pseudoRoot;
                if (!rl) {
                    try {
                        canonicalPath = lib3c_root.rootRealPath(file.getPath(), false);
                        if (canonicalPath == null && (lib3c_root.rootAvailable || lib3c_root.pseudoRoot) || (canonicalPath == null && rl))
                            rl = true;
                        if (canonicalPath == null && !rl)
                            canonicalPath = file.getPath();
                    } catch (Exception e) {
                        Log.e("3c.lib", "Failed to get canonical path of " + file.getPath(), e); //NON-NLS
                        canonicalPath = file.getPath();
                        rl = lib3c_root.rootAvailable || lib3c_root.pseudoRoot;
                    }
                }
                if (rl) {
                    try {
                        // Cleared first so a throwing root lookup leaves null, which the check
                        // below replaces with the plain path.
                        canonicalPath = null;
                        canonicalPath = lib3c_root.rootRealPath(file.getPath(), true);
                    } catch (Throwable e) {
                        // ignore error
                    }
                }
                if (canonicalPath == null) {
                    canonicalPath = file.getPath();
                }
            }
        }
        return canonicalPath;
    }

    /**
     * Only renames onto a LocalFile whose path does not exist yet. The root and SAF attempts are
     * judged by which of the two paths exists afterwards, and on success this object points at the
     * new path.
     */
    @Override
    public boolean renameTo(StorageFile newFile) {
        if (file != null) {
            if (newFile instanceof LocalFile) {
                LocalFile nf = (LocalFile) newFile;
                if (nf.file != null && !nf.exists()) {
                    boolean success = file.renameTo(nf.file);
                    if (!success) {
                        // try root, then SAF
                        if (lib3c_root.rootAvailable || lib3c_root.pseudoRoot) {
                            lib3c_root.rootMove(getPath(), nf.getPath());
                            success = !exists() && nf.exists();
                        }
                        if (!success) {
                            SafFileHandle od = new SafFileHandle(this);
                            success = od.renameTo(nf) && !exists() && nf.exists();
                        }
                    }
                    if (success) {
                        // update the current pointer to the new file instance
                        file = nf.file;
                    }
                    return success;
                }
            }
        }
        return false;
    }

    @Override
    public long length() {
        if (file != null) {
            // Size -1 means not yet read. File.length reports 0 for files it cannot access, so an
            // unreadable file showing 0 takes its size from field 4 of its ls entry, e.g.
            // -rw------- 1 u g 2048 gives 2048; a parse failure is logged and leaves 0.
            if (size == -1) {
                size = file.length();
                if (size == 0 && !file.canRead()) {
                    String line = lib3c_root.lsEntry(file.getPath());
                    if (line != null) {
                        String parts[] = line.split(" +");
                        try {
                            size = Long.parseLong(parts[4]);
                        }
                        catch (Exception e) {
                            Log.w("3c.lib", "Failed to get size of " + file.getPath() + " : " + line, e);
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * Tries java.io delete, then root removal when root or pseudo-root is flagged, then SAF. After
     * the root attempt, the file's absence counts as success whatever rootRemove returned.
     */
    @Override
    public boolean delete() {
        if (file != null) {
            boolean success = file.delete();
            if (!success && (lib3c_root.rootAvailable || lib3c_root.pseudoRoot)) {
                success = lib3c_root.rootRemove(getPath(), false);
                if (!file.exists()) {
                    return true;
                }
            }
            if (!success) {
                SafFileHandle lf = new SafFileHandle(this);
                success = lf.delete();
            }
            return success;
        }
        else
            return false;
    }

    @Override
    public long lastModified() {

        // -1 marks an unread time. A null file returns 0 without caching; otherwise File's value,
        // 0 for a missing file, is cached.
        if (lastModified != -1)
            return lastModified;

        if (file != null) {
            return lastModified = file.lastModified();
        }
        return 0;
    }

    @Override
    public boolean exists() {
        if (file != null) {
            if (file.exists()) {
                return true;
            }
            // Files not visible to java.io are checked again through root, without testing the
            // root flags first.
            return lib3c_root.rootExists(getPath());
        }
        else
            return false;
    }

    /**
     * @return true if successful, else false
     */
    @Override
    public boolean mkdirs(boolean root) {
        if (file != null) {
            if (file.exists() || file.mkdirs()) {
                return true;
            }
            // With root allowed, a root mkdir is tried and judged by exists afterwards.
            if (root) {
                lib3c_root.rootMkdir(getPath());
                if (exists()) {
                    return true;
                }
            }
            // create the parent first
            StorageFile p = getParent();
            // Otherwise a missing parent is created recursively with the same root flag, and then
            // only this last directory is made with mkdir.
            if (p != null) {
                LocalFile local_p = (LocalFile) p;
                if (!local_p.exists() && local_p.mkdirs(root)) {
                    if (file.mkdir()) {
                        return true;
                    }
                }
            }

            // try SAF
            SafFileHandle lf = new SafFileHandle((LocalFile) p);
            String name = getName();
            // As a last resort the directory is looked up, or created, as a child document of the
            // parent's SAF node; an existing child with that name counts as success.
            DocumentNode root_directory = lf.node;

            if (root_directory != null) {
                DocumentNode child = FileCopier.findChildByName(root_directory, name);
                if (child != null || (child = root_directory.createDirectory(name)) != null) {
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public OutputStream openOutputStream() {
        if (file != null) {
            try {
                return new FileOutputStream(file, false);
            }
            catch (Exception e) {
                // cannot access the file, try SAF
            }
            OutputStream out = null;
            // Opening with java.io truncates rather than appends. When that fails, SAF on the
            // parent directory is used: an existing document with the same name is reused,
            // otherwise a new one is created with this file's MIME type.
            SafFileHandle target_dir = new SafFileHandle((LocalFile) getParent());

            DocumentNode file = null;
            String filename = getName();
            DocumentNode root = target_dir.node;
            if (root != null) {
                // look for an existing document with the same name
                for (DocumentNode child : root.listFiles()) {
                    if (filename.equals(child.getName())) {
                        file = child;
                        break;
                    }
                }
            }
            SafFileHandle tf = null;
            if (file != null)
                tf = new SafFileHandle(file);
            if (tf != null && tf.isValid())
                out = tf.openOutputStream();
            else if (target_dir.isValid()) {
                tf = target_dir.createFile(getName(), getMimeType());
                if (tf != null) {
                    String targetName = tf.getName();
                    String name = getName();
                    // The provider may store the new document under another name; the last path
                    // segment is then replaced so this object follows it, e.g. /x/a.txt created as
                    // b.txt becomes /x/b.txt.
                    if (!targetName.equals(name)) {
                        //  the file has been re-created with another name
                        String filename2 = getPath();
                        filename2 = filename2.substring(0, filename2.length() - name.length());
                        filename2 += targetName;
                        this.file = new File(filename2);
                    }
                    out = tf.openOutputStream();
                }
            }
            // Null when no route produced a stream.
            return out;
        }
        else
            return null;
    }

    @Override
    public InputStream openInputStream() {
        InputStream in = null;
        if (file != null) {
            // faster method using Java file I/O
            try {
                if (file.canRead()) {
                    return new FileInputStream(file);
                }
            }
            catch (Exception e) {
                // error reading file locally, try other methods
            }
            // Check for sensitive directories
            String path = getPath();
            if (!path.startsWith("/data/") && !path.startsWith("/system/") && !path.startsWith("/vendor/") &&
                    !path.startsWith("content://")) {
                // try using SAF to retrieve the input stream
                SafFileHandle lf = new SafFileHandle(this);
                in = lf.openInputStream();
                if (in != null) {
                    // return it if working
                    return in;
                }
                // if failing, continue with root
            }
        }

        // The root route runs read_binary on the quoted path, turns each output line into bytes
        // with StringCodec.toBytes and concatenates them in order, with no separator, into one
        // in-memory stream; empty or missing output leaves the result null.
        if (lib3c_root.rootAvailable || lib3c_root.pseudoRoot) {
            ArrayList<String> contents = lib3c_root.runRootLines("read_binary " + shellQuote(getPath())); //NON-NLS
            byte[] data = null;
            if (contents != null && contents.size() != 0) {
                // convert to bytes
                ArrayList<byte[]> bytes = new ArrayList<>();
                for (String text : contents) {
                    byte[] line = StringCodec.toBytes(0, text);
                    bytes.add(line);
                }
                // concatenate
                int size = 0;
                for (byte[] line : bytes)
                    size += line.length;
                int offset = 0;
                data = new byte[size];
                for (byte[] line : bytes) {
                    System.arraycopy(line, 0, data, offset, line.length);
                    offset += line.length;
                }
            }
            if (data != null) {
                in = new ByteArrayInputStream(data);
            }
        }
        return in;
    }

    /**
     * Leaves file null, so isValid is false until file is assigned.
     */
    public LocalFile() {}

    /**
     * Wraps the value in single quotes and turns each embedded quote into the sequence '\''
     * (close, escaped quote, reopen), e.g. it's becomes 'it'\''s', so the shell receives it as one
     * literal argument.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
