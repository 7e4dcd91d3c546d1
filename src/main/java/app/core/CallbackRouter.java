package app.core;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.http.UrlResponseInfo;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import ccc71.sb.R;
import ccc71.sb.data.BackupFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * One object serves many callback interfaces and switches on kind. What owner, context and payload
 * hold depends on kind, so a router built with one kind and used through another interface fails
 * with a ClassCastException.
 */
public final class CallbackRouter
		implements
			IoCallable,
			CompletionListener,
			Runnable,
			Function,
			GuardedSection,
			Preference.OnPreferenceClickListener,
			ConfirmCallback,
			PurchasesListener,
			ResultCallback,
			ChangeListener {

	public final int kind;

	public final Object owner;
	public final Object context;
	public final Object payload;

	public CallbackRouter(int kind, Object owner, Object context, Object payload) {
		this.kind = kind;
		this.owner = owner;
		this.context = context;
		this.payload = payload;
	}

	@Override
	public Object apply(Object input) {
		EventStore eventStore = (EventStore) owner;
		switch (kind) {
			case 5:
				EventRecord eventRecord = (EventRecord) context;
				EventPayload eventPayload = eventRecord.payload;
				String str = eventRecord.transportName;
				TransportContext transportContext = (TransportContext) payload;
				SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) input;
				// Database size in bytes is page_size times page_count. For example, 4096 × 250 =
				// 1,024,000. Once this reaches maxStorageSize, the event is recorded as dropped
				// with CACHE_FULL and -1 is returned before any row is written.
				long numOfPages = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
				long longValue = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * numOfPages;
				StoreLimits storeLimits = eventStore.limits;
				if (longValue >= storeLimits.maxStorageSize) {
					eventStore.recordDropped(1,DropReason.CACHE_FULL, str);
					return Long.valueOf(-1);
				}

				// An existing transport_contexts row is reused. A new one starts with
				// next_request_ms 0, and extras is written only when present, so the column
				// otherwise stays NULL.
				Long g2 = EventStore.getTransportContextId(sQLiteDatabase, transportContext);
				long contextId;
				if (g2 != null) {
					contextId = g2;
				} else {
					ContentValues contentValues = new ContentValues();
					contentValues.put("backend_name", transportContext.backendName);
					contentValues.put("priority", PriorityMapping.toValue(transportContext.priority));
					contentValues.put("next_request_ms", 0);
					if (transportContext.extras != null) {
						contentValues.put("extras", Base64.encodeToString(transportContext.extras, 0));
					}
					contextId = sQLiteDatabase.insert("transport_contexts", null, contentValues);
				}

				int i5 = storeLimits.maxBlobSize;
				byte[] bytes = eventPayload.bytes;
				int length = bytes.length;
				// A payload exactly maxBlobSize long still counts as inline. An empty payload is
				// always inline.
				boolean inline = length <= i5;

				ContentValues contentValues2 = new ContentValues();
				contentValues2.put("context_id", Long.valueOf(contextId));
				contentValues2.put("transport_name", str);
				contentValues2.put("timestamp_ms", Long.valueOf(eventRecord.timestampMs));
				contentValues2.put("uptime_ms", Long.valueOf(eventRecord.uptimeMs));
				contentValues2.put("payload_encoding", eventPayload.encoding.name);
				contentValues2.put("code", eventRecord.code);
				contentValues2.put("num_attempts", Integer.valueOf(0));
				contentValues2.put("inline", Boolean.valueOf(inline));
				// Non-inline events keep an empty blob here. Their bytes live only in
				// event_payloads, keyed by this row's id.
				contentValues2.put("payload", inline ? bytes : new byte[0]);
				long insert = sQLiteDatabase.insert("events", null, contentValues2);
				if (!inline) {
					// Payloads above the blob limit are stored in numbered chunks
					int ceil = (int) Math.ceil((double) length / i5);
					// Chunks use sequence_num values 1 through ceil. For example, 2500 bytes with
					// a 1000-byte limit gives 3 rows: [0,1000), [1000,2000) and [2000,2500). The
					// last chunk is cut at length by Math.min.
					for (int i10 = 1; i10 <= ceil; i10++) {
						int i11 = i10 - 1;
						byte[] copyOfRange = Arrays.copyOfRange(bytes, i11 * i5, Math.min(i10 * i5, length));
						ContentValues contentValues3 = new ContentValues();
						contentValues3.put("event_id", Long.valueOf(insert));
						contentValues3.put("sequence_num", Integer.valueOf(i10));
						contentValues3.put("bytes", copyOfRange);
						sQLiteDatabase.insert("event_payloads", null, contentValues3);
					}
				}

				// One metadata row is written per entry, all pointing at the event id returned by
				// the insert above.
				for (Map.Entry<String, String> entry : Collections.unmodifiableMap(eventRecord.metadata).entrySet()) {
					ContentValues contentValues4 = new ContentValues();
					contentValues4.put("event_id", Long.valueOf(insert));
					contentValues4.put("name", entry.getKey());
					contentValues4.put("value", entry.getValue());
					sQLiteDatabase.insert("event_metadata", null, contentValues4);
				}

				return Long.valueOf(insert);
			case 6:
				ArrayList arrayList = (ArrayList) context;
				TransportContext transportContext2 = (TransportContext) payload;
				Cursor cursor = (Cursor) input;

				while (cursor.moveToNext()) {
					long j2 = cursor.getLong(0);
					int i13 = cursor.getInt(7) != 0 ? 1 : 0;
					WifiBackup builder = new WifiBackup(3, false);
					builder.archivePath = new HashMap<>();
					String string = cursor.getString(1);
					// A null transport name ends the whole loop, not just this row. Rows after it
					// are never added to arrayList.
					if (string == null) {
						Checks.failNull("Null transportName");
						break;
					}
					builder.softApIndex = string;
					builder.softApPaths = cursor.getLong(2);
					builder.context = cursor.getLong(3);
					String fileSystemPath ;
					byte[] blob ;
					if (i13 != 0) {
						fileSystemPath = cursor.getString(4);
						PayloadEncoding payloadEncoding = fileSystemPath == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(fileSystemPath);
						blob = cursor.getBlob(5);
						EventPayload eventPayload2 = new EventPayload(payloadEncoding, blob);
						builder.configPaths = eventPayload2;
					}
					else {
						String encoding = cursor.getString(4);
						PayloadEncoding payloadEncoding = encoding == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encoding);
						// Chunks are read ordered by sequence_num, so joining them in cursor order
						// restores the bytes written by case 5. No chunk rows yield an empty
						// payload.
						Cursor query = eventStore.getDatabase().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] {String.valueOf(j2)}, null, null,
								"sequence_num");
						byte[] bytes2;
						try {
							ArrayList<byte[]> arrayList2 = new ArrayList<>();
							int i15 = 0;
							while (query.moveToNext()) {
								byte[] blob2 = query.getBlob(0);
								arrayList2.add(blob2);
								i15 += blob2.length;
							}
							// Two passes are made: the first sums the chunk lengths so the result
							// array is sized once, and the second copies each chunk at the running
							// offset.
							bytes2 = new byte[i15];
							int i16 = 0;
							for (int i17 = 0; i17 < arrayList2.size(); i17++) {
								byte[] bytes3 = arrayList2.get(i17);
								System.arraycopy(bytes3, 0, bytes2, i16, bytes3.length);
								i16 += bytes3.length;
							}
						}
						finally {
							query.close();
						}
						builder.configPaths = new EventPayload(payloadEncoding, bytes2);
					}

					// When the code column is NULL, primaryIndex is left unset on the builder.
					if (!cursor.isNull(6)) {
						int i18 = cursor.getInt(6);
						builder.configIndex = i18;
					}

					EventRecord builderEvent = builder.buildEvent();
					arrayList.add(new EventEntry(j2, transportContext2, builderEvent));
				}

				return null;
			default:
				HashMap map = (HashMap) context;
				ImportConfirmListener callback = (ImportConfirmListener) payload;
				ArrayList batches = (ArrayList) callback.batches;
				Cursor cursor2 = (Cursor) input;
				while (cursor2.moveToNext()) {
					String string3 = cursor2.getString(0);
					int i18 = cursor2.getInt(1);
					DropReason reason = DropReason.REASON_UNKNOWN;
					// Codes 1 to 6 map to specific reasons. Code 0 and any unlisted code both end
					// up as REASON_UNKNOWN, and only the unlisted codes are logged.
					switch (i18) {
						case 0:
							break;
						case 1:
							reason = DropReason.MESSAGE_TOO_OLD;
							break;
						case 2:
							reason = DropReason.CACHE_FULL;
							break;
						case 3:
							reason = DropReason.PAYLOAD_TOO_BIG;
							break;
						case 4:
							reason = DropReason.MAX_RETRIES_REACHED;
							break;
						case 5:
							reason = DropReason.INVALID_PAYLOD;
							break;
						case 6:
							reason = DropReason.SERVER_ERROR;
							break;
						default:
							StringCodec.logWarning(i18, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
					}

					long j4 = cursor2.getLong(2);
					if (!map.containsKey(string3)) {
						map.put(string3, new ArrayList<>());
					}

					((List) map.get(string3)).add(new DroppedEvent(j4, reason));
				}

				// Dropped events are grouped per name in the HashMap, so the order of batches
				// follows HashMap iteration, not cursor order.
				for (Map.Entry arrayListEntry : (Set<Map.Entry>) map.entrySet()) {
					int i19 = EventBatch.DEFAULT_COUNT;
					new ArrayList();
					String key = (String) arrayListEntry.getKey();
					List list = Collections.unmodifiableList((List) arrayListEntry.getValue());
					batches.add(new EventBatch(key, list));
				}

				long j5  = eventStore.clock.getTime();
				SQLiteDatabase sQLiteDatabase7 = eventStore.getDatabase();
				// The metrics window runs from the stored last_metrics_upload_ms to the clock time
				// j5, taken before the transaction starts.
				sQLiteDatabase7.beginTransaction();
				StoreMetrics storeMetrics;
				try {
					Cursor rawQuery = sQLiteDatabase7.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
					try {
						rawQuery.moveToNext();
						long millis = rawQuery.getLong(0);
						storeMetrics = new StoreMetrics(millis, j5);
					}
					finally {
						rawQuery.close();
					}
					sQLiteDatabase7.setTransactionSuccessful();
				}
				finally {
					sQLiteDatabase7.endTransaction();
				}

				callback.metrics = storeMetrics;
				long numOfPages2 = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
				long j6= eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * numOfPages2;

				// The limit reported here is StoreLimits.DEFAULT.maxStorageSize, not
				// eventStore.limits, while the current size is measured the same way as in case 5.
				PageLimit pageLimit = new PageLimit(j6, StoreLimits.DEFAULT.maxStorageSize);
				callback.snapshot = new MetricsSnapshot(pageLimit);
				callback.storeId = (String) eventStore.storeName.get();
				UploadRequest uploadRequest = new UploadRequest((StoreMetrics) callback.metrics, Collections.unmodifiableList(batches),(MetricsSnapshot) callback.snapshot,
						(String) callback.storeId);
				return uploadRequest;
		}
	}

	@Override
	public void notifyResult(ResponseInfo response, List purchases) {
		ResponseInfo responseInfo = (ResponseInfo) owner;
		List list = (List) context;
		BooleanCallback booleanCallback = (BooleanCallback) payload;

		// Response code 0 is handled as success. Both purchase lists are then processed, this
		// router's own list first. The callback is optional in both branches.
		if (responseInfo.responseCode == 0) {
			PurchaseHandler.handle(list);
			PurchaseHandler.handle(purchases);
			if (booleanCallback != null) {
				booleanCallback.onResult(true);
			}
		}
		else if (booleanCallback != null) {
			booleanCallback.onResult(false);
		}
	}

	@Override
	public Object storeEvent() {
		BaseSource eventSource = (BaseSource) this.owner;
		TransportContext context = (TransportContext) this.context;
		EventRecord record = (EventRecord) this.payload;

		EventStore store = eventSource.eventStore;

		PriorityLevel priority = context.priority;
		String eventName = record.transportName;
		String name = context.backendName;
		String tag = StringCodec.tag("SQLiteEventStore");

		// Level 3 is Log.DEBUG. The message is built only when that level is enabled for the tag.
		if (Log.isLoggable(tag, 3)) {
			Log.d(tag,
					"Storing event with priority=" + priority + ", name=" + eventName + " for destination " + name);
		}

		// Kind 5 makes apply perform the size check and all the inserts. It is run through
		// runInTransaction, and only after that is the context scheduled.
		CallbackRouter function = new CallbackRouter(5, store, record, context);
		store.runInTransaction(function);

		eventSource.scheduler.schedule(context, 1, false);
		return null;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		switch (kind) {
			case 15:
				lib3c_base_notification_fragment fragment = (lib3c_base_notification_fragment) owner;
				lib3c_ui_settings mainActivity = (lib3c_ui_settings) context;
				PreferenceScreen preference_screen = (PreferenceScreen) payload;
				// A shortcut id of -1 means no shortcut exists yet. In that case the creation
				// screen is opened for request code 10 and nothing else changes.
				if (AppPrefs.getShortcutId(mainActivity) == -1) {
					try {
						Intent intent = new Intent(mainActivity, lib3c_shortcut_create.class);
						intent.setAction("ccc71.at.get.notif.shortcut");
						intent.putExtra("no.input", true);
						fragment.startActivityForResult(intent, 10);
					} catch (Exception e) {
						Log.e("3c.ui", "Error loading shortcut creation", e);
					}
					return false;
				}

				Preference hiddenNotifPref = preference_screen.findPreference(fragment.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
				if (hiddenNotifPref != null) {
					hiddenNotifPref.setEnabled(false);
				}
				fragment.shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
				preference.setSummary(R.string.prefs_notifs_summary);
				preference.setIcon(IconUtils.resolveIcon(mainActivity, R.attr.prefs_apps));
				SettingsTask task = new SettingsTask(fragment, mainActivity, 1);
				task.start(new Void[0]);
				DocumentFileFactory.showToast(mainActivity, R.string.text_notif_removed);
				return false;
			case 16:
				fragment = (lib3c_base_notification_fragment) owner;
				mainActivity = (lib3c_ui_settings) context;
				String preference_screen2 = (String) payload;


					Intent intent;
					NotificationHelper systemNotificationHelper = new NotificationHelper(mainActivity);
					// With notifications enabled, the per-channel settings screen is opened for
					// the channel id in payload, after the "shortcut" channel is created.
					// Otherwise the app-level notification screen is opened.
					if (systemNotificationHelper.manager.areNotificationsEnabled()) {
						intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
						intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, ((Context) mainActivity).getPackageName());
						NotificationChannels.create(mainActivity, (NotificationManager) mainActivity.getSystemService("notification"), "shortcut");
						intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, preference_screen2);
					} else {
						intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, ((Context) mainActivity).getPackageName());
					}

				// The target settings activity may be absent, so the failure is logged and a toast
				// is shown instead.
				try {
					fragment.startActivity(intent);
				} catch (Exception e) {
					Log.e("3c.ui", "Failed to open notification settings", e);

					DocumentFileFactory.showToast(mainActivity, R.string.text_not_available);
				}
				return false;
			default:
				lib3c_help_fragment fragment2 = (lib3c_help_fragment) owner;
				PreferenceScreen preference_screen3 = (PreferenceScreen) context;
				Preference preference2 = (Preference) payload;
				MultiTask helpTask = new MultiTask(4, fragment2);
				preference_screen3.removePreference(preference2);
				return false;
		}

	}


	@Override
	public boolean onPreferenceChange(Preference preference, Object object) {
		lib3c_ui_settings activity = (lib3c_ui_settings) owner;
		String str = (String) context;
		ChangeListener callback = (ChangeListener) payload;

		int result = lib3c_ui_settings.DEFAULT_SELECTION;
		int mode = ProUpgradeDialog.MODE;
		boolean purchase;

		// The change is accepted only when the check passes and the user is licensed, subscribed
		// weekly or monthly under the subscribe model, or owns the feature in context. Otherwise a
		// subscribe dialog, upgrade dialog or direct purchase is started and false is returned, so
		// the preference keeps its old value.
		if (PermissionUtils.isAvailable(activity)) {
			String key = BillingHelper.KEY;
			if (PermissionUtils.isAvailable(activity) && (
					BillingHelper.isSupported(activity) ||
							BillingHelper.createHelper().isSubscribeModel() && (
									BillingHelper.isSubscribed(activity, "enable_all_weekly", true) ||
											BillingHelper.isSubscribed(activity, "enable_all_monthly", true)
							) ||
							BillingHelper.isSubscribed(activity, str, true)
			)) {
				purchase = true;
			} else {
				if (BillingHelper.createHelper().isSubscribeModel()) {
					(new SubscribeDialog(activity, str)).show();
				} else if (BillingHelper.createHelper().getProID() != null) {
					(new ProUpgradeDialog(activity, str)).show();
				} else {
					BillingHelper.startPurchase(activity, str);
				}

				purchase = false;
			}
		} else {
			purchase = false;
		}

		// A non-null callback gets the final say on an accepted change.
		if (purchase) {
			if (callback != null) {
				return callback.onPreferenceChange(preference, object);
			}

			return true;
		}

		return false;
	}

	@Override
	public void runIfConfirmed(boolean confirmed) {
		switch (kind) {
			case 8:
				CalendarBackupListAdapter cActivity = (CalendarBackupListAdapter) owner;
				BackupFile backupFile = (BackupFile) context;
				BackupsDialog callback = (BackupsDialog) payload;
				// Cases 8 to 14 each start a BackupTask with their own mode number, and only when
				// confirmed. Declining does nothing.
				if (confirmed) {

					BackupTask task = new BackupTask(cActivity, backupFile, callback, 0);
					task.start();
				}
				break;
			case 9:
				BrowseEditAdapter eActivity = (BrowseEditAdapter) owner;
				BrowseEntry entry = (BrowseEntry) context;
				CallLogBackupsDialog dialog = (CallLogBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(eActivity, entry, dialog, 1);
					task.start();
				}
				break;
			case 10:
				BrowseEditAdapter activity2 = (BrowseEditAdapter) owner;
				ContactBackupEntry entryB = (ContactBackupEntry) context;
				ContactBackupsDialog dialogB = (ContactBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(activity2, entryB, dialogB, 2);
					task.start();
				}
				break;
			case 11:
				BrowseEditAdapter activity3 = (BrowseEditAdapter) owner;
				SmsBackupEntry entryC = (SmsBackupEntry) context;
				SmsBackupsDialog dialogC = (SmsBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(activity3, entryC, dialogC, 3);
					task.start();
				}
				break;
			case 12:
				BrowseEditAdapter activity4 = (BrowseEditAdapter) owner;
				WifiBackupEntry entryD = (WifiBackupEntry) context;
				WifiBackupsDialog dialogD = (WifiBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(activity4, entryD, dialogD, 4);
					task.start();
				}
				break;
			case 13:
				CalendarBackupListAdapter calendarAdapter = (CalendarBackupListAdapter) owner;
				BackupFile backup = (BackupFile) context;
				CalendarBackupsFragment calendarDialog = (CalendarBackupsFragment) payload;
				if (confirmed) {
					BackupTask task = new BackupTask(calendarAdapter, backup, calendarDialog, 5);
					task.start();
				}
				break;
			case 14:
				CalendarBackupsFragment o = (CalendarBackupsFragment) payload;
				CalendarBackupListAdapter lk = (CalendarBackupListAdapter) owner;
				BackupFile angle = (BackupFile) context;
				if (confirmed) {
					BackupTask task = new BackupTask(lk, angle, o, 7);
					task.start();
				}
				break;
			default:
				SettingsExportTask adapter = (SettingsExportTask) this.owner;
				Uri uri = (Uri) context;
				androidx.fragment.app.FragmentActivity fragmentActivity = (androidx.fragment.app.FragmentActivity) payload;
				if (confirmed) {
					Cursor cursor = null;
					String str = null;
					// Each branch below turns the URI into a file path in str. When no branch
					// matches, str stays null.
					if (DocumentsContract.isDocumentUri(adapter.context, uri)) {
						if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
							String docId = DocumentsContract.getDocumentId(uri);
							// A document id has the form "volume:relative/path". For example,
							// "primary:Backups/a.xml" becomes <external storage>/Backups/a.xml.
							String[] split = docId.split(":");
							String type = split[0];

							if ("primary".equalsIgnoreCase(type)) {
								if (split.length > 1) {
									str = Environment.getExternalStorageDirectory() + "/" + split[1];
								}
								else {
									str = Environment.getExternalStorageDirectory() + "/";
								}
							}
							else {
								str = "storage/" + docId.replace(":", "/");
							}
						}

						else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
							String displayName = null;
							String fileName = "_display_name";
							String[] projection = new String[] {fileName};
							Cursor displayCursor = null;
							try {
								displayCursor = adapter.context.getContentResolver().query(uri, projection, null, null, null);
								if (displayCursor != null && displayCursor.moveToFirst()) {
									int columnIndex2 = displayCursor.getColumnIndexOrThrow(fileName);
									displayName = displayCursor.getString(columnIndex2);
								}
							}
							finally {
								if (displayCursor != null) {
									displayCursor.close();
								}
							}

							// The display name under Download is tried first. Only when it is
							// missing is the document id used, either as a "raw:" path or as a
							// numeric id appended to public_downloads.
							if (displayName != null) {
								str = Environment.getExternalStorageDirectory() + "/Download/" + displayName;
							}
							else {
								str = DocumentsContract.getDocumentId(uri);
								if (str.startsWith("raw:")) {
									str = str.replaceFirst("raw:", "");
									File file = new File(str);
									if (!file.exists()) {
										Uri base = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.parseLong(str));
										str = IconUtils.getDataColumn(adapter.context, base, null, null);
									}
								}
								else {
									Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.parseLong(str));
									str = IconUtils.getDataColumn(adapter.context, contentUri, null, null);
								}
							}
						}

						else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
							String docId = DocumentsContract.getDocumentId(uri);
							// A media id has the form "type:id". For example, "image:42" queries
							// the images table with _id=42.
							String[] split = docId.split(":");
							String type = split[0];

							Uri contentUri = null;
							if ("image".equals(type)) {
								contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
								str = IconUtils.getDataColumn(adapter.context, contentUri, "_id=?", new String[] {split[1]});
							}
							else if ("video".equals(type)) {
								contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
								str = IconUtils.getDataColumn(adapter.context, contentUri, "_id=?", new String[] {split[1]});
							}
							else if ("audio".equals(type)) {
								contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								str = IconUtils.getDataColumn(adapter.context, contentUri, "_id=?", new String[] {split[1]});
							}
							else {
								contentUri = MediaStore.Files.getContentUri("external");

								String selection = "_id=?";
								String column = "_data";
								String[] selectionArgs = new String[] {split[1]};

								if (contentUri != null) {
									String[] projection = new String[] {column};
									Cursor pathCursor = null;
									try {
										pathCursor = adapter.context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
										if (pathCursor != null && pathCursor.moveToFirst()) {
											int columnIndex3 = pathCursor.getColumnIndexOrThrow(column);
											str = pathCursor.getString(columnIndex3);
										}

									}
									finally {
										if (pathCursor != null) {
											pathCursor.close();
										}
									}
								}
							}
						}

						else if ("com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority())) {
							Toast.makeText(adapter.context, "From Google Drive", Toast.LENGTH_SHORT).show();
							try {
								cursor = adapter.context.getContentResolver().query(uri, null, null, null, null);
								if (cursor != null && cursor.moveToFirst()) {
									String columnIndex4 = cursor.getString(cursor.getColumnIndex("_display_name"));
									// Only the last path segment of the provider's name is used inside the cache folder
									File file2 = new File(adapter.context.getCacheDir(), new File(columnIndex4).getName());
									InputStream columnIndex = adapter.context.getContentResolver().openInputStream(uri);
									String path = null;
									try {
										try (FileOutputStream file3 = new FileOutputStream(file2)) {
											if (columnIndex != null) {
												// The buffer size follows available(), capped at 1
												// MiB (1048576 bytes). Because available() may
												// report 0, 1024 is used in that case.
												int max = Math.min(columnIndex.available(),1048576);

												int bufferSize = max > 0 ? max : 1024;

												byte[] bytes = new byte[bufferSize];

												int read;
												while ((read = columnIndex.read(bytes)) != -1) {
													file3.write(bytes, 0, read);
												}

												Log.e("File Size", "Size " + file2.length());
												Log.e("File Path", "Path " + file2.getPath());
												Log.e("File Size", "Size " + file2.length());
												path = file2.getPath();
											}
										}
									}
									catch (Throwable e) {
										if(columnIndex != null) {
											try {
												columnIndex.close();
											}
											catch (Throwable e2) {
												e.addSuppressed(e2);
											}
										}

										throw e;
									}

									// str is set to the cached copy only when a stream was opened.
									// An IOException is logged and leaves str as it was.
									if (columnIndex != null) {
										columnIndex.close();
										str = path;
									}
								}
							}
							catch (IOException e) {
								String errorString = String.valueOf(e.getMessage());
								Log.e("Exception",errorString);
							}
							finally {
								if(cursor != null) {
									cursor.close();
								}
							}
						}
					}

					else if ("content".equalsIgnoreCase(uri.getScheme())) {
						if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
							str = uri.getLastPathSegment();
						}
						else {
							str = IconUtils.getDataColumn(adapter.context, uri, null, null);
						}
					}
					else if ("file".equalsIgnoreCase(uri.getScheme())) {
						str = uri.getPath();
					}

					KeyParser.importFile(fragmentActivity, FileFactory.fromPath(str).toDocument());
				}
				break;
		}
	}

	@Override
	public void onComplete(PendingTask task) {
		lib3c_ui_settings activity = (lib3c_ui_settings) owner;
		Preference preference = (Preference) context;
		Object value = payload;
		// The preference and its new value are passed straight to the activity's refreshTask.
		activity.refreshTask.onPreferenceChange(preference, value);
	}

	@Override
	public Object execute() throws IOException {
		switch (this.kind) {
			case 1: {
				final CronetCallbackWrapper callbackWrapper = (CronetCallbackWrapper) this.owner;
				final UrlResponseInfo responseInfo = (UrlResponseInfo) this.context;
				final String redirectInfo = (String) this.payload;
				// Kinds 1 and 0 forward Cronet redirect and read events to the wrapped callback,
				// converting the platform UrlResponseInfo with ResponseInfoAdapter.
				callbackWrapper.callback.onRedirectReceived(callbackWrapper.request, ResponseInfoAdapter.from(responseInfo), redirectInfo);
				return null;
			}
			case 0: {
				final CronetCallbackWrapper callbackWrapper = (CronetCallbackWrapper) this.owner;
				final UrlResponseInfo responseInfo = (UrlResponseInfo) this.context;
				final ByteBuffer byteBuffer = (ByteBuffer) this.payload;
				callbackWrapper.callback.onReadCompleted(callbackWrapper.request, ResponseInfoAdapter.from(responseInfo), byteBuffer);
				return null;
			}
			default: {

				final GoogleDriveFile finalparentDrive = (GoogleDriveFile) this.owner;
				final GoogleDriveFile parentDrive = (GoogleDriveFile) this.context;
				final StringBuilder removeParent = (StringBuilder) this.payload;
				// The remote parent change runs first. The owner's parentId is updated only after
				// execute returns, so a thrown IOException leaves it unchanged.
				GoogleDriveFile.drive.files().update(finalparentDrive.fileId,null).setAddParents(parentDrive.parentId).setRemoveParents(removeParent.toString()).execute();
				return finalparentDrive.parentId = parentDrive.parentId;
			}
		}
	}

	@Override
	public void run() {
		switch (kind) {
			default: {
				final ChromiumCallbackWrapper callbackWrapper = (ChromiumCallbackWrapper) this.owner;
				final org.chromium.net.UrlResponseInfo responseInfo = (org.chromium.net.UrlResponseInfo) this.context;
				final ByteBuffer byteBuffer = (ByteBuffer) this.payload;
				final ChromiumRequest innerRequest = callbackWrapper.request;
				// onReadCompleted is delivered only if the state moves from 5 to 4 atomically.
				// When the state is anything else, the read result is not passed on, and only one
				// of several racing callers gets through.
				if (innerRequest.state.compareAndSet(5, 4)) {
					callbackWrapper.callback.onReadCompleted(innerRequest, responseInfo, byteBuffer);
				}
				break;
			}
			case 3: {
				final ChromiumCallbackWrapper callbackWrapper = (ChromiumCallbackWrapper) this.owner;
				final CronetResponseInfo responseInfo = (CronetResponseInfo) this.context;
				final String redirectInfo = (String) this.payload;
				// Kind 3 forwards the redirect without state checks or conversion.
				callbackWrapper.callback.onRedirectReceived(callbackWrapper.request, responseInfo, redirectInfo);
				break;
			}
		}
	}
}
