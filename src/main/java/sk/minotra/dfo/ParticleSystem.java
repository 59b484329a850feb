/*
 * Runs a fixed pool of 50 particles kept in parallel arrays indexed by slot, where a posX of -1979
 * marks a free slot. The spawn methods claim slots through allocate, scanning from index 49 down,
 * and attach a shared GameResources sprite with a random frame. update moves each live particle
 * once per call and frees it when its life runs out. paint draws the live particles of one type.
 * Sprites come from GameResources.getSpriteByName, so they must be loaded before spawning, and a
 * slot whose lookup returned null is never drawn.
 */
package sk.minotra.dfo;

import app.graphics.Graphics;
import app.graphics.Image;
import app.sprite.Sprite;

public final class ParticleSystem
{

  	/**
  	 * Created lazily on the first getInstance call and shared from then on.
  	 */
  	private static ParticleSystem instance = null;
    /**
     * Compared with paint's type argument; allocate stores 4 and a freed slot gets -1979.
     */
    private int[] type;
    private int[] posX;
    private int[] posY;
    /**
     * Velocities and accelerations are fixed point, already multiplied by the GameResources scale
     * factors.
     */
    private int[] velX;
    private int[] velY;
    private int[] accelX;
    private int[] accelY;
    private int[] age;
    /**
     * Updates left before the slot is freed; counted down in update.
     */
    private int[] life;
    private int[] maxLife;
    private Image[] images;
    /**
     * Frame chosen at spawn, applied to the shared sprite just before each draw.
     */
    private int[] frameIndex;
    private Sprite[] sprites;

  	/**
  	 * Every slot starts free: its posX holds the -1979 sentinel.
  	 */
  	public ParticleSystem()
    {
        this.type = new int[50];
        this.posX = new int[50];
        this.posY = new int[50];
        this.velX = new int[50];
        this.velY = new int[50];
        this.accelX = new int[50];
        this.accelY = new int[50];
        this.age = new int[50];
        this.life = new int[50];
        this.maxLife = new int[50];
        this.images = new Image[50];
        this.frameIndex = new int[50];
        this.sprites = new Sprite[50];
        for (int i = 49; i >= 0; --i)
        {
            this.posX[i] = -1979;
        }
    }

    public static ParticleSystem getInstance()
    {
        if (instance == null)
        {
            instance = new ParticleSystem();
        }
        return instance;
    }
    
