/*
 * Drives the menu by keys and taps and reads its static selectedIndex by reflection. Two tests
 * need no menu: they check the purchase flag rule in "pchs" record 4 and ByteReader's short reads
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    @BeforeClass
    public static void boot() {
        Emulator.boot();
    }

    private static int selected() throws Exception {
        java.lang.reflect.Field f = MenuScreen.class.getDeclaredField("selectedIndex");
        f.setAccessible(true);
        return f.getInt(null);
    }

    @Test
    public void arrowsMoveTheHighlightAndWrap() throws Exception {
        Emulator.menu();
        Emulator.tap(5, 5);
        int start = selected();
        Emulator.press(-2);
        // The highlight wraps over five items: with start 0, one -2 gives 1, and two -1 presses
        // then give 4, one above the start.
        assertEquals((start + 1) % 5, selected());
        for (int i = 0; i < 2; i++)
            Emulator.press(-1);
        assertEquals((start + 4) % 5, selected());
        // A key released before the next tick still counts.
        Emulator.canvas.keyPressed(-2);
        Emulator.canvas.keyReleased(-2);
        Emulator.pause(250);
        assertEquals(start, selected());
    }

    @Test
    public void introductionShowsItsTextAndAKeyReturns() {
        Emulator.menu();
        Emulator.tapItem(1);
        assertTrue(Emulator.screen() instanceof TextDialog);
        Emulator.paint();
        Emulator.press(-5);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 2000);
    }

    @Test
    public void clearingResetsTheSavedLevel() throws Exception {
        Emulator.menu();
        Game.loadProgress();
        // The progress is set to 4 first, so the zero read after clearing shows the clear took
        // effect.
        RecordStore.writeCounter("pvz", 1, 4);
        while (selected() != 2)
            Emulator.press(-2);
        Emulator.press(-5);
        assertTrue(Emulator.screen() instanceof TextDialog);
        assertEquals(0, Game.loadProgress());
        Emulator.press(-7);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 2000);
    }

    @Test
    public void onlyAFlagOfExactlyOneUnlocks() {
        Game.seedPurchases();
        byte[] flags = new byte[16];
        // Flag 11 is 2 and flag 13 is 1, and only the exact 1 counts as an unlock.
        flags[11] = 2;
        flags[13] = 1;
        RecordStore.writeBytes("pchs", 4, flags);
        // unlockFlags is nulled around the checks and record 4 is zeroed afterwards, so these
        // flags are undone.
        Game.unlockFlags = null;
        assertFalse(Game.hasUnlock(11));
        assertTrue(Game.hasUnlock(13));
        Game.unlockFlags = null;
        RecordStore.writeBytes("pchs", 4, new byte[16]);
    }

    @Test
    public void aShortReadGivesZeroAndKeepsItsPlace() {
        // Bytes 0x34 then 0x12 read little-endian as 0x1234. The next two-byte read has only one
        // byte left, so it gives 0 and leaves that byte, 7, for the one-byte read.
        ByteReader in = new ByteReader(new byte[] { 0x34, 0x12, 0x07 });
        assertEquals(0x1234, in.readInt(2));
        assertEquals(0, in.readInt(2));
        assertEquals(7, in.readInt(1));
    }
}
