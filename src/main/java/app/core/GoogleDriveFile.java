package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lib3c.lib3c_root;
import lib3c.ui.browse.activities.lib3c_google_drive_access;

/**
 * Basic android compatible Google Drive access
 */
public final class GoogleDriveFile extends StorageFile
{
    private static final String TAG = "3c.files";

    // auth
    public static Drive drive;

    public String path;
    public String fileId; // this is resolved lazily
    public String parentId; // this is resolved lazily

    public String mimeType;

    /**
     * One runner shared by every instance; all Drive calls in this class go through it.
     */
    public static final RequestRunner apiExecutor = new RequestRunner(2);
    public static final HashMap<String, String> idCache = new HashMap<>();

    /**
     * On the main thread resolveFileId does nothing, so fileId can stay null here. Top-level paths
     * still get parentId "root" from setPath.
     */
    public GoogleDriveFile(String path)
    {
        setPath(path);

        // setPath only sets the id of the root folder
        if (fileId == null)
            resolveFileId(this.path);

        // take the parent id from the parent folder
        if (fileId != null && !fileId.equals("root") && parentId == null)
        {
            GoogleDriveFile parent = (GoogleDriveFile) getParent();
            parentId = parent == null ? null : parent.fileId;
        }
    }

    /**
     * Builds an entry from a listing of the folder parentPath/parentId, so no network lookup is
     * needed.
     */
    public GoogleDriveFile(String parentId, String parentPath, File file)
    {
        setPath(PathUtils.join(parentPath, "/", file.getName()));
        this.parentId = parentId;
        if (path.startsWith("/"))
            path = path.substring(1);
        fileId = file.getId();

        // Falls back to the creation time. If both are missing, lastModified keeps its default.
        DateTime modifiedTime = file.getModifiedTime();
        if (modifiedTime == null)
            modifiedTime = file.getCreatedTime();
        if (modifiedTime != null)
            lastModified = modifiedTime.getValue();

        Long fileSize = file.getSize();
        if (fileSize != null)
            size = fileSize;
        // -1 makes length() query the server. A listed entry without a size reports 0 instead, so
        // it is not queried again.
        if (size == -1)
            size = 0;

        // Google Drive directories have a special mime type
        mimeType = file.getMimeType();
        if (mimeType.contains("folder"))
        {
            type = 2; // folder
            // Folders return before the extension step, so their names are never changed.
            return;
        }
        type = 3; // file

        // append the extension when the name lacks it
        String extension = file.getFileExtension();
        // Example: Drive name "report" with extension "pdf" gives path "dir/report.pdf".
        if (extension != null && !path.endsWith(extension))
            path = PathUtils.concat(path, ".", extension);
    }

    /**
     * Invokes the sign-in with a null Activity. Failures are only logged, so drive can still be
     * null afterwards and callers must cope.
     */
    public static void ensureSignedIn()
    {
        if (drive == null)
        {
            try
            {
                Method m = lib3c_google_drive_access.class.getDeclaredMethod("GoogleSignIn", Activity.class);
                m.invoke(null, (Activity) null);
            }
            catch (Exception ex)
            {
                Log.e(TAG, "Failed to call GoogleSignIn", ex);
            }
        }
    }

    /**
     * Every catch in this class ends here. The access activity is opened only when there is still
     * no client or the error is user-recoverable.
     */
    public static void handleAuthError(Exception ex)
    {
        ensureSignedIn();

        if (drive == null || ex instanceof UserRecoverableAuthIOException)
        {
            // Open authorization activity if we can
            try
            {
                Context appContext = lib3c_root.getAppContext();
                Intent intent = new Intent();
                intent.setClassName(appContext.getPackageName(), "lib3c.ui.browse.activities.lib3c_google_drive_access");
                // Required because the activity is started from the application context, not from
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lib3c_root.getAppContext().startActivity(intent);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Cannot open authorization activity", e);
            }
        }
    }

