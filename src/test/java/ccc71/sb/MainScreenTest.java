package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ccc71.sb.activities.main;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private static void call(String number, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("date", date);
		v.put("type", 1);
		AppRule.app().getContentResolver().insert(Uri.parse("content://call_log/calls"), v);
	}

	@Test
	public void sectionsShowSeededCounts() throws Exception {
		AppRule.prepare();
		call("5550100", 1700000000000L);
		call("5550101", 1700000100000L);
		main m = AppRule.startMain();
		assertTrue(AppRule.text(m, R.id.tv_current_call_log).startsWith("2 "));
		assertTrue(AppRule.text(m, R.id.tv_current_sms).startsWith("0 "));
		assertEquals(m.getString(R.string.text_no_backup), AppRule.text(m, R.id.tv_backup_call_log));
		assertEquals(View.GONE, m.findViewById(R.id.h_no_perm_call_log).getVisibility());
	}

	@Test
	public void missingPermissionShowsWarningAndDisablesBackup() throws Exception {
		AppRule.prepare(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR);
		main m = AppRule.startMain();
		assertEquals(View.VISIBLE, m.findViewById(R.id.h_no_perm_call_log).getVisibility());
		assertFalse(m.findViewById(R.id.button_backup_call_log).isEnabled());
		assertEquals(View.GONE, m.findViewById(R.id.h_no_perm_sms).getVisibility());
	}
}
