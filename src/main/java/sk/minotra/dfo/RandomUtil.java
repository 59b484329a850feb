package sk.minotra.dfo;

import java.util.Random;

/**
 * Random numbers for the level timelines and the particles.
 */
public final class RandomUtil
{
	/**
	 * Package-visible, so a test can put a seeded generator in its place.
	 */
	static Random random = new Random();

	/**
	 * A value in 0..n-1.
	 */
	public static int nextInt( int n )
	{
		return random.nextInt( n );
	}

	/**
	 * A value in 0..n-1.
	 */
	public static int nextPositive( int n )
	{
		return random.nextInt( n );
	}

	/**
	 * A value in -n..n.
	 */
	public static int nextOffset( int n )
	{
		return random.nextInt( 2 * n + 1 ) - n;
	}
}
