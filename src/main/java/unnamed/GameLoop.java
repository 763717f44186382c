/*
 * Runs the plant and bullet simulation on its own thread, one tick every frameDelay milliseconds
 * unless paused. Each tick lets every plant find a target and update. It then advances every live
 * bullet by its owner's type: straight shots toward a target, suns along an arc, and the rest
 * landing at once. Landed bullets only count impact frames here, leaving the effect itself to
 * Bullet.draw. Bullets and plants flagged removed are purged at the end of the tick, so each list
 * keeps no dead entries into the next tick.
 */
package unnamed;

public final class GameLoop implements Runnable
{
    private int frameCount;
    public boolean paused;
    /**
     * Milliseconds between ticks, so 10 ticks make a second.
     */
    private static int frameDelay = 100;

    public GameLoop()
    {
		// Constructing the loop starts ticking at once.
		new Thread(this).start();
    }

    public final void run()
    {
        try
        {
            do
            {
                // The sleep comes before the pause check, so a paused loop keeps polling every
                // frameDelay ms.
                Thread.sleep(frameDelay);
                if(paused)
                    continue;
				SpriteList plants = Game.getInstance().plants;
				int i = 0;
				do
				{
					if(i >= plants.count)
						break;
					Plant plant;
					(plant = (Plant)plants.getItem(i)).findTarget();
					plant.update();
					i++;
				} while(true);
				SpriteList bullets = Game.getInstance().bullets;
				i = 0;
				do
				{
					if(i >= bullets.count)
						break;
					Bullet bullet1;
					if(!(bullet1 = (Bullet)bullets.getItem(i)).removed)
					{
						// A landed bullet does nothing here but count impact frames for draw.
						if(bullet1.landed)
							bullet1.impactFrames++;
						else
						{
							switch(bullet1.owner.plantType)
							{
							case 0:
							case 5:
							case 8:
							case 9:
								// The target was marked; retarget to the owner's current target,
								// or drop the bullet when the owner has none: the next pass over
								// this index finds it removed and steps on.
								if(bullet1.target.marked)
								{
									if(bullet1.owner.target != null)
									{
										bullet1.target = bullet1.owner.target;
									} else
									{
										bullet1.removed = true;
										continue;
									}
								}
								// Moves right by speed, clamped so it never passes the target's x;
								// speed 10 at x 95 with target 100 gives 100.
								bullet1.setX(bullet1.getX() + bullet1.speed);
								if(bullet1.getX() > bullet1.target.getX())
									bullet1.setX(bullet1.target.getX());
								break;

							case 1:
							case 7:
								if(bullet1.getY() == bullet1.targetY && bullet1.getX() == bullet1.targetX)
								{
									if(!bullet1.collected)
									{
										bullet1.collected = true;
										// spawnTick records the age at landing, plus one so that
										// a sun landing on its first tick expires too; the expiry
										// check below only starts once it is non-zero.
										bullet1.spawnTick = bullet1.age + 1;
										// sunCount tracks suns on the field; expiry below
										// decrements it.
										Game.getInstance().sunCount++;
										System.out.println("GameDoc.getInst().m_nSunshineCnt" + Game.getInstance().sunCount);
										if(Game.getInstance().tutorial.state == 2)
											Game.getInstance().tutorial.showStep(3);
									}
									break;
								}
								int x = bullet1.getX();
								int xnew;
								// Steps speed pixels toward targetX, snapping when closer than
								// that; speed 10 at x 95 with target 100 gives 100.
								if(bullet1.speed > Math.abs(bullet1.targetX - x))
								{
									xnew = bullet1.targetX;
								} else
								if(x < bullet1.targetX)
								{
									xnew = x + bullet1.speed;
								} else
								{
									xnew = x - bullet1.speed;
								}
								bullet1.setX(xnew);
								// rises until the midpoint, then falls toward the target
								int stepY = Math.abs(bullet1.midX - xnew) / 4;
								// On the last horizontal step a y gap smaller than the step is
								// closed exactly.
								if(xnew == bullet1.targetX && stepY > Math.abs(bullet1.targetY - bullet1.getY()))
								{
									bullet1.setY(bullet1.targetY);
								} else
								if(xnew < bullet1.midX || bullet1.getY() > bullet1.targetY)
								{
									bullet1.setY(bullet1.getY() - stepY);
								} else
								if(xnew > bullet1.midX)
								{
									bullet1.setY(bullet1.getY() + stepY);
								}
								break;

							case 2:
							case 3:
							case 4:
							default:
								break;
							}
							// Only bullets still in flight age.
							bullet1.age++;
							if(bullet1.owner.plantType == 1 || bullet1.owner.plantType == 7)
							{
								// A sun expires 50 ticks (5 seconds at 100 ms) after landing:
								// landing at age 12 sets spawnTick 13, age becomes 13 this tick
								// and expiry comes at 63.
								if(bullet1.spawnTick != 0)
									if(bullet1.age - bullet1.spawnTick >= 50)
									{
										Game.getInstance().sunCount--;
										bullet1.removed = true;
									}
							} else
							if(bullet1.owner.plantType == 2 || bullet1.owner.plantType == 4)
							{
								// Types 2 and 4 never move; they land on their first tick.
								bullet1.landed = true;
							} else
							{
								// Other types land within speed pixels of the target's x, and the
								// burst starts at the target's horizontal centre in screen
								// coordinates.
								if(Math.abs(bullet1.target.getX() - bullet1.getX()) < bullet1.speed)
								{
									bullet1.landed = true;
									bullet1.initParticles(bullet1.target.getX() + bullet1.target.getWidth2() / 2 - Game.cameraX, bullet1.getY() - Game.cameraY);
								}
								// Damage is dealt only on the landing tick, since landed bullets
								// skip this branch after.
								if(bullet1.landed)
									bullet1.target.takeDamage(bullet1.damage, bullet1.owner);
							}
						}
					}
					i++;
				} while(true);
				// Purging after all updates lets flags set this tick take effect before the next
				// one.
				purgeDead();
				frameCount++;
            } while(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removing shifts later items left, so the index steps back to re-read the slot it just
     * emptied. Removing item 2 of 5 moves item 3 into slot 2, which is checked next.
     */
    private static void purgeDead()
    {
		SpriteList bullets = Game.getInstance().bullets;
		int i = 0;
		do
		{
			if(i >= bullets.count)
				break;
			Sprite s;
			if((s = bullets.getItem(i)).removed)
			{
				bullets.remove(s);
				i--;
			}
			i++;
		} while(true);
		SpriteList plants = Game.getInstance().plants;
		for(int i2 = 0; i2 < plants.count;)
        {
			Sprite s;
			if((s = plants.getItem(i2)).removed)
            {
				plants.remove(s);
				i2--;
            }
			i2++;
        }
    }
}
