/*
 * An immutable value compared by content: equals and hashCode cover the backend name, the extras
 * bytes and the priority, while toString shows only the name and the priority.
 */
package app.core;

import java.util.Arrays;

/** Destination of stored events: backend name, priority and optional extras. */
public final class TransportContextInfo {
    public final String backendName;
    public final byte[] extras;
    public final PriorityLevel priority;

    public TransportContextInfo(String backendName, byte[] extras, PriorityLevel priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A builder preset with the default priority. */
    public static ValueBuilder defaultBuilder() {
        ValueBuilder builder = new ValueBuilder();
        // Only the priority slot is preset, so build still fails until a backend name is set.
        builder.extra = PriorityLevel.DEFAULT;
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TransportContextInfo)) {
            return false;
        }
        TransportContextInfo other = (TransportContextInfo) o;
        // Arrays.equals compares extras by content and treats two null arrays as equal; a null
        // backendName or priority would throw here.
        return backendName.equals(other.backendName) && Arrays.equals(extras, other.extras)
                && priority.equals(other.priority);
    }

    @Override
    public int hashCode() {
        return ((backendName.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(extras)) * 1000003 ^ priority.hashCode();
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + priority + ")";
    }
}
