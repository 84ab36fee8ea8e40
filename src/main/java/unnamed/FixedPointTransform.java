package unnamed;

/**
 * Rotates and scales coordinates using fixed-point arithmetic.
 */
public final class FixedPointTransform
{
	/** Degrees-to-radians factor (pi / 180) in fixed point. */
	private static final int DEGREES_TO_RADIANS = FixedMath.divide(205887, FixedMath.fromInt(180));

	/** A full turn, 360 degrees, in fixed point. */
	private static final int FULL_TURN = FixedMath.fromInt(360);

	/**
	 * Fixed-point x origin.
	 */
	private int originX;

	/**
	 * Fixed-point y origin.
	 */
	private int originY;

	/**
	 * Fixed-point angle.
	 */
	private int angle;

	/**
	 * Fixed-point scaleX.
	 */
	private int scaleX;

	/**
	 * Fixed-point scaleY.
	 */
	private int scaleY;

	/**
	 * Sets scale.
	 *
	 * @param scaleX
	 * @param scaleY
	 */
	public final void setScale(int scaleX, int scaleY)
	{
		// Setters take whole units and store them in Q15.16, so a fractional scale, angle or
		// origin cannot be set.
		this.scaleX = FixedMath.fromInt(scaleX);
		this.scaleY = FixedMath.fromInt(scaleY);
	}

	/**
	 * Sets angle.
	 *
	 * @param angle
	 */
	public final void setAngle(int angle)
	{
		this.angle = FixedMath.fromInt(angle);
	}

	/**
	 * Sets origin.
	 *
	 * @param originX
	 * @param originY
	 */
	public final void setOrigin(int originX, int originY)
	{
		this.originX = FixedMath.fromInt(originX);
		this.originY = FixedMath.fromInt(originY);
	}

	/**
	 * Computes the X coordinate for the given angle in degrees.
	 *
	 * @return the X coordinate
	 */
	public final int transformX(int x)
	{
		// Angles are reversed and brought into 0..360 because sin and cos fold only 0..2pi. 90
		// becomes 270, -90 becomes 90, and the outer modulo turns 360 back into 0.
		int theta = FixedMath.multiply((FULL_TURN - angle % FULL_TURN) % FULL_TURN, DEGREES_TO_RADIANS);
		int rho = FixedMath.multiply((FULL_TURN - FixedMath.fromInt(x) % FULL_TURN) % FULL_TURN, DEGREES_TO_RADIANS);

		// The input is itself an angle. The point (scaleX·cos rho, scaleY·sin rho) is turned by
		// theta about the origin; transformY uses the matching sine row.
		int _x = originX + 
				FixedMath.multiply(scaleX, 
						FixedMath.multiply(FixedMath.cos(rho), 
								FixedMath.cos(theta))) - 
								FixedMath.multiply(scaleY, 
										FixedMath.multiply(FixedMath.sin(rho), 
												FixedMath.sin(theta)));
		
		// toInt truncates toward negative infinity, so -0.5 lands on -1.
		return FixedMath.toInt(_x);
	}

	/**
	 * Computes the Y coordinate for the given angle in degrees.
	 *
	 * @return the Y coordinate
	 */
	public final int transformY(int y)
	{
		int theta = FixedMath.multiply((FULL_TURN - angle % FULL_TURN) % FULL_TURN, DEGREES_TO_RADIANS);
		int rho = FixedMath.multiply((FULL_TURN - FixedMath.fromInt(y) % FULL_TURN) % FULL_TURN, DEGREES_TO_RADIANS);

		int _y = originY + 
				FixedMath.multiply(scaleX, 
						FixedMath.multiply(FixedMath.cos(rho), 
								FixedMath.sin(theta))) + 
								FixedMath.multiply(scaleY, 
										FixedMath.multiply(FixedMath.sin(rho), 
												FixedMath.cos(theta)));
		return FixedMath.toInt(_y);
	}
}