    /**
     * Used by getParent, which sets path, type and ids itself.
     */
    public GoogleDriveFile()
    {
    }

    /**
     * Resolve the Google Drive file id from its file path, part by part.
     * Does nothing on the main thread.
     * @param path the file path
     */
    public void resolveFileId(final String path)
    {
        // Network calls are not allowed on the Android main thread, so a call from there returns
        // with fileId unchanged (possibly null).
        if (fileId != null || Looper.getMainLooper().getThread().equals(Thread.currentThread()))
            return;

        // quick check in path cache
        String pathId = idCache.get(path);
        if (pathId != null)
        {
            fileId = pathId;
            return;
        }

        String subPath = path;
        // id of the last folder reached
        String lastId = "root";
        // Walks the path one segment at a time. For "a/b/c", partialPath becomes "a", "a/b", then
        // "a/b/c", and each segment is looked up inside the folder id reached so far.
        String partialPath = "";

        int cut = path.indexOf("/");
        try
        {
            // Runs while a slash remains or text remains. For "a/b" the names are "a" (cut 1),
            // then "b" (cut -1), then the loop stops on the empty subPath.
            while (cut != -1 || subPath.length() != 0)
            {
                String name;
                if (cut != -1)
                    name = subPath.substring(0, cut);
                else
                    name = subPath;

                if (partialPath.length() != 0)
                    partialPath += "/";
                partialPath += name;

                ensureSignedIn();

                // Get from memory if possible
                pathId = idCache.get(partialPath);
                if (pathId != null)
                {
                    // if this is the last part, store parent id
                    if (cut == -1)
                        this.parentId = pathId;
                    lastId = pathId;
                }
                else
                {
                    FileList fileResults = (FileList) apiExecutor.execute(new TaskRouter(14, lastId, name));
                    List<File> files = (List<File>) apiExecutor.execute(new Dispatcher(18, fileResults));

                    if (files != null && files.size() >= 1)
                    {
                        // if this is the last part, store parent id
                        if (cut == -1)
                            this.parentId = lastId;
                        // several matches: the first one is used
                        lastId = files.get(0).getId();

                        // Add in memory cache
                        idCache.put(partialPath, lastId);
                    }
                    else
                    {
                        // if this is the last part, store parent id
                        if (cut == -1)
                            this.parentId = lastId;
                        // Marks this segment as not found. The value left after the last segment
                        // becomes fileId.
                        lastId = null;
                    }
                }

                if (cut != -1)
                    subPath = subPath.substring(cut + 1);
                else
                    subPath = "";
                cut = subPath.indexOf("/");
            }
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
            // On failure fileId stays null. parentId is set only if the failure happened on the
            // last segment.
            if (cut == -1)
                this.parentId = lastId;
            return;
        }

        fileId = lastId;

        // Add in memory cache
        idCache.put(path, lastId);
    }

    /**
     * Backslashes are doubled before quotes are escaped; in the other order, the backslash added
     * for each quote would be doubled too. Example: O'Neil becomes O\'Neil. A null parentId
     * queries the root.
     */
    public String buildQuery()
    {
        // escape backslashes and quotes so the name stays a single query term
        String name = getName().replace("\\", "\\\\").replace("'", "\\'");
        return "'" + (parentId == null ? "root" : parentId) + "' in parents and name = '" + name + "' and trashed = false";
    }

    /*
     * Setters and getters for path
     */
    public void setPath(String newPath)
    {
        if (newPath == null || newPath.equals("/")) newPath = "";
        if (newPath.indexOf("gd://") != -1)
        {
            path = newPath.substring(5);
        }
        else
            path = newPath;

        // fix path
        if (path.endsWith("/"))
            path = PathUtils.trimEnd(1, path, 0);
        if (path.startsWith("/"))
            path = path.substring(1);

        // if we have a blank path...
        if (path.length() == 0)
        {
            // Root folder has fixed ID
            fileId = "root";
            path = "";
            return;
        }

        // in root files and folders shortcut parent id resolution
        if (path.indexOf('/') == -1)
            parentId = "root";
    }

