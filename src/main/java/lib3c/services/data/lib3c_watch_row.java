/*
 * Parcelable record of a watch run, holding start and end times, a count, three on/off flags and a
 * list of samples, written field by field in a fixed order.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelCreator;

import java.util.ArrayList;

public class lib3c_watch_row implements Parcelable
{
	public long startTime;
	public int count;
	public boolean notify;
	public long endTime;
	public boolean alarm;
	public boolean vibrate;
	public ArrayList samples;
	
	public static final Parcelable.Creator<lib3c_watch_row> CREATOR = new ParcelCreator(14);
	
	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		// A reader must take the values back in this same order; each boolean goes as one byte, 1
		// for true and 0 for false.
		dest.writeLong(startTime);
        dest.writeInt(count);
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeLong(endTime);
        dest.writeByte((byte) (alarm ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeTypedList(samples);
	}	
}
