/*
 * Rebuilds service data objects from parcels, choosing the type from the kind fixed at
 * construction. createFromParcel and newArray switch on the same kinds. For an unknown kind they
 * return null and a plain Object array.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lib3c.services.data.lib3c_graphic_history;
import lib3c.services.data.lib3c_watch_row;

/**
 * Parcelable.Creator of the service data, by kind: 12 lib3c_graphic_history (int pairs up to the
 * end of the parcel, no count), 14 lib3c_watch_row (in the order its writeToParcel writes).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 12: {
                lib3c_graphic_history history = new lib3c_graphic_history();
                ArrayList<int[]> points = new ArrayList<>();
                // Reads pairs of 4-byte ints while at least 8 bytes remain: with 20 bytes left it
                // reads two pairs and leaves 4. Because it reads to the end of the parcel, the
                // history must be the last item in it.
                while (in.dataAvail() >= 8) {
                    points.add(new int[] {in.readInt(), in.readInt()});
                }
                history.points = points;
                return history;
            }
            case 14: {
                lib3c_watch_row row = new lib3c_watch_row();
                // Parcel carries no field names, so these reads must follow the writer's order
                // exactly; one shift misreads every later field.
                row.startTime = in.readLong();
                row.count = in.readInt();
                // Each boolean comes as a byte, and any nonzero value means true.
                row.notify = in.readByte() != 0;
                row.endTime = in.readLong();
                row.alarm = in.readByte() != 0;
                row.vibrate = in.readByte() != 0;
                row.samples = in.createTypedArrayList(lib3c_graphic_history.CREATOR);
                return row;
            }
            default:
                return null;
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 12:
                return new lib3c_graphic_history[size];
            case 14:
                return new lib3c_watch_row[size];
            default:
                return new Object[size];
        }
    }
}
