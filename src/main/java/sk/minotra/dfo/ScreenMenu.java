/*
 * Runs the menu side of the game as a state machine held in one integer: update loads menu
 * resources once in state 1 and then moves to the main menu (2) or the expired message (8), and
 * render draws whatever the current state shows. keyPressed and handlePointer move between states
 * on softkeys, arrows and touches. activateMenuItem is the listener entry the loading step
 * registers with the shared Menu, and it acts on the item index chosen. buildMainMenu records each
 * item's index in fields that activateMainMenuItem compares against, and the help arrows record
 * their positions while painting so touch handling can hit-test them.
 */
package sk.minotra.dfo;

import app.debug.Log;
import app.graphics.Graphics;
import app.input.KeyEvent;
import app.input.Loader;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;

/**
 * Menu screen driven by an integer state: 1 loads resources, 2 main menu, 3 options, 4 help,
 * 5 scores, 6 welcome, 7 upgrade prompt, 8 expired, 9 external link prompt, 0 after the game
 * starts.
 */
public final class ScreenMenu implements Screen, MenuListener {
    /**
     * Stays null until the loading step in state 1 fetches it, so every state that paints or feeds
     * keys to the menu depends on that step having run.
     */
    private Menu menu = null;
    
    private MyApplication application = null;
    
    /**
     * These item indices are positions in the order buildMainMenu adds items, so they shift with
     * the demo and external link flags.
     */
    private int playIndex;
    
    private int helpIndex;
    
    private int optionsIndex;
    
    private int scoresIndex;
    
    private int quitIndex;
    
    /**
     * When its flag is off, this index and linkIndex keep an old or default value, which is why
     * activateMainMenuItem tests the flag before comparing them.
     */
    private int upgradeIndex;
    
    private int linkIndex;
    
    private int state;

    /**
     * Current help page, kept within 0 to helpPageCount-1 by the wrap-around in keyPressed.
     */
    private int helpPage;

    /**
     * Controls both the page wrap-around and the number of dots drawPager draws.
     */
    private int helpPageCount = 4;

     /**
      * These arrow fields are written by drawLeftArrow and drawRightArrow during paintHelp and
      * read by the state 4 touch test, so before help is first painted they hold zeros.
      */
     private int buttonSize;

     private int rightButtonX;
 
     private int leftButtonX;
 
    private int buttonY;
    
    /**
     * Read once, at the end of the loading step, where it switches the first screen to the expired
     * message.
     */
    public boolean showTrialInfo;

	/**
	 * Target for openPlatformUrl, filled in just before use: the external link URL on the way into
	 * state 9, or the purchase URL when YES is chosen in state 7.
	 */
	private String pendingUrl;

    /**
     * Static, so it is shared by every ScreenMenu, and only the first one loads without
     * showLoading set.
     */
    private static boolean firstRun = true;

	public ScreenMenu() {
         Log.enter(0 , "ScreenMenu", "ScreenMenu()");
        
        application = MyApplication.getInstance();
        calculateResolutionVars();
        
        showTrialInfo = false;
        
        
        // Starting in state 1 makes the first update call load resources and build the menu.
        state = 1;
         Log.leave(0 , "ScreenMenu", "ScreenMenu()");
    }
    
     /**
      * Its body only logs entry and exit, so the constructor sets no layout values here.
      */
     private void calculateResolutionVars() {
         Log.enter(0 , "ScreenMenu", "calculateResolutionVars()");
         Log.leave(0 , "ScreenMenu", "calculateResolutionVars()");
       
     }


    /**
     * Only states 1 and 2 do work per frame, and state 1 runs once because the loading step always
     * leaves it.
     */
    public final void update(long time) {
        switch (state) {
            case 1:
                updateModeLoadingRes() ;
                
                break;
            case 2:
                // While the link item, which is set to blink, is in the menu, the main menu
                // flushes on every update instead of only on input.
                if (Config.externalLinkEnabled) {
                    application.flush() ;
                }
                
                break;
        }
    }



