/*
 * Drives the game through an emulator from one booted MIDlet: each test reaches a level through
 * Emulator.menu or Emulator.play, sends key codes with Emulator.press and checks the screen's
 * state number, Game statics, the lawn cursor and the sun total. The state numbers expected are 1
 * while the intro scrolls, 2 in play, 3 with the plant bar open, 4 while placing a chosen card, 10
 * while quitting is asked and 11 with the shovel. Cursor, camera, level and plant bar are statics
 * of Lanes and Game, so each test starts a level itself before checking them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 3 to 6, 8 to 10 and 14: a level from the menu, and the keys of play.
 */
public class PlayTest {

    /**
     * Runs once for the class, so every test here shares one emulator and MIDlet.
     */
    @BeforeClass
    public static void boot() {
        Emulator.boot();
    }

    @Test
    public void quickPlayStartsTheSavedLevelAfterItsIntro() {
        Emulator.menu();
        Game.loadProgress();
        // Writes 1 to record 1 of the "pvz" store; Game.level is then expected to be 1 once quick
        // play starts.
        RecordStore.writeCounter("pvz", 1, 1);
        Emulator.tapItem(0);
        // Menu item 0 is quick play; the intro, state 1, is given up to 5000 ms to appear.
        Emulator.waitFor("the intro", () -> Emulator.screen().state == 1, 5000);
        assertEquals(1, Game.level);
        assertEquals(3, Emulator.game().lanes.laneCount);
        int furthest = 0;
        // Paints frame by frame while the intro runs, keeping the furthest camera offset; the
        // zombies preview, whenever it is set, must hold six zombies.
        while (Emulator.screen().state == 1) {
            Emulator.paint();
            furthest = Math.max(furthest, Game.cameraX);
            Zombie[] preview = (Zombie[]) Emulator.field(GameScreen2.class, Emulator.screen(), "zombies");
            if (preview != null)
                assertEquals(6, preview.length);
        }
        // The furthest offset plus 240 must pass lanes.scrollLimit; after the intro the camera is
        // back at 0, play is state 2 and the spawner has started.
        assertTrue("the intro scrolls over the yard", furthest + 240 > Emulator.game().lanes.scrollLimit);
        assertEquals(0, Game.cameraX);
        assertEquals(2, Emulator.screen().state);
        assertTrue(Emulator.game().spawner.started);
    }

    @Test
    public void arrowsMoveTheCursorAndScrollTheLawn() {
        Emulator.play(2);
        int x = Lanes.cursorX, y = Lanes.cursorY;
        // Key -4 steps the cursor right by halfTileWidth and -2 down by rowHeight; -1 and -3 go up
        // and left.
        Emulator.press(-4);
        assertEquals(x + Lanes.halfTileWidth, Lanes.cursorX);
        Emulator.press(-2);
        assertEquals(y + Lanes.rowHeight, Lanes.cursorY);
        // Seven down presses in all, but the cursor stops four rows below where it began, so it
        // began on the top lane with four more below.
        for (int i = 0; i < 6; i++)
            Emulator.press(-2);
        assertEquals("stops at the bottom lane", y + 4 * Lanes.rowHeight, Lanes.cursorY);
        for (int i = 0; i < 6; i++)
            Emulator.press(-1);
        assertEquals("stops at the top lane", y, Lanes.cursorY);
        for (int i = 0; i < 12; i++)
            Emulator.press(-4);
        // After twelve right presses the camera clamps at 120 and cursorX at 222, giving 342 on
        // the lawn; twelve left presses bring them back to 0 and 18.
        assertEquals("the camera stops at the lawn's end", 120, Game.cameraX);
        assertEquals("on the last cell, on screen", 342, Lanes.cursorX + Game.cameraX);
        for (int i = 0; i < 12; i++)
            Emulator.press(-3);
        assertEquals(0, Game.cameraX);
        assertEquals("back on the first cell", 18, Lanes.cursorX);
    }

    @Test
    public void thePlantBarShowsCardsAndRefusesWaitingOrDearOnes() {
        Emulator.play(2);
        Emulator.openBar();
        // The notice starts with the first entry of the selected card's Messages row:
        // entries[0][0] for card 0, entries[1][0] for card 1.
        assertTrue(Emulator.notice().startsWith(Messages.entries[0][0]));
        Emulator.press(-4);
        assertEquals(1, Game.plantBar.getSelectedType());
        assertTrue(Emulator.notice().startsWith(Messages.entries[1][0]));
        Emulator.press(-3);
        // Select (-5) on card 0 enters placing state 4; a second -5 plants at the cursor, leaving
        // 50 sun.
        Emulator.press(-5);
        assertEquals(4, Emulator.screen().state);
        Emulator.press(-5);
        assertEquals(50, Emulator.game().sun);
        Emulator.openBar();
        // Card 0, just used, still waits, so select keeps the bar open with a notice; card 2 is
        // refused for lack of sun; -7 closes the bar back to play.
        Emulator.press(-5);
        assertEquals("a card still waits", 3, Emulator.screen().state);
        assertTrue(Emulator.notice().startsWith("C\u00e1c c\u00e2y c\u0169ng c\u1ea7n"));
        Emulator.press(-4);
        Emulator.press(-4);
        Emulator.press(-5);
        assertEquals(3, Emulator.screen().state);
        assertEquals("Thi\u1ebfu \u00e1nh m\u1eb7t tr\u1eddi !", Emulator.notice());
        Emulator.press(-7);
        assertEquals(2, Emulator.screen().state);
    }

