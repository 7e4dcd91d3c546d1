package app.core;

import java.math.BigInteger;

public abstract class BigConstants {
    public static final BigValue TWO = new BigValue(BigInteger.valueOf(2L));
    public static final BigValue THREE = new BigValue(BigInteger.valueOf(3L));
}