    @Override
    public String getPath()
    {
        return "gd://" + path;
    }

    @Override
    public boolean isValid()
    {
        // Only a signed-in client counts as valid; the path alone does not.
        return drive != null && path != null;
    }

    @Override
    public String getName()
    {
        // path is null only for the no-arg constructor before setPath is called.
        if (path != null)
        {
            int pos = path.lastIndexOf('/');
            return pos == -1 ? path : path.substring(pos + 1);
        }
        else
            return "/";
    }

    /**
     * Builds the parent from the path with no network call. It recurses once per remaining
     * segment, and each ancestor's fileId is its child's parentId.
     */
    @Override
    public StorageFile getParent()
    {
        // Root folder doesnt have a parent
        if ((fileId != null && fileId.equals("root")) || path.length() == 0)
            return null;

        int pos = path.lastIndexOf('/');
        if (pos != -1)
        {
            String parentPath = path.substring(0, pos);
            String parentId = this.parentId;
            GoogleDriveFile parent = new GoogleDriveFile();
            parent.setPath(parentPath);
            parent.type = 2; // folder
            parent.fileId = parentId;

            // Skip parent id solving if we are in root
            if (parentPath.length() != 0 && (parentId == null || !parentId.equals("root")))
            {
                // take the grandparent id as the parent's parent id
                GoogleDriveFile grandParent = (GoogleDriveFile) parent.getParent();
                if (grandParent != null)
                    parent.parentId = grandParent.fileId;
            }

            return parent;
        }

        // A single-segment path has the root as its parent. That constructor sets fileId "root"
        // without a lookup.
        return new GoogleDriveFile("");
    }

    /**
     * Can hit the network twice: once to resolve the id and once for the mime type.
     */
    @Override
    public void fetchType()
    {
        // resolve ID for stat()
        if (fileId == null)
            resolveFileId(path);

        // Root special case
        if (fileId != null && fileId.equals("root"))
            type = 2; // folder
        else
        {
            // Get type from Google mime types
            String mimeType = getMimeType();

            // Google Drive directories have a special mime type
            if (mimeType.contains("folder"))
                type = 2; // folder
            else
                type = 3; // file
        }
    }

    @Override
    public long length()
    {
        // -1 means not fetched yet.
        if (size == -1)
        {
            try
            {
                // in root files shortcut parent id resolution
                if (fileId == null && parentId == null && path.indexOf('/') != -1)
                    resolveFileId(path);

                if (fileId != null)
                {
                    // Use api to get file metadata when we have ID
                    ensureSignedIn();
                    // The request is given this object and fills its fields; nothing is read from
                    // a return value.
                    apiExecutor.execute(new DriveRequest(this, 8));
                }
                else
                {
                    // Fallback to search only the parent folder with name
                    ensureSignedIn();
                    FileList fileResults = (FileList) apiExecutor.execute(new DriveRequest(this, 9));
                    apiExecutor.execute(new TaskRouter(13, this, fileResults));
                }
                // A completed lookup that leaves -1 is stored as 0 so it is not repeated. After an
                // exception, size stays -1 and the next call retries.
                if (size == -1) // request did not succeed
                    size = 0; // directories have a null size...
            }
            catch (Exception ex)
            {
                handleAuthError(ex);
            }
        }
        return size;
    }

