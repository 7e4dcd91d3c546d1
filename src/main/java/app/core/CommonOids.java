package app.core;

/** Object identifiers shared by OidConstants: SPHINCS-256 and its three digest variants. */
public final class CommonOids {
    public static final ObjectId mainOid = new ObjectId("1.3.6.1.4.1.22554.2.1");
    public static final ObjectId rootOid = mainOid.child("1");
    public static final ObjectId auxOid = mainOid.child("2");
    public static final ObjectId extraOid = mainOid.child("3");

    private CommonOids() {
    }
}
