/*
 * Inflates every layout file and every preference screen found in the source resource folders. A
 * layout or screen that cannot be built under the app's themes therefore fails the test. Names
 * come from listing the folders on disk relative to the working directory, and getIdentifier maps
 * them to resource ids. Layouts are checked under the light theme in two configurations, and
 * preference screens under the dark theme.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Every layout of src/main/res/layout (also as sw600dp-land) and every preference screen of src/main/res/xml inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Returns the .xml file names with their four-character extension cut off, so "main.xml"
	 * becomes "main". A folder that is missing or has no xml files fails the assertion.
	 */
	private static String[] names(String dir) {
		String[] files = new File("src/main/res/" + dir).list((d, n) -> n.endsWith(".xml"));
		assertTrue(dir, files != null && files.length > 0);
		for (int i = 0; i < files.length; i++) files[i] = files[i].substring(0, files[i].length() - 4);
		return files;
	}

	private static String read(String path) {
		try {
			return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(path, e);
		}
	}

	/**
	 * getIdentifier returns zero when no resource of that name and type exists; the failure
	 * message then names it as type/name.
	 */
	private static int id(Context c, String name, String type) {
		int id = c.getResources().getIdentifier(name, type, c.getPackageName());
		assertNotEquals(type + "/" + name, 0, id);
		return id;
	}

	@Test
	public void layoutsAndPreferenceScreensInflate() {
		for (String qualifiers : new String[] {"", "+sw600dp-land"}) {
			// The empty qualifier keeps the default configuration, and the second pass switches to
			// sw600dp-land. The lib3c_ui_settings layout must contain the settings header only in
			// that second pass.
			if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
			Context c = new ContextThemeWrapper(AppRule.app(), R.style.AT_Theme_Light);
			for (String name : names("layout")) {
				FrameLayout parent = new FrameLayout(c);
				LayoutInflater.from(c).inflate(id(c, name, "layout"), parent, true);
				assertTrue(name, parent.getChildCount() > 0);
				if (name.equals("lib3c_ui_settings")) assertEquals(!qualifiers.isEmpty(), parent.findViewById(R.id.settings_header) != null);
			}
		}
		Context c = new ContextThemeWrapper(AppRule.app(), R.style.AT_Theme_Dark);
		for (String name : names("xml")) {
			// Files under xml that are not preference screens are skipped by a plain text search
			// for the tag, which avoids inflating them as preferences.
			if (!read("src/main/res/xml/" + name + ".xml").contains("<PreferenceScreen")) continue;
			PreferenceScreen screen = new PreferenceManager(c).inflateFromResource(c, id(c, name, "xml"), null);
			assertTrue(name, screen.getPreferenceCount() > 0);
		}
	}
}
