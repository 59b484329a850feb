/*
 * Menu screen driven by a mode field. It starts in MODE_LOADING_RES, where the first update loads
 * menu resources, attaches itself as listener of the shared MenuSystem, builds the main menu and
 * switches to MODE_MAIN_MENU. After that, key presses go to the MenuSystem, which calls back
 * activateMenuItem. That switches among the main menu, options, help pages and high scores, or
 * hands control to a new GameScreen. render draws only the current mode, and most state changes
 * end with app.flush() so the change is redrawn.
 */
package sk.minotra.dfo;

import app.core.Application;
import app.debug.Log;
import app.graphics.Graphics;
import app.input.KeyEvent;
import app.input.Loader;
import javax.microedition.lcdui.Canvas;

public final class MenuScreen implements Screen, MenuListener
{
	private MenuSystem    menu = null;
	private MyApplication app  = null;

	/**
	 * Positions of the main-menu entries as added by buildMainMenu; activateMainMenuItem compares
	 * the chosen index against them, so a new item needs its index recorded here too.
	 */
	private int optionsIndex, scoresIndex, helpIndex, exitIndex, playIndex;

	private int         helpPage;
	/**
	 * Number of help pages: helpPage wraps within 0 to helpPageCount - 1, and drawPager draws one
	 * dot per page.
	 */
	private int         helpPageCount = 4; 
	/**
	 * Static so it survives when a new MenuScreen is made; only the very first loading pass skips
	 * the loading screen.
	 */
	private static boolean first = true;
	
	private int         state;

	public MenuScreen()
	{
		Log.enter( 0, "ScreenMenu", "ScreenMenu()" );
		
		// Kept for the flush calls made after key and option handling.
		this.app = MyApplication.getInstance();
		
		this.calculateResolutionVars();
		
		// Start off with loading
		state = MODE_LOADING_RES;

		Log.leave( 0, "ScreenMenu", "ScreenMenu()" );
	}

	public void update( long delta )
	{
		final int mode = state;

		switch ( mode )
		{
			// Only the loading mode does work per update; the other modes change only in response
			// to keys.
			case MODE_LOADING_RES:
				this.updateModeLoadingRes();
				break;
			case MODE_MAIN_MENU:
			case MODE_OPTIONS:
			case MODE_HELP:
			case MODE_HIGH_SCORES:
				break;
		}
	}

	private void updateModeLoadingRes()
	{
		Log.enter( 0, "ScreenMenu", "updateModeLoadingRes()" );
		
		// Show the loading screen on every visit but the first
		MyApplication.showLoading = !first;
		
		// Flushing while showLoading is true lets MyApplication.paint put the loading message on
		// screen before the resource load below.
		if(MyApplication.showLoading) Application.getInstance().flush();
		
		first = false;
		
		// Resources must be loaded before buildMainMenu, which reads GameResources.menuImage for
		// its top offset.
		GameResources.loadMenuResources();
		menu = MenuSystem.getInstance();
		// Routes MenuSystem fire presses to activateMenuItem; since MenuSystem is a shared
		// singleton, this replaces any earlier listener.
		menu.setListener( this );
		
		this.buildMainMenu();
		
		// Switch to main menu
		state = MODE_MAIN_MENU;

		// Clearing showLoading before the flush makes that redraw show the main menu instead of
		// the loading screen.
		MyApplication.showLoading = false;
		app.flush();

		// Started only if not already playing, so coming back to the menu keeps a running track
		// going.
		if ( !Music.isPlaying() )
		{
			Music.play();
		}
		
		Log.leave( 0, "ScreenMenu", "updateModeLoadingRes()" );
	}

	/* ---------------------------------------------------------------------------------------------- */
	/* FIELDS                                                                                         */
	/* ---------------------------------------------------------------------------------------------- */

	// Modes
	private static final int MODE_LOADING_RES     = 1;
	
	private static final int MODE_MAIN_MENU       = 2;

	private static final int MODE_OPTIONS         = 3;
	
	private static final int MODE_HELP            = 4;
	
	private static final int MODE_HIGH_SCORES     = 5;

	/* ---------------------------------------------------------------------------------------------- */
	/* METHODS                                                                                        */
	/* ---------------------------------------------------------------------------------------------- */

