/*
 * Holds the tag variant for ChaCha20-Poly1305 parameters. Two instances are equal, and hash alike,
 * exactly when their variants are the same.
 */
package app.core;

import java.util.Objects;

public final class ChaCha20Poly1305Params extends ParametersBase {
  public final TagVariant variant;

  public ChaCha20Poly1305Params(TagVariant variant) {
    this.variant = variant;
  }

  @Override
  public final boolean isVariantSet() {
    // Only NONE counts as unset, so any other variant, including a null one, reports true.
    return this.variant != TagVariant.NONE;
  }

  @Override
  public final boolean equals(Object obj) {
    return (obj instanceof ChaCha20Poly1305Params) && ((ChaCha20Poly1305Params) obj).variant == this.variant;
  }

  @Override
  public final int hashCode() {
    // Putting the class into the hash makes it differ from a hash of the variant alone.
    return Objects.hash(ChaCha20Poly1305Params.class, this.variant);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ChaCha20Poly1305 Parameters (variant: ");
    builder.append(this.variant);
    builder.append(')');
    return builder.toString();
  }
}
