/*
 * Drives the game through a harness to check that leaving a paused game for the main menu stores
 * it in the "dfo_game" record, and that PLAY restores it paused with the same fields, rain timer
 * and level time. It also checks that RESTART, game over or running out of time delete that
 * record. The tests run in name order and share the static menu, game and saved snapshot, so each
 * test starts on the screen the previous one left. The helpers chain key presses: play opens a
 * game, backToMainMenu clears the demo's messages, and storeAndResume does a full
 * store-and-restore round trip.
 */
package sk.minotra.dfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.input.Loader;
import app.storage.Record;
import app.storage.RecordStores;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import sk.minotra.dfo.objects.SpriteManager;

/**
 * Leaving a game for the menu stores it, PLAY brings it back into the pause menu and
 * RESUME goes on; game over and RESTART leave nothing to resume.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class SaveTest
{
	// Restoring rebuilds the wave through one physics step, so its angle is compared by side only.
	static final String[] STATE = { "levelIndex", "elapsedTime", "ballX", "ballY", "arcPos", "falling", "invulnTimer", "angleIndex" };

	/**
	 * Shared across tests; it is reassigned whenever the main menu is shown again.
	 */
	static ScreenMenu menu;

	static GameScreen game;

	/**
	 * Field values from snapshot, indexed like STATE, so saved[1] is elapsedTime and saved[7] is
	 * angleIndex.
	 */
	static Object[] saved;

	static long savedRainTimer, savedLevelTime;

	@BeforeClass
	public static void start()
	{
		GameHarness.start();
		menu = GameHarness.toMainMenu( 0, false );
	}

	@Test
	public void a_menuFromThePauseMenuStoresTheGameAndPlayRestoresItPaused()
	{
		game = play();
		// Tilt the wave a little, then pause at once.
		Loader.getInstance().pressKey( GameHarness.RIGHT );
		GameHarness.frames( 5 );
		Loader.getInstance().releaseKey( GameHarness.RIGHT );
		GameHarness.press( GameHarness.LEFT_SOFT );
		// State 3 is the pause menu, which the restored game must also reach.
		assertEquals( 3, GameHarness.state( game ) );
		saved = snapshot( game );
		// The rain timer and level time live outside GameScreen, so they are read separately to
		// check that the restore covers them too.
		savedRainTimer = ( (Long)GameHarness.get( Rain.getInstance(), "timer" ) ).longValue();
		savedLevelTime = ( (Long)GameHarness.get( SpriteManager.getInstance(), "time" ) ).longValue();
		// Holding RIGHT for five frames must have tilted the wave to a positive angle index, or
		// the later side check would prove nothing.
		assertTrue( ( (Integer)saved[7] ).intValue() > 0 );

		// Item 2 is MENU, which stores the game, so the record must now exist.
		GameHarness.pick( game, 2 );
		menu = GameHarness.mainMenu();
		assertNotNull( RecordStores.getInstance().openIfExists( "dfo_game" ) );
		backToMainMenu();

		// Restoring must not use up a demo launch, so the count is compared after PLAY.
		int plays = Config.launchesLeft;
		game = play();
		final GameScreen restored = game;
		GameHarness.waitUntil( "the restored game", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( restored ) == 3; } } );
		assertEquals( plays, Config.launchesLeft );
		Object[] now = snapshot( game );
		// Stops before angleIndex, the last entry, which is compared only by sign below.
		for ( int i = 0; i < STATE.length - 1; i++ )
		{
			assertEquals( STATE[i], saved[i], now[i] );
		}
		assertTrue( ( (Integer)now[7] ).intValue() > 0 );
		assertEquals( savedRainTimer, ( (Long)GameHarness.get( Rain.getInstance(), "timer" ) ).longValue() );
		assertEquals( savedLevelTime, ( (Long)GameHarness.get( SpriteManager.getInstance(), "time" ) ).longValue() );
	}

	@Test
	public void b_resumeGoesOnFromWhereItStopped()
	{
		// Item 0 is RESUME; state 2 is running play.
		GameHarness.pick( game, 0 );
		assertEquals( 2, GameHarness.state( game ) );
		GameHarness.frames( 5 );
		long elapsed = ( (Long)GameHarness.get( game, "elapsedTime" ) ).longValue();
		assertTrue( elapsed > ( (Long)saved[1] ).longValue() );
		// Elapsed time must have advanced, but by less than a second, so the time spent stored in
		// the menu was not counted.
		assertTrue( elapsed < ( (Long)saved[1] ).longValue() + 1000 );
	}

	@Test
	public void c_restartLeavesNothingToResume()
	{
		GameHarness.press( GameHarness.LEFT_SOFT );
		// Item 1 is RESTART; its state 5 screen is dismissed with LEFT_SOFT before play, the way
		// play does with the welcome message.
		GameHarness.pick( game, 1 );
		assertEquals( 5, GameHarness.state( game ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 2, GameHarness.state( game ) );
		// A restarted game has dropped the stored record and its clock starts again from under a
		// second.
		assertNull( RecordStores.getInstance().openIfExists( "dfo_game" ) );
		assertTrue( ( (Long)GameHarness.get( game, "elapsedTime" ) ).longValue() < 1000 );
	}

	@Test
	public void d_afterGameOverPlayStartsANewGame()
	{
		// Store a game, then lose the resumed one.
		storeAndResume();
		final GameScreen lost = game;
		// Holding LEFT until state 4, game over, loses the resumed game; losing must delete the
		// record.
		Loader.getInstance().pressKey( GameHarness.LEFT );
		GameHarness.waitUntil( "game over", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( lost ) == 4; } } );
		Loader.getInstance().releaseKey( GameHarness.LEFT );
		assertNull( RecordStores.getInstance().openIfExists( "dfo_game" ) );

		GameHarness.pick( game, 1 );
		menu = GameHarness.mainMenu();
		backToMainMenu();
		game = play();
		final GameScreen fresh = game;
		GameHarness.waitUntil( "a new game", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( fresh ) == 2; } } );
		assertTrue( ( (Long)GameHarness.get( game, "elapsedTime" ) ).longValue() < 1000 );
	}

	@Test
	public void e_aResumedGameThatRunsOutOfTimeLeavesNothingToResume()
	{
		storeAndResume();
		// timeLimit is in seconds, so with a limit of 60 this sets 59900 ms, leaving 100 ms to run
		// out.
		GameHarness.set( game, "elapsedTime", Long.valueOf( Config.timeLimit * 1000L - 100 ) );
		menu = GameHarness.mainMenu();
		assertEquals( 8, GameHarness.state( menu ) );
		assertNull( RecordStores.getInstance().openIfExists( "dfo_game" ) );

		int plays = Config.launchesLeft;
		backToMainMenu();
		game = play();
		assertEquals( 2, GameHarness.state( game ) );
		// With nothing to resume, PLAY starts a new game and uses up one launch.
		assertEquals( plays - 1, Config.launchesLeft );
	}

	// Pause, MENU to store the game, back to the main menu, PLAY to restore it paused, RESUME.
	private static void storeAndResume()
	{
		// RIGHT_SOFT pauses here, like LEFT_SOFT in the first test.
		GameHarness.press( GameHarness.RIGHT_SOFT );
		GameHarness.pick( game, 2 );
		menu = GameHarness.mainMenu();
		backToMainMenu();
		game = play();
		final GameScreen restored = game;
		GameHarness.waitUntil( "the restored game", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( restored ) == 3; } } );
		GameHarness.pick( game, 0 );
	}

	// PLAY in the demo menu, then the welcome message's left soft key.
	private static GameScreen play()
	{
		// The position of PLAY is read from the menu's playIndex field rather than fixed.
		GameHarness.pick( menu, GameHarness.intField( menu, "playIndex" ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		final GameScreen g = MyApplication.game;
		// Any state from 2 up counts as the game screen being shown, whether running or paused.
		GameHarness.waitUntil( "the game screen", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( g ) >= 2; } } );
		return g;
	}

	// In the demo the menu opens on the expired message: on to the upgrade prompt, NO.
	private static void backToMainMenu()
	{
		assertEquals( 8, GameHarness.state( menu ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
	}

	private static Object[] snapshot( GameScreen g )
	{
		Object[] values = new Object[STATE.length];
		for ( int i = 0; i < STATE.length; i++ )
		{
			values[i] = GameHarness.get( g, STATE[i] );
		}
		return values;
	}
}