	private void calculateResolutionVars()
	{
		Log.enter( 0, "ScreenMenu", "calculateResolutionVars()" );
		


		Log.leave( 0, "ScreenMenu", "calculateResolutionVars()" );
		
	}

	
	private void buildMainMenu()
	{
		menu.reset();

		// The top offset starts at the logo height, is halved on screens at most 130 wide and
		// loses one icon height on screens at most 208 high. Example: a 128x160 screen with a
		// 60-pixel logo and 16-pixel icons gives 60 / 2 - 16 = 14.
		int h = GameResources.menuImage.getHeight();
				
		if ( GameResources.screenWidth <= 130 )
			h /= 2;
		if ( GameResources.screenHeight <= 208 )
			h -= MenuIcons.getHeight();
		menu.setTopOffset( h );
		
		// Items are added in the order the index fields record: play 0, help 1, scores 2, options
		// 3, exit 4; scores is added with selectable false, which only changes the arrow
		// MenuSystem draws for it.
		menu.addItem( LocaleStrings.getButtonLabel( 7 ), true );
		playIndex = 0;
		
		menu.addItem( LocaleStrings.getButtonLabel( 11 ), true );
		helpIndex = 1;

		menu.addItem( LocaleStrings.getButtonLabel( 12 ), false );
		scoresIndex = 2;

		menu.addItem( LocaleStrings.getButtonLabel( 13 ), true );
		optionsIndex = 3;

		menu.addItem( LocaleStrings.getButtonLabel( 14 ), true );
		exitIndex = 4;
	}

	private void buildOptionsMenu()
	{
		menu.reset();
		// The options menu keeps the full logo height as its offset, without the small-screen
		// adjustments of the main menu.
		menu.setTopOffset( GameResources.menuImage.getHeight() );
		
		// Each label ends with the on or off text for its current flag, so the menu is rebuilt
		// whenever a flag changes.
		menu.addItem( LocaleStrings.getButtonLabel( 16 ) + "  " + ( Profile.soundOn ? LocaleStrings.getButtonLabel( 4 ) : LocaleStrings.getButtonLabel( 5 ) ), true );  
		menu.addItem( LocaleStrings.getButtonLabel( 17 ) + "  " + ( Profile.vibrationOn ? LocaleStrings.getButtonLabel( 4 ) : LocaleStrings.getButtonLabel( 5 ) ), true );
	}

	private void showHelp()
	{
		// Puts the text for helpPage into GameResources, whose wrappedLines the help mode of
		// render lays out.
		GameResources.setMessage( LocaleStrings.getHelpText( helpPage ) );
	}

	public void render( Graphics surface )
	{
		switch ( state )
		{
			case MODE_MAIN_MENU:
				// Draw a background
				MenuScreen.drawBackground( surface );
				
				// Draw the menu; it draws its own hint
				menu.render( surface );
				// Returns before the footer drawn at the end for the other modes.
				return;
			case MODE_OPTIONS:
				// Draw a background
				MenuScreen.drawBackground( surface );
				
				// Draw the menu
				menu.render( surface );
				break;
			case MODE_HELP:
				// Draw a background
				MenuScreen.drawBackground( surface );

				int textHeight = LocaleStrings.fontHeight();
				int items = GameResources.wrappedLines.size();
				// The frame fits every wrapped line plus one padding line above and below, centred
				// vertically. Example: 5 lines of 12 pixels give height 84, and on a 208-pixel
				// screen y = 62.
				int height = items * textHeight + textHeight * 2;
				int y = ( GameResources.screenHeight - height ) / 2;
				// The info icon sits two text lines above the frame.
				MenuIcons.drawInfoIcon( surface, GameResources.screenWidth / 2, y - ( ( textHeight << 1 ) ) );
				MenuIcons.drawFrame( surface, 0, y, GameResources.screenWidth, height );

				int endY = y + height;
				
				// Moves y to the first line's centre: in the example, (84 - 60) / 2 = 12 down;
				// each label is drawn half a font height higher so its middle falls on y.
				y += ( height - ( items * textHeight ) ) / 2;
				for ( int i = 0; i < items; i++ )
				{
					String label = (String)GameResources.wrappedLines.elementAt( i );
					int w = LocaleStrings.stringWidth( label );
					LocaleStrings.drawString( surface, ( GameResources.screenWidth - w ) / 2, y - LocaleStrings.fontHeight() / 2, label );
					y += textHeight;
				}
			
				// Display pager
				this.drawPager( surface, endY );
				break;
			case MODE_HIGH_SCORES:
				// Draw a background
				MenuScreen.drawBackground( surface );
				
				textHeight = LocaleStrings.fontHeight();
				items = Profile.scores.size();
				// High scores use a fixed 12-line frame indented a tenth of the screen width on
				// each side, whatever the number of entries.
				height = 12 * textHeight;
				int margin = GameResources.screenWidth / 10;
				y = ( GameResources.screenHeight - height ) / 2;
				MenuIcons.drawInfoIcon( surface, GameResources.screenWidth / 2, y - ( ( textHeight << 1 ) ) );
				MenuIcons.drawFrame( surface, margin, y, GameResources.screenWidth - margin * 2, height );
				
				// The first row's centre lies one and a half lines below the frame top.
				y += textHeight + textHeight / 2;
				for ( int i = 0; i < items; i++ )
				{
					HighScore s = (HighScore)Profile.scores.elementAt( i );
					
					String index = "" + ( i + 1 ) + ". ";
					
					int w = LocaleStrings.stringWidth( s.label );
					// The rank is drawn at twice the margin from the left, and the score label
					// ends twice the margin from the right edge.
					LocaleStrings.drawString( surface, margin << 1, y - LocaleStrings.fontHeight() / 2, index );
					LocaleStrings.drawString( surface, GameResources.screenWidth - ( margin << 1 ) - w, y - LocaleStrings.fontHeight() / 2, s.label );
					y += textHeight;
				}
				break;
			default:
				// Nothing is drawn while loading
				return;
		}

		// Draw footer
		GameResources.drawRightBarText( surface, LocaleStrings.getButtonLabel( 22 ) );
	}

