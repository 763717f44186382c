package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashGivesWayToTheMenu() {
        Emulator.boot();
        assertTrue(Emulator.screen() instanceof SplashScreen);
        Emulator.waitFor("the menu", () -> Emulator.screen() instanceof MenuScreen, 5000);
        Emulator.waitFor("the menu's images", () -> Emulator.screen().state == 1, 5000);
    }
}
