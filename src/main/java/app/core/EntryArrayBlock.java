/*
 * Reads and writes a share list as a count followed by that many records, each holding a type, a
 * path and a handled flag stored as an int.
 */
package app.core;

/** The payload of a share list: a count and the entries. */
public final class EntryArrayBlock extends Storage {
    public int count;
    public EntryData[] records = new EntryData[0];

    @Override
    public void read(PacketBuffer buffer) throws PacketException {
        count = buffer.readInt();
        // A negative count is rejected before the array is allocated, so records is never sized
        // from it.
        if (count < 0) {
            throw new PacketException("Negative entry count");
        }
        records = new EntryData[count];
        for (int i = 0; i < count; i++) {
            EntryData entry = records[i] = new EntryData();
            entry.type = buffer.readInt();
            entry.path = buffer.readString();
            // Any non-zero value reads as handled; write always emits 1 or 0.
            entry.handled = buffer.readInt() != 0;
        }
    }

    @Override
    public void write(PacketBuffer buffer) {
        // write relies on count, not records.length, so count must not exceed the array's length,
        // as it never does after read.
        buffer.writeInt(count);
        for (int i = 0; i < count; i++) {
            buffer.writeInt(records[i].type);
            buffer.writeString(records[i].path);
            buffer.writeInt(records[i].handled ? 1 : 0);
        }
    }
}
