/*
 * Holds the activity and the Target for the BackupListTask that lists the choices. The two show
 * methods start that task through its two constructors.
 */
package app.core;

import android.app.Activity;

/**
 * Offers stored destinations for a backup folder: the favourite folders and the network places.
 * The picked folder goes to target.
 */
public final class DestinationSelector {
    /** Receives the picked folder (a file of FileUtils). */
    public interface Target {
        void select(StorageFile folder);
    }

    public final Activity activity;
    public final Target target;

    public DestinationSelector(Activity activity, Target target) {
        this.activity = activity;
        this.target = target;
    }

    public void showFavorites() {
        // The extra byte argument selects the other BackupListTask constructor from the one
        // showNetworkPlaces uses.
        new BackupListTask(activity, this, (byte) 0).execute();
    }

    public void showNetworkPlaces() {
        new BackupListTask(activity, this).execute();
    }
}
