/*
 * Boots the MIDlet, waits for the splash screen to give way to the menu and its images, then
 * exercises the menu's exit. Method names run in ascending order, so splashGivesWay runs before
 * thenExit, which ends the MIDlet and must come last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Job 1, and the menu's exit of job 2, which ends the MIDlet and so comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void splashGivesWayToTheMenu() {
        Emulator.boot();
        assertTrue(Emulator.screen() instanceof SplashScreen);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 5000);
        Emulator.waitFor("the menu's images", () -> Emulator.screen().state == 1, 5000);
    }

    @Test
    public void thenExitAsksFirstAndEndsTheMidlet() {
        MenuScreen menu = Emulator.menu();
        // Menu item 4 asks first (menu state 2); -7 returns to the menu, -6 confirms, and the test
        // waits until MIDletBridge reports a different current MIDlet.
        Emulator.tapItem(4);
        assertEquals(2, menu.state);
        Emulator.press(-7);
        assertEquals(1, menu.state);
        Emulator.tapItem(4);
        Object midlet = MIDletBridge.getCurrentMIDlet();
        assertSame(Emulator.canvas.midlet, midlet);
        Emulator.press(-6);
        Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet, 3000);
    }
}
