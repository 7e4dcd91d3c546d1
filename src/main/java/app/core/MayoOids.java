/*
 * Each constant is created once when the class loads and is shared by all users; the private
 * constructor keeps the class from being instantiated.
 */
package app.core;

/**
 * The four key OIDs of AsymmetricKeyFactory: the MAYO parameter sets 1, 2, 3 and 5, as
 * registered by the bundled provider.
 */
public final class MayoOids {
    public static final ObjectId mayo1 = new ObjectId("1.3.9999.8.1.3");
    public static final ObjectId mayo2 = new ObjectId("1.3.9999.8.2.3");
    public static final ObjectId mayo3 = new ObjectId("1.3.9999.8.3.3");
    public static final ObjectId mayo5 = new ObjectId("1.3.9999.8.5.3");

    private MayoOids() {
    }
}
