package app.core;

public final class ProtoWrapper extends ProtoBuilder implements ProtoMessageSource {
   public ProtoWrapper(com.google.crypto.tink.shaded.protobuf.b message) {
      super(message);
   }

   @Override
   public final com.google.crypto.tink.shaded.protobuf.b getBuffer() {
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
