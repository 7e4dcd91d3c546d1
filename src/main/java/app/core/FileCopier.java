/*
 * Static helpers that put data where the app may not be able to write directly. extractZip and
 * copy write to a target; when the target cannot be opened, they stage the data at a path from
 * findWritableFile and have lib3c_root move it into place. getStorageVolumePaths supplies the
 * mounted volume paths or names that extractZip, findWritableFile and findSafFile match paths
 * against. findSafFile maps a filesystem path to a DocumentNode under a persisted tree grant and
 * memoises results in the shared shareCache, and getShareUri falls back on it. Long transfers call
 * shouldAbortProgress per chunk, which throttles cancellation checks through the shared
 * lastProgressPosition.
 */
package app.core;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lib3c.lib3c_root;

public abstract class FileCopier {
    /**
     * Maps absolute paths to the DocumentNode findSafFile found for them, both for whole targets
     * and for each folder passed on the way. Entries whose node no longer exists are removed on
     * lookup. The map is static, so every caller shares it.
     */
    public static final HashMap shareCache = new HashMap();
    /**
     * Cached result of isSelinuxEnforcing; it stays null until the first call reads it.
     */
    public static Boolean selinuxEnforcing = null;
    /**
     * The byte position at the last progress check. It is shared by
     * all transfers.
     */
    public static long lastProgressPosition = 0;

    /**
     * Turns the escapes for '@', ':' and '/' back into those characters. parseShareUri applies it
     * to the user and password so they can contain the separators. Other percent escapes are left
     * as they are.
     */
    public static String decodeUriSeparators(String path) {
        return path.replace("%40", "@").replace("%3A", ":").replace("%2F", "/");
    }

    /**
     * Inverse of decodeUriSeparators for the same three characters, so a user or password can sit
     * inside a share URI without its separators being read as structure.
     */
    public static String encodeUriSeparators(String path) {
        return path.replace("@", "%40").replace(":", "%3A").replace("/", "%2F");
    }

    public static WifiBackup parseShareUri(String shared) {
        WifiBackup share = new WifiBackup(7, false);

        try {
            int atSign;
            int doubleSlash;
            int userEnd;
            int firstSlash;
            if (shared.length() > 6 && shared.charAt(5) != '/') {
                shared = shared.substring(0, 5) + "/" + shared.substring(5);
            }

            doubleSlash = shared.indexOf("//");
            if (doubleSlash != -1) {
                atSign = shared.indexOf('@');
                if (atSign != -1) {
                    firstSlash = shared.indexOf('/', atSign);
                    if (firstSlash != -1) {
                        share.configIndex = shared.substring(atSign + 1, firstSlash);
                    } else {
                        share.configIndex = shared.substring(atSign + 1);
                    }

                    // The search starts after "//", so the scheme's own ':' is not taken as the
                    // user/password separator; a ':' after the '@' is the port's, so the user
                    // then has no password.
                    userEnd = shared.indexOf(':', doubleSlash);
                    if (userEnd != -1 && userEnd < atSign) {
                        share.configPaths = decodeUriSeparators(shared.substring(userEnd + 1, atSign));
                    } else {
                        share.configPaths = null;
                        userEnd = atSign;
                    }

                    share.softApIndex = decodeUriSeparators(shared.substring(doubleSlash + 2, userEnd));
                } else {
                    // Without credentials, the host runs from after '//' to the next '/'. If there
                    // is no such '/', substring gets -1 and throws, so the error is logged and the
                    // share is returned as parsed so far.
                    firstSlash = shared.indexOf('/', doubleSlash + 2);
                    share.configIndex = shared.substring(doubleSlash + 2, firstSlash);
                }

                // The first segment after the host is the share name; whatever follows its closing
                // '/' is kept as the path inside the share.
                int pathSlash = shared.indexOf('/', firstSlash + 1);
                if (pathSlash != -1) {
                    share.softApPaths = shared.substring(firstSlash + 1, pathSlash);
                    share.context = shared.substring(pathSlash + 1);
                } else {
                    share.softApPaths = shared.substring(firstSlash + 1);
                    share.context = "";
                }
            }

            // The host may carry ':port'. Splitting separates the two, e.g. h:445 into h and 445,
            // and leaves archivePath null when no port is given.
            String[] parts = StringUtils.splitString((String)share.configIndex, ':');

            share.configIndex = parts.length > 0 ? parts[0] : null;
            share.archivePath = parts.length > 1 ? parts[1] : null;
            if (share.context != null && ((String)share.context).endsWith("/")) {
                share.context = ((String)share.context).substring(0, ((String)share.context).length() - 1);
            }
        } catch (Exception e) {
            Log.e("3c.files", "Undefined share file ".concat(shared), e);
        }

        return share;
    }

