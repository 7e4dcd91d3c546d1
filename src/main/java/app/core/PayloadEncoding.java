/*
 * Value object for an encoding name. Null names are refused, and equality and hashing follow the
 * name, so instances can serve as map keys.
 */
package app.core;

/** Name of the encoding of an event payload (e.g. "proto", "json"). */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof PayloadEncoding && name.equals(((PayloadEncoding) o).name));
    }

    @Override
    public int hashCode() {
        // The XOR with a constant still depends only on the name, so equal names hash equal as
        // equals requires.
        return name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
