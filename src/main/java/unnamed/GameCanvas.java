/*
 * Runs a loop of about ten ticks a second that delivers queued input to the current Screen,
 * updates it, requests a repaint and advances its timer. The key and pointer callbacks only store
 * input in fields. run consumes and clears those fields at the start of each tick, so at most one
 * key and one touch reach the screen per tick, and a later press overwrites an earlier one.
 * setScreen unloads the old screen before loading the new one.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import midlet.MainMidlet;

public final class GameCanvas extends Canvas implements Runnable {

    private Screen screen;
    
    public static GameCanvas current;
    
    private int pendingKey;
    /**
     * -1 in both coordinates means no touch is pending, and run resets them to -1 after delivering
     * one.
     */
    private int touchX = -1;
    private int touchY = -1;

    public MainMidlet midlet;

    private boolean running = false;

    
    public GameCanvas( MainMidlet midlet ) {
        setFullScreenMode( true );
        this.midlet = midlet;
    }

    protected final void paint( Graphics g ) {
        g.setFont( Fonts.defaultFont );
        
        if ( this.screen != null )
            this.screen.paint( g );        
    }
    
    protected final void keyPressed( int key ) {
        this.pendingKey = key;
    }

    /**
     * The tick clears the key it handles, so a key released before the next tick still counts.
     */
    protected final void keyReleased( int key ) {
    }    
    
    /**
     * The bottom strip spans y 300 to 320 and is split into two 120-pixel halves: a tap at (150,
     * 310) falls in the right half and becomes -7. Taps elsewhere are queued as a touch instead of
     * a key.
     */
    protected final void pointerPressed(int x, int y) {
        // taps on the bottom bar act as the left and right soft keys
        if ( Draw.contains( x, y, 0, 300, 120, 20 ) )
            this.pendingKey = -6;
        else if ( Draw.contains( x, y, 120, 300, 120, 20 ) )
            this.pendingKey = -7;
        else {
            this.touchX = x;
            this.touchY = y;
        }
    }
    
    public final void run() {
        // The try surrounds the whole loop, so any exception thrown by a screen stops the loop for
        // good after its trace is printed.
        try {
            for ( ;; ) {
                // The elapsed time is measured from here. A tick that took 30 ms sleeps 70 ms, and
                // one that took 100 ms or more sleeps 0 ms only to yield.
                int t0 = (int) System.currentTimeMillis();
                if ( this.pendingKey != 0 ) {
                    // The key is delivered before the touch and before update, and screen must
                    // already be set when the thread starts.
                    this.screen.handleKey( this.pendingKey );
                    this.pendingKey = 0;
                }

                if ( this.touchX != -1 && this.touchY != -1 ) {
                    this.screen.handlePointer( this.touchX, this.touchY );
                    this.touchX = -1;
                    this.touchY = -1;
                }

                if ( screen != null )
                    screen.update();

                this.repaint();
                // timer counts ticks, so each step is roughly 100 ms.
                screen.timer++;
                
                int time = (int) System.currentTimeMillis() - t0;
                if ( time < 100 ) {
                    sleep( 100 - time );
                }
                else {
                    sleep( 0 );
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    public final void setScreen( Screen newscr ) {
        if ( this.screen != null ) {
            // The old screen releases its resources before the new screen's load runs.
            this.screen.unload();
            this.screen = null;
        }
        this.screen = newscr;
        this.screen.load();
    }

    private static void sleep( int millis ) {
        try { Thread.sleep( millis ); }
        catch ( Exception e ) { }
    }

}
