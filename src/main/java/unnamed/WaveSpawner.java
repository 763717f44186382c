/*
 * Spawns zombies from a stage table and runs them on its own thread, ticking every 100 ms. start
 * launches the thread once and adds a type-1 plant at (-30, 0). Each tick spawns at most one row,
 * once the elapsed whole seconds exceed that row's time; a row of type 99 shows the last-wave
 * notice instead. It then updates every zombie and purges the removed ones. While stopped, nothing
 * advances, not even tick.
 */
package unnamed;

public final class WaveSpawner implements Runnable
{

    public int waveIndex;
    public int tick;
    public boolean started;
    public boolean stopped;
    /**
     * Stage rows loaded for Game.level, shared statically.
     */
    public static int waves[][];
    private static int tickDelay = 100;

    public WaveSpawner()
    {
        waves = Draw.loadTable(this, "/" + Game.level + ".stage");
    }

    public final void start()
    {
        if(started)
        {
            return;
        } else
        {
			started = true;
			new Thread(this).start();
			Point pt = new Point(-30, 0);
			Plant plant = new Plant(pt, 1);
			Game.getInstance().plants.add(plant);
			return;
        }
    }

    public final void run()
    {
        try
        {
            do
            {
                Thread.sleep(tickDelay);
                if(stopped)
                    continue;
                if(waveIndex < waves.length)
                {
					// waves[n][0] is the spawn time in seconds, waves[n][1] the zombie type (99 = last wave notice)
					if(tick / (1000 / tickDelay) > waves[waveIndex][0])
						if(waves[waveIndex][1] == 99)
						{
							Game.getInstance().notice.loadImage("/txt_lastwave.png", 2000);
							waveIndex++;
						} else
                    {
						// Lane 0 to laneCount-1; the zombie starts at scrollLimit with y one row
						// below the lane's top.
						int laneIndex = Math.abs(Game.getInstance().random.nextInt() % Game.getInstance().lanes.laneCount);
						Point pt2 = new Point(Game.getInstance().lanes.scrollLimit, (Game.getInstance().lanes.gridTopY + laneIndex * Lanes.rowHeight) + Lanes.rowHeight);
						Zombie zombie;
						(zombie = new Zombie(pt2, waves[waveIndex][1])).lane = laneIndex;
						Game.getInstance().zombies.add(zombie);
						waveIndex++;
                    }
                }
				SpriteList zombies = Game.getInstance().zombies;
				for(int i2 = 0; i2 < zombies.count;)
				{
					((Zombie)zombies.getItem(i2)).update();
					i2++;
				}
				// Index steps back after each removal because remove shifts later zombies left.
				for(int i3 = 0; i3 < zombies.count;)
                {
					Sprite s;
					if((s = zombies.getItem(i3)).removed)
                    {
						zombies.remove(s);
						i3--;
                    }
					i3++;
                }
				tick++;
            } while(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
