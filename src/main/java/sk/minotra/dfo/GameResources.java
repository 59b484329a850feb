/*
 * Holds the game's font, images, sprites and screen metrics as static fields, which are loaded and
 * dropped in phases. loadInitialResources fills the screen size and scale factors first. Splash,
 * menu, shared and per-stage graphics load later as play moves on. Stage files are found through
 * stagePath from stageIndex, and other code looks sprites up by file-style names through
 * getSpriteByName. The bottom-bar and message helpers size and hit-test using values computed at
 * start, so they rely on loadInitialResources having run. timeBuffer is scratch space shared by
 * formatTime and stagePath.
 */
package sk.minotra.dfo;

import java.util.Vector;
import app.debug.Log;
import app.graphics.Font;
import app.graphics.Graphics;
import app.graphics.Image;
import app.sprite.Sprite;

public final class GameResources
{

	/**
	 * Reused by formatTime and stagePath: each clears it first and returns a new String, so
	 * results never share text, but the two calls must not interleave.
	 */
	public static StringBuffer timeBuffer = new StringBuffer();
	/**
	 * FONTS
	 */
	public static Font numberFont = null;

	/**
	 * IMAGES AND SPRITES
	 */
	// Splash Screen
	public static Image logoImage = null;	
	public static Image titleImage1 = null;
	public static Image titleImage2 = null;
	// Menu
	public static Image menuImage = null;
	public static Image hintImage1 = null;
	public static Image hintImage2 = null;
	public static Image hintImage3 = null;
	public static Image hintImage4 = null;
	public static Image hintImage5 = null;
	// Stage
	public static int stageIndex = -1;
	/**
	 * Screen-sized off-screen image, created by loadStaticSprites from the metrics set in
	 * loadInitialResources.
	 */
	public static Image backBuffer = null;
	public static Image waterStrip = null;
	public static Image hillsStrip = null;
	public static Image groundStrip = null;
	public static Image sunImage = null;
	public static Sprite ballSprite = null;
	public static Sprite waveSprite = null;
	public static Sprite cloud1Sprite = null;
	private static Sprite cloud2Sprite = null;
	public static Sprite drop1Sprite = null;
	private static Sprite dropSplashSprite = null;
	private static Sprite sunSprite = null;
	public static Sprite umbrellaSprite = null;
	private static Sprite vaporizerSprite = null;
	public static Sprite knumsSprite = null;
	private static Sprite starsYellowSprite = null;
	private static Sprite starsRedSprite = null;
	// Decor sprites
	private static Sprite decor1Sprite = null;
	private static Sprite decor2Sprite = null;
	private static Sprite decor3Sprite = null;
	private static Sprite decor4Sprite = null;
	// Stage 2 specific
	public static Sprite birdSprite = null;
	public static Sprite coconutSprite = null;
	private static Sprite coconutSplashSprite = null;
	// Stage 3 specific
	public static Sprite vaporizerLightSprite = null;
	private static Sprite rockParticlesSprite = null;
	public static Sprite rockBack1Sprite = null;
	public static Sprite rockBack2Sprite = null;
	public static Sprite rockFore1Sprite = null;
	public static Sprite rockFore2Sprite = null;
	
	
	/**
	 * DEVICE SCREEN SIZE
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int halfScreenWidth;
	public static int quarterScreenWidth;
	public static int halfScreenHeight;
	/**
	 * Fixed-point scale factors from loadInitialResources; ParticleSystem multiplies particle
	 * velocities and accelerations by them so motion follows the screen size.
	 */
	public static int scaleX;
	public static int scaleY;
	/**
	 * Half the surplus width on a landscape screen and 0 otherwise; e.g. 480x320 gives (480 - 320)
	 * / 2 = 80.
	 */
	public static int letterboxOffset;
	public static int spawnRange;
	public static int controlsY;
	
	/**
	 * LOCAL VARS
	 */
	private static int textBoxWidth;
	/**
	 * Height of the bottom button bar, read from MenuIcons; the bar text helpers and both hit
	 * tests measure up from the screen bottom by this amount.
	 */
	private static int bottomBarHeight;
	/**
	 * Lines of the current message, filled by setMessage and read by drawMessage; it starts empty,
	 * so drawMessage before setMessage draws an empty box two font heights tall.
	 */
	static Vector wrappedLines = new Vector();
	
