/*
 * Starts the game as soon as the MIDlet is constructed, not in startApp. It publishes its canvas
 * as the shared GameCanvas.current, installs a splash screen, shows the canvas and runs the canvas
 * loop on a new thread. The lifecycle callbacks do nothing.
 */
package midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.SplashScreen;

public class MainMidlet extends MIDlet {
    
    private Display display = Display.getDisplay(this);
    private GameCanvas canvas = new GameCanvas(this);
    
    public MainMidlet() {
        // Screens reach the canvas and the MIDlet through this static field, so it is set before
        // any screen is installed.
        GameCanvas.current = this.canvas;

        SplashScreen ss = new SplashScreen();
        this.canvas.setScreen(ss);    

        this.display.setCurrent(this.canvas);        
        Thread t = new Thread(this.canvas);
        t.start();
    }
    
    public void startApp() {
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
}
