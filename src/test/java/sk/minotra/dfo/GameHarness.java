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
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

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

	/**
	 * From the language menu to the main menu as a player goes: the language picked, YES or NO to
	 * sound, the logo and the title skipped.
	 */
	static ScreenMenu toMainMenu( int language, boolean sound )
	{
		final ScreenSplash splash = MyApplication.intro;
		waitUntil( "the language menu", new Condition() { public boolean holds() { return state( splash ) == 2; } } );
		for ( int i = 0; i < language; i++ )
		{
			press( DOWN );
		}
		press( LEFT_SOFT );
		press( sound ? LEFT_SOFT : RIGHT_SOFT );
		press( FIRE );
		press( '5' );
		return mainMenu();
	}

	// Waits until the menu screen is current and has loaded.
	static ScreenMenu mainMenu()
	{
		waitUntil( "the menu screen", new Condition() { public boolean holds() {
			return MyApplication.currentScreen instanceof ScreenMenu && state( MyApplication.currentScreen ) > 1; } } );
		// The loading frame sets the main menu, then maybe the expired message: let it end.
		frames( 2 );
		return (ScreenMenu)MyApplication.currentScreen;
	}

	// Moves the menu's selection down to the item, then fires it.
	static void pick( Object screen, int item )
	{
		Object menu = get( screen, "menu" );
		for ( int i = 0; intField( menu, "selectedIndex" ) != item; i++ )
		{
			if ( i > 10 )
			{
				throw new AssertionError( "item " + item + " cannot be selected" );
			}
			press( DOWN );
		}
		press( FIRE );
	}

	static int intField( Object target, String field )
	{
		return ( (Integer)get( target, field ) ).intValue();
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

	// The field in the class or the nearest superclass that declares it.
	private static Field findField( Class c, String name ) throws NoSuchFieldException
	{
		try
		{
			Field f = c.getDeclaredField( name );
			f.setAccessible( true );
			return f;
		}
		catch ( NoSuchFieldException e )
		{
			if ( c.getSuperclass() == null )
			{
				throw e;
			}
			return findField( c.getSuperclass(), name );
		}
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
