/*
 * Runs one play session of a game in which a ball rides a swinging plank above water, as a state
 * machine whose number lives in `state`. The numbers mean 0 handed back to the menu, 1 loading, 2
 * playing, 3 pause menu, 4 game-over menu, 5 restart confirmation and 6 advance to the next level.
 * Each play frame reads keys into `swingAccel`, turns that into a plank angle and its screen
 * points in `updatePlank`, and moves the ball along the plank in `updateBall`, which feeds
 * `extraSpeed` back into the next frame's swing. It also scrolls the parallax layers and, every
 * 120000 ms of `elapsedTime`, moves on to a level whose schedule `initLevel` hands to the sprite
 * manager. `saveLevelState` and `loadLevelState` keep a paused game in the record store
 * "dfo_game", and `render` draws the scene back to front with the menu or message for the current
 * state on top.
 */
package sk.minotra.dfo;

import app.core.Application;
import app.debug.Log;
import app.graphics.Graphics;
import app.input.Loader;
import app.input.KeyEvent;
import app.storage.Record;
import app.storage.RecordStores;
import javax.microedition.lcdui.Canvas;
import sk.minotra.dfo.objects.SpriteManager;

/**
 * The update, render, key, pointer and menu callbacks all switch on `state`, so a state number
 * must be handled the same way in each of them to behave consistently.
 */
public final class GameScreen implements Screen, MenuListener{
    /**
     * State 0 is set once a new ScreenMenu has replaced this screen. From then on update and
     * render do nothing.
     */
    private static final byte MODE_MENU        = 0;

    /**
     * Speeds are 16.16 fixed point, so SPEED_SLOW is 1.0 and SPEED_FAST is 2.0 pixels per frame.
     */
    private static final int SPEED_SLOW = 65536;
    private static final int SPEED_FAST = 131072;

    /**
     * Static screen y of the water surface, written by prepareLevel. The ball falls until it
     * reaches this y and then floats on it.
     */
    private static int waterLevel;
    private int timeX;
    private int timeY;
    /**
     * Fixed-point x of the stage-3 scrolling light. It is set by startScrollingObject and lowered
     * each play frame by `scrollStep`.
     */
    private int scrollOffset;
    private int scrollStep;
    public int cameraX;
    /**
     * Whole-pixel scroll of the ground and water strips, taken from `layer2Scroll`, which wraps at
     * `layer2Period`.
     */
    private int layer2Offset;
    public int groundY;
    private int groundTileWidth;
    private int layer2Scroll;
    private int layer2Period;
    public int layer2Speed;
    /**
     * Whole-pixel scroll of the hills strip, taken from `layer1Scroll`, which wraps at
     * `layer1Period`.
     */
    private int layer1Offset;
    private int horizonY;
    private int hillsWidth;
    private int layer1Scroll;
    private int layer1Period;
    private int layer1Speed;
    /**
     * State number that selects the branch in update, render, keyPressed, pointerPressed and
     * activateMenuItem. The constructor starts it at 1 so the first update loads resources.
     */
    private int state;
    private int centerX;
    private int centerY;
    private int radius;
    private int innerRadius;
    private int outerRadius;
    /**
     * Whole part of `swingVelocity`, used as the plank angle. `prevAngleIndex` holds the angle the
     * plank points were last built for.
     */
    private int angleIndex;
    private int prevAngleIndex;
    /**
     * Largest angle, found during loading, at which a plank end's vertical offset stays under half
     * the ball width. Points 7 and 8 are placed at this angle from the plank.
     */
    private int spreadAngle;
    /**
     * Nine plank points built by updatePlank. Indices 0 and 1 are the ends at `radius`, 4 and 5
     * are at `innerRadius`, 6 is the tip of the support triangle, 2 and 3 are at `outerRadius`,
     * and 7 and 8 form the line the ball rides on.
     */
    private int[] pointX;
    private int[] pointY;
    /**
     * Copies of points 0, 1, 2 and 3 in that order, so they can be passed straight to fillPolygon.
     */
    private int[] edgeX;
    private int[] edgeY;
    /**
     * Fixed-point slope of the line from point 0 to point 1, used by hitsPlank.
     */
    private int edgeSlope;
    private int maxY;
    private int sunX;
    private int sunY;
    private int ballX;
    private int ballY;
    /**
     * `falling` means the ball is dropping toward `waterLevel`, and `sinking` means it floats
     * there and drifts off to the left. While either is set, steering and touchBall are ignored.
     */
    private boolean falling;
    private boolean sinking;
    private int driftSpeed;
    private int fallSpeed;

    /**
     * Fixed-point swing speed, clamped to [minSwing, maxSwing]. Its whole part is the plank angle.
     */
    private int swingVelocity;
    /**
     * Per-frame change of `swingVelocity`, set from keys or by steer and clamped to ±swingLimit.
     */
    private int swingAccel;
    private int minSwing;
    private int maxSwing;
    private int swingLimit;
    private int gravityScale;
    private int maxDrift;
    /**
     * Fixed-point distance of the ball from point 7 along the plank. The ball stays on the plank
     * only while the value is strictly between 0 and 2 * maxDrift.
     */
    private int arcPos;
    private int arcDelta;
    /**
     * Fixed-point push added to the swing each frame. It grows with how far the ball sits from the
     * middle of the plank.
     */
    private int extraSpeed;
    private int offsetScale;
    private int levelIndex;
    /**
     * Play time in milliseconds. Its value divided by 120000 is the level number and its remainder
     * is the position within the level.
     */
    private long elapsedTime;
    /**
     * Milliseconds left while touchBall cannot make the ball fall. The umbrella is drawn during
     * this time.
     */
    public long invulnTimer;
    /**
     * Milliseconds left during which the control hint is shown. resetLevel sets it to 5000.
     */
    private long warmupTimer;
    /**
     * Milliseconds left of screen shake. While it is positive, shakeX and shakeY get new offsets
     * of 0, 2 or 4 each frame.
     */
    public long shakeTimer;
    public int shakeX;
    public int shakeY;
    private MyApplication app;
    private Menu menu;
    private SpriteManager spriteManager;
    private Rain rain;
    private ParticleSystem particles;


    public GameScreen()
    {
       // Fixed array sizes: updatePlank fills indices 0 through 8 of the point arrays and 0
       // through 3 of the edge arrays.
       pointX = new int[9];
       pointY = new int[9];
       edgeX = new int[4];
       edgeY = new int[4];
       app = MyApplication.getInstance();
       spriteManager = SpriteManager.getInstance();
       rain = Rain.getInstance();
       particles = ParticleSystem.getInstance();
       state = 1;
    }

