/*
 * Checks the purchase offer while Billing.paid is false. Killing the first zombie of a level stops
 * the round for the offer (state 9); the buy key -6 is refused and nothing unlocks, and -7 resumes
 * play. From the menu, item 3 shows the same offer inside the menu as menu state 3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 17 and 18 while the full game is not bought: the offer, refused by the billing stand-in.
 */
public class PurchaseTest {

    @BeforeClass
    public static void boot() {
        Emulator.boot();
    }

    @Test
    public void theFirstKillStopsTheRoundForTheOfferOnce() {
        Emulator.play(1);
        // A zombie in lane 0 at x 300 takes 1000 damage, and the offer must follow within 3000 ms.
        Emulator.zombie(0, 300, 0).takeDamage(1000, null);
        Emulator.waitFor("the offer", () -> Emulator.screen().state == 9, 3000);
        assertTrue(Emulator.game().spawner.stopped);
        Emulator.paint();
        Emulator.press(-6);
        assertEquals("refused", 9, Emulator.screen().state);
        assertFalse(Checker.isUnlocked(0, 2, 0));
        Emulator.press(-7);
        assertEquals(2, Emulator.screen().state);
        assertFalse(Emulator.game().spawner.stopped);
        // A second kill after the offer was declined must leave play in state 2, since the offer
        // appears only once.
        Emulator.zombie(0, 300, 1).takeDamage(1000, null);
        Emulator.pause(500);
        assertEquals("shown once", 2, Emulator.screen().state);
    }

    @Test
    public void survivalShowsTheOfferInsideTheMenu() {
        MenuScreen menu = Emulator.menu();
        Emulator.tapItem(3);
        assertEquals(3, menu.state);
        Emulator.paint();
        Emulator.press(-6);
        assertEquals("refused", 3, menu.state);
        Emulator.press(-7);
        assertEquals(1, menu.state);
        assertTrue(Emulator.screen() instanceof MenuScreen);
    }
}
