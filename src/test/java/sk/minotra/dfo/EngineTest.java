/*
 * Starts the MIDlet once through GameHarness and checks the engine under it: menu keys on the
 * splash's language menu, a paused loop that counts no frames and resumes without a second loop
 * thread, held keys looked up by key code and by game action, and record stores that read back
 * what was written. The tests share one running MIDlet but do not depend on each other's order.
 */
package sk.minotra.dfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.Application;
import app.input.Loader;
import app.storage.Record;
import app.storage.RecordStores;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The MIDlet starts in its host and the engine runs it: loop, canvas, keys, record stores.
 */
public class EngineTest
{
	@BeforeClass
	public static void start()
	{
		GameHarness.start();
	}

	@Test
	public void loopRunsToTheLanguageMenuAndAKeyMovesItsSelection()
	{
		final ScreenSplash splash = MyApplication.intro;
		// The splash shows its language menu in state 2; waitUntil polls every 10 ms and fails
		// after 20 s.
		GameHarness.waitUntil( "the language menu", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( splash ) == 2; } } );
		Menu menu = (Menu)GameHarness.get( splash, "menu" );
		assertEquals( 6, ( (Integer)GameHarness.get( menu, "itemCount" ) ).intValue() );
		assertEquals( 0, ( (Integer)GameHarness.get( menu, "selectedIndex" ) ).intValue() );

		GameHarness.press( GameHarness.DOWN );
		assertEquals( 1, ( (Integer)GameHarness.get( menu, "selectedIndex" ) ).intValue() );

		// Up from the first item wraps to the last.
		GameHarness.press( GameHarness.UP );
		// DOWN moved the selection to 1, the first UP brings it back to 0, and this second UP
		// wraps it to 5, the last of the six items.
		GameHarness.press( GameHarness.UP );
		assertEquals( 5, ( (Integer)GameHarness.get( menu, "selectedIndex" ) ).intValue() );
		// The keys moved the selection only; the splash is still on the language menu.
		assertEquals( 2, GameHarness.state( splash ) );
	}

	@Test
	public void thePausedLoopStandsStillAndResumingGoesOnWithTheSameLoop() throws Exception
	{
		MIDletAccess host = MIDletBridge.getMIDletAccess( MyApplication.getInstance() );
		host.pauseApp();
		// The short sleep lets a frame already under way end before the count is taken.
		GameHarness.sleep( 200 );
		long frames = Application.getFrameCount();
		GameHarness.sleep( 300 );
		// No frame in 300 ms means the paused loop stands still.
		assertEquals( frames, Application.getFrameCount() );

		host.startApp();
		GameHarness.frames( 3 );
		int loops = 0;
		// Counts the threads whose stack passes through GameLoop.run; exactly one means startApp
		// went on with the same loop rather than adding another.
		for ( java.util.Iterator t = Thread.getAllStackTraces().values().iterator(); t.hasNext(); )
		{
			loops += java.util.Arrays.toString( (Object[])t.next() ).indexOf( "app.core.GameLoop.run" ) >= 0 ? 1 : 0;
		}
		assertEquals( 1, loops );
	}

	@Test
	public void heldKeysAnswerByKeyCodeAndByGameAction()
	{
		Loader keys = Loader.getInstance();
		keys.pressKey( GameHarness.RIGHT );
		assertTrue( keys.isKeyDown( GameHarness.RIGHT ) );
		// The arrow's game action is RIGHT (5), as GameScreen asks for it.
		assertTrue( keys.isKeyDown( 5 ) );
		// A different game action, 2, is not reported for the same key.
		assertFalse( keys.isKeyDown( 2 ) );
		keys.releaseKey( GameHarness.RIGHT );
		assertFalse( keys.isKeyDown( 5 ) );
		GameHarness.frames( 2 );
	}

	@Test
	public void recordsReadBackWhatWasWrittenAndDeletedStoresAreGone()
	{
		RecordStores stores = RecordStores.getInstance();
		// The store must not exist yet, so that what is read later can only come from this test's
		// writes.
		assertNull( stores.openIfExists( "engine_test" ) );

		Record r = stores.openOrCreate( "engine_test" );
		r.write( true );
		r.write( 42 );
		r.write( 1L << 40 );
		// A non-ASCII letter checks that strings keep their characters through the store.
		r.writeString( "ÁRVORE" );
		r.close();

		r = stores.openIfExists( "engine_test" );
		assertTrue( r.readBoolean() );
		assertEquals( 42, r.readInt() );
		assertEquals( 1L << 40, r.readLong() );
		assertEquals( "ÁRVORE", r.readString() );
		r.close();

		RecordStores.deleteStore( "engine_test" );
		assertNull( stores.openIfExists( "engine_test" ) );
	}
}