	/**
	 * Must run before any screen-dependent code, because it fills the screen metrics and
	 * bottom-bar sizes. It also clears MyApplication.showLoading when it finishes.
	 */
	public static void loadInitialResources()
    {
        Log.enter(100, "Resources", "loadInitialResources()");
        // Fonts
        numberFont = new Font( new Image("/fntNums.png"), FontConfig.glyphWidth, FontConfig.glyphHeight, 0);
        // Screen size
        screenWidth = MyApplication.getInstance().getEngine().getRenderer().getWidth();
        screenHeight = MyApplication.getInstance().getEngine().getRenderer().getHeight();
        halfScreenWidth = screenWidth / 2;
        quarterScreenWidth = screenWidth / 4;
        halfScreenHeight = screenHeight / 2;
        // Fixed-point ratio against a 320x480 reference: 65536 (1.0) at the reference size, less
        // below it.
        scaleX = FixedMath.toFixed(screenWidth) / 320;
        // Height is measured against 480; e.g. a 240x320 screen gives scaleX = 240 * 65536 / 320 =
        // 49152 and scaleY = 320 * 65536 / 480 = 43690.
        scaleY = FixedMath.toFixed(screenHeight) / 480;
        letterboxOffset = 0;
        // On a landscape screen the width scale is taken from the height instead, e.g. 480x320
        // gives scaleX = 65536 while scaleY stays 43690, and letterboxOffset records half the
        // unused width.
        if (screenWidth > screenHeight)
        {
            scaleX = FixedMath.toFixed(screenHeight) / 320;
            letterboxOffset = (screenWidth - screenHeight) / 2;
        }
        // Must come after the half and quarter sizes above, which it copies into spawnRange and
        // controlsY.
        calculateResolutionVars();
        // End of resources
        MyApplication.showLoading = false;
        Log.trace(100, "Resources", "loadInitialResources()");
    }

    /**
     * MenuIcons.initOffsets is called before MenuIcons.getHeight is read. Division binds tighter
     * than the shift, so textBoxWidth is (screenWidth / 9) * 4; e.g. 320 wide gives 35 * 4 = 140.
     */
    private static void calculateResolutionVars()
    {
        Log.enter(100, "Resources", "calculateResolutionVars()");
        // Menu icon sizes and positions
        MenuIcons.initOffsets();
        // Bottom bar positions and dimensions
        textBoxWidth = screenWidth / 9 << 2;
        bottomBarHeight = MenuIcons.getHeight();
        // Stage 2's bird drops its coconut up to a quarter screen width right of the middle
        spawnRange = quarterScreenWidth;
        // Touches below the middle of the screen steer the wave
        controlsY = halfScreenHeight;
        Log.trace(100, "Resources", "calculateResolutionVars()");
    }
	
    /**
     * Formats a millisecond count as minutes:seconds:hundredths, each padded to at least two
     * digits; e.g. 75432 gives seconds 75, minutes 1, seconds 15, hundredths (75432 - 75000) / 10
     * = 43, so "01:15:43". Minutes of 100 or more print with three digits.
     */
    static String formatTime(long timeStamp)
    {
        int seconds = (int)(timeStamp / 1000);
        int minutes = seconds / 60;
        seconds -= minutes * 60;
        // Taking the whole seconds back out leaves the sub-second milliseconds, which divide by 10
        // into 0..99 for a non-negative input.
        int hundredths = (int)((timeStamp - (seconds + minutes * 60) * 1000) / 10);
        timeBuffer.setLength(0);
        if (minutes < 10)
        {
            timeBuffer.append("0");
        }
        timeBuffer.append(minutes);
        timeBuffer.append(":");
        if (seconds < 10)
        {
            timeBuffer.append("0");
        }
        timeBuffer.append(seconds);
        timeBuffer.append(":");
        if (hundredths < 10)
        {
            timeBuffer.append("0");
        }
        timeBuffer.append(hundredths);
        return timeBuffer.toString();
    }
    
