/*
 * Concrete application that loads the saved profile on construction and forwards each tick, key
 * press and paint to the Screen held in the static currentScreen. The first tick with no screen
 * creates the splash screen; screens later replace currentScreen themselves. While showLoading is
 * set, paint draws a loading message instead of the screen.
 */
package sk.minotra.dfo;

import app.core.Application;
import app.debug.Log;
import app.event.Event;
import app.graphics.Renderer;
import app.input.KeyEvent;
import app.input.Loader;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyApplication extends Application {

    public static Screen currentScreen =null;
    public static ScreenSplash intro = null;
	public static ScreenMenu menuScreen = null;
	public static GameScreen game = null;
	public static boolean isPaused = false;
	public static boolean showLoading = false;
	public static boolean isTouchScreen = false;
	private static MyApplication instance;
	
	public static MyApplication getInstance(){
		return instance;
	}
	public MyApplication(){
		// Loaded first, so saved sound and vibration settings are in place before any screen
		// exists.
		Profile.load();
		
		Log.setLevel(0);

		// The small system font is used only for the loading text.
		font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		
		// Set last, so getInstance returns null until this constructor finishes.
		instance = this;
	}
	public final void tick() 
	{
		
		if(currentScreen==null) 
		{
			
			intro = new ScreenSplash();
			currentScreen = intro;
		}
		
		if(currentScreen!=null)
		{
			// A fixed 33 ms delta is passed, matching the 1000 / 30 frame period of the base class
			// rather than measured time.
			currentScreen.update(33L);
		}
	}

	public final void onEvent( Event e )
	{
		if ( Loader.isKeyEvent( e ) )
        {
            KeyEvent keyEvent = (KeyEvent)e.getData();

            // Only type 1, a key press, reaches the screen; other key event types are dropped.
            switch ( keyEvent.type )
            {       
                // Key pressed
                case 1:
                    if(currentScreen!=null)
                    	currentScreen.keyPressed( keyEvent );
            		break;
            }
        }
	}
	public final void paint(Renderer f) 
	{		
		
		app.graphics.Graphics s = f.getSurface();
		if ( showLoading )
        {
            // Draw loading screen
            int width = s.getWidth();
            int height = s.getHeight();
            s.setColor( 0x026484 );
            s.fillRect( 0, 0, width, height );
// Draw loading text only.
            final String loadingText = LocaleStrings.getButtonLabel(0);
            // The lcdui Graphics is taken from the surface so the system font can be set for the
            // text.
            final Graphics g = s.getGraphics();
            g.setFont( font );
            // Black shadow first, then the white text on top of it
            g.setColor( 0x000000 );
            g.drawString(loadingText, width / 2, height / 2, Graphics.HCENTER|Graphics.TOP);
            g.setColor( 0xFFFFFF );
            g.drawString(loadingText, width / 2 - 1, height / 2 - 1, Graphics.HCENTER|Graphics.TOP);
            return;
        }else{
        	if(currentScreen!=null)
        	currentScreen.render(s);
        }
		
	}
	
	   private static Font font = null;

	

}