	// Page indicator: a panel with arrows at both ends and one dot per page
	private void drawPager( Graphics surface, int y )
	{
		// The panel is helpPageCount + 2 icon cells wide, one cell per arrow and one per dot.
		// Example: 14-pixel icons and 4 pages give width 84.
		int size = MenuIcons.getHeight();
		int half = size / 2;
		int width = size * ( helpPageCount + 2 );
		int x = ( GameResources.screenWidth - width ) / 2;
		int top = y - half;
		MenuIcons.drawFrame( surface, x, top, width, size );

		this.drawLeftArrow( surface, x + half, top + half, half );
		this.drawRightArrow( surface, x + width - half, top + half, half );

		// Dots are 3/7 of a cell, 14 / 7 * 3 = 6, centred by dotOffset = 4; the first dot cell
		// starts one cell in, after the left arrow.
		int dotSize = size / 7 * 3;
		int dotOffset = ( size - dotSize ) / 2;
		int dotX = x + size;
		for ( int page = 0; page < helpPageCount; page++ )
		{
			// Highlight the current page
			surface.setColor( helpPage == page ? 0xDE4E00 : 0x795C1A );
			surface.fillRect( dotX + dotOffset, top + dotOffset, dotSize, dotSize );
			dotX += size;
		}
	}

	private void drawLeftArrow( Graphics surface, int x, int y, int size )
	{
		int half = size / 2;
		// The tip sits half the size left of x, and the base spans half the size above and below
		// on the right.
		surface.fillTriangle( x - half, y, x + half, y - half, x + half, y + half );
	}

	private void drawRightArrow( Graphics surface, int x, int y, int size )
	{
		int half = size / 2;
		// Mirror of drawLeftArrow: base on the left, tip half the size right of x.
		surface.fillTriangle( x - half, y - half, x - half, y + half, x + half, y );
	}

	private static void drawBackground( Graphics surface )
	{
		// Background
		surface.setColor( 0x05B2E8 );
		// Fills the whole screen so nothing of the previous frame remains, then draws the logo
		// centred at the top.
		surface.fillRect( 0, 0, GameResources.screenWidth, GameResources.screenHeight );
		
		// Logo
		GameResources.menuImage.draw( surface, ( GameResources.screenWidth - GameResources.menuImage.getWidth() ) / 2, 0 );
	}