    // Returns the index of a free slot (posX == -1979), or -1 when all slots are in use.
    private int allocate(int type, int posX, int posY, int velX, int velY, int accelX, int accelY, int behaviour)
    {
        for (int i = 49; i >= 0; --i)
        {
            if (this.posX[i] == -1979)
            {
                // The stored type is 4, the value every spawn method passes.
                this.type[i] = 4;
                // Positions arrive in whole pixels and are kept in fixed point, while velocity and
                // acceleration arrive in fixed point and are scaled by the screen ratio.
                this.posX[i] = FixedMath.toFixed(posX);
                this.posY[i] = FixedMath.toFixed(posY);
                this.velX[i] = FixedMath.mul(velX, GameResources.scaleX);
                this.velY[i] = FixedMath.mul(velY,  GameResources.scaleY);
                this.accelX[i] = FixedMath.mul(accelX, GameResources.scaleX);
                this.accelY[i] = FixedMath.mul(accelY, GameResources.scaleY);
                this.age[i] = 0;
                // Life is 12 plus a RandomUtil.nextInt(3) draw. The sprite is cleared, so each
                // caller sets its sprite after a successful allocation.
                this.life[i] = 12 + RandomUtil.nextInt(3);
                this.maxLife[i] = this.life[i];
                this.images[i] = null;
                this.sprites[i] = null;
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Each live slot moves by its current velocity before the acceleration is added. A slot whose
     * life has reached 0 is freed on the next call, so a particle with life 12 moves 12 times and
     * is freed on the 13th update.
     */
    public final void update()
    {
        for (int i = 49; i >= 0; --i)
        {
            if (this.posX[i] == -1979)
            {
                continue;
            }
            if (this.life[i] <= 0)
            {
                this.posX[i] = -1979;
                this.posY[i] = -1979;
                this.type[i] = -1979;
            }
            else
            {
                --this.life[i];
                this.posX[i] += this.velX[i];
                this.posY[i] += this.velY[i];
                this.velX[i] += this.accelX[i];
                this.velY[i] += this.accelY[i];
            }
        }
    }
    
    /**
     * Bursts up to six red stars, each offset from the point by RandomUtil.nextOffset(10) on both
     * axes. On each axis the acceleration of 655 takes the sign opposite to the velocity, so the
     * stars first slow down, and a zero velocity gets +655. The loop stops at the first failed
     * allocation, so a full pool yields fewer stars.
     */
    final void spawnRedStars(int posX, int posY)
    {
        for (int i = 5; i >= 0; --i)
        {
            int velX = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 50;
            int velY = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 50;
            int slot = this.allocate(4, posX + RandomUtil.nextOffset(10), posY + RandomUtil.nextOffset(10), velX, velY, (velX <= 0) ? 655 : -655, (velY <= 0) ? 655 : -655, 0);
            if (slot < 0)
            {
                break;
            }
            this.sprites[slot] = GameResources.getSpriteByName("starsRed.png");
            this.frameIndex[slot] = RandomUtil.nextInt(3);
        }
    }
    
    /**
     * Same burst as spawnRedStars, drawn with the yellow star sprite.
     */
    final void spawnYellowStars(int posX, int posY)
    {
        for (int i = 5; i >= 0; --i)
        {
            int velX = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 50;
            int velY = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 50;
            int slot = this.allocate(4, posX + RandomUtil.nextOffset(10), posY + RandomUtil.nextOffset(10), velX, velY, (velX <= 0) ? 655 : -655, (velY <= 0) ? 655 : -655, 0);
            if (slot < 0)
            {
                break;
            }
            this.sprites[slot] = GameResources.getSpriteByName("starsYellow.png");
            this.frameIndex[slot] = RandomUtil.nextInt(3);
        }
    }
    
    /**
     * Five drops spread by up to 3 pixels with a constant vertical acceleration of 13107.
     * Horizontal acceleration opposes the horizontal velocity, as for the stars.
     */
    public final void spawnDropSplash(int posX, int posY)
    {
        for (int i = 4; i >= 0; --i)
        {
            int velX = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 70;
            int velY = -FixedMath.toFixed(RandomUtil.nextOffset(100)) / 60;
            int slot = this.allocate(4, posX + RandomUtil.nextOffset(3), posY + RandomUtil.nextOffset(3), velX, velY, (velX <= 0) ? 655 : -655, 13107, 0);
            if (slot < 0)
            {
                break;
            }
            this.sprites[slot] = GameResources.getSpriteByName("dropSplash.png");
            this.frameIndex[slot] = RandomUtil.nextInt(3);
        }
    }
    
    /**
     * Three pieces whose vertical velocity is divided by 35 rather than 60 and whose vertical
     * acceleration is 26214, twice that of a drop splash.
     */
    public final void spawnCoconutSplash(int posX, int posY)
    {
        for (int i = 2; i >= 0; --i)
        {
            int velX = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 70;
            int velY = -FixedMath.toFixed(RandomUtil.nextOffset(100)) / 35;
            int slot = this.allocate(4, posX + RandomUtil.nextOffset(3), posY + RandomUtil.nextOffset(3), velX, velY, (velX <= 0) ? 655 : -655, 26214, 0);
            if (slot < 0)
            {
                break;
            }
            this.sprites[slot] = GameResources.getSpriteByName("coconutSplash.png");
            this.frameIndex[slot] = RandomUtil.nextInt(3);
        }
    }
    
    /**
     * Same motion as spawnCoconutSplash, but with the rock particle sprite and a spread of up to
     * 10 pixels around the point.
     */
    public final void spawnRockParticles(int posX, int posY, int behaviour)
    {
        for (int i = 2; i >= 0; --i)
        {
            int velX = FixedMath.toFixed(RandomUtil.nextOffset(100)) / 70;
            int velY = -FixedMath.toFixed(RandomUtil.nextOffset(100)) / 35;
            int slot = this.allocate(4, posX + RandomUtil.nextOffset(10), posY + RandomUtil.nextOffset(10), velX, velY, (velX <= 0) ? 655 : -655, 26214, 0);
            if (slot < 0)
            {
                break;
            }
            this.sprites[slot] = GameResources.getSpriteByName("rockParticles.png");
            this.frameIndex[slot] = RandomUtil.nextInt(3);
        }
    }

    /**
     * Draws the live particles of the given type, each at the whole pixel of its position.
     */
    public final void paint(Graphics g, int type)
    {
        for (int i = 49; i >= 0; --i)
        {
            if (this.posX[i] == -1979 || this.type[i] != type || this.sprites[i] == null)
            {
                continue;
            }
            // Slots of one kind share one Sprite object, so its frame and position are set again
            // right before each slot is drawn.
            this.sprites[i].setFrame(this.frameIndex[i]);
            this.sprites[i].setPosition(FixedMath.toInt(this.posX[i]), FixedMath.toInt(this.posY[i]));
            this.sprites[i].paint(g);
        }
    }

}
