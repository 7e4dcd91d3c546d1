/*
 * Immutable value naming a transport backend, with optional extra bytes and a priority. Equality
 * compares all three fields, comparing extras by content, and hashCode mixes the same three so
 * that it agrees with equals.
 */
package app.core;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
  public final String backendName;
  public final byte[] extras;
  public final PriorityLevel priority;

  public TransportContext(String backendName, byte[] extras, PriorityLevel priority) {
    this.backendName = backendName;
    this.extras = extras;
    this.priority = priority;
  }

  /** Returns a builder preset with the default priority. */
  public static ValueBuilder builder() {
    ValueBuilder builder = new ValueBuilder();
    builder.extra = PriorityLevel.DEFAULT;
    return builder;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TransportContext) {
      TransportContext other = (TransportContext) o;
      if (backendName.equals(other.backendName) && Arrays.equals(extras, other.extras)
          && priority.equals(other.priority)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes the fields with the 1000003 multiplier; a null backendName or priority throws
    // NullPointerException here and in equals, while null extras hash as 0.
    return ((backendName.hashCode() ^ 0xf4243) * 1000003 ^ Arrays.hashCode(extras)) * 1000003 ^ priority.hashCode();
  }

  @Override
  public final String toString() {
    byte[] extras = this.extras;
    // Null extras print as empty; otherwise they appear as unwrapped Base64, so bytes {1, 2, 3}
    // print as AQID.
    String encodedExtras = extras == null ? "" : Base64.encodeToString(extras, Base64.NO_WRAP);
    return StringConcat.concat(new StringBuilder("TransportContext(").append(backendName).append(", ")
        .append(priority).append(", ").toString(), encodedExtras, ")");
  }
}
