/*
 * Runs the rain layer of the game: five clouds that slide across the screen, rain drops spawned
 * beneath them, and a timed bonus (sun, sky or umbrella) that appears in one screen corner and is
 * collected by a matching key or a tap. A single shared instance keeps all this state; update
 * advances its clocks by the elapsed delta, and paint reads those clocks to place clouds and to
 * show or blink the bonus and hint images. The input handlers, bonus methods and cloud methods
 * change the same arrays and timers that paint draws from. load and save must read and write the
 * fields in exactly the same order.
 */
package sk.minotra.dfo;

import app.core.Application;
import app.debug.Log;
import app.graphics.Graphics;
import app.graphics.Image;
import app.storage.Record;
import app.sprite.Sprite;
import javax.microedition.lcdui.Canvas;
import sk.minotra.dfo.objects.SpriteManager;

/**
 * The only instance is held in the static instance field and created on the first getInstance
 * call.
 */
public final class Rain {

    /**
     * Creates the instance on the first call; each later call returns that same object.
     */
    public static Rain getInstance() {
        if (instance == null) {
            instance = new Rain();
        }
        return instance;
    }

    Rain() {
        // The bonus corners are given on a 320-wide base and scaled by the screen scale factors.
        // The x values are also shifted by letterboxOffset.
        xLeft = GameResources.letterboxOffset + FixedMath.toInt(50 * GameResources.scaleX);
        yTop = FixedMath.toInt(170 * GameResources.scaleY);
        xRight = GameResources.letterboxOffset + FixedMath.toInt(270 * GameResources.scaleX);
        yBottom = FixedMath.toInt(300 * GameResources.scaleY);

        // hitRadius is the distance used by isHit, scaled like the x corners, so a 60 on the base
        // width grows with wider screens.
        hitRadius = FixedMath.toInt(60 * GameResources.scaleX);
        // In key mode the umbrella catches drops along this horizontal line at half screen height,
        // drawn dotted by paint.
        lineY = GameResources.screenHeight / 2;
        // Runs after the instance initializer has allocated the cloud arrays, which reset and
        // initCloud write into.
        reset();
    }

    public final void reset() {
        // Only the clocks, jitter and clouds are cleared here; drop, sun and raised flags keep
        // their values.
        timer = 0L;
        bonusTimer = 0L;
        umbrellaTimer = 0L;
        cloudTimer = 0L;
        jitter = 0;
        resetCloudY();
        // With start and end time 0, paint treats each cloud as finished once timer is
        // non-negative and draws it at its end x of -500.
        initCloud(0, -500, -500, 54, 0L, 0L, "cloud3.png");
        initCloud(1, -500, -500, 54, 0L, 0L, "cloud3.png");
        initCloud(2, -500, -500, 64, 0L, 0L, "cloud2.png");
        initCloud(3, -500, -500, 66, 0L, 0L, "cloud1.png");
        initCloud(4, -500, -500, 70, 0L, 0L, "cloud3.png");
    }

    // -200 marks a cloud that is not drawn
    private void resetCloudY() {
        for (int i = MAX_CLOUDS - 1; i >= 0; i--) {
            cloudY[i] = -200;
        }
    }

    /**
     * Stores the motion of one cloud: x1 and x2 in pixels are turned into fixed point, and the
     * cloud moves from x1 to x2 between times t1 and t2. cloudX is not set here; paint derives it
     * from these values each frame. The sprite is looked up by name, and the name is kept so save
     * and load can look it up again.
     */
    public final void initCloud(int index, int x1, int x2, int y, long t1, long t2, String spriteName) {
        Log.enter(0, "Rain", "> initCloud()");
        cloudStartX[index] = FixedMath.toFixed(x1);
        cloudEndX[index] = FixedMath.toFixed(x2);
        cloudStartTime[index] = t1;
        cloudEndTime[index] = t2;
        cloudY[index] = y;
        cloudImageNames[index] = spriteName;
        cloudSprites[index] = GameResources.getSpriteByName(spriteName);
        Log.leave(0, "Rain", "< initCloud()");
    }

