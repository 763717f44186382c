/*
 * A zombie that walks left along a lane, attacks the plant it reaches, and is marked and then
 * removed after death. `update` advances a tick counter that paces both walking (every
 * `moveInterval` ticks) and attacks (every 5 ticks). Plants damage zombies through `takeDamage`,
 * which can also slow them. Type 2 has a three-phase leap: it walks in phase 0, jumps over a plant
 * in phase 1, then continues slower in phase 2 with another image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Zombie extends Sprite {

	private int moveInterval;
	private int defaultMoveInterval;
	private int moveStep;
	private int tick;
	private boolean attacking;
	public int type;
	private int  maxHealth;
	public int health;
	private int deadTicks;
	
	static private Image[] images;
	static private Image alternateImage;
	private static Image coolImage;
	private int frame;
	private Plant targetPlant;
	private boolean cooled =  false;
	public int lane;

	public int phase;
	
	public static int killCount = 0;

	private static int healthIndex = 1;
	private static int attackIndex = 2;
	private static int intervalIndex = 3;
	private static int stepIndex = 4;
	private static int[][] stats;

	public Zombie(Point p, int type) {
		super(p);
		
		if (stats == null)
			stats = Draw.loadTable(this, "/0.soldier");
		if (images == null)
			images = new Image[stats.length];

		this.type = type;
		int hp = stats[type][healthIndex];
		// In level 99 health scales by boost*2/10; e.g. 100 health at boost 7 becomes 140, and
		// boost 5 leaves it unchanged.
		if (99 == Game.level) {
			int boost = Game.roundCount;
			if (boost > 0) {
				hp = (hp * boost << 1) / 10;
			}
		}
		health = hp;
		maxHealth = hp;
		defaultMoveInterval = moveInterval = stats[type][intervalIndex];
		moveStep = stats[type][stepIndex];
		loadImage(type);

		// Each sheet has 5 frames. Frames 0 and 1 are walking, 2 and 3 are attacking, and 4 is
		// dead. Subtracting the height anchors the sprite at its bottom edge.
		p.width = images[type].getWidth() / 5;
		p.height = images[type].getHeight();
		p.y -= p.height;
	}

	public final void drawAt(Graphics g, int x, int y, int anchor) {
		Draw.drawRegion(g, x, y, images[type], frame * getWidth2(), 0, getWidth2(), getHeight2(), Graphics.TOP | Graphics.RIGHT);
	}

	public final void draw(Graphics g) {

		if (images == null || images[type] == null) 
			return;
		
		int x = getX() - Game.cameraX;
		int y = getY() - Game.cameraY;
		
		// A zombie still right of the view shows a blinking dot at the right edge of its row,
		// alternating between sizes 10 and 8 every 4 frames.
		if(x > 240) {
			// SPAWN ĐẰNG SAU
			g.setColor(0xff0000);
			int size = 10;
			if(Game.frameCount / 4 % 2 == 0) {
				size = 8;
			}
			int spriteY = getY();
			g.fillRoundRect(240 - size, spriteY + Lanes.rowHeight / 2 - size / 2, size, size, size / 2, size / 2);
		}
		
		if(x < -1 * getWidth2() || x > 240) 
			return;
		if(y < -1 * getHeight2() || y > 320)
			return;

		int anchor = Graphics.TOP | Graphics.LEFT;
		if(type == 2 && phase == 2)
		{
			Draw.drawRegion(g, x, y, alternateImage, frame * getWidth2(), 0, getWidth2(), getHeight2(), anchor);
		} else {
			Draw.drawRegion(g, x, y, images[type], frame * getWidth2(), 0, getWidth2(), getHeight2(), anchor);
		}
		
		// The frozen overlay draws the first two frame-width slices of the cool image on top of
		// the zombie.
		if(cooled) {
			Draw.drawRegion(g, x, y, coolImage, 0 * getWidth2(), 0, getWidth2(), coolImage.getHeight(), anchor);
			Draw.drawRegion(g, x, y, coolImage, 1 * getWidth2(), 0, getWidth2(), coolImage.getHeight(), anchor);

		}
		if(marked) return;
		
		int hbar = 2;
		g.setColor(0xff0000);
		int hMarginY = 4;
		g.drawRect(x, y - hMarginY, getWidth2(), hbar);
		// The health bar fill scales with remaining health. For example, width 40 with 30 of 120
		// health fills 10 pixels.
		g.fillRect(x, y - hMarginY, (getWidth2() * health)
				/ maxHealth, hbar);
	}


	public final void update() {
		// A dead zombie stays drawn for 16 more updates before removal.
		if(marked) {
			deadTicks++;
			if (deadTicks > 15)
				removed = true;
			return;
		}
		
		// UPDATE ANIMATION WHEN ATTACK
		if(attacking && !marked) {
			tick++;
			if(tick % 5 == 0) {
				// The type 2 leap takes two attack steps. The first snaps next to the plant and
				// shows frame 3. The second enters phase 2 past the plant, with a wider frame,
				// doubled move interval and no attack.
				if(type == 2 && phase == 1) {
					if(frame< 2) frame = 2;
					if(frame == 2) {
						setX(targetPlant.getX() - 10);
						frame = 3;
					} else if(frame == 3) {
						phase = 2;
						setWidth(alternateImage.getWidth() / 5);
						moveInterval = defaultMoveInterval * 2;
						setX(targetPlant.getX() - Lanes.halfTileWidth);
						setY(targetPlant.getY() - 35);
						attacking = false;
					}
				} else {
					// Attack frames alternate between 2 and 3, and each step deals the type's
					// attack value. The attack stops once the plant is marked.
					frame = 2 + (frame + 1) % 2;
					targetPlant.takeDamage(stats[type][attackIndex], this);
					if(targetPlant.marked) {
						attacking = false;
					}
				}
			}
			
			return;
		}
		
		// UPDATE APPEARANCE ANIMATION
		tick++;
		if(tick % moveInterval != 0) return;
		frame = (frame + 1) % 2; 
		
		// MOVE
		setX(getX() - moveStep);
		
		// With unlock 13, `plantX[lane]` acts as a once-per-lane flag. The first zombie reaching x
		// 0 in a lane sets it and destroys itself, and later zombies in that lane pass.
		if(getX() <= 0 && Game.hasUnlock(13) ) {
			Lanes lanes = Game.getInstance().lanes; 
			// MỖI HÀNG CHỈ DÙNG ĐƯỢC MỘT LẦN
			int occupied = 0;
			if(lanes.plantX[lane] == 0) {
				lanes.plantX[lane] = 1;
				occupied = 1;
			}
			if(occupied != 0) {
				takeDamage(health, targetPlant);
				return;
			}
			
		}
		
		// The game is lost once the whole sprite has passed the left edge.
		if(getX() + getWidth2() <= 0) {
			// YOU LOSE
			Game.getInstance().gameOver = true;
		}
		
		// FIND TARGET AND ATTACK
		SpriteList sl = Game.getInstance().plants;
		for(int i = 0; i < sl.count; i++) {
			Sprite p = sl.getItem(i);
			if(!Game.canTarget(p, this)) continue;
			
			// A plant is engaged when this zombie's x lies between the plant's centre and its
			// right edge. The zombie snaps to that centre. The loop does not stop, so the last
			// matching plant becomes the target.
			if( p.getX() + p.getWidth2() > getX() && p.getX() + p.getWidth2()/2 <= getX() ) {
				System.out.println("Tìm tháp pháo");
				setX(p.getX() + p.getWidth2()/2);
				attacking = true;
				frame = 1; // SOFORT ATTACK
				targetPlant = (Plant) p;
				
				// KHI CON QUÁI NHẢY BỔ SÁN XUỐNG
				if(type == 2 && phase ==0) phase = 1;
			}
		}
	}

	private static boolean loadImage(int index) {
		Thread.yield();
		if (images[index] != null)
			return true;
		try {
			// Loading a new type also reloads the shared alternate and cool images.
			images[index] = Image.createImage("/zombie_"
					+ index + ".png");
			
			// LOAD ALTERNATIVE IMAGE
			alternateImage = Image.createImage("/zombie_06_2.png");
			coolImage = Image.createImage("/cool.png");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	

	public static void releaseImages() {
		images = null;
	}

	public final void takeDamage(int damage, Plant targetPlant) {
		if (marked)
			return;
		
		// Hits from plant type 5 double the move interval relative to the default, so repeated
		// hits do not slow the zombie further.
		if(targetPlant != null && targetPlant.plantType == 5) {
			moveInterval = defaultMoveInterval * 2;
			cooled = true;
		}

		health -= damage;
		if (health <= 0) {
			++killCount;
			health = 0;
			marked = true;
			frame = 4;
			// The plant that killed this zombie immediately looks for a new target.
			if (targetPlant != null)
				targetPlant.findTarget();
		}
	}
}
