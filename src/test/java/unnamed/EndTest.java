/*
 * Each test boots a level through Emulator and then forces its end instead of playing it out. A
 * win is forced by running the wave table out, and a loss by putting a zombie at the house end.
 * Each test then walks the end screen's soft keys: -6 goes on or retries, and -7 returns to the
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 11 to 13: winning, losing and the game's end.
 */
public class EndTest {

    @BeforeClass
    public static void boot() {
        Emulator.boot();
    }

    /** Every wave has come and none is left on the lawn. */
    private static void lastWaveGone() {
        // With waveIndex equal to the table's length, the spawner has nothing more to send, so
        // with no zombie placed the round reaches its win state on a later tick.
        Emulator.game().spawner.waveIndex = WaveSpawner.waves.length;
    }

    @Test
    public void winningSavesShowsTheNextPlantAndGoesOn() {
        Emulator.play(1);
        Emulator.openBar();
        // The back key closes the bar that openBar left open, so the round runs on and can be won.
        Emulator.press(-7);
        Game first = Emulator.game();
        // A last-wave notice shown just before the win must be cleared by it, as the next
        // assertion checks.
        Emulator.game().notice.loadImage("/txt_lastwave.png", 2000);
        lastWaveGone();
        Emulator.waitFor("the win", () -> Emulator.screen().state == 5, 3000);
        assertNull("the last wave notice does not cover the win", Emulator.game().notice.image);
        // Winning level 1 stores 2 as the progress and shows messages[1]. The preview plant
        // checked next is read after one paint, with type 2.
        assertEquals(2, Game.loadProgress());
        assertEquals(Messages.messages[1], Emulator.notice());
        Emulator.paint();
        assertEquals(2, ((Plant) Emulator.field(GameScreen2.class, Emulator.screen(), "previewPlant")).plantType);
        // -6 on the win screen starts level 2 as a new Game with five lanes.
        Emulator.press(-6);
        Emulator.waitFor("the next level", () -> Emulator.screen().state == 1, 3000);
        assertEquals(2, Game.level);
        assertNotSame(first, Emulator.game());
        assertEquals(5, Emulator.game().lanes.laneCount);
        while (Emulator.screen().state == 1)
            Emulator.paint();
        lastWaveGone();
        Emulator.waitFor("the win", () -> Emulator.screen().state == 5, 3000);
        Emulator.press(-7);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 3000);
    }

    @Test
    public void aZombiePastTheHouseLosesTheLevel() {
        Emulator.play(1);
        // A zombie at world x 2 in lane 1 is already at the house end, so the loss state 6 follows
        // without any walk across the lawn.
        Emulator.zombie(0, 2, 1);
        Emulator.waitFor("the loss", () -> Emulator.screen().state == 6, 5000);
        // After a loss, -6 replays the same level, as the level assertion shows.
        Emulator.press(-6);
        Emulator.waitFor("the level again", () -> Emulator.screen().state == 1, 3000);
        assertEquals(1, Game.level);
        while (Emulator.screen().state == 1)
            Emulator.paint();
        Emulator.zombie(0, 2, 0);
        Emulator.waitFor("the loss", () -> Emulator.screen().state == 6, 5000);
        Emulator.press(-7);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 3000);
    }

    @Test
    public void winningTheLastLevelEndsTheGame() {
        Emulator.play(9);
        lastWaveGone();
        Emulator.waitFor("the end", () -> Emulator.screen().state == 7, 3000);
        assertEquals("B\u1ea1n \u0111\u00e3 b\u1ecb b\u1ecdn zombie \u0103n th\u1ecbt !", Emulator.notice());
        // On the end screen (state 7), -6 leaves the state unchanged, and only -7 goes back to the
        // menu.
        Emulator.press(-6);
        assertEquals(7, Emulator.screen().state);
        Emulator.press(-7);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 3000);
    }
}
