/*
 * Backs up raw contacts and their data rows to a text file plus a companion ZIP for binary values,
 * and restores them. backup writes a count line, then for each distinct contact id an "id:" line,
 * a "name:" line and one block per data row, where each column is either name:encoded-text or
 * name:BLOB:entry-name pointing into the ZIP; a blank line ends each row block and another ends
 * the contact. restore reads that layout back, matching contacts by display name, creating or
 * reviving the raw contact, clearing its data rows and inserting each block as a new row.
 * insertValues serves the superclass's generic per-row path, recording old-to-new ids in
 * rawContactIds so that contact rows must arrive before phone rows. Callers set accountName and
 * contacts before restore to choose the target account and filter which contacts are restored.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import ccc71.sb.R;
import ccc71.sb.data.ContactId;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_root;

public final class ContactBackup extends DataBackup
{

   /**
    * Maps a contact id from the backup to the raw contact id created for it in insertValues; phone
    * rows look their owner up here, so a phone whose contact was not inserted first gets a null
    * raw_contact_id.
    */
   public final HashMap rawContactIds;
   /**
    * Single URI and single table name handed to the superclass, so it handles raw contacts only.
    */
   public static final String RAW_CONTACT_URIS[] = {
      android.provider.ContactsContract.RawContacts.CONTENT_URI.toString()
   };
   public static final String TABLE_NAMES[] = {
      "raw_contacts"
   };
   public static final String NO_COLUMNS[] = new String[0];

   /**
    * "contact_id" is passed to the superclass as the key column. DATA_COLUMNS is also the query
    * projection in backup, where a column's name is found by its cursor index, so its order must
    * match that projection.
    */
   public ContactBackup(Context context, String path)
   {
      super(context, path, RAW_CONTACT_URIS, TABLE_NAMES, NO_COLUMNS, "contact_id");
      DATA_COLUMNS = (new String[] {
          "_id", "mimetype", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", 
          "data9", "data10", "data11", "data12", "data13", "data14", "data15"
      });
      rawContactIds = new HashMap();
   }
   /**
    * Uses "contact.txt" as the path; restore finds the ZIP by replacing ".txt" in this path with
    * ".zip".
    */
   public ContactBackup(Context context) {
      super(context, "contact.txt", RAW_CONTACT_URIS, TABLE_NAMES, NO_COLUMNS, "contact_id");
      DATA_COLUMNS = (new String[] {
          "_id", "mimetype", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", 
          "data9", "data10", "data11", "data12", "data13", "data14", "data15"
      });
      rawContactIds = new HashMap();
   }

   /**
    * Returns true when there is nothing to back up, false on cancellation or any throwable, and
    * otherwise true. total is the progress denominator; zero means "use this backup's own count".
    */
   @Override
   public final boolean backup(BackupTask task, SensitiveBackupService sensitive, int total)
   {
      boolean result = true;
      StorageFile dest_file = FileFactory.getFile(path);
      Date date = new Date(dest_file.lastModified());
      String formattedDate = DateFormats.DATE_TIME_FORMAT.format(date);
      // The previous text file is kept under a name built from its last-modified time before it is
      // overwritten; the ZIP below is kept the same way with the same date.
      BackupFiles.keepUnderDatedName(context, dest_file.getPath(), formattedDate);
      // The count goes into the first line of the text file, and restore uses it as the progress
      // total.
      int count = countItems(null);
      if(total == 0)
         total = count;
      if(total == 0)
         return true;
      StorageFile out_file = DocumentFileFactory.getChild(AppPrefs.backupDir(), "contact.zip");
      BackupFiles.keepUnderDatedName(context, out_file.getPath(), formattedDate);
      ZipOutputStream zip = null;
      BufferedWriter out_txt = null;
      StorageFile tmp = null;
      Cursor cursor = null;
      try {
         zip = new ZipOutputStream(new BufferedOutputStream(out_file.openOutputStream(), 10240));
         // If the destination cannot be opened directly and root is available, output goes to a
         // writable temporary file that is moved over the destination once everything succeeded.
         OutputStream os = dest_file.openOutputStream();
         if (os == null) {
            if (lib3c_root.rootAvailable) {
               tmp = FileUtils.findWritableFile(context, dest_file, dest_file);
               os = tmp.openOutputStream();
            }
         }
         out_txt = new BufferedWriter(new OutputStreamWriter(os), 8192);
         // A cancellation at this point returns false with nothing but the stream setup done.
         if(task != null && task.future.isCancelled()) {
            result = false;
         }
         else {
            // Several raw contacts can share one contact_id, which is why already written ids are
            // tracked in dup below.
            cursor = context.getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] {
                    "contact_id", "display_name"
                }, null, null, null);
            if(cursor != null) {
               out_txt.write(String.valueOf(count));
               out_txt.write('\n');
               if(cursor.moveToFirst()) {
                  ArrayList dup = new ArrayList();
                  int pos = 0;
                  do {
                     if(task != null && task.future.isCancelled()) {
                        result = false;
                        break;
                     }
                     String contact_id = cursor.getString(0);
                     // Raw contacts with no aggregate contact id are skipped and not counted in
                     // the progress.
                     if(contact_id == null)
                        continue;
                     if(dup.contains(contact_id))
                        continue;
                     dup.add(contact_id);
                     out_txt.write("id:");
                     out_txt.write(contact_id);
                     out_txt.write("\r\n");
                     out_txt.write("name:");
                     String display_name = cursor.getString(1);
                     out_txt.write(display_name != null ? display_name : "");
                     out_txt.write("\r\n");
                     // Progress goes to the task if there is one, otherwise as a percentage to the
                     // service; e.g. pos 3 with total 12 gives 3*100/12 = 25. pos advances only
                     // for contacts actually written.
                     if(task != null) {
                        task.publish(total, null, pos++);
                     } else if (sensitive != null) {
                        sensitive.completion = (pos++ * 100) / total;
                     }
                     // Data rows are fetched per aggregate contact id, so all raw contacts sharing
                     // that id have their rows written under one "id:" entry.
                     Cursor dataCursor = context.getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI, DATA_COLUMNS, "contact_id = " + contact_id, null, null);
                     if(dataCursor != null) {
                        if(dataCursor.moveToFirst()) {
                           do {
                              for(int column = 0; column < dataCursor.getColumnCount(); column++) {
                                 String name = DATA_COLUMNS[column];
                                 if(dataCursor.getType(column) == Cursor.FIELD_TYPE_BLOB) {
                                    // binary values go into the ZIP file, the text file only references them
                                    String zipName = (new StringBuilder()).append(contact_id).append("-").append(name).toString();
                                    out_txt.write(name);
                                    out_txt.write(":BLOB:");
                                    out_txt.write(zipName);
                                    out_txt.write("\r\n");
                                    try {
                                       zip.putNextEntry(new ZipEntry(zipName));
                                       zip.write(dataCursor.getBlob(column));
                                       zip.closeEntry();
                                    }
                                    catch(Exception e) {
                                       if(e.getMessage() != null && !e.getMessage().contains("duplicate"))
                                          Log.e("3c.sb", (new StringBuilder()).append("Failed to add ZIP ").append(zip).append(" entry ").append(zipName).append(" : ").append(e.getMessage()).toString());
                                    }
                                 } else {
                                     // Null text values are not written at all, so restore leaves
                                     // those columns unset in the new row.
                                     String value = dataCursor.getString(column);
                                     if(value != null) {
                                         out_txt.write(name);
                                         out_txt.write(":");
                                         out_txt.write(new String(encodeBase64(value)));
                                         out_txt.write("\r\n");
                                     }
                                 }
                              }

                              // Blank line closing one data row block; restore reads lines up to
                              // an empty one as a single row.
                              out_txt.write("\r\n");
                           } while(dataCursor.moveToNext());
                        }
                        dataCursor.close();
                     }
                     // Second blank line closes the contact: restore sees an empty block and moves
                     // on to the next "id:" line.
                     out_txt.write("\r\n");
                  } while(cursor.moveToNext());
               }
               cursor.close();
            }
            // the text is flushed and closed before root moves the file
            out_txt.close();
            // The temporary file is moved only when the backup was not cancelled; on cancellation
            // the destination is left as opened.
            if(result && tmp != null)
               lib3c_root.rootMove(tmp.getPath(), dest_file.getPath());
         }
      }
      catch(Throwable e) {
          Log.e("3c.sb", "Failed to backup items", e);
          result = false;
      }
      finally {
         if(zip != null)
            try {
               zip.close();
            }
            catch(Exception exc) { }
         if(out_txt != null)
            try {
               out_txt.close();
            }
            catch(Exception exc) { }
         if(cursor != null) {
             cursor.close();
         }
      }
      return result;
   }

   @Override
   public final int getTitleId()
   {
      return R.string.title_backup_contact;
   }

   /**
    * Strips account, profile and sync columns so restored rows are not tied to the source account.
    * "contacts" URIs create an account-less raw contact with a name row; "phones" URIs insert a
    * phone data row under the mapped raw contact; any other URI goes to the superclass. Both
    * handled cases return true even when the insert failed and was only logged.
    */
   @Override
   public final boolean insertValues(String uri, ContentValues values, HashMap ids, ProgressListener task)
   {
      values.remove("account_name");
      values.remove("account_type");
      values.remove("is_autorecording");
      values.remove("raw_contact_is_user_profile");
      values.remove("account_type_and_data_set");
      // Removes sync0 through sync10, eleven keys in all.
      for (int col=0; col <= 10; col++) {
          values.remove("sync" + col);
      }
      if (uri.endsWith("contacts")) {
          // get original contact id, link with current one
          String id = (String)values.get("contact_id");
          // raw contact first, then its name row
          ArrayList<ContentProviderOperation> ops = new ArrayList<>();
          // The second operation takes raw_contact_id from the first operation's result through
          // back reference index 0, so both rows are created in one batch.
          ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.RawContacts.CONTENT_URI)
                  .withValue("account_type", null)
                  .withValue("account_name", null).build());
          ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                  .withValueBackReference("raw_contact_id", 0)
                  .withValue("mimetype", "vnd.android.cursor.item/name")
                  .withValue("data1", values.get("display_name")).build());
          try {
              ContentProviderResult[] result = context.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
              // The last path segment of the new raw contact's URI is its id, recorded against the
              // contact id from the backup.
              if (result.length > 0 && result[0].uri != null) {
                  // add original id -> current id
                  rawContactIds.put(id, result[0].uri.getLastPathSegment());
              }
          }
          catch (Exception e) {
             Log.e("3c.sb", "Failed to insert item into " + Uri.parse(uri), e);
          }
      }
      else if (uri.endsWith("phones")) {
          // get original contact id, link with current one
          String id = (String)values.get("contact_id");
          // link with the right contact
          String name = (String)rawContactIds.get(id);
          // link with right item
          ContentProviderOperation.Builder ob = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
              .withValue("raw_contact_id", name)
              .withValue("mimetype", "vnd.android.cursor.item/phone_v2");
          // cleanup of all known unused values
          values.remove("raw_contact_id");
          // Contact-level columns from the joined phone view; the reflection pass below also drops
          // any key that is not a Phone constant.
          values.remove("last_time_contacted");
          values.remove("pinned");
          values.remove("starred");
          values.remove("contact_id");
          values.remove("photo_id");
          values.remove("display_name_alt");
          values.remove("sort_key_alt");
          values.remove("last_time_used");
          values.remove("in_visible_group");
          values.remove("phonebook_label");
          values.remove("has_phone_number");
          values.remove("phonetic_name_style");
          values.remove("send_to_voicemail");
          values.remove("lookup");
          values.remove("display_name");
          values.remove("times_used");
          values.remove("contact_last_updated_timestamp");
          values.remove("display_name");
          values.remove("sort_key");
          values.remove("name_raw_contact_id");
          values.remove("display_name_source");
          values.remove("in_default_directory");
          values.remove("times_contacted");
          values.remove("photo_uri");
          values.remove("photo_thumb_uri");
          values.remove("photo_file_id");
          values.remove("dirty");
          values.remove("sourceid");
          values.remove("phonebook_label_alt");
          values.remove("phonebook_bucket");
          values.remove("version");
          values.remove("phonebook_bucket_alt");
          values.remove("hash_id");
          values.remove("_id");
          // remove every value that is not a Phone column
          try {
              // getFields returns the public fields of Phone, including the column constants it
              // inherits. A key is kept only if it equals the value of one of its String fields,
              // read statically with get(null).
              Field[] fields = android.provider.ContactsContract.CommonDataKinds.Phone.class.getFields();
              // Removals are collected first so the key set is not changed while it is being
              // iterated.
              ArrayList<String> remove = new ArrayList<>();
              for (String key : values.keySet()) {
                  boolean found = false;
                  for (Field field : fields) {
                      if (field.getType().equals(String.class)) {
                          String str = (String)field.get(null);
                          if (str != null && str.equals(key)) {
                              // keep it
                              found = true;
                              break;
                          }
                      }
                  }
                  if (!found) {
                      remove.add(key);
                  }
              }

              for (String key : remove) {
                  values.remove(key);
              }
          }
          catch (Exception e) {
              Log.e("3c.sb", "Failed to check fields", e );
          }

          // now add the remaining values
          for (String key: values.keySet()) {
              // Whatever is left becomes a column value of the single phone insert.
              ob.withValue(key, values.get(key));
          }
          ArrayList<ContentProviderOperation> ops = new ArrayList<>();
          ops.add(ob.build());
          try {
             context.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
          }
          catch (Exception e) {
             Log.e("3c.sb", "Failed to insert item into " + Uri.parse(uri), e);
          }
      } else {
          // collect others, no extra processing
          return super.insertValues(uri, values, ids, task);
      }
      return true;
   }


    /**
     * result becomes true only when the end of the file is reached; cancellation or an exception
     * leaves it false. A first line of zero returns true at once. task must not be null, since it
     * is dereferenced for every contact.
     */
    @Override
    public final boolean restore(ProgressListener task)
    {
      BufferedReader in = null;
      boolean result = false;
      String file = path;
      Context ctx = context;

      try {
          int count;
		  StorageFile src_file = FileFactory.getFile(path);
		  in = new BufferedReader(new InputStreamReader(src_file.openInputStream()), 8192);
		  String buffer;
		  count = 0;
		  buffer = in.readLine();
		  // A missing or non-numeric first line throws here and the catch at the end makes the
		  // restore return false.
		  int total = Integer.parseInt(buffer);
		  if (total == 0) return true;
		  // For example "contact.txt" gives "contact.zip"; the ZIP is opened only when a BLOB
		  // reference is met.
		  StorageFile zip_file = FileFactory.getFile(file.replace(".txt", ".zip"));
		  while( true ) {
			  String old_id;
			  String name;

			  // read one entry
			  buffer = in.readLine();
			  if (buffer == null) {
			     result = true;
				 break;
			  }
			  if (task.future.isCancelled()) {
				  result = false;
				  break;
			  }

			  task.publish(total, null, count);
			  count++;

			  // Strips the "id:" prefix; the next line has its "name:" prefix of five characters
			  // stripped.
			  old_id = buffer.substring(3);
			  buffer = in.readLine();
			  name = buffer.substring(5);

			  String id = null;
			  int deleted = 0;
			  // skip contacts that are not in the selected list
			  if (contacts != null) {
				  int old = -1;
				  try {
					  old = Integer.parseInt(old_id);
				  }
				  catch (NumberFormatException nfe) {
				  }
				  // this is a numeric Id
				  // is this id in there ?
				  if (old != -1) {
					  boolean found = false;
					  for (ContactId present : contacts) {
						  if (present.id == old) {
							  found = true;
							  break;
						  }
					  }

					  if (!found) {
						  // contact not in there, avoid it
						  do {
							  // ignore to next entry
							  ArrayList<String> entry = new ArrayList<>();
							  while ((buffer = in.readLine()) != null) {
								  if (buffer.isEmpty())
									  break;
								  entry.add(buffer);
							  }
							  if (entry.isEmpty()) break;
						  } while (true);
						  continue;
					  }
				  }
			  }

			  // search in current contacts
			  Cursor cursor = ctx.getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
					  new String[]{
						  "_id", "display_name", "deleted"
					  },
			          "display_name = ?",
					  new String[]{
							  name
					  },
					  null, null);
			  if (cursor != null) {
				  // Only the first raw contact with the same display name is used; the deleted
				  // flag read here appears only in the log message.
				  if (cursor.getCount() != 0) {
					  cursor.moveToFirst();
					  id = cursor.getString(0);
					  deleted = cursor.getInt(2);
				  }
				  cursor.close();
			  }

			  // add if not exists
			  ArrayList<ContentProviderOperation> ops;
			  // No match: creates a raw contact in accountName, with the account type set only
			  // when a name is given, plus its name row in one batch.
			  if (id == null) {
				  // raw contact first, then its name row
				  ops = new ArrayList<>();
				  ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.RawContacts.CONTENT_URI)
						  .withValue("account_type", accountName != null ? "com.google" : null)
						  .withValue("account_name", accountName).build());
				  ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
						  .withValueBackReference("raw_contact_id", 0)
						  .withValue("mimetype", "vnd.android.cursor.item/name")
						  .withValue("data1", name).build());
				  try {
					  ContentProviderResult[] res = ctx.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
					  if (res.length > 0 && res[0].uri != null) {
						  // add with a new id
						  id = res[0].uri.getLastPathSegment();
					  } else {
						  Log.e("3c.sb", "Failed to create contact " + old_id + " / " + name);
					  }
				  } catch (Exception e) {
					  Log.e("3c.sb", "Failed to insert contact " + old_id, e);
				  }
			  } else {
				  // update contact
				  ContentProviderOperation addOperation =
						  ContentProviderOperation.newUpdate(android.provider.ContactsContract.RawContacts.CONTENT_URI)
								  .withSelection("_id = ?", new String[] { id })
								  .withValue("account_type", accountName != null ? "com.google" : null)
								  .withValue("account_name", accountName)
								  .withValue("deleted", 0)
								  .build();
				  ops = new ArrayList<>();
				  ops.add(addOperation);
				  try {
					  ctx.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
				  } catch (Exception e) {
					  Log.e("3c.sb", "Failed to update raw contact data " + old_id + " / " + id + " / " + name + " DELETED " + deleted, e);
				  }
			  }

			  // cleanup all information
			  if (id != null) {
				  // delete all elements for that contact first
				  ops = new ArrayList<>();
				  // Existing data rows are deleted first so that restored rows replace them
				  // instead of adding duplicates.
				  ops.add(ContentProviderOperation
						  .newDelete(android.provider.ContactsContract.Data.CONTENT_URI)
						  .withSelection("raw_contact_id=?", new String[]{id})
						  .build());
				  try {
					  ctx.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
				  } catch (Exception e) {
					  Log.e("3c.sb", "Failed to delete contact data " + id, e);
				  }

				  // Each pass reads one block, turns it into one data row insert and sends it at
				  // once; an empty block ends the contact.
				  while (true) {
					  ArrayList<String> all = new ArrayList<>();
					  // reset pending operations
					  ops.clear();
					  // new data row for this contact
					  ContentProviderOperation.Builder ob = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							  .withValue("raw_contact_id", id);
					  // read current entry
					  while ((buffer = in.readLine()) != null) {
						  if (buffer.isEmpty())
							  break;
						  all.add(buffer);
					  }
					  // done with this contact
					  if (all.isEmpty())
						  break;
					  // update entry
					  for (String content : all) {
						  // Splits at the first colon only, so everything after it, including a
						  // "BLOB:" marker, is the value.
						  int idx = content.indexOf(":");
						  String field = content.substring(0, idx);
						  String value = content.substring(idx + 1);
						  if (value.startsWith("BLOB:")) {
							  // The ZIP is reopened and scanned from the first entry for every
							  // blob; a name not found leaves that column unset.
							  ZipInputStream zin = new ZipInputStream(zip_file.openInputStream());
							  String entry_name = value.substring(5);
							  ZipEntry ze;
							  while ((ze = zin.getNextEntry()) != null) {
								  if (ze.getName().equals(entry_name)) {
									  // Entry bytes are copied in chunks of up to 1 MiB into a
									  // growing buffer, so any blob size is read fully.
									  byte[] chunk = new byte[1048576];
									  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
									  int read;
									  while ((read = zin.read(chunk)) != -1) {
										  bytes.write(chunk, 0, read);
									  }
									  zin.closeEntry();
									  ob.withValue(field, bytes.toByteArray());
									  break;
								  }
							  } // while entries
							  zin.close();
						  } else {
                              // the row id is never restored
                              if (!field.equals("_id")) {
								  // Text values are decoded with the NO_WRAP flag and turned back
								  // into a string.
								  byte[] data = StringCodec.decode(Base64.NO_WRAP, value);
								  ob.withValue(field, new String(data));
                              }
						  }
					  }
					  // Each row is inserted in its own batch; a failed insert is logged and the
					  // remaining rows still go in.
					  ops.add(ob.build());
					  try {
						  ctx.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
					  } catch (Exception e) {
						  Log.e("3c.sb", "Failed to insert contact data " + id, e);
					  }
				  } // while true
			  }
		  } // while true
      }
      catch(Exception e) {
          Log.e("3c.sb", "Failed to restore " + file, e);
      }
      finally {
          if (in != null) try { in.close(); } catch (IOException e) { }
      }
      return result;
   }

   /**
    * Assigned in both constructors; the names are used both as projection and as the labels
    * written to the text file.
    */
   public final String DATA_COLUMNS[];
   /**
    * Null creates raw contacts without an account; otherwise the account type is set along with
    * it.
    */
   public String accountName;
   /**
    * Null restores every contact; otherwise only numeric ids present here are restored.
    */
   public ContactId[] contacts;


}
