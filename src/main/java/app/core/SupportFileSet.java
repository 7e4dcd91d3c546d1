/*
 * Gathers what a support e-mail needs: open creates report files and records each one as an
 * attachment, write puts UTF-8 text into them, and send turns every attachment path that still
 * exists into a file-provider URI and passes it, with the address, subject and header text, to a
 * chooser of e-mail apps. The streams from open are buffered and owned by the caller, who must
 * close them before send; otherwise data still in the buffer is missing from the attached file.
 * The attachment list only grows, so a path that is opened twice is listed once.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ccc71.sb.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The files of a support request: report files written with open/write (each one becomes an
 * attachment), other attachments, and the e-mail's address, subject and text (header), sent by
 * send through the app's file provider.
 */
public final class SupportFileSet {
    private static final String TAG = "3c.ui";

    public final Context context;
    /**
     * When null, no recipient is put on the intent.
     */
    public String email;
    public String subject;
    /** Text of the e-mail, above anything the user adds. */
    public final StringBuilder header = new StringBuilder();
    /** Paths of the files to attach. */
    public final ArrayList<String> attachments = new ArrayList<>();

    public SupportFileSet(Context context) {
        this.context = context;
    }

    /** Creates (or empties) the report file at path and adds it to the attachments; null when it cannot be written. */
    public BufferedOutputStream open(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A parent directory that cannot be made is only logged; the FileOutputStream below then
        // fails and open returns null.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            Log.w(TAG, "Cannot create " + parent);
        }
        try {
            // FileOutputStream empties a file that already exists; the 8192-byte buffer is flushed
            // only on flush or close.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file), 8192);
            // The path is recorded only once the stream has opened, so a file that failed to open
            // is never attached.
            if (!attachments.contains(path)) {
                attachments.add(path);
            }
            return out;
        } catch (IOException e) {
            Log.w(TAG, "Cannot write " + path, e);
            return null;
        }
    }

    /** Writes text in UTF-8; nothing for a null stream, a failure is only logged. */
    public static void write(OutputStream out, String text) {
        if (out == null || text == null) {
            return;
        }
        try {
            // Nothing here flushes or closes; the bytes may sit in the caller's buffer until it
            // closes the stream.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "Cannot write support file", e);
        }
    }

    /** Opens the e-mail apps with the request and every existing attachment; chooserTitle heads the app choice. */
    public void send(String chooserTitle) {
        ArrayList<Uri> uris = new ArrayList<>();
        String authority = context.getPackageName() + ".fileprovider";
        for (String path : attachments) {
            // A file that was deleted, or never got written, is left out instead of being sent as
            // a link that does not resolve.
            if (new File(path).isFile()) {
                // served by file_provider, which maps root_files back to the path
                uris.add(Uri.parse("content://" + authority + "/root_files" + (path.startsWith("/") ? path : "/" + path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, header.toString());
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The flag lets the chosen mail app read the content URIs, which it could not do on its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            DocumentFileFactory.showToast(context, R.string.text_not_available);
        }
    }
}
