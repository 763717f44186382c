/*
 * Holds the state of one match: static level, camera and frame counters, plus a lazily built
 * singleton that owns the lawn, a root sprite list with plant, bullet and zombie sublists, the
 * spawners and a tutorial step machine. Set level before getInstance, because the constructor
 * reads it to size the lawn. reset releases images and drops the instance, so the next getInstance
 * rebuilds it for the new level. Saved progress and unlock flags live in the "pvz" and "pchs"
 * record stores. drawShovel runs a timed animation that pauses both loops and resumes them
 * when it ends.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Game
{
	public static byte mode = 0;
	public static int roundCount = 0;
	public static int level;

	/**
	 * Advanced by the game loop; Lanes reads it to time the cursor blink.
	 */
	public static int frameCount;

	static
	{
		tierThresholds = new int[] { 10, 12 };
	}

	/**
	 * Reaches the lawn through the current instance before clearing it, so an instance must exist
	 * when this is called.
	 */
	public static void reset() {
		level = 0;
		frameCount = 0;
		Game.cameraX = 0;
		Game.cameraY = 0;
		Bullet.images = null;
		Zombie.releaseImages();
		Plant.releaseImages();
		Lanes l = Game.instance.lanes;
		l.cursorHeight = l.cursorX = l.cursorY = 0;
		l.fenceImage = l.maskImage = l.grassImage = l.backgroundImage = null;
		Game.instance = null;
		System.gc();
	}

	private static Game instance;
	public static Game getInstance()
	{
		if (null == instance)
		{
			instance = new Game();
		}
		return instance;
	}

	public Lanes lanes;
	public SpriteList board;
	public static PlantBar plantBar;

	public SpriteList plants;

	public SpriteList bullets;

	public SpriteList zombies;
	public WaveSpawner spawner;
	private GameLoop loop;
	public Notice notice;
	public Random random;
	/**
	 * Lane count is 2*level+1, capped at 5: level 0 gives 1, level 1 gives 3, and level 2 or
	 * higher gives 5.
	 */
	private Game()
	{
		if (Game.level == 99)
		{
			this.sun = 500;
		}
		int l = (Game.level << 1) + 1;
		l = l > 5 ? 5 : l;
		this.lanes = new Lanes(l);
		this.board = new SpriteList();
		this.plants = new SpriteList();
		this.board.add(this.plants);
		this.bullets = new SpriteList();
		this.board.add(this.bullets);
		this.zombies = new SpriteList();
		this.board.add(this.zombies);
		this.spawner = new WaveSpawner();
		this.loop = new GameLoop();
		this.notice = new Notice();
		this.tutorial = new TutorialStep();
		this.random = new Random();
	}

	/**
	 * levelLanes has 12 rows, so level must be 0 to 11, or 99 for the full default set.
	 */
	public static void createPlantBar()
	{
		int[] l = Game.level != 99 ? Game.levelLanes[Game.level] : Game.defaultLanes;
		Game.plantBar = new PlantBar(l);
	}

	/**
	 * Handles at most one item per call: the first item whose owner type is 1 or 7 and that is
	 * collected but not yet landed is marked landed. That decrements sunCount and moves
	 * the tutorial from step 3 to 4 or from 4 to 5.
	 */
	public final void collectSun()
	{
		for (int i = 0; i < this.bullets.count; i++)
		{
			Bullet b = (Bullet)this.bullets.getItem(i);
			if (b.owner.plantType == 1 || b.owner.plantType == 7)
			{
				if (b.landed || !b.collected)
				{
					continue;
				}
				b.landed = true;
				this.sunCount--;
				if (this.tutorial.state == 3)
				{
					this.tutorial.showStep(4);
					return;
				}
				if (this.tutorial.state == 4)
				{
					this.tutorial.showStep(5);
				}
				return;
			}
		}
	}

	/**
	 * True when s1's top Y lies within s2's vertical span, ends included.
	 */
	public static boolean canTarget(Sprite s1, Sprite s2)
	{
		if (s1.getY() >= s2.getY() && s1.getY() <= s2.getY() + s2.getHeight2())
		{
			return true;
		}
		return false;
	}

	public boolean isPaused;
	/**
	 * Tutorial steps 1 and 3 start from a clear notice.
	 */
	public final void clearPanels()
	{
		this.notice.show(null, 0);
	}

	/**
	 * Tutorial steps 2, 4 and 5 mark the round as held; the loops go on, so the player can still
	 * collect and plant to reach the next step.
	 */
	public final void lockControls()
	{
		this.isPaused = true;
	}
	/**
	 * Sets the game loop's pause and the wave spawner's stop together, so neither keeps running
	 * alone.
	 */
	public final void stopRound()
	{
		this.loop.paused = this.spawner.stopped = true;
	}

	public final void startRound()
	{
		this.loop.paused = this.spawner.stopped = false;
	}

	/**
	 * Raised to 500 by the constructor in level 99.
	 */
	public int sun = 150;
	public final boolean canAfford(Plant target)
	{
		if (target.price <= this.sun)
		{
			return true;
		}
		return false;
	}

	public int sunCount;
	/**
	 * Set by a zombie that passes the house; the screen then shows the lost level.
	 */
	public boolean gameOver;
	public static int cameraX;
	public static int cameraY;

	/**
	 * Creates the store with one zero record if it is missing, so a fresh install reports progress
	 * 0.
	 */
	public static int loadProgress()
	{
		if (!RecordStore.storeExists("pvz"))
		{
			Game.resetProgress();
		}
		return RecordStore.readByte("pvz", 1);
	}

	/**
	 * Deletes and recreates the store, leaving one zero record.
	 */
	public static void resetProgress()
	{
		if (RecordStore.storeExists("pvz"))
		{
			RecordStore.deleteStore("pvz");
		}
		RecordStore.ensureStore("pvz");
		RecordStore.addZeroRecord("pvz", (byte)0);
	}

	private static int[] unlockedIds;
	public TutorialStep tutorial;

	/**
	 * A missing "pchs" store is seeded with three zero records, a 16-byte flag array and a 2-byte
	 * record.
	 */
	public static void seedPurchases()
	{
			if (!RecordStore.storeExists("pchs"))
			{
				RecordStore.ensureStore("pchs");
				RecordStore.addZeroRecord("pchs", (byte)0);
				RecordStore.addZeroRecord("pchs", (byte)0);
				RecordStore.addZeroRecord("pchs", (byte)0);
				RecordStore.addRecord("pchs", new byte[16]);
				RecordStore.addRecord("pchs", new byte[2]);
			}
	}

	/**
	 * Cached once per run from record 4 of "pchs".
	 */
	public static byte[] unlockFlags;
	public static boolean hasUnlock(int plantId)
	{
		if (null == Game.unlockFlags)
		{
			Game.seedPurchases();
			Game.unlockFlags = RecordStore.readRecord("pchs", 4);
		}
		// Rebuilt on every call: flags {0,1,0,1} give unlockedIds {1,3}. Only a flag equal to
		// exactly 1 counts as unlocked.
		int[] ids = new int[Game.unlockFlags.length];
		int count = 0;
		for (int i = 0; i < Game.unlockFlags.length; i++)
		{
			if (Game.unlockFlags[i] == 1)
			{
				ids[count++] = i;
			}
		}
		int[] unlocked = new int[count];
		System.arraycopy(ids, 0, unlocked, 0, count);
		Game.unlockedIds = unlocked;
		if (Draw.containsInt(plantId, Game.unlockedIds))
		{
			return true;
		}
		return false;
	}

	/**
	 * One row per level, listing the lane indices handed to PlantBar.
	 */
	private static int[][] levelLanes = {
		{ 0 },
		{ 0, 1 },
		{ 0, 1, 2 },
		{ 0, 1, 2, 3 },
		{ 0, 1, 2, 3, 4 },
		{ 0, 1, 2, 3, 4, 5 },
		{ 0, 1, 2, 3, 4, 5, 6 },
		{ 0, 1, 2, 3, 4, 5, 6 },
		{ 0, 1, 2, 3, 4, 5, 6 },
		{ 0, 1, 2, 3, 4, 5, 6 },
		{ 0, 1, 2, 3, 4, 5, 6 },
		{ 0, 1, 2, 3, 4, 5, 6 },
	};

	private static int[] defaultLanes = {
		0, 1, 2, 3, 4, 5, 6
	};

	public static int[] tierThresholds;
	public boolean shovelActive;
	/**
	 * Called once per frame, and it pauses again each time. For ticks 1 to 19 image 10 falls
	 * toward each item, starting 95 px above it and dropping 5 px per tick. Ticks 20 to 23 deal
	 * 10000 damage and draw the lazily loaded bullet image. Tick 24 draws nothing. At tick 25 the
	 * counter resets, shovelActive clears and play resumes.
	 */
	public final void drawShovel(Graphics g)
	{
		this.animTicks++;
		this.stopRound();
		Zombie z;
		int i;
		for (i = 0; i < this.zombies.count; i++)
		{
			z = (Zombie)this.zombies.getItem(i);
			// Horizontal centre of the item in screen coordinates; the images below are centred
			// on it horizontally, the falling one by its top edge and the hit one by its bottom.
			int entX = z.getX() + z.getWidth2() / 2 - Game.cameraX;
			if (this.animTicks < 20)
			{
				int entY = z.getY() - (20 - this.animTicks) * 5;
				g.drawImage(Plant.images[10], entX, entY, Graphics.TOP | Graphics.HCENTER);
			}
			else if (this.animTicks < 24)
			{
				z.takeDamage(10000, null);

				if (Bullet.images[2] == null)
				{
					try
					{
						Bullet.images[2] = Draw.loadImage("/bullet_2.png");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				g.drawImage(Bullet.images[2], entX, z.getY(), Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		if (this.animTicks > 24)
		{
			this.animTicks = 0;
			this.shovelActive = false;
			this.startRound();
		}
	}

	private int animTicks;
}