    public final void setBonusType(int iBonusType) {
        bonusType = iBonusType;
        // bonusSide picks the corner: 0 top left, 1 top right, 2 bottom left, 3 bottom right,
        // matching the keys 1, 3, 7 and 9 in keyPressed.
        bonusSide = RandomUtil.nextInt(1000) % 4;
        switch (bonusSide) {
            case 0:
                bonusX = xLeft;
                bonusY = yTop;
                break;
            case 1:
                bonusX = xRight;
                bonusY = yTop;
                break;
            case 2:
                bonusX = xLeft;
                bonusY = yBottom;
                break;
            case 3:
                bonusX = xRight;
                bonusY = yBottom;
                break;
        }

        // The bonus stays for 2000 plus 500 per step of RandomUtil.nextInt(3); paint and the input
        // handlers act on it only while bonusTimer is positive.
        bonusTimer = 2000 + RandomUtil.nextInt(3) * 500;

        // A sun bonus gets twice the time while sunRaised is false, for example 2500 becomes 5000.
        if (iBonusType == 1 && !sunRaised) {
            bonusTimer *= 2L;
        }
    }

    public final void keyPressed(int keyCode) {
        Log.enter(100, "Rain", "keyPressed()");

        // Umbrella and bonus checks are independent, so one key can both reach the sprite manager
        // and collect a bonus.
        if (umbrellaTimer > 0L) {
            // While the umbrella is active, these keys are passed to the sprite manager as a tap
            // at 0,0.
            if (keyCode == Canvas.KEY_NUM5 || keyCode == 'g' || keyCode == 8) {
                SpriteManager.getInstance().handleInput(0, 0);
            }
        }

        if (bonusTimer > 0L) {

            Log.enter(100, "Rain", "keyPressedBonus()");

            // the key has to match the corner the bonus appeared in
            boolean matches = keyCode == Canvas.KEY_NUM1 && bonusSide == 0;
            matches = matches || keyCode == Canvas.KEY_NUM3 && bonusSide == 1;
            matches = matches || keyCode == Canvas.KEY_NUM7 && bonusSide == 2;
            matches = matches || keyCode == Canvas.KEY_NUM9 && bonusSide == 3;
            // The letter keys r, z, v and n are matched to the same four corners as keys 1, 3, 7
            // and 9.
            matches = matches || keyCode == 'r' && bonusSide == 0;
            matches = matches || keyCode == 'z' && bonusSide == 1;
            matches = matches || keyCode == 'v' && bonusSide == 2;
            matches = matches || keyCode == 'n' && bonusSide == 3;

            // Setting bonusTimer to -1 stops paint drawing the bonus and blocks a second
            // collection. A bonusType outside 1 to 3 matches no case, so the bonus stays and keeps
            // counting down.
            if (matches) {
                Log.print(100, "Rain", "iBonusType: " + bonusType);
                switch (bonusType) {
                    case 1:
                        bonusTimer = -1L;
                        ParticleSystem.getInstance().spawnYellowStars(bonusX, bonusY);
                        applySunBonus();
                        break;
                    case 2:
                        bonusTimer = -1L;
                        ParticleSystem.getInstance().spawnRedStars(bonusX, bonusY);
                        applySkyBonus();
                        break;
                    case 3:
                        bonusTimer = -1L;
                        ParticleSystem.getInstance().spawnRedStars(bonusX, bonusY);
                        applyUmbrellaBonus();
                        break;
                }

            }
            Log.leave(100, "Rain", "keyPressedBonus()");
        }
        Log.leave(100, "Rain", "keyPressed()");
    }

