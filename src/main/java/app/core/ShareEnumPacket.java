/*
 * writeFields and readFields move fields through a PacketBuffer in a fixed order. Once a present
 * payload has been handled, the remaining fields switch to buffer.nested. getEntries copies the
 * records that a read payload holds.
 */
package app.core;

/** The share list call (type 15): asks a server for its shares and reads the entries of the answer. */
public final class ShareEnumPacket extends Packet
{
    public String label;
    public int type;
    public Storage payload;
    public int start;
    public int end;
    public int flags;

    @Override
    public final int getType() {
        return 15;
    }

    @Override
    public final void readFields(PacketBuffer buffer) throws PacketException
    {
        // The reply carries no label. It starts with type, followed by an int that is read and
        // dropped.
        this.type = buffer.readInt();
        buffer.readInt();
        // A nonzero int means a payload follows. An existing payload object is reused; otherwise a
        // new EntryArrayBlock is created.
        if (buffer.readInt() != 0) {
            if (this.payload == null) {
                this.payload = new EntryArrayBlock();
            }
            // the remaining fields come from the nested buffer
            buffer = buffer.nested;
            this.payload.read(buffer);
        }
        // One int is skipped before end and flags; start is not read back.
        buffer.readInt();
        this.end = buffer.readInt();
        this.flags = buffer.readInt();
    }

    @Override
    public final void writeFields(PacketBuffer buffer)
    {
        String label = this.label;
        // A presence marker is always written, but the string itself only when the label is not
        // null.
        buffer.writePresence(label);
        if (label != null) {
            buffer.writeString(label);
        }
        buffer.writeInt(this.type);
        buffer.writeInt(this.type);
        buffer.writePresence(this.payload);
        if (this.payload != null) {
            // the remaining fields go to the nested buffer
            buffer = buffer.nested;
            this.payload.write(buffer);
        }
        buffer.writeInt(this.start);
        buffer.writeInt(this.end);
    }

    public final EntryInfo[] getEntries() {
        EntryArrayBlock block = (EntryArrayBlock) this.payload;
        // Needs a payload read as an EntryArrayBlock. Only the first count records are copied: a
        // count of 2 yields two fresh entries, whatever the length of the records array.
        EntryData[] result = new EntryData[block.count];
        for (int i = 0; i < block.count; ++i) {
            EntryData rec = block.records[i];
            EntryData entry = new EntryData();
            entry.type = rec.type;
            entry.path = rec.path;
            entry.handled = rec.handled;
            result[i] = entry;
        }
        return result;
    }
}
