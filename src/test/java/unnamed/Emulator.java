package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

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
        Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "midlet.MainMidlet" });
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

    /** Goes back to the menu by the keys each screen offers, and lets it paint once. */
    static MenuScreen menu() {
        waitFor("the menu", () -> {
            Screen s = screen();
            if (s instanceof MenuScreen && s.state == 1)
                return true;
            if (s instanceof GameScreen2 && s.state == 10)
                press(-6);
            else if (!(s instanceof SplashScreen) && s.state != 0)
                press(-7);
            return false;
        }, 10000);
        paint();
        return (MenuScreen) screen();
    }

    /** Taps menu item i where the menu draws it. */
    static void tapItem(int i) {
        tap(180, 112 + i * 29);
    }

    /** Saves level as the progress, then plays it from the menu's first item through its intro. */
    static GameScreen2 play(int level) {
        menu();
        Game.loadProgress();
        RecordStore.writeCounter("pvz", 1, level);
        tapItem(0);
        return intro();
    }

    /** Waits for a level's intro and paints it through to play. */
    static GameScreen2 intro() {
        waitFor("the intro", () -> screen() instanceof GameScreen2 && screen().state == 1, 5000);
        while (screen().state == 1)
            paint();
        return (GameScreen2) screen();
    }

    static Game game() {
        return Game.getInstance();
    }

    /** The text the notice shows, or null. */
    static String notice() {
        return (String) field(Notice.class, game().notice, "text");
    }

    static Object field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The world point at the centre of cell column (0 at the left) of lane. */
    static Point cell(int column, int lane) {
        Lanes l = game().lanes;
        return new Point(54 + column * Lanes.halfTileWidth, l.gridTopY + Lanes.rowHeight / 2 + 3 + lane * Lanes.rowHeight);
    }

    /** Puts a plant on the lawn, as placing one from the bar does. */
    static Plant plant(int type, int column, int lane) {
        Plant p = new Plant(cell(column, lane), type);
        game().plants.add(p);
        return p;
    }

    /** Sends a zombie into lane at world x, as the wave spawner does. */
    static Zombie zombie(int type, int x, int lane) {
        Lanes l = game().lanes;
        Zombie z = new Zombie(new Point(x, l.gridTopY + lane * Lanes.rowHeight + Lanes.rowHeight), type);
        z.lane = lane;
        game().zombies.add(z);
        return z;
    }

    /** Paints one frame as the device does, onto an image. */
    static Image paint() {
        Image frame = Image.createImage(240, 320);
        canvas.paint(frame.getGraphics());
        return frame;
    }

    /** Fire in play: collects any sun lying there, then opens the plant bar. */
    static void openBar() {
        while (screen().state != 3)
            press(-5);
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
