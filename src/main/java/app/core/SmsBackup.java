/*
 * Backs up and restores SMS and MMS through the platform content providers, passing DataBackup the
 * four provider URIs, their table names and one column list. On restore, each SMS row gets a
 * thread id resolved from its address. Each MMS row is inserted directly; its part and address
 * rows, supplied by URI in relatedTables, are then reinserted under the new message id. Part files
 * are read from a zip archive extracted into the cache, and restore deletes that cache folder both
 * before and after the base restore runs.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;

import ccc71.sb.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib3c.lib3c_root;

public final class SmsBackup extends DataBackup {
    /**
     * Parallel to tables: index 0 is SMS, 1 is MMS, 2 is MMS parts and 3 is MMS addresses.
     * insertValues and exists compare the uri argument against these entries.
     */
    public static final String[] URIS;
    public static final String[] tables;
    public static final String[] COLUMNS;

    static {
        URIS = new String[]{
                "content://sms",
                "content://mms",
                "content://mms/part",
                "content://mms/addr"
        };
        tables = new String[]{"sms", "mms", "mms_part", "mms_addr"};
        // One column list is shared by all four tables, for example mid and seq for parts, msg_id
        // for addresses, and thread_id for messages.
        COLUMNS = new String[]{
                "", "date", "address", "type", "read", "status", "service_center", "locked", "body",
                "date_sent", "charset", "contact_id", "", "thread_id", "msg_id", "", "", "", "",
                "rr", "", "seen", "text_only", "msg_box", "m_type", "exp", "sub", "resp_st",
                "sub_cs", "chset", "", "", "", "", "", "", "", "", "mid", "name", "person", "seq",
                "text", "_data"
        };
    }

    /**
     * Uses the default file name sms.txt; insertValues later derives the MMS archive name from
     * this path.
     */
    public SmsBackup(final Context context) {
        super(
                context,
                "sms.txt",
                SmsBackup.URIS,
                SmsBackup.tables,
                SmsBackup.COLUMNS,
                ""
        );
    }

    /**
     * Takes a caller-chosen backup path; the MMS archive name is derived from it by text
     * replacement in insertValues.
     */
    public SmsBackup(final Context context, final String path) {
        super(
                context,
                path,
                SmsBackup.URIS,
                SmsBackup.tables,
                SmsBackup.COLUMNS,
                ""
        );
    }

    @Override
    public final int getTitleId() {
        return R.string.title_backup_sms;
    }

    @Override
    public final boolean exists(final String key, final String value, final String uri, final String table) {
        // For MMS rows this always returns false, bypassing the base duplicate check, so each MMS
        // row reaches insertValues.
        if (uri.equals(SmsBackup.URIS[1])) return false;
        return super.exists(key, value, uri, table);
    }

    @Override
    public final boolean insertValues(
            final String uri,
            final ContentValues values,
            final HashMap relatedTables,
            final ProgressListener listener
    ) {
        final ContentResolver resolver = context.getContentResolver();

        // SMS restoration
        if (uri.equals(SmsBackup.URIS[0])) {
            // Drop fields that must not be restored as-is
            values.remove("msg_id");
            values.remove("");
            // Get or create a valid thread/conversation
            final Long oldThreadId = values.getAsLong("thread_id");
            // The backed-up id, or -1 if it is absent, is kept only as the fallback for when the
            // thread lookup throws.
            long threadId = oldThreadId != null ? oldThreadId.longValue() : -1L;
            final Set<String> recipients = new HashSet<>(
                    Arrays.asList(values.getAsString("address"))
            );
            try {
                // Any exception from the lookup is swallowed, and the fallback id is written
                // instead.
                threadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
            } catch (final Exception ignored) {
            }
            values.put("thread_id", Long.valueOf(threadId));
            // The base class performs the actual SMS insert with the adjusted values.
            return super.insertValues(uri, values, relatedTables, listener);
        }

        // MMS restoration
        if (uri.equals(SmsBackup.URIS[1])) {
            // Drop fields that must not be restored as-is
            values.remove("msg_id");
            // Reads the old message id before its key is removed; if the value is missing,
            // intValue throws NullPointerException.
            final int mmsId = values.getAsInteger("").intValue();
            values.remove("");

            // Build the recipient set for thread creation
            final List<String> recipients = new ArrayList<>();
            // Get related address table data
            final ArrayList<ContentValues> addrData = (ArrayList<ContentValues>) relatedTables.get(SmsBackup.URIS[3]);

            if (addrData != null) {
                for (final ContentValues addrVal : addrData) {
                    final Integer smsIdAddr = addrVal.getAsInteger("msg_id");
                    // Only this message's address rows with type 137 become recipients; a matching
                    // row with no type throws on equals.
                    if (smsIdAddr != null && smsIdAddr.intValue() == mmsId
                            && addrVal.getAsString("type").equals("137")) {
                        recipients.add(addrVal.getAsString("address"));
                    }
                }
            }

            // An MMS with no matching recipient is skipped entirely, yet the method still returns
            // true for it.
            if (!recipients.isEmpty()) {
                // Get or create a valid thread/conversation
                Long threadId = values.getAsLong("thread_id");
                final String[] recipientsArray = recipients.toArray(new String[0]);
                if (threadId == null) threadId = Long.valueOf(-1L);
                long threadIdVal = threadId.longValue();
                final Set<String> recipientSet = new HashSet<>(
                        Arrays.asList(recipientsArray)
                );
                try {
                    threadIdVal = Telephony.Threads.getOrCreateThreadId(context, recipientSet);
                } catch (final Exception e) {
                }
                values.put("thread_id", Long.valueOf(threadIdVal));

                // The MMS is inserted here rather than through the base class because its new id
                // is needed to relink the parts and addresses.
                final Uri insertedUri = resolver.insert(Uri.parse(uri), values);
                if (insertedUri != null) {
                    int newMmsId;
                    try {
                        // The last path segment of the returned URI is taken as the new row id; if
                        // it is null or not numeric, parseInt throws NumberFormatException and the
                        // old id is reused.
                        newMmsId = Integer.parseInt(insertedUri.getLastPathSegment());
                    } catch (final NumberFormatException e) {
                        newMmsId = mmsId;
                    }

                    // Reinsert the related table's data
                    final ArrayList<ContentValues> partData = (ArrayList<ContentValues>) relatedTables.get(SmsBackup.URIS[2]);
                    if (partData != null) {
                        // Extract the MMS archive if not done yet
                        final String smsZip = path.replace("sms", "sms_mms").replace(".txt", ".zip");
                        final String folder = context.getCacheDir().getAbsolutePath() + "/mms_parts/";

                        // Extraction happens only while the folder is absent, so later MMS rows in
                        // the same restore reuse the first extraction.
                        if (!FileFactory.forPath(folder).exists()) {
                            listener.onProgress(1, context.getString(R.string.text_extracting_data), 0);
                            FileUtils.extractZip(context, smsZip, "", folder, listener);
                        }

                        for (ContentValues partVal : partData) {
                            // Only parts whose mid equals the old id belong to this message; a
                            // part row without mid throws NullPointerException here.
                            if (partVal.getAsInteger(
                                    "mid"
                            ).intValue() != mmsId) continue;
                            // a copy, so the backed-up rows keep their old message id
                            partVal = new ContentValues(partVal);
                            final String partsUri = insertedUri + "/part";
                            // Each part is inserted under the new message's URI and points at the
                            // new id.
                            partVal.put("mid", Integer.valueOf(newMmsId));

                            // Change the MMS part data
                            final String dataPath = partVal.getAsString("_data");
                            // The old file path is not inserted; the part's bytes are copied into
                            // the output stream the provider opens for the new row.
                            partVal.remove("_data");
                            partVal.remove("");
                            if (dataPath != null) {
                                InputStream is = null;
                                OutputStream os = null;

                                try {
                                    // Open the extracted part, falling back to the archive
                                    is = FileFactory.forPath(
                                            folder + FileFactory.forPath(dataPath).getName()
                                    ).openInputStream();
                                    if (is == null) {
                                        // try as zip path
                                        is = FileFactory.forPath(
                                                "zip://" + smsZip + ":" + FileFactory.forPath(
                                                        dataPath
                                                ).getName()
                                        ).openInputStream();
                                    }
                                    if (is != null) {
                                        // Actually do the restoration
                                        final Uri partUri = resolver.insert(Uri.parse(partsUri), partVal);
                                        if (partUri != null) {
                                            os = resolver.openOutputStream(partUri);
                                            if (os != null) {
                                                // The copy loop ends once read returns -1 at end of
                                                // stream, or 0.
                                                final int maxBuffer = 1 << 20; // 1 MB
                                                final byte[] buf = new byte[maxBuffer];
                                                int len;
                                                do {
                                                    len = is.read(buf);
                                                    if (len > 0) os.write(buf, 0, len);
                                                    else break;
                                                } while (true);
                                            } else {
                                                Log.e(
                                                        "",
                                                        "Failed to open output file: " + partUri
                                                );
                                                // Without an output stream, the part row just
                                                // inserted is deleted again, so the message does not
                                                // keep a part that lacks its data.
                                                resolver.delete(Uri.parse(partsUri), "", new String[]{partUri.getLastPathSegment()});
                                            }
                                        }
                                    }
                                } catch (final Exception e) {
                                    // A failing part is logged and skipped; the remaining parts
                                    // and the address rows are still restored.
                                    Log.e("", "Failed to restore MMS part for msg " + newMmsId, e);
                                } finally {
                                    try {
                                        // Each stream is closed in its own try, so a failure
                                        // closing one still lets the other be closed.
                                        if (os != null) os.close();
                                    } catch (final IOException ignored) {
                                    }
                                    try {
                                        if (is != null) is.close();
                                    } catch (final IOException ignored) {
                                    }
                                }
                            } else {
                                // a text part keeps its text in the row itself
                                resolver.insert(Uri.parse(partsUri), partVal);
                            }
                        }
                    }
                    // Reinsert the related table's data
                    if (addrData != null) {
                        for (ContentValues addrVal : addrData) {
                            final Integer smsIdAddr = addrVal.getAsInteger("msg_id");
                            // Every address row of this message is copied, including rows of types
                            // left out of the recipient set, with msg_id rewritten to the new id.
                            if (smsIdAddr == null || smsIdAddr.intValue() != mmsId) continue;
                            // a copy, so the backed-up rows keep their old message id
                            addrVal = new ContentValues(addrVal);
                            final String addrUri = insertedUri + "/addr";
                            addrVal.put("msg_id", Integer.valueOf(newMmsId));
                            resolver.insert(Uri.parse(addrUri), addrVal);
                        }
                    }
                }
            }
            // MMS restore reports success even when the insert or any part failed.
            return true;
        }
        // Part and address rows passed in on their own are not inserted here; they are restored
        // only through their parent MMS above.
        return true;
    }

    @Override
    public final boolean restore(final ProgressListener listener) {
        // Clear cache
        final String cacheDir = context.getCacheDir().getAbsolutePath() + "/mms_parts";
        // Deleting the folder first forces a fresh extraction from this backup's archive; deleting
        // it afterwards removes the extracted parts.
        lib3c_root.rootRemove(
                cacheDir,
                true
        );
        final boolean ret = super.restore(listener);
        lib3c_root.rootRemove(cacheDir, true);
        return ret;
    }
}
