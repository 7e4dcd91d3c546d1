/*
 * Describes a binary elliptic curve over a 131-bit field. The constructor passes the field size
 * and three further parameters to the base class. It then sets coefficients a and b and the order,
 * each decoded as a non-negative BigInteger, sets cofactor 2 and fixes coordinate system 6. The
 * factory methods build points and Sect131Element values tied to this curve, and only coordinate
 * system 6 is reported as supported.
 */
package app.core;

import java.math.BigInteger;

public final class Sect131Curve extends BinaryCurve
{
	public final BinaryCurvePoint infinity;

	static
	{
		// Validates the shared constant as a 131-bit field value
		BigInteger x = CurveConstants.ONE;
		// A negative value, or one wider than 131 bits, is rejected before conversion to field
		// words.
		if (x != null && x.signum() >= 0 && x.bitLength() <= 131)
		{
			FieldWords.fromBigInteger(131, x);
		}
		else
		{
			AppLog.fail("x value invalid for SecT131FieldElement");
		}
	}

	public Sect131Curve()
	{
		super(131, 2, 3, 8);
		// Infinity has null coordinates; building it once per curve lets getInfinity return the
		// same object on every call.
		this.infinity = new BinaryCurvePoint(this, null, null, 4);
		BigInteger valueA = new BigInteger(1, HexCodec.decode(""));
		this.coeffA = new Sect131Element(valueA);
		BigInteger valueB = new BigInteger(1, HexCodec.decode(""));
		this.coeffB = new Sect131Element(valueB);
		this.order = new BigInteger(1, HexCodec.decode(""));
		this.cofactor = BigInteger.valueOf(2L);
		this.coordinateSystem = 6;
	}

	@Override
	public final BinaryCurve createCurve()
	{
		return new Sect131Curve();
	}

	@Override
	public final CurvePoint createPoint(FieldElement x, FieldElement y)
	{
		return new BinaryCurvePoint(this, x, y, 4);
	}

	@Override
	public final FieldElement fromBigInteger(BigInteger x)
	{
		return new Sect131Element(x);
	}

	@Override
	public final int getFieldSize()
	{
		return 131;
	}

	@Override
	public final CurvePoint getInfinity()
	{
		return this.infinity;
	}

	@Override
	public final boolean isSupportedCoord(int coordinateSystem)
	{
		return coordinateSystem == 6;
	}
}
