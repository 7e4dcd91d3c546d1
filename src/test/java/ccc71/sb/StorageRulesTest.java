/*
 * Robolectric tests that fix the storage rules the backups rely on: Base64 row values and their
 * decoder, dated file names and their parser, the backup folder path, keeping the current backup
 * under a dated name, picking a StorageFile type by path scheme, reading and extracting zips, and
 * pruning old dated backups. Each test makes its own files with write and checks them with read,
 * in the backup folder or in the app's files directory.
 */
package ccc71.sb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.AppPrefs;
import app.core.DataBackup;
import app.core.DateFormats;
import app.core.FileCopier;
import app.core.FileFactory;
import app.core.GoogleDriveFile;
import app.core.LocalFile;
import app.core.BackupFiles;
import app.core.SafFileHandle;
import app.core.SensitiveBackupService;
import app.core.StorageFile;
import app.core.StringCodec;
import app.core.ZipArchive;

/** The rules the backup files rest on: names, folder, codec, path schemes, archives, pruning. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {
	/**
	 * Creates any missing parent folders first, so a test can write straight into the backup
	 * folder before anything else has made it. It returns the same File so the call can sit inside
	 * an expression.
	 */
	private static File write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	/**
	 * Closes the stream it is given, so callers can pass a freshly opened stream inline without
	 * keeping a reference to it.
	 */
	private static String read(InputStream in) throws Exception {
		try (InputStream i = in) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void rowValuesAndDatedNamesRoundTrip() {
		// The value mixes non-ASCII letters, a comma, an '=' and a newline, and 200 more
		// characters make the encoding long enough that a line-wrapping Base64 encoder would break
		// it.
		String value = "Grüße, a=b\nsecond line " + "x".repeat(200);
		String encoded = new String(DataBackup.encodeBase64(value));
		// The encoded text may hold no newline and no comma, so it can sit as a single field on
		// one line of a row.
		assertFalse(encoded.contains("\n") || encoded.contains(",") || encoded.contains("="+"\n"));
		// StringCodec.decode, given 2 and the encoded text, must give back exactly the original
		// UTF-8 bytes.
		assertEquals(value, new String(StringCodec.decode(2, encoded), StandardCharsets.UTF_8));
		// The instant has zero milliseconds, so a name that keeps only seconds can still parse
		// back to an equal Date.
		Date date = new Date(1700000000000L);
		String name = DateFormats.DATE_TIME_FORMAT.format(date);
		assertEquals(date, DateFormats.parseDate(name));
		// The other tests build file paths by adding a name straight onto this folder, which works
		// only because it ends in '/'.
		assertTrue(AppPrefs.getBackupFolder().endsWith("/"));
	}

	@Test
	public void currentBackupIsKeptUnderItsDateBeforeANewOne() throws Exception {
		String folder = AppPrefs.getBackupFolder();
		File current = write(new File(folder + "call_log.txt"), "1\n");
		// keepUnderDatedName puts the date before the extension: call_log.txt with
		// 2023-11-14_22-13-20 becomes call_log_2023-11-14_22-13-20.txt, holding the same content.
		assertTrue(BackupFiles.keepUnderDatedName(AppRule.app(), current.getPath(), "2023-11-14_22-13-20"));
		assertFalse(current.exists());
		assertEquals("1\n", read(new java.io.FileInputStream(folder + "call_log_2023-11-14_22-13-20.txt")));
		// Once the file has been moved away, a second call with a new date returns false and
		// writes nothing.
		assertFalse(BackupFiles.keepUnderDatedName(AppRule.app(), current.getPath(), "2023-11-15_00-00-00"));
	}

	@Test
	public void pathsResolveByScheme() throws Exception {
		File zip = new File(AppPrefs.getBackupFolder() + "a.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("in.txt"));
			out.write("inside".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(FileFactory.getFile("/sdcard/x.txt") instanceof LocalFile);
		assertTrue(FileFactory.getFile("gd://backups/x.txt") instanceof GoogleDriveFile);
		assertTrue(FileFactory.getFile("content://com.android.externalstorage.documents/tree/primary%3Ab/x.txt") instanceof SafFileHandle);
		StorageFile entry = FileFactory.getFile("zip://" + zip.getPath() + ":in.txt");
		assertEquals("inside", read(entry.getInputStream()));
	}

	@Test
	public void zipRoundTripKeepsEntriesInsideTheTarget() throws Exception {
		File base = new File(AppRule.app().getFilesDir(), "zt");
		File zip = new File(base, "w.zip");
		base.mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The third name climbs out of the target folder with ../ and would land in base if it
			// were written as given.
			for (String name : new String[] { "a.txt", "sub/b.txt", "../escape.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes(StandardCharsets.UTF_8));
			}
		}
		ZipArchive archive = new ZipArchive(zip.getPath());
		// getEntry finds an entry in a subfolder by its full name.
		assertEquals("sub/b.txt", archive.getEntry("sub/b.txt").getName());
		File target = new File(base, "out");
		// extractZip returns how many entries it wrote. That is 2 of the 3, because the ../ entry
		// is not written.
		assertEquals(2, FileCopier.extractZip(AppRule.app(), zip.getPath(), null, target.getPath(), null));
		assertEquals("a.txt", read(new java.io.FileInputStream(new File(target, "a.txt"))));
		assertTrue(new File(target, "sub/b.txt").exists());
		// Resolved naively, out/../escape.txt is base/escape.txt, so its absence shows extraction
		// keeps every file inside the target.
		assertFalse(new File(base, "escape.txt").exists());
	}

	@Test
	public void pruningKeepsTheNewestDatedBackups() throws Exception {
		String folder = AppPrefs.getBackupFolder();
		// The dates are written out of order, so what survives depends on the dates in the names
		// and not on the order the files were made. Each dated sms text has a matching sms_mms
		// zip.
		for (String d : new String[] { "2023-01-01_00-00-00", "2023-03-01_00-00-00", "2023-02-01_00-00-00" }) {
			write(new File(folder + "sms_" + d + ".txt"), "0\n");
			write(new File(folder + "sms_mms_" + d + ".zip"), "");
		}
		// The undated current backup must survive pruning.
		write(new File(folder + "sms.txt"), "0\n");
		// Afterwards only the February and March pairs remain, the two newest dates for both the
		// .txt and the .zip names, and the January pair is gone.
		SensitiveBackupService.pruneOldBackups(1, 2);
		String[] left = new File(folder).list();
		// File.list gives no set order, so the names are sorted before they are compared.
		Arrays.sort(left);
		assertArrayEquals(new String[] { "sms.txt", "sms_2023-02-01_00-00-00.txt", "sms_2023-03-01_00-00-00.txt",
				"sms_mms_2023-02-01_00-00-00.zip", "sms_mms_2023-03-01_00-00-00.zip" }, left);
	}
}
