/*
 * Defines 44 object identifiers as children of one base arc, used as the key OIDs of
 * EncodedKeyFactory. Each constant is built once when the class loads and is then shared. The
 * class holds only constants and cannot be instantiated.
 */
package app.core;

/**
 * The 44 key OIDs of EncodedKeyFactory: the SNOVA parameter sets, arcs 1 to 44 under
 * 1.3.6.1.4.1.22554.2.11.
 */
public final class SnovaOids {
    /**
     * Must stay above the children: static fields initialise in text order, so moving ARC below
     * them would leave it null when child is called.
     */
    private static final ObjectId ARC = new ObjectId("1.3.6.1.4.1.22554.2.11");

    /**
     * Following the arcs named above, this is 1.3.6.1.4.1.22554.2.11.1, and each later constant
     * ends in its own number up to .44.
     */
    public static final ObjectId KEY_OID_1 = ARC.child("1");
    public static final ObjectId KEY_OID_2 = ARC.child("2");
    public static final ObjectId KEY_OID_3 = ARC.child("3");
    public static final ObjectId KEY_OID_4 = ARC.child("4");
    public static final ObjectId KEY_OID_5 = ARC.child("5");
    public static final ObjectId KEY_OID_6 = ARC.child("6");
    public static final ObjectId KEY_OID_7 = ARC.child("7");
    public static final ObjectId KEY_OID_8 = ARC.child("8");
    public static final ObjectId KEY_OID_9 = ARC.child("9");
    public static final ObjectId KEY_OID_10 = ARC.child("10");
    public static final ObjectId KEY_OID_11 = ARC.child("11");
    public static final ObjectId KEY_OID_12 = ARC.child("12");
    public static final ObjectId KEY_OID_13 = ARC.child("13");
    public static final ObjectId KEY_OID_14 = ARC.child("14");
    public static final ObjectId KEY_OID_15 = ARC.child("15");
    public static final ObjectId KEY_OID_16 = ARC.child("16");
    public static final ObjectId KEY_OID_17 = ARC.child("17");
    public static final ObjectId KEY_OID_18 = ARC.child("18");
    public static final ObjectId KEY_OID_19 = ARC.child("19");
    public static final ObjectId KEY_OID_20 = ARC.child("20");
    public static final ObjectId KEY_OID_21 = ARC.child("21");
    public static final ObjectId KEY_OID_22 = ARC.child("22");
    public static final ObjectId KEY_OID_23 = ARC.child("23");
    public static final ObjectId KEY_OID_24 = ARC.child("24");
    public static final ObjectId KEY_OID_25 = ARC.child("25");
    public static final ObjectId KEY_OID_26 = ARC.child("26");
    public static final ObjectId KEY_OID_27 = ARC.child("27");
    public static final ObjectId KEY_OID_28 = ARC.child("28");
    public static final ObjectId KEY_OID_29 = ARC.child("29");
    public static final ObjectId KEY_OID_30 = ARC.child("30");
    public static final ObjectId KEY_OID_31 = ARC.child("31");
    public static final ObjectId KEY_OID_32 = ARC.child("32");
    public static final ObjectId KEY_OID_33 = ARC.child("33");
    public static final ObjectId KEY_OID_34 = ARC.child("34");
    public static final ObjectId KEY_OID_35 = ARC.child("35");
    public static final ObjectId KEY_OID_36 = ARC.child("36");
    public static final ObjectId KEY_OID_37 = ARC.child("37");
    public static final ObjectId KEY_OID_38 = ARC.child("38");
    public static final ObjectId KEY_OID_39 = ARC.child("39");
    public static final ObjectId KEY_OID_40 = ARC.child("40");
    public static final ObjectId KEY_OID_41 = ARC.child("41");
    public static final ObjectId KEY_OID_42 = ARC.child("42");
    public static final ObjectId KEY_OID_43 = ARC.child("43");
    public static final ObjectId KEY_OID_44 = ARC.child("44");

    /**
     * Private, so the class is used only for its constants.
     */
    private SnovaOids() {
    }
}