    @Override
    public boolean exists()
    {
        try
        {
            // root cheat
            if (fileId != null && fileId.equals("root"))
                return true;

            ensureSignedIn();

            // in root files shortcut parent id resolution
            if (fileId == null && parentId == null && path.indexOf('/') != -1)
            {
                resolveFileId(path);
                // A resolved id counts as existing without a further request.
                if (fileId != null)
                    return true;
            }

            // with an id, ask for the file itself
            if (fileId != null)
            {
                File f = (File) apiExecutor.execute(new DriveRequest(this, 1));
                return f != null;
            }

            // If parent folder exists, search in its chilren list
            if (parentId != null)
            {
                FileList fileResults = (FileList) apiExecutor.execute(new DriveRequest(this, 2));

                List<File> files = (List<File>) apiExecutor.execute(new Dispatcher(18, fileResults));
                // Exactly one match is required. Duplicate names give false here, although
                // resolveFileId would take the first.
                if (files != null && files.size() == 1)
                {
                    // Cache ID as it seems valid at that point
                    fileId = files.get(0).getId();
                    return true;
                }
            }
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
        }
        return false;
    }

    @Override
    public boolean isReadable()
    {
        return true;
    }

    @Override
    public boolean mkdirs(boolean recursive)
    {
        // exists already
        if (exists())
            return true;

        File fileMetadata = new File();
        fileMetadata.setName(getName());
        if (parentId == null)
        {
            GoogleDriveFile parent = (GoogleDriveFile) getParent();
            if (parent != null)
            {
                // make sure parent exists
                if (parent.fileId == null)
                    parent.ensureCreated();
                // cache its ID so we can reuse it
                parentId = parent.fileId;
            }
        }
        // The root is left out of parents, so Drive places the folder at the top level.
        if (parentId != null && !parentId.equals("root"))
            fileMetadata.setParents(new ArrayList<String>(Collections.singleton(parentId)));
        fileMetadata.setMimeType("application/vnd.google-apps.folder");

        try
        {
            ensureSignedIn();
            File folder = (File) apiExecutor.execute(new Dispatcher(17, fileMetadata));
            fileId = folder.getId();
            type = 2; // folder
            return true;
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
        }

        return false;
    }

    @Override
    public RandomAccessContent openRandomAccess()
    {
        return null;
    }

    @Override
    public boolean delete()
    {
        try
        {
            ensureSignedIn();
            if (fileId == null)
                resolveFileId(path);

            // Success is judged by checking again with exists(), not by this call.
            apiExecutor.execute(new DriveRequest(this, 11));
            idCache.remove(path);
            return !exists();
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
        }
        return false;
    }

    @Override
    public boolean renameTo(StorageFile target)
    {
        if (!(target instanceof GoogleDriveFile))
            return false;

        GoogleDriveFile to = (GoogleDriveFile) target;
        try
        {
            // the parent folder changes: move the file
            if (this.parentId == null || !this.parentId.equals(to.parentId))
            {
                if (this.fileId == null)
                    resolveFileId(path);
                if (to.parentId == null)
                {
                    GoogleDriveFile parent = (GoogleDriveFile) to.getParent();
                    parent.resolveFileId(parent.path);
                    to.parentId = parent.fileId;
                }
                if (this.fileId == null || to.parentId == null)
                    return false;

                ensureSignedIn();
                File file = (File) apiExecutor.execute(new DriveRequest(this, 5));
                // Convert the list of parents to a StringBuilder
                StringBuilder previousParents = new StringBuilder();
                // Parent ids are joined with commas, e.g. "p1" and "p2" give "p1,p2".
                for (String parent : file.getParents())
                {
                    if (previousParents.length() != 0)
                        previousParents.append(',');
                    previousParents.append(parent);
                }
                // write the destination parent
                if (!previousParents.toString().equals(to.parentId))
                {
                    apiExecutor.execute(new CallbackRouter(17, this, to, previousParents));
                }
            }
            // A rename is a separate request, made after any move.
            if (!getName().equals(to.getName()))
            {
                apiExecutor.execute(new TaskRouter(12, this, to));
            }
            idCache.remove(path);
            return true;
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
        }
        return false;
    }

