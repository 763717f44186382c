/*
 * A fired plant projectile or a falling sun, moved each tick by GameLoop and drawn and finished by
 * draw. The constructor loads the image shared by the owner's plant type and places the bullet at
 * the plant's shot point. For types 1 and 7 it also picks a landing point and an arc midpoint.
 * Once GameLoop sets landed and counts impactFrames, draw switches from flight to the type's
 * impact effect. The impact effect ends on the fifth frame: particles for ordinary shots, a sun
 * flying to the view corner, an area blast (type 2) or a single hit (type 4).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet extends Sprite
{
    Zombie target;
    Plant owner;
    int speed;
    /**
     * Set true by GameLoop; from then on draw shows the impact effect instead of the flying image.
     */
    public boolean landed;
    /**
     * Raised by one per GameLoop tick after landing; each impact effect ends once it reaches 5.
     */
    int impactFrames;
    /**
     * Ticks spent in flight, counted by GameLoop; used for sun expiry.
     */
    int age;
    int spawnTick;
    int damage;
    /**
     * X halfway between start and targetX, where a sun's arc turns from rising to falling.
     */
    int midX;
    int targetX;
    int targetY;
    public boolean collected;
    /**
     * Shared by all bullets and indexed by plant type; slots 8 and 9 reuse slot 0's image and slot
     * 7 reuses slot 1's.
     */
    public static Image images[];
    private int particleX[];
    private int particleY[];
    private int particleMidX[];
    private int particleTargetX[];

    public Bullet(Plant plant, Zombie zombie, int dmg)
    {
        speed = 10;
        landed = false;
        target = zombie;
        owner = plant;
        damage = dmg;
        // Allocated once, by the first bullet made.
        if(images == null)
            images = new Image[Plant.stats.length];
        int type = plant.plantType;
        // Speed comes from the plant's stats row, column speedIndex.
        speed = Plant.stats[type][Plant.speedIndex];
        try
        {
            // Each image file is read only the first time its slot is empty; sharing types point
            // their own slot at the same image.
            switch(type)
            {
			case 8:
			case 9:
                images[0] = loadImage(images[0], "/bullet_0.png");
                images[type] = images[0];
                break;

			case 7:
                images[1] = loadImage(images[1], "/bullet_1.png");
                images[type] = images[1];
                break;

            default:
                images[type] = loadImage(images[type], "/bullet_" + type + ".png");
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setX(plant.getShotX());
        // The image must have loaded by now, since half its height centres the bullet vertically
        // on the shot point.
        setY(plant.getShotY() - images[plant.plantType].getHeight() / 2);
        if(plant.plantType == 1 || plant.plantType == 7)
        {
            // For an on-screen plant the target equals the start point, so GameLoop finds the sun
            // already at its target on its first tick and collects it.
            if(plant.getX() > Game.cameraX && plant.getX() < Game.cameraX + 240)
            {
                targetX = getX();
                targetY = getY();
                midX = getX();
                return;
            }
			// plant is off screen: pick a random landing spot inside the view
			int range = 280 - plant.getY();
			// startx is the larger of the view's left edge and the bullet's x.
			int startx = ((Game.cameraX > getX()) ? Game.cameraX : getX());
			// A sun from right of the view enters it 40 pixels from its right edge, so that it
			// still flies right; it lands 20 or more pixels right of startx, inside the view.
			if(startx > Game.cameraX + 200)
				setX(startx = Game.cameraX + 200);
			// The modulus gives 0 to (cameraX+219-startx), plus 20; e.g. cameraX 0 and x 100 give
			// startx 100 and targetX 120 to 239. The clamp above keeps the modulus at 20 or more.
			int xdis = Math.abs(Game.getInstance().random.nextInt() % (Game.cameraX + 220 - startx)) + 20;
			targetX = startx + xdis;
			// With range positive, targetY falls from the plant's y up to 279.
			int ydis = Math.abs(Game.getInstance().random.nextInt() % range);
			targetY = plant.getY() + ydis;
            midX = getX() + (targetX - getX()) / 2;
        }
    }

    /**
     * Coordinates passed here are screen coordinates, and draw paints the particles without
     * subtracting the camera.
     */
    void initParticles(int landingX, int landingY)
    {
        particleTargetX = new int[10];
        particleX = new int[10];
        particleY = new int[10];
        particleMidX = new int[10];
        for(int i = 0; i < particleTargetX.length; i++)
        {
			// nextInt() % 10 lies in -9..9; negatives shift by -10 and the rest by +10. For
			// example, -3 becomes -13 and 0 becomes 10, so each target is 11 to 19 pixels left or
			// 10 to 19 pixels right.
			int offset = Game.getInstance().random.nextInt() % 10;
            offset = (offset < 0 ? offset + -10 : offset + 10);
            particleTargetX[i] = landingX + offset;
            particleX[i] = landingX;
            particleY[i] = landingY;
            particleMidX[i] = particleX[i] + (particleTargetX[i] - particleX[i]) / 2;
        }
    }

    /**
     * Returns img unchanged when already loaded, so each file is read once.
     */
    private static Image loadImage(Image img, String name) throws java.io.IOException
    {
        if(img == null)
            img = Image.createImage(name);
        return img;
    }

    public final void draw(Graphics g)
    {
        if(super.removed)
            return;
        if(!landed)
        {
            int xp = getX() - Game.cameraX;
            int yp = getY() - Game.cameraY;
            // Only these types show an image while flying; other types draw nothing until landed.
            switch(owner.plantType)
            {
			case 0:
			case 5:
			case 8:
			case 9:
            case 1:
            case 7:
                g.drawImage(images[owner.plantType], xp, yp, Graphics.HCENTER | Graphics.TOP);
                break;
            }
            return;
        }
		Game game = Game.getInstance();
        switch(owner.plantType)
        {
		case 0:
		case 3:
		case 5:
		case 6:
		case 8:
		case 9:
        default:
            int fillColor = 0x7ab90d;
            if(owner.plantType == 5)
                fillColor = 0x23c7f4;
            if(impactFrames < 5)
            {
                for(int i = 0; i < particleTargetX.length; i++)
                {
                    // This local speed shadows the field: each particle steps 2 pixels toward its
                    // target per draw call.
                    int speed = 2;
					if(particleTargetX[i] < particleX[i])
						speed = -2;
					// A particle within reach is put on its target and the method returns, so the
					// particles after it are not drawn on that call.
					if(Math.abs(particleTargetX[i] - particleX[i]) <= speed)
					{
						particleX[i] = particleTargetX[i];
						return;
					} else
					{
						particleX[i] += speed;
						// The y step is the distance from the midpoint, negated before it. For
						// example, start 100, target 114, mid 107: the first step reaches x 102,
						// dx 5, and the particle rises 5.
						int dx = Math.abs(particleMidX[i] - particleX[i]);
						if(Math.abs(particleTargetX[i] - particleMidX[i]) < Math.abs(particleTargetX[i] - particleX[i]))
							dx = -dx;
						particleY[i] += dx;
						g.setColor(fillColor);
						g.fillRect(particleX[i], particleY[i], 3, 3);
					}
                }
                break;
            }

            // Reached when impactFrames hits 5: the burst ends and the bullet is dropped.
            removed = true;
            break;

        case 1:
        case 7:
            if(impactFrames >= 5)
            {
                // On the fifth impact frame the sun adds 25 to the player's sun and disappears.
                game.sun += 25;
                removed = true;
                break;
            }
            // Each call covers a fifth of the remaining distance to the view's top-left corner, so
            // it slows on approach; 100 px away moves 20, then 16.
            int xinc = (Game.cameraX - getX()) / 5;
            int yinc = (Game.cameraY - getY()) / 5;
            setX(getX() + xinc);
            setY(getY() + yinc);
            g.drawImage(images[owner.plantType], getX() - Game.cameraX, getY() - Game.cameraY, Graphics.HCENTER | Graphics.TOP);
            break;

        // Type 2 draws its image until the fifth impact frame.
        case 2:
            if(impactFrames >= 5)
            {
                for(int i = 0; i < game.zombies.count; i++)
                {
					Zombie zombie = (Zombie)game.zombies.getItem(i);
					int dx = Math.abs(zombie.getX() - getX());
					int dy = Math.abs(zombie.getY() - getY());
                    // After 5 impact frames, every zombie within blastRange px on both axes is
                    // marked and damaged; the owner plant is consumed too.
                    if(dx < owner.blastRange && dy < owner.blastRange)
                    {
                        zombie.marked = true;
                        zombie.takeDamage(owner.bulletDamage, owner);
                    }
                }

				// The owner plant is spent by its own blast.
				owner.removed = true;
                removed = true;
                break;
            }
            g.drawImage(images[owner.plantType], getX() - Game.cameraX, getY() - Game.cameraY, Graphics.HCENTER | Graphics.TOP);
            break;

        case 4:
            if(impactFrames >= 5)
            {
                // Type 4 hits only its own target, once, then it and its owner are removed.
                target.takeDamage(damage, owner);
				owner.removed = true;
                removed = true;
            } else
            {
                g.drawImage(images[owner.plantType], getX() - Game.cameraX, getY() - Game.cameraY, Graphics.HCENTER | Graphics.TOP);
            }
            break;
        }
    }
}
