/*
 * Plays the screens before a game with the emulator's keys, from the language menu to quitting. A
 * host message listener keeps any text from its first "http" on, so the test can see which URLs
 * the MIDlet asked the platform to open. The methods share the running MIDlet and the static menu
 * field: a_ picks German (index 2) and b_ reaches the main menu, so the German texts asserted
 * later depend on them, and z_ quits, which is why it must sort last.
 */
package sk.minotra.dfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.core.Application;
import app.storage.Record;
import app.storage.RecordStores;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The screens before play, run from the start with the emulator's keys. The methods run
 * in name order, each going on from where the one before left the game.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class MenusTest
{
	// The URLs the MIDlet asked the host to open.
	static final Vector requests = new Vector();

	/**
	 * The main menu screen, set in b_ and set again in g_ after the trip through a game.
	 */
	static ScreenMenu menu;

	@BeforeClass
	public static void start()
	{
		// Each message is checked for "http"; requests is cleared right before the step that
		// should add a URL, so an earlier request cannot satisfy the check.
		Message.addListener( new MessageListener() {
			public void showMessage( int level, String title, String text, Throwable throwable ) {
				if ( text != null && text.indexOf( "http" ) >= 0 )
				{
					requests.addElement( text.substring( text.indexOf( "http" ) ) );
				}
			}
		} );
		GameHarness.start();
	}

	@Test
	public void a_languagePickedSetsTheTextsAndYesTurnsSoundOn()
	{
		final ScreenSplash splash = MyApplication.intro;
		GameHarness.waitUntil( "the language menu", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( splash ) == 2; } } );
		// Two DOWN presses select item 2; LEFT_SOFT picks it, so the language becomes 2 and the
		// splash moves to state 3, the sound question, shown in German.
		GameHarness.press( GameHarness.DOWN );
		GameHarness.press( GameHarness.DOWN );
		GameHarness.press( GameHarness.LEFT_SOFT );

		assertEquals( 2, LocaleStrings.language );
		assertEquals( 3, GameHarness.state( splash ) );
		assertEquals( "MUSIK EINSCHALTEN?", joined( GameResources.wrappedLines ) );

		// LEFT_SOFT answers yes: sound on, and the splash goes on to the logo in state 4.
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertTrue( Profile.soundOn );
		assertEquals( 4, GameHarness.state( splash ) );
	}

	@Test
	public void b_logoGoesOnAtFireAndTitleAfterThreeSeconds()
	{
		ScreenSplash splash = MyApplication.intro;
		GameHarness.press( GameHarness.FIRE );
		assertEquals( 5, GameHarness.state( splash ) );

		// No key: about 90 frames of 33 ms.
		GameHarness.frames( 60 );
		// Sixty frames are about 2 s, short of the 3 s the title stays, so it is still up;
		// mainMenu then waits for the rest.
		assertEquals( 5, GameHarness.state( splash ) );
		menu = GameHarness.mainMenu();
		assertEquals( 0, GameHarness.state( splash ) );
	}

	@Test
	public void c_demoMenuOffersTheGameFirstBlinksTheLinkAndWrapsAround()
	{
		Object list = GameHarness.get( menu, "menu" );
		String[] texts = (String[])GameHarness.get( list, "itemTexts" );
		assertEquals( 7, GameHarness.intField( list, "itemCount" ) );
		assertEquals( "HOL DIR DAS SPIEL!", texts[0] );
		// blinkIndex points at the link item, whose text is the one that blinks.
		assertEquals( "MORE NIMBUS GAMES", texts[GameHarness.intField( list, "blinkIndex" )] );
		assertEquals( "ENDE", texts[6] );

		// UP from item 0 wraps to item 6 and DOWN from 6 wraps back to 0, leaving the selection at
		// 0 for the next test.
		GameHarness.press( GameHarness.UP );
		assertEquals( 6, GameHarness.intField( list, "selectedIndex" ) );
		GameHarness.press( GameHarness.DOWN );
		assertEquals( 0, GameHarness.intField( list, "selectedIndex" ) );
	}

	@Test
	public void d_optionsSwitchMusicAndVibrationAndKeepThem()
	{
		// pick presses DOWN from the current selection until it reaches the options item, then
		// FIRE; state 3 is the options list.
		GameHarness.pick( menu, GameHarness.intField( menu, "optionsIndex" ) );
		assertEquals( 3, GameHarness.state( menu ) );
		Object list = GameHarness.get( menu, "menu" );
		assertEquals( "MUSIK  JA", ( (String[])GameHarness.get( list, "itemTexts" ) )[0] );

		// Sound was turned on in a_, so FIRE on item 0 turns it off and the item's text changes
		// from JA to NEIN.
		GameHarness.press( GameHarness.FIRE );
		assertFalse( Profile.soundOn );
		assertEquals( "MUSIK  NEIN", ( (String[])GameHarness.get( list, "itemTexts" ) )[0] );
		GameHarness.press( GameHarness.DOWN );
		GameHarness.press( GameHarness.FIRE );
		assertFalse( Profile.vibrationOn );

		// What a restart reads back.
		Profile.soundOn = true;
		Profile.vibrationOn = true;
		// Both flags were set to true first, so the false values after load can only come from
		// what the option keys stored.
		Profile.load();
		assertFalse( Profile.soundOn );
		assertFalse( Profile.vibrationOn );

		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
	}

	@Test
	public void e_instructionsTurnFourPagesBothWays()
	{
		GameHarness.pick( menu, GameHarness.intField( menu, "helpIndex" ) );
		assertEquals( 4, GameHarness.state( menu ) );
		assertEquals( 0, GameHarness.intField( menu, "helpPage" ) );

		// LEFT on page 0 wraps to the last page, 3; the wrapped lines then hold that page's help
		// text, compared by length.
		GameHarness.press( GameHarness.LEFT );
		assertEquals( 3, GameHarness.intField( menu, "helpPage" ) );
		assertEquals( LocaleStrings.getHelpText( 3 ).length(), joined( GameResources.wrappedLines ).length() );
		GameHarness.press( GameHarness.RIGHT );
		assertEquals( 0, GameHarness.intField( menu, "helpPage" ) );
		// The key '6' turns forward as RIGHT does: page 0 to 1.
		GameHarness.press( '6' );
		assertEquals( 1, GameHarness.intField( menu, "helpPage" ) );

		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
	}

	@Test
	public void f_topScoresKeepTheTenBestFirstAndSurviveARestart()
	{
		Profile.scores.removeAllElements();
		for ( int i = 1; i <= 11; i++ )
		{
			// Odd i add (30 - i) s and even i add i s: 29, 2, 27, 4, 25, 6, 23, 8, 21, 10 and 19
			// thousand ms. Sorted from the highest, the eleventh, 2000, falls off, so the list
			// starts at 29000 and ends at 4000.
			Profile.addScore( ( i % 2 == 0 ) ? i * 1000L : ( 30 - i ) * 1000L );
		}
		assertEquals( 10, Profile.scores.size() );
		assertEquals( 29000L, ( (HighScore)Profile.scores.elementAt( 0 ) ).score );
		assertEquals( "00:29:00", ( (HighScore)Profile.scores.elementAt( 0 ) ).label );
		assertEquals( 4000L, ( (HighScore)Profile.scores.elementAt( 9 ) ).score );

		Profile.scores.removeAllElements();
		// The list is emptied before load, so the ten read back show addScore stored them.
		Profile.load();
		assertEquals( 10, Profile.scores.size() );
		assertEquals( 29000L, ( (HighScore)Profile.scores.elementAt( 0 ) ).score );

		GameHarness.pick( menu, GameHarness.intField( menu, "scoresIndex" ) );
		assertEquals( 5, GameHarness.state( menu ) );
		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
	}

	@Test
	public void g_demoPlayWelcomesThenStartsAGameWithOnePlayLess()
	{
		int plays = Config.launchesLeft;
		GameHarness.pick( menu, GameHarness.intField( menu, "playIndex" ) );
		// State 6 is the demo welcome; it names the time limit and the plays left before this
		// game.
		assertEquals( 6, GameHarness.state( menu ) );
		String welcome = joined( GameResources.wrappedLines );
		assertTrue( welcome, welcome.indexOf( "NUR " + Config.timeLimit + " SEKUNDEN" ) >= 0 );
		assertTrue( welcome, welcome.indexOf( "NOCH " + plays + " MAL" ) >= 0 );

		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );

		GameHarness.pick( menu, GameHarness.intField( menu, "playIndex" ) );
		// LEFT_SOFT says yes; once the game runs (state 2) one play is gone, both in Config and in
		// the int the "dfo_trial" store holds.
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertTrue( MyApplication.currentScreen instanceof GameScreen );
		final GameScreen game = MyApplication.game;
		GameHarness.waitUntil( "the game", new GameHarness.Condition() { public boolean holds() { return GameHarness.state( game ) == 2; } } );
		assertEquals( plays - 1, Config.launchesLeft );
		Record r = RecordStores.getInstance().openIfExists( "dfo_trial" );
		assertEquals( plays - 1, r.readInt() );
		r.close();

		// Back through the pause menu: in the demo the menu opens on the expired message.
		GameHarness.press( GameHarness.RIGHT_SOFT );
		// RIGHT_SOFT opened the pause menu; its item 2 leaves for the main menu.
		GameHarness.pick( game, 2 );
		menu = GameHarness.mainMenu();
		// State 8 is the expired message; LEFT_SOFT leads to the upgrade prompt, state 7, whose
		// RIGHT_SOFT goes back to the menu without a request.
		assertEquals( 8, GameHarness.state( menu ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 7, GameHarness.state( menu ) );
		GameHarness.press( GameHarness.RIGHT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
	}

	@Test
	public void h_noPlaysLeftShowsTheExpiredMessageThenTheUpgradePromptWhoseYesBuys()
	{
		Config.launchesLeft = 0;
		GameHarness.pick( menu, GameHarness.intField( menu, "playIndex" ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		// With no plays left, yes on the welcome keeps the menu current and shows the expired
		// message instead of starting a game.
		assertTrue( MyApplication.currentScreen == menu );
		assertEquals( 8, GameHarness.state( menu ) );
		assertEquals( LocaleStrings.getExpiredMessage().length(), joined( GameResources.wrappedLines ).length() );

		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 7, GameHarness.state( menu ) );
		requests.removeAllElements();
		// Yes on the upgrade prompt returns to the menu and asks the platform for the purchase
		// URL.
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
		assertUrlRequested( Config.purchaseUrl );
	}

	@Test
	public void i_linksOpenThroughThePlatformAndComeBackToTheMenu()
	{
		requests.removeAllElements();
		GameHarness.pick( menu, GameHarness.intField( menu, "upgradeIndex" ) );
		assertEquals( 7, GameHarness.state( menu ) );
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
		assertUrlRequested( Config.purchaseUrl );

		requests.removeAllElements();
		GameHarness.pick( menu, GameHarness.intField( menu, "linkIndex" ) );
		// The link item first asks in state 9; nothing is requested until LEFT_SOFT confirms.
		assertEquals( 9, GameHarness.state( menu ) );
		assertEquals( 0, requests.size() );
		GameHarness.press( GameHarness.LEFT_SOFT );
		assertEquals( 2, GameHarness.state( menu ) );
		assertUrlRequested( Config.externalLinkUrl );
	}

	@Test
	public void z_quitEndsTheLoopAndClosesTheMidlet()
	{
		GameHarness.pick( menu, GameHarness.intField( menu, "quitIndex" ) );
		long frames = Application.getFrameCount();
		GameHarness.sleep( 500 );
		// No frames in 500 ms after quitting: the loop has ended, and the MIDlet's destroyed flag
		// is set.
		assertEquals( frames, Application.getFrameCount() );
		assertTrue( ( (Boolean)GameHarness.get( MyApplication.getInstance(), "destroyed" ) ).booleanValue() );
	}

	private static void assertUrlRequested( final String url )
	{
		GameHarness.waitUntil( url, new GameHarness.Condition() { public boolean holds() { return requests.contains( url ); } } );
	}

	/**
	 * The lines are joined without separators, so the result is compared only against text lengths
	 * or substrings.
	 */
	private static String joined( Vector lines )
	{
		StringBuffer b = new StringBuffer();
		for ( int i = 0; i < lines.size(); i++ )
		{
			b.append( lines.elementAt( i ) );
		}
		return b.toString();
	}
}
