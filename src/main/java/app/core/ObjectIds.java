package app.core;

/**
 * The four key OIDs of AsymmetricKeyFactory: the MAYO parameter sets 1, 2, 3 and 5, as
 * registered by the bundled provider.
 */
public final class ObjectIds {
    public static final ObjectId firstKeyOid = new ObjectId("1.3.9999.8.1.3");
    public static final ObjectId secondKeyOid = new ObjectId("1.3.9999.8.2.3");
    public static final ObjectId thirdKeyOid = new ObjectId("1.3.9999.8.3.3");
    public static final ObjectId fourthKeyOid = new ObjectId("1.3.9999.8.5.3");

    private ObjectIds() {
    }
}
