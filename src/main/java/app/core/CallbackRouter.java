/*
 * Implements many callback interfaces in one class, and routes each call to a branch chosen by the
 * integer kind given at construction. The three Object fields hold whatever that branch needs and
 * are cast to concrete types inside the branch. storeEvent builds a kind 5 router and runs it in a
 * transaction through apply, which writes an event, its payload chunks and its metadata. Kind 6 of
 * apply reads those rows back into entries, and the default branch groups dropped-event counts
 * into an upload request. The other methods cover preference clicks and checks, confirmed backup
 * or import actions, network response forwarding and moving a file to another folder.
 */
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
 * Each interface method switches on kind and casts owner, context and payload to the types that
 * branch expects, so the constructor arguments must match the chosen kind or a ClassCastException
 * follows when the callback fires.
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

	/**
	 * Selects the branch taken inside every interface method; it never changes after construction.
	 */
	public final int kind;

	/**
	 * First captured argument, usually the object whose method or state the branch works on; its
	 * type depends on kind.
	 */
	public final Object owner;
	/**
	 * Second captured argument, cast per branch, for example an EventRecord, a Uri or a preference
	 * screen.
	 */
	public final Object context;
	/**
	 * Third captured argument, cast per branch, for example a TransportContext, a dialog or a
	 * ByteBuffer.
	 */
	public final Object payload;

	public CallbackRouter(int kind, Object owner, Object context, Object payload) {
		this.kind = kind;
		this.owner = owner;
		this.context = context;
		this.payload = payload;
	}

	/**
	 * The input argument is an SQLiteDatabase for kind 5 and a Cursor for kind 6 and the default
	 * branch, and each branch returns a different kind of result.
	 */
	@Override
	public Object apply(Object input) {
		EventStore eventStore = (EventStore) owner;
		switch (kind) {
			case 5:
				EventRecord eventRecord = (EventRecord) context;
				EventPayload eventPayload = eventRecord.payload;
				String transportName = eventRecord.transportName;
				TransportContext transportContext = (TransportContext) payload;
				SQLiteDatabase db = (SQLiteDatabase) input;
				// Database size is page_size times page_count, for example 4096 * 250 = 1,024,000
				// bytes; it is read through eventStore.getDatabase() rather than the input
				// database.
				long pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
				long databaseSize = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
				StoreLimits storeLimits = eventStore.limits;
				// A size equal to the limit already counts as full: one CACHE_FULL drop is
				// recorded for this transport name and -1 is returned before any row is written.
				if (databaseSize >= storeLimits.maxStorageSize) {
					eventStore.recordDropped(1,DropReason.CACHE_FULL, transportName);
					return Long.valueOf(-1);
				}

				// An existing transport_contexts row is reused; only when none is found is a new
				// one inserted with next_request_ms 0.
				Long storedContextId = EventStore.getTransportContextId(db, transportContext);
				long contextId;
				if (storedContextId != null) {
					contextId = storedContextId;
				} else {
					ContentValues contextValues = new ContentValues();
					contextValues.put("backend_name", transportContext.backendName);
					contextValues.put("priority", PriorityMapping.toValue(transportContext.priority));
					contextValues.put("next_request_ms", 0);
					if (transportContext.extras != null) {
						// The extras column is written only when extras exist, as Base64 with flag
						// 0 (DEFAULT); otherwise the column is left out.
						contextValues.put("extras", Base64.encodeToString(transportContext.extras, 0));
					}
					contextId = db.insert("transport_contexts", null, contextValues);
				}

				int maxBlobSize = storeLimits.maxBlobSize;
				byte[] bytes = eventPayload.bytes;
				int length = bytes.length;
				// A payload exactly as long as maxBlobSize is still stored inline; only longer
				// payloads are split into chunks.
				boolean inline = length <= maxBlobSize;

				ContentValues eventValues = new ContentValues();
				eventValues.put("context_id", Long.valueOf(contextId));
				eventValues.put("transport_name", transportName);
				eventValues.put("timestamp_ms", Long.valueOf(eventRecord.timestampMs));
				eventValues.put("uptime_ms", Long.valueOf(eventRecord.uptimeMs));
				eventValues.put("payload_encoding", eventPayload.encoding.name);
				eventValues.put("code", eventRecord.code);
				eventValues.put("num_attempts", Integer.valueOf(0));
				eventValues.put("inline", Boolean.valueOf(inline));
				// Chunked events keep an empty array in the payload column, so the bytes live only
				// in event_payloads rows keyed by this event's row id.
				eventValues.put("payload", inline ? bytes : new byte[0]);
				long eventRowId = db.insert("events", null, eventValues);
				if (!inline) {
					// Payloads above the blob limit are stored in numbered chunks
					int chunkCount = (int) Math.ceil((double) length / maxBlobSize);
					// Chunks use sequence_num values 1 through chunkCount. For example, 2500 bytes with
					// a 1000-byte limit gives 3 rows: [0,1000), [1000,2000) and [2000,2500). The
					// last chunk is cut at length by Math.min.
					for (int chunk = 1; chunk <= chunkCount; chunk++) {
						int chunkIndex = chunk - 1;
						byte[] chunkBytes = Arrays.copyOfRange(bytes, chunkIndex * maxBlobSize, Math.min(chunk * maxBlobSize, length));
						ContentValues chunkValues = new ContentValues();
						chunkValues.put("event_id", Long.valueOf(eventRowId));
						chunkValues.put("sequence_num", Integer.valueOf(chunk));
						chunkValues.put("bytes", chunkBytes);
						db.insert("event_payloads", null, chunkValues);
					}
				}

				// One event_metadata row is written per metadata entry, all pointing at the same
				// event row id.
				for (Map.Entry<String, String> entry : Collections.unmodifiableMap(eventRecord.metadata).entrySet()) {
					ContentValues metadataValues = new ContentValues();
					metadataValues.put("event_id", Long.valueOf(eventRowId));
					metadataValues.put("name", entry.getKey());
					metadataValues.put("value", entry.getValue());
					db.insert("event_metadata", null, metadataValues);
				}

				// The new row id from the events insert is returned.
				return Long.valueOf(eventRowId);
			// Column order expected from the cursor: 0 id, 1 transport name, 2 and 3 long values,
			// 4 encoding, 5 inline bytes, 6 nullable code, 7 inline flag.
			case 6:
				ArrayList entries = (ArrayList) context;
				TransportContext transportContext2 = (TransportContext) payload;
				Cursor cursor = (Cursor) input;

				while (cursor.moveToNext()) {
					long eventId = cursor.getLong(0);
					// Any nonzero value in column 7 is treated as inline.
					int isInline = cursor.getInt(7) != 0 ? 1 : 0;
					WifiBackup builder = new WifiBackup(3, false);
					builder.archivePath = new HashMap<>();
					String name = cursor.getString(1);
					// A null transport name ends the whole loop, not just this row. Rows after it
					// are never added to entries.
					if (name == null) {
						Checks.failNull("Null transportName");
						break;
					}
					builder.softApIndex = name;
					builder.softApPaths = cursor.getLong(2);
					builder.context = cursor.getLong(3);
					String encodingName ;
					byte[] blob ;
					if (isInline != 0) {
						encodingName = cursor.getString(4);
						// A null encoding column falls back to EventStore.DEFAULT_ENCODING; the
						// same rule is applied to chunked rows.
						PayloadEncoding payloadEncoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
						blob = cursor.getBlob(5);
						EventPayload inlinePayload = new EventPayload(payloadEncoding, blob);
						builder.configPaths = inlinePayload;
					}
					else {
						String encoding = cursor.getString(4);
						PayloadEncoding payloadEncoding = encoding == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encoding);
						// Ordering by sequence_num rebuilds the chunks in the order the kind 5
						// branch wrote them (1 to chunkCount).
						Cursor chunks = eventStore.getDatabase().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] {String.valueOf(eventId)}, null, null,
								"sequence_num");
						byte[] joinedBytes;
						try {
							ArrayList<byte[]> chunkList = new ArrayList<>();
							// Two passes: the chunk lengths are summed first so one array can be
							// allocated, then each chunk is copied at a running offset. Chunks of
							// 1000, 1000 and 500 bytes give a 2500-byte array, copied at offsets
							// 0, 1000 and 2000.
							int totalLength = 0;
							while (chunks.moveToNext()) {
								byte[] chunkBlob = chunks.getBlob(0);
								chunkList.add(chunkBlob);
								totalLength += chunkBlob.length;
							}
							joinedBytes = new byte[totalLength];
							int offset = 0;
							for (int index = 0; index < chunkList.size(); index++) {
								byte[] chunkBytes = chunkList.get(index);
								System.arraycopy(chunkBytes, 0, joinedBytes, offset, chunkBytes.length);
								offset += chunkBytes.length;
							}
						}
						finally {
							// The chunk cursor is closed even if reading or copying throws.
							chunks.close();
						}
						builder.configPaths = new EventPayload(payloadEncoding, joinedBytes);
					}

					// The code is set on the builder only when column 6 holds a value, so a NULL
					// code leaves it unset.
					if (!cursor.isNull(6)) {
						int code = cursor.getInt(6);
						builder.configIndex = code;
					}

					EventRecord builderEvent = builder.buildEvent();
					// Each loaded event is paired with its row id and with the TransportContext
					// captured in payload, not with one read from the row.
					entries.add(new EventEntry(eventId, transportContext2, builderEvent));
				}

				// Results are passed back only through the entries list given in context.
				return null;
			// Reads rows of (log source, reason code, dropped count), groups them by source, and
			// builds an UploadRequest with the metrics window and the current storage size.
			default:
				HashMap map = (HashMap) context;
				ImportConfirmListener callback = (ImportConfirmListener) payload;
				ArrayList batches = (ArrayList) callback.batches;
				Cursor droppedRows = (Cursor) input;
				while (droppedRows.moveToNext()) {
					String logSource = droppedRows.getString(0);
					int reasonCode = droppedRows.getInt(1);
					DropReason reason = DropReason.REASON_UNKNOWN;
					// Codes 1 to 6 map to specific reasons; code 0 and any unknown code stay
					// REASON_UNKNOWN, and only the unknown codes log a warning.
					switch (reasonCode) {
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
							StringCodec.logWarning(reasonCode, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
					}

					long droppedCount = droppedRows.getLong(2);
					// The first row for a source creates its list, and later rows for the same
					// source append to it, so duplicate sources become one batch.
					if (!map.containsKey(logSource)) {
						map.put(logSource, new ArrayList<>());
					}

					((List) map.get(logSource)).add(new DroppedEvent(droppedCount, reason));
				}

				// One EventBatch is made per source, in HashMap iteration order, which is not the
				// order in which the rows were read.
				for (Map.Entry sourceEntry : (Set<Map.Entry>) map.entrySet()) {
					String key = (String) sourceEntry.getKey();
					List list = Collections.unmodifiableList((List) sourceEntry.getValue());
					batches.add(new EventBatch(key, list));
				}

				long now  = eventStore.clock.getTime();
				SQLiteDatabase database = eventStore.getDatabase();
				// The metrics window runs from the stored last_metrics_upload_ms to the clock time
				// now, taken before the transaction starts.
				database.beginTransaction();
				MetricsWindow window;
				try {
					// Only the first row of global_log_event_state is read; its timestamp starts
					// the window and now ends it.
					Cursor lastUpload = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
					try {
						lastUpload.moveToNext();
						long millis = lastUpload.getLong(0);
						window = new MetricsWindow(millis, now);
					}
					finally {
						lastUpload.close();
					}
					database.setTransactionSuccessful();
				}
				finally {
					database.endTransaction();
				}

				// The window, snapshot and store id are first set on the callback and then read
				// back from it to build the request.
				callback.metrics = window;
				long pages = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
				long storageSize= eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pages;

				// Reported usage compares the current size against
				// StoreLimits.DEFAULT.maxStorageSize, not against eventStore.limits used by the
				// kind 5 check.
				StorageUsage storageUsage = new StorageUsage(storageSize, StoreLimits.DEFAULT.maxStorageSize);
				callback.snapshot = new MetricsSnapshot(storageUsage);
				callback.storeId = (String) eventStore.storeName.get();
				UploadRequest uploadRequest = new UploadRequest((MetricsWindow) callback.metrics, Collections.unmodifiableList(batches),(MetricsSnapshot) callback.snapshot,
						(String) callback.storeId);
				return uploadRequest;
		}
	}

	/**
	 * The success check uses the response captured in owner, not the response argument. On code 0
	 * the captured purchase list is handled first and then the newly delivered one, and the
	 * callback gets true; any other code gives false. A null callback is skipped.
	 */
	@Override
	public void notifyResult(ResponseInfo response, List purchases) {
		ResponseInfo responseInfo = (ResponseInfo) owner;
		List list = (List) context;
		BooleanCallback booleanCallback = (BooleanCallback) payload;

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

	/**
	 * Runs the kind 5 insert inside the store's transaction, then schedules the destination with 1
	 * and false. The insert result, including -1 when the cache is full, is not checked before
	 * scheduling.
	 */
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

		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag,
					"Storing event with priority=" + priority + ", name=" + eventName + " for destination " + name);
		}

		// The router built here carries the store as owner, the record as context and the
		// transport context as payload, matching the casts in the kind 5 branch of apply.
		CallbackRouter function = new CallbackRouter(5, store, record, context);
		store.runInTransaction(function);

		eventSource.scheduler.schedule(context, 1, false);
		return null;
	}

	/**
	 * Every branch returns false.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		switch (kind) {
			case 15:
				lib3c_base_notification_fragment fragment = (lib3c_base_notification_fragment) owner;
				lib3c_ui_settings prefsActivity = (lib3c_ui_settings) context;
				PreferenceScreen preference_screen = (PreferenceScreen) payload;
				// A shortcut id of -1 sends the user to shortcut creation with request code 10 and
				// stops there; the removal steps below run only when an id is already stored.
				if (AppPrefs.getShortcutId(prefsActivity) == -1) {
					try {
						Intent intent = new Intent(prefsActivity, lib3c_shortcut_create.class);
						intent.setAction("ccc71.at.get.notif.shortcut");
						intent.putExtra("no.input", true);
						fragment.startActivityForResult(intent, 10);
					} catch (Exception e) {
						Log.e("3c.ui", "Error loading shortcut creation", e);
					}
					return false;
				}

				// The hidden-notification preference is disabled only if the screen contains it;
				// the title, summary and icon are then reset, a SettingsTask in mode 1 is started
				// and a toast is shown.
				Preference hiddenNotifPref = preference_screen.findPreference(fragment.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
				if (hiddenNotifPref != null) {
					hiddenNotifPref.setEnabled(false);
				}
				fragment.shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
				preference.setSummary(R.string.prefs_notifs_summary);
				preference.setIcon(IconUtils.resolveIcon(prefsActivity, R.attr.prefs_apps));
				SettingsTask task = new SettingsTask(fragment, prefsActivity, 1);
				task.start(new Void[0]);
				DocumentFileFactory.showToast(prefsActivity, R.string.text_notif_removed);
				return false;
			// Opens the system settings for the channel id in payload when notifications are
			// enabled for the app, otherwise the app-level notification settings.
			case 16:
				fragment = (lib3c_base_notification_fragment) owner;
				prefsActivity = (lib3c_ui_settings) context;
				String channelId = (String) payload;


					Intent intent;
					NotificationHelper systemNotificationHelper = new NotificationHelper(prefsActivity);
					// Before the channel settings open, NotificationChannels.create is called with
					// "shortcut"; the channel id extra comes from payload.
					if (systemNotificationHelper.manager.areNotificationsEnabled()) {
						intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
						intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, prefsActivity.getPackageName());
						NotificationChannels.create(prefsActivity, (NotificationManager) prefsActivity.getSystemService(Context.NOTIFICATION_SERVICE), "shortcut");
						intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, channelId);
					} else {
						intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, prefsActivity.getPackageName());
					}

				// If no activity can handle the settings intent, the error is logged and a "not
				// available" toast is shown instead of crashing.
				try {
					fragment.startActivity(intent);
				} catch (Exception e) {
					Log.e("3c.ui", "Failed to open notification settings", e);

					DocumentFileFactory.showToast(prefsActivity, R.string.text_not_available);
				}
				return false;
			// Removes the preference held in payload from the screen held in context.
			default:
				lib3c_help_fragment helpFragment = (lib3c_help_fragment) owner;
				PreferenceScreen screen = (PreferenceScreen) context;
				Preference debugPref = (Preference) payload;
				MultiTask helpTask = new MultiTask(4, helpFragment);
				screen.removePreference(debugPref);
				return false;
		}

	}


	/**
	 * Lets a change through only when the feature is unlocked: the app is available and either
	 * BillingHelper.isSupported is true, or in the subscription model a weekly or monthly
	 * "enable_all" subscription is active, or the item named in context is subscribed.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object object) {
		lib3c_ui_settings activity = (lib3c_ui_settings) owner;
		String str = (String) context;
		ChangeListener callback = (ChangeListener) payload;

		int result = lib3c_ui_settings.DEFAULT_SELECTION;
		int mode = ProUpgradeDialog.MODE;
		boolean purchase;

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
				// When the item is locked, a subscription dialog, a pro upgrade dialog or a direct
				// purchase is offered depending on the billing model, and the change is rejected.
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

		// An allowed change is passed on to the chained listener when one exists and takes its
		// answer; without one it is accepted.
		if (purchase) {
			if (callback != null) {
				return callback.onPreferenceChange(preference, object);
			}

			return true;
		}

		return false;
	}

	/**
	 * Does nothing unless confirmed is true.
	 */
	@Override
	public void runIfConfirmed(boolean confirmed) {
		// Kinds 8 to 14 each start a BackupTask with the adapter, entry and dialog captured here,
		// using modes 0, 1, 2, 3, 4, 5 and 7 in that order.
		switch (kind) {
			case 8:
				CalendarBackupListAdapter backupsAdapter = (CalendarBackupListAdapter) owner;
				BackupFile backupFile = (BackupFile) context;
				CalendarBackupsDialog callback = (CalendarBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(backupsAdapter, backupFile, callback, 0);
					task.start();
				}
				break;
			case 9:
				BrowseEditAdapter callLogAdapter = (BrowseEditAdapter) owner;
				BrowseEntry entry = (BrowseEntry) context;
				CallLogBackupsDialog dialog = (CallLogBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(callLogAdapter, entry, dialog, 1);
					task.start();
				}
				break;
			case 10:
				BrowseEditAdapter contactAdapter = (BrowseEditAdapter) owner;
				ContactBackupEntry entryB = (ContactBackupEntry) context;
				ContactBackupsDialog dialogB = (ContactBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(contactAdapter, entryB, dialogB, 2);
					task.start();
				}
				break;
			case 11:
				BrowseEditAdapter smsAdapter = (BrowseEditAdapter) owner;
				SmsBackupEntry entryC = (SmsBackupEntry) context;
				SmsBackupsDialog dialogC = (SmsBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(smsAdapter, entryC, dialogC, 3);
					task.start();
				}
				break;
			case 12:
				BrowseEditAdapter wifiAdapter = (BrowseEditAdapter) owner;
				WifiBackupEntry entryD = (WifiBackupEntry) context;
				WifiBackupsDialog dialogD = (WifiBackupsDialog) payload;
				if (confirmed) {

					BackupTask task = new BackupTask(wifiAdapter, entryD, dialogD, 4);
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
				CalendarBackupsFragment restoreDialog = (CalendarBackupsFragment) payload;
				CalendarBackupListAdapter restoreAdapter = (CalendarBackupListAdapter) owner;
				BackupFile restoreBackup = (BackupFile) context;
				if (confirmed) {
					BackupTask task = new BackupTask(restoreAdapter, restoreBackup, restoreDialog, 7);
					task.start();
				}
				break;
			// Turns the picked Uri into a file path string, chosen by the Uri's authority or
			// scheme, and hands that path to the import step.
			default:
				SettingsExportTask adapter = (SettingsExportTask) this.owner;
				Uri uri = (Uri) context;
				androidx.fragment.app.FragmentActivity fragmentActivity = (androidx.fragment.app.FragmentActivity) payload;
				if (confirmed) {
					Cursor cursor = null;
					String str = null;
					if (DocumentsContract.isDocumentUri(adapter.context, uri)) {
						// External storage document ids look like "volume:relative/path". A
						// "primary" volume maps to the external storage directory, for example
						// "primary:Backups/a.zip" becomes that directory plus "/Backups/a.zip".
						// Other volumes become "storage/" plus the id with ":" turned into "/".
						if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
							String docId = DocumentsContract.getDocumentId(uri);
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
							// Downloads are resolved first by display name under the external
							// Download folder. Failing that, a "raw:" id is used as a path when
							// the file exists, and other ids are used as a numeric row in
							// public_downloads.
							String displayName = null;
							String fileName = "_display_name";
							String[] projection = new String[] {fileName};
							Cursor displayCursor = null;
							try {
								displayCursor = adapter.context.getContentResolver().query(uri, projection, null, null, null);
								if (displayCursor != null && displayCursor.moveToFirst()) {
									int columnIndex = displayCursor.getColumnIndexOrThrow(fileName);
									displayName = displayCursor.getString(columnIndex);
								}
							}
							finally {
								if (displayCursor != null) {
									displayCursor.close();
								}
							}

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
							// Media document ids look like "type:id". Image, video and audio use
							// their own MediaStore collection, and any other type queries the
							// Files collection's _data column with split[1] as the row id.
							String docId = DocumentsContract.getDocumentId(uri);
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
											int columnIndex = pathCursor.getColumnIndexOrThrow(column);
											str = pathCursor.getString(columnIndex);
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
							// Drive documents have no local path, so the stream is copied into a
							// cache file named after the last segment of the display name, and
							// that cache path is used.
							Toast.makeText(adapter.context, "From Google Drive", Toast.LENGTH_SHORT).show();
							try {
								cursor = adapter.context.getContentResolver().query(uri, null, null, null, null);
								if (cursor != null && cursor.moveToFirst()) {
									String driveName = cursor.getString(cursor.getColumnIndex("_display_name"));
									// Only the last path segment of the provider's name is used inside the cache folder
									File cacheFile = new File(adapter.context.getCacheDir(), new File(driveName).getName());
									InputStream input = adapter.context.getContentResolver().openInputStream(uri);
									String path = null;
									try {
										try (FileOutputStream output = new FileOutputStream(cacheFile)) {
											if (input != null) {
												// The buffer is the stream's available byte count,
												// capped at 1 MiB and falling back to 1024 when it
												// is 0. For example, available 3,000,000 gives
												// 1,048,576 and available 0 gives 1024.
												int max = Math.min(input.available(),1048576);

												int bufferSize = max > 0 ? max : 1024;

												byte[] bytes = new byte[bufferSize];

												int read;
												while ((read = input.read(bytes)) != -1) {
													output.write(bytes, 0, read);
												}

												Log.e("File Size", "Size " + cacheFile.length());
												Log.e("File Path", "Path " + cacheFile.getPath());
												Log.e("File Size", "Size " + cacheFile.length());
												path = cacheFile.getPath();
											}
										}
									}
									catch (Throwable e) {
										// On any failure during the copy, the input is closed, any
										// close error is attached as suppressed, and the original
										// error is rethrown; IOExceptions then reach the catch
										// below.
										if(input != null) {
											try {
												input.close();
											}
											catch (Throwable e2) {
												e.addSuppressed(e2);
											}
										}

										throw e;
									}

									// The path is stored only when a stream was opened, after it
									// is closed.
									if (input != null) {
										input.close();
										str = path;
									}
								}
							}
							catch (IOException e) {
								// An IOException is only logged, so str keeps the value it had
								// before this branch.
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
						// For plain content Uris, the photos authority uses the last path segment,
						// and others query the data column.
						if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
							str = uri.getLastPathSegment();
						}
						else {
							str = IconUtils.getDataColumn(adapter.context, uri, null, null);
						}
					}
					else if ("file".equalsIgnoreCase(uri.getScheme())) {
						// For file Uris the path is taken directly from the Uri.
						str = uri.getPath();
					}

					// Whatever path was resolved is turned into a document and imported into the
					// activity from payload.
					FileOpener.importFile(fragmentActivity, FileFactory.fromPath(str).toDocument());
				}
				break;
		}
	}

	/**
	 * The finished task argument is ignored; the captured preference and value are replayed into
	 * the activity's refreshTask listener.
	 */
	@Override
	public void onComplete(PendingTask task) {
		lib3c_ui_settings activity = (lib3c_ui_settings) owner;
		Preference preference = (Preference) context;
		Object value = payload;
		activity.refreshTask.onPreferenceChange(preference, value);
	}

	/**
	 * Kinds 0 and 1 forward read-completed and redirect events to the wrapped callback, adapting
	 * the response info through ResponseInfoAdapter.
	 */
	@Override
	public Object execute() throws IOException {
		switch (this.kind) {
			case 1: {
				final CronetCallbackWrapper callbackWrapper = (CronetCallbackWrapper) this.owner;
				final UrlResponseInfo responseInfo = (UrlResponseInfo) this.context;
				final String redirectInfo = (String) this.payload;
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
			// Moves a file by adding the new parent and removing the listed old parents in one
			// update call.
			default: {

				final GoogleDriveFile movedFile = (GoogleDriveFile) this.owner;
				final GoogleDriveFile newParent = (GoogleDriveFile) this.context;
				final StringBuilder oldParents = (StringBuilder) this.payload;
				// The update runs before the assignment, so if execute throws, movedFile keeps its
				// old parentId.
				GoogleDriveFile.drive.files().update(movedFile.fileId,null).setAddParents(newParent.parentId).setRemoveParents(oldParents.toString()).execute();
				return movedFile.parentId = newParent.parentId;
			}
		}
	}

	/**
	 * Forwards network events to the wrapped callback: kind 3 sends a redirect and any other kind
	 * sends a read-completed event.
	 */
	@Override
	public void run() {
		switch (kind) {
			default: {
				final ChromiumCallbackWrapper callbackWrapper = (ChromiumCallbackWrapper) this.owner;
				final org.chromium.net.UrlResponseInfo responseInfo = (org.chromium.net.UrlResponseInfo) this.context;
				final ByteBuffer byteBuffer = (ByteBuffer) this.payload;
				final ChromiumRequest innerRequest = callbackWrapper.request;
				// The read is delivered only if this call atomically moves the request's state
				// from 5 to 4; if another thread has already changed the state, the callback is
				// skipped.
				if (innerRequest.state.compareAndSet(5, 4)) {
					callbackWrapper.callback.onReadCompleted(innerRequest, responseInfo, byteBuffer);
				}
				break;
			}
			// Redirects are forwarded with no check on the request's state.
			case 3: {
				final ChromiumCallbackWrapper callbackWrapper = (ChromiumCallbackWrapper) this.owner;
				final CronetResponseInfo responseInfo = (CronetResponseInfo) this.context;
				final String redirectInfo = (String) this.payload;
				callbackWrapper.callback.onRedirectReceived(callbackWrapper.request, responseInfo, redirectInfo);
				break;
			}
		}
	}
}
