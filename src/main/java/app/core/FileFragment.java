/*
 * Lists the contact backups for the restore dialog. reload starts a background thread running this
 * same Runnable. While names is unset, run reads the backup folder, stores the names and posts
 * itself to the list view. On that second pass, on the UI thread, it builds the adapter and clears
 * names so the next reload reads the folder again.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ccc71.sb.R;
import ccc71.sb.dialogs.dialog_restore_contact2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Page of dialog_restore_contact2 listing the contact backups, newest first (the current
 * contact.txt, then the dated ones); one may be checked.
 */
public final class FileFragment extends BaseFragment implements Runnable {
    public ContactSelectionAdapter adapter;
    public String[] names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.list);
        // The background pass posts through rootView, so it has to be set here.
        rootView = list;
        return list;
    }

    @Override
    public void reload() {
        super.reload();
        new Thread(this, "contact-backups").start();
    }

    @Override
    public void run() {
        if (names == null) {
            // in the background: read the backup folder
            ArrayList<String> found = new ArrayList<>();
            try {
                if (FileFactory.getFile(AppPrefs.getBackupPath() + "contact.txt").exists()) {
                    found.add("contact.txt");
                }
                // FilesRequest(12) keeps only names of the form "contact_<something>.txt". Sorting
                // as strings and walking backwards puts the largest name first, after contact.txt.
                String[] dated = (String[]) FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(12));
                if (dated != null) {
                    Arrays.sort(dated);
                    for (int i = dated.length - 1; i >= 0; i--) {
                        found.add(dated[i]);
                    }
                }
            } catch (Exception e) {
                // A failure is logged, and whatever was found before it is still shown.
                android.util.Log.e("3c.sb", "Failed to list contact backups", e);
            }
            names = found.toArray(new String[0]);
            View view = rootView;
            if (view != null) view.post(this);
            return;
        }
        dialog_restore_contact2 activity = (dialog_restore_contact2) getActivity();
        if (activity == null || rootView == null) return;
        adapter = new ContactSelectionAdapter(0);
        adapter.fragmentRef = new WeakReference<>(this);
        adapter.items = names;
        // The dialog's current choice is passed on so the checked row survives a reload.
        adapter.selection = activity.selectedFile;
        ((ListView) rootView).setAdapter(adapter);
        names = null;
    }
}
