/*
 * Builder that also exposes its working message through ProtoMessageSource. Cloning goes through
 * ProtoBuilder.copyInstance.
 */
package app.core;

public final class ProtoInstanceBuilder extends ProtoBuilder implements ProtoMessageSource {
   public ProtoInstanceBuilder(GeneratedMessageBase message) {
      super(message);
   }

   @Override
   public final GeneratedMessageBase getMessage() {
      // The live working instance: changes made later through the builder show in it.
      return this.instance;
   }

   /**
    * Returns copyInstance() instead of a field-by-field Object.clone.
    */
   @Override
   public final Object clone() {
      // The clone has its own message instance, with the fields copied shallowly.
      return this.copyInstance();
   }
}
