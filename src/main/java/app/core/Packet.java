/*
 * Base of wire messages: reading fields may throw PacketException, while writing declares no
 * checked failure.
 */
package app.core;

/** A remote call message: its type number and its fields on the wire. */
public abstract class Packet {
    public abstract int getType();

    public abstract void readFields(PacketBuffer buffer) throws PacketException;

    public abstract void writeFields(PacketBuffer buffer);
}
