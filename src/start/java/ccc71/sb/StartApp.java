package ccc71.sb;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.CancelToken;

import host.providers.CalendarProvider;
import host.providers.CallLogProvider;
import host.providers.ContactsProvider;
import host.providers.MmsProvider;
import host.providers.MmsSmsProvider;
import host.providers.SmsProvider;

/**
 * The start command (README): starts the app as Android would, under Robolectric, with stand-ins
 * for Android's own providers, prints the texts the launcher screen shows and saves a screenshot
 * to target/main.png. -Dseed=FILE seeds the providers first, -DskipWizard=true marks the first-run
 * wizard done, -DwifiSample=true puts the sample Wi-Fi files of src/start/wifi at the device's paths
 * for the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Registers the provider stand-ins, as Android has its own providers. */
	public static void registerProviders() {
		// Each authority must be registered before anything queries it, so callers run this before
		// seeding data or building an activity.
		Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
		Robolectric.setupContentProvider(MmsProvider.class, MmsProvider.AUTHORITY);
		Robolectric.setupContentProvider(MmsSmsProvider.class, MmsSmsProvider.AUTHORITY);
		Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
	}

	/** Seed lines: {@code <content uri> col=value, col=value}; blank lines and # comments are skipped. */
	public static void seed(File file) throws Exception {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line; (line = in.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				int space = line.indexOf(' ');
				ContentValues values = new ContentValues();
				// Pairs are separated by a comma and any whitespace after it; a value keeps
				// everything after its first '=', so the value may itself contain '='.
				for (String pair : line.substring(space + 1).split(",\\s*")) {
					int eq = pair.indexOf('=');
					values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
				RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(line.substring(0, space)), values);
			}
		}
	}

	/** Where the app looks first for the device's Wi-Fi networks and soft-AP (WifiBackup, SettingsTask). */
	public static final String WIFI_DIR = "/data/misc/apexdata/com.android.wifi/";
	static final String[] WIFI_FILES = {"WifiConfigStore.xml", "WifiConfigStoreSoftAp.xml"};

	/** Puts the sample Wi-Fi files of src/start/wifi at the device's paths (the shell runs as root here). */
	public static void installWifiSample() throws java.io.IOException {
		// mkdirs creates the whole chain of folders so the copy has a target, and REPLACE_EXISTING
		// lets a second run overwrite the files the first run left.
		new File(WIFI_DIR).mkdirs();
		for (String name : WIFI_FILES) {
			java.nio.file.Files.copy(new File("src/start/wifi", name).toPath(), new File(WIFI_DIR, name).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Removes the Wi-Fi files and the folders that are left empty, up to /data. */
	public static void removeWifiSample() {
		for (String name : WIFI_FILES) new File(WIFI_DIR, name).delete();
		// Climbs from WIFI_DIR through its parents. File.delete fails on a folder that is not
		// empty, which ends the loop, and so does a path that no longer starts with /data.
		for (File dir = new File(WIFI_DIR); dir != null && dir.getPath().startsWith("/data") && dir.delete(); dir = dir.getParentFile()) { }
	}

	/** The app's own one-off worker threads. */
	private static final java.util.List<String> WORKERS = java.util.Arrays.asList(
			"MultiTask", "clear-calendar", "clear-contacts", "contact-backups", "3c.sb.backup", "wifi-backup", "wifi-clear");

	/** Runs the main looper until the app's background work has posted its results. */
	public static void settle() throws InterruptedException {
		// The cast requires CancelToken.executor to be a ThreadPoolExecutor; getActiveCount is the
		// number of pool tasks running at this moment.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) CancelToken.executor;
		// Ends after 10 calm passes in a row (about 100 ms at 10 ms each), or after 1000 passes as
		// a cap when the app never goes quiet.
		for (int i = 0, calm = 0; i < 1000 && calm < 10; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// The looper can have new messages after idle() because workers may post to it while
			// it runs, so that counts as busy as well.
			boolean busy = tasks.getActiveCount() > 0 || !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Any live thread whose name is in WORKERS keeps the pass busy, which covers work
				// that runs outside the executor.
				busy |= t.isAlive() && WORKERS.contains(t.getName());
			}
			// A busy pass resets the streak, so only consecutive quiet passes count toward the 10.
			calm = busy ? 0 : calm + 1;
			Thread.sleep(10);
		}
		// Moves the looper clock a second ahead, so delayed posts that fall due within it also
		// run, for example a postDelayed of 500 ms.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	/**
	 * Walks the tree depth first and prints a view's own text before its children's; a view that
	 * is not VISIBLE cuts off its whole subtree.
	 */
	private static void printTexts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Child bounds are in the parent's scrolled coordinates. With width 480 and
				// scrollX 480, a page at 0..480 ends at 0 and is skipped, while a page at 480..960
				// starts at 0 and is printed.
				View c = g.getChildAt(i);
				// pages scrolled off to the side (a pager's other pages) are not on screen
				if (c.getRight() - g.getScrollX() <= 0 || c.getLeft() - g.getScrollX() >= g.getWidth()) continue;
				printTexts(c, out);
			}
		}
	}

	/**
	 * The order of steps matters: providers come before seeding, because seed inserts through
	 * them, and all preferences are written before the activity is built.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		registerProviders();
		// Grants exactly the permissions the manifest requests, so no runtime permission prompt
		// blocks the screens.
		Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Seeding runs only when the property is set and is not empty.
		if (System.getProperty("seed", "").length() > 0) seed(new File(System.getProperty("seed")));
		if (Boolean.getBoolean("wifiSample")) installWifiSample();
		// commit() writes synchronously, so the flag is in place before the launcher reads it.
		if (Boolean.getBoolean("skipWizard")) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sb_wizard", false).commit();
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName("ccc71.sb.activities.main");
		// setup() takes the activity through create, start, resume and visible, the same as a real
		// launch.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher).setup();
		settle();
		Activity shown = controller.get();
		// an activity that the launcher starts (the first-run wizard) shows on top of it
		android.content.Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		// Only an activity of the app's own package replaces the launcher. When the component is
		// missing or belongs to another package, the launcher stays the screen that is shown. The
		// recorded intent is passed on so that its extras reach the new activity.
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
			shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			settle();
		}
		View root = shown.getWindow().getDecorView();
		// EXACTLY specs force 480x1600 whatever size the views ask for, which matches the bitmap,
		// so the layout and the drawing agree.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		StringBuilder texts = new StringBuilder();
		printTexts(root, texts);
		System.out.println("=== " + shown.getClass().getName() + " ===\n" + texts);
		Bitmap bmp = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// FileOutputStream does not create folders, so target must exist first.
		new File("target").mkdirs();
		try (OutputStream out = new FileOutputStream("target/main.png")) {
			// PNG is lossless, so the quality of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main.png");
		// Uses the same property as the install, so the sample files exist only during a run that
		// asked for them.
		if (Boolean.getBoolean("wifiSample")) removeWifiSample();
	}
}
