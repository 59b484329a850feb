package sk.minotra.dfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graphics.Graphics;
import app.graphics.Image;
import app.input.KeyEvent;
import app.input.Loader;
import app.sprite.Sprite;
import app.storage.Record;
import app.storage.RecordStores;
import java.util.Random;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import sk.minotra.dfo.objects.SpriteManager;

/**
 * The game screen, its timeline, bonuses, levels, pause and game over, played from the
 * demo menu through the game loop and the emulator's keys. The methods run in name order, each
 * going on from where the one before left the game; on the way the demo's five plays are used up.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class PlayTest
{
	// The keys that collect a bonus shown in corner (bonusSide) 0..3.
	static final int[] CORNER = { '1', '3', '7', '9' };

	// Takes the game's place on the loop while the test runs the game's frames itself.
	static final Screen IDLE = new Screen()
	{
		public void update( long delta )
		{
		}

		public void render( Graphics surface )
		{
		}

		public void keyPressed( KeyEvent e )
		{
		}
	};

	static int plays;

	static ScreenMenu menu;

	static GameScreen game;

	static Rain rain;

	static SpriteManager sprites;

	@BeforeClass
	public static void start()
	{
		RandomUtil.random = new Random( 1979 );
		GameHarness.start();
		menu = GameHarness.toMainMenu( 0, false );
		plays = Config.launchesLeft;
		assertEquals( 5, plays );
		newGame();
		assertEquals( 2, GameHarness.state( game ) );
		rain = Rain.getInstance();
		sprites = SpriteManager.getInstance();
	}

	@Test
	public void a_sixTiltsTheWaveRightLeftTurnsItAtOnceAndTheBoatRollsOffTheLeftEnd()
	{
		int middle = num( game, "maxDrift" );
		hold( '6' );
		GameHarness.waitUntil( "a right tilt", () -> num( game, "angleIndex" ) >= 5 );
		GameHarness.frames( 1 );
		assertTrue( num( game, "swingAccel" ) > 0 );
		assertTrue( num( game, "swingVelocity" ) > 0 );
		assertTrue( num( game, "arcPos" ) > middle );

		// Against the tilt the push starts again from 0 rather than running down from where it was.
		hold( GameHarness.LEFT );
		Loader.getInstance().releaseKey( '6' );
		GameHarness.frames( 3 );
		int accel = num( game, "swingAccel" );
		assertTrue( "push " + accel, accel < 0 && accel >= -4 * 32768 );
		GameHarness.waitUntil( "a left tilt", () -> num( game, "angleIndex" ) < 0 );
		assertTrue( num( game, "swingVelocity" ) < 0 );

		GameHarness.waitUntil( "the boat in the water", () -> is( game, "sinking" ) );
		assertTrue( num( game, "arcPos" ) <= 0 );
		assertTrue( num( game, "ballY" ) >= num( game, "waterLevel" ) );
		// LEFT is still held, but a sinking boat takes no keys: the push dies away.
		GameHarness.frames( 10 );
		assertTrue( num( game, "swingAccel" ) > -65536 );
		Loader.getInstance().releaseKey( GameHarness.LEFT );
	}

	@Test
	public void b_theBoatDriftsOffThenGameOverOffersRetryAndMenuAndScoresTheTime()
	{
		int x = num( game, "ballX" );
		GameHarness.frames( 2 );
		assertTrue( num( game, "ballX" ) < x );
		GameHarness.waitUntil( "the game-over menu", () -> GameHarness.state( game ) == 4 );
		assertTrue( num( game, "ballX" ) < 0 );
		Object hud = GameHarness.get( game, "menu" );
		assertEquals( 2, num( hud, "itemCount" ) );
		assertEquals( "RETRY", ( (String[])GameHarness.get( hud, "itemTexts" ) )[0] );
		assertEquals( "MENU", ( (String[])GameHarness.get( hud, "itemTexts" ) )[1] );
		assertEquals( 1, Profile.scores.size() );
		assertEquals( time( game, "elapsedTime" ), ( (HighScore)Profile.scores.elementAt( 0 ) ).score );
		assertNull( RecordStores.getInstance().openIfExists( "dfo_game" ) );

		GameHarness.pick( game, 0 );
		assertEquals( 2, GameHarness.state( game ) );
		assertEquals( plays - 2, Config.launchesLeft );
		assertTrue( time( game, "elapsedTime" ) < 500 );
		assertFalse( is( game, "sinking" ) );
		assertEquals( num( game, "maxDrift" ), num( game, "arcPos" ) );
	}

	@Test
	public void c_theCloudsFlyInAtTheStartOfTheLevel()
	{
		int[] from = ints( rain, "cloudStartX" ), to = ints( rain, "cloudEndX" ), x = ints( rain, "cloudX" );
		long[] end = (long[])GameHarness.get( rain, "cloudEndTime" );
		for ( int i = 0; i < 5; i++ )
		{
			assertEquals( 3000L, end[i] );
			assertTrue( x[i] >= from[i] && x[i] < to[i] );
		}
		GameHarness.waitUntil( "half the flight", () -> time( rain, "timer" ) >= 1500 );
		for ( int i = 0; i < 5; i++ )
		{
			assertTrue( x[i] > from[i] && x[i] < to[i] );
		}
		GameHarness.waitUntil( "the end of the flight", () -> time( rain, "timer" ) > 3100 );
		GameHarness.frames( 2 );
		for ( int i = 0; i < 5; i++ )
		{
			assertEquals( to[i], x[i] );
		}
	}

	@Test
	public void d_dropsComeFromTheTimelineSplashOnThePlankAndWaterAndKnockTheBoatOffUnlessShielded()
	{
		pause();
		// A tilted plank is met over its higher half as well as its lower one.
		int velocity = num( game, "swingVelocity" ), accel = num( game, "swingAccel" ), extra = num( game, "extraSpeed" );
		tilt( FixedMath.toFixed( 20 ) );
		int[] px = ints( game, "pointX" ), py = ints( game, "pointY" );
		int high = ( py[0] < py[1] ) ? 0 : 1;
		int x = ( 3 * px[high] + px[1 - high] ) / 4;
		int lineY = py[0] + FixedMath.toInt( ( x - px[0] ) * num( game, "edgeSlope" ) );
		assertTrue( game.hitsPlank( x, lineY - 2, 1, 3 ) );
		assertFalse( game.hitsPlank( x, lineY - 10, 1, 3 ) );
		tilt( velocity );
		GameHarness.set( game, "swingAccel", Integer.valueOf( accel ) );
		GameHarness.set( game, "extraSpeed", Integer.valueOf( extra ) );
		game.invulnTimer = 10000L;
		int onBoat = drop( num( game, "ballX" ), num( game, "ballY" ) - 60 ), onPlank = drop( 60, 250 ), inWater = drop( 15, 250 );
		int plankY = num( game, "centerY" );
		resume();
		landed( onBoat );
		assertTrue( particles( "dropSplash.png" ) > 0 );
		assertFalse( is( game, "falling" ) || is( game, "sinking" ) );
		assertTrue( landed( onPlank ) < plankY );
		assertTrue( particles( "dropSplash.png" ) > 0 );
		assertTrue( landed( inWater ) > plankY );
		assertTrue( particles( "dropSplash.png" ) > 0 );

		// The level's first drops are due from 6 s on.
		pause();
		assertEquals( 0, count( "drop1.png" ) );
		long skip = 5900L - time( sprites, "time" );
		GameHarness.set( sprites, "time", Long.valueOf( 5900L ) );
		GameHarness.set( game, "elapsedTime", Long.valueOf( time( game, "elapsedTime" ) + skip ) );
		resume();
		GameHarness.waitUntil( "a drop from the timeline", () -> count( "drop1.png" ) > 0 );
		long due = time( sprites, "time" );
		assertTrue( "drop at " + due, due >= 6000L && due < 12100L );
		landed( slot( "drop1.png" ) );
		assertTrue( particles( "dropSplash.png" ) > 0 );
		assertFalse( is( game, "falling" ) || is( game, "sinking" ) );

		pause();
		game.invulnTimer = 0L;
		drop( num( game, "ballX" ), num( game, "ballY" ) - 60 );
		resume();
		GameHarness.waitUntil( "the boat knocked off", () -> is( game, "falling" ) || is( game, "sinking" ) );
		int arc = num( game, "arcPos" );
		assertTrue( arc > 0 && arc < 2 * num( game, "maxDrift" ) );
		GameHarness.waitUntil( "the game-over menu", () -> GameHarness.state( game ) == 4 );
		assertEquals( 2, Profile.scores.size() );

		// MENU: in the demo the menu opens on the expired message.
		GameHarness.pick( game, 1 );
		toMenu();
		assertEquals( 8, GameHarness.state( menu ) );
		assertNull( MyApplication.game );
	}

	@Test
	public void e_cornerKeysCollectTheSunTheShieldAndTheVaporizerAndAWrongKeyNothing()
	{
		newGame();
		assertEquals( plays - 3, Config.launchesLeft );

		pause();
		rain.setBonusType( 1 );
		int side = num( rain, "bonusSide" );
		int[] to = (int[])ints( rain, "cloudEndX" ).clone();
		resume();
		GameHarness.press( CORNER[( side + 1 ) % 4] );
		assertTrue( time( rain, "bonusTimer" ) > 0 );
		assertEquals( 0L, time( rain, "cloudTimer" ) );
		assertEquals( 0, particles( "starsYellow.png" ) );
		GameHarness.press( CORNER[side] );
		assertEquals( -1L, time( rain, "bonusTimer" ) );
		assertTrue( particles( "starsYellow.png" ) > 0 );
		// The clouds are gone until they fly back to their places from 5 s to 8 s on.
		long now = time( rain, "timer" ), cloudTime = time( rain, "cloudTimer" );
		assertTrue( cloudTime > 7000L && cloudTime <= 8000L );
		long[] back = (long[])GameHarness.get( rain, "cloudStartTime" );
		for ( int i = 0; i < 5; i++ )
		{
			assertTrue( back[i] > now && back[i] <= now + 5000L );
			assertEquals( to[i], ints( rain, "cloudEndX" )[i] );
		}
		pause();
		GameHarness.set( rain, "timer", Long.valueOf( time( rain, "timer" ) + 7000L ) );
		GameHarness.set( rain, "cloudTimer", Long.valueOf( time( rain, "cloudTimer" ) - 7000L ) );
		resume();
		final long home = back[0] + 3100L;
		GameHarness.waitUntil( "the clouds back", () -> time( rain, "timer" ) > home );
		GameHarness.waitUntil( "the end of the cloud time", () -> time( rain, "cloudTimer" ) <= 0 );
		for ( int i = 0; i < 5; i++ )
		{
			assertTrue( to[i] - ints( rain, "cloudX" )[i] <= FixedMath.toFixed( 10 ) );
		}

		pause();
		rain.setBonusType( 2 );
		side = num( rain, "bonusSide" );
		resume();
		assertEquals( 0L, game.invulnTimer );
		GameHarness.press( CORNER[side] );
		assertTrue( game.invulnTimer > 7500L && game.invulnTimer <= 8000L );
		assertTrue( particles( "starsRed.png" ) > 0 );

		pause();
		rain.setBonusType( 3 );
		side = num( rain, "bonusSide" );
		int line = num( rain, "lineY" );
		int near = drop( 60, line ), far = drop( 60, line - 150 );
		resume();
		GameHarness.press( '5' );
		assertNotNull( names()[near] );
		GameHarness.press( CORNER[side] );
		assertTrue( time( rain, "umbrellaTimer" ) > 9000L );
		GameHarness.press( '5' );
		assertNull( names()[near] );
		assertNotNull( names()[far] );
		assertTrue( particles( "dropSplash.png" ) > 0 );
	}

	@Test
	public void f_softKeysPauseAndTheMenuResumesRestartsOrStoresTheGame()
	{
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 3, GameHarness.state( game ) );
		long t = time( game, "elapsedTime" );
		GameHarness.frames( 5 );
		assertEquals( t, time( game, "elapsedTime" ) );
		resume();
		GameHarness.frames( 2 );
		assertTrue( time( game, "elapsedTime" ) > t );

		pause();
		GameHarness.pick( game, 1 );
		assertEquals( 5, GameHarness.state( game ) );
		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 3, GameHarness.state( game ) );

		// MENU stores the game, and the next game screen brings it back paused, no play used.
		t = time( game, "elapsedTime" );
		GameHarness.pick( game, 2 );
		toMenu();
		assertEquals( 8, GameHarness.state( menu ) );
		Record stored = RecordStores.getInstance().openIfExists( "dfo_game" );
		assertNotNull( stored );
		stored.close();
		newGame();
		assertEquals( 3, GameHarness.state( game ) );
		assertEquals( t, time( game, "elapsedTime" ) );
		assertEquals( plays - 3, Config.launchesLeft );

		// RESTART, YES: a new game, one play less, and the stored game is gone.
		GameHarness.pick( game, 1 );
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 2, GameHarness.state( game ) );
		assertTrue( time( game, "elapsedTime" ) < 500 );
		assertEquals( plays - 4, Config.launchesLeft );
		assertNull( RecordStores.getInstance().openIfExists( "dfo_game" ) );
	}

	/**
	 * In the demo the 120 s limit ends a game before its first level change (h_), so here the test
	 * runs the level-change frame itself: state 6, as the clock check sets it, with the level index
	 * one below the level wanted. Then the level index goes back to 0, the level the demo's clock
	 * stands in, and the loop plays on the new stage.
	 */
	@Test
	public void g_theNextLevelLoadsItsStageBirdsDropCoconutsOnStage2AndStage3Quakes()
	{
		detach();
		assertEquals( 1, GameResources.stageIndex );
		Image water = GameResources.waterStrip;
		step( 6 );
		assertEquals( 1, num( game, "levelIndex" ) );
		assertEquals( 2, GameResources.stageIndex );
		assertEquals( 2, GameHarness.state( game ) );
		assertTrue( water != GameResources.waterStrip );
		assertNotNull( GameResources.birdSprite );
		int bird = event( 4 );
		assertEquals( 2000L, ( (long[])GameHarness.get( sprites, "eventTime" ) )[bird] );
		final int target = ints( sprites, "eventA" )[bird];
		play( 1900L );
		GameHarness.waitUntil( "the bird", () -> count( "bird.png" ) > 0 );
		GameHarness.waitUntil( "the coconut", () -> count( "coconut.png" ) > 0 );
		int coconut = slot( "coconut.png" ), x = ints( sprites, "objX" )[coconut] >> 16;
		assertTrue( "coconut at " + x + " for " + target, x <= target && x > target - 3 );
		landed( coconut );
		assertTrue( particles( "coconutSplash.png" ) > 0 );

		detach();
		GameHarness.set( game, "levelIndex", Integer.valueOf( 1 ) );
		step( 6 );
		assertEquals( 2, num( game, "levelIndex" ) );
		assertEquals( 3, GameResources.stageIndex );
		assertNull( GameResources.birdSprite );
		assertNotNull( GameResources.rockBack1Sprite );
		assertEquals( 9000L, ( (long[])GameHarness.get( sprites, "eventTime" ) )[event( 2 )] );
		play( 8900L );
		GameHarness.waitUntil( "the earthquake", () -> game.shakeTimer > 0 );
		assertTrue( game.shakeTimer <= 3000L );
		assertTrue( game.cameraX > 0 );
		GameHarness.waitUntil( "the ground shaking", () -> game.shakeX + game.shakeY > 0 );
		GameHarness.waitUntil( "two rocks", () -> count( "rockBack1.png" ) == 2 );
		GameHarness.waitUntil( "the rocks bursting", () -> count( "rockBack1.png" ) == 0 );
		assertTrue( particles( "rockParticles.png" ) > 0 );
		// The frame that runs the quake out still shakes; the next one is calm.
		GameHarness.waitUntil( "the end of the quake", () -> game.shakeTimer <= 0 );
		GameHarness.frames( 2 );
		assertEquals( 0, game.shakeX + game.shakeY );

		// Stage 4, then stage 1 again.
		detach();
		GameHarness.set( game, "levelIndex", Integer.valueOf( 2 ) );
		step( 6 );
		assertEquals( 4, GameResources.stageIndex );
		step( 6 );
		assertEquals( 4, num( game, "levelIndex" ) );
		assertEquals( 1, GameResources.stageIndex );
		play( 0L );
	}

	@Test
	public void h_theLastTenSecondsSlowTheScrollingAndTheDemoTimeLimitEndsInTheMenu()
	{
		detach();
		int period = num( game, "layer2Period" );
		GameHarness.set( game, "elapsedTime", Long.valueOf( 100000L ) );
		int normal = scrolled( period );
		assertEquals( 65536, normal );
		// Only the start of the last 10 s: the factor grows from 0 there, passing 1.0 at 110.5 s.
		GameHarness.set( game, "elapsedTime", Long.valueOf( 110000L ) );
		int slow = scrolled( period );
		assertTrue( "step " + slow, slow > 0 && slow < normal );

		GameHarness.set( game, "elapsedTime", Long.valueOf( 119500L ) );
		MyApplication.currentScreen = game;
		GameHarness.waitUntil( "the menu", () -> MyApplication.currentScreen instanceof ScreenMenu );
		toMenu();
		assertEquals( 8, GameHarness.state( menu ) );
		assertEquals( 0, GameHarness.state( game ) );
		assertNull( MyApplication.game );
		assertEquals( 0, num( game, "levelIndex" ) );
		assertEquals( 1, GameResources.stageIndex );
	}

	@Test
	public void i_theLastPlayTurnsRightAtOnceRollsOffTheRightEndThenRetryAndPlayShowTheExpiredMessage()
	{
		newGame();
		assertEquals( 0, Config.launchesLeft );
		hold( '4' );
		GameHarness.waitUntil( "a left tilt", () -> num( game, "angleIndex" ) <= -5 );
		GameHarness.frames( 1 );
		hold( GameHarness.RIGHT );
		Loader.getInstance().releaseKey( '4' );
		GameHarness.frames( 3 );
		int accel = num( game, "swingAccel" );
		assertTrue( "push " + accel, accel > 0 && accel <= 4 * 32768 );
		GameHarness.waitUntil( "the boat in the water", () -> is( game, "sinking" ) );
		Loader.getInstance().releaseKey( GameHarness.RIGHT );
		assertTrue( num( game, "arcPos" ) >= 2 * num( game, "maxDrift" ) );
		GameHarness.waitUntil( "the game-over menu", () -> GameHarness.state( game ) == 4 );

		GameHarness.pick( game, 0 );
		toMenu();
		assertEquals( 8, GameHarness.state( menu ) );
		assertNull( MyApplication.game );
		assertEquals( 0, Config.launchesLeft );

		GameHarness.press( GameHarness.LEFT_SOFT );
		GameHarness.press( GameHarness.RIGHT_SOFT );
		GameHarness.pick( menu, GameHarness.intField( menu, "playIndex" ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertSame( menu, MyApplication.currentScreen );
		assertEquals( 8, GameHarness.state( menu ) );
		assertEquals( LocaleStrings.getExpiredMessage().length(), joined().length() );
		assertEquals( 0, Config.launchesLeft );
	}

	static void toMenu()
	{
		menu = GameHarness.mainMenu();
	}

	// From the menu, on the expired message or not: PLAY, then YES on the welcome.
	static void newGame()
	{
		if ( GameHarness.state( menu ) == 8 )
		{
			GameHarness.press( GameHarness.LEFT_SOFT );
			GameHarness.press( GameHarness.RIGHT_SOFT );
		}
		GameHarness.pick( menu, GameHarness.intField( menu, "playIndex" ) );
		assertEquals( 6, GameHarness.state( menu ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		GameHarness.waitUntil( "the game", () -> MyApplication.game != null && GameHarness.state( MyApplication.game ) > 1 );
		game = MyApplication.game;
	}

	static void hold( int key )
	{
		Loader.getInstance().pressKey( key );
	}

	static void pause()
	{
		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 3, GameHarness.state( game ) );
	}

	static void resume()
	{
		GameHarness.pick( game, 0 );
		assertEquals( 2, GameHarness.state( game ) );
	}

	// Rebuilds the plank of the paused game at the given swing, as updatePlank does with no push.
	static void tilt( int velocity )
	{
		GameHarness.set( game, "swingVelocity", Integer.valueOf( velocity ) );
		GameHarness.set( game, "swingAccel", Integer.valueOf( 0 ) );
		GameHarness.set( game, "extraSpeed", Integer.valueOf( 0 ) );
		GameHarness.set( game, "prevAngleIndex", Integer.valueOf( -1 ) );
		try
		{
			java.lang.reflect.Method m = GameScreen.class.getDeclaredMethod( "updatePlank", long.class );
			m.setAccessible( true );
			m.invoke( game, Long.valueOf( 33L ) );
		}
		catch ( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	// Pauses the game and takes it off the loop, so that the test runs its frames.
	static void detach()
	{
		pause();
		MyApplication.currentScreen = IDLE;
		GameHarness.frames( 2 );
	}

	// One frame of the game in the given state, as the loop runs it.
	static void step( int state )
	{
		GameHarness.set( game, "state", Integer.valueOf( state ) );
		game.update( 33L );
	}

	// Back on the loop at level index 0 and the given level time, the boat shielded from what falls.
	static void play( long levelTime )
	{
		GameHarness.set( game, "levelIndex", Integer.valueOf( 0 ) );
		GameHarness.set( sprites, "time", Long.valueOf( levelTime ) );
		game.invulnTimer = 600000L;
		MyApplication.currentScreen = game;
	}

	// How far the ground layer moves in one frame.
	static int scrolled( int period )
	{
		int before = num( game, "layer2Scroll" );
		step( 2 );
		return ( num( game, "layer2Scroll" ) - before + period ) % period;
	}

	// A raindrop at x, y as Rain makes them; returns its slot. Only while the game is paused.
	static int drop( int x, int y )
	{
		int speed = GameResources.screenHeight * 100 / 320 * 196608 / 100;
		sprites.addObject( 0, FixedMath.toFixed( x ), FixedMath.toFixed( y ), 0, speed, 0, true, "drop1.png" );
		for ( int i = 0; i < names().length; i++ )
		{
			if ( names()[i] != null && ints( sprites, "objX" )[i] == FixedMath.toFixed( x ) && ints( sprites, "objY" )[i] == FixedMath.toFixed( y ) )
			{
				return i;
			}
		}
		throw new AssertionError( "no drop at " + x + ", " + y );
	}

	// Waits until the object in the slot is gone; returns the lowest y it was seen at.
	static int landed( final int slot )
	{
		final int[] low = { Integer.MIN_VALUE };
		GameHarness.waitUntil( "object " + slot + " to land", () -> {
			if ( names()[slot] == null )
			{
				return true;
			}
			low[0] = Math.max( low[0], ints( sprites, "objY" )[slot] >> 16 );
			return false;
		} );
		return low[0];
	}

	static String[] names()
	{
		return (String[])GameHarness.get( sprites, "objName" );
	}

	static int slot( String name )
	{
		for ( int i = 0; i < names().length; i++ )
		{
			if ( name.equals( names()[i] ) )
			{
				return i;
			}
		}
		return -1;
	}

	static int count( String name )
	{
		int n = 0;
		for ( int i = 0; i < names().length; i++ )
		{
			n += name.equals( names()[i] ) ? 1 : 0;
		}
		return n;
	}

	// The first waiting timeline entry of the kind.
	static int event( int kind )
	{
		for ( int i = 0; i < num( sprites, "eventCount" ); i++ )
		{
			if ( ints( sprites, "eventKind" )[i] == kind )
			{
				return i;
			}
		}
		throw new AssertionError( "no timeline entry of kind " + kind );
	}

	// Live particles drawn with the named sprite.
	static int particles( String sprite )
	{
		ParticleSystem p = ParticleSystem.getInstance();
		int[] x = ints( p, "posX" );
		Sprite[] s = (Sprite[])GameHarness.get( p, "sprites" );
		int n = 0;
		for ( int i = 0; i < x.length; i++ )
		{
			n += ( x[i] != -1979 && s[i] == GameResources.getSpriteByName( sprite ) ) ? 1 : 0;
		}
		return n;
	}

	static String joined()
	{
		StringBuffer b = new StringBuffer();
		for ( int i = 0; i < GameResources.wrappedLines.size(); i++ )
		{
			b.append( GameResources.wrappedLines.elementAt( i ) );
		}
		return b.toString();
	}

	static int num( Object o, String field )
	{
		return GameHarness.intField( o, field );
	}

	static int[] ints( Object o, String field )
	{
		return (int[])GameHarness.get( o, field );
	}

	static long time( Object o, String field )
	{
		return ( (Long)GameHarness.get( o, field ) ).longValue();
	}

	static boolean is( Object o, String field )
	{
		return ( (Boolean)GameHarness.get( o, field ) ).booleanValue();
	}
}