    /**
     * Advances one frame. `time` is the frame length in milliseconds.
     */
    public final void update(long time)
    {
        Log.enter(2,"ScreenGame","update()");
        switch(state)
        {
        case 1:
            Log.enter(100,"ScreenGame","updateModeLoadingRes()");
            // The loading flag is raised and flushed first, so the loading screen is shown while
            // sprites and level resources are read.
            MyApplication.showLoading = true;
            Application.getInstance().flush();
            menu = Menu.getInstance();
            menu.setListener(this);
            buildPauseMenu();
            calculateResolutionVars();
            GameResources.loadStaticSprites();
            // Walks spreadAngle upward from 0 until sin(spreadAngle) * radius reaches half the
            // ball width, then steps back once to the last angle below it. If the half width is 0,
            // the loop never runs and spreadAngle ends up as -1.
            int halfBallWidth = GameResources.ballSprite.getWidth() / 2;
            int reach = 0;
            spreadAngle = 0;
            // find the angle at which the plank end point reaches half the ball width
            while(reach < halfBallWidth)
            {
                reach = FixedMath.toInt(FixedMath.sin(spreadAngle) * radius);
                if(reach < halfBallWidth)
                    spreadAngle++;
            }

            spreadAngle--;
            Log.enter(100,"ScreenGame","!!!!! iAngleDspAA = " + spreadAngle);
            // A stored game opens straight into the pause menu (state 3). Without one, a fresh
            // game starts in play.
            if(loadLevelState())
                state = 3;
            else
            {
                startNewGame();
                state = 2;
            }
            MyApplication.showLoading = false;
            Log.leave(100,"ScreenGame","updateModeLoadingRes()");
            break;

        case 2:
            // A long frame is capped at 99 ms, so a stall cannot move the timers or sprites by
            // more than about three 33 ms steps at once.
            long delta = time;
            if(delta > 99L)
                delta = 99L;
            elapsedTime += delta;
            if(invulnTimer > 0L)
                invulnTimer -= delta;
            if(warmupTimer > 0L)
                warmupTimer -= delta;
            // The shake offsets are cleared each frame and only refilled while `shakeTimer` runs.
            // `<< 1` turns 0..2 into 0, 2 or 4 pixels.
            shakeY = 0;
            shakeX = 0;
            if(shakeTimer > 0L)
            {
                shakeTimer -= delta;
                shakeX = RandomUtil.nextInt(3) << 1;
                shakeY = RandomUtil.nextInt(3) << 1;
            }
            spriteManager.update(delta);
            rain.update(delta);
            particles.update();
            try
            {
                // Holding right adds 32768 (0.5) per frame after dropping any leftward value, up
                // to swingLimit. Left is the mirror image. Once the ball is falling or sinking,
                // the keys are ignored.
                boolean canSteer = !sinking && !falling;
                Loader keys = Loader.getInstance();
                if(canSteer && (keys.isKeyDown(Canvas.KEY_NUM6) || keys.isKeyDown(Canvas.RIGHT)))
                {
                    if(swingAccel < 0)
                        swingAccel = 0;
                    swingAccel += 32768;
                    if(swingAccel > swingLimit)
                        swingAccel = swingLimit;
                } else
                if(canSteer && (keys.isKeyDown(Canvas.KEY_NUM4) || keys.isKeyDown(Canvas.LEFT)))
                {
                    if(swingAccel > 0)
                        swingAccel = 0;
                    swingAccel -= 32768;
                    if(swingAccel < -swingLimit)
                        swingAccel = -swingLimit;
                } else
                {
                    // With no key held, swingAccel keeps four fifths (65536 / 5 = 13107, then << 2
                    // gives 52428) and swingVelocity loses a quarter toward zero. For example,
                    // -100000 becomes -75000 and 100000 becomes 75000.
                    swingAccel /= 5;
                    swingAccel <<= 2;
                    // Each branch clamps at zero so that the decay cannot overshoot past it.
                    if(swingVelocity < 0)
                    {
                        int step = Math.abs(swingVelocity / 4);
                        swingVelocity += step;
                        if(swingVelocity > 0)
                            swingVelocity = 0;
                    }
                    if(swingVelocity > 0)
                    {
                        swingVelocity -= swingVelocity / 4;
                        if(swingVelocity < 0)
                            swingVelocity = 0;
                    }
                }
            }
            catch(Exception ee)
            {
                Log.print(0,"ScreenGame.updateModePlay()", "Exception : " + ee.getMessage());
            }
            // The plank must be rebuilt before updateBall, which reads points 7 and 8 and the new
            // angleIndex.
            updatePlank(delta);
            updateBall();
            // `levelTime` is the position within the current 120000 ms level.
            long levelTime = elapsedTime % 120000L;
            int objectStep = scrollStep;
            int layer1Step = layer1Speed;
            int layer2Step = layer2Speed;
            // slow everything down during the last seconds of a level
            if(levelTime > 110000L)
            {
                // In the last 10000 ms the factor grows by 131 (toFixed(20) / 10000) per
                // millisecond. At 500 ms it is 65500, about 1.0; at 10000 ms it is 1310000, about
                // 20.0. The three layer steps are multiplied by it.
                int elapsed = (int)(levelTime - 110000L);
                int factor = FixedMath.toFixed(20) / 10000 * elapsed;
                objectStep = FixedMath.mul(objectStep, factor);
                layer1Step = FixedMath.mul(layer1Step, factor);
                layer2Step = FixedMath.mul(layer2Step, factor);
            }
            // Only stage 3 moves the scrolling light. In other stages `cameraX` keeps the value
            // set by resetLevel or the loaded game.
            if(GameResources.stageIndex == 3)
            {
                scrollOffset -= objectStep;
                cameraX = FixedMath.toInt(scrollOffset);
            }
            // Modulo by the strip width in fixed point keeps each scroll inside one tile.
            // paintGame draws three copies of each strip, so the wrap does not show.
            layer1Scroll += layer1Step;
            layer1Scroll %= layer1Period;
            layer1Offset = FixedMath.toInt(layer1Scroll);
            layer2Scroll += layer2Step;
            layer2Scroll %= layer2Period;
            layer2Offset = FixedMath.toInt(layer2Scroll);
            // The wave animation advances every fourth frame.
            if(Application.getFrameCount() % 4L == 0L)
                GameResources.waveSprite.nextFrame();
            app.flush();
            int seconds = (int)(elapsedTime / 1000L);
            // `Config.isTimeUp` is given whole seconds of play. When it fires, the stored game is
            // removed and control goes to a new menu showing trial info.
            if(Config.isTimeUp(seconds))
            {
                // The game is over: nothing is left to resume.
                RecordStores.deleteStore("dfo_game");
                MyApplication.currentScreen = MyApplication.menuScreen = new ScreenMenu();
                MyApplication.game = null;
                MyApplication.menuScreen.showTrialInfo = true;
                state = MODE_MENU;
            } else
            if(levelIndex != elapsedTime / 120000L)
                state = 6;
            break;

        // While paused, in game over or in the confirmation, time and physics stand still and only
        // the frame is flushed.
        case 3:
        case 4:
        case 5:
            app.flush();
            break;

        case 6:
            Log.enter(100,"ScreenGame","updateModeNextLevel()");
            // `elapsedTime` is not reset here, so the next level's timing keeps following the
            // 120000 ms grid.
            levelIndex++;
            resetLevel();
            state = 2;
            Log.leave(100,"ScreenGame","updateModeNextLevel()");
            break;
        }
        Log.leave(2,"ScreenGame","update()");
    }

    /**
     * Sets the screen-dependent constants. It must run before updatePlank and updateBall, which
     * read them.
     */
    private void calculateResolutionVars()
    {
        Log.enter(100,"ScreenGame","calculateResolutionVars()");
        // unit is one thousandth of the screen width in fixed point. With a width of 240 it is
        // 15728, and timeX = toInt(15728 * 41) = 9.
        int unit = FixedMath.toFixed(GameResources.screenWidth) / 1000;

        // The swing speed, and so the plank angle, stays within -30 to 30. swingLimit caps the
        // per-frame change at 7.0.
        minSwing = FixedMath.toFixed(-30);
        maxSwing = FixedMath.toFixed(30);
        swingLimit = FixedMath.toFixed(7);
        gravityScale = FixedMath.toFixed(14);
        // offsetScale is 15/1000 in fixed point, that is 983.
        offsetScale = FixedMath.div(FixedMath.toFixed(15), FixedMath.toFixed(1000));
        Log.print(0,"ScreenGame","pDevice: " + app.getEngine());
        Log.print(0,"ScreenGame","pScreen: " + app.getEngine().getRenderer());

        centerX = GameResources.screenWidth / 2;
        // For a radius of 121, `innerRadius` is 60 and `outerRadius` is 121 - 30 = 91.
        radius = FixedMath.toInt(121 * GameResources.scaleX);
        innerRadius = radius / 2;
        outerRadius = radius - innerRadius / 2;
        // `maxDrift` is the radius in fixed point, so the ball's range 0..2*maxDrift spans about
        // the plank length, and resetLevel starts it at the middle.
        maxDrift = FixedMath.toFixed(radius);
        sunX = 135;
        sunY = 24;
        driftSpeed = 3;
        fallSpeed = 3;
        timeX = FixedMath.toInt(unit * 41);
        timeY = timeX;
        // The hills move at half the speed of the ground and water, 0.5 against 1.0 pixels per
        // frame.
        layer2Speed = SPEED_SLOW;
        layer1Speed = SPEED_SLOW >> 1;
        Log.leave(100,"ScreenGame","calculateResolutionVars()");
    }

