package sk.minotra.dfo;

import app.core.Application;
import app.input.Loader;
import java.lang.reflect.Field;
import org.microemu.app.Headless;

/**
 * Starts MyApplication once per JVM in MicroEmulator's headless host, at the game's 320x480
 * layout, and drives it through the engine's key class as the canvas would.
 */
final class GameHarness
{
	static final int LEFT_SOFT = Loader.LEFT_SOFTKEY, RIGHT_SOFT = Loader.RIGHT_SOFTKEY;
	static final int FIRE = Loader.KEY_FIRE, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	static synchronized void start()
	{
		if ( MyApplication.getInstance() == null )
		{
			Headless.main( new String[] { "--appclassloader", "system", "--resizableDevice", "320", "480",
					"sk.minotra.dfo.MyApplication" } );
		}
		waitUntil( "the first screen", new Condition() { public boolean holds() { return MyApplication.currentScreen != null; } } );
	}

	interface Condition
	{
		boolean holds();
	}

	static void waitUntil( String what, Condition c )
	{
		long end = System.currentTimeMillis() + 20000;
		while ( !c.holds() )
		{
			if ( System.currentTimeMillis() > end )
			{
				throw new AssertionError( "timed out waiting for " + what );
			}
			sleep( 10 );
		}
	}

	// Lets the game loop run the given number of frames.
	static void frames( int n )
	{
		final long target = Application.getFrameCount() + n;
		waitUntil( n + " frames", new Condition() { public boolean holds() { return Application.getFrameCount() >= target; } } );
	}

	// A press and release of the key, as the canvas reports them, then two frames for the loop to handle it.
	static void press( int keyCode )
	{
		Loader.getInstance().pressKey( keyCode );
		Loader.getInstance().releaseKey( keyCode );
		frames( 2 );
	}

	static Object get( Object target, String field )
	{
		try
		{
			Field f = findField( target.getClass(), field );
			return f.get( target );
		}
		catch ( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	static void set( Object target, String field, Object value )
	{
		try
		{
			findField( target.getClass(), field ).set( target, value );
		}
		catch ( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	static int state( Object screen )
	{
		return ( (Integer)get( screen, "state" ) ).intValue();
	}

	private static Field findField( Class c, String name ) throws NoSuchFieldException
	{
		Field f = c.getDeclaredField( name );
		f.setAccessible( true );
		return f;
	}

	static void sleep( long ms )
	{
		try
		{
			Thread.sleep( ms );
		}
		catch ( InterruptedException e )
		{
			throw new RuntimeException( e );
		}
	}
}