	public void keyPressed( KeyEvent e )
	{
		switch ( state )
		{
			case MODE_MAIN_MENU:
			case MODE_OPTIONS:
				// Back in the options menu returns to the main menu
				if ( state == MODE_OPTIONS && e.keyCode == Loader.KEY_BACK )
				{
					this.buildMainMenu();
					state = MODE_MAIN_MENU;
					// Redraw
                    app.flush();
					return;
				}
				// Delegate to menu
				menu.keyPressed( e );
                // Redraw
                app.flush();
				return;
			case MODE_HELP:
				// Left and right page through help with wrap-around: with four pages, left from
				// page 0 goes to page 3 and right from page 3 goes to page 0.
				if ( e.gameAction == Canvas.LEFT || e.keyCode == '4' )
				{
					helpPage--;
					if ( helpPage < 0 )
						helpPage = helpPage + helpPageCount;
					// Redraw help menu
					this.showHelp();
	                app.flush();
					return;
				}
				if ( e.gameAction == Canvas.RIGHT || e.keyCode == '6' )
				{
					helpPage++;
					if ( helpPage > helpPageCount - 1 )
						helpPage = helpPage - helpPageCount;
					// Redraw help menu
					this.showHelp();
	                app.flush();
					return;
				}
				// Other keys in help fall through to the shared Back check below.
				break;
			case MODE_HIGH_SCORES:
				break;
			// The loading mode and any other state ignore keys.
			default:
				return;
		}

		// Back returns to the main menu
		if ( e.keyCode == Loader.KEY_BACK )
		{
			state = MODE_MAIN_MENU;
            app.flush();
		}
	}


	/* ---------------------------------------------------------------------------------------------- */
	/* MENU LISTENER METHODS                                                                               */
	/* ---------------------------------------------------------------------------------------------- */

	// Activate menu item
	public void activateMenuItem( int index )
	{
        Log.enter( 100, "ScreenMenu", "activateMenuItem(" + index + ")" );
		// Only the main and options modes own a menu; calls in other modes are ignored.
		switch ( state )
		{
			case MODE_MAIN_MENU:
				this.activateMainMenuItem( index );
				break;
			case MODE_OPTIONS:
				this.activateOptionsMenuItem( index );
				break;
		}
		Log.leave( 100, "ScreenMenu", "activateMenuItem()" );
	}

	private void activateMainMenuItem( int index )
	{
		Log.enter( 100, "ScreenMenu", "activateMainMenuItem(" + index + ")" );
		
		if ( index == playIndex )
		{
			// The game screen becomes current, so it receives every later update, render and key;
			// state 0 matches no mode, so this screen then ignores anything further.
			MyApplication.game = new GameScreen();
			MyApplication.currentScreen=MyApplication.game;
			MyApplication.menuScreen = null;
			// Leave the menu; the game screen takes over
			state = 0;
		}
		else if ( index == optionsIndex )
		{
			// Options
			this.buildOptionsMenu();
			state = MODE_OPTIONS;
		}
		else if ( index == scoresIndex )
		{
			// High scores
			state = MODE_HIGH_SCORES;
		}
		else if ( index == helpIndex )
		{
			// Help
			helpPage = 0;
			this.showHelp();
			state = MODE_HELP;
		}
		else if ( index == exitIndex )
		{
			// Only clears the application's run flag; this screen's state stays as it is.
			Application.getInstance().stop();
		}
		Log.leave( 100, "ScreenMenu", "activateMainMenuItem()" );
	}


	

	private void activateOptionsMenuItem( int index )
	{
		Log.enter( 100, "ScreenMenu", "activateOptionsMenuItem(" + index + ")" );
		
		// Indexes follow the order in buildOptionsMenu: 0 is sound, 1 is vibration.
		switch ( index )
		{
			case 0:
				// Sound
				Profile.soundOn = !Profile.soundOn;
				// Rebuilding resets the selection to 0, which is still the sound item.
				this.buildOptionsMenu();
				if ( Profile.soundOn )
				{
					Music.play();
				}
				else
				{
					Music.stop();
				}
				break;
			case 1:
				// Vibration
				Profile.vibrationOn = !Profile.vibrationOn;
                this.buildOptionsMenu();
                // Rebuilding reset the selection to 0, so it is moved back to the vibration item.
                menu.selectIndex( 1 );
				break;
		}
		
		// Redraws so the updated on or off label appears.
		app.flush();
		
		Log.leave( 100, "ScreenMenu", "activateOptionsMenuItem()" );
	}


}
