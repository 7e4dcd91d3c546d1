/*
 * Runs one Drive call for a GoogleDriveFile, chosen by the number in kind, through the shared
 * static client GoogleDriveFile.drive. The result comes back as a plain Object, so each caller
 * must cast it to match the kind it asked for. Metadata requests ask only for the FIELDS list, and
 * fill copies the answer back into the GoogleDriveFile. Searches use the file's own buildQuery.
 * The children listing builds its query here and follows page tokens until Drive reports no
 * further page.
 */
package app.core;

import com.google.api.client.http.HttpResponseException;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Drive call about one GoogleDriveFile (file), by kind, run by GoogleDriveFile.apiExecutor:
 * 0 content stream; 1 metadata or null when it does not exist; 3, 6, 8 metadata, filling the
 * file's size, date, type and mime type; 5 its parents; 2, 7, 9 search of its name in its parent
 * folder (FileList), 4 the same as a list of files; 10 every child of the folder (FileList);
 * 11 delete.
 */
public final class DriveRequest implements IoCallable {
    /**
     * The partial-response field list. Every metadata call returns only these fields, and fill
     * reads mimeType, size, modifiedTime and createdTime from them.
     */
    public static final String FIELDS = "id,name,mimeType,size,modifiedTime,createdTime,parents,fileExtension";

    public final GoogleDriveFile file;
    public final int kind;

    public DriveRequest(GoogleDriveFile file, int kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public Object execute() throws IOException {
        Drive.Files files = GoogleDriveFile.drive.files();
        switch (kind) {
            case 0:
                // The returned stream of the file's bytes stays open for the caller to read and
                // close.
                return files.get(file.fileId).executeMediaAsInputStream();
            case 1:
                try {
                    return files.get(file.fileId).setFields(FIELDS).execute();
                } catch (HttpResponseException e) {
                    // Only a 404 becomes null, meaning the file does not exist; any other HTTP
                    // error, and any other IOException, still propagates.
                    if (e.getStatusCode() == 404) {
                        return null;
                    }
                    throw e;
                }
            case 3:
            case 6:
            case 8: {
                File metadata = files.get(file.fileId).setFields(FIELDS).execute();
                // fill changes file itself, so after kinds 3, 6 and 8 the GoogleDriveFile holds
                // the fetched metadata as well as the returned File.
                fill(file, metadata);
                return metadata;
            }
            case 5:
                // Only id and parents are requested, so the other fields of the returned File stay
                // null.
                return files.get(file.fileId).setFields("id,parents").execute();
            case 2:
            case 7:
            case 9:
                return search(files);
            case 4: {
                // A search with no hits may give a FileList whose files are null; kind 4 turns
                // that into an empty, modifiable list, so callers need no null check.
                List<File> found = search(files).getFiles();
                return found != null ? found : new ArrayList<File>();
            }
            case 10:
                return listChildren(files);
            case 11:
                // The delete answer is discarded; kind 11 returns null once the call succeeds.
                files.delete(file.fileId).execute();
                return null;
            default:
                // Kinds not listed above fail with an IllegalArgumentException rather than
                // returning a value.
                throw new IllegalArgumentException("Unknown Drive request " + kind);
        }
    }

    private FileList search(Drive.Files files) throws IOException {
        // fields is wrapped in files(...) because a list answer nests each File under files.
        return files.list().setQ(file.buildQuery()).setFields("files(" + FIELDS + ")").execute();
    }

    /** All the pages of the folder's listing in one FileList. */
    private FileList listChildren(Drive.Files files) throws IOException {
        // A GoogleDriveFile with no id stands for the top-level folder.
        String folderId = file.fileId != null ? file.fileId : "root";
        // Backslashes are escaped before quotes, so the backslashes that the quote escaping adds
        // are not escaped again: an id a'b becomes 'a\'b'. Trashed children are left out.
        String query = "'" + folderId.replace("\\", "\\\\").replace("'", "\\'") + "' in parents and trashed = false";
        List<File> all = new ArrayList<>();
        String token = null;
        // Each page's token feeds the next request. The loop ends when the token is null or empty,
        // and a page with no files is skipped rather than failing.
        do {
            FileList page = files.list().setQ(query)
                    .setFields("nextPageToken,files(" + FIELDS + ")")
                    .setPageToken(token)
                    .execute();
            if (page.getFiles() != null) {
                all.addAll(page.getFiles());
            }
            token = page.getNextPageToken();
        } while (token != null && !token.isEmpty());
        // The merged FileList carries only files, so no nextPageToken reaches the caller.
        return new FileList().setFiles(all);
    }

    /** Copies the metadata's size, date, type and mime type to target. */
    public static void fill(GoogleDriveFile target, File metadata) {
        // A null metadata leaves target unchanged.
        if (metadata == null) {
            return;
        }
        target.mimeType = metadata.getMimeType();
        // Any mime type containing "folder" makes type 2 and any other makes type 3; without a
        // mime type, type keeps its previous value while mimeType becomes null.
        if (target.mimeType != null) {
            target.type = target.mimeType.contains("folder") ? 2 : 3;
        }
        // folders have no size
        target.size = metadata.getSize() != null ? metadata.getSize() : 0;
        // Without a modified time the creation time is used; when both are absent, lastModified
        // keeps its old value.
        DateTime modified = metadata.getModifiedTime() != null ? metadata.getModifiedTime() : metadata.getCreatedTime();
        if (modified != null) {
            // getValue gives milliseconds since the epoch.
            target.lastModified = modified.getValue();
        }
    }
}
