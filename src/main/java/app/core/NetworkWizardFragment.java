/*
 * Runs a three-page setup wizard in a view pager: an intro page, a storage page and a permissions
 * page, moved between with previous and next buttons. On the storage page, Android Q and later
 * open a document-tree picker, while older releases request runtime storage permissions. The
 * permissions page requests contacts and calendar access, plus call-log and SMS access on devices
 * with a phone radio. Picker and permission results come back through onActivityResult and
 * onRequestPermissionsResult, matched on request codes 10001, 111 and 112. Those callbacks advance
 * the pager or finish the activity, clearing the "sb_wizard" flag when finishing after
 * permissions.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ccc71.sb.R;

import java.util.TreeMap;

import lib3c.ui.activities.lib3c_activity_control;

public class NetworkWizardFragment extends PagerFragment implements View.OnClickListener, PageChangeListener {

	public static final int INITIAL_PAGE = 0;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// 10001 is the request code that onClick passes when it launches the document-tree picker.
		if (requestCode == 10001) {
			if (resultCode == Activity.RESULT_OK && resultData != null) {
				Uri uri = resultData.getData();
				if (uri != null) {
					// Only the read and write bits can be persisted, so other bits are masked off;
					// for example, read plus write plus persistable becomes just read plus write.
					int takeFlags = resultData.getFlags() &
							(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getActivity().grantUriPermission(getAppContext().getPackageName(), uri, resultData.getFlags());
					getActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);

					// The picked tree is stored as a named destination keyed by its last path
					// segment, and its path becomes the app's current path.
					setNavItem("URI:" + uri.getLastPathSegment(), uri.toString());

					StorageFile drive = FileUtils.getFile(uri.toString());
					Paths.setPath(getAppContext(), drive.getPath());
				}
				// The pager advances even when the returned URI is null, as long as the result was
				// OK and carried data; on the last page the activity finishes instead.
				int item = viewPager.getCurrentItem();
				if (item < viewPager.getAdapter().getCount() - 1) {
					viewPager.setCurrentItem(item + 1);
				}
				else {
					getActivity().finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, resultData);
	}

	private void setNavItem(String name, String uri) {
		DestinationStore navPrefs = new DestinationStore(getAppContext(), 0);

		// load the stored entries first if nothing is loaded yet
		if (((TreeMap) navPrefs.entries).isEmpty()) {
			navPrefs.load();
		}

		// Entries are loaded before the put so that committing writes the new entry alongside the
		// existing ones rather than on its own.
		navPrefs.put(name, uri);

		// Commit changes
		navPrefs.commit();
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		final Activity activity = getActivity();

		int item = viewPager.getCurrentItem();
		if (id == R.id.button_prev)
		{
			// Going back from the first page declines the wizard: every tracked activity is
			// finished and the process exits.
			if (item > 0) {
				viewPager.setCurrentItem(item - 1);
			} else {
				// finish every known activity before leaving the app
				if (lib3c_activity_control.instance != null) {
					Log.w("3c.ui",
							"Finishing " + lib3c_activity_control.instance.unfinishedActivities.size()
							+ " unfinished activities from a total of "
							+ lib3c_activity_control.instance.activities.size() + " activities");
					// Each list's size is read once before its loop, and both lists are cleared
					// only after every activity has been finished.
					int size = lib3c_activity_control.instance.unfinishedActivities.size();
					for (int i = 0; i < size; i++) {
						Activity other = (Activity) lib3c_activity_control.instance.unfinishedActivities.get(i);
						if (other != null && !other.isFinishing()) {
							other.finish();
						}
					}
					int total = lib3c_activity_control.instance.activities.size();
					for (int i = 0; i < total; i++) {
						Activity other = (Activity) lib3c_activity_control.instance.activities.get(i);
						if (other != null && !other.isFinishing()) {
							other.finish();
						}
					}
					lib3c_activity_control.instance.unfinishedActivities.clear();
					lib3c_activity_control.instance.activities.clear();
				}
				System.exit(0);
			}
		} else if (id == R.id.button_next)
		{
			// Page indexes follow the tab order added in onCreateView: 0 is intro, 1 is storage
			// and 2 is permissions.
			if (item == 0) {
				viewPager.setCurrentItem(item + 1);
			} else if (item == 1) {
				if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
					try {
						Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
						// Persistable and write grants are requested so that onActivityResult can
						// take a persistable permission on the chosen tree.
						intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						startActivityForResult(intent, 10001);
					} catch (Exception e) {
						Log.e("3c.ui.browse", "Failed to open document tree");
					}
				} else {
					// The outcome of this request arrives in onRequestPermissionsResult with code
					// 111, which advances the pager when the first permission is granted.
					PendingDialog.checkPermissions(activity, this, new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					}, R.string.permission_backups, 111);
				}
			} else if (item == 2) {
				TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
				// A missing TelephonyManager or a phone type of NONE counts as having no
				// telephony, so call-log and SMS permissions are left out.
				boolean hasTelephony = (tm != null) && (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
				String[] permissions;
				if (hasTelephony) {
					permissions = new String[]{
							Manifest.permission.READ_CALL_LOG,
							Manifest.permission.WRITE_CALL_LOG,
							Manifest.permission.READ_SMS,
							Manifest.permission.READ_CONTACTS,
							Manifest.permission.WRITE_CONTACTS,
							Manifest.permission.READ_CALENDAR,
							Manifest.permission.WRITE_CALENDAR
					};
				}
				else {
					permissions = new String[]{
							Manifest.permission.READ_CONTACTS,
							Manifest.permission.WRITE_CONTACTS,
							Manifest.permission.READ_CALENDAR,
							Manifest.permission.WRITE_CALENDAR
					};
				}
				// A true result finishes the wizard at once; otherwise it finishes later, when
				// onRequestPermissionsResult receives code 112.
				if (PendingDialog.checkPermissions(activity, this, permissions, R.string.permission_backups, 112)) {
					// accept
					Paths.setFlag("sb_wizard", false);
					activity.finish();
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflateLayout(inflater, container, R.layout.wizard_network);

		// The intro tab has a null title, so the activity title is null while that page is shown.
		addTab("intro", null, IntroPageFragment.class, null);
		addTab("storage", getString(R.string.network_wizard_2_title), StoragePageFragment.class, null);
		addTab("permissions", getString(R.string.network_wizard_3_title), PermissionsPageFragment.class, null);

		setupTabs();

		Button prev = (Button) rootView.findViewById(R.id.button_prev);
		prev.setOnClickListener(this);
		prev.setText(R.string.text_do_not_accept);
		Button next = (Button) rootView.findViewById(R.id.button_next);
		next.setOnClickListener(this);
		next.setText(R.string.text_accept);
		// A limit of 10 keeps all three pages alive, so their state survives paging back and
		// forth.
		viewPager.setOffscreenPageLimit(10);
		viewPager.setWrapContent(1);
		viewPager.setOnPageChangeListener(this);

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(6, this));
		
		// skip the intro page when asked to
		boolean skip = getArguments().getBoolean("skip", false);
		if (skip)
			viewPager.setCurrentItem(INITIAL_PAGE + 1);

		return rootView;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int tab, float offset, int offsetPixels) {
		Activity activity = getActivity();
		// The bounds check avoids indexing past the tab list during scroll callbacks.
		if (activity != null && tabs.size() > tab)
			activity.setTitle(tabs.get(tab).title);
	}

	@Override
	public final void onPageSelected(int tab) {
		Button button_prev = (Button) rootView.findViewById(R.id.button_prev);
		button_prev.setText(tab == 0 ? R.string.text_do_not_accept : R.string.text_previous);

		Button button_next = (Button) rootView.findViewById(R.id.button_next);
		// With three pages, tab 2 reaches the count minus one and shows "finish", tab 0 shows
		// "accept" and tab 1 shows "next".
		if (tab >= viewPager.getAdapter().getCount() - 1)
			button_next.setText(R.string.text_finish);
		else
			button_next.setText(tab == INITIAL_PAGE ? R.string.text_accept : R.string.text_next);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		int item = viewPager.getCurrentItem();
		if (requestCode == 111) {
			// storage permissions
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// accept
				if (item < viewPager.getAdapter().getCount() - 1) {
					viewPager.setCurrentItem(item + 1);
				}
				else {
					Paths.setFlag("sb_wizard", false);
					getActivity().finish();
				}
			}
		} else if (requestCode == 112) {
			// accept
			Paths.setFlag("sb_wizard", false);
			getActivity().finish();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}
