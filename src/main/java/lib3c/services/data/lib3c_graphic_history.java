/*
 * Parcelable holder for a list of two-int points, written to a parcel as bare int pairs with no
 * count in front.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelCreator;

import java.util.ArrayList;

public class lib3c_graphic_history implements Parcelable
{
    /**
     * Define our point array corresponding to the previous history
     */
    public ArrayList points;
    
    public static final Parcelable.Creator<lib3c_graphic_history> CREATOR = new ParcelCreator(12);
	
	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		// Every element must be an int[] of at least two entries; a null list or another element
		// type throws here.
		for (int [] pair : (ArrayList<int[]>)points) {
			dest.writeInt(pair[0]);
			dest.writeInt(pair[1]);
		}
	}	
}
