/*
 * Abstract base for every drawn game object: position and size are kept in one Point, and two
 * flags are read by the lists and loops. marked changes draw order and targeting, and removed asks
 * the owning loop to purge the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite
{
    private Point position;
    /**
     * SpriteList draws marked sprites before the others; GameLoop retargets bullets whose target
     * is marked.
     */
    public boolean marked;
    public boolean removed;

    public Sprite()
    {
        position = new Point(0, 0);
    }

    /**
     * Keeps the given Point itself, so setX and setY write to that Point.
     */
    public Sprite(Point p)
    {
        position = p;
    }

    public abstract void draw(Graphics graphics);

    public final int getX()
    {
        return position.x;
    }

    public final void setX(int x)
    {
        position.x = x;
    }

    public final int getY()
    {
        return position.y;
    }

    public final void setY(int y)
    {
        position.y = y;
    }

    /**
     * Width and height are stored in the Point.
     */
    public final int getWidth2()
    {
        return position.width;
    }

    public final int setWidth(int width)
    {
        return (position.width = width);
    }

    public final int getHeight2()
    {
        return position.height;
    }
}
