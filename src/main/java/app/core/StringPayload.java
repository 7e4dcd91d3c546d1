/*
 * Writes a tagged string as the tag code, the byte length, and then the UTF-16 text.
 */
package app.core;

public final class StringPayload extends ValueRecord {

    public StringPayload(ValueTag tag) {
        super(tag);
    }

    /**
     * value must be a String, or write throws ClassCastException at its casts.
     */
    public StringPayload(ValueTag tag, Object value) {
        super(tag, value);
    }

    @Override // app.core.ValueRecord
    public final void write(PacketBuffer buffer) {
        // The tag code is narrowed to int before writing.
        buffer.writeInt((int) this.tag.code);
        // Byte length of the text, two bytes per character
        buffer.writeInt(((String) this.value).length() * 2);
        buffer.writeString((String) this.value, TextCharsets.UTF16);
    }
}
