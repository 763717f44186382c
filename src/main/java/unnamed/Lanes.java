/*
 * Renders the lawn for a 240x320 screen. Background, fence and grass rows are composed into an
 * offscreen buffer only when needsRedraw is set, which happens at construction and after setScroll
 * changes the camera. The buffer is then blitted every frame with the cursor on top. The static
 * cursor moves in half-tile columns and whole rows, and moving it past a screen edge scrolls the
 * camera instead. While plant 13 is unlocked, draw also advances a per-lane projectile that deals
 * full health as damage to items behind it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Lanes
{
	// cursor state
	public static int cursorX;
	public static int cursorY;
	public static int cursorHeight;
	private int cursorOffsetY = 3;

	public int scrollLimit;

	private static int tileWidth;

	public static int halfTileWidth;

	public static int rowHeight;

	/**
	 * Between 1 and 5; the used lanes are centred inside five slots.
	 */
	int laneCount;
	Image backgroundImage;
	Image grassImage;
	Image maskImage;
	Image fenceImage;
	private Image cursorImage;
	private Image spadeImage;
	private int tilesPerBuffer;
	private Image buffer;
	private boolean needsRedraw = true;
	int gridTopY;
	/**
	 * One projectile X per used lane, indexed by the lane number from the top lane.
	 */
	int[] plantX = new int[5];
	/**
	 * If any image fails to load, the remaining setup is skipped and the tile sizes keep their
	 * previous static values.
	 */
	public Lanes(int laneCount)
	{
		try
		{
			this.backgroundImage = Draw.loadImage("/g_bg.png");
			this.grassImage = Draw.loadImage("/g_grass.png");
			this.maskImage = Draw.loadImage("/g_mask.png");
			this.fenceImage = Draw.loadImage("/g_fence.png");
			this.cursorImage = Draw.loadImage("/g_cursor.png");
			this.spadeImage = Draw.loadImage("/s_spade.png");

			Lanes.tileWidth = this.grassImage.getWidth();
			// Row spacing is the grass height minus 6 px, while the background tiles step by the
			// full height.
			Lanes.rowHeight = this.grassImage.getHeight() - 6;
			Lanes.halfTileWidth = Lanes.tileWidth / 2;
			if (240 % Lanes.halfTileWidth != 0)
			{
				// Leftover when 240 is not a multiple of the half tile: a 72 px tile gives 240 %
				// 36 = 24.
				this.scrollRemainder = 240 % Lanes.halfTileWidth;
			}
			this.tilesPerBuffer = Draw.ceilDiv(240, Lanes.tileWidth);
			this.buffer = Image.createImage(this.tilesPerBuffer * Lanes.tileWidth, 320);
			Lanes.cursorHeight = this.cursorImage.getHeight();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.laneCount = laneCount;

		// Lawn width is five tiles, which is the camera's right bound in setScroll.
		this.scrollLimit = Lanes.tileWidth * 5;
		// Starts the cursor three quarters of a tile in from the left.
		Lanes.cursorX = 3 * Lanes.halfTileWidth / 2;
	}

	public final void draw(Graphics g, boolean showCursor, int cursorType)
	{
		if (this.needsRedraw)
		{
			this.needsRedraw = false;
			Graphics pen = this.buffer.getGraphics();
			pen.setColor(0x6898E2);
			// background
			pen.fillRect(0, 0, 240, 320);

			// draw bg
			int rowStep = Lanes.rowHeight + 6;
			for (int j = 0; j < 5; j++)
			{
				int offBottomY = 320 - rowStep * (1 + j);
				for (int i = 0; i < 5; i++)
				{
					pen.drawImage(this.backgroundImage, i * Lanes.tileWidth - Game.cameraX, offBottomY - Game.cameraY, Graphics.TOP | Graphics.LEFT);
				}
			}
			// draw fence
			int fenceY = 320 - Lanes.rowHeight * 5 - 20;
			for (int i = 0; i < 5; i++)
			{
				pen.drawImage(this.fenceImage, i * Lanes.tileWidth - Game.cameraX, fenceY - Game.cameraY, Graphics.BOTTOM | Graphics.LEFT);
			}

			// Row count above the bottom is 3 for one lane, 4 for three lanes and 5 for five
			// lanes, so the grass stays vertically centred.
			this.gridTopY = 320 - rowStep * (3 + (this.laneCount - 1) / 2);
			int offBottomY = this.gridTopY;
			for (int j = 0; j < this.laneCount; j++)
			{
				for (int i = 0; i < 5; i++)
				{
					pen.drawImage(this.grassImage, i * Lanes.tileWidth - Game.cameraX, offBottomY - Game.cameraY, Graphics.TOP | Graphics.LEFT);
					// Every second lane gets the mask overlay, giving alternating row shading.
					if (j % 2 == 1)
					{
						pen.drawImage(this.maskImage, i * Lanes.tileWidth - Game.cameraX, offBottomY - Game.cameraY, Graphics.TOP | Graphics.LEFT);
					}
				}
				offBottomY += Lanes.rowHeight;
			}
			// A cursorY of 0 means unset; the cursor is placed on the first lane's centre.
			if (Lanes.cursorY == 0) // place the cursor on the first lane
			{
				Lanes.cursorY = (this.gridTopY + Lanes.rowHeight / 2) + this.cursorOffsetY;
			}
		}
		// Anchored bottom-left, so the buffer's bottom edge sits on the screen's bottom edge.
		g.drawImage(this.buffer, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

		// draw cursor
		if (showCursor)
		{
			// Frame 1 shows for 4 of every 12 frames; frames are square cells of side
			// cursorHeight.
			int frame = Game.frameCount / 4 % 3 == 0 ? 1 : 0;
			Draw.drawRegion(g, Lanes.cursorX, Lanes.cursorY, this.cursorImage, Lanes.cursorHeight * frame, 0, Lanes.cursorHeight, Lanes.cursorHeight, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (cursorType == 2)
		{
			Draw.drawRegion(g, Lanes.cursorX, Lanes.cursorY, this.spadeImage, 0, 0, Lanes.cursorHeight, Lanes.cursorHeight, Graphics.HCENTER | Graphics.VCENTER);
		}
		boolean plant13Unlocked = Game.hasUnlock(13);
		{
			int scrollY = this.gridTopY;
			for (int i = 0; i < this.laneCount && plant13Unlocked; i++)
			{
				int localY = scrollY + Lanes.rowHeight / 2 - Game.cameraY;
				// Zombie.lane counts the used lanes from 0, as i does.
				int laneN = i;
				// A failed image load breaks out of this block, skipping drawing and movement for
				// that lane this frame.
				drawPlant:
				if (this.plantX[laneN] < this.scrollLimit && Plant.images != null)
				{
					if (Plant.images[13] == null)
					{
						try
						{
							Plant.images[13] = Draw.loadImage("/plant_13.png");
						}
						catch (Exception e)
						{
							e.printStackTrace();
							break drawPlant;
						}
					}
					g.drawImage(Plant.images[13], this.plantX[laneN] - Game.cameraX - 10, localY + 10, Graphics.BOTTOM | Graphics.HCENTER);
					// A value of 0 is drawn but never advanced; a positive value moves 10 px per
					// paint until it reaches scrollLimit.
					if (this.plantX[laneN] > 0 && this.plantX[laneN] < this.scrollLimit)
					{
						this.plantX[laneN] += 10;
						SpriteList zombies = Game.getInstance().zombies;
						for (int k = 0; k < zombies.count; k++)
						{
							Zombie z = (Zombie)zombies.getItem(k);
							if (z.lane == laneN)
							{
								if (z.getX() < this.plantX[laneN])
								{
									z.takeDamage(z.health, null);
								}
							}
						}
					}
				}
				scrollY += Lanes.rowHeight;
			}
		}
	}

	public final void draw(Graphics g, boolean showCursor)
	{
		this.draw(g, showCursor, 1);
	}

	public final void moveUp()
	{
		// The centre of the first lane; the cursor never moves above it.
		int top = this.gridTopY + Lanes.rowHeight / 2 + this.cursorOffsetY;
		if (Lanes.cursorY > top)
		{
			Lanes.cursorY -= Lanes.rowHeight;
		}
	}

	public final void moveDown()
	{
		// The centre of the last lane; the cursor never moves below it.
		int bottom = this.gridTopY + Lanes.rowHeight / 2 + this.cursorOffsetY + Lanes.rowHeight * (this.laneCount - 1);
		if (Lanes.cursorY < bottom)
		{
			Lanes.cursorY += Lanes.rowHeight;
		}
	}

	/**
	 * Applied once at an edge, so later half-tile steps land exactly on the scroll bounds.
	 */
	private int scrollRemainder = 0;

	/**
	 * Moves the cursor left while the cell stays half a cell from the screen's edge, otherwise
	 * scrolls the camera half a tile left. The repaint and 100 ms sleep block the calling thread.
	 */
	public final void moveLeft()
	{
		int d;

		if (Lanes.cursorX - Lanes.halfTileWidth >= Lanes.halfTileWidth / 2)
		{
			Lanes.cursorX -= Lanes.halfTileWidth;
			return;
		}

		// scroll required
		d = Game.cameraX - Lanes.halfTileWidth;
		// The last scroll back to camera 0 is shortened by the remainder and the cursor shifts left
		// by the same amount, undoing the first scroll of moveRight.
		if (Game.cameraX != 0 && Game.cameraX < Lanes.halfTileWidth)
		{
			d += this.scrollRemainder;
			Lanes.cursorX -= this.scrollRemainder;
		}
		this.setScroll(d, Game.cameraY, true);
		GameCanvas.current.repaint();
		try
		{
			Thread.sleep(100);
		}
		catch (Exception e)
		{}
		this.setScroll(d, Game.cameraY, true);
	}

	/**
	 * Moves the cursor right while the next cell stays half a cell from the screen's edge,
	 * otherwise scrolls. The first scroll from camera 0 is shortened by the remainder. With a
	 * 72 px tile the camera steps 12, 48, 84 and 120, ending exactly at 360-240.
	 */
	public final void moveRight()
	{
		int d;

		if (Lanes.cursorX + Lanes.halfTileWidth <= 240 - Lanes.halfTileWidth / 2)
		{
			Lanes.cursorX += Lanes.halfTileWidth;
			return;
		}

		// scroll required
		d = Game.cameraX + Lanes.halfTileWidth;
		if (Game.cameraX == 0)
		{
			d -= this.scrollRemainder;
			Lanes.cursorX += this.scrollRemainder;
		}
		this.setScroll(d, Game.cameraY, true);
		GameCanvas.current.repaint();
		try
		{
			Thread.sleep(100);
		}
		catch (Exception e)
		{}
		this.setScroll(d, Game.cameraY, true);
	}

	/**
	 * Constrained mode clamps x to between 0 and scrollLimit-240. An unchanged x returns early, so
	 * a change in y alone is ignored and no redraw is requested.
	 */
	public final void setScroll(int x, int y, boolean isConstrained)
	{
		if (isConstrained)
		{
			if (x + 240 > this.scrollLimit)
			{
				x = this.scrollLimit - 240;
			}
			else if (x < 0)
			{
				x = 0;
			}
		}
		if (Game.cameraX == x)
		{
			return;
		}
		Game.cameraX = x;
		Game.cameraY = y;
		this.needsRedraw = true;
	}
}
