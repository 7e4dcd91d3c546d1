/*
 * Wraps one SAF document URI with file-like calls that map onto DocumentsContract and
 * ContentResolver queries. Each getter runs a fresh one-column query, so nothing is cached and
 * every call costs a trip to the provider. Failures are logged and turned into null, 0, false or
 * an empty array instead of being thrown. listFiles and createFile return nodes under the same
 * tree with this node as parent. renameTo and moveTo replace uri with the one the provider
 * returns.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One document of a granted document tree (Storage Access Framework), reached through
 * DocumentsContract. uri is always in the tree form "content://auth/tree/ID/document/DOC".
 */
public final class DocumentNode {
    public final DocumentNode parent;
    /**
     * context and uri stay null after the one-argument constructor until they are set, and every
     * query needs both.
     */
    public Context context;
    public Uri uri;

    public DocumentNode(DocumentNode parent) {
        this.parent = parent;
    }

    public DocumentNode(DocumentNode parent, Context context, Uri uri) {
        this.parent = parent;
        this.context = context;
        this.uri = uri;
    }

    /**
     * The document named by a tree URI, or by a document URI under a tree.
     */
    public static DocumentNode fromTreeUri(Context context, Uri treeUri) {
        List<String> segments = treeUri.getPathSegments();
        if (segments.size() < 2 || !"tree".equals(segments.get(0))) {
            return null;
        }
        // ["tree", T] names the tree root T, and ["tree", T, "document", D] names D. So
        // .../tree/T/document/D gives D, and .../tree/T gives T.
        String documentId = segments.size() >= 4 && "document".equals(segments.get(2)) ? segments.get(3) : segments.get(1);
        // Building the URI under the tree keeps the tree id in it, which child listing and the
        // granted permission rely on.
        return new DocumentNode(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public Uri getUri() {
        return uri;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    private String queryString(String column) {
        Cursor c = null;
        try {
            c = resolver().query(uri, new String[] { column }, null, null, null);
            // Returns null when there is no row, the column is null or the query fails; the cursor
            // is closed in every case.
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (Exception e) {
            Log.w("3c.files", "Failed to query " + column + " of " + uri + ": " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private long queryLong(String column) {
        String value = queryString(column);
        try {
            // Missing or non-numeric values give 0, so 0 also stands for an unknown size or date.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getName() {
        return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public String getType() {
        return queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
    }

    public boolean isDirectory() {
        // A document whose type cannot be read counts as a file, not a folder.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(getType());
    }

    public boolean exists() {
        // A document that cannot be queried, for example one that is deleted or out of reach,
        // reads as absent.
        return queryString(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }

    public long length() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long lastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    /**
     * The children of this folder; an empty array when it has none or cannot be listed.
     */
    public DocumentNode[] listFiles() {
        ArrayList<DocumentNode> children = new ArrayList<>();
        Cursor c = null;
        try {
            // Children are listed by document id only; each child's name and type are queried
            // later, when asked for.
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
            c = resolver().query(childrenUri, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null);
            while (c != null && c.moveToNext()) {
                // Child URIs reuse this node's tree, so access granted for the tree covers them.
                children.add(new DocumentNode(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
            }
        } catch (Exception e) {
            Log.w("3c.files", "Failed to list " + uri + ": " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return children.toArray(new DocumentNode[0]);
    }

    public DocumentNode createFile(String mimeType, String name) {
        try {
            Uri created = DocumentsContract.createDocument(resolver(), uri, mimeType, name);
            // A null URI and an exception both give null. createDirectory reuses this with the
            // folder MIME type.
            return created == null ? null : new DocumentNode(this, context, created);
        } catch (Exception e) {
            Log.w("3c.files", "Failed to create " + name + " in " + uri + ": " + e);
            return null;
        }
    }

    public DocumentNode createDirectory(String name) {
        return createFile(DocumentsContract.Document.MIME_TYPE_DIR, name);
    }

    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(resolver(), uri);
        } catch (Exception e) {
            Log.w("3c.files", "Failed to delete " + uri + ": " + e);
            return false;
        }
    }

    /** Renames in place; uri changes to the renamed document's. */
    public boolean renameTo(String name) {
        try {
            Uri renamed = DocumentsContract.renameDocument(resolver(), uri, name);
            if (renamed != null) {
                // The provider may return a new URI for the renamed document, so uri is replaced;
                // parent is left as it was.
                uri = renamed;
                return true;
            }
        } catch (Exception e) {
            Log.w("3c.files", "Failed to rename " + uri + " to " + name + ": " + e);
        }
        return false;
    }

    /** Moves this document from its parent folder into target (API 24+). */
    public boolean moveTo(DocumentNode sourceParent, DocumentNode target) {
        try {
            // Needs the current parent's URI as well as the target. parent still names the old
            // node after the move.
            Uri moved = DocumentsContract.moveDocument(resolver(), uri, sourceParent.uri, target.uri);
            if (moved != null) {
                uri = moved;
                return true;
            }
        } catch (Exception e) {
            Log.w("3c.files", "Failed to move " + uri + ": " + e);
        }
        return false;
    }

    public InputStream openInputStream() {
        try {
            return resolver().openInputStream(uri);
        } catch (Exception e) {
            Log.w("3c.files", "Failed to read " + uri + ": " + e);
            return null;
        }
    }

    /** Opens for writing from the start, truncating where the provider allows it. */
    public OutputStream openOutputStream() {
        try {
            // "wt" truncates first, so a shorter new content leaves no old bytes behind. Providers
            // that reject it get a second try with "w", where truncation is up to the provider.
            return resolver().openOutputStream(uri, "wt");
        } catch (Exception e) {
            try {
                return resolver().openOutputStream(uri, "w");
            } catch (Exception e2) {
                Log.w("3c.files", "Failed to write " + uri + ": " + e2);
                return null;
            }
        }
    }
}
