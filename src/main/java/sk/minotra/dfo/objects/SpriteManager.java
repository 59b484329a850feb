package sk.minotra.dfo.objects;

import app.core.Application;
import app.graphics.Graphics;
import app.sprite.Sprite;
import app.storage.Record;
import sk.minotra.dfo.FixedMath;
import sk.minotra.dfo.GameResources;
import sk.minotra.dfo.GameScreen;
import sk.minotra.dfo.MyApplication;
import sk.minotra.dfo.ParticleSystem;
import sk.minotra.dfo.Rain;

/**
 * The level's timeline and its moving objects. Timeline entries wait until the level time (in
 * milliseconds, counted from clear) reaches theirs, then fire once. Objects keep fixed-point
 * positions and speeds; speeds are per 33 ms frame. Layer 3 is the ground layer drawn by paint,
 * layers 0, 1 and 2 are drawn by paintLayer where paintGame calls it.
 */
public final class SpriteManager
{
    private static final int MAX_EVENTS = 512;
    private static final int MAX_OBJECTS = 64;

    private static final int EVENT_OBSTACLE   = 0;
    private static final int EVENT_EFFECT     = 1;
    private static final int EVENT_NAMED      = 2;
    private static final int EVENT_DECORATION = 3;
    private static final int EVENT_BIRD      = 4;
    private static final int EVENT_ROCK       = 5;

    private static final int KIND_DROP       = 0;
    private static final int KIND_DECORATION = 1;
    private static final int KIND_BIRD       = 2;
    private static final int KIND_COCONUT    = 3;
    private static final int KIND_ROCK       = 4;

    private static final int LAYER_FRONT  = 0;
    private static final int LAYER_BACK   = 1;
    private static final int LAYER_TOP    = 2;
    private static final int LAYER_GROUND = 3;

    // A bird that has dropped its coconut gets this target, which it never reaches.
    private static final int NO_TARGET = Integer.MIN_VALUE;
    private static final long EARTHQUAKE_TIME = 3000L;
    // Fall accelerations per frame: 0.2 px for a coconut, 0.25 px for a rock.
    private static final int COCONUT_GRAVITY = 13107;
    private static final int ROCK_GRAVITY = 16384;
    // The bird flies 3 px per frame to the left.
    private static final int BIRD_SPEED = -196608;

    private static SpriteManager instance = null;

    private long time;
    private int eventCount;
    private int[] eventKind = new int[MAX_EVENTS];
    private long[] eventTime = new long[MAX_EVENTS];
    private int[] eventA = new int[MAX_EVENTS];
    private int[] eventB = new int[MAX_EVENTS];
    private int[] eventC = new int[MAX_EVENTS];
    private String[] eventName = new String[MAX_EVENTS];

    // A slot is free while its name is null.
    private int[] objKind = new int[MAX_OBJECTS];
    private int[] objLayer = new int[MAX_OBJECTS];
    private int[] objX = new int[MAX_OBJECTS];
    private int[] objY = new int[MAX_OBJECTS];
    private int[] objSpeedX = new int[MAX_OBJECTS];
    private int[] objSpeedY = new int[MAX_OBJECTS];
    private int[] objAccelY = new int[MAX_OBJECTS];
    private boolean[] objFalling = new boolean[MAX_OBJECTS];
    private int[] objTarget = new int[MAX_OBJECTS];
    private String[] objName = new String[MAX_OBJECTS];

    // Speed factor of the obstacle being fired, applied to the drop Rain adds for it.
    private int dropSpeed = 65536;

    public static SpriteManager getInstance()
    {
        if(instance == null)
            instance = new SpriteManager();
        return instance;
    }

    public final void clear()
    {
        time = 0L;
        eventCount = 0;
        for(int i = 0; i < MAX_OBJECTS; i++)
            objName[i] = null;
    }

    private void addEntry(int kind, long when, int a, int b, int c, String name)
    {
        eventKind[eventCount] = kind;
        eventTime[eventCount] = when;
        eventA[eventCount] = a;
        eventB[eventCount] = b;
        eventC[eventCount] = c;
        eventName[eventCount] = name;
        eventCount++;
    }

    /**
     * A raindrop from cloud 0..4 at the given offset from its middle (0: a random offset), falling
     * at speed times Rain's drop speed (65536 is 1.0). Aimed marks the rows the timeline places by
     * hand; their drops are made the same way.
     */
    public final void addObstacle(int cloud, int xOffset, int speed, boolean aimed, long when)
    {
        addEntry(EVENT_OBSTACLE, when, cloud, xOffset, speed, "");
    }

    // Bonus 1 is the sun, 2 the umbrella, 3 the vaporizer.
    public final void addEffect(int bonus, long when)
    {
        addEntry(EVENT_EFFECT, when, bonus, 0, 0, "");
    }

