/*
 * Task whose background step commits the held editor through AppPrefs.commit and hands that result
 * back as the task's result.
 */
package app.core;

/**
 * Commits a DatabasePrefsEditor off the main thread (its apply()), then writes the committed values
 * through to the preferences.
 */
public final class CommitTask extends CancelToken {
    public final DatabasePrefsEditor editor;

    public CommitTask(DatabasePrefsEditor editor) {
        this.editor = editor;
    }

    @Override
    public Object doInBackground(Object... params) {
        return AppPrefs.commit(editor);
    }
}