    /**
     * Does the one-time setup for state 1, and the order matters: resources load before
     * buildMainMenu reads menuImage, and the listener is set before any item can be activated.
     */
    private void updateModeLoadingRes() {
         Log.enter(0 , "ScreenMenu", "updateModeLoadingRes()");
       
       // For the first menu ever, showLoading is false, and for later ones it is true and a flush
       // runs before the slow resource load.
       MyApplication.showLoading = !firstRun;
       
        if (MyApplication.showLoading) {
            application.flush();
        }

        firstRun = false;
        
        GameResources.loadMenuResources() ;
        
        menu = Menu.getInstance();
        menu.setListener(this);
        
        buildMainMenu();
        // State 2 is set first, and a set showTrialInfo flag then overrides it with the expired
        // message in state 8.
        state = 2;
        
        if ( showTrialInfo ) {
            GameResources.setMessage(
                            LocaleStrings.getExpiredMessage());
            state = 8;
        }
        
        
        // Clears the loading flag and flushes again so the finished menu or message replaces the
        // loading view.
        MyApplication.showLoading = false;
        application.flush() ;
        
        // Music is started only when not already playing, so coming back to the menu does not
        // restart it.
        if (!Music.isPlaying()) {
            Music.play();
        }
             Log.leave(0 , "ScreenMenu", "updateModeLoadingRes()");
        
    }
    
    /**
     * Clears the shared menu and refills it with the main items, setting every index field on the
     * way, so any state that reuses the menu must call this before returning to state 2.
     */
    private void buildMainMenu() {
        
        
        menu.clear();
        
        // Top margin starts at the header image height, is halved on screens 130 px wide or less
        // and lowered by one icon height on screens 208 px tall or less; for example, an 80 px
        // image on a 128x176 screen with 14 px icons gives 80/2 = 40, then 40 - 14 = 26.
        int y = GameResources.menuImage.getHeight() ;
        
        if (GameResources.screenWidth <= 130) {
            y /=2;
        }
                if (GameResources.screenHeight <= 208) {
            y -= MenuIcons.getHeight();
        }
        
        menu.setTopMargin(y) ;
                
        int ix = 0;
      
  
        // With both flags on, the indices come out as upgrade 0, play 1, link 2, help 3, scores 4,
        // options 5 and quit 6; with both off, play 0, help 1, scores 2, options 3 and quit 4.
        if ( Config.demoVersion ) {
            menu.addItem(LocaleStrings.getButtonLabel(9),
                    true) ;
            upgradeIndex = ix;
            ix++;
        }
        
        // The play item's label comes from a different label id in the demo build.
        int playId = 7;
        if (Config.demoVersion) playId = 8;
        
        menu.addItem(LocaleStrings.getButtonLabel(playId),
                true) ;
                
        playIndex = ix;
        
        ix++;
        
      
        if (Config.externalLinkEnabled) {
      
            menu.addItem(LocaleStrings.getButtonLabel(10),
                    true) ;
            linkIndex = ix;
            ix++;
            
            menu.setBlinkIndex(linkIndex);
        }
        
          
        menu.addItem(LocaleStrings.getButtonLabel(11),
                true) ;
                
        helpIndex = ix;

                ix++;

          
        // The second argument is false only for this item, which sets scoresIndex.
        menu.addItem(LocaleStrings.getButtonLabel(12),
                false) ;
                
        scoresIndex = ix;

                ix++;

        menu.addItem(LocaleStrings.getButtonLabel(13),
                true) ;
        optionsIndex = ix;
        ix++;

        menu.addItem(LocaleStrings.getButtonLabel(14),
                true) ;
        // Quit is the last item, so ix is not advanced after it.
        quitIndex = ix;


        
    }
    
