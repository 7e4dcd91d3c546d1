/*
 * Holds shared curve constants; ONE is the very BigInteger.ONE instance, and the class cannot be
 * instantiated.
 */
package app.core;

import java.math.BigInteger;

/** Constants of the curves. */
public final class CurveConstants {
    /** 1: the Z coordinate of an affine point, which the curves check as a field value. */
    public static final BigInteger ONE = BigInteger.ONE;

    private CurveConstants() {
    }
}
