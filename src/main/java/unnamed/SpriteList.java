/*
 * Fixed-capacity list of 1000 sprites packed at the front of an array, with count giving how many
 * are present. add fills the first empty slot, and remove shifts later items left to keep the
 * front packed. draw paints marked sprites first, in reverse order, then unmarked ones in order,
 * so unmarked ones appear on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteList extends Sprite
{
    private Sprite items[];
    public int count;
    private int gapIndex;

    public SpriteList()
    {
        gapIndex = -1;
        items = new Sprite[1000];
    }

    /**
     * Indices at or beyond count give null.
     */
    public final Sprite getItem(int index)
    {
        if(index >= count)
        {
            return null;
        } else
        {
            return items[index];
        }
    }

    public final void draw(Graphics g)
    {
        for(int i = count - 1; i >= 0; i--)
            if(items[i] != null && items[i].marked)
                items[i].draw(g);

        for(int i = 0; i < count; i++)
            if(items[i] != null && !items[i].marked)
                items[i].draw(g);

    }

    /**
     * With all 1000 slots full, the sprite is not added and count is unchanged.
     */
    public final void add(Sprite a)
    {
        synchronized(items)
        {
            for(int i = 0; i < items.length; i++)
            {
                if(items[i] != null)
                    continue;
                items[i] = a;
                count++;
                break;
            }

        }
    }

    /**
     * If a is not in the list, i ends at items.length: count is unchanged and nothing shifts.
     */
    public final void remove(Sprite a)
    {
        synchronized(items)
        {
            int i;
            for(i = 0; i < items.length; i++)
            {
                if(items[i] != a)
                    continue;
                count--;
                if(i == gapIndex)
                    gapIndex = -1;
                break;
            }

            // Shifts following items left over the removed slot, ending at the first null; the
            // last slot, having none after it, is emptied.
            for(; i < items.length && items[i] != null; i++)
                items[i] = i + 1 < items.length ? items[i + 1] : null;

            if(count == 0)
                gapIndex = -1;
        }
        // Requests garbage collection after every removal.
        System.gc();
    }
}
