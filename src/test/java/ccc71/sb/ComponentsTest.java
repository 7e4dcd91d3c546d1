/*
 * Exercises the app's components beyond the main screen. These are the notification shortcut from
 * settings through the service to the notification and back, the boot and package-replaced
 * receiver, the file and subscription providers, the UI service binder, parcelable data and the UI
 * receiver. The MAC editor, scheduled backups and a few helpers are tested too. BillingState.owned
 * and lib3c_shortcut_service.enabledState are static and shared by every test, so unpaid() resets
 * both after each one to keep a purchase or a shortcut state from one test out of the next.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.AppPrefs;
import app.core.BillingState;
import app.core.BooleanCallback;
import app.core.ConstantSupplier;
import app.core.MonotoneSpline;
import app.core.MultiTypeHolder;
import app.core.NavGroup;
import app.core.SensitiveBackupService;
import app.core.StringUtils;
import app.core.UiServiceBinder;
import ccc71.sb.activities.main;
import lib3c.service.mac.widgets.lib3c_edit_mac;
import lib3c.services.data.lib3c_graphic_history;
import lib3c.services.data.lib3c_watch_row;
import lib3c.services.lib3c_ui_receiver;
import lib3c.services.ui_service;
import lib3c.ui.settings.lib3c_shortcut_receiver;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

/** Shortcut notification, services, receivers, providers and scheduled backups (JOBS.md §4, §6). */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	@After
	public void unpaid() {
		// Removes purchases that a test added, such as multi_backups.
		BillingState.owned.clear();
		lib3c_shortcut_service.enabledState = -1;
	}

	private static Context app() {
		return AppRule.app();
	}

	/** The intent of the service the app asked Android to start last: the shortcut service's. */
	private static Intent startedShortcutService() {
		Intent started = null;
		// Drains the queue of started services and keeps the last one. If none was started,
		// started stays null and the next line throws, which fails the test.
		for (Intent next; (next = Shadows.shadowOf(AppRule.app()).getNextStartedService()) != null; ) started = next;
		assertEquals(lib3c_shortcut_service.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void shortcutNotificationFromNotificationsPage() throws Exception {
		AppRule.prepare();
		// Granted on top of prepare's set, which holds no notification or foreground-service
		// permission.
		Shadows.shadowOf(AppRule.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE);
		lib3c_ui_settings s = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
		PreferenceFragmentCompat page = AppRule.settingsPage(s, "notification");
		Preference shortcut = page.findPreference(s.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
		// The click asks for a shortcut to be picked by starting an activity for a result.
		shortcut.performClick();
		Intent pick = Shadows.shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(lib3c_shortcut_create.ACTION_NOTIFICATION_SHORTCUT, pick.getAction());

		// the group picker: choose the settings group
		lib3c_shortcut_create create = Robolectric.buildActivity(lib3c_shortcut_create.class, pick).setup().get();
		StartApp.settle();
		ExpandableListView list = create.listView;
		int position = 0;
		while (((NavGroup) list.getExpandableListAdapter().getGroup(position)).id != 1) position++;
		// Clicking a group finishes the picker with the chosen shortcut as its result.
		list.performItemClick(null, position, position);
		assertTrue(create.isFinishing());
		Intent result = Shadows.shadowOf(create).getResultIntent();
		// receiveResult delivers the result to the settings activity as Android would, and the
		// preference then shows the remove label.
		Shadows.shadowOf(s).receiveResult(pick, Activity.RESULT_OK, result);
		StartApp.settle();
		assertEquals(s.getString(R.string.prefs_shortcut_notif_remove), shortcut.getTitle().toString());

		// The service is built from the intent the app started and then gets its first start, with
		// flags 0 and startId 1.
		ServiceController<lib3c_shortcut_service> service = Robolectric.buildService(lib3c_shortcut_service.class, startedShortcutService()).create().startCommand(0, 1);
		StartApp.settle();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification the service posted under id 10101.
		Notification shown = Shadows.shadowOf(nm).getNotification(10101);
		assertNotNull(shown);
		assertEquals(s.getString(R.string.menu_settings), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// removing it stops the service, which takes its notification along
		shortcut.performClick();
		StartApp.settle();
		// The new start intent, which carries the removal, arrives with startId 2, and the service
		// stops itself.
		service.withIntent(startedShortcutService()).startCommand(0, 2);
		StartApp.settle();
		assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
		// destroy() runs onDestroy, and the notification is gone after it.
		service.destroy();
		assertNull(Shadows.shadowOf(nm).getNotification(10101));
		assertEquals(s.getString(R.string.prefs_shortcut_notif), shortcut.getTitle().toString());
	}

	@Test
	public void shortcutReceiverRestartsServiceOrDisablesItself() throws Exception {
		AppRule.prepare();
		String key = app().getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT);
		// With the preference at 0, boot completion starts the shortcut service; with -1 below,
		// the package-replaced broadcast starts nothing and the receiver disables its own
		// component.
		AppPrefs.getPrefs().edit().putInt(key, 0).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		StartApp.settle();
		startedShortcutService();

		AppPrefs.getPrefs().edit().putInt(key, -1).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		// The receiver runs on the main looper, so one idle is enough.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(Shadows.shadowOf(AppRule.app()).getNextStartedService());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), lib3c_shortcut_receiver.class)));
	}

	@Test
	public void fileProviderServesBackupFile() throws Exception {
		AppRule.prepare();
		File backup = new File(AppPrefs.getBackupPath(), "call_log.txt");
		Files.write(backup.toPath(), "1\ncall:number=NTU1\n".getBytes());
		ContentResolver resolver = app().getContentResolver();
		Uri uri = FileProvider.getUriForFile(app(), "ccc71.sb.fileprovider", backup);
		// register_remote takes the file path and returns a token, and the remote URI is built
		// from that token.
		Bundle token = resolver.call(uri, "register_remote", backup.getPath(), null);
		Uri remote = uri.buildUpon().path("remote/" + token.getString("token") + "/call_log.txt").build();
		// The direct URI and the remote URI must report the same name, size, type and content.
		for (Uri u : new Uri[] {uri, remote}) {
			try (Cursor c = resolver.query(u, null, null, null, null)) {
				assertTrue(c.moveToFirst());
				assertEquals("call_log.txt", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
				assertEquals(backup.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
			}
			assertEquals("text/plain", resolver.getType(u));
			try (java.io.InputStream in = resolver.openInputStream(u)) {
				Thread.sleep(500); // the pipe's writer thread
				assertEquals("1\ncall:number=NTU1\n", new String(in.readAllBytes()));
			}
		}
		// An unknown token gives an empty cursor rather than null or an exception.
		Uri unknown = uri.buildUpon().path("remote/nope/x.txt").build();
		try (Cursor c = resolver.query(unknown, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
	}

	@Test
	public void subscriptionProviderAnswersVendorAppsOnly() {
		AppRule.prepare();
		Uri uri = Uri.parse("content://ccc71.sb.subscription");
		// Maps uid 10123 to one package and makes it the calling uid, so the provider sees that
		// package as its caller.
		Shadows.shadowOf(app().getPackageManager()).setPackagesForUid(10123, "com.example.vendor");
		ShadowBinder.setCallingUid(10123);
		try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("ccc71.sb", c.getString(1));
			assertEquals("false", c.getString(2));
		}
		Shadows.shadowOf(app().getPackageManager()).setPackagesForUid(10124, "org.other.app");
		ShadowBinder.setCallingUid(10124);
		// A caller from another package gets null instead of a cursor.
		assertNull(app().getContentResolver().query(uri, null, null, null, null));
	}

	@Test
	public void uiServiceBindsAndDataParcels() throws Exception {
		AppRule.prepare();
		Intent bind = new Intent(app(), ui_service.class);
		// Calls onBind directly to get the binder without going through bindService.
		IBinder binder = Robolectric.buildService(ui_service.class, bind).create().get().onBind(bind);
		assertNotNull(binder.queryLocalInterface("lib3c.services.ui_interface"));
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// The descriptor is written first as the interface token of the transaction.
		data.writeInterfaceToken(UiServiceBinder.DESCRIPTOR);
		assertTrue(binder.transact(UiServiceBinder.PING_VERSION, data, reply, 0));
		// The reply is rewound before reading; the exception header comes first, then the returned
		// int.
		reply.setDataPosition(0);
		reply.readException();
		// The ping answers with the id of the process.
		assertEquals(android.os.Process.myPid(), reply.readInt());

		lib3c_graphic_history history = new lib3c_graphic_history();
		// Points are int[] pairs, and the second pair's value 30 is checked after the round trip.
		history.points = new ArrayList<>(Arrays.asList(new int[] {1, 20}, new int[] {2, 30}));
		lib3c_watch_row row = new lib3c_watch_row();
		row.startTime = 1700000000000L;
		row.count = 2;
		row.alarm = true;
		row.endTime = 1700000060000L;
		row.samples = new ArrayList<>(Arrays.asList(history));
		Parcel p = Parcel.obtain();
		// Write, rewind and read back with the typed readParcelable, a full round trip through one
		// Parcel.
		p.writeParcelable(row, 0);
		p.setDataPosition(0);
		lib3c_watch_row back = p.readParcelable(getClass().getClassLoader(), lib3c_watch_row.class);
		assertEquals(1700000060000L, back.endTime);
		// notify and vibrate were never set, so they must come back false, which shows the boolean
		// fields keep their places.
		assertTrue(back.alarm && !back.notify && !back.vibrate);
		int[] second = (int[]) ((lib3c_graphic_history) back.samples.get(0)).points.get(1);
		assertEquals(30, second[1]);
	}

	@Test
	public void uiReceiverRunsCallbackAndRecreates() throws Exception {
		AppRule.prepare();
		boolean[] ran = new boolean[1];
		// The callback is keyed by the action "recreate" and records the flag it is given.
		lib3c_ui_receiver.receivers.put("recreate", (BooleanCallback) ok -> ran[0] = ok);
		ActivityController<main> screen = Robolectric.buildActivity(main.class).setup();
		main before = screen.get();
		// An explicit intent sends the broadcast to the receiver class.
		app().sendBroadcast(new Intent("recreate").setClass(app(), lib3c_ui_receiver.class));
		StartApp.settle();
		assertTrue(ran[0]);
		// After recreation the controller holds a new instance of the activity.
		assertNotSame(before, screen.get());
		// The map is static, so it is cleared to keep the callback out of later tests.
		lib3c_ui_receiver.receivers.clear();
	}

	@Test
	public void editMacAcceptsThreeFormatsAndRefusesBadEdit() {
		AppRule.prepare();
		main m = Robolectric.buildActivity(main.class).setup().get();
		lib3c_edit_mac edit = new lib3c_edit_mac(m);
		// Colon-separated, hyphen-separated and dotted groups of four are all accepted.
		for (String mac : new String[] {"00:1a:2B:3c:4D:5e", "00-1A-2B-3C-4D-5E", "001a.2b3c.4d5e"}) {
			edit.setText(mac);
			// mac keeps the text exactly as it was typed, case included.
			assertEquals(mac, edit.mac);
		}
		// 'g' is not a hex digit, so the edit is undone and the text goes back to the last valid
		// value.
		edit.setText("001a.2b3c.4d5g");
		assertEquals("001a.2b3c.4d5e", edit.getText().toString());
		// a paste after the end is undone as well, the cursor kept within the shorter text
		edit.setSelection(14);
		// Appending past the end is undone as well.
		edit.getText().append("FF");
		assertEquals("001a.2b3c.4d5e", edit.getText().toString());
	}

	/** A scheduled call-log backup keeps one older backup; more only with multi_backups. */
	@Test
	public void scheduledBackupKeepsOneOlderBackup() throws Exception {
		AppRule.prepare();
		ContentValues v = new ContentValues();
		// One call, so the new backup's first line must read 1.
		v.put("number", "5550100");
		v.put("date", 1700000000000L);
		v.put("type", 1);
		app().getContentResolver().insert(Uri.parse("content://call_log/calls"), v);
		File folder = new File(AppPrefs.getBackupPath());
		// An older dated backup and a current backup already exist before the job runs.
		Files.write(new File(folder, "call_log_2020-01-01_00-00-00.txt").toPath(), "0\n".getBytes());
		File current = new File(folder, "call_log.txt");
		Files.write(current.toPath(), "0\n".getBytes());
		// The dated copy of the old current backup is named from this modification time, which is
		// why names[1] starts with call_log_2020-09.
		current.setLastModified(1600000000000L);

		ServiceController<SensitiveBackupService> service = Robolectric.buildService(SensitiveBackupService.class,
				new Intent(app(), SensitiveBackupService.class).putExtra("type", 2)).create().startCommand(0, 1);
		StartApp.settle();
		// The service stops itself once the backup is written.
		assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
		String[] names = folder.list();
		Arrays.sort(names);
		// The 2020-01-01 file is pruned, so only the current file and one archive remain.
		assertEquals(2, names.length);
		assertEquals("call_log.txt", names[0]);
		assertTrue(names[1].startsWith("call_log_2020-09"));
		assertEquals("1", Files.readAllLines(current.toPath()).get(0));

		// Once multi_backups is owned there is no pruning. The folder then holds the current file,
		// the 2020-09 copy, the recreated 2020-01-01 file and a new copy of the previous current
		// file: 4 in all.
		BillingState.owned.add("multi_backups");
		Files.write(new File(folder, "call_log_2020-01-01_00-00-00.txt").toPath(), "0\n".getBytes());
		Robolectric.buildService(SensitiveBackupService.class,
				new Intent(app(), SensitiveBackupService.class).putExtra("type", 2)).create().startCommand(0, 2);
		StartApp.settle();
		assertEquals(4, folder.list().length);
	}

	/** Insets that reach a coordinator layout are offered to the behaviors of its children that fit system windows. */
	@Test
	public void coordinatorInsetsReachChildBehaviors() {
		CoordinatorLayout layout = new CoordinatorLayout(app());
		View child = new View(app());
		child.setFitsSystemWindows(true);
		WindowInsetsCompat[] seen = new WindowInsetsCompat[1];
		// -1 by -1 is MATCH_PARENT in both directions.
		CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -1);
		params.setBehavior(new CoordinatorLayout.Behavior<View>() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, View v, WindowInsetsCompat insets) {
				// Records the insets it gets and returns them unchanged.
				return seen[0] = insets;
			}
		});
		layout.addView(child, params);
		WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();
		// The same insets object must arrive at the behavior after it has passed through
		// MultiTypeHolder's onApplyWindowInsets.
		new MultiTypeHolder(0, layout).onApplyWindowInsets(layout, insets);
		assertEquals(insets, seen[0]);
	}

	/** A spline stays monotone beside a steep segment and below a peak; an empty join is ""; a null supplier compares. */
	@Test
	public void splineJoinAndSupplierHelpers() {
		// Points (0,0), (1,1) and (2,10) give a steep rise after x=1; samples every 0.05 must
		// never decrease.
		MonotoneSpline rise = new MonotoneSpline(new double[] {0, 1, 2}, new double[][] {{0}, {1}, {10}});
		// The peak at (1,1) falls to -2, and the curve must not overshoot above 1 around it.
		MonotoneSpline peak = new MonotoneSpline(new double[] {0, 1, 2}, new double[][] {{0}, {1}, {-2}});
		for (double x = 0.05; x < 2; x += 0.05) {
			assertTrue(rise.valueAt(x) >= rise.valueAt(x - 0.05));
			assertTrue(peak.valueAt(x) <= 1);
		}
		// A raw, empty ArrayList joins to "".
		assertEquals("", StringUtils.joinWithCommas(new ArrayList()));
		assertEquals("a,b", StringUtils.joinWithCommas(new ArrayList<>(Arrays.asList("a", "b"))));
		// A supplier holding null compares unequal to one holding "a" instead of failing.
		assertFalse(new ConstantSupplier(null).equals(new ConstantSupplier("a")));
	}
}
