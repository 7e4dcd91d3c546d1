/*
 * StorageFile backed by document-tree nodes. The constructors resolve a path either to node, when
 * the document exists, or to the deepest existing parentNode plus the missing remainder. Writes
 * and mkdirs then create the missing folders and file and switch the handle over to the new node.
 * Reads, length and times give null or 0 while node is null, and getParent and listFiles keep the
 * path form this handle was made with.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

/**
 * A file reached through a granted document tree: either a "content:" path or a device path that
 * java.io and root cannot reach. node is the document when it exists; otherwise parentNode is the
 * deepest existing folder and missingPath the rest ("a/b/name"), created on write or mkdirs.
 */
public final class SafFileHandle extends StorageFile {
    /**
     * Null while the document does not exist yet.
     */
    public DocumentNode node;
    /**
     * Set only when node is null, and cleared once the missing part has been created.
     */
    public DocumentNode parentNode;
    /**
     * The path below parentNode, folders then name; the device-path constructor stores only the
     * file name here.
     */
    public String missingPath;
    /** The path this handle was made for: a content URI string or a device path. */
    public final String path;

    /**
     * The document behind a device path, looked up in the persisted tree grants.
     */
    public SafFileHandle(LocalFile local) {
        // A null local, or one without a path, leaves every field null, so the handle is not
        // valid.
        this.path = local == null ? null : local.getPath();
        if (path == null) {
            return;
        }
        Context context = lib3c_root.getAppContext();
        node = FileCopier.findSafFile(context, path);
        // For a missing document only the direct parent folder is looked up, so when that folder
        // is missing too, parentNode stays null and nothing can be created.
        if (node == null) {
            String parent = new File(path).getParent();
            parentNode = parent == null ? null : FileCopier.findSafFile(context, parent);
            missingPath = local.getName();
        }
    }

    public SafFileHandle(DocumentNode node) {
        this(node, node == null || node.uri == null ? null : node.uri.toString());
    }

    public SafFileHandle(DocumentNode node, String path) {
        this.node = node;
        this.path = path;
    }