    @Override
    public OutputStream openOutputStream()
    {
        try
        {
            ensureSignedIn();
            // Deleting first means the written content gets a new file id.
            if (exists())
                delete();
            return new DriveOutputStream((Drive.Files) apiExecutor.execute(new FilesRequest(29)), parentId, getName());
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
        }
        return null;
    }

    @Override
    public InputStream openInputStream()
    {
        // Returns null when the id cannot be resolved or the request fails.
        if (fileId == null)
            resolveFileId(path);

        if (fileId != null)
        {
            try
            {
                ensureSignedIn();
                InputStream in = (InputStream) apiExecutor.execute(new DriveRequest(this, 0));
                return in;
            }
            catch (Exception ex)
            {
                handleAuthError(ex);
            }
        }

        return null;
    }

    @Override
    public StorageFile[] listFiles(FileFilter fileFilter)
    {
        List<StorageFile> files = new ArrayList<>();
        try
        {
            if (fileId == null)
                resolveFileId(path);
            ensureSignedIn();
            // Children get this folder's id as parentId and this path as their parent path. After
            // a failure, the entries gathered so far are returned, never null.
            FileList fileResults = (FileList) apiExecutor.execute(new DriveRequest(this, 10));

            List<File> list = (List<File>) apiExecutor.execute(new Dispatcher(18, fileResults));
            if (list != null)
            {
                for (File f : list)
                    files.add(new GoogleDriveFile(fileId, path, f));
            }
        }
        catch (Exception ex)
        {
            handleAuthError(ex);
        }
        return files.toArray(new StorageFile[0]);
    }

    /*
     * Getters & Setters
     */

    @Override
    public long lastModified()
    {
        // -1 means not fetched yet. Like exists(), the search branch needs exactly one match.
        if (lastModified == -1)
        {
            try
            {
                ensureSignedIn();

                // in root files shortcut parent id resolution
                if (fileId == null && parentId == null && path.indexOf('/') != -1)
                    resolveFileId(path);
                if (fileId != null)
                {
                    File file = (File) apiExecutor.execute(new DriveRequest(this, 3));
                    lastModified = file.getModifiedTime().getValue();
                }
                else
                {
                    List<File> list = (List<File>) apiExecutor.execute(new DriveRequest(this, 4));
                    if (list != null && list.size() == 1)
                    {
                        fileId = list.get(0).getId();
                        lastModified = list.get(0).getModifiedTime().getValue();
                    }
                }
            }
            catch (Exception ex)
            {
                handleAuthError(ex);
            }
        }
        return lastModified;
    }

    /**
     * Return the file/folder mime type, falling back to the base type when missing
     * /!\ remote request if needed
     *
     * @return the mime type
     */
    @Override
    public String getMimeType()
    {
        if (mimeType == null)
        {
            try
            {
                ensureSignedIn();

                // in root files shortcut parent id resolution
                if (fileId == null && parentId == null && path.indexOf('/') != -1)
                    resolveFileId(path);
                if (fileId != null)
                {
                    // Root special case
                    if (fileId.equals("root"))
                    {
                        // "folder" satisfies the contains("folder") checks used for type.
                        mimeType = "folder";
                    }
                    else
                    {
                        // If we have the ID, we can get it fast with stat()
                        apiExecutor.execute(new DriveRequest(this, 6));
                    }
                }
                else
                {
                    // If we don't have the ID, we'll have to list the parent folder
                    FileList fileResults = (FileList) apiExecutor.execute(new DriveRequest(this, 7));

                    List<File> files = (List<File>) apiExecutor.execute(new Dispatcher(18, fileResults));
                    if (files != null && files.size() == 1)
                    {
                        // Cache ID as it seems valid at that point
                        fileId = files.get(0).getId();
                        mimeType = files.get(0).getMimeType();
                    }
                }
            }
            catch (Exception ex)
            {
                handleAuthError(ex);
            }
        }

        if (mimeType != null)
            return mimeType;

        // Used when the mime type is still unknown after any lookup.
        return super.getMimeType();
    }
}