    // "startEarthquake" or "hideClouds".
    public final void addEvent(String name, long when)
    {
        addEntry(EVENT_NAMED, when, 0, 0, 0, name);
    }

    // A time of -1 places the decoration on the first update.
    public final void addDecoration(int x, String name, long when)
    {
        addEntry(EVENT_DECORATION, when, x, 0, 0, name);
    }

    // A bird flies in and drops a coconut at x.
    public final void addBird(int x, long when)
    {
        addEntry(EVENT_BIRD, when, x, 0, 0, "");
    }

    // A rock falls behind the hills at x and bursts on the ground line.
    public final void addRock(int x, long when, String name)
    {
        addEntry(EVENT_ROCK, when, x, 0, 0, name);
    }

    /**
     * Adds a moving object; positions and speeds are fixed point. A falling object meets the
     * boat, the plank and the water.
     */
    public final void addObject(int layer, int x, int y, int speedX, int speedY, int accelY, boolean falling, String name)
    {
        add(KIND_DROP, layer, x, y, speedX, FixedMath.mul(speedY, dropSpeed), accelY, falling, name);
    }

    private int add(int kind, int layer, int x, int y, int speedX, int speedY, int accelY, boolean falling, String name)
    {
        for(int i = 0; i < MAX_OBJECTS; i++)
        {
            if(objName[i] != null)
                continue;
            objKind[i] = kind;
            objLayer[i] = layer;
            objX[i] = x;
            objY[i] = y;
            objSpeedX[i] = speedX;
            objSpeedY[i] = speedY;
            objAccelY[i] = accelY;
            objFalling[i] = falling;
            objTarget[i] = NO_TARGET;
            objName[i] = name;
            return i;
        }
        return -1;
    }

    private void fire(int i)
    {
        GameScreen game = MyApplication.game;
        Sprite sprite;
        switch(eventKind[i])
        {
        case EVENT_OBSTACLE:
            dropSpeed = eventC[i];
            Rain.getInstance().createRainDrop(eventA[i], eventB[i]);
            dropSpeed = 65536;
            break;

        case EVENT_EFFECT:
            Rain.getInstance().setBonusType(eventA[i]);
            break;

        case EVENT_NAMED:
            if(eventName[i].equals("startEarthquake"))
            {
                game.shakeTimer = EARTHQUAKE_TIME;
                game.startScrollingObject(time - eventTime[i]);
            } else
            if(eventName[i].equals("hideClouds"))
                Rain.getInstance().hideClouds();
            break;

        case EVENT_DECORATION:
            // It stands on the ground and moves with the ground layer.
            add(KIND_DECORATION, LAYER_GROUND, FixedMath.toFixed(eventA[i]), FixedMath.toFixed(game.groundY), -game.layer2Speed, 0, 0, false, eventName[i]);
            break;

        case EVENT_BIRD:
            sprite = GameResources.birdSprite;
            int bird = add(KIND_BIRD, LAYER_TOP, FixedMath.toFixed(GameResources.screenWidth + sprite.getWidth()), FixedMath.toFixed(GameResources.screenHeight / 8), BIRD_SPEED, 0, 0, false, "bird.png");
            if(bird >= 0)
                objTarget[bird] = eventA[i];
            break;

        case EVENT_ROCK:
            add(KIND_ROCK, LAYER_BACK, FixedMath.toFixed(eventA[i]), 0, 0, 0, ROCK_GRAVITY, false, eventName[i]);
            break;
        }
    }

    public final void update(long delta)
    {
        time += delta;
        // Entries whose time has come fire and leave the list; the last entry takes the place.
        for(int i = 0; i < eventCount; i++)
        {
            if(eventTime[i] > time)
                continue;
            fire(i);
            eventCount--;
            eventKind[i] = eventKind[eventCount];
            eventTime[i] = eventTime[eventCount];
            eventA[i] = eventA[eventCount];
            eventB[i] = eventB[eventCount];
            eventC[i] = eventC[eventCount];
            eventName[i] = eventName[eventCount];
            i--;
        }

        GameScreen game = MyApplication.game;
        ParticleSystem particles = ParticleSystem.getInstance();
        int waterY = GameResources.screenHeight - GameResources.waterStrip.getHeight();
        for(int i = 0; i < MAX_OBJECTS; i++)
        {
            if(objName[i] == null)
                continue;
            objX[i] += (int)(objSpeedX[i] * delta / 33L);
            objY[i] += (int)(objSpeedY[i] * delta / 33L);
            objSpeedY[i] += (int)(objAccelY[i] * delta / 33L);
            int x = FixedMath.toInt(objX[i]);
            int y = FixedMath.toInt(objY[i]);
            Sprite sprite = GameResources.getSpriteByName(objName[i]);

            if(objKind[i] == KIND_BIRD && x <= objTarget[i])
            {
                add(KIND_COCONUT, LAYER_FRONT, objX[i], objY[i], 0, 0, COCONUT_GRAVITY, true, "coconut.png");
                objTarget[i] = NO_TARGET;
            }

            if(objFalling[i])
            {
                int halfWidth = sprite.getHitWidth();
                int halfHeight = sprite.getHitHeight();
                // A coconut hangs from its bottom, a drop from its middle.
                if(objKind[i] == KIND_COCONUT)
                    y -= halfHeight;
                if(game.touchBall(x, y) || game.hitsPlank(x, y, halfWidth, halfHeight) || y + halfHeight >= waterY)
                {
                    if(objKind[i] == KIND_COCONUT)
                        particles.spawnCoconutSplash(x, y);
                    else
                        particles.spawnDropSplash(x, y);
                    objName[i] = null;
                }
                continue;
            }

            if(objKind[i] == KIND_ROCK && y >= game.groundY)
            {
                particles.spawnRockParticles(x, game.groundY, 0);
                objName[i] = null;
                continue;
            }

            // Anything else goes once it has left the screen to the left or below.
            if(x + sprite.getWidth() < 0 || y - sprite.getHeight() > GameResources.screenHeight)
                objName[i] = null;
        }
    }