    /**
     * Collects the bonus when the tap falls inside the bonus sprite's box, then passes the tap on.
     */
    public final void pointerPressed(int x, int y) {
        if (bonusTimer > 0L) {
            // Type 2 keeps the umbrella sprite; the sprite chosen here must match the one paint
            // draws, or the tap box would not fit the image.
            Sprite sprite = GameResources.getSpriteByName("umbrella.png");
            if (bonusType == 1) {
                sprite = GameResources.getSpriteByName("sun.png");
            }
            if (bonusType == 3) {
                sprite = GameResources.getSpriteByName("vaporizer.png");
            }
            // The tap must lie within half the sprite width and half its height of bonusX and
            // bonusY, so a 40-pixel-wide sprite accepts taps up to 20 pixels left or right.
            if (Math.abs(x - bonusX) <= sprite.getWidth() / 2) {
                if (Math.abs(y - bonusY) <= sprite.getHeight() / 2) {
                    switch (bonusType) {
                        case 1:
                            bonusTimer = -1L;
                            ParticleSystem.getInstance().spawnYellowStars(bonusX, bonusY);
                            applySunBonus();
                            break;
                        case 2:
                            bonusTimer = -1L;
                            ParticleSystem.getInstance().spawnRedStars(bonusX, bonusY);
                            applySkyBonus();
                            break;
                        case 3:
                            bonusTimer = -1L;
                            ParticleSystem.getInstance().spawnRedStars(bonusX, bonusY);
                            applyUmbrellaBonus();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Every tap goes to the sprite manager, whether or not it collected a bonus.
        SpriteManager.getInstance().handleInput(x, y);
    }

    /**
     * Reads the fields in the same order save writes them; a field added to one method must be
     * added at the same place in the other, or every later value is read shifted.
     */
    final void load(Record record) {
        Log.enter(100, "Rain", "load()");
        timer = record.readLong();
        bonusX = record.readInt();
        bonusY = record.readInt();
        bonusType = record.readInt();
        bonusTimer = record.readLong();
        umbrellaTimer = record.readLong();
        cloudTimer = record.readLong();
        dropping = record.readBoolean();
        dropTimer = record.readInt();
        sunBonusActive = record.readBoolean();
        sunTimer = record.readInt();
        sunRaised = record.readBoolean();
        vaporizerRaised = record.readBoolean();
        resetCloudY();

        for (int i = 0; i < MAX_CLOUDS; i++) {
            cloudStartX[i] = record.readInt();
            cloudEndX[i] = record.readInt();
            cloudX[i] = record.readInt();
            cloudY[i] = record.readInt();
            cloudStartTime[i] = record.readLong();
            cloudEndTime[i] = record.readLong();
            cloudImageNames[i] = record.readString();
            // Sprites are not stored, so each one is looked up again from its saved image name.
            cloudSprites[i] = GameResources.getSpriteByName(cloudImageNames[i]);

            Log.enter(100, "Rain", "[i : " + i + "]");
            Log.enter(100, "Rain", "  afpCloudX1 : " + cloudStartX[i]);
            Log.enter(100, "Rain", "  afpCloudX2 : " + cloudEndX[i]);
            Log.enter(100, "Rain", "  afpCloudX : " + cloudX[i]);
        }

        jitter = record.readInt();
        // stored value that is not used any more
        record.readInt();

        Log.enter(100, "Rain", "lTimer = " + timer);

        Log.leave(100, "Rain", "load()");
    }

    /**
     * Writes the state that load reads, field for field in the same order.
     */
    final void save(Record record) {
        record.write(timer);
        record.write(bonusX);
        record.write(bonusY);
        record.write(bonusType);
        record.write(bonusTimer);
        record.write(umbrellaTimer);
        record.write(cloudTimer);
        record.write(dropping);
        record.write(dropTimer);
        record.write(sunBonusActive);
        record.write(sunTimer);
        record.write(sunRaised);
        record.write(vaporizerRaised);
        // Each cloud writes seven values, the same seven that load reads per cloud.
        for (int i = 0; i < MAX_CLOUDS; i++) {
            record.write(cloudStartX[i]);
            record.write(cloudEndX[i]);
            record.write(cloudX[i]);
            record.write(cloudY[i]);
            record.write(cloudStartTime[i]);
            record.write(cloudEndTime[i]);
            record.writeString(cloudImageNames[i]);
        }
        record.write(jitter);
        // the value load reads and drops
        record.write(0);
    }

    /**
     * Each clock counts down only while positive, so it can end a little below zero, for example
     * 100 minus a delta of 150 gives -50; the checks elsewhere only test for a positive value.
     */
    final void update(long delta) {
        timer += delta;

        if (bonusTimer > 0L) {
            bonusTimer -= delta;
        }
        if (umbrellaTimer > 0L)
            umbrellaTimer -= delta;
        if (cloudTimer > 0L) {
            cloudTimer -= delta;
            // When cloudTimer runs out, it is held at 1 unless the frame count modulo 40 is
            // exactly 20, so it only reaches zero on such a frame.
            if (cloudTimer <= 0L && Math.abs(Application.getFrameCount() % 40L - 20L) > 0L) {
                cloudTimer = 1L;
            }
        }
        if (dropTimer > 0) {
            dropTimer -= delta;
        }

        if (sunTimer > 0) {
            sunTimer -= delta;
        }
    }

    public final void paint(Graphics g) {

        // Clouds are drawn from index 4 down to 0, so lower indices are painted on top.
        for (int i = MAX_CLOUDS - 1; i >= 0; i--) {
            if (cloudY[i] != -200) {
                // jitter is added to the clock as a fixed-point value turned back into an integer.
                long now = timer + FixedMath.toInt(jitter);
                // A cloud whose start time has not come yet is not drawn at all.
                if (now >= cloudStartTime[i]) {
                    if (now < cloudEndTime[i]) {
                        long duration = cloudEndTime[i] - cloudStartTime[i];

                        // progress of the cloud movement, 65536 is 1.0 in fixed point
                        int progress = 65536;
                        if (duration != 0L) {
                            // With fixed point where 65536 is 1.0, 1500 into a 3000-long move
                            // gives 1500 * 65536 / 3000 = 32768, which is 0.5, so the cloud is
                            // halfway between its start and end x.
                            progress = FixedMath.toFixed((int) (now - cloudStartTime[i])) / (int) duration;
                        }
                        if (progress > 65536) {
                            progress = 65536;
                        }

                        cloudX[i] = cloudStartX[i] + FixedMath.mul(cloudEndX[i] - cloudStartX[i], progress);
                    } else {
                        // After its end time the cloud stays at its end x.
                        cloudX[i] = cloudEndX[i];
                    }
                    Sprite cloud = cloudSprites[i];
                    cloud.setPosition(FixedMath.toInt(cloudX[i]), cloudY[i]);
                    cloud.paint(g);
                }
            }
        }

        if (bonusTimer > 0L) {
            Sprite sprite = GameResources.getSpriteByName("umbrella.png");
            if (bonusType == 1) {
                sprite = GameResources.getSpriteByName("sun.png");
            }
            if (bonusType == 3) {
                sprite = GameResources.getSpriteByName("vaporizer.png");
            }

            // The sprite frame follows abs(frame % 16 - 8) / 4: frame 2 appears only when frame %
            // 16 is 0, frame 1 when the distance from 8 is 4 to 7, and frame 0 when it is 0 to 3.
            long frame = Application.getFrameCount();
            // the bonus blinks during its last second
            if (bonusTimer > 1000L || frame % 8L >= 4L) {

                sprite.setFrame(Math.abs((int) (frame % 16L - 8L)) / 4);
                sprite.setPosition(bonusX, bonusY);
                sprite.paint(g);
                // In key mode a key sprite is placed at the corner of the bonus sprite on the side
                // it appeared, using the frame of the key that collects it.
                if (!(MyApplication.isTouchScreen)) {
                    // arrow pointing at the corner of the bonus
                    int halfWidth = sprite.getWidth() / 2;
                    int halfHeight = sprite.getHeight() / 2;
                    Sprite keys = GameResources.knumsSprite;
                    switch (bonusSide) {
                        case 0:
                            keys.setPosition(bonusX - halfWidth, bonusY - halfHeight);
                            keys.setFrame(1);
                            break;
                        case 1:
                            keys.setPosition(bonusX + halfWidth, bonusY - halfHeight);
                            keys.setFrame(3);
                            break;
                        case 2:
                            keys.setPosition(bonusX - halfWidth, bonusY + halfHeight);
                            keys.setFrame(7);
                            break;
                        case 3:
                            keys.setPosition(bonusX + halfWidth, bonusY + halfHeight);
                            keys.setFrame(9);
                            break;
                    }
                    keys.paint(g);
                }
                // A hint is shown at the bottom center: hintImage3 for a sun bonus until sunRaised
                // is set, hintImage4 for the other types until vaporizerRaised is set.
                Image image = null;
                if (bonusType == 1) {
                    if (!sunRaised) {
                        image = GameResources.hintImage3;
                    }
                } else if (!vaporizerRaised) {
                    image = GameResources.hintImage4;
                }
                if (image != null) {
                    image.draw(g, (GameResources.screenWidth - image.getWidth()) / 2,
                            (GameResources.screenHeight - image.getHeight()));
                }

            }
        }

        // The drop hint appears while dropTimer is positive, blinking like the bonus once under
        // 1000.
        if (dropTimer > 0 && (dropTimer >= 1000 || Application.getFrameCount() % 8L >= 4L)) {
            Image image = GameResources.hintImage2;
            image.draw(g, (GameResources.screenWidth - image.getWidth()) / 2,
                    (GameResources.screenHeight - image.getHeight()));
        }
        // The sun hint set by applyUmbrellaBonus is drawn in the same way.
        if (sunTimer > 0 && (sunTimer >= 1000 || Application.getFrameCount() % 8L >= 4L)) {
            Image image = GameResources.hintImage5;
            image.draw(g, (GameResources.screenWidth - image.getWidth()) / 2,
                    (GameResources.screenHeight - image.getHeight()));
        }

        // In key mode an active umbrella is shown as a dotted line at lineY with the key 5 sprite
        // at its right edge, matching the key that keyPressed forwards.
        if (umbrellaTimer > 0L && (umbrellaTimer >= 1000L || Application.getFrameCount() % 8L >= 4L)
                && !(MyApplication.isTouchScreen)) {
            g.setColor(0);
            g.getGraphics().setStrokeStyle(javax.microedition.lcdui.Graphics.DOTTED);
            g.drawLine(0, lineY, GameResources.screenWidth, lineY);
            // The stroke is set back to solid so later drawing with this graphics is not dotted.
            g.getGraphics().setStrokeStyle(javax.microedition.lcdui.Graphics.SOLID);
            Sprite keys = GameResources.knumsSprite;
            keys.setPosition(GameResources.screenWidth - keys.getWidth() / 2, lineY);
            keys.setFrame(5);
            keys.paint(g);
        }
    }

    /**
     * Slides all five clouds in from the left over 3000 starting now, ending at fixed fractions of
     * the screen.
     */
    public final void showClouds() {

        // w and h are one thousandth of a screen side in fixed point, so toInt(w * 750) is about
        // 75 percent of it; with a width of 240, w is 15728 and toInt(w * 750) is about 180.
        int w = FixedMath.toFixed(GameResources.screenWidth) / 1000;
        int h = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        // On a wide screen w comes from the height, so horizontal offsets use the smaller side and
        // the clouds keep their spacing.
        if (GameResources.screenWidth > GameResources.screenHeight) {
            w = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        }

        initCloud(4, GameResources.letterboxOffset - FixedMath.toInt(w * 750),
                GameResources.letterboxOffset + FixedMath.toInt(w * 350),
                FixedMath.toInt(h * 168), timer, timer + 3000L, "cloud3.png");

        initCloud(3, GameResources.letterboxOffset - FixedMath.toInt(w * 437),
                GameResources.letterboxOffset + FixedMath.toInt(w * 725),
                FixedMath.toInt(h * 168), timer, timer + 3000L, "cloud3.png");

        initCloud(2, GameResources.letterboxOffset - FixedMath.toInt(w * 291),
                GameResources.letterboxOffset + FixedMath.toInt(w * 195),
                FixedMath.toInt(h * 200), timer, timer + 3000L, "cloud2.png");

        initCloud(1, GameResources.letterboxOffset - FixedMath.toInt(w * 291),
                GameResources.letterboxOffset + FixedMath.toInt(w * 516),
                FixedMath.toInt(h * 206), timer, timer + 3000L, "cloud1.png");

        initCloud(0, GameResources.letterboxOffset - FixedMath.toInt(w * 750),
                GameResources.letterboxOffset + FixedMath.toInt(w * 808),
                FixedMath.toInt(h * 218), timer, timer + 3000L, "cloud3.png");
    }

    /**
     * Clears the clouds for the sun bonus and schedules them to return.
     */
    private void applySunBonus() {
        Log.enter(0, "Rain", "applySunBonus()");

        hideClouds();

        int w = FixedMath.toFixed(GameResources.screenWidth) / 1000;
        int h = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        if (GameResources.screenWidth > GameResources.screenHeight) {
            w = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        }

        // clouds come back after the sun bonus has run out
        initCloud(4, GameResources.letterboxOffset - FixedMath.toInt(w * 750),
                GameResources.letterboxOffset + FixedMath.toInt(w * 350),
                FixedMath.toInt(h * 168), timer + 5000L, timer + 8000L, "cloud3.png");

        initCloud(3, GameResources.letterboxOffset - FixedMath.toInt(w * 437),
                GameResources.letterboxOffset + FixedMath.toInt(w * 725),
                FixedMath.toInt(h * 168), timer + 5000L, timer + 8000L, "cloud3.png");

        initCloud(2, GameResources.letterboxOffset - FixedMath.toInt(w * 291),
                GameResources.letterboxOffset + FixedMath.toInt(w * 195),
                FixedMath.toInt(h * 200), timer + 5000L, timer + 8000L, "cloud2.png");

        initCloud(1, GameResources.letterboxOffset - FixedMath.toInt(w * 291),
                GameResources.letterboxOffset + FixedMath.toInt(w * 516),
                FixedMath.toInt(h * 206), timer + 5000L, timer + 8000L, "cloud1.png");

        initCloud(0, GameResources.letterboxOffset - FixedMath.toInt(w * 750),
                GameResources.letterboxOffset + FixedMath.toInt(w * 808),
                FixedMath.toInt(h * 218), timer + 5000L, timer + 8000L, "cloud3.png");

        // cloudTimer is set to the end of the return, 8000 from now.
        cloudTimer = 8000L;

        Log.leave(0, "Rain", "applySunBonus()");
    }

    /**
     * Collecting the sky bonus sets the game's invulnTimer to 8000.
     */
    private static void applySkyBonus() {
        MyApplication.game.invulnTimer = 8000L;
    }

    /**
     * Moves each cloud from where it is now to a point off the screen over 3000: indices 0 and 2
     * to the left, 1, 3 and 4 past the right.
     */
    public final void hideClouds() {
        Log.enter(0, "Rain", "hideClouds()");
        int w = FixedMath.toFixed(GameResources.screenWidth) / 1000;
        int h = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        if (GameResources.screenWidth > GameResources.screenHeight) {
            w = FixedMath.toFixed(GameResources.screenHeight) / 1000;
        }

        // cloudX holds fixed point, so it is turned back into pixels because initCloud converts
        // its x values to fixed point again.
        initCloud(4, FixedMath.toInt(cloudX[4]), FixedMath.toInt(w * 1550),
                FixedMath.toInt(h * 168), timer, timer + 3000L, "cloud3.png");

        initCloud(3, FixedMath.toInt(cloudX[3]), FixedMath.toInt(w * 1650),
                FixedMath.toInt(h * 168), timer, timer + 3000L, "cloud3.png");

        initCloud(2, FixedMath.toInt(cloudX[2]), -FixedMath.toInt(w * 300),
                FixedMath.toInt(h * 200), timer, timer + 3000L, "cloud2.png");

        initCloud(1, FixedMath.toInt(cloudX[1]), FixedMath.toInt(w * 1750),
                FixedMath.toInt(h * 206), timer, timer + 3000L, "cloud1.png");

        initCloud(0, FixedMath.toInt(cloudX[0]), -FixedMath.toInt(w * 400),
                FixedMath.toInt(h * 218), timer, timer + 3000L, "cloud3.png");

        Log.leave(0, "Rain", "hideClouds()");
    }

    /**
     * Starts 10000 of umbrella cover, which isHit and keyPressed check.
     */
    private void applyUmbrellaBonus() {
        umbrellaTimer = 10000L;
        // The sun hint timer is started only while sunBonusActive is false; once set, reset does
        // not clear it, so later umbrellas do not show the hint again.
        if (!sunBonusActive) {
            sunBonusActive = true;
            sunTimer = 5500;
        }
    }

    /**
     * Spawns one drop under a cloud. A cloudIndex of -1 picks a random cloud and offset; an
     * xOffset of 0 picks a random offset within half that cloud's sprite width.
     */
    public final void createRainDrop(int cloudIndex, int xOffset) {
        Log.enter(0, "Rain", "createRainDrop()");

        if (cloudIndex == -1) {
            cloudIndex = RandomUtil.nextInt(1000) % MAX_CLOUDS;
            xOffset = RandomUtil.nextOffset(cloudSprites[cloudIndex].getWidth() / 2);
        } else if (xOffset == 0)
            xOffset = RandomUtil.nextOffset(cloudSprites[cloudIndex].getWidth() / 2);
        // Speed scales with screen height relative to 320. For example, a height of 320 gives
        // heightPercent = 100, so the speed is 196608, which is 3.0 in fixed point.
        int heightPercent = GameResources.screenHeight * 100 / 320;
        // dropX is in fixed point; drops whose x would fall left of 0 or right of the screen width
        // are not created.
        int dropX = cloudX[cloudIndex] + FixedMath.toFixed(xOffset);
        if (dropX < 0)
            return;
        if (dropX > FixedMath.toFixed(GameResources.screenWidth))
            return;
        SpriteManager.getInstance().addObject(0, dropX,
                FixedMath.toFixed(cloudY[cloudIndex]),
                0, heightPercent * 196608 / 100, 0, true, "drop1.png");
        // Only the first drop starts the 5500 drop hint; later drops return here and leave
        // dropTimer alone.
        if (dropping) {
            return;
        }
        dropping = true;
        dropTimer = 5500;

        Log.leave(0, "Rain", "createRainDrop()");
    }

    /**
     * Reports whether the umbrella catches a drop; with no umbrella time left it never does.
     */
    public final boolean isHit(int xDrop, int yDrop, int xPlayer, int yPlayer) {
        if (umbrellaTimer <= 0L) {
            return false;
        }
        if (MyApplication.isTouchScreen) {
            // On a touch screen the drop must be within hitRadius of the player on both axes, a
            // square rather than a circle.
            if (Math.abs(xDrop - xPlayer) > hitRadius) {
                return false;
            }
            if (Math.abs(yDrop - yPlayer) > hitRadius) {
                return false;
            }
        } else {
            // In key mode the drop position is ignored and only the player's distance from lineY
            // counts.
            if (Math.abs(yPlayer - lineY) > hitRadius) {
                return false;
            }
        }
        return true;
    }

    private int xLeft;
    private int yTop;
    private int xRight;
    private int yBottom;
    private int[] cloudStartX;
    private int[] cloudEndX;
    /**
     * Current cloud x in fixed point, written by paint and read by hideClouds, createRainDrop and
     * save.
     */
    private int[] cloudX;
    /**
     * Cloud y in pixels; -200 means the cloud is not drawn.
     */
    private int[] cloudY;
    private long[] cloudStartTime;
    private long[] cloudEndTime;
    private String[] cloudImageNames;
    private Sprite[] cloudSprites;
    private int bonusX;
    private int bonusY;
    /**
     * The bonus clocks count down in update and are checked only for being positive; -1 marks a
     * collected bonus.
     */
    private long bonusTimer;
    private int bonusType;
    /**
     * Corner of the current bonus, 0 to 3, as chosen in setBonusType.
     */
    private int bonusSide;
    private boolean dropping;
    private int dropTimer;
    private boolean sunRaised;
    private boolean vaporizerRaised;
    private int sunTimer;
    private boolean sunBonusActive;
    /**
     * Running clock that cloud start and end times are measured against.
     */
    private long timer;
    private int jitter;
    private long umbrellaTimer;
    private long cloudTimer;
    private static int hitRadius;
    private int lineY;
    private static final int MAX_CLOUDS = 5;
    private static Rain instance = null;

    {
        cloudStartX = new int[MAX_CLOUDS];
        cloudEndX = new int[MAX_CLOUDS];
        cloudX = new int[MAX_CLOUDS];
        cloudY = new int[MAX_CLOUDS];
        cloudStartTime = new long[MAX_CLOUDS];
        cloudEndTime = new long[MAX_CLOUDS];
        cloudImageNames = new String[MAX_CLOUDS];
        cloudSprites = new Sprite[MAX_CLOUDS];
    }

}
