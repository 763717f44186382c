package unnamed;

/**
 * The purchase check. A purchase stands as a non-zero byte type of "pchs" record record, written
 * only by GameScreen once the billing service has answered paid; the full game is mode 0 in
 * record 2. Runs from the menu too, before any game exists.
 */
public final class Checker {

    public static boolean isUnlocked(int mode, int record, int type) {
        Game.seedPurchases();
        return RecordStore.readRecord("pchs", record)[type] != 0;
    }
}
