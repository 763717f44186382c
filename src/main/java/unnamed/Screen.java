package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen shown by GameCanvas: the canvas paints it, hands it keys and taps, updates it once a
 * tick and advances its timer; load runs when it is set, unload when another replaces it.
 */
public abstract class Screen {
    /** The screen's own numbered state. */
    int state;
    /** Ticks since the screen was set, advanced by GameCanvas. */
    int timer;

    abstract void paint(Graphics g);

    abstract boolean handleKey(int key);

    abstract boolean handlePointer(int x, int y);

    abstract void update();

    abstract void load();

    abstract void unload();
}
