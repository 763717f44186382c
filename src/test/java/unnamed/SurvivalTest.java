/*
 * Sets Billing.paid and buys from the menu's survival offer before any test, then plays survival
 * and checks the paid extras. Survival is level 99 with 500 sun, five lanes and seven cards; its
 * rounds repeat and the best round is kept in record 3 of the "pchs" store. The extras are
 * switched on by bytes of record 4 of that store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import billing.Billing;

/**
 * Jobs 18 and 19 once bought: survival, and the paid extras of "pchs" record 4.
 */
public class SurvivalTest {

    /** The tests alone set the billing stand-in to paid, then buy from the menu's offer. */
    @BeforeClass
    public static void buy() {
        Emulator.boot();
        // paid is a static, so it stays true for the rest of the JVM run; with it set, -6 on the
        // offer buys, returns the menu to state 1 and unlocks (0, 2, 0).
        Billing.paid = true;
        MenuScreen menu = Emulator.menu();
        Emulator.tapItem(3);
        Emulator.press(-6);
        assertEquals(1, menu.state);
        assertTrue(Checker.isUnlocked(0, 2, 0));
    }

    @Test
    public void survivalRepeatsItsWavesAndKeepsTheBestRound() {
        Emulator.menu();
        Emulator.tapItem(3);
        Emulator.intro();
        assertEquals(99, Game.level);
        assertEquals(500, Emulator.game().sun);
        assertEquals(5, Emulator.game().lanes.laneCount);
        Emulator.openBar();
        assertEquals(7, Game.plantBar.plants.length);
        Emulator.press(-7);
        // Setting waveIndex to the number of waves ends the round; the game counts round 1,
        // restarts the waves and writes 1 as the best round, which bestWave holds when survival is
        // entered again.
        Emulator.game().spawner.waveIndex = WaveSpawner.waves.length;
        Emulator.waitFor("the next round", () -> Game.roundCount == 1, 3000);
        assertEquals(2, Emulator.screen().state);
        assertTrue(Emulator.game().spawner.waveIndex < WaveSpawner.waves.length);
        assertEquals(1, RecordStore.readByte("pchs", 3));
        Emulator.menu();
        Emulator.tapItem(3);
        GameScreen2 again = Emulator.intro();
        assertEquals((byte) 1, Emulator.field(GameScreen2.class, again, "bestWave"));
    }

    @Test
    public void paidExtrasCollectSunsMowAndDropCardWaits() {
        byte[] flags = new byte[16];
        // Sets bytes 11, 13 and 14 of a 16-byte record 4; with them, choosing a card right after a
        // planting goes straight to placing state 4.
        flags[11] = flags[13] = flags[14] = 1;
        RecordStore.writeBytes("pchs", 4, flags);
        Emulator.play(1);
        Emulator.openBar();
        Emulator.press(-4);
        Emulator.press(-5);
        Emulator.press(-5);
        Emulator.openBar();
        Emulator.press(-5);
        assertEquals("no card wait", 4, Emulator.screen().state);
        Emulator.press(-7);
        // Zombies at x 2 and 150 in lane 0 bring out the mower, which marks both, moves past x 10
        // and leaves the game running; later a sun is collected with no key pressed.
        Zombie z = Emulator.zombie(0, 2, 0);
        Zombie next = Emulator.zombie(0, 150, 0);
        Emulator.waitFor("the mower", () -> z.marked && next.marked, 5000);
        assertTrue("the mower moves on", Emulator.game().lanes.plantX[0] > 10);
        assertFalse(Emulator.game().gameOver);
        int sun = Emulator.game().sun;
        Emulator.waitFor("a sun collected by itself", () -> Emulator.game().sun > sun, 25000);
    }
}