    /**
     * Loads the logo and two title images. For language 1 or 4 it picks the fr_ or es_ first title
     * image, otherwise the default. LocaleStrings.language must already be set, which is why
     * ScreenSplash calls this on leaving the language menu.
     */
    public static void loadSplashResources()
    {
        Log.enter(100, "Resources", "loadSplashResources()");
        Log.trace(100, "", "a pImgLogo = " + logoImage);
        Log.trace(100, "", "a pImgTitle1 = " + titleImage1);
        Log.trace(100, "", "a pImgTitle2 = " + titleImage2);
        logoImage = new Image("/l.png");
        // load language specific title images
        if( LocaleStrings.language == 1 )
        {
        	titleImage1 = new Image("/fr_t1.png");
        }
        if( LocaleStrings.language == 4 )
        {
        	titleImage1 = new Image("/es_t1.png");        
        }		
        // Still null when neither language branch matched, since the field starts null and
        // releaseSplashResources resets it.
        if (titleImage1 == null)
        {
            titleImage1 = new Image("/t1.png");
        }
        // A title image without a native image is dropped and, after a garbage collection to free
        // memory, replaced by the default title.
        if ( titleImage1.getNativeImage() == null)
        {
            titleImage1 = null;
            System.gc();
            titleImage1 = new Image("/t1.png");
        }
        titleImage2 = new Image("/t2.png");
        // The second title image is optional: it is left null when it has no native image, and
        // paintModeTitle skips it then.
        if ( titleImage2.getNativeImage() == null)
        {
            titleImage2 = null;
        }
        Log.trace(100, "", "b pImgLogo = " + logoImage);
        Log.trace(100, "", "b pImgTitle1 = " + titleImage1);
        Log.trace(100, "", "b pImgTitle2 = " + titleImage2);
        Log.trace(100, "Resources", "loadSplashResources()");
    }

    /**
     * Nulls the splash images so the following System.gc can reclaim them; the logo and title
     * painters in ScreenSplash must not run after this.
     */
    public static void releaseSplashResources()
    {
        Log.enter(100, "Resources", "releaseSplashResources()");
        logoImage = null;
        titleImage1 = null;
        titleImage2 = null;
        System.gc();
        Log.trace(100, "Resources", "releaseSplashResources()");
    }
    
    /**
     * Renders the five hint texts into images, then picks the menu image as loadSplashResources
     * picks the title. That is the fr_ or es_ variant for language 1 or 4, and the default
     * otherwise or when the variant has no native image.
     */
    public static void loadMenuResources()
    {
        Log.enter(100, "Resources", "loadMenuResources()");
        Log.enter(100, "Resources", "generateHintImages()");
        
        // Hint numbers 1 to 5 map one to one onto hintImage1 to hintImage5, and prepare is called
        // on each right after it is created.
        hintImage1 = LocaleStrings.createHintImage(LocaleStrings.getHintText(1));
        hintImage1.prepare();
        
        hintImage2 = LocaleStrings.createHintImage(LocaleStrings.getHintText(2));
        hintImage2.prepare();
        
        hintImage3 = LocaleStrings.createHintImage(LocaleStrings.getHintText(3));
        hintImage3.prepare();
            
        hintImage4 = LocaleStrings.createHintImage(LocaleStrings.getHintText(4));
        hintImage4.prepare();
        
        hintImage5 = LocaleStrings.createHintImage(LocaleStrings.getHintText(5));
        hintImage5.prepare();
        
        Log.trace(100, "Resources", "generateHintImages()");
        
        // load language specific menu images
        if( LocaleStrings.language == 1 )
        {
        	menuImage = new Image("/fr_ml.png");
        }
        if( LocaleStrings.language == 4 )
        {
        	menuImage = new Image("/es_ml.png");
        
        }
        if (menuImage == null)
        {
            menuImage = new Image("/ml.png");
            
            
        }
    
        if (menuImage.getNativeImage() == null)
        {
            menuImage = null;
            System.gc();
            menuImage = new Image("/ml.png");
        }
        Log.trace(100, "Resources", "loadMenuResources()");
    }
    
    /**
     * Builds "/s" + stageIndex + fileName; e.g. stage 2 and "lrb.png" give "/s2lrb.png".
     * stageIndex starts at -1, so a stage must be chosen before loadStageResources.
     */
    private static String stagePath(String fileName)
    {
        timeBuffer.setLength(0);
        timeBuffer.append("/");
        timeBuffer.append("s");
        timeBuffer.append(stageIndex);
        timeBuffer.append(fileName);
        return timeBuffer.toString();
    }