    // Restores a stored game; returns false when none is stored.
    private boolean loadLevelState()
    {
        RecordStores storage = RecordStores.getInstance();
        Record reader = storage.openIfExists("dfo_game");
        if(reader == null)
            return false;
        // Fields must be read in exactly the order saveLevelState writes them. Any field added to
        // one method must be added at the same place in the other.
        levelIndex = reader.readInt();
        elapsedTime = reader.readLong();
        // prepareLevel has to come before updatePlank, because it sets `centerY` and the strip
        // periods from the stage resources of the stored level.
        prepareLevel();
        scrollOffset = reader.readInt();
        cameraX = reader.readInt();
        layer2Offset = reader.readInt();
        layer2Scroll = reader.readInt();
        layer1Offset = reader.readInt();
        layer1Scroll = reader.readInt();
        shakeX = 0;
        shakeY = 0;
        swingAccel = reader.readInt();
        swingVelocity = reader.readInt();
        angleIndex = reader.readInt();
        // prevAngleIndex is set one apart from the stored angle, so updatePlank does not skip the
        // rebuild when the recomputed angle matches the stored one.
        prevAngleIndex = angleIndex + 1;
        updatePlank(33L);
        ballX = reader.readInt();
        ballY = reader.readInt();
        falling = reader.readBoolean();
        sinking = reader.readBoolean();
        arcPos = reader.readInt();
        arcDelta = reader.readInt();
        extraSpeed = reader.readInt();
        invulnTimer = reader.readLong();
        warmupTimer = reader.readLong();
        shakeTimer = reader.readLong();
        // The sprite manager and the rain are cleared before they read their own data from the
        // same record, after the fields of this class.
        spriteManager.clear();
        rain.reset();
        spriteManager.load(reader);
        rain.load(reader);
        reader.close();
        return true;
    }

    // Stores the game for loadLevelState: the same fields in the same order.
    private void saveLevelState()
    {
        // Any earlier record is deleted before writing, so a record holds only the latest pause.
        RecordStores.deleteStore("dfo_game");
        Record writer = RecordStores.getInstance().openOrCreate("dfo_game");
        writer.write(levelIndex);
        writer.write(elapsedTime);
        writer.write(scrollOffset);
        writer.write(cameraX);
        writer.write(layer2Offset);
        writer.write(layer2Scroll);
        writer.write(layer1Offset);
        writer.write(layer1Scroll);
        writer.write(swingAccel);
        writer.write(swingVelocity);
        writer.write(angleIndex);
        writer.write(ballX);
        writer.write(ballY);
        writer.write(falling);
        writer.write(sinking);
        writer.write(arcPos);
        writer.write(arcDelta);
        writer.write(extraSpeed);
        writer.write(invulnTimer);
        writer.write(warmupTimer);
        writer.write(shakeTimer);
        spriteManager.save(writer);
        rain.save(writer);
        writer.close();
    }
    
    private void buildPauseMenu()
    {
        // Item positions 0, 1 and 2 are what activateMenuItem receives in state 3: resume, ask to
        // restart, and save then leave.
        menu.clear();
        menu.setTopMargin(GameResources.menuImage.getHeight());
        menu.addItem(LocaleStrings.getButtonLabel(19), true);
        menu.addItem(LocaleStrings.getButtonLabel(20), true);
        menu.addItem(LocaleStrings.getButtonLabel(22), false);
    }
    
    private void resetLevel()
    {
        Log.enter(100,"ScreenGame","resetLevel()");
        // prepareLevel comes first so that `centerY` is set before updatePlank builds the plank
        // for angle 0.
        prepareLevel();
        sinking = false;
        falling = false;
        invulnTimer = 0L;
        warmupTimer = 5000L;
        shakeTimer = 0L;
        angleIndex = 0;
        // Angle 0 with prevAngleIndex -1 makes updatePlank rebuild the points.
        prevAngleIndex = -1;
        swingVelocity = 0;
        swingAccel = 0;
        // The ball starts at the middle of its 0..2*maxDrift range, so extraSpeed is 0 until the
        // plank tips.
        arcPos = maxDrift;
        arcDelta = 0;
        extraSpeed = 0;
        updatePlank(33L);
        cameraX = 0;
        layer2Offset = 0;
        layer2Scroll = 0;
        layer1Offset = 0;
        layer1Scroll = 0;
        spriteManager.clear();
        rain.reset();
        initLevel(levelIndex % 4);
        // Music starts at the current position within the level, which is 0 at each level change.
        Music.play(elapsedTime % 120000L);
        Log.leave(100,"ScreenGame","resetLevel()");
    }

    private void prepareLevel()
    {
        MyApplication.showLoading = true;
        Application.getInstance().flush();
        // The theme, and with it GameResources.stageIndex, cycles 1 to 4 as levelIndex goes 0 to
        // 3. Resources are reloaded only when the theme actually changes.
        int theme = (levelIndex % 4) + 1;
        if(theme != GameResources.stageIndex)
        {
            GameResources.stageIndex = theme;
            GameResources.loadStageResources();
        }
        // The layout is stacked from the bottom: the water strip, then the ground above it with
        // its top at `groundY`, then the hills above that at `horizonY`.
        groundY = GameResources.screenHeight - GameResources.waterStrip.getHeight() - GameResources.groundStrip.getHeight();
        horizonY = groundY - GameResources.hillsStrip.getHeight();
        waterLevel = GameResources.screenHeight - GameResources.waterStrip.getHeight();
        GameResources.groundStrip.setVisibleRange(0, GameResources.groundStrip.getHeight() - 1);
        groundTileWidth = GameResources.groundStrip.getWidth();
        layer2Period = FixedMath.toFixed(groundTileWidth);
        hillsWidth = GameResources.hillsStrip.getWidth();
        layer1Period = FixedMath.toFixed(hillsWidth);
        int halfGround = GameResources.groundStrip.getHeight() / 2;
        // The plank pivots at the vertical middle of the ground strip.
        centerY = groundY + halfGround;
        MyApplication.showLoading = false;
    }

    /**
     * Fills the sprite manager with the schedule of level 0..3, which is levelIndex modulo 4. The
     * last argument of each call grows through the level and stays below 115001, inside the 120000
     * ms that update gives one level.
     */
    private void initLevel(int level)
    {
        Log.enter(100,"ScreenGame","initLevel()");
        switch(level)
        {
        case 0:
            rain.showClouds();
            spriteManager.addDecoration(GameResources.screenWidth / 3 << 2, "decor1.png", -1L);
            for(int n = 0; n < 4; n++)
            {
                // Remainder 0, 1 or 2 picks obstacle type 2, 0 or 1. The four entries fall at
                // 6000, 8000, 10000 and 12000.
                int type = RandomUtil.nextPositive(1000) % 3;
                int range = GameResources.drop1Sprite.getHeight() / 2;
                if(type == 0)
                    spriteManager.addObstacle(2, RandomUtil.nextInt(range), SPEED_SLOW, false, (n * 2000) + 6000);
                else
                if(type == 1)
                    spriteManager.addObstacle(0, RandomUtil.nextInt(range), SPEED_SLOW, false, (n * 2000) + 6000);
                else
                if(type == 2)
                    spriteManager.addObstacle(1, RandomUtil.nextInt(range), SPEED_SLOW, false, (n * 2000) + 6000);
            }

            spriteManager.addEffect(1, 15000L);
            // Twelve random types from 0..4 at 1800 steps, from 16000 to 35800.
            for(int n = 0; n < 12; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1800) + 16000);
            }

