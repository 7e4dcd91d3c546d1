package app.core;

public final class ProtoWrapper extends ProtoBuilder implements ProtoMessageSource {
   public ProtoWrapper(GeneratedMessageBase message) {
      super(message);
   }

   @Override
   public final GeneratedMessageBase getBuffer() {
      return this.instance;
   }

   /**
    * Returns copyInstance() instead of a field-by-field Object.clone.
    */
   @Override
   public final Object clone() {
      return this.copyInstance();
   }
}