    /**
     * Loads images shared by every stage. The back buffer takes its size from the screen, so
     * loadInitialResources must run first.
     */
    public static void loadStaticSprites()
    {
        // Back buffer
        backBuffer = new Image(screenWidth, screenHeight);
        // Ball
        ballSprite = new Sprite(new Image("/ball.png"), 1, 1);
        // Every sprite loaded here has its reference pixel at the centre of its frame.
        ballSprite.setReferencePixel(ballSprite.getFrameWidth() / 2, ballSprite.getFrameHeight() / 2);
        sunSprite = new Sprite(new Image("/bnsn.png"), 3, 1);
        sunSprite.setReferencePixel(sunSprite.getFrameWidth() / 2, sunSprite.getFrameHeight() / 2);
        umbrellaSprite = new Sprite(new Image("/bnum.png"), 3, 1);
        umbrellaSprite.setReferencePixel(umbrellaSprite.getFrameWidth() / 2, umbrellaSprite.getFrameHeight() / 2);
        vaporizerSprite = new Sprite(new Image("/bnvp.png"), 3, 1);
        vaporizerSprite.setReferencePixel(vaporizerSprite.getFrameWidth() / 2, vaporizerSprite.getFrameHeight() / 2);
        knumsSprite = new Sprite(new Image("/knums.png"), 10, 1);
        knumsSprite.setReferencePixel(knumsSprite.getFrameWidth() / 2, knumsSprite.getFrameHeight() / 2);
        // Particle system sprites
        starsYellowSprite = new Sprite(new Image("/psy.png"), 3, 1);
        starsYellowSprite.setReferencePixel(starsYellowSprite.getFrameWidth() / 2, starsYellowSprite.getFrameHeight() / 2);
        starsRedSprite = new Sprite(new Image("/psr.png"), 3, 1);
        starsRedSprite.setReferencePixel(starsRedSprite.getFrameWidth() / 2, starsRedSprite.getFrameHeight() / 2);
    }
    
    /**
     * Replaces the per-stage graphics with those of stageIndex. Fields are nulled and memory
     * collected first, so the previous stage's images can be freed before the new ones load.
     * Stages 2 and 3 then add their own sprites to the common set.
     */
    public static void loadStageResources()
    {
        waterStrip = null;
        hillsStrip = null;
        groundStrip = null;
        sunImage = null;
        waveSprite = null;
        cloud1Sprite = null;
        cloud2Sprite = null;
        drop1Sprite = null;
        dropSplashSprite = null;
        decor1Sprite = null;
        decor2Sprite = null;
        decor3Sprite = null;
        decor4Sprite = null;
        birdSprite = null;
        coconutSprite = null;
        System.gc();
        waterStrip = new Image(stagePath("lrb.png"));
        hillsStrip = new Image(stagePath("lrw.png"));
        groundStrip = new Image(stagePath("lrm.png"));
        sunImage = new Image(stagePath("sun.png"));
        waveSprite = new Sprite(new Image(stagePath("wf.png")), 1, 4);
        waveSprite.setReferencePixel(waveSprite.getFrameWidth() / 2, waveSprite.getFrameHeight() / 2);
        cloud1Sprite = new Sprite(new Image(stagePath("c1.png")), 1, 1);
        cloud1Sprite.setReferencePixel(cloud1Sprite.getFrameWidth() / 2, cloud1Sprite.getFrameHeight() / 2);
        cloud2Sprite = new Sprite(new Image(stagePath("c2.png")), 1, 1);
        cloud2Sprite.setReferencePixel(cloud2Sprite.getFrameWidth() / 2, cloud2Sprite.getFrameHeight() / 2);
        drop1Sprite = new Sprite(new Image(stagePath("d1.png")), 1, 1);
        drop1Sprite.setReferencePixel(drop1Sprite.getFrameWidth() / 2, drop1Sprite.getFrameHeight() / 2);
        dropSplashSprite = new Sprite(new Image(stagePath("ds.png")), 3, 1);
        dropSplashSprite.setReferencePixel(dropSplashSprite.getFrameWidth() / 2, dropSplashSprite.getFrameHeight() / 2);
        decor1Sprite = new Sprite(new Image(stagePath("dc1.png")), 1, 1);
        // The decor sprites, and every stage 2 and 3 sprite below, put the reference pixel at the
        // bottom centre of the frame rather than its centre.
        decor1Sprite.setReferencePixel(decor1Sprite.getFrameWidth() / 2, decor1Sprite.getFrameHeight());
        decor2Sprite = new Sprite(new Image(stagePath("dc2.png")), 1, 1);
        decor2Sprite.setReferencePixel(decor2Sprite.getFrameWidth() / 2, decor2Sprite.getFrameHeight());
        decor3Sprite = new Sprite(new Image(stagePath("dc3.png")), 1, 1);
        decor3Sprite.setReferencePixel(decor3Sprite.getFrameWidth() / 2, decor3Sprite.getFrameHeight());
        decor4Sprite = new Sprite(new Image(stagePath("dc4.png")), 1, 1);
        decor4Sprite.setReferencePixel(decor4Sprite.getFrameWidth() / 2, decor4Sprite.getFrameHeight());
        // Load stage 2 specific resources
        if (stageIndex == 2)
        {
            // Only stage 2 loads these; on other stages birdSprite and coconutSprite stay null
            // from the reset above.
            birdSprite = new Sprite(new Image(stagePath("brd.png")), 2, 1);
            birdSprite.setReferencePixel(birdSprite.getFrameWidth() / 2, birdSprite.getFrameHeight());
            coconutSprite = new Sprite(new Image(stagePath("ccnt.png")), 1, 1);
            coconutSprite.setReferencePixel(coconutSprite.getFrameWidth() / 2, coconutSprite.getFrameHeight());
            coconutSplashSprite = new Sprite(new Image(stagePath("ccs.png")), 3, 1);
            coconutSplashSprite.setReferencePixel(coconutSplashSprite.getFrameWidth() / 2, coconutSplashSprite.getFrameHeight());
        }
        // Load stage 3 specific resources
        if (stageIndex == 3)
        {
            vaporizerLightSprite = new Sprite(new Image(stagePath("vlc.png")), 1, 1);
            vaporizerLightSprite.setReferencePixel(vaporizerLightSprite.getFrameWidth() / 2, vaporizerLightSprite.getFrameHeight());
            rockParticlesSprite = new Sprite(new Image(stagePath("rp.png")), 3, 1);
            rockParticlesSprite.setReferencePixel(rockParticlesSprite.getFrameWidth() / 2, rockParticlesSprite.getFrameHeight());
            rockBack1Sprite = new Sprite(new Image(stagePath("rb1.png")), 1, 1);
            rockBack1Sprite.setReferencePixel(rockBack1Sprite.getFrameWidth() / 2, rockBack1Sprite.getFrameHeight());
            rockBack2Sprite = new Sprite(new Image(stagePath("rb2.png")), 1, 1);
            rockBack2Sprite.setReferencePixel(rockBack2Sprite.getFrameWidth() / 2, rockBack2Sprite.getFrameHeight());
            rockFore1Sprite = new Sprite(new Image(stagePath("rf1.png")), 1, 1);
            rockFore1Sprite.setReferencePixel(rockFore1Sprite.getFrameWidth() / 2, rockFore1Sprite.getFrameHeight());
            rockFore2Sprite = new Sprite(new Image(stagePath("rf2.png")), 1, 1);
            rockFore2Sprite.setReferencePixel(rockFore2Sprite.getFrameWidth() / 2, rockFore2Sprite.getFrameHeight());
        }
    }
    
