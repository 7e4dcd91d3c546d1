/*
 * Adds to the DocumentFileFactory helpers an abstract pair that decodes a payload from a
 * PacketBuffer and encodes it back.
 */
package app.core;

/**
 * Two uses share this name: the file and message helpers of DocumentFileFactory (Storage.newFile,
 * Storage.joinPath, Storage.showToast), and the base of a packet's payload, read and written field
 * by field (ShareEnumPacket).
 */
public abstract class Storage extends DocumentFileFactory {

    public abstract void read(PacketBuffer buffer) throws PacketException;

    public abstract void write(PacketBuffer buffer);
}
