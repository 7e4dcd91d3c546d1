/*
 * Wraps a dotted identifier string and checks its shape in the constructor, so every instance
 * holds a well-formed identifier. Equality and hashing follow the string alone, so instances work
 * as set and map keys, as OidKeyFactory's algorithm check needs.
 */
package app.core;

/** An ASN.1 object identifier in dotted form, e.g. "1.3.6.1.4.1.22554.2.1". */
public final class ObjectId {
    public final String id;

    public ObjectId(String id) {
        if (!isValid(id)) {
            throw new IllegalArgumentException("string " + id + " not an OID");
        }
        this.id = id;
    }

    /** Two or more arcs of digits, the first 0, 1 or 2. */
    private static boolean isValid(String id) {
        // The first arc must be one digit from 0 to 2 followed by a dot, so "3.1" and "10.1" are
        // refused although later arcs may have many digits.
        if (id == null || id.length() < 3 || id.charAt(0) < '0' || id.charAt(0) > '2' || id.charAt(1) != '.') {
            return false;
        }
        boolean digitBefore = false;
        for (int i = 2; i < id.length(); i++) {
            char c = id.charAt(i);
            if (c == '.') {
                if (!digitBefore) {
                    return false;
                }
                digitBefore = false;
            } else if (c >= '0' && c <= '9') {
                digitBefore = true;
            } else {
                return false;
            }
        }
        // Must end on a digit: "1.2." fails here, and "1..2" fails earlier at its second dot.
        return digitBefore;
    }

    /** The identifier one arc below this one, e.g. child("1"). */
    public ObjectId child(String branch) {
        // Goes through the constructor, so a branch such as "" or "a" throws
        // IllegalArgumentException.
        return new ObjectId(id + "." + branch);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof ObjectId && id.equals(((ObjectId) obj).id));
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