    /**
     * Maps a particle or decor file name to a loaded sprite by exact string match. It returns null
     * for unknown names and for stage sprites not loaded for the current stage, and a null name
     * throws NullPointerException. cloud3, rockBack3 and rockFore3 share the sprites of cloud2,
     * rockBack1 and rockFore1.
     */
    public static Sprite getSpriteByName(String name)
    {
        if (name.compareTo("drop1.png") == 0)
        {
            return drop1Sprite;
        }
        if (name.compareTo("dropSplash.png") == 0)
        {
            return dropSplashSprite;
        }
        if (name.compareTo("cloud1.png") == 0)
        {
            return cloud1Sprite;
        }
        if (name.compareTo("cloud2.png") == 0)
        {
            return cloud2Sprite;
        }
        if (name.compareTo("cloud3.png") == 0)
        {
            return cloud2Sprite;
        }
        if (name.compareTo("sun.png") == 0)
        {
            return sunSprite;
        }
        if (name.compareTo("umbrella.png") == 0)
        {
            return umbrellaSprite;
        }
        if (name.compareTo("vaporizer.png") == 0)
        {
            return vaporizerSprite;
        }
        if (name.compareTo("starsYellow.png") == 0)
        {
            return starsYellowSprite;
        }
        if (name.compareTo("starsRed.png") == 0)
        {
            return starsRedSprite;
        }
        if (name.compareTo("decor1.png") == 0)
        {
            return decor1Sprite;
        }
        if (name.compareTo("decor2.png") == 0)
        {
            return decor2Sprite;
        }
        if (name.compareTo("decor3.png") == 0)
        {
            return decor3Sprite;
        }
        if (name.compareTo("decor4.png") == 0)
        {
            return decor4Sprite;
        }
        if (name.compareTo("bird.png") == 0)
        {
            return birdSprite;
        }
        if (name.compareTo("coconut.png") == 0)
        {
            return coconutSprite;
        }
        if (name.compareTo("coconutSplash.png") == 0)
        {
            return coconutSplashSprite;
        }
        if (name.compareTo("rockBack1.png") == 0)
        {
            return rockBack1Sprite;
        }
        if (name.compareTo("rockBack2.png") == 0)
        {
            return rockBack2Sprite;
        }
        if (name.compareTo("rockBack3.png") == 0)
        {
            return rockBack1Sprite;
        }
        if (name.compareTo("rockFore1.png") == 0)
        {
            return rockFore1Sprite;
        }
        if (name.compareTo("rockFore2.png") == 0)
        {
            return rockFore2Sprite;
        }
        if (name.compareTo("rockFore3.png") == 0)
        {
            return rockFore1Sprite;
        }
        if (name.compareTo("rockParticles.png") == 0)
        {
            return rockParticlesSprite;
        }
        return null;
    }
    
