/*
 * One task class for two jobs picked by mode: 0 exports the app's settings and data to a document
 * Uri, 1 tests a NetworkPlace. The constructor sets mode and puts the job's objects in target,
 * owner and listener, which each method casts back according to mode. doInBackground stores its
 * outcome in success, which onPostExecute turns into a dialog or a toast.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import ccc71.sb.R;

import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsExportTask extends RestoreTask {
	public final int mode;
	public final Object target;
	public final Object owner;
	/**
	 * Typed as View.OnCreateContextMenuListener so it can hold either the help fragment or the
	 * AlertDialog, both of which implement it.
	 */
	public final View.OnCreateContextMenuListener listener;
	/**
	 * Stays false unless doInBackground sets it.
	 */
	public boolean success;

	public SettingsExportTask(lib3c_help_fragment fragment, lib3c_ui_settings progressOwner, lib3c_ui_settings settings, Uri uri) {
		super(progressOwner, R.string.exporting_settings, R.drawable.shortcut_backups, false, false);

		// Export mode: listener is the help fragment, owner the settings screen and target the
		// destination Uri.
		this.mode = 0;
		this.listener = fragment;
		this.owner = settings;
		this.target = uri;
	}

	public SettingsExportTask(Object callback, NetworkPlace owner, Activity activity, AlertDialog dialog) {
		super(callback, R.string.button_test, R.drawable.loading, true, true);

		// Test mode: owner is the place, target the activity used for toasts and listener the
		// dialog whose buttons get re-enabled.
		this.mode = 1;
		this.owner = owner;
		this.target = activity;
		this.listener = dialog;

		this.success = false;
	}

	@Override
	public void onCancelled() {
		switch (this.mode) {
			case 1:
				super.onCancelled();
				// A cancelled test shows an interrupted toast and re-enables all three dialog
				// buttons.
				Storage.showToast(((Activity) this.target).getApplicationContext(), R.string.text_op_interrupted);
				AlertDialog dialog = (AlertDialog) this.listener;
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
				return;
			default:
				super.onCancelled();
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		switch (this.mode) {
			case 0:
				super.hideProgress();
				Activity activity = ((lib3c_help_fragment) this.listener).getActivity();
				// Nothing is shown once the fragment has no activity or it is finishing.
				if (!(activity == null || activity.isFinishing())) {
					if (this.success) {
						AlertDialog confirmDialog = new ConfirmDialog(activity, 16, ((lib3c_help_fragment) this.listener).getString(R.string.exported_settings), new CallbackRouter(19, this, (Uri) this.target, activity), true, null).dialog;
						// The buttons are relabelled after the dialog is built: negative becomes
						// OK and positive opens the explorer.
						confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.ok);
						confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(confirmDialog.getContext().getString(R.string.activity_explorer));
					} else {
						Storage.showToast(activity, R.string.text_op_failed);
					}
				}
				return;
			default:
				AlertDialog alertDialog = (AlertDialog) this.listener;
				super.hideProgress();
				if (this.success) {
					Storage.showToast(((Activity) this.target).getApplicationContext(), R.string.text_op_success);
				} else {
					Storage.showToast(((Activity) this.target).getApplicationContext(), R.string.text_op_failed);
				}
				// The buttons are re-enabled whatever the test result.
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
				alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
				return;
		}
	}

	@Override
	public final void doInBackground() {
		switch (this.mode) {
			case 0:
				Uri uri = (Uri) this.target;

				lib3c_ui_settings settings = (lib3c_ui_settings) this.owner;
				Context context = settings.getApplicationContext();

				// The first archive, toolbox_internal.zip in the external files dir, packs the
				// app's data dir minus cache, binaries, code_cache, files and app_textures.
				StorageFile cacheDir = Storage.newFile(context.getExternalFilesDir("").getPath(), "toolbox_internal.zip");
				BackupBuilder builder = new BackupBuilder(cacheDir);
				String dataDirPath = context.getApplicationInfo().dataDir;
				StorageFile dataDir = FileUtils.fromPath(dataDirPath).resolve();
				builder.add(dataDir);
				builder.exclude(FileUtils.fromPath(Storage.joinPath(dataDir.getPath(), "cache")));
				builder.exclude(FileUtils.fromPath(Storage.joinPath(dataDir.getPath(), "binaries")));
				builder.exclude(FileUtils.fromPath(Storage.joinPath(dataDir.getPath(), "code_cache")));
				builder.exclude(FileUtils.fromPath(Storage.joinPath(dataDir.getPath(), "files")));
				builder.exclude(FileUtils.fromPath(Storage.joinPath(dataDir.getPath(), "app_textures")));
				builder.exclude(FileUtils.fromPath(Storage.joinPath(dataDir.getPath(), "")));

				// Each archive result is ANDed into success, so one failed step fails the export
				// while the later steps still run.
				this.success = BackupFiles.createArchive(context, builder, this);

				IconUtils.getInstance().exportWidgets(context);

				StorageFile baseDir = Storage.newFile(context.getExternalFilesDir("").getPath(), "toolbox_data.zip");
				BackupBuilder builder2 = new BackupBuilder(baseDir);
				// The second archive packs the package folder under getDataRoot, leaving out
				// cache, files and a file named toolbox_data.zip at its top.
				StorageFile dataRoot = FileUtils.fromPath(Storage.joinPath(Base64Util.getDataRoot(context), context.getPackageName()));
				builder2.add(dataRoot);
				builder2.exclude(FileUtils.fromPath(Storage.joinPath(dataRoot.getPath(), "cache")));
				builder2.exclude(FileUtils.fromPath(Storage.joinPath(dataRoot.getPath(), "files")));
				builder2.exclude(FileUtils.fromPath(Storage.joinPath(dataRoot.getPath(), "toolbox_data.zip")));

				this.success &= BackupFiles.createArchive(context, builder2, this);

				try {
					OutputStream output = settings.getContentResolver().openOutputStream(uri);
					DocumentNode documentNode = new DocumentNode(null);
					documentNode.context = settings;
					documentNode.uri = uri;
					ZipOutputDocument outputDocument = new ZipOutputDocument(documentNode);
					// The final archive goes straight to the Uri's output stream and holds just
					// the two zips.
					BackupBuilder archiveBuilder = new BackupBuilder(16, false);
					archiveBuilder.includes = new ArrayList();
					archiveBuilder.outputDocument = outputDocument;
					archiveBuilder.output = output;
					archiveBuilder.excludes = new ArrayList();
					archiveBuilder.add(cacheDir);
					archiveBuilder.add(baseDir);

					this.success &= BackupFiles.createArchive(context, archiveBuilder, this);

				} catch (Exception e) {
					// Any exception while opening or writing the Uri marks the export failed.
					Log.e("", "Failed to create ZIP file @ " + uri.toString(), e);
					this.success = false;
				}
				// The two temporary zips are deleted on success and failure alike.
				cacheDir.delete();
				baseDir.delete();
				return;
			default:
				// Mode 1 only checks the network place's file item; its result picks the toast.
				this.success = FileUtils.fromItem((NetworkPlace) this.owner).check();
				return;
		}
	}
}
