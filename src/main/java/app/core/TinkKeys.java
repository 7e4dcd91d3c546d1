/*
 * At class load, builds the key type entry and registry builder, runs TinkConfig.init, and then
 * creates a symmetric key template for the ChaCha20Poly1305 key type URL.
 */
package app.core;

public abstract class TinkKeys {
	public static final KeyTemplate chaCha20KeyTemplate;
	public static final RegistryBuilder registryBuilder;
	public static final KeyTypeEntry chaCha20KeyType;

	static {
		chaCha20KeyType = new KeyTypeEntry(KeyProto.class, KeyTypeProto.class, new ParamsFactory(11));
		registryBuilder = new RegistryBuilder();
		TinkConfig.init();
		chaCha20KeyTemplate = new KeyTemplate("type.googleapis.com/google.crypto.tink." + "ChaCha20Poly1305" + "Key", KeyTypeProto.class, KeyMaterialType.SYMMETRIC);
	}
}