    /**
     * Vaporizes the drops Rain.isHit allows for a hit at x, y.
     */
    public final void handleInput(int x, int y)
    {
        Rain rain = Rain.getInstance();
        for(int i = 0; i < MAX_OBJECTS; i++)
        {
            if(objName[i] == null || objKind[i] != KIND_DROP)
                continue;
            int dropX = FixedMath.toInt(objX[i]);
            int dropY = FixedMath.toInt(objY[i]);
            if(rain.isHit(x, y, dropX, dropY))
            {
                ParticleSystem.getInstance().spawnDropSplash(dropX, dropY);
                objName[i] = null;
            }
        }
    }

    public final void paint(Graphics g)
    {
        paintLayer(g, LAYER_GROUND);
    }

    public final void paintLayer(Graphics g, int layer)
    {
        GameScreen game = MyApplication.game;
        for(int i = 0; i < MAX_OBJECTS; i++)
        {
            if(objName[i] == null || objLayer[i] != layer)
                continue;
            Sprite sprite = GameResources.getSpriteByName(objName[i]);
            int x = FixedMath.toInt(objX[i]);
            int y = FixedMath.toInt(objY[i]);
            // The ground shakes, and what stands on it with it.
            if(objKind[i] == KIND_DECORATION)
            {
                x += game.shakeX;
                y += game.shakeY;
            }
            if(objKind[i] == KIND_BIRD)
                sprite.setFrame((int)(Application.getFrameCount() / 4L % 2L));
            sprite.setPosition(x, y);
            sprite.paint(g);
        }
    }

    /**
     * Writes what load reads: the level time, the waiting entries, then the objects.
     */
    public final void save(Record record)
    {
        record.write(time);
        record.write(eventCount);
        for(int i = 0; i < eventCount; i++)
        {
            record.write(eventKind[i]);
            record.write(eventTime[i]);
            record.write(eventA[i]);
            record.write(eventB[i]);
            record.write(eventC[i]);
            record.writeString(eventName[i]);
        }
        int count = 0;
        for(int i = 0; i < MAX_OBJECTS; i++)
        {
            if(objName[i] != null)
                count++;
        }
        record.write(count);
        for(int i = 0; i < MAX_OBJECTS; i++)
        {
            if(objName[i] == null)
                continue;
            record.write(objKind[i]);
            record.write(objLayer[i]);
            record.write(objX[i]);
            record.write(objY[i]);
            record.write(objSpeedX[i]);
            record.write(objSpeedY[i]);
            record.write(objAccelY[i]);
            record.write(objFalling[i]);
            record.write(objTarget[i]);
            record.writeString(objName[i]);
        }
    }

    public final void load(Record record)
    {
        time = record.readLong();
        eventCount = record.readInt();
        for(int i = 0; i < eventCount; i++)
        {
            eventKind[i] = record.readInt();
            eventTime[i] = record.readLong();
            eventA[i] = record.readInt();
            eventB[i] = record.readInt();
            eventC[i] = record.readInt();
            eventName[i] = record.readString();
        }
        int count = record.readInt();
        for(int i = 0; i < count; i++)
        {
            objKind[i] = record.readInt();
            objLayer[i] = record.readInt();
            objX[i] = record.readInt();
            objY[i] = record.readInt();
            objSpeedX[i] = record.readInt();
            objSpeedY[i] = record.readInt();
            objAccelY[i] = record.readInt();
            objFalling[i] = record.readBoolean();
            objTarget[i] = record.readInt();
            objName[i] = record.readString();
        }
    }
}