    /**
     * Draws the left bar button, then centres str across the first textBoxWidth pixels and
     * vertically within the bar; e.g. 320 wide gives textBoxWidth 140, so a 60-pixel string starts
     * at x = 40.
     */
    public static void drawLeftBarText(Graphics g, String str)
    {
        int y = screenHeight - bottomBarHeight;
        MenuIcons.drawBarButton(g, false);
        int x = (textBoxWidth - LocaleStrings.stringWidth(str)) / 2;
        int offsetY = (bottomBarHeight - LocaleStrings.fontHeight()) / 2;
        LocaleStrings.drawString(g, x, y + offsetY, str);
    }
    
    /**
     * True for points in the left half, the middle column included, that lie inside the bottom
     * bar. x equal to screenWidth / 2 also passes isRightButtonArea, so callers that test left
     * first give that column to the left button.
     */
    public static boolean isLeftButtonArea(int x, int y)
    {
        if (x > screenWidth / 2)
        {
            return false;
        }
        if (y < screenHeight - bottomBarHeight)
        {
            return false;
        }
        return true;
    }

    /**
     * Centres str in the right half: x starts at the middle and adds half the leftover width; e.g.
     * 320 wide and 60-pixel text gives 160 + 50 = 210.
     */
    public static void drawRightBarText(Graphics g, String str)
    {
        int x = screenWidth / 2;
        int y = screenHeight - bottomBarHeight;
        MenuIcons.drawBarButton(g, true);
        x += (x - LocaleStrings.stringWidth(str)) / 2;
        int offsetY = (bottomBarHeight - LocaleStrings.fontHeight()) / 2;
        LocaleStrings.drawString(g, x, y + offsetY, str);
    }
    
    public static boolean isRightButtonArea(int x, int y)
    {
        if (x < screenWidth / 2)
        {
            return false;
        }
        if (y < screenHeight - bottomBarHeight)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Wraps str to three fifths of the screen width, e.g. 320 - 2 * 320 / 5 = 192 pixels, narrower
     * than the four-fifths frame that drawMessage draws around it.
     */
    public static void setMessage(String str)
    {
        wrappedLines = LocaleStrings.wrapText(str, (screenWidth - 2 * screenWidth / 5));
    }
    
    /**
     * Centres a framed box with one blank font height above and below the lines, and puts the info
     * icon two font heights above the box. E.g. 3 lines of a 16-pixel font on a 480-high screen
     * give boxHeight 80, boxY 200 and the first line at y = 216.
     */
    public static void drawMessage(Graphics g)
    {
        // Use the Vector to determine the size and position of the box.
        int fontHeight = LocaleStrings.fontHeight();
        int numLines = wrappedLines.size();
        int boxHeight = fontHeight * (numLines + 2);
        int boxX = screenWidth / 10;
        int boxY = (screenHeight - boxHeight) / 2;
        MenuIcons.drawInfoIcon(g, screenWidth / 2, boxY - (fontHeight << 1));
        MenuIcons.drawFrame(g, boxX, boxY, screenWidth - boxX * 2, boxHeight);
        // Draw the lines.
        int y = boxY + (boxHeight - numLines * fontHeight) / 2;
        String line;
        for (int i = 0; i < numLines; ++i)
        {
            line = (String)wrappedLines.elementAt(i);
            // Each line is centred horizontally on its own measured width.
            LocaleStrings.drawString(g, (screenWidth - LocaleStrings.stringWidth(line)) / 2, y, line);
            y += fontHeight;
        }
    }
}
