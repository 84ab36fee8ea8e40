package unnamed;

/**
 * FixedMath provides basic arithmetic operations on numbers in Q15.16 format.
 */
public final class FixedMath
{
	/** Table of ln(1 + 2^-k) values; not used. */
	private static final int[] S = {
			26573, 14624, 7719,      3973,
			2017,  1016,  510,       256,
			128,   64,    32,        16,
			8,     4,     2,         1,      0,
			0,     0
	};

	/** Multiples of ln(2); not used. */
	private static final int[] C = {
			0,      45426,  90852,  136278,
			181704, 227130, 272557, 317983,
			363409, 408835, 454261, 499687,
			545113, 590539, 635965, 681391,
			726817
	};
	
	/** Pi / 180 in fixed point. */
	private static final int SCALE = FixedMath.divide(205887, 11796480);

	/**
	 * Converts a Q15.16 format number to an integer.  The value 
	 * after the decimal point is discarded.
	 *
	 * @param fixed the Q15.16 fixed point number
	 * @return the interger value
	 */
	public static int toInt(int fixed)
	{
		// Values are stored times 65536, so 1.0 is 65536. The arithmetic shift rounds toward
		// negative infinity: -1.5 (-98304) gives -2.
		return (fixed >> 0x10);
	}

	/**
	 * Converts an integer to a Q15.16 format number.
	 *
	 * @param value the integer value
	 * @return the Q15.16 number
	 */
	public static int fromInt(int value)
	{
		return (value << 0x10);
	}

	/**
	 * Multiplies two Q15.16 numbers.
	 *
	 * @param a  the first number
	 * @param b  the second number
	 * @return the result
	 */
	public static int multiply(int a, int b)
	{
		// The product is taken in 64 bits so it cannot overflow before scaling back: 2.0 × 3.0 is
		// 131072 × 196608 >> 16 = 393216, which is 6.0.
		long result = (long)a * b;

		return (int)(result >> 0x10);
	}

	/**
	 * Divides two Q15.16 numbers.
	 *
	 * @param a  the first number
	 * @param b  the second number
	 * @return the result
	 */
	public static int divide(int a, int b)
	{
		// Shifting by 32 and then by 16 leaves a net 16-bit scale and keeps the fraction bits of
		// the quotient. A zero divisor throws ArithmeticException.
		long result = (long)a << 0x20;

		return (int)((result / b) >> 0x10);
	}
	
	/**
	 * Converts fixed-point degrees to radians.
	 *
	 * @param a the angle in degrees
	 * @return the angle in radians
	 */
	public static int scaleByConstant(int a)
	{
		// SCALE is 205887 (pi) over 11796480 (180), about 1143, so 90 degrees (5898240) becomes
		// 102870, just under pi/2.
		return multiply(a, SCALE);		
	}

	/**
	 * Returns the sine of a number.
	 *
	 * @param t theta, between 0 and 2 pi
	 * @return sine
	 */
	public static int sin(int t)
	{
		// t must lie in 0..411774 (0..2pi). It is folded into 0..pi/2, where t(1 - 0.166t² +
		// 0.0076t⁴) holds, and the sign is restored afterwards. Negative input is not folded.
		int sign = 1;
		
		// pi/2 - pi
		if( t > 102943 && t <= 205887 )
		{ 
			t = 205887 - t;
		}
		
		// pi - 3pi/2
		else if( t > 205887 && t <= 308830 )
		{
			t = t - 205887; 
			sign = -1;
		}
		
		// 3pi/2 - 2pi
		else if( t > 308830 )
		{
			t = 411774 - t; 
			sign = -1;
		}

		int t2 = multiply(t, t);
		int r = multiply(498, t2);
		r -= 10882;
		r = multiply(r, t2) + 65536;

		return sign * multiply(r, t);
	}

	/**
	 * Returns the cosine of a number.
	 *
	 * @param t theta, between 0 and 2 pi
	 * @return cosine
	 */
	public static int cos(int t)
	{
		// Same folding as sin, with cosine negative in the middle two quarters, then 1 - 0.497t² +
		// 0.0355t⁴.
		int sign = 1;
		
		// pi/2 - pi
		if( t > 102943 && t <= 205887 )
		{ 
			t = 205887 - t;
			sign = -1;
		}
		
		// pi - 3pi/2
		else if( t > 102943 && t <= 308830 )
		{
			t = t - 205887; 
			sign = -1;
		}
		
		// 3pi/2 - 2pi
		else if( t > 308830 )
		{
			t = 411774 - t; 
		}

		int t2 = multiply(t, t);
		int r = multiply(2328, t2);
		r -= 32551;
		r = multiply(r, t2) + 65536;

		return r * sign;				
	}
}
