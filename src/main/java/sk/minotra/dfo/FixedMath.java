package sk.minotra.dfo;

/**
 * 16.16 fixed point: 65536 is 1.0. Angles run 0..255 for a full turn, so 64 is a quarter turn.
 */
public final class FixedMath
{
	/**
	 * Sine of angles 0..64 (a quarter turn); the other quarters are mirrored from it.
	 */
	private static final int[] SINE = {
		0, 1608, 3216, 4821, 6424, 8022, 9616, 11204,
		12785, 14359, 15924, 17479, 19024, 20557, 22078, 23586,
		25080, 26558, 28020, 29466, 30893, 32303, 33692, 35062,
		36410, 37736, 39040, 40320, 41576, 42806, 44011, 45190,
		46341, 47464, 48559, 49624, 50660, 51665, 52639, 53581,
		54491, 55368, 56212, 57022, 57798, 58538, 59244, 59914,
		60547, 61145, 61705, 62228, 62714, 63162, 63572, 63944,
		64277, 64571, 64827, 65043, 65220, 65358, 65457, 65516,
		65536
	};

	public static int toFixed( int value )
	{
		return value << 16;
	}

	/**
	 * The shift rounds toward minus infinity, so -0.5 gives -1.
	 */
	public static int toInt( long value )
	{
		return (int)( value >> 16 );
	}

	public static int mul( int a, int b )
	{
		return (int)( ( (long)a * b ) >> 16 );
	}

	public static int div( int a, int b )
	{
		return (int)( ( (long)a << 16 ) / b );
	}

	/**
	 * Square root of a non-negative value, by bits: the root of x is the integer root of x * 65536.
	 */
	public static int sqrt( int value )
	{
		long rest = (long)value << 16;
		long root = 0;
		long bit = 1L << 46;
		while ( bit > rest )
		{
			bit >>= 2;
		}
		while ( bit != 0 )
		{
			if ( rest >= root + bit )
			{
				rest -= root + bit;
				root = ( root >> 1 ) + bit;
			}
			else
			{
				root >>= 1;
			}
			bit >>= 2;
		}
		return (int)root;
	}

	public static int sin( int angle )
	{
		angle &= 255;
		if ( angle <= 64 )
		{
			return SINE[angle];
		}
		if ( angle <= 128 )
		{
			return SINE[128 - angle];
		}
		if ( angle <= 192 )
		{
			return -SINE[angle - 128];
		}
		return -SINE[256 - angle];
	}

	public static int cos( int angle )
	{
		return sin( angle + 64 );
	}
}
