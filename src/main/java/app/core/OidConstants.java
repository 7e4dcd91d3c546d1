/*
 * Exposes a fixed set of object identifiers as interface constants, each implicitly public, static
 * and final. Their initializers run once, in textual order, when the interface is first
 * initialized. Every ObjectId field takes its value from CommonOids, some through static helper
 * methods.
 */
package app.core;

/**
 * Commonly used OIDs.
 */
public interface OidConstants
{
    ObjectId sphincs256 = createMainOids();

    /**
     * Runs while sphincs256 is being initialized, so every construction below finishes before the
     * later fields are assigned.
     */
    static ObjectId createMainOids()
    {
        ObjectId main = new ObjectId("1.3.6.1.4.1.8301.3.1.3.5.3.2");
        main.child("1");
        main.child("2");
        main.child("3");
        main.child("4");
        main.child("5");
        ObjectId aux = new ObjectId("1.3.6.1.4.1.8301.3.1.3.3");
        aux.child("1");
        aux.child("2");
        aux.child("3");
        aux.child("4");
        aux.child("5");
        new ObjectId("1.3.6.1.4.1.8301.3.1.3.4.1");
        new ObjectId("1.3.6.1.4.1.8301.3.1.3.4.2");
        new ObjectId("1.3.6.1.4.1.8301.3.1.3.4.2.1");
        new ObjectId("1.3.6.1.4.1.8301.3.1.3.4.2.2");
        new ObjectId("1.3.6.1.4.1.8301.3.1.3.4.2.3");
        // The field holds CommonOids.sphincs256; the objects built above are not kept in any field.
        return CommonOids.sphincs256;
    }

    ObjectId sphincs256WithBlake512 = CommonOids.sphincs256WithBlake512;

    ObjectId sphincs256WithSha512 = CommonOids.sphincs256WithSha512;

    ObjectId sphincs256WithSha3_512 = readExtraOid();

    /**
     * Called from the sphincs256WithSha3_512 initializer and returns the CommonOids value
     * unchanged.
     */
    static ObjectId readExtraOid()
    {
        return CommonOids.sphincs256WithSha3_512;
    }

    boolean extraOidsCreated = createExtraOids();

    /**
     * Always returns true once its ten constructions finish, so extraOidsCreated reads true after
     * initialization. An exception from any construction would make that initialization fail.
     */
    static boolean createExtraOids()
    {
        new ObjectId("2.16.840.1.114027.80.5.1.1");
        new ObjectId("2.16.840.1.114027.80.5.1.2");
        new ObjectId("2.16.840.1.114027.80.5.1.3");
        new ObjectId("2.16.840.1.114027.80.5.1.4");
        new ObjectId("2.16.840.1.114027.80.5.1.5");
        new ObjectId("2.16.840.1.114027.80.5.1.6");
        new ObjectId("2.16.840.1.114027.80.5.1.7");
        new ObjectId("2.16.840.1.114027.80.5.1.8");
        new ObjectId("2.16.840.1.114027.80.5.1.9");
        new ObjectId("2.16.840.1.114027.80.5.1.10");
        return true;
    }
}
