package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Boots midlet.MainMidlet once in MicroEmulator's headless host and plays it through GameCanvas:
 * keys and taps go in as the device hands them on, and the helpers wait for the canvas loop.
 */
final class Emulator {

    static GameCanvas canvas;

    static synchronized void boot() {
        if (canvas != null)
            return;
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] { "--appclassloader", "system", "midlet.MainMidlet" });
        waitFor("the canvas", () -> GameCanvas.current != null, 10000);
        canvas = GameCanvas.current;
    }

    static Screen screen() {
        try {
            Field f = GameCanvas.class.getDeclaredField("screen");
            f.setAccessible(true);
            return (Screen) f.get(canvas);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Presses a key and gives the canvas loop time to handle it. */
    static void press(int key) {
        canvas.keyPressed(key);
        pause(250);
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        pause(250);
    }

    static void waitFor(String what, BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