            spriteManager.addEffect(2, 25000L);
            spriteManager.addDecoration(GameResources.screenWidth / 3 << 2, "decor2.png", 30000L);
            spriteManager.addEffect(1, 35000L);
            for(int n = 0; n < 16; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1400) + 40000);
            }

            spriteManager.addEffect(1, 50000L);
            spriteManager.addDecoration(400, "decor3.png", 60000L);
            spriteManager.addEffect(2, 62000L);
            // A fixed pattern of paired obstacles with the fourth argument true and given offsets,
            // placed at 2000 steps.
            spriteManager.addObstacle(2, 30, SPEED_SLOW, true, 65000L);
            spriteManager.addObstacle(0, -30, SPEED_SLOW, true, 65000L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 67000L);
            spriteManager.addObstacle(1, 20, SPEED_SLOW, true, 67000L);
            spriteManager.addObstacle(2, 30, SPEED_SLOW, true, 69000L);
            spriteManager.addObstacle(0, -30, SPEED_SLOW, true, 69000L);
            for(int n = 0; n < 13; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1400) + 71000);
            }

            spriteManager.addEffect(2, 85000L);
            spriteManager.addDecoration(400, "decor4.png", 90000L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 90000L);
            spriteManager.addObstacle(1, 1, SPEED_SLOW, true, 90600L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 91200L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 93000L);
            spriteManager.addObstacle(1, 1, SPEED_SLOW, true, 93600L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 94200L);
            // Ten random obstacles at 1280 steps, from 96000 to 107520, before the closing
            // pattern.
            for(int n = 0; n < 10; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1280) + 96000);
            }

            spriteManager.addEffect(2, 105000L);
            spriteManager.addObstacle(2, -10, SPEED_SLOW, true, 110000L);
            spriteManager.addObstacle(1, 1, SPEED_SLOW, true, 110000L);
            spriteManager.addObstacle(0, 10, SPEED_SLOW, true, 110000L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 112000L);
            spriteManager.addObstacle(1, 20, SPEED_SLOW, true, 112000L);
            spriteManager.addObstacle(2, -10, SPEED_SLOW, true, 114000L);
            spriteManager.addObstacle(1, 1, SPEED_SLOW, true, 114000L);
            spriteManager.addObstacle(0, 10, SPEED_SLOW, true, 114000L);
            spriteManager.addEffect(1, 115000L);
            break;

        case 1:
            rain.showClouds();
            spriteManager.addEffect(3, 12000L);
            spriteManager.addDecoration(400, "decor1.png", 500L);
            // The bird's first argument is half the screen width plus a random part of
            // `spawnRange`.
            spriteManager.addBird(GameResources.halfScreenWidth + RandomUtil.nextInt(GameResources.spawnRange), 2000L);
            for(int n = 0; n < 6; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, 6000 + (n * 1800));
            }

            spriteManager.addEffect(2, 20000L);
            // A fixed pattern from 20000 to 37800, mostly pairs sharing one time, in steps of 600
            // to 1200.
            spriteManager.addObstacle(2, -27, SPEED_SLOW, true, 20000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 20000L);
            spriteManager.addObstacle(2, 10, SPEED_SLOW, true, 21200L);
            spriteManager.addObstacle(0, -27, SPEED_SLOW, true, 21200L);
            spriteManager.addObstacle(4, -23, SPEED_SLOW, true, 22400L);
            spriteManager.addObstacle(3, -23, SPEED_SLOW, true, 22400L);
            spriteManager.addObstacle(1, -10, SPEED_SLOW, true, 23600L);
            spriteManager.addObstacle(2, -27, SPEED_SLOW, true, 24200L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 24200L);
            spriteManager.addObstacle(2, 10, SPEED_SLOW, true, 25400L);
            spriteManager.addObstacle(0, -27, SPEED_SLOW, true, 25400L);
            spriteManager.addObstacle(4, -23, SPEED_SLOW, true, 26600L);
            spriteManager.addObstacle(3, -23, SPEED_SLOW, true, 26600L);
            spriteManager.addObstacle(1, -10, SPEED_SLOW, true, 27800L);
            spriteManager.addObstacle(1, -10, SPEED_SLOW, true, 30200L);
            spriteManager.addObstacle(3, -23, SPEED_SLOW, true, 31400L);
            spriteManager.addObstacle(2, 10, SPEED_SLOW, true, 32600L);
            spriteManager.addObstacle(0, -27, SPEED_SLOW, true, 32600L);
            spriteManager.addObstacle(2, -27, SPEED_SLOW, true, 33800L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 33800L);
            spriteManager.addObstacle(1, -10, SPEED_SLOW, true, 34200L);
            spriteManager.addObstacle(4, -23, SPEED_SLOW, true, 35400L);
            spriteManager.addObstacle(2, 10, SPEED_SLOW, true, 36600L);
            spriteManager.addObstacle(0, -27, SPEED_SLOW, true, 36600L);
            spriteManager.addObstacle(2, -27, SPEED_SLOW, true, 37800L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 37800L);
            spriteManager.addBird(160 + RandomUtil.nextInt(80), 40000L);
            for(int n = 0; n < 12; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1600) + 40000);
            }

            spriteManager.addEffect(1, 45000L);
            spriteManager.addEffect(3, 60000L);
            for(int n = 0; n < 13; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1800) + 60000);
            }

            spriteManager.addEffect(3, 81000L);
            // Four rounds of four obstacles each at 1500 steps from 85000, alternating two
            // layouts.
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 85000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 85000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 85000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 85000L);
            spriteManager.addObstacle(2, -20, SPEED_SLOW, true, 86500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 86500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 86500L);
            spriteManager.addObstacle(0, -10, SPEED_SLOW, true, 86500L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 88000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 88000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 88000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 88000L);
            spriteManager.addObstacle(2, -20, SPEED_SLOW, true, 89500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 89500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 89500L);
            spriteManager.addObstacle(0, -10, SPEED_SLOW, true, 89500L);
            spriteManager.addBird(160 + RandomUtil.nextInt(80), 100000L);
            for(int n = 0; n < 11; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1700) + 100000);
            }

            spriteManager.addEffect(1, 115000L);
            break;

        case 2:
            rain.showClouds();
            spriteManager.addDecoration(390, "decor1.png", 0L);
            // This level schedules two "startEarthquake" events, at 9000 and 57000, along with
            // background rocks. It is the stage-3 theme, where update also moves the scrolling
            // light.
            spriteManager.addEvent("startEarthquake", 9000L);
            spriteManager.addRock(60, 10000L, "rockBack1.png");
            spriteManager.addRock(260, 10000L, "rockBack1.png");
            spriteManager.addRock(120, 13000L, "rockBack2.png");
            spriteManager.addRock(220, 16000L, "rockBack3.png");
            for(int n = 0; n < 6; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1400) + 1000);
            }

            for(int n = 0; n < 8; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1300) + 10000);
            }

            for(int n = 0; n < 8; n++)
            {
                int type = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(type, 0, SPEED_SLOW, false, (n * 1200) + 20000);
            }

            spriteManager.addEffect(2, 32000L);
            // Each triple shares one random shift of `offset` across its three positions. Each
            // entry's time gets its own 0..99 jitter.
            int offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(2, (-20 + offset), SPEED_SLOW, true, 30000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, (1 + offset), SPEED_SLOW, true, 30000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, (20 + offset), SPEED_SLOW, true, 30000 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(0, (20 + offset), SPEED_SLOW, true, 30000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, (1 + offset), SPEED_SLOW, true, 30000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, (-20 + offset), SPEED_SLOW, true, 30000 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(1, (20 + offset), SPEED_SLOW, true, 31500 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, (-1 + offset), SPEED_SLOW, true, 31500 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, (-20 + offset), SPEED_SLOW, true, 31500 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(2, (-20 + offset), SPEED_SLOW, true, 33000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, (1 + offset), SPEED_SLOW, true, 33000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, (20 + offset), SPEED_SLOW, true, 33000 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(0, (20 + offset), SPEED_SLOW, true, 33000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, (1 + offset), SPEED_SLOW, true, 33000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, (-20 + offset), SPEED_SLOW, true, 33000 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(1, (20 + offset), SPEED_SLOW, true, 34500 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, (-1 + offset), SPEED_SLOW, true, 34500 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, (-20 + offset), SPEED_SLOW, true, 34500 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(2, (-20 + offset), SPEED_SLOW, true, 36000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, (1 + offset), SPEED_SLOW, true, 36000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, (20 + offset), SPEED_SLOW, true, 36000 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(0, (20 + offset), SPEED_SLOW, true, 37500 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, (1 + offset), SPEED_SLOW, true, 37500 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, (-20 + offset), SPEED_SLOW, true, 37500 + RandomUtil.nextInt(100));
            offset = RandomUtil.nextInt(10);
            spriteManager.addObstacle(1, (20 + offset), SPEED_SLOW, true, 39000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, (-1 + offset), SPEED_SLOW, true, 39000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, (-20 + offset), SPEED_SLOW, true, 39000 + RandomUtil.nextInt(100));
            // 655 is about 65536 / 100, so each random step adds about 0.01 to the 1.0 speed. Here
            // the speeds range up to 1.04.
            spriteManager.addObstacle(2, -19, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 42000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, -7, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 42000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, 7, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 42000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, 19, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 42000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(4, -10, SPEED_SLOW, true, 43000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, -19, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 44000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, -7, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 44000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, 7, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 44000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(1, 19, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 44000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(3, 10, SPEED_SLOW, true, 45000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, -19, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 46000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, -7, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 46000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, 7, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 46000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(0, 19, SPEED_SLOW + RandomUtil.nextInt(5) * 655, true, 46000 + RandomUtil.nextInt(100));
            spriteManager.addObstacle(2, -33, SPEED_SLOW + RandomUtil.nextInt(4) * 655, true, 48000L);
            spriteManager.addObstacle(4, -25, SPEED_SLOW + RandomUtil.nextInt(4) * 655, true, 48700L);
            spriteManager.addObstacle(3, 12, SPEED_SLOW + RandomUtil.nextInt(4) * 655, true, 50100L);
            spriteManager.addObstacle(0, 38, SPEED_SLOW + RandomUtil.nextInt(4) * 655, true, 50800L);
            spriteManager.addObstacle(2, -33, SPEED_SLOW + RandomUtil.nextInt(6) * 655, true, 52000L);
            spriteManager.addObstacle(4, -25, SPEED_SLOW + RandomUtil.nextInt(6) * 655, true, 52000L);
            spriteManager.addObstacle(3, 12, SPEED_SLOW + RandomUtil.nextInt(6) * 655, true, 52000L);
            spriteManager.addObstacle(0, 38, SPEED_SLOW + RandomUtil.nextInt(6) * 655, true, 52000L);
            spriteManager.addObstacle(2, -35, SPEED_SLOW + RandomUtil.nextInt(8) * 655, true, 54000L);
            spriteManager.addObstacle(4, -25, SPEED_SLOW + RandomUtil.nextInt(8) * 655, true, 54700L);
            spriteManager.addObstacle(3, 12, SPEED_SLOW + RandomUtil.nextInt(8) * 655, true, 56100L);
            spriteManager.addEvent("startEarthquake", 57000L);
            // After "hideClouds" at 58000, the rest of this level is only rock spawns, from 60000
            // to 105000.
            spriteManager.addEvent("hideClouds", 58000L);
            spriteManager.addRock(60, 60000L, "rockBack1.png");
            spriteManager.addRock(260, 60000L, "rockBack1.png");
            spriteManager.addRock(120, 63000L, "rockBack2.png");
            spriteManager.addRock(220, 66000L, "rockBack3.png");
            spriteManager.addRock(100, 70000L, "rockBack1.png");
            spriteManager.addRock(220, 70000L, "rockBack1.png");
            spriteManager.addRock(60, 73000L, "rockBack2.png");
            spriteManager.addRock(260, 73000L, "rockBack3.png");
            spriteManager.addRock(20, 77000L, "rockBack2.png");
            spriteManager.addRock(160, 77000L, "rockBack2.png");
            spriteManager.addRock(300, 77000L, "rockBack2.png");
            spriteManager.addRock(40, 80000L, "rockBack3.png");
            spriteManager.addRock(280, 80000L, "rockBack3.png");
            spriteManager.addRock(40, 83000L, "rockBack1.png");
            spriteManager.addRock(120, 84000L, "rockBack1.png");
            spriteManager.addRock(200, 85000L, "rockBack1.png");
            spriteManager.addRock(280, 86000L, "rockBack1.png");
            spriteManager.addRock(240, 90000L, "rockBack2.png");
            spriteManager.addRock(160, 91000L, "rockBack2.png");
            spriteManager.addRock(80, 92000L, "rockBack2.png");
            spriteManager.addRock(60, 95000L, "rockBack3.png");
            spriteManager.addRock(220, 95000L, "rockBack3.png");
            spriteManager.addRock(60, 98000L, "rockBack1.png");
            spriteManager.addRock(260, 98000L, "rockBack1.png");
            spriteManager.addRock(120, 101000L, "rockBack2.png");
            spriteManager.addRock(220, 103000L, "rockBack3.png");
            spriteManager.addRock(100, 105000L, "rockBack3.png");
            break;

        case 3:
            rain.showClouds();
            for(int k = 0; k < 16; k++)
            {
                int kind = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(kind, 0, SPEED_SLOW, false, (k * 600) + 1000);
            }

            spriteManager.addEffect(2, 13000L);
            // Eighty rows at 600 steps, from 13000 to 60400. Each row has a type-2 obstacle whose
            // offset follows cos(k * 40) * 30 - 35, plus companions whose offsets drift linearly
            // with k.
            for(int k = 0; k < 80; k++)
            {
                int angle = k * 40;
                int shift;
                int step;
                int base = FixedMath.toInt(FixedMath.cos(angle) * 30);
                spriteManager.addObstacle(2, base - 35, SPEED_SLOW, true, 13000 + k * 600);
                if(k < 31)
                {
                    // `toFixed(28) / 10` is 183500, so `shift` grows by about 2.8 per row. At k =
                    // 10 it is toInt(1835000) = 28.
                    step = k * (FixedMath.toFixed(28) / 10);
                    shift = FixedMath.toInt(step);
                    spriteManager.addObstacle(3, (base - 20) + shift, SPEED_SLOW, true, 13000 + k * 600);
                }
                // Row 31 gets two fixed type-3 obstacles instead of the drifting one. From row 31
                // on, type 1 drifts by about 3.5 per row.
                if(k == 31)
                {
                    spriteManager.addObstacle(3, -50, SPEED_SLOW, true, 13000 + k * 600);
                    spriteManager.addObstacle(3, 16, SPEED_SLOW, true, 13000 + k * 600);
                }
                if(k > 30)
                {
                    step = (k - 30) * (FixedMath.toFixed(35) / 10);
                    shift = FixedMath.toInt(step);
                    spriteManager.addObstacle(1, (base - 25) + shift, SPEED_SLOW, true, 13000 + k * 600);
                }
                shift = FixedMath.toInt(FixedMath.cos(angle) * 20);
                // From row 67, type 4 joins at 12 + about 1.5 * (k - 60) plus cos(k * 40) * 20. At
                // k = 67 the rise is toInt(7 * 98304) = toInt(688128), about 10.
                if(k > 66)
                {
                    step = (k - 60) * (FixedMath.toFixed(15) / 10);
                    int rise = FixedMath.toInt(step);
                    spriteManager.addObstacle(4, (12 + rise) + shift, SPEED_SLOW, true, 13000 + k * 600);
                }
            }

            for(int k = 0; k < 16; k++)
            {
                int kind = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(kind, 0, SPEED_SLOW, false, (k * 600) + 61000);
            }

            // Twenty mirrored pairs at 700 steps, from 72000 to 85300. The type-4 offset is 15 -
            // wave and the type-1 offset is wave - 19, with wave = sin(k * 36) * 130.
            for(int k = 0; k < 20; k++)
            {
                int angle = k * 36;
                int wave = FixedMath.toInt(FixedMath.sin(angle) * 130);
                int upper = 15 - wave;
                spriteManager.addObstacle(4, upper, SPEED_SLOW, true, 72000 + k * 700);
                int lower = wave - 19;
                spriteManager.addObstacle(1, lower, SPEED_SLOW, true, 72000 + k * 700);
            }

            for(int k = 0; k < 33; k++)
            {
                int kind = RandomUtil.nextPositive(1000) % 5;
                spriteManager.addObstacle(kind, 0, SPEED_SLOW, false, (k * 600) + 87000);
            }

            spriteManager.addEffect(3, 105000L);
            // Six rounds of two four-obstacle layouts at 500 steps, from 108000 to 113500.
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 108000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 108000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 108000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 108000L);
            spriteManager.addObstacle(2, -21, SPEED_SLOW, true, 108500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 108500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 108500L);
            spriteManager.addObstacle(0, -19, SPEED_SLOW, true, 108500L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 109000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 109000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 109000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 109000L);
            spriteManager.addObstacle(2, -21, SPEED_SLOW, true, 109500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 109500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 109500L);
            spriteManager.addObstacle(0, -19, SPEED_SLOW, true, 109500L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 111000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 111000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 111000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 111000L);
            spriteManager.addObstacle(2, -21, SPEED_SLOW, true, 111500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 111500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 111500L);
            spriteManager.addObstacle(0, -19, SPEED_SLOW, true, 111500L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 112000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 112000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 112000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 112000L);
            spriteManager.addObstacle(2, -21, SPEED_SLOW, true, 112500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 112500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 112500L);
            spriteManager.addObstacle(0, -19, SPEED_SLOW, true, 112500L);
            spriteManager.addObstacle(2, 1, SPEED_SLOW, true, 113000L);
            spriteManager.addObstacle(1, -30, SPEED_SLOW, true, 113000L);
            spriteManager.addObstacle(1, 30, SPEED_SLOW, true, 113000L);
            spriteManager.addObstacle(0, 1, SPEED_SLOW, true, 113000L);
            spriteManager.addObstacle(2, -21, SPEED_SLOW, true, 113500L);
            spriteManager.addObstacle(1, -50, SPEED_SLOW, true, 113500L);
            spriteManager.addObstacle(1, 10, SPEED_SLOW, true, 113500L);
            spriteManager.addObstacle(0, -19, SPEED_SLOW, true, 113500L);
            break;

        default:
            break;
        }
        Log.leave(100,"ScreenGame","initLevel()");
    }

    /**
     * Starts the stage-3 light at the right screen edge. It does nothing in other stages and while
     * the light is still to the right of x 0.
     */
    public final void startScrollingObject(long dt)
    {
        if(GameResources.stageIndex != 3)
            return;
        if(cameraX > 0)
            return;
        // The step is 131072 >> 3 = 16384, a quarter pixel per frame. The start offset is dt *
        // (16384 / 33) = dt * 496. For example, dt 330 gives 163680, so `cameraX` is screenWidth +
        // 2.
        scrollStep = SPEED_FAST >> 3;
        scrollOffset = (int)dt * (scrollStep / 33);
        cameraX = GameResources.screenWidth + FixedMath.toInt(scrollOffset);
        // The offset is rebuilt from whole pixels, so update's per-frame subtraction starts from
        // exactly `cameraX`.
        scrollOffset = FixedMath.toFixed(cameraX);
    }

    // Applies the swing and recomputes the plank geometry when its angle changes.
    private void updatePlank(long dt)
    {
        // The shake offset is baked into the points only when they are rebuilt. Frames where the
        // angle does not change keep the old points.
        int cx = centerX;
        int cy = centerY;
        if(shakeTimer > 0L)
        {
            cx += shakeX;
            cy += shakeY;
        }

        // `dt` is turned into 33 ms steps, with at least one. For 99 ms, swingAccel is applied
        // three times, but extraSpeed is added only once.
        int steps = (int)(dt / 33L);
        if(steps == 0)
            steps = 1;
        swingVelocity += swingAccel * steps + extraSpeed;
        if(swingVelocity < minSwing)
            swingVelocity = minSwing;
        if(swingVelocity > maxSwing)
            swingVelocity = maxSwing;
        angleIndex = FixedMath.toInt(swingVelocity);
        // Nothing is rebuilt while the whole-number angle stays the same. Callers that need a
        // fresh build set prevAngleIndex to a value the new angle cannot equal.
        if(angleIndex == prevAngleIndex)
        {
            return;
        }
        prevAngleIndex = angleIndex;
        int cosVal = FixedMath.cos(angleIndex);
        int sinVal = FixedMath.sin(angleIndex);
        int dx = FixedMath.toInt(cosVal * radius);
        int dy = FixedMath.toInt(sinVal * radius);
        pointX[0] = cx - dx;
        pointY[0] = cy - dy;
        pointX[1] = cx + dx;
        pointY[1] = cy + dy;
        dx = FixedMath.toInt(cosVal * innerRadius);
        dy = FixedMath.toInt(sinVal * innerRadius);
        pointX[4] = cx - dx;
        pointY[4] = cy - dy;
        pointX[5] = cx + dx;
        pointY[5] = cy + dy;
        // Point 6 lies at angle + 64 on the same side as point 4. Together with 4 and 5 it forms
        // the triangle drawn under the plank, and with 5 and the pivot the second one.
        dx = FixedMath.toInt(FixedMath.cos(angleIndex + 64) * innerRadius);
        dy = FixedMath.toInt(FixedMath.sin(angleIndex + 64) * innerRadius);
        pointX[6] = cx - dx;
        pointY[6] = cy - dy;
        // Points 3 and 2 lie at outerRadius, tilted 20 to either side of the plank angle, and
        // close the plank polygon 0-1-2-3.
        dx = FixedMath.toInt(FixedMath.cos(angleIndex - 20) * outerRadius);
        dy = FixedMath.toInt(FixedMath.sin(angleIndex - 20) * outerRadius);
        pointX[3] = cx - dx;
        pointY[3] = cy - dy;
        dx = FixedMath.toInt(FixedMath.cos(angleIndex + 20) * outerRadius);
        dy = FixedMath.toInt(FixedMath.sin(angleIndex + 20) * outerRadius);
        pointX[2] = cx + dx;
        pointY[2] = cy + dy;
        // Points 7 and 8 are offset by spreadAngle from the ends, on the side that raises them by
        // up to half a ball width. updateBall rides the ball along the line between them.
        dx = FixedMath.toInt(FixedMath.cos(angleIndex + spreadAngle) * radius);
        dy = FixedMath.toInt(FixedMath.sin(angleIndex + spreadAngle) * radius);
        pointX[7] = cx - dx;
        pointY[7] = cy - dy;
        dx = FixedMath.toInt(FixedMath.cos(angleIndex - spreadAngle) * radius);
        dy = FixedMath.toInt(FixedMath.sin(angleIndex - spreadAngle) * radius);
        pointX[8] = cx + dx;
        pointY[8] = cy + dy;
        edgeX[0] = pointX[0];
        edgeY[0] = pointY[0];
        edgeX[1] = pointX[1];
        edgeY[1] = pointY[1];
        edgeY[2] = pointY[2];
        edgeX[2] = pointX[2];
        edgeX[3] = pointX[3];
        edgeY[3] = pointY[3];
        
        // Slope of the plank line in 16.16 fixed point. For example, ends 20 pixels apart in y
        // over 200 in x give 1310720 / 200 = 6553, about 0.1.
        edgeSlope = FixedMath.toFixed(pointY[1] - pointY[0]) / (pointX[1] - pointX[0]);

        // maxY is the smaller screen y of the two ends, which is the higher end on screen. hitsPlank
        // rejects anything whose bottom is above it.
        maxY = pointY[0] < pointY[1] ? pointY[0] : pointY[1];
    }

    /**
     * Moves the ball for one frame in one of three modes: falling, floating, or riding the plank.
     * Riding also sets extraSpeed for the next updatePlank.
     */
    private void updateBall()
    {
        Log.enter(2,"ScreenGame","updateBall()");
        if(falling)
        {
            // The ball drops `fallSpeed` (3) pixels per frame. Reaching waterLevel switches it to
            // floating in the same frame.
            if(ballY < waterLevel)
                ballY += fallSpeed;
            if(ballY >= waterLevel)
            {
                falling = false;
                sinking = true;
            }
            Log.leave(2,"ScreenGame","updateBall() -> bFallingToWater");
        } else
        if(sinking)
        {
            ballY = waterLevel;
            // The bob is |frame % 24 - 12| / 4, so the ball moves between 0 and 3 pixels below the
            // water line over 24 frames.
            ballY += Math.abs((int)(Application.getFrameCount() % 24L) - 12) / 4;
            ballX -= driftSpeed;
            // Once the ball has drifted more than its height past the left edge, the game ends.
            // The score uses elapsedTime, the menu is rebuilt with the two state-4 items, and the
            // stored game is removed.
            if(ballX < -GameResources.ballSprite.getHeight())
            {
                Music.stop();
                Profile.addScore(elapsedTime);
                menu.clear();
                menu.setTopMargin(GameResources.menuImage.getHeight());
                menu.addItem(LocaleStrings.getButtonLabel(21), true);
                menu.addItem(LocaleStrings.getButtonLabel(22), false);
                RecordStores.deleteStore("dfo_game");
                state = 4;
            }
            Log.leave(2,"ScreenGame","updateBall() -> bDrowning");
        } else
        {
            // A tilt toward positive sin pushes the ball toward 2 * maxDrift, and a tilt the other
            // way pushes it toward 0. Passing either bound starts the fall.
            arcDelta = FixedMath.mul(FixedMath.sin(angleIndex), gravityScale);
            if(arcDelta > 0)
            {
                arcPos += arcDelta;
                if(arcPos >= 2 * maxDrift)
                    falling = true;
            } else
            {
                arcPos += arcDelta;
                if(arcPos <= 0)
                    falling = true;
            }
            // place the ball on the plank at distance arcPos from its left end
            int slope = FixedMath.toFixed(pointY[8] - pointY[7]) / (pointX[8] - pointX[7]);
            // `length` is sqrt(slope² + 1.0) in fixed point, so arcPos / length is the horizontal
            // part of a distance along the line. For slope 0, length is 65536 and the x offset
            // equals arcPos.
            int length = FixedMath.sqrt(FixedMath.mul(slope, slope) + 65536);
            int posX = FixedMath.toFixed(pointX[7]) + FixedMath.div(arcPos, length);
            ballX = FixedMath.toInt(posX);
            // The y is taken from the ride line at the chosen x, so the ball sits on the line
            // between points 7 and 8.
            int rise = FixedMath.toInt((ballX - pointX[7]) * slope);
            ballY = rise + pointY[7];
            // extraSpeed is cleared first, so a ball that started falling this frame adds no push.
            extraSpeed = 0;
            if(!falling && !sinking)
            {
                // The push is (arcPos - maxDrift) * 0.015. A ball 20 pixels past the middle gives
                // 1310720 * 983 / 65536 = 19660, about 0.3 per frame, tipping the plank further
                // its way.
                int offset = arcPos - maxDrift;
                extraSpeed = FixedMath.mul(offset, offsetScale);
            }
            Log.leave(2,"ScreenGame","updateBall()");
        }
    }

    /**
     * Box test against the plank line, with x and y as the object's centre and
     * halfWidth/halfHeight as its half extents. It first rejects objects beyond either end or
     * entirely above the higher end.
     */
    public final boolean hitsPlank(int x, int y, int halfWidth, int halfHeight)
    {
        if(x + halfWidth < pointX[0])
            return false;
        if(x - halfWidth > pointX[1])
            return false;
        if(y + halfHeight < maxY)
            return false;
        // `dist` is the plank line's y at `x` minus the object's centre y. It is below halfHeight
        // once the object's bottom reaches the line. For a flat plank at y 200, a centre at 190
        // and halfHeight 12 give 10 < 12, a hit.
        int dist = FixedMath.toInt((x - pointX[0]) * edgeSlope) + (pointY[0] - y);
        return dist < halfHeight;
    }

    /**
     * Routes a key by state. In play, keys only pause or go to the rain. Held-key steering is read
     * from Loader in update.
     */
    public final void keyPressed(KeyEvent keyEvent)
    {
       switch(state)
        {
            // Either soft key pauses: music stops and the pause menu is rebuilt. Other keys go to
            // the rain.
            case 2:
                if(keyEvent.keyCode == Loader.LEFT_SOFTKEY || keyEvent.keyCode == Loader.RIGHT_SOFTKEY)
                {
                    Music.stop();
                    buildPauseMenu();
                    state = 3;
                    break;
                }
                rain.keyPressed(keyEvent.keyCode);
                break;
            // The pause menu and the game-over menu both pass keys to the shared menu, which calls
            // activateMenuItem.
            case 3:
                menu.handleKey(keyEvent);
                break;
            case 4:
                menu.handleKey(keyEvent);
                break;
            case 5:
                // In the restart confirmation, the left soft key removes the stored game and
                // starts over. Right, fire or 5 returns to the pause menu.
                if(keyEvent.keyCode == Loader.LEFT_SOFTKEY)
                {
                    RecordStores.deleteStore("dfo_game");
                    startNewGame();
                    state = 2;
                } else
                if(keyEvent.keyCode == Loader.RIGHT_SOFTKEY || keyEvent.gameAction == Canvas.FIRE || keyEvent.keyCode == Canvas.KEY_NUM5)
                {
                    state = 3;
                }
            break;
        }
    }

    /**
     * Called by the menu with the chosen item index. The meaning of each index depends on whether
     * the menu was built for pause (state 3) or game over (state 4).
     */
    public final void activateMenuItem(int item)
    {
        switch(state)
        {
        case 1:
        case 2:
        default:
            break;

        case 3:
            switch(item)
            {
            case 0:
                // Resuming restarts the music at the current position within the level, because
                // pausing stopped it.
                Music.play(elapsedTime % 120000L);
                state = 2;
                break;

            case 1:
                GameResources.setMessage(LocaleStrings.getButtonLabel(18));
                // Restart first asks for confirmation: state 5 shows the message and waits for a
                // soft key or touch.
                state = 5;
                break;

            case 2:
                // The game is stored, so PLAY in the menu brings it back into this pause menu.
                saveLevelState();
                MyApplication.currentScreen = MyApplication.menuScreen = new ScreenMenu();
                MyApplication.game = null;
                if(Config.demoVersion)
                    MyApplication.menuScreen.showTrialInfo = true;
                state = MODE_MENU;
                break;
            }
            break;
        case 4:
            switch(item)
            {
            case 0:
                startNewGame();
                state = 2;
                break;

            case 1:
                MyApplication.currentScreen = MyApplication.menuScreen = new ScreenMenu();
                MyApplication.game = null;
                if(Config.demoVersion)
                    MyApplication.menuScreen.showTrialInfo = true;
                state = MODE_MENU;
                break;
            }
            break;

        }
    }

    /**
     * Starts from level 0 at time 0 and spends one launch from Config. If the trial has expired,
     * it hands control to the menu without starting.
     */
    private void startNewGame()
    {
        elapsedTime = 0L;
        levelIndex = 0;
        if(Config.isTrialExpired())
        {
            MyApplication.currentScreen = MyApplication.menuScreen = new ScreenMenu();
            MyApplication.game = null;
            MyApplication.menuScreen.showTrialInfo = true;
            state = MODE_MENU;
        } else
        {
            Config.launchesLeft--;
            Config.save();
            resetLevel();
        }
    }

    /**
     * States 0, 1 and 6 draw nothing. States 3 and 4 draw the frozen scene under the menu, and
     * state 5 draws it under the message with two soft-key labels.
     */
    public final void render(Graphics graphics)
    {
        Log.enter(2,"ScreenGame","paintScreen()");
        switch(state)
        {
        case 2:
            paintGame(graphics);
            break;

        case 3:
            paintGame(graphics);
            menu.paint(graphics);
            break;

        case 4:
            paintGame(graphics);
            menu.paint(graphics);
            break;

        case 5:
            paintGame(graphics);
            GameResources.drawMessage(graphics);
            GameResources.drawLeftBarText(graphics, LocaleStrings.getButtonLabel(2));
            GameResources.drawRightBarText(graphics, LocaleStrings.getButtonLabel(3));
            break;
        }
        Log.leave(2,"ScreenGame","paintScreen()");
    }

    /**
     * Paints the scene back to front: sky colour, sun, sprite layer 1, the stage-3 light, hills,
     * ground, sprites, plank, umbrella and ball, water and wave, layer 0, rain, layer 2, the time,
     * particles and the hint.
     */
    private void paintGame(Graphics g)
    {
        int color;
        switch(GameResources.stageIndex)
        {
        case 1:
            color = 0xB8FAF9;
            break;
        case 2:
            color = 0xFEF61C;
            break;
        case 3:
            color = 0xDD3A64;
            break;
        case 4:
            color = 0x3D2B5E;
            break;
        default:
            color = 0;
        }
        g.setColor(color);
        g.fillRect(0, 0, g.getWidth(), g.getHeight());
        // Stage 3 has no sun. Instead it draws the light at `cameraX` on the ground line.
        if(GameResources.stageIndex != 3)
            GameResources.sunImage.paint(g, sunX, sunY);
        spriteManager.paintLayer(g, 1);
        if(GameResources.stageIndex == 3)
        {
            GameResources.vaporizerLightSprite.setPosition(cameraX, groundY);
            GameResources.vaporizerLightSprite.paint(g);
        }
        // Each strip is drawn three times, one width apart from -offset. With the offset kept
        // inside one width, the copies reach at least two widths past the left edge.
        GameResources.hillsStrip.paint(g, -layer1Offset + shakeX, horizonY + shakeY);
        GameResources.hillsStrip.paint(g, -layer1Offset + hillsWidth + shakeX, horizonY + shakeY);
        GameResources.hillsStrip.paint(g, -layer1Offset + 2 * hillsWidth + shakeX, horizonY + shakeY);
        GameResources.groundStrip.paint(g, -layer2Offset + shakeX, groundY + shakeY);
        GameResources.groundStrip.paint(g, -layer2Offset + groundTileWidth + shakeX, groundY + shakeY);
        GameResources.groundStrip.paint(g, -layer2Offset + 2 * groundTileWidth + shakeX, groundY + shakeY);
        spriteManager.paint(g);
        // The plank polygon and the two triangles are filled first, then points 0-1-2-3 and 4-6-5
        // are outlined in the stage's line colour.
        g.setColor(getColor(0));
        g.fillPolygon(edgeX, edgeY);
        g.setColor(getColor(1));
        g.fillTriangle(pointX[4], pointY[4], pointX[6], pointY[6], pointX[5], pointY[5]);
        g.setColor(getColor(2));
        g.fillTriangle(pointX[6], pointY[6], pointX[5], pointY[5], centerX, centerY);
        g.setColor(getColor(3));
        g.drawLine(pointX[0], pointY[0], pointX[1], pointY[1]);
        g.drawLine(pointX[1], pointY[1], pointX[2], pointY[2]);
        g.drawLine(pointX[2], pointY[2], pointX[3], pointY[3]);
        g.drawLine(pointX[3], pointY[3], pointX[0], pointY[0]);
        g.drawLine(pointX[4], pointY[4], pointX[6], pointY[6]);
        g.drawLine(pointX[6], pointY[6], pointX[5], pointY[5]);
        int drawX = ballX + shakeX;
        int drawY = ballY + shakeY;
        boolean showUmbrella = false;
        // In the last 1000 ms of `invulnTimer`, the umbrella is hidden on frames where frame % 8
        // is below 4, so it blinks every 4 frames.
        if(invulnTimer > 0L)
        {
            showUmbrella = true;
            if(invulnTimer <= 1000L && Application.getFrameCount() % 8L < 4L)
                showUmbrella = false;
        }
        if(showUmbrella)
        {
            GameResources.umbrellaSprite.setFrame(0);
            GameResources.umbrellaSprite.setPosition(drawX, drawY - GameResources.ballSprite.getHeight() / 2);
            GameResources.umbrellaSprite.paint(g);
        }
        GameResources.ballSprite.setPosition(drawX, drawY);
        GameResources.ballSprite.paint(g);
        GameResources.waterStrip.paint(g, -layer2Offset + shakeX, g.getHeight() - GameResources.waterStrip.getHeight() + shakeY);
        GameResources.waterStrip.paint(g, -layer2Offset + shakeX + GameResources.waterStrip.getWidth(), g.getHeight() - GameResources.waterStrip.getHeight() + shakeY);
        GameResources.waterStrip.paint(g, -layer2Offset + shakeX + 2 * GameResources.waterStrip.getWidth(), g.getHeight() - GameResources.waterStrip.getHeight() + shakeY);
        GameResources.waveSprite.setPosition(centerX + shakeX, waterLevel + 5 + shakeY);
        GameResources.waveSprite.paint(g);
        spriteManager.paintLayer(g, 0);
        rain.paint(g);
        spriteManager.paintLayer(g, 2);
        GameResources.numberFont.drawString(g, timeX, timeY, GameResources.formatTime(elapsedTime));
        particles.paint(g, 4);
        if(warmupTimer > 0L)
        {
            boolean showHint = true;
            // The hint blinks the same way in the last second of the warmup. It is skipped when
            // the stage has no hint image.
            if(warmupTimer <= 1000L && Application.getFrameCount() % 8L < 4L)
                showHint = false;
            if(showHint && GameResources.hintImage1 != null)
            {
                GameResources.hintImage1.paint(g, (GameResources.screenWidth - GameResources.hintImage1.getWidth()) / 2, GameResources.screenHeight - GameResources.hintImage1.getHeight());
            }
        }
    }

    /**
     * Returns the plank colour for a part: 0 is the polygon, 1 and 2 are the two triangles, and 3
     * is the outline. Stage 1 and any other stage take the last branch of each case.
     */
    private static int getColor(int part)
    {
        switch(part)
        {
        case 0:
            if(GameResources.stageIndex == 2)
                return 0xDCF8FF;
            if(GameResources.stageIndex == 3)
                return 0xFFD4FF;
            if(GameResources.stageIndex == 4)
                return 0xC5D5DD;
            else
                return 0xD4FEFE;

        case 1:
            if(GameResources.stageIndex == 2)
                return 0xDCF8FF;
            if(GameResources.stageIndex == 3)
                return 0xFFD4FF;
            if(GameResources.stageIndex == 4)
                return 0xC5D5DD;
            else
                return 0xCEFFF9;

        case 2:
            if(GameResources.stageIndex == 2)
                return 0xFFFFFF;
            if(GameResources.stageIndex == 3)
                return 0xFFFFFF;
            if(GameResources.stageIndex == 4)
                return 0xDAE3E8;
            else
                return 0xE7FFFB;

        case 3:
            if(GameResources.stageIndex == 2)
                return 0x004870;
            if(GameResources.stageIndex == 3)
                return 0x2D003A;
            if(GameResources.stageIndex == 4)
                return 0;
            else
                return 0x00164A;
        }
        return 0;
    }

    public final void pointerPressed(int x, int y)
    {
        switch(state)
        {
        case 1:
        default:
            break;

        // During play, a touch also goes to the rain. Touches in the control band press a game
        // action that update reads like a held key.
        case 2:
            rain.pointerPressed(x, y);
            Loader keys = Loader.getInstance();
            // A touch below controlsY stands in for the LEFT game action on the left half and RIGHT
            // on the right half. pointerReleased releases both.
            if(y > GameResources.controlsY)
                if(x < GameResources.halfScreenWidth)
                {
                    keys.pressKey(Canvas.LEFT);
                } else
                {
                    keys.pressKey(Canvas.RIGHT);
                }
            break;
        case 3:
        case 4:
            // In both menus, a touch on the left soft-key area fires the highlighted item. Any
            // other touch goes to the menu to pick an item.
            if(GameResources.isLeftButtonArea(x, y))
            {
                menu.fireSelected();
                return;
            } else
            {
                menu.handleTouch(x, y);
                return;
            }

        case 5:
            // In the confirmation, the right button area returns to the pause menu. The left
            // button area removes the stored game and starts a new one, like the left soft key.
            if(GameResources.isRightButtonArea(x, y))
            {
                state = 3;
                return;
            }
            if(GameResources.isLeftButtonArea(x, y))
            {
                RecordStores.deleteStore("dfo_game");
                startNewGame();
                state = 2;
                return;
            }
            break;
        }
    }

    /**
     * Releases both actions in any state. A touch that started in play cannot leave steering held
     * after it ends.
     */
    public final void pointerReleased()
    {
        Loader keys = Loader.getInstance();
        keys.releaseKey(Canvas.LEFT);
        keys.releaseKey(Canvas.RIGHT);
    }

    /**
     * Returns true for any touch within the ball's hit box while it is still on the plank. It
     * starts the fall only when `invulnTimer` has run out.
     */
    public final boolean touchBall(int x, int y)
    {
        if(falling || sinking)
            return false;
        if(Math.abs(x - ballX) > GameResources.ballSprite.getHitWidth())
            return false;
        if(Math.abs(y - ballY) > GameResources.ballSprite.getHitHeight())
            return false;
        falling = invulnTimer <= 0L;
        return true;
    }

    /**
     * Sets swingAccel in proportion to x's distance from the screen centre: left of centre is
     * positive, right is negative. For a width of 240, the step is 458752 / 4 / 120 = 955, so x 0
     * gives 114600, about 1.75.
     */
    public final void steer(int x)
    {
        int step = swingLimit / 4 / GameResources.halfScreenWidth;
        swingAccel = (GameResources.halfScreenWidth - x) * step;
    }

}