    /**
     * Returns the number of file entries written, not counting directories. Returns 0 if the ZIP
     * is missing and -1 on any exception or when no entry is read (not a ZIP). A cancelled run
     * still returns the count so far.
     */
    public static int extractZip(Context context, String file, String internalPath, String targetFolder, ProgressListener progress) {
        double compressionRatio;
        // A null internalPath means the whole archive. Otherwise only entries under that prefix
        // are extracted, and the prefix is cut from their names: with prefix a/, the entry
        // a/b/c.txt goes to targetFolder/b/c.txt.
        String internalPath2 = internalPath == null ? "" : internalPath;
        int internalPathLen = internalPath2.length();
        // Strips one trailing slash so that joining with '/' below does not double it.
        if (targetFolder.endsWith("/")) {
            targetFolder = targetFolder.replaceAll("/$", "");
        }

        List<String> files = new ArrayList();
        List<String> dirs = new ArrayList();
        List<String> internals = new ArrayList();
        Context app = context.getApplicationContext();
        List<String> mounted = new ArrayList();
        mounted.clear();
        // Collects mounted volume paths. If none are reported, they are derived from the app's
        // external files dirs by stripping the /Android/data/<package>/files suffix, which leaves
        // each volume root.
        mounted.addAll(Arrays.asList(getStorageVolumePaths(app, false)));
        String androidData;
        if (mounted.isEmpty()) {
            androidData = "/Android/data/" + app.getPackageName() + "/files";
            File[] externalDirs = app.getExternalFilesDirs("");
            int dirCount = externalDirs.length;

            for(int i = 0; i < dirCount; ++i) {
                File userApp = externalDirs[i];
                if (userApp != null) {
                    String mountPath = userApp.getPath().replace(androidData, "");
                    mounted.add(mountPath);
                }
            }
        }

        String[] mountPaths = mounted.toArray(new String[0]);
        androidData = null;
        int pathCount = mountPaths.length;

        // androidData is reused here to hold the first volume path that prefixes targetFolder, or
        // null if none does.
        for(int i = 0; i < pathCount; ++i) {
            String mountPath = mountPaths[i];
            if (targetFolder.startsWith(mountPath)) {
                androidData = mountPath;
                break;
            }
        }

        // Outside every known volume, folders made for the extraction are given mode 777 through
        // lib3c_root.
        boolean onKnownVolume = androidData != null;
        StorageFile zip = FileFactory.getFile(file);
        if (!zip.exists()) {
            Log.w("3c.files", "Skipping ZIP file " + file + " which do not exists!?");
            return 0;
        }

        ZipInputStream zis = null;
        BufferedOutputStream out = null;

        long written = 0;

        try {
            long totalSize = zip.length();
            zis = new ZipInputStream(new BufferedInputStream(zip.getInputStream(), 1048576));
            ZipEntry entry = null;


            int entries = 0;
            boolean read = false;
            boolean cancelled = false;

            while((entry = zis.getNextEntry()) != null) {
                read = true;
                String name = entry.getName();
                // Entries outside internalPath are skipped without being written. So are entries
                // whose remaining name climbs above the target with '..'.
                boolean valid = (internalPathLen == 0 || name.startsWith(internalPath2))
                        && isContainedPath(name.substring(internalPathLen));

                if (valid) {
                    String outZipPath = targetFolder + "/" + name.substring(internalPathLen);
                    StorageFile outFile = FileFactory.getFile(outZipPath);
                    StorageFile parent = outFile.getParent();
                    // When the normal mkdirs fails, the parent folder is created through
                    // lib3c_root instead.
                    if (!parent.exists() && !parent.mkdirs()) {
                        lib3c_root.makeDir(parent.getPath());
                        if (!onKnownVolume) {
                            lib3c_root.chmod(true, false, "777", parent.getPath());
                            // Only fills the cached SELinux flag; its result is not used here.
                            isSelinuxEnforcing();
                        }
                    }

                    // Checked once per entry before writing, so a cancel between entries stops
                    // before the next file is opened.
                    if (shouldAbortProgress(totalSize, written, progress)) {
                        break;
                    }

                    if (!entry.isDirectory()) {
                        // written counts estimated compressed bytes so that it can be compared
                        // with totalSize, the ZIP file's length. Each uncompressed byte read
                        // counts as compressedSize/size: an entry of 1000 bytes stored in 250
                        // gives 0.25, so reading it adds 250. An entry whose size or compressed
                        // size is 0 uses 0.75.
                        compressionRatio = entry.getSize() != 0 ? (double)entry.getCompressedSize() / (double)entry.getSize() : 0.75;
                        if (compressionRatio == 0.0)
                            compressionRatio = 0.75;

                        out = null;
                        StorageFile internalFile = null;

                        int length;
                        // If the target stream comes back null or opening it throws, the entry is
                        // written to a staging file from findWritableFile instead.
                        try {
                            OutputStream os = FileFactory.getFile(outZipPath).getOutputStream();
                            if (os != null) {
                                out = new BufferedOutputStream(os, 1048576);
                            }
                        } catch (Exception e) {
                            // falls back to a writable temporary location below
                            out = null;
                        }

                        if (out == null) {
                            internalFile = findWritableFile(context, outFile, outFile);
                            out = new BufferedOutputStream(new FileOutputStream(internalFile.getPath()), 1048576);
                        }

                        byte[] buffer = new byte[1048576];
                        // A break here ends this entry, then the extraction. The partly written
                        // file is still closed and, if staged, moved.
                        while((length = zis.read(buffer, 0, buffer.length)) > 0) {
                            out.write(buffer, 0, length);
                            written += (long)((double)length * compressionRatio);
                            if (shouldAbortProgress(totalSize, written, progress)) {
                                cancelled = true;
                                break;
                            }
                        }

                        // Closing flushes the 1 MiB buffer, so the staged file is complete before
                        // lib3c_root moves it over the target; the staging copy is then deleted.
                        zis.closeEntry();
                        out.close();
                        if (internalFile != null && internalFile.exists()) {
                            lib3c_root.move(internalFile.getPath(), outZipPath);
                            internalFile.delete();
                        }

                        ++entries;
                        if (cancelled) {
                            break;
                        }
                    } else {
                        // A directory entry whose path is taken by a regular file replaces that
                        // file with a folder. A missing folder falls back to lib3c_root when
                        // mkdirs fails.
                        if (outFile.exists()) {
                            if (!outFile.isDirectory()) {
                                outFile.delete();
                                outFile.mkdirs();
                            }
                        } else if (!outFile.mkdirs()) {
                            lib3c_root.makeDir(outZipPath);
                        }

                        if (!onKnownVolume) {
                            lib3c_root.chmod(lib3c_root.rootMode, false, "777", outZipPath);
                        }
                    }
                }
            }

            // Reports completion once the loop ends, passing the archive length as the position.
            shouldAbortProgress(totalSize, totalSize, progress);
            zis.close();
            return read ? entries : -1;
        } catch (Exception e) {
            Log.e("3c.files", "Failed to extract content", e);
            // On failure both streams are closed quietly; files already written stay in place.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException closeError) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeError) {
                }
            }