    /**
     * Rebuilds the shared menu with two items whose positions match activateOptionsMenuItem: 0 is
     * sound and 1 is vibration.
     */
    private void buildOptionsMenu() {
        menu.clear();
        
        // Uses the full header height here, with none of the small-screen reductions the main menu
        // applies.
        menu.setTopMargin(GameResources.menuImage.getHeight()) ;
        
           
        String msg = LocaleStrings.getButtonLabel(16);
        
        // Each label gets one of two suffix labels, 4 or 5, chosen by the current flag, so the
        // menu has to be rebuilt after every toggle to show the new value.
        if (Profile.soundOn) msg += "  "
                +LocaleStrings.getButtonLabel(4);
        else msg += "  "
                +LocaleStrings.getButtonLabel(5);
        
        menu.addItem(msg, true) ;
                
           msg = LocaleStrings.getButtonLabel(17);
        
        if (Profile.vibrationOn) msg += "  "
                +LocaleStrings.getButtonLabel(4);
        else msg += "  "
                +LocaleStrings.getButtonLabel(5);
        
        menu.addItem(msg, true) ;
    }

    /**
     * Passes the current page's text to setMessage; paintHelp then lays out
     * GameResources.wrappedLines.
     */
    private void showHelp() {
        GameResources.setMessage(LocaleStrings.getHelpText(helpPage));
    }

