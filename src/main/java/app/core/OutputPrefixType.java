/*
 * Named constants for four output prefix kinds; each instance only carries its name, which
 * toString returns. With no equals override, instances compare by reference.
 */
package app.core;

public final class OutputPrefixType {
   public final String name;

   public static final OutputPrefixType CRUNCHY_TYPE = new OutputPrefixType("CRUNCHY");
   public static final OutputPrefixType LEGACY_TYPE = new OutputPrefixType("LEGACY");
   public static final OutputPrefixType NO_PREFIX_TYPE = new OutputPrefixType("NO_PREFIX");
   public static final OutputPrefixType TINK_TYPE = new OutputPrefixType("TINK");
   public OutputPrefixType(String name) {
      this.name = name;
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