            return -1;
        }
    }

    /**
     * Copies source over target. When target cannot be opened, the copy goes to a writable
     * staging file that root then moves into place. Returns false if nothing could be opened, on
     * an I/O error, or when progress is cancelled (the partial target is left).
     */
    public static boolean copy(Context context, StorageFile source, StorageFile target, CancelToken progress, byte[] buffer) {
        InputStream in = source.getInputStream();
        if (in == null) {
            return false;
        }
        StorageFile staging = null;
        // Opening the target first decides the route. A null stream sends the data to a staging
        // file at a writable path, which root moves over the target only after a successful copy;
        // the staging file is deleted either way.
        OutputStream out = target.getOutputStream();
        if (out == null) {
            staging = findWritableFile(context, target, target);
            out = staging.getOutputStream();
        }
        boolean success = false;
        try {
            if (out != null) {
                long size = source.length();
                long written = 0;
                int length;
                // success is set before the loop, so an empty source counts as copied. It stays
                // false if neither the target nor the staging file could be opened.
                success = true;
                // The caller's buffer sets the chunk size and is reused for every read. Progress
                // is checked after each chunk against the source length.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    written += length;
                    if (shouldAbortProgress(size, written, progress)) {
                        success = false;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("3c.files", "Failed to copy " + source.getPath() + " to " + target.getPath(), e);
            success = false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                success = false;
            }
        }
        if (staging != null && staging.exists()) {
            if (success) {
                lib3c_root.move(staging.getPath(), target.getPath());
            }
            staging.delete();
        }
        return success;
    }

    /**
     * Tracks depth while walking the '/'-separated parts: a name goes one level down, '..' goes
     * one up, and empty parts or '.' change nothing. It returns false as soon as depth drops below
     * zero. Example: a/../../b reaches -1 at the second '..' and fails, while a/../b goes 1, 0, 1
     * and passes.
     */
    private static boolean isContainedPath(String relative) {
        int depth = 0;
        for (String part : relative.split("/")) {
            if (part.equals("..")) {
                if (--depth < 0) {
                    return false;
                }
            } else if (!part.isEmpty() && !part.equals(".")) {
                ++depth;
            }
        }

        return true;
    }

    /**
     * Returns the first child whose name matches ignoring case, or null when the listing is null
     * or nothing matches. findSafFile uses it to walk a tree one segment at a time.
     */
    public static DocumentNode findChildByName(DocumentNode parent, String name) {
        DocumentNode[] children = parent.listFiles();
        if (children == null) {
            return null;
        } else {
            for(DocumentNode child : children) {
                String childName = child.getName();
                if (childName != null && childName.equalsIgnoreCase(name)) {
                    return child;
                }
            }

            return null;
        }
    }

    /**
     * Returns the mounted and read-only-mounted volumes, as paths or, when useVolumeNames is set,
     * as UUIDs. Both modes skip the same volumes, so index i of each result names the same volume
     * while the volume list is unchanged; findSafFile relies on this to pair paths with names. An
     * exception ends the scan and returns what was collected so far.
     */
    public static String[] getStorageVolumePaths(Context context, boolean useVolumeNames) {
        List<String> filteredVolumes = new ArrayList();

        try {
            StorageManager sm = (StorageManager)context.getSystemService("storage");
            if (sm != null) {
                Class storageManagerClass = sm.getClass();
                StorageVolume[] volumes = null;
                // Below API 28 the volume list comes from StorageManager's getVolumeList, called
                // through reflection; later levels use getStorageVolumes.
                if (Build.VERSION.SDK_INT < 28) {
                    Method method_getVolumeList = storageManagerClass.getDeclaredMethod("getVolumeList");
                    method_getVolumeList.setAccessible(true);
                    volumes = (StorageVolume[])method_getVolumeList.invoke(sm);
                } else {
                    volumes = sm.getStorageVolumes().toArray(new StorageVolume[0]);
                }

                if (volumes != null) {
                    Method method_get_path = null;
                    Method method_getState = null;
                    Method method_getUuid = null;
                    int volumeCount = volumes.length;

                    for(int i = 0; i < volumeCount; ++i) {
                        StorageVolume volume = volumes[i];
                        String volumeName = "primary";
                        String path;
                        if (StringUtils.isSdkAtLeast(30)) {
                            // Method handles are looked up on the first volume's class and reused
                            // for the rest. When StringUtils.isSdkAtLeast(30) holds, the path
                            // comes from getDirectory; otherwise it comes from getPath.
                            if (method_get_path == null) {
                                method_get_path = volume.getClass().getDeclaredMethod("getDirectory");
                                method_get_path.setAccessible(true);
                            }

                            File volumeDirectory = (File)method_get_path.invoke(volume);
                            path = volumeDirectory.getPath();
                        } else {
                            if (method_get_path == null) {
                                method_get_path = volume.getClass().getDeclaredMethod("getPath");
                                method_get_path.setAccessible(true);
                            }

                            path = (String)method_get_path.invoke(volume);
                        }

                        if (method_getState == null) {
                            method_getState = volume.getClass().getDeclaredMethod("getState");
                            method_getState.setAccessible(true);
                        }

                        if (method_getUuid == null) {
                            method_getUuid = volume.getClass().getDeclaredMethod("getUuid");
                            method_getUuid.setAccessible(true);
                        }

                        String state = (String)method_getState.invoke(volume);
                        String uuid = (String)method_getUuid.invoke(volume);
                        boolean mounted = "mounted".equals(state);
                        boolean mounted_ro = "mounted_ro".equals(state);
                        // A volume with no UUID is named primary if nothing has been kept yet, and
                        // secondary otherwise. Because the count of kept volumes decides, an
                        // unmounted first volume does not use up the name primary.
                        if (uuid == null) {
                            if (filteredVolumes.isEmpty()) {
                                uuid = volumeName;
                            } else {
                                uuid = "secondary";
                            }
                        }

                        // Only mounted and mounted_ro volumes are returned; all others are
                        // dropped.
                        if (mounted || mounted_ro) {
                            if (useVolumeNames) {
                                filteredVolumes.add(uuid);
                            } else {
                                filteredVolumes.add(path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("3c.files", "Error retrieving storage list", e);
        }

        return filteredVolumes.toArray(new String[0]);
    }

    /**
     * Picks a staging location named after targetFile. On the first volume that prefixes
     * baseTargetFile's path, it is <volume>/Android/data/<package>/<name>, but paths containing
     * 0000-0000 skip this step. Otherwise the file goes in the external cache dir, or in the
     * internal cache dir when there is no external one.
     */
    public static StorageFile findWritableFile(Context context, StorageFile targetFile, StorageFile baseTargetFile) {
        StorageFile outFile = null;
        String name = targetFile.getName();
        String[] volumes = getStorageVolumePaths(context, false);
        int volumesLen = volumes.length;

        for(int i = 0; i < volumesLen; ++i) {
            String volume = volumes[i];
            if (baseTargetFile.getPath().startsWith(volume) && !baseTargetFile.getPath().contains("0000-0000")) {
                outFile = FileFactory.getFile(volume + "/Android/data/" + context.getPackageName() + "/" + name);
                return outFile;
            }
        }

        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }

        String cacheName = cache.getPath() + "/" + name;
        Log.w("3c.files", "Using temporary cache file " + cacheName + " instead of " + targetFile.getPath());
        outFile = FileFactory.getFile(cacheName);
        return outFile;
    }

    /**
     * Same as findWritableFile, with source supplying both the name and the volume.
     */
    public static StorageFile getWritableFile(Context context, StorageFile source) {
        return findWritableFile(context, source, source);
    }

    public static Uri getShareUri(Context context, File file) {
        Uri shareUri = null;


        try {
            File tempFile = file;
            // A trailing '/' is appended before asking the FileProvider with authority
            // <package>.fileprovider. If that throws, a SAF document for the path is tried, and a
            // plain file Uri is the last resort.
            if (!file.getPath().endsWith("/")) {
                tempFile = new File(file.getPath() + "/");
            }

            shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tempFile);
        } catch (Exception e) {
            DocumentNode documentFile = findSafFile(context, FileFactory.getFile(file.getPath()).getPath());
            if (documentFile != null) {
                shareUri = documentFile.getUri();
            } else {
                Log.w("3c.files", "Failed to get Uri using FileProvider or SAF for " + file.getPath(), e);
                shareUri = Uri.fromFile(file);
            }
        }

        return shareUri;
    }

    /**
     * Reads /sys/fs/selinux/enforce once and caches the answer in selinuxEnforcing: a nonzero
     * value gives true. A missing file, null content or unparsable text leaves false. Later calls
     * return the cached value without reading the file again.
     */
    public static boolean isSelinuxEnforcing() {
        if (selinuxEnforcing == null) {
            selinuxEnforcing = false;
            StorageFile enforce = FileFactory.getFile("/sys/fs/selinux/enforce");
            if (enforce.exists()) {
                String enforceStr = null;
                int enforceInt = 0;
                String enforcePath = enforce.getPath();

                try {
                    enforceStr = FileIo.readFile(enforcePath);
                    if (enforceStr != null) {
                        enforceInt = Integer.parseInt(enforceStr.trim());
                    }
                } catch (NumberFormatException e) {
                    Log.e("3c.files", "Cannot parse integer from " + enforceStr + " (" + enforcePath + ")");
                }

                selinuxEnforcing = enforceInt != 0;
            }
        }

        return selinuxEnforcing;
    }

    public static DocumentNode findSafFile(Context context, String targetFile) {
        // Paths under /dev, /data, /system and /vendor, content URIs and the app's external cache
        // give null and are not resolved through SAF. Having no persisted URI permissions also
        // gives null.
        if (targetFile != null && !targetFile.startsWith("/dev/") && !targetFile.startsWith("/data/") && !targetFile.startsWith("/system/") && !targetFile.startsWith("/vendor/") && !targetFile.startsWith("content://")) {
            File cache = context.getExternalCacheDir();
            if (cache != null && targetFile.startsWith(cache.toString())) {
                return null;
            } else {
                List<UriPermission> uris = context.getContentResolver().getPersistedUriPermissions();
                if (uris.isEmpty()) {
                    return null;
                } else if (shareCache.containsKey(targetFile)) {
                    DocumentNode root = (DocumentNode)shareCache.get(targetFile);
                    if (root != null && root.exists()) {
                        return root;
                    } else {
                        shareCache.remove(targetFile);
                        return null;
                    }
                } else {
                    String[] volumes = getStorageVolumePaths(context, false);
                    String[] shortnames = getStorageVolumePaths(context, true);
                    // When the volume lookup yields nothing, primary comes from
                    // Base64Util.getDataRoot with Android/data removed. A second volume, if any,
                    // comes from the app's second external files dir with its package suffix
                    // stripped, and its name is whatever follows /storage/.
                    if (volumes.length == 0 || shortnames.length == 0) {
                        String primary = Base64Util.getDataRoot(context).replace("Android/data", "");
                        String volume = null;
                        File[] cachedirs = context.getExternalFilesDirs("");
                        if (cachedirs.length > 1) {
                            File cachedir = cachedirs[1];
                            if (cachedir != null) {
                                volume = cachedir.getPath().replace("/" + context.getPackageName() + "/files", "");
                            }
                        }

                        if (volume != null) {
                            String sdcard = volume.replace("/Android/data", "");
                            String shortname = sdcard.replace("/storage/", "");
                            volumes = new String[]{primary, sdcard};
                            shortnames = new String[]{"primary", shortname};
                        } else {
                            volumes = new String[]{primary};
                            shortnames = new String[]{"primary"};
                        }
                    }

                    // For the volume holding targetFile, sdpath becomes /tree/<volume name>%3A, to
                    // be matched inside granted tree URIs. path is targetFile relative to that
                    // volume, and other is the volume prefix with a trailing '/'. Example:
                    // /storage/ABCD-1234/Music/a.mp3 gives /tree/ABCD-1234%3A, Music/a.mp3 and
                    // /storage/ABCD-1234/.
                    String sdpath = "/tree/";
                    String path = "";
                    String other = "";
                    int volumeCount = volumes.length;

                    for(int i = 0; i < volumeCount; ++i) {
                        String volume = volumes[i];
                        if (targetFile.startsWith(volume)) {
                            // Volumes at index 6 or beyond are not resolved and give null.
                            if (i >= 6) {
                                return null;
                            }

                            String shortname = shortnames[i];
                            sdpath = sdpath + shortname + "%3A";
                            path = targetFile.substring(volume.length());
                            other = targetFile.substring(0, volume.length());
                            if (path.startsWith("/")) {
                                path = path.substring(1);
                                other = other + "/";
                            }
                            break;
                        }
                    }

                    // Each persisted grant whose URI contains sdpath yields a granted folder,
                    // decoded from what follows sdpath. A grant whose folder prefixes path is
                    // walked, and if that walk ends on null the next grant is tried. Example: a
                    // grant ending in ABCD-1234%3AMusic gives Music, which leaves a.mp3 to walk.
                    for (UriPermission uri : uris) {
                        String uriString = uri.getUri().toString();
                        int start = uriString.indexOf(sdpath);
                        if (start != -1) {
                            String granted = URLDecoder.decode(uriString.substring(start + sdpath.length()));
                            if (path.startsWith(granted)) {
                                DocumentNode docfile = DocumentNode.fromTreeUri(context, uri.getUri());
                                // The walk starts in the granted folder: remep is its absolute
                                // path and remaining the path below it.
                                String remep = StorageFile.childPath(other, granted);
                                if (!remep.endsWith("/")) {
                                    remep = remep + "/";
                                }
                                String remaining = path.substring(granted.length());
                                if (remaining.startsWith("/")) {
                                    remaining = remaining.substring(1);
                                }

                                // walk down the granted tree one path segment at a time
                                while (docfile != null && !remaining.isEmpty()) {
                                    int end = remaining.indexOf("/");
                                    String current;
                                    if (end != -1) {
                                        current = remaining.substring(0, end);
                                    } else {
                                        current = remaining;
                                    }

                                    // Each folder's node is cached under its absolute path, so
                                    // later lookups below the same folder skip listing. A stale
                                    // cached node ends the walk with null.
                                    if (shareCache.containsKey(remep + current)) {
                                        docfile = (DocumentNode)shareCache.get(remep + current);
                                        if (docfile == null || !docfile.exists()) {
                                            shareCache.remove(remep + current);
                                            docfile = null;
                                        }
                                    } else if (end != 0) {
                                        DocumentNode child = findChildByName(docfile, current);
                                        // A missing child ends the walk, except when the remaining
                                        // path starts with data. In that case the tree URI, with
                                        // primary%3A turned into primary:, and the remaining path
                                        // go to StorageFile.fromUri, and an existing SafFileHandle
                                        // node is cached and returned.
                                        if (child != null || !remaining.startsWith("data/") && !remaining.equals("data")) {
                                            docfile = child;
                                        } else {
                                            String docUri = docfile.getUri().toString();
                                            int pos = docUri.lastIndexOf("primary%3A");
                                            if (pos != -1) {
                                                docUri = docUri.substring(0, pos) + "primary:" + docUri.substring(pos + "primary%3A".length());
                                            }

                                            StorageFile file = StorageFile.fromUri(docUri, remaining);
                                            if (file instanceof SafFileHandle) {
                                                DocumentNode document = ((SafFileHandle)file).node;
                                                if (document.exists()) {
                                                    shareCache.put(targetFile, document);
                                                    return document;
                                                }
                                            }
                                        }

                                        if (docfile != null) {
                                            shareCache.put(remep + current, docfile);
                                        }
                                    }

                                    // remep holds the absolute path of the segment just handled,
                                    // ending in '/', and is used to build the next cache key.
                                    remep = remep + current + "/";
                                    if (end != -1) {
                                        remaining = remaining.substring(end + 1);
                                    } else {
                                        remaining = "";
                                    }
                                }

                                // A completed walk caches the node under the full target path for
                                // the whole-path check above.
                                if (docfile != null) {
                                    shareCache.put(targetFile, docfile);
                                    return docfile;
                                }
                            }
                        }
                    }

                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Only a ProgressTracker is checked; other tokens, including null, never abort. The cancel
     * flag is read only when position has moved more than 1 MiB past the last check, moved
     * backwards, or moved by at least size, and that check records the new position. Example: with
     * size 10 MiB and the last check at 0, position 500000 is skipped, while 1200000 exceeds
     * 1048576 and is checked.
     */
    public static boolean shouldAbortProgress(long size, long position, CancelToken progress) {
        if (progress instanceof ProgressTracker) {
            ProgressTracker tracker = (ProgressTracker)progress;
            long step = position - lastProgressPosition;
            if (size <= step || step < 0L || step > 1048576) {
                lastProgressPosition = position;
                if (progress.task.isCancelled()) {
                    return true;
                }

                if (size > 1048576L) {
                    tracker.getClass();
                    return false;
                } else {
                    tracker.getClass();
                }
            }
        }

        return false;
    }
}
