/*
 * Holds progress that a task reports from any thread and brings it to the main thread. Every
 * setter writes volatile fields and then posts onProgressUpdate, which subclasses override to show
 * the values. Updates made on the main thread are shown at once; those from other threads are
 * queued to the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A cancellable task that reports its progress: a main value out of a maximum with a text, and a
 * secondary one (the file inside an item). Updates may come from the background thread; onProgressUpdate
 * shows them on the main thread.
 */
public abstract class ProgressTracker extends CancelToken {
    /** Text shown with the progress (the task's title until the task sets another). */
    public String progressText;
    /** How the secondary progress is shown: 2 counts items, 3 counts bytes. */
    public int progressType;
    /**
     * Volatile because the background thread writes these and the main thread reads them.
     */
    public volatile int progressMax;
    public volatile int progressValue;
    public volatile String progressMessage;
    public volatile int secondaryMax;
    public volatile int secondaryValue;
    public volatile String secondaryMessage;

    /**
     * A null text keeps the previous message, so setProgress(10, null, 3) moves the bar but keeps
     * its text.
     */
    public void setProgress(int max, String text, int value) {
        progressMax = max;
        progressValue = value;
        if (text != null) progressMessage = text;
        postUpdate();
    }

    /**
     * This method and the next two are other names for setProgress.
     */
    public void publishProgress(int max, String text, int value) {
        setProgress(max, text, value);
    }

    public void publish(int max, String text, int value) {
        setProgress(max, text, value);
    }

    public void onProgress(int max, String text, int value) {
        setProgress(max, text, value);
    }

    public void setSecondaryProgress(int max, String text, int value) {
        // Unlike the main text, the secondary text is replaced even by null, which clears it so
        // the main message shows again.
        secondaryMax = max;
        secondaryValue = value;
        secondaryMessage = text;
        postUpdate();
    }

    private void postUpdate() {
        // On the main thread the update runs at once. From elsewhere it is posted, so with several
        // quick updates each posted run reads the latest values.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onProgressUpdate();
        } else {
            new Handler(Looper.getMainLooper()).post(this::onProgressUpdate);
        }
    }

    /** Main thread: shows the current progress fields. */
    public void onProgressUpdate() {
    }
}
