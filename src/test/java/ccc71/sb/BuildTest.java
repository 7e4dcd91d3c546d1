package ccc71.sb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildTest {
	@Test
	public void launcherIsMainScreen() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("Backups", ctx.getString(R.string.app_name));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		ResolveInfo info = ctx.getPackageManager().resolveActivity(launcher, 0);
		assertEquals("ccc71.sb.activities.main", info.activityInfo.name);
	}
}
