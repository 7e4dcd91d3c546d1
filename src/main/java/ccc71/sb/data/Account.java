/*
 * Carries a calendar between activities as a Parcelable. writeToParcel writes id, the three
 * strings and eventCount in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is the hook Android uses to rebuild the object, and toString gives list adapters
 * the name to show.
 */
package ccc71.sb.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device calendar (or a calendar found in a backup): its row id, owning account, shown name and,
 * when counted, the number of its events. An id of -1 stands for a calendar not created yet.
 */
public class Account implements Parcelable {
	public long id;
	public String accountName;
	public String accountType;
	public String displayName;
	public int eventCount;

	public Account() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one without the other mixes up the
	 * fields.
	 */
	protected Account(Parcel in) {
		id = in.readLong();
		accountName = in.readString();
		accountType = in.readString();
		displayName = in.readString();
		eventCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(accountName);
		dest.writeString(accountType);
		dest.writeString(displayName);
		dest.writeInt(eventCount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Falls back to the account name when no display name is set.
		return displayName != null ? displayName : accountName;
	}

	public static final Creator<Account> CREATOR = new Creator<Account>() {
		@Override
		public Account createFromParcel(Parcel in) {
			return new Account(in);
		}

		@Override
		public Account[] newArray(int size) {
			return new Account[size];
		}
	};
}