    /**
     * States 0 and 1 draw nothing, and each message state draws only the bar labels for the
     * softkeys that state reacts to, so state 8 shows just the left one.
     */
    public final void render(Graphics g) {
        switch (state) {
            case 2:
                drawBackground(g);
                menu.paint(g);
                break;
            case 3:
                drawBackground(g);
                menu.paint(g);
                GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(22));
                break;
            case 4:
                paintHelp(g);
                break;
            case 5:
                paintScores(g);
                break;
            case 6:
                drawBackground(g);
                GameResources.drawMessage(g);
                GameResources.drawLeftBarText(g, LocaleStrings.getButtonLabel(7));
                GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(22));
                break;
            case 7:
                drawBackground(g);
                GameResources.drawMessage(g);
                GameResources.drawLeftBarText(g, LocaleStrings.getButtonLabel(2));
                GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(3));
                break;
            case 8:
                drawBackground(g);
                GameResources.drawMessage(g);
                GameResources.drawLeftBarText(g, LocaleStrings.getButtonLabel(23));
                break;
            case 9:
                drawBackground(g);
                GameResources.drawMessage(g);
                GameResources.drawLeftBarText(g, LocaleStrings.getButtonLabel(23));
                GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(22));
                break;
        }
    }

    /**
     * The frame is two line heights taller than the text, and the text block is centred inside it.
     * The page selector is centred on the frame's bottom edge.
     */
    private void paintHelp(Graphics g) {
        drawBackground(g);
        
        int lineHeight = LocaleStrings.fontHeight();
        int lineCount = GameResources.wrappedLines.size();
        // For example, 12 px lines and 5 wrapped lines give a 12 * 7 = 84 px frame; on a 220 px
        // tall screen it starts at (220 - 84) / 2 = 68.
        int boxHeight = lineHeight * (lineCount + 2);
        int marginX = GameResources.screenWidth / 10;
        int boxY = (GameResources.screenHeight - boxHeight) / 2;
        
        // The info icon sits two line heights above the frame's top edge.
        MenuIcons.drawInfoIcon(g, GameResources.screenWidth / 2, boxY - (lineHeight << 1));
        MenuIcons.drawFrame(g, marginX, boxY, GameResources.screenWidth - marginX * 2, boxHeight);
        
        int bottom = boxY + boxHeight;
        // With the example above, the text starts at 68 + (84 - 60) / 2 = 80, and each line is
        // drawn half a font height above textY, so textY works as the line's centre.
        int textY = boxY + (boxHeight - lineCount * lineHeight) / 2;
        for (int n = 0; n < lineCount; n++) {
            String line = (String) GameResources.wrappedLines.elementAt(n);
            int width = LocaleStrings.stringWidth(line);
            LocaleStrings.drawString(g, (GameResources.screenWidth - width) / 2,
                    textY - LocaleStrings.fontHeight() / 2, line);
            textY += lineHeight;
        }
        
        drawPager(g, bottom);
        GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(22));
    }

    // bar with left/right arrows and one dot per help page, centred on the given y
    private void drawPager(Graphics g, int y) {
        int iconHeight = MenuIcons.getHeight();
        int half = iconHeight / 2;
        // The bar is one icon wide for each page plus one for each arrow. With 4 pages and 14 px
        // icons, that is 84 px.
        int barWidth = iconHeight * (helpPageCount + 2);
        // Centres the bar horizontally, and subtracting half an icon height puts the given y on
        // its middle.
        int barX = (GameResources.screenWidth - barWidth) / 2;
        int barY = y - half;
        
        MenuIcons.drawFrame(g, barX, barY, barWidth, iconHeight);
        
        // The arrows are centred in the first and last icon cells and sized to half an icon, and
        // drawLeftArrow must run first because only it records buttonY and buttonSize.
        drawLeftArrow(g, barX + half, barY + half, half);
        drawRightArrow(g, barX + barWidth - half, barY + half, half);
        
        // The dots start one cell in, after the left arrow's cell.
        int dotX = barX + iconHeight;
        // Dividing before multiplying keeps the integer result small: a 14 px icon gives 14 / 7 *
        // 3 = 6 px dots, offset (14 - 6) / 2 = 4 px to centre them in the cell.
        int dotSize = iconHeight / 7 * 3;
        int dotOffset = (iconHeight - dotSize) / 2;
        for (int n = 0; n < helpPageCount; n++) {
            // The current page's dot gets the first colour and every other page the second.
            g.setColor(helpPage == n ? 0xDE4E00 : 0x795C1A);
            g.fillRect(dotX + dotOffset, barY + dotOffset, dotSize, dotSize);
            dotX += iconHeight;
        }
    }

    // also remembers the arrow position for touch handling
    private void drawLeftArrow(Graphics g, int x, int y, int size) {
        leftButtonX = x;
        buttonY = y;
        // size is half an icon height, and handlePointer uses it as the hit radius around each
        // arrow centre.
        buttonSize = size;
        
        int d = size / 2;
        // The tip is at x - d and the flat side at x + d, so the triangle points left.
        g.fillTriangle(x - d, y, x + d, y - d, x + d, y + d);
    }

    /**
     * Records only its x, and shares the y and radius that drawLeftArrow stored.
     */
    private void drawRightArrow(Graphics g, int x, int y, int size) {
        rightButtonX = x;
        
        int d = size / 2;
        // Mirrors the left arrow, with its tip at x + d.
        g.fillTriangle(x - d, y - d, x - d, y + d, x + d, y);
    }

    /**
     * The frame is always 12 line heights tall whatever the score count, with ranks drawn at twice
     * the side margin and labels right-aligned the same distance from the right edge.
     */
    private void paintScores(Graphics g) {
        drawBackground(g);
        
        int lineHeight = LocaleStrings.fontHeight();
        int count = Profile.scores.size();
        int boxHeight = lineHeight * 12;
        int marginX = GameResources.screenWidth / 10;
        int boxY = (GameResources.screenHeight - boxHeight) / 2;
        
        MenuIcons.drawInfoIcon(g, GameResources.screenWidth / 2, boxY - (lineHeight << 1));
        MenuIcons.drawFrame(g, marginX, boxY, GameResources.screenWidth - marginX * 2, boxHeight);
        
        // The first row sits one and a half line heights below the frame top, and rows use the
        // same centred baseline as paintHelp.
        int textY = boxY + (lineHeight + lineHeight / 2);
        for (int n = 0; n < count; n++) {
            HighScore entry = (HighScore) Profile.scores.elementAt(n);
            String rank = "" + (n + 1) + ". ";
            int width = LocaleStrings.stringWidth(entry.label);
            LocaleStrings.drawString(g, marginX << 1,
                    textY - LocaleStrings.fontHeight() / 2, rank);
            LocaleStrings.drawString(g, GameResources.screenWidth - (marginX << 1) - width,
                    textY - LocaleStrings.fontHeight() / 2, entry.label);
            textY += lineHeight;
        }
        
        GameResources.drawRightBarText(g, LocaleStrings.getButtonLabel(22));
    }

    /**
     * Clears the screen to one fill colour, then draws the header image centred horizontally at
     * the top.
     */
    private static void drawBackground(Graphics g) {
        g.setColor(0x05B2E8);
        g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        GameResources.menuImage.draw(g,
                (GameResources.screenWidth - GameResources.menuImage.getWidth()) / 2, 0);
    }

    /**
     * Every state that handles a key flushes afterwards so the change is repainted, except state 6
     * starting the game, which switches screens instead.
     */
    public final void keyPressed(KeyEvent event) {
        switch (state) {
            case 2:
            case 3:
                // Options and main menu share the menu object, so going back from options rebuilds
                // the main items before returning to state 2.
                if (state == 3 && event.keyCode == Loader.RIGHT_SOFTKEY) {
                    buildMainMenu();
                    state = 2;
                    application.flush() ;
                    return;
                }
                
                // Any other key goes to the menu, which may call back into activateMenuItem.
                menu.handleKey(event);
                application.flush() ;
                break;
            case 4:
                // Left and right keys (or 4 and 6) cycle through the pages with wrap-around. For
                // example, from 0, left goes to helpPageCount-1.
                if (event.gameAction == Canvas.LEFT || event.keyCode == Canvas.KEY_NUM4) {
                    
                    helpPage--;
                    // Adding the page count wraps -1 to the last page; the right key mirrors this
                    // by subtracting it past the last page.
                    if (helpPage < 0) helpPage += helpPageCount;
                    showHelp();
                    
                    application.flush() ;
                    
                    return;
                }
                else if (event.gameAction == Canvas.RIGHT || event.keyCode == Canvas.KEY_NUM6) {
                    
                    helpPage++;
                    if (helpPage > helpPageCount-1) helpPage -= helpPageCount;


                    showHelp();
                    application.flush() ;

                    return;
                }
                // other keys fall through to the back-key check
            case 5:
                // No rebuild is needed here, because the help and scores screens leave the main
                // menu items in place.
                if (event.keyCode == Loader.RIGHT_SOFTKEY) {
                    state = 2;
                    application.flush() ;
                    return;
                }
                
                break;
            case 6:
                if (event.keyCode == Loader.LEFT_SOFTKEY) {
                    // Checks the trial at the moment of starting, so an expired trial shows the
                    // expired message in state 8 instead of starting a game.
                    if (Config.isTrialExpired()) {
                        GameResources.setMessage(
                                LocaleStrings.getExpiredMessage());
                        state = 8;
                        application.flush() ;
                        return;
                    }
                    resetGame();
                } else if ( event.keyCode == Loader.RIGHT_SOFTKEY ) {
                    state = 2;
                    application.flush() ;
                    return;
                }

                break;
            case 7:
                // The key goes to the menu first, so a selection can already have moved to state 2
                // before the right softkey check, which also returns to the main menu.
                menu.handleKey(event);
                application.flush() ;
                
                if (event.keyCode == Loader.RIGHT_SOFTKEY) {
                    buildMainMenu();
                    state = 2;
                    application.flush() ;
                }
                
                break;
            case 8:
                // Key 5, key code 8 and the left softkey all move from the expired message on to
                // the upgrade prompt.
                if (event.keyCode == Loader.LEFT_SOFTKEY
                        || event.keyCode == Canvas.KEY_NUM5
                        || event.keyCode == 8) {
                
                    // The prompt's YES is item 0, whichever item led here.
                    buildMainMenu();
                    GameResources.setMessage(LocaleStrings.getUpgradePrompt());
                    state = 7;
                    application.flush() ;
                }
                break;
            case 9:
                // Left opens the stored external link, and openPlatformUrl returns to the main
                // menu itself.
                if (event.keyCode == Loader.LEFT_SOFTKEY) {
                    openPlatformUrl();
                    return;
                }

                if (event.keyCode == Loader.RIGHT_SOFTKEY) {
                    state = 2;
                    application.flush() ;
                    return;
                }
                break;
        }
    }


    /**
     * Only the main menu, options and upgrade prompt states react, and in state 7 every item leads
     * back to the main menu, with only item 0 opening the purchase URL first.
     */
    public final void activateMenuItem(int i) {
        Log.enter(100, "ScreenMenu", "activateMenuItem(" + i + ")");
        
        switch (state) {
            case 2:
                activateMainMenuItem(i);
                break;
            case 3:
                activateOptionsMenuItem(i);
                break;
            case 7:
                if (i == 0) {
                    pendingUrl = Config.purchaseUrl;
                    openPlatformUrl();
                }
                
                buildMainMenu();
                state = 2;
                application.flush() ;
                break;
        }
        
        Log.leave(100, "ScreenMenu", "activateMenuItem()");
    }

    /**
     * Any ConnectionNotFoundException is printed, and in every case the main menu is rebuilt and
     * shown afterwards.
     */
    private void openPlatformUrl() {
        try {
            MyApplication.getInstance().platformRequest(
                 pendingUrl);
        } catch (ConnectionNotFoundException ce) {
            ce.printStackTrace();
        }

        buildMainMenu();
        state = 2;
        application.flush() ;
    }
    

    /**
     * The link and upgrade checks come first and are gated by their flags, because with a flag off
     * its index field may still equal another item's index.
     */
    private void activateMainMenuItem(int i) {
        Log.enter(100, "ScreenMenu", "activateMainMenuItem(" + i + ")");
       
        if (Config.externalLinkEnabled && i == linkIndex) {
            pendingUrl = Config.externalLinkUrl;
            GameResources.setMessage(
                            LocaleStrings.getExitPrompt());

            state = 9;
            application.flush() ;

            return;

        }
        
        if ( Config.demoVersion && i == upgradeIndex ) {
            GameResources.setMessage(
                            LocaleStrings.getUpgradePrompt());
            
            state = 7;
            return;
        }
        
        if (i == playIndex){
            if (Config.demoVersion) {
                // The demo build shows a welcome message in state 6 first, where the left softkey
                // or left bar starts the game.
                GameResources.setMessage(
                            LocaleStrings.getWelcomeMessage());
                state = 6;
            }
            else {
                resetGame();
            }
            return;
        }
        else if (i == optionsIndex)             {
            buildOptionsMenu();
            state = 3;
            return;
        }
        else if (i == scoresIndex) {
            // Scores need no setup, since paintScores reads the saved scores directly each frame.
            state = 5;
            return;
        }else if (i == helpIndex) {
            // The help screen always opens on page 0.
            helpPage = 0;
                showHelp();
                state = 4;
            return;
        }
        else if (i == quitIndex) {
            // The quit item ends the application instead of changing state.
            application.stop();
            return;
        }
        // This log line is reached only when no index matched, since every match returns early.
        Log.leave(100, "ScreenMenu", "activateMainMenuItem()");
    }
    

    /**
     * The toggled flag is saved and a flush follows for any index, including ones no case handles.
     */
    private void activateOptionsMenuItem(int i) {
        Log.enter(100, "ScreenMenu", "activateOptionsMenuItem(" + i + ")");
       
        switch (i) {
            case 0:
                Profile.soundOn = !Profile.soundOn;
                buildOptionsMenu();
                
                // Music follows the new sound setting at once, instead of waiting for the next
                // menu load.
                if (Profile.soundOn) {
                    Music.play();
                } else {
                    Music.stop();
                }
                break;
            case 1:
            
                Profile.vibrationOn = !Profile.vibrationOn;
                buildOptionsMenu();
                
                 menu.selectSecond(1);   
                break;
        }
        Profile.save();
        application.flush() ;
        Log.leave(100, "ScreenMenu", "activateOptionsMenuItem()");
    }
    

    /**
     * Replaces the current screen with a new game screen and drops the stored menu screen, and
     * state 0 makes this object's update, render and input handlers do nothing further.
     */
    private void resetGame() {
        MyApplication.currentScreen = MyApplication.game
                =new GameScreen();
        
        MyApplication.menuScreen = null;
        state = 0;
    }

    public final void handlePointer(int x, int y) {
        switch (state) {
            case 2:
            case 3:
                // A touch in the left bar area acts as a select on the highlighted item, and other
                // touches go to the menu first.
                if (GameResources.isLeftButtonArea(x, y)) {
                    menu.fireSelected();
                    application.flush() ;
                    return;
                }
                
                menu.handleTouch(x, y);                
                if (state == 3) {
                    if (GameResources.isRightButtonArea(x, y)) {
                        buildMainMenu();
                        state = 2;
                        application.flush() ;
                        return;
                    }
                }
                break;
            case 4:
                // A touch counts when it lies within buttonSize of an arrow centre on both axes;
                // for example, with buttonSize 7 and the left arrow at x 75, a touch at x 80 gives
                // 5 <= 7 and presses KEY_NUM4, the key keyPressed treats as page back, with the
                // left arrow winning when both are close.
                if (Math.abs(buttonY - y) <= buttonSize
                        && (Math.abs(leftButtonX - x) <= buttonSize
                        || Math.abs(rightButtonX - x) <= buttonSize )) {
                    if (Math.abs(leftButtonX - x) <= buttonSize) {
                        Loader.getInstance().pressKey(
                                Canvas.KEY_NUM4);
                    }
                    else {
                        Loader.getInstance().pressKey(
                                Canvas.KEY_NUM6);
                    }
                    return;
                }
                // touches outside the arrows fall through to the back-button check
            case 5:
                // Reached from state 5, or from state 4 when no arrow was hit, and the right bar
                // returns to the main menu.
                if (GameResources.isRightButtonArea(x, y)) {
                    state = 2;
                    application.flush() ;
                    return;
                }
                break;
            case 6:
                // Matches the softkey path in keyPressed, so an expired trial shows the expired
                // message instead of starting.
                if (GameResources.isLeftButtonArea(x, y)) {
                    if (Config.isTrialExpired()) {
                        GameResources.setMessage(
                                LocaleStrings.getExpiredMessage());
                        state = 8;
                        application.flush() ;
                        return;
                    }
                    resetGame();
                    return;
                } else if ( GameResources.isRightButtonArea(x,
                        y) ) {
                    state = 2;
                    application.flush() ;
                    return;
                }

                break;
            case 7:    
                if (GameResources.isLeftButtonArea(x, y)) {
                    menu.fireSelected();
                    application.flush() ;
                    return;
                }

                // As with keys, the touch reaches the menu before the right bar check.
                menu.handleTouch(x, y);
                
                application.flush() ;
                
                if (GameResources.isRightButtonArea(x, y)) {
                    buildMainMenu();
                    state = 2;
                    application.flush() ;
                    return;
                }
                
            
                break;
            case 8:
                // Unlike the key path from state 8, the touch path does not rebuild the main menu
                // before showing the upgrade prompt.
                if (GameResources.isLeftButtonArea(x, y)) {
                    GameResources.setMessage(
                            LocaleStrings.getUpgradePrompt());
                    state = 7;
                    application.flush() ;
                    return;
                }
                break;
            case 9:
                if (GameResources.isLeftButtonArea(x, y)) {
                    openPlatformUrl();
                    return;
                }

                if (GameResources.isRightButtonArea(x, y)) {
                    state = 2;
                    application.flush() ;
                    return;
                }
                break;
        }
        // Runs after every handled touch that ends with break, but not after the early returns,
        // which flush on their own.
        application.flush() ;
    }
    
    /**
     * Releases the two page keys that the state 4 touch handling presses through the loader.
     */
    public final void clearKeys() {
    
        Loader.getInstance().releaseKey( Canvas.KEY_NUM4);
        Loader.getInstance().releaseKey( Canvas.KEY_NUM6);
    }
}
