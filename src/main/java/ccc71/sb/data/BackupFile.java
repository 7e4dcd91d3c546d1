/*
 * Moves one backup-file entry between activities as a Parcelable. fileName, count and label are
 * written in an order the Parcel constructor reads back unchanged, and CREATOR rebuilds the
 * object.
 */
package ccc71.sb.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One backup file of the backup folder: its name (relative to the folder), the item count read from
 * its first line and the label shown in lists.
 */
public class BackupFile implements Parcelable {
	public String fileName;
	public int count;
	public String label;

	public BackupFile() {
	}

	protected BackupFile(Parcel in) {
		fileName = in.readString();
		count = in.readInt();
		label = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeInt(count);
		dest.writeString(label);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Lists show the label, or the file name when no label is set, as for a BackupFile built
		// with only a file name.
		return label != null ? label : fileName;
	}

	public static final Creator<BackupFile> CREATOR = new Creator<BackupFile>() {
		@Override
		public BackupFile createFromParcel(Parcel in) {
			return new BackupFile(in);
		}

		@Override
		public BackupFile[] newArray(int size) {
			return new BackupFile[size];
		}
	};
}