    @Test
    public void placingPaysAndATakenCellRefuses() {
        Emulator.play(1);
        Emulator.openBar();
        Emulator.press(-5);
        Emulator.press(-4);
        Emulator.press(-5);
        // The plant list holds one item before any planting, so the first plant placed is at index
        // 1 and count becomes 2.
        assertEquals(1, Emulator.game().plants.count - 1);
        Plant p = (Plant) Emulator.game().plants.getItem(1);
        assertEquals(0, p.plantType);
        // The plant is centred on the cursor's lawn x: its left edge plus half of getWidth2.
        assertEquals(Lanes.cursorX + Game.cameraX, p.getX() + p.getWidth2() / 2);
        assertEquals(50, Emulator.game().sun);
        Emulator.openBar();
        Emulator.press(-4);
        Emulator.press(-5);
        // Card 1 is placed on the cell already taken; the game stays in state 4 with a notice,
        // adds no plant and keeps the sun at 50.
        Emulator.press(-5);
        assertEquals(4, Emulator.screen().state);
        assertEquals(2, Emulator.game().plants.count);
        assertTrue(Emulator.notice().startsWith("N\u01a1i n\u00e0y \u0111\u00e3 c\u00f3 c\u00e2y"));
        assertEquals(50, Emulator.game().sun);
    }

    @Test
    public void sunsFallAreCollectedForTwentyFiveAndGoWhenLeft() {
        Emulator.play(1);
        // Up to 20000 ms is allowed for a sun to fall. Select takes it off the lawn at once, but
        // its 25 reaches the total only within the next 3000 ms.
        Emulator.waitFor("a sun on the lawn", () -> Emulator.game().sunCount > 0, 20000);
        Emulator.paint();
        int sun = Emulator.game().sun;
        Emulator.press(-5);
        assertEquals(0, Emulator.game().sunCount);
        Emulator.waitFor("the collected sun in the panel", () -> Emulator.game().sun == sun + 25, 3000);
        Emulator.waitFor("a second sun", () -> Emulator.game().sunCount > 0, 20000);
        // A second sun left lying disappears within 8000 ms and adds nothing, so the total keeps
        // only the first gain.
        Emulator.waitFor("the sun left lying to go", () -> Emulator.game().sunCount == 0, 8000);
        assertEquals(sun + 25, Emulator.game().sun);
    }

    @Test
    public void theShovelRemovesAPlantAndSaysWhenACellIsEmpty() {
        Emulator.play(1);
        Emulator.openBar();
        Emulator.press(-5);
        Emulator.press(-5);
        assertEquals(2, Emulator.game().plants.count);
        // Key 57 gives the shovel state 11; select removes the plant under the cursor and, on the
        // now empty cell, shows the notice checked below.
        Emulator.press(57);
        assertEquals(11, Emulator.screen().state);
        Emulator.press(-5);
        assertEquals(1, Emulator.game().plants.count);
        Emulator.press(-5);
        assertEquals("Kh\u00f4ng c\u00f3 c\u00e2y \u1edf \u0111\u1ea5t n\u00e0y!", Emulator.notice());
        Emulator.press(-7);
        assertEquals(2, Emulator.screen().state);
    }

    @Test
    public void quittingAsksAndOtherKeysResume() {
        Emulator.play(1);
        // -7 in play asks to quit (state 10) and stops the spawner; another key, here -4, resumes
        // play and the spawner, while -6 confirms and returns to the menu.
        Emulator.press(-7);
        assertEquals(10, Emulator.screen().state);
        assertTrue(Emulator.game().spawner.stopped);
        Emulator.press(-4);
        assertEquals(2, Emulator.screen().state);
        assertFalse(Emulator.game().spawner.stopped);
        Emulator.press(-7);
        Emulator.press(-6);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 3000);
    }

    @Test
    public void theTutorialFollowsTheFirstPlantingAndSuns() {
        // Level 0 runs the tutorial: the first planting moves it from 1 to 2, a landed sun to 3,
        // each collected sun one step on, and a second plant, one cell to the right, to 6 with a
        // notice.
        Emulator.play(0);
        assertEquals(1, Emulator.game().tutorial.state);
        Emulator.openBar();
        Emulator.press(-5);
        Emulator.press(-5);
        assertEquals(2, Emulator.game().tutorial.state);
        Emulator.waitFor("a sun to land", () -> Emulator.game().tutorial.state == 3, 20000);
        Emulator.press(-5);
        assertEquals(4, Emulator.game().tutorial.state);
        Emulator.waitFor("another sun", () -> Emulator.game().sunCount > 0, 20000);
        Emulator.press(-5);
        assertEquals(5, Emulator.game().tutorial.state);
        Emulator.waitFor("the sun in the panel", () -> Emulator.game().sun == 100, 3000);
        Emulator.openBar();
        Emulator.press(-5);
        Emulator.press(-4);
        Emulator.press(-5);
        assertEquals(6, Emulator.game().tutorial.state);
        assertNotNull(Emulator.notice());
    }
}