    /**
     * The document at relativePath below documentUri (a tree or tree document URI).
     */
    public SafFileHandle(Context context, Uri documentUri, String relativePath) {
        // Leading and trailing slashes are stripped; for example "/a/b/" becomes "a/b".
        String rel = relativePath == null ? "" : relativePath.replaceAll("^/+", "").replaceAll("/+$", "");
        // path is the document URI itself, or its child path for rel.
        this.path = rel.isEmpty() ? documentUri.toString() : childPath(documentUri.toString(), rel);
        DocumentNode current = DocumentNode.fromTreeUri(context, documentUri);
        if (current == null) {
            // a single document outside a tree
            node = new DocumentNode(null, context, documentUri);
            return;
        }
        // Walks one name at a time. Example: for rel "a/b/c" where b is missing, it stops with
        // parentNode at a and missingPath "b/c".
        while (!rel.isEmpty()) {
            int slash = rel.indexOf('/');
            String part = slash == -1 ? rel : rel.substring(0, slash);
            DocumentNode child = FileCopier.findChildByName(current, part);
            if (child == null) {
                parentNode = current;
                missingPath = rel;
                return;
            }
            current = child;
            rel = slash == -1 ? "" : rel.substring(slash + 1);
        }
        node = current;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        // The provider's name comes first; otherwise the name is the last segment of missingPath
        // or of path.
        if (node != null) {
            String name = node.getName();
            if (name != null) {
                return name;
            }
        }
        String p = missingPath != null ? missingPath : path;
        if (p == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1, so the whole string is returned.
        return p.substring(p.lastIndexOf('/') + 1);
    }

    @Override
    public boolean isValid() {
        // Valid means a document was resolved, even if exists() later reports it gone.
        return node != null;
    }

    @Override
    public boolean exists() {
        return node != null && node.exists();
    }

    @Override
    public StorageFile getParent() {
        // A slash at index 0, or no slash at all, leaves no parent to return.
        int slash = path == null ? -1 : path.lastIndexOf('/');
        if (slash <= 0) {
            return null;
        }
        String parent = path.substring(0, slash);
        if (parent.startsWith("content:")) {
            // a tree root, or a document URI: only the node knows its parent
            List<String> segments = Uri.parse(parent).getPathSegments();
            // Example: cutting a ".../tree/X/document/Y" path at its last slash leaves a parent
            // ending in "document", which names no document.
            if (segments.size() < 2 || "document".equals(segments.get(segments.size() - 1))) {
                return node != null && node.parent != null ? new SafFileHandle(node.parent) : null;
            }
        }
        // Any other parent is resolved again from its path string by FileFactory.
        return FileFactory.getFile(parent);
    }

    @Override
    public StorageFile[] listFiles(FileFilter fileFilter) {
        // Gives null, not an empty array, when the folder was not resolved.
        if (node == null) {
            return null;
        }
        ArrayList<StorageFile> files = new ArrayList<>();
        for (DocumentNode child : node.listFiles()) {
            // Each child gets a path built from this path and its provider name.
            SafFileHandle item = new SafFileHandle(child, childPath(path, child.getName()));
            if (fileFilter != null) {
                fileFilter.onFile(item);
            } else {
                files.add(item);
            }
        }
        return files.toArray(new StorageFile[0]);
    }

    @Override
    public InputStream openInputStream() {
        return node == null ? null : node.openInputStream();
    }

    @Override
    public OutputStream openOutputStream() {
        // First write to a missing file: its folders are created first, then the file under the
        // last folder.
        if (node == null && parentNode != null) {
            int slash = missingPath.lastIndexOf('/');
            // Example: missingPath "a/b/f.txt" creates a and b, then f.txt inside b; a bare name
            // creates the file directly under parentNode.
            if (slash != -1 && !createFolders(missingPath.substring(0, slash))) {
                return null;
            }
            // The MIME type comes from getMimeType, and the provider may change the name.
            node = parentNode.createFile(getMimeType(), missingPath.substring(slash + 1));
            if (node != null) {
                // Cleared after creation, so later calls open the new node directly.
                parentNode = null;
                missingPath = null;
            }
        }
        return node == null ? null : node.openOutputStream();
    }

    /**
     * Creates a file in this folder. The provider may change the name when it is taken.
     */
    public SafFileHandle createFile(String name, String mimeType) {
        if (node == null) {
            return null;
        }
        DocumentNode created = node.createFile(mimeType, name);
        return created == null ? null : new SafFileHandle(created, childPath(path, created.getName()));
    }

    /** Creates the folders of relative (a/b/c) under parentNode, which becomes the last one. */
    private boolean createFolders(String relative) {
        // Empty parts from doubled slashes are skipped, and an existing folder is reused instead
        // of being created again.
        for (String part : relative.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            DocumentNode child = FileCopier.findChildByName(parentNode, part);
            if (child == null) {
                child = parentNode.createDirectory(part);
            }
            if (child == null) {
                return false;
            }
            // parentNode moves down each level, so on success it is the deepest folder, and a
            // failure leaves it at the last folder reached.
            parentNode = child;
        }
        return true;
    }

    @Override
    public boolean delete() {
        // An unresolved handle fails to delete, and parentNode is left alone.
        return node != null && node.delete();
    }

    @Override
    public boolean mkdirs(boolean force) {
        // An existing node counts as success whether or not it is a folder.
        if (node != null) {
            return true;
        }
        // Every segment of missingPath, the last name included, is made a folder here.
        if (parentNode == null || !createFolders(missingPath)) {
            return false;
        }
        // The deepest created folder becomes this handle's node.
        node = parentNode;
        parentNode = null;
        missingPath = null;
        return true;
    }

    /**
     * Renames within the same folder, else moves into the target's folder (with its name).
     */
    @Override
    public boolean renameTo(StorageFile target) {
        if (node == null || target == null) {
            return false;
        }
        StorageFile targetParent = target.getParent();
        StorageFile parent = getParent();
        // Folders are compared by their path strings.
        boolean sameFolder = targetParent != null && parent != null && targetParent.getPath().equals(parent.getPath());
        if (!sameFolder) {
            SafFileHandle destination = targetParent instanceof SafFileHandle ? (SafFileHandle) targetParent
                    : targetParent instanceof LocalFile ? new SafFileHandle((LocalFile) targetParent) : null;
            DocumentNode source = parent instanceof SafFileHandle ? ((SafFileHandle) parent).node : null;
            // The move needs both the source folder's node and the destination's node; if either
            // is missing, the rename fails.
            if (destination == null || destination.node == null || source == null || !node.moveTo(source, destination.node)) {
                return false;
            }
        }
        String name = target.getName();
        // After any move, the name is changed only when it differs, and a target without a name
        // keeps the current one.
        return name == null || name.equals(node.getName()) || node.renameTo(name);
    }

    @Override
    public long length() {
        return node == null ? 0 : node.length();
    }

    @Override
    public long lastModified() {
        return node == null ? 0 : node.lastModified();
    }

    @Override
    public void fetchType() {
        // Type codes: 0 when missing, 2 for a folder, 3 for a file.
        type = node == null || !node.exists() ? 0 : node.isDirectory() ? 2 : 3;
    }

    @Override
    public Uri getUri() {
        // An unresolved handle falls back to the base class's URI.
        return node != null ? node.uri : super.getUri();
    }
}
