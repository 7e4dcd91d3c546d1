/*
 * Backs up the rows of one or more content provider URIs into a text file and restores them.
 * backup writes the item count from countItems on the first line. Each row then follows on its own
 * line as "type:" and comma-separated column=base64 pairs. For SmsBackup, MMS part files are
 * streamed into a zip archive beside it. restore parses that format, maps each type back to its
 * URI, skips rows whose id already exists, and caches rows per URI before inserting them.
 * Subclasses supply the URI, type and column arrays through the constructor, and the title through
 * getTitleId.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import ccc71.sb.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_root;

public abstract class DataBackup {
	/**
	 * Parallel to types: rows read from uris[i] are labelled types[i] in the file, and restore
	 * maps a label back to the first URI with the same index.
	 */
	public final String[] uris;
	public final String[] types;
	/**
	 * Restore whitelist: when null or empty every decoded column is inserted, otherwise only keys
	 * equal to one of these names.
	 */
	public final String[] columns;
	/**
	 * Column used to count distinct rows, to find each row's id during restore and to test for
	 * existing rows.
	 */
	public final String idColumn;
	public final String path;
	public final Context context;
	
	public abstract int getTitleId();
	
	public DataBackup(Context ctx, String path, String[] uris, String[] types,String[] columns, String id) {
		this.context = ctx;
		// Paths starting with "/" or "content:" are used as given; any other path is concatenated
		// directly onto the backup folder, so "sms.txt" becomes the folder string followed by
		// "sms.txt".
		this.path = path.startsWith("/") || path.startsWith("content:") ? path :  AppPrefs.getBackupFolder().concat(path);
		this.uris = uris;
		this.types = types;
		this.columns = columns;
		this.idColumn = id;
	}

	public final Date getDate() {
		StorageFile f = FileFactory.getFile(path);
		
		Date d = new Date(f.lastModified());
		return d;
	}
	
	/**
     * Simple base64 encoding.
     *
     * @param s          string to encode
     * @return base-64 encoded bytes.
     */
    public static byte[] encodeBase64(String s) {
        // Encodes the string's bytes in the platform default charset, three input bytes to four
        // output characters drawn from StringCodec.alphabet.
        byte[] bd = s.getBytes();
        int len = bd.length / 3;
        // Example: 5 bytes give len 1 and remainder 2, so bl = 4 + 4 = 8 characters, the last
        // group padded.
        int bl = 4 * len + (bd.length%3 > 0 ? 4 : 0);  // if there are odd bytes allocate an extra 4 bytes.
        byte[] b64 = new byte[bl];
        byte[] map = StringCodec.alphabet;
        // starts below zero, so the counter never reaches zero and no line break is written
        int lineBreak = -1;
        int triple = 0;
        int index1 = 0;
        int index2 = 0;

        for (index2 = 0; index2 + 3 <= bd.length; index2 += 3) {
            // Packs three bytes into a 24-bit value, which the next four lines split into 6-bit
            // indices, high bits first.
            triple = (((int) bd[index2] & 0xFF)<<16) | (((int) bd[index2+1] & 0xFF)<<8) | ((int) bd[index2+2] & 0xFF);

            b64[index1] = map[(triple >> 18) & 0x3F];
            b64[index1+1] = map[(triple >> 12) & 0x3F];
            b64[index1+2] = map[(triple >> 6) & 0x3F];
            b64[index1+3] = map[triple & 0x3F];

            index1 += 4;

            lineBreak--;

            if (lineBreak == 0) {
                b64[index1] = (byte) '\n';
                index1++;
                lineBreak = 19;
            }
        }

        // take care of remaining 1 or 2 bytes and padd.
        if (index2 == bd.length-1) {
            // One leftover byte: shifting left by 4 gives 12 bits, two 6-bit digits with the low
            // four bits zero, then two '=' pads.
            triple = (((int) bd[index2] & 0xFF)<<4);
            b64[index1] = map[(triple >> 6) & 0x3F];
            b64[index1+1] = map[triple & 0x3F];
            b64[index1+2] = (byte) '=';
            b64[index1+3] = (byte) '=';
        }
        else if (index2 == bd.length-2) {
            // Two leftover bytes: shifting the pair into 18 bits gives three digits with the low
            // two bits zero, then one '=' pad.
            triple = (((int) bd[index2] & 0xFF)<<10) | (((int) bd[index2+1] & 0xFF)<<2);
            b64[index1] = map[(triple >> 12) & 0x3F];
            b64[index1+1] = map[(triple >> 6) & 0x3F];
            b64[index1+2] = map[triple & 0x3F];
            b64[index1+3] = (byte) '=';
        }

        return b64;
    }
	
	public final void startBackup(AbstractBooleanListener listener) {
		int title = getTitleId();
		// The title resource is resolved to a string that is handed to the BackupTask as its
		// description.
		String description = context.getString(title);
		
		BackupTask bt = new BackupTask(this, context, description, listener);
		bt.execute(new Void[0]);
	}
	
	/**
	 * Returns true only when every row was written and the file was closed (and moved when root
	 * was needed); cancellation or any Throwable returns false. max is the progress range; 0 means
	 * use the counted total.
	 */
	public boolean backup(BackupTask parent, SensitiveBackupService service, int max) {
		StorageFile f = FileFactory.getFile(path);
		Date d = new Date(f.lastModified());
		String s = DateFormats.DATE_TIME_FORMAT.format(d);
		// The current backup file is kept under a name with its last-modified time before the new
		// one is written over the path.
		BackupFiles.keepUnderDatedName(context, f.getPath(), s);
		// taken afresh: a Drive file keeps the id of the file the archive renamed
		f = FileFactory.getFile(path);

		int total = countAll();
		// With max 0 and nothing counted, it returns true before any file is opened, so the old
		// backup is not rewritten.
		if (max == 0) max = total;
		if (max == 0) return true;
		
		StorageFile zipF = DocumentFileFactory.getFile(AppPrefs.getBackupFolder(), "sms_mms.zip");
		// Only SMS backups keep a dated copy of the previous zip, and only they open a
		// ZipOutputStream below; zos stays null otherwise.
		if (this instanceof SmsBackup)
			BackupFiles.keepUnderDatedName(context, zipF.getPath(), s);
		zipF = FileFactory.getFile(zipF.getPath());
		
    	Cursor mCursor = null;
    	OutputStream os = null;
    	ContentResolver resolver = context.getContentResolver();
    	BufferedWriter out = null;
    	ZipOutputStream zos = null;
    	StorageFile otherF = null;
    	
    	try {
        	if (this instanceof SmsBackup)
        		zos = new ZipOutputStream(new BufferedOutputStream(zipF.getOutputStream(), 10240));
        	
    		os = f.getOutputStream();
        	// When the target cannot be opened directly and root is available, another writable
        	// file is written instead and moved onto f after the writer is closed.
        	if (os == null && lib3c_root.rootAvailable) {
        		otherF = FileCopier.findWritableFile(context, f, f);
        		os = otherF.getOutputStream();
        	}
        	out = new BufferedWriter(new OutputStreamWriter(os), 8192);
    		
        	// The header count comes from countItems, which counts each MMS address as an extra
        	// item to match the address rows written below; readCount and restore read it back.
        	out.write(String.valueOf(total));
    		out.write('\n');
    		int i = 0;
    		int c = 0;

    		byte[] buffer = new byte[1024*1024];
    		// A mutable copy, because MMS rows append their per-message addr URIs during the loop;
    		// the size() check makes the loop visit those appended URIs after the original ones.
    		ArrayList<String> dynamicUris = new ArrayList<String>(Arrays.asList(uris));
    		
            /*
             * start backup of message
             */
			for (i = 0; i < dynamicUris.size(); i++) {
				if (parent != null && parent.future.isCancelled()) return false;
				
				String uri = dynamicUris.get(i);
				mCursor = resolver.query(Uri.parse(uri), null, null, null, null);
				if (mCursor != null) {
					int ids_size = mCursor.getCount();
					if (ids_size != 0) {
						mCursor.moveToFirst();
						int count = mCursor.getColumnCount();
						for ( ; mCursor.getPosition() < ids_size; mCursor.moveToNext()) {
							if (parent != null && parent.future.isCancelled()) {
								if (zos != null) {
									try { zos.close(); } catch (IOException ignored) { }
								}
								try { out.close(); } catch (IOException ignored) { }
								if (mCursor != null)
									mCursor.close();
								return false;
							}
							
							StringBuilder list = null;
							String msgid = null;
							
							String columnname = null;
							String value = null;
							
							// Appended addr URIs have indices beyond uris; they use types[i] when
							// it exists, otherwise the last type.
							out.write(i < types.length ? types[i] : types[types.length-1]);
							out.write(':');								
							if (parent != null) {
								parent.setProgress(max, null, c++);
							} else if (service != null) {
								// Without a task the service gets a percentage: c = 5 of max = 20
								// gives 25.
								service.progress = (c++*100)/max;
							}

							for (int j = 0; j < count; j++) {
								if (parent != null && parent.future.isCancelled()) {
									if (zos != null) {
										try { zos.close(); } catch (IOException ignored) { }
									}
									try { out.close(); } catch (IOException ignored) { }
									mCursor.close();
									return false;
								}
								columnname = mCursor.getColumnName(j);
								try {
									value = mCursor.getString(j);
								} catch (Exception e) {
									Log.e("3c.sb", "Failed to backup item " + j + " for column " + columnname);
									value = null;
								}
								// Null columns or values are left out of the line entirely, so
								// restore never sees that key for this row.
								if (columnname == null || value == null) continue;
								out.write(columnname);
								out.write('=');

								// restore splits each line on ',' and then on '=' and decodes each
								// value, so every value is written through encodeBase64.
								out.write(new String(encodeBase64(value)));
								out.write(',');
								// msgid holds this row's _id for the part lookup below; if a _data
								// column comes before _id in the cursor, msgid is still null at
								// that point.
								if (columnname.equals("_id")) {
									msgid = value;
									if (uri.equals("content://mms")) {
										dynamicUris.add(uri + "/"+msgid+"/addr");
									}
									continue;
								}

								if (columnname.equals("_data")  && this instanceof SmsBackup) {
									StorageFile part = FileFactory.getFile(value);
									ZipEntry entry = new ZipEntry(part.getName());

									InputStream input = null;
									try {
										Uri partURI = Uri.parse("content://mms/part/" + msgid);
											
										input = context.getContentResolver().openInputStream(partURI);
										if (input != null) {
											if (part.length() <= 0) {
												input.available();
											}
											zos.putNextEntry(entry);
											int bytesRead;
											while ((bytesRead = input.read(buffer, 0, 1024*1024)) != -1) {
												if (parent != null && parent.future.isCancelled()) {
													if (input != null) {
														try { input.close(); } catch (Exception ignored) { }
													}
													if (zos != null) {
														try { zos.close(); } catch (IOException ignored) { }
													}
													try { out.close(); } catch (IOException ignored) { }
													mCursor.close();
													return false;
												}
												zos.write(buffer, 0, bytesRead);
												if (parent != null) {
													// progressType is 3 when max exceeds 1024*1024 and 2
													// otherwise; it is set on every chunk copied.
													if (max > 1024*1024)
														parent.progressType = 3;
													else parent.progressType = 2;
													parent.setSecondaryProgress(0, entry.getName(), 0);
												}
											}
											zos.closeEntry();
										}
									} catch (Exception e) {
										// A failed part is logged and skipped; the text row still
										// continues with the remaining columns.
										Log.e("3c.sb", "Failed to add content file " + entry.getName(), e);
									} finally {
										if (input != null) {
											try { input.close(); } catch (Exception ignored) { }
										}
									}
								} else {
									if (list == null)
										list = new StringBuilder(columnname);
									else {
										list.append(",");
										list.append(columnname);
									}
								}
							}		        	
							// end of row
							out.write('\n');				
						}
					}
					mCursor.close();
					// Nulled after closing so the finally block does not close the same cursor a
					// second time.
					mCursor = null;
				}
			}
			// the text is flushed and closed before root moves the file
			out.close();
			if (otherF != null)
				lib3c_root.rootMove(otherF.getPath(), f.getPath());
			return true;
		} catch (Throwable e) {
			Log.e("3c.sb", "Failed to backup items", e);
        } finally {
			if (zos != null) {
				try { zos.close(); } catch (IOException ignored) { }
			}
    		if (out != null) {
    			try { out.close(); } catch (IOException ignored) { }
    		}
    		if (mCursor != null) {
    			mCursor.close();
    		}
    	}
    	return false;
	}
	
	/**
	 * Count the items in the source of this backup
	 * @param where the where clause
	 * @return total number of items
	 */
	public final int countItems(String where) {
		// Sums, over all URIs, the number of distinct first-column values matching where, plus the
		// address rows of each MMS message.
		int total = 0;
		ContentResolver resolver = context.getContentResolver();
		String id = this.idColumn;
		for (int i=0; i<uris.length; i++) {
			Cursor mCursor;

			try {
				String column = id;
				// Address URIs are queried by msg_id instead of idColumn.
				if(uris[i].endsWith("addr")){
					column = "msg_id"; 
				}
				mCursor = resolver.query(Uri.parse(uris[i]), new String[] {
						column
				}, where, null, null);
			} catch (Exception e) {
				mCursor = null;
				if (e.getMessage() != null) {
					// A retry with every column projected is made only when a where clause is
					// given and the error is not a missing column; otherwise the URI counts as
					// empty.
					if (where != null && !e.getMessage().contains("no such column: ")) {
						Log.w("3c.sb", "Failed to query " + uris[i], e);

	            		try { 
	            			mCursor = resolver.query(Uri.parse(uris[i]), null, where, null, null);
	            		} catch (Exception e2) {
	            			mCursor = null;
	    					Log.w("3c.sb", "Failed again to query " + this.getClass().getSimpleName(), e);
	            		}
	            	}
				}
			}

			if (mCursor == null) {
				Log.w("3c.sb", "Nothing found in " + uris[i]);
			} else {
				int count = 0;
				if (mCursor.moveToFirst()) {
					ArrayList<String> ids = new ArrayList<String>();
					while (!mCursor.isAfterLast()) {
						// skip duplicate ids
						String mID = mCursor.getString(0);
						if (!ids.contains(mID)) {
							ids.add(mID);

							// Each MMS message adds its address count: one message with two
							// addresses adds 3 to the total.
							if (types[i].equals("mms")) {
								// mms messages have an address
								try {
									Cursor mAddrCursor =
											resolver.query(Uri.parse(uris[i] + "/" + mID + 
													"/addr"), new String[] {
													id
											}, null, null, null);
									if (mAddrCursor != null) {
										int addrCount = mAddrCursor.getCount();
										if (addrCount > 0) {
											count += addrCount;
										}
										mAddrCursor.close();
									}
								} catch (Exception e) {
								}
							}
							count += 1;
						}
						mCursor.moveToNext();
					}
				}
				total += count;
				mCursor.close();
			}
		}
		return total;
	}
	
	/**
	 * Returns the count from the backup file's first line; a missing file or a non-numeric line
	 * yields 0.
	 */
	public final int readCount() {
		BufferedReader in = null;
		int count = 0;
		
		try {
			StorageFile f = FileFactory.getFile(path);
			in = new BufferedReader(new InputStreamReader(f.getInputStream()), 10);
			String l = in.readLine();
			count = Integer.parseInt(l);
		} catch (Exception e) { 
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException ignored) { }
			}
		}
		return count;
	}
	
	public int countAll() {
		return countItems(null);
	}
	
	/**
	 * Clear all the items from the source used in this backup
	 * These items are the items selected by the where clause
	 * @param where the selection
	 * @return total number of deleted items
	 */
	public final int clear(String where) {
		int count = 0;
		for (int i=0; i < uris.length; i++) {
			try {
				// The caller_is_syncadapter=true query parameter is added to every delete URI.
				count += context.getContentResolver().delete(Uri.parse(uris[i]).buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build(), where, null);
			} catch (UnsupportedOperationException e) {
				Log.e("3c.sb", "Failed to clear " + uris[i], e);
			} catch (IllegalArgumentException e) {
				// Providers that reject a delete without a selection are handled by querying the
				// matching _id values and deleting each row by its appended id.
				if (e.getMessage() != null && e.getMessage().contains("Selection must be specified")) {
					try {
						Cursor mCursor = context.getContentResolver().query(Uri.parse(uris[i]), new String[] { "_id" }, where, null, null);
						if (mCursor != null) {
							if (mCursor.moveToFirst()) {
								do {
									count += context.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse(uris[i]), mCursor.getLong(0)), null, null);
								} while (mCursor.moveToNext());
							}
							mCursor.close();
						}
					} catch (IllegalArgumentException e2) {
						Log.e("3c.sb", "Failed to clear " + uris[i], e2);
					}
				} else {
					Log.w("3c.sb", "Failed to clear " + uris[i], e);
				}
			}
		}
		return count;
	}

	/**
	 * Check if a piece of data already exists in the database 
	 * @param key column name to use in database
	 * @param value value to look for
	 * @param uri where to look in
	 * @param table table in which data is hold
	 * @return true if data exists
	 */
	public boolean exists(String key, String value, String uri, String table) {
		ContentResolver resolver = context.getContentResolver();
		Cursor mCursor = null;
		int icount = 0;
		try {
			// value goes through String.valueOf, so a null value is searched as the text "null".
			mCursor = resolver.query(Uri.parse(uri), new String[] {
					key
			}, key + " = ?", new String[] { String.valueOf(value) }, null);
			if (mCursor != null) {
				icount = mCursor.getCount();
				mCursor.close();
				mCursor = null;
			}
		} catch (Exception e) {
			// On an ambiguous-column error the query is repeated with the column written as
			// table.key; restore passes the row's type as the table.
			if (e.getMessage() != null && e.getMessage().contains("ambiguous")) {
				// qualify the column with its table name
				try {
					mCursor = resolver.query(Uri.parse(uri), new String[] {
							key
					}, table + "." + key + " = ?", new String[] { String.valueOf(value) }, null);
					if (mCursor != null) {
						icount = mCursor.getCount();
						mCursor.close();
						mCursor = null;
					}
				} catch (Exception e2) {
					Log.e("3c.sb", "Failed to search for " + value + " - " + e2.getMessage());
				}
			} else {
				Log.e("3c.sb", "Failed to search for " + value + " - " + e.getMessage());
			}
		}
		return (icount != 0);
	}
	
	/**
	 * Insert a value into the source
	 * @param dest values source, like content://sms
	 * @param val content values set to store
	 * @param cache cache of values being restored
	 * @param listener progress listener of the restore
	 * @return true if the insert call went through
	 */
	public boolean insertValues(String dest, ContentValues val, HashMap cache, ProgressListener listener) {
		ContentResolver resolver = context.getContentResolver();
		// Loops until an insert call returns, removing one offending column per
		// IllegalArgumentException before retrying.
		while (true) {
			try {
				Uri u = resolver.insert(Uri.parse(dest), val);
				// A null result is only logged; the method still returns true.
				if (u == null) {
					Log.w("3c.sb", "Failed to inserted at :" + dest + " = " + val);
				}
				break;
			} catch (SecurityException e) {
				Log.e("3c.sb", "Unknown security exception" + e);
				return false;
			} catch (NullPointerException e) {
				Log.e("3c.sb", "Failed to insert item into " + Uri.parse(dest) + ": " + val, e);
				return false;
			} catch (UnsupportedOperationException e) {
				Log.e("3c.sb", "Failed to insert item into " + Uri.parse(dest) + " - " + e.getMessage() + " - " + val);
				return false;
			} catch (IllegalArgumentException e) {
				String msg = e.getMessage();
				Log.w("3c.sb", "Exception message:" + msg);
				if (msg != null) {
					// Takes the first single-quoted name in the message: for a message like "no
					// column 'foo'" it removes "foo" and retries, and returns false when no quoted
					// name is found or the name is not in val.
					int p1 = msg.indexOf('\'');
					if (p1 != -1) {
						msg = msg.substring(p1 + 1);
						int p2 = msg.indexOf('\'');
						if (p2 != -1) {
							msg = msg.substring(0, p2);
							Log.w("3c.sb", "Removing field:" + msg);
							if (val.containsKey(msg)) {
								val.remove(msg);
								continue;
							}
						}
					}
				}
				return false;
			}
		}
		return true;
	}
	
	/**
     * Restore the backed up items from the backup file
     * @return true if the restore completed
     */
    @SuppressWarnings("unchecked")
	public boolean restore(ProgressListener listener) {
    	BufferedReader in = null;
    	try {
	    	FutureTask task = listener.future;
	    	String path = this.path;
			HashMap cache = new HashMap();
			String progressText = listener.progressText;
			Context ctx = this.context;
			listener.setProgress(1, ctx.getString(R.string.text_preparing), 0);
			try {
				StorageFile f = FileFactory.getFile(path);
				in = new BufferedReader(new InputStreamReader(f.getInputStream()), 8192 );
				String l = in.readLine();
				// The header count sets the progress range; a count of 0 restores nothing and
				// reports success.
				int max = Integer.parseInt(l);
				if (max == 0) return true;
				int progress = 0;
				while (true) {
					l = in.readLine();
					if (l == null) break;
					
					if (task.isCancelled()) return false;
					
					// More lines than the header announced stretch the range so progress never
					// passes max.
					if (progress > max)
						max = progress;
					listener.setProgress(max, ctx.getString(R.string.text_preparing), progress);
					
					String type = null;
					String uri = null;
					// Lines without ':' or with an unknown type are skipped but still advance
					// progress.
					int pos = l.indexOf(':');
					if (pos != -1) {
						type = l.substring(0, pos);
						/* find index for associated URI */
						for (int i=0; i<types.length; i++) {
							if (types[i].equals(type)) {
								uri = uris[i];
								break;
							}
						}
						if (uri != null) {
							ContentValues val = new ContentValues();
							l = l.substring(pos+1);
							String[] lstr = StringUtils.splitString(l, ',');
							pos = lstr.length;
							String id = null;
							for (int i=0; i<pos; i++) {
								l = lstr[i];
								int p = l.indexOf('=');
								if (p != -1) {
									String k = l.substring(0, p);
									l = l.substring(p+1);
									// Decoded values whose key equals idColumn become the row's id
									// for the existence check.
									String v = new String(StringCodec.decode(Base64.NO_WRAP, l));
									if (k.equals(idColumn)) 
										id = v;
									// Empty values are dropped, as are keys missing from a
									// non-empty columns whitelist.
									if (!v.isEmpty()) { 
										if (columns == null || columns.length == 0) 
											val.put(k, v);
										else {
	                							for (String c : columns)
	                								if (c.equals(k)) {
	                									val.put(k, v);
	                									break;
	                								} 
	                							
	                						}
									}
								}
							}
							
							// Rows are cached per URI and inserted only after the whole file has
							// been read.
							ArrayList<ContentValues> list = (ArrayList)cache.get(uri);
							if (list == null) {
								list = new ArrayList<ContentValues>();
			   					cache.put(uri, list);
							}
							
							/*
							 * Do not direct insert
							 * Add ContentValues into cache 
							 * Only insert at the en of the file
							 */
							if (!exists(idColumn, id, uri, type))
								list.add(val);
						}
					}
					progress++;
	    		}
		
				/*
				 * insert cache to database
				 */
				max = cache.size();
				int max_size = uris.length;
				progress = 0;
				// Inserts follow the order of uris, not the order rows appeared in the file.
				for (int i=0; i<max_size; i++) {
					String uri = uris[i];
					ArrayList<ContentValues> list = (ArrayList)cache.get(uri);
					if (list != null) {
						if (progressText != null) {
							listener.setProgress(max, progressText, progress);
							progress++;
						}
						if (task.isCancelled()) return false;
						int listSize = list.size();
						int progress2 = 0;
						Iterator<ContentValues> iter = list.iterator();
						while (iter.hasNext()) {
							// The insert result is ignored; failures are logged inside
							// insertValues and the next row is tried.
							insertValues(uri, iter.next(), cache, listener);
							listener.setSecondaryProgress(listSize, null, progress2);
							progress2++;
							if (task.isCancelled()) return false;
						}
					}
				}
			} catch (Exception e) {
				// Any read, parse or insert exception ends the restore with false; rows already
				// inserted stay in the provider.
				Log.e("3c.sb", "Failed to restore " + path, e);
				return false;
			}
    	} finally {
			if (in != null) {
		    	try { in.close(); } catch (IOException ignored) { }
			}
		}
		return true;
	}
}
