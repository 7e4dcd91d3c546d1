/*
 * One holder serves several kinds of work, selected by kind, and most of its fields are untyped
 * Objects filled in by the code that uses it. For kind 15 it acts as the answer to a confirmation:
 * onResult starts SettingsImportTask at most once. For kind 0 it gathers the archive's files in
 * the order they were added, with the log file among them. The fields from eventStore on are
 * public and set directly by their users.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds a set of files and what goes with it, by kind.
 * 15: the settings import asked from the support page: once the user confirms, SettingsImportTask
 * imports the picked file (uri) for the settings screen (settings, fragment the support page).
 * 0: the files of a ZIP archive to write (archive, files, with an optional log file), for
 * BackupFiles.zipFiles; files may also collect the files seen by a recording, allAccepted
 * telling whether all of them were accepted.
 * For the event transport hubs it also carries an upload: eventStore and its uploader, the
 * dropped-event batches and the metrics, snapshot and storeId of the store.
 */
public final class ImportConfirmListener implements BooleanCallback {
    public final int kind;
    public final Object fragment;
    public final Object activity;
    public final Object settings;
    public final Object uri;
    /** True once the import has been started. */
    public boolean started;

    public final Object archive;
    /**
     * A LinkedHashSet keeps files in insertion order and drops duplicates.
     */
    public final HashSet<Object> files = new LinkedHashSet<>();
    public Object logFile;
    /**
     * Starts true, so a recording with no files counts as all accepted.
     */
    public Object allAccepted = new AtomicBoolean(true);

    public Object eventStore;
    public Object uploader;
    public Object batches = new ArrayList<Object>();
    public Object metrics;
    public Object snapshot;
    public Object storeId;

    /** Kind 15: confirms and starts the import of the settings in uri. */
    public ImportConfirmListener(Object fragment, Object activity, Object settings, Object uri, int kind, boolean started) {
        // Passing started as true makes onResult do nothing, whatever the answer.
        this.kind = kind;
        this.fragment = fragment;
        this.activity = activity;
        this.settings = settings;
        this.uri = uri;
        this.started = started;
        // The archive is null for this kind; the file fields start empty.
        this.archive = null;
    }

    /** Kind 0: the files to write into archive. */
    public ImportConfirmListener(Object archive) {
        this.kind = 0;
        this.fragment = null;
        this.activity = null;
        this.settings = null;
        this.uri = null;
        this.archive = archive;
    }

    public void addFile(Object file) {
        // Null files are skipped, so callers can pass an optional file without checking it first.
        if (file != null) {
            files.add(file);
        }
    }

    /** The log written with the archive; it is one of its files. */
    public void setLogFile(Object file) {
        logFile = file;
        // The log file is also added to files, so it is written with the archive. A null log
        // clears logFile but adds nothing.
        addFile(file);
    }

    @Override
    public void onResult(boolean confirmed) {
        // Kinds other than 15 ignore the answer. A refusal also leaves started false.
        if (kind == 15 && confirmed && !started) {
            // Set before the task starts, so a repeated confirmation cannot start a second import.
            started = true;
            new SettingsImportTask(this, activity).execute();
        }
    }
}
