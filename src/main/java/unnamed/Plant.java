/*
 * A placed plant on the board. Per-type numbers come from a stats table and images from a per-type
 * image cache, both static and shared by every plant. `Game` drives each plant through `update`
 * (timed shots, or arming and rearming) and `draw`. Zombies call `takeDamage`, and shooters call
 * `findTarget` after a kill. An integer `state` selects both behaviour and animation frame. Types
 * 4 and 6 run their own state cycles, and the other types toggle between idle and a one-draw
 * firing frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Plant extends Sprite {

	public int plantType;
	private int maxHealth, health;
	public Zombie target;
	public int rechargeTime, price;
	public int bulletDamage, blastRange;
	private int cooldown;
	private long lastActionTime;
	/**
	 * For shooters, 1 means just fired and 0 means idle. Type 4 uses 2 while arming and 3 once
	 * armed. Type 6 uses 4 while ready and 5 while recharging.
	 */
	private int state;
	private int frame;
	private Game game = Game.getInstance();
	
	/**
	 * Sized to the stats row count on first construction, and filled lazily one type at a time.
	 */
	public static Image[] images;
	/**
	 * Rows are plant types and columns are the index constants below. Column 0 is not read here.
	 */
	public static int[][] stats;
	
	private static int healthIndex = 1;
	private static int cooldownIndex = 2;
	private static int damageIndex = 3;
	private static int blastRangeIndex = 4;
	private static int frameCountIndex = 5;
	private static int offsetXIndex = 6;
	private static int offsetYIndex = 7;
	public static int speedIndex = 8;
	private static int priceIndex = 9;
	private static int rechargeTimeIndex = 10;

	public Plant(Point p, int type) {
		super(p);
		
		// The table is loaded once and kept for all later plants, so the image array can be sized
		// to match it.
		if (stats == null)
			stats = Draw.loadTable(this, "/0.tower");
		if (images == null)
			images = new Image[stats.length];
		loadImage(type);

		plantType = type;
		
		bulletDamage = stats[type][damageIndex];
		cooldown = stats[type][cooldownIndex];
		blastRange = stats[type][blastRangeIndex];
		maxHealth = stats[type][healthIndex];
		health = maxHealth;
		price = stats[type][priceIndex];
		
		rechargeTime = stats[type][rechargeTimeIndex];
		
		// The sprite sheet holds `frameCount` frames side by side, so one frame's width is the
		// sheet width divided by that count. Subtracting half of each size turns the given point
		// into the sprite's centre.
		p.width = images[type].getWidth() / stats[type][frameCountIndex];
		p.height = images[type].getHeight();
		p.x -= p.width / 2;
		p.y -= p.height / 2;

		lastActionTime = System.currentTimeMillis();
		
		// TH NÀY LÀ THỰC VẬT CŨNG TẤN CÔNG NHƯNG KHÔNG CẦN THÔNG QUA VIÊN ĐẠN
		if(plantType == 4) state = 2;
		
		if(plantType == 6) state = 4;
	}
	
	public final void drawAt(Graphics g, int x, int y, int anchor) {
		// Type 13 always uses a fixed sub-rectangle of its sheet instead of the first frame.
		if (plantType == 13) {
			int[] frame = {10,3,30,36}; 
			Draw.drawRegion(g, x, y, images[plantType], frame[0], frame[1], frame[2], frame[3], anchor);
			return;
		}
		Draw.drawRegion(g, x, y, images[plantType], 0, 0, getWidth2(), getHeight2(), anchor);
	}

	public final void draw(Graphics g) {
		if (removed)
			return;
		int absX = getX() - game.cameraX;
		int absY = getY() - game.cameraY;
		// Skips drawing when the sprite lies wholly outside the 240x320 view after the camera
		// offset is applied.
		if (absX + getWidth2() <= 0 || absX > 240)
			return;
		if (absY + getHeight2() <= 0 || absY > 320)
			return;

		int sx = 0;
		
		// State 1 shows the firing frame for a single draw and then falls back to 0, so every shot
		// flashes frame 1 exactly once.
		if(state == 1) {
			frame = 1;
			state = 0;
		} else if(state == 0) {
			frame = 0;
		} else if(state == 2) {
			frame = 1;
		} else if(state == 3) {
			frame = 0;
		} else if(state ==4) {
			frame = 0;
		}else if(state == 5) {
			frame = 1;
		}

		sx += frame * getWidth2();
		
		
		// Type 3 picks its frame by remaining health. For example, with `maxHealth` 300, health
		// above 200 shows frame 0, health 100 or less shows frame 2, and anything between shows
		// frame 1.
		if (plantType == 3) {
			
			// VẼ SỰ THAY ĐỔI TRẠNG THÁI CỦA THỰC VẬT DỰA TRÊN HEALTH
			int x = getX() - game.cameraX;
			int y = getY() - game.cameraY;
			int anchor = Graphics.TOP | Graphics.LEFT;
			
			// DEFAULT
			if(health > maxHealth * 2 / 3) 
			{
				// DRAW HEALTH 100%
				Draw.drawRegion(g, x, y, images[plantType], 0, 0, getWidth2(), getHeight2(), anchor);
			} 
			
			else if(health <= maxHealth / 3) {
				//DRAW LESS LIFE
				Draw.drawRegion(g, x, y, images[plantType], 2*getWidth2(), 0, getWidth2(), getHeight2(), anchor);
			} else {
				//DRAW MEDIUM LIFE
				Draw.drawRegion(g, x, y, images[plantType], getWidth2(), 0, getWidth2(), getHeight2(), anchor);
			}
		} else {
			Draw.drawRegion(g, getX() - game.cameraX, getY() - game.cameraY, images[plantType], sx, 0, getWidth2(), getHeight2(), Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Only the first request for a type reads the file. Later calls reuse the cached image.
	 */
	private static boolean loadImage(int index) {
		try {
			if (images[index] == null)
				images[index] = Draw.loadImage("/plant_" + index + ".png");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static void releaseImages() {
		images = null;
	}
	
	/**
	 * A shot happens only once `cooldown` milliseconds have passed since the last action. Types 1
	 * and 2 create a bullet with no target and damage 0. Type 7 spreads two bullets instead.
	 */
	public final void fire() {
		
		if(lastActionTime + cooldown <= System.currentTimeMillis()) {
			
			lastActionTime = System.currentTimeMillis();
			
			if(plantType == 1) {
				Bullet b = new Bullet(this, null,  0);
				game.bullets.add(b);
			} else if(plantType == 7) {
				spawnBullets(2, 20);
			} else if (plantType == 2) {
				Bullet b = new Bullet(this, null, 0);
				game.bullets.add(b);
			}
		}
	}

	public final void update() {
		
		// These three types shoot on their timer whether or not a target exists.
		if(plantType == 1 || plantType == 7 || plantType == 2) {
			fire();
			return;
		} 
		
		if(plantType == 4) {
			// Type 4 becomes armed (state 3) once the cooldown measured from placement has passed.
			if(state == 2 && lastActionTime + cooldown <= System.currentTimeMillis()) {
				state = 3;
			}
			return;
		}
		
		if(plantType == 6) {
			// After triggering, type 6 returns to ready (state 4) once its cooldown has elapsed.
			if(state == 5 && lastActionTime + cooldown <= System.currentTimeMillis()) {
				state = 4;
			}
			return;
		}

		// The other types need a live, unmarked target. Without one they reset to frame 0 and skip
		// the cooldown check, so the timer is not restarted.
		if (target != null && !target.marked) {
			if (!target.marked && frame == 1)
				frame = 0;
		} else {
			frame = 0;
			return;
		}

		if (lastActionTime + cooldown <= System.currentTimeMillis()) { 	// HẾT THỜI GIAN HỒI THÌ MỚI TIẾN HÀNH TẤN CÔNG
			lastActionTime = System.currentTimeMillis();
			Bullet b = new Bullet(this, target, bulletDamage); 		// KHỞI TẠO VIÊN ĐÂN
			game.bullets.add(b);
			
			// Types 8 and 9 add 2 or 4 bullets from `spawnBullets` on top of the single bullet
			// created above.
			if(plantType == 8) {
				spawnBullets(2,15);	
			}	
			
			else if(plantType == 9) 
				spawnBullets(4,15);
			
			state  = 1;
			frame = 1;
		}
	}
	
	/**
	 * Shifts the shared x offset in this type's stats row by `offset*i` while each `Bullet` is
	 * built, then restores it, so `getShotX` reads a shifted origin only during that construction.
	 * For example, repeat 4 with offset 15 gives shifts of 0, 15, 30 and 45.
	 */
	private void spawnBullets(int repeat, int offset) {
		for(int i = 0; i< repeat; ++i) {
			int ox = stats[plantType][offsetXIndex];
			stats[plantType][offsetXIndex] += offset * i;
			Bullet b = new Bullet(this, target, bulletDamage); // KHỞI TẠO VIÊN ĐẠN
			game.bullets.add(b);
			stats[plantType][offsetXIndex] = ox;
		}
	}

	/**
	 * Chooses the targetable zombie closest to this plant on its right, measured by x difference
	 * alone. A zombie at an equal or smaller x is never chosen. Ties keep the first zombie in the
	 * list, and with no candidate the target becomes null.
	 */
	public final void findTarget() {

		SpriteList list = game.zombies;
		int minDist = 10000;
		Zombie bestTarget = null;
		for (int i = 0; i < list.count; i++) {
			Zombie z = (Zombie) game.zombies.getItem(i);
			if (!Game.canTarget(this, z))
				continue;
			if (minDist > (z.getX() - getX()) && z.getX() > getX()) {
				minDist = z.getX() - getX();
				bestTarget = z;
			}
		}
		target = bestTarget;
	}

	public final int getShotX() {
		return getX() + stats[plantType][offsetXIndex];
	}

	public final int getShotY() {
		return getY() + stats[plantType][offsetYIndex];
	}

	/**
	 * Marked plants ignore further damage.
	 */
	public final void takeDamage(int damage, Zombie target) {
		if (marked)
			return;
		
		// Bắp bĩ bắn 1 phát là hủy diệt
		if(plantType == 4 &&state == 3 ) {
			// An armed type 4 ignores an attacking type 2 zombie in phase 1 and only drops its
			// target; otherwise it fires one bullet at the attacker and removes itself.
			if(target.type == 2 && target.phase == 1) {
				this.target = null;
				return;
			}
			Bullet b = new Bullet(this, target, bulletDamage);
			game.bullets.add(b);
			removed = true;
			return;
		}
		
		// CÂY BỊ TẤN CÔNG THÌ PHẢI NỔ
		if(plantType == 6 && state ==4) {
			if(target.type != 3) {
				target.removed = true;
			}
			state = 5;
			lastActionTime = System.currentTimeMillis();
		}
			
			
		health -= damage;
		// Health is clamped to 0, and the plant is both marked and removed at once.
		if (health <= 0) {
			health = 0;
			marked = true;
			removed = true;
		}
	}
}
