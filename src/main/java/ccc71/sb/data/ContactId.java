/*
 * Passes a contact id and name between activities as a Parcelable; the int is written before the
 * name and read back in that order.
 */
package ccc71.sb.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact of a contact backup: the contact id written on its "id:" line and the name of its
 * "name:" line.
 */
public class ContactId implements Parcelable {
	public int id;
	public String name;

	public ContactId() {
	}

	protected ContactId(Parcel in) {
		id = in.readInt();
		name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Lists show the name alone, which may be null.
		return name;
	}

	public static final Creator<ContactId> CREATOR = new Creator<ContactId>() {
		@Override
		public ContactId createFromParcel(Parcel in) {
			return new ContactId(in);
		}

		@Override
		public ContactId[] newArray(int size) {
			return new ContactId[size];
		}
	};
}
