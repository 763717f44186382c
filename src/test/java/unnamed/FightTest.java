/*
 * Each test sets up level 1 or 2 through Emulator, then places plants and zombies straight into
 * the lists. It then waits on the live game loop for each interaction to show in sprite fields or
 * list membership. The helpers scan the shared bullet, plant and zombie lists while the loop
 * changes them, so every wait has its own timeout instead of a fixed delay.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7: the waves, and plants and zombies acting on each other as their types do.
 */
public class FightTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
        // The purchase offer has had its one showing, so the first kill here does not stop the round.
        java.lang.reflect.Field once = GameScreen2.class.getDeclaredField("introPending");
        once.setAccessible(true);
        once.setBoolean(null, false);
    }

    /**
     * Counts the bullets whose owner is p. Suns from sunflowers are counted the same way, so one
     * helper measures both volleys and suns.
     */
    private static int bulletsOf(Plant p) {
        int n = 0;
        for (int i = 0; i < Emulator.game().bullets.count; i++) {
            // The game loop removes bullets while this counts.
            Bullet b = (Bullet) Emulator.game().bullets.getItem(i);
            if (b != null && b.owner == p)
                n++;
        }
        return n;
    }

    /**
     * The first bullet of p in list order, or null when p has none.
     */
    private static Bullet firstOf(Plant p) {
        for (int i = 0; i < Emulator.game().bullets.count; i++) {
            Bullet b = (Bullet) Emulator.game().bullets.getItem(i);
            if (b != null && b.owner == p)
                return b;
        }
        return null;
    }

    /**
     * Looks the sprite up by identity, since the lists hold the very objects the test created.
     */
    private static boolean onLawn(Sprite s, SpriteList list) {
        for (int i = 0; i < list.count; i++)
            if (list.getItem(i) == s)
                return true;
        return false;
    }

    @Test
    public void wavesEnterAtTheRightWalkLeftAndFillTheProgressBar() {
        Emulator.play(1);
        Emulator.waitFor("the first wave", () -> Emulator.game().zombies.count > 0, 20000);
        Zombie z = (Zombie) Emulator.game().zombies.getItem(0);
        // The first zombie is of the type in the table's first row, lies in one of level 1's three
        // lanes, and starts past the 240 px screen edge.
        assertEquals(WaveSpawner.waves[0][1], z.type);
        assertTrue(z.lane >= 0 && z.lane < 3);
        int x = z.getX();
        assertTrue(x > 240);
        assertEquals(1, Emulator.game().spawner.waveIndex);
        Emulator.pause(1000);
        assertTrue("walks left", z.getX() < x);
        int last = 0;
        // Finds the first row whose second column is 99, which this test treats as the last wave.
        while (WaveSpawner.waves[last][1] != 99)
            last++;
        // Jumping tick to ten times that row's first column and waveIndex to the row makes the
        // spawner reach it at once, and the last-wave notice image must then appear.
        Emulator.game().spawner.tick = WaveSpawner.waves[last][0] * 10;
        Emulator.game().spawner.waveIndex = last;
        Emulator.waitFor("the last wave notice", () -> Emulator.game().notice.image != null, 3000);
        Emulator.paint();
    }

    @Test
    public void shootingBlastingBlockingMinesAndEating() {
        Emulator.play(2);
        // One plant and zombie pair goes in each of level 2's five lanes: the shooter, the bomb,
        // the wall, the mine and the eater, each facing a type 0 zombie.
        Plant shooter = Emulator.plant(0, 0, 0);
        Zombie shot = Emulator.zombie(0, 200, 0);
        Plant bomb = Emulator.plant(2, 2, 1);
        Zombie blasted = Emulator.zombie(0, 150, 1);
        Plant wall = Emulator.plant(3, 2, 2);
        Zombie blocked = Emulator.zombie(0, 150, 2);
        Plant mine = Emulator.plant(4, 1, 3);
        Zombie mined = Emulator.zombie(0, 160, 3);
        Plant eater = Emulator.plant(6, 1, 4);
        Zombie eaten = Emulator.zombie(0, 120, 4);

        // The bomb must both mark its zombie and leave the lawn itself.
        Emulator.waitFor("the bomb", () -> blasted.marked && !onLawn(bomb, Emulator.game().plants), 4000);
        // Either a bullet of the shooter is still in flight, or one has already landed and brought
        // the zombie's health below 200.
        assertTrue("the shooter fires", bulletsOf(shooter) > 0 || shot.health < 200);
        Emulator.waitFor("the dead to fall and go", () -> !onLawn(blasted, Emulator.game().zombies), 4000);
        Emulator.waitFor("the eater", () -> !onLawn(eaten, Emulator.game().zombies), 8000);
        assertTrue(onLawn(eater, Emulator.game().plants));
        // The mine gets the longest wait, 15 s, since it is checked last and must mark its zombie
        // before it leaves the lawn.
        Emulator.waitFor("the mine", () -> mined.marked && !onLawn(mine, Emulator.game().plants), 15000);
        assertTrue("the shot zombie is hurt", shot.health < 200);
        // A zombie held by the wall keeps the same x for a whole second.
        int x = blocked.getX();
        Emulator.pause(1000);
        assertEquals("the wall blocks", x, blocked.getX());
        assertTrue(onLawn(wall, Emulator.game().plants));
    }

    @Test
    public void slowingSunsVolleysAndVaulting() {
        Emulator.play(2);
        // Level 2 again, with lane 0 for the ice shooter and lane 1 for the two sun makers and an
        // eater facing an armoured type 3 zombie. Lanes 2 and 3 hold the triple and five-way
        // shooters, and lane 4 holds two walls and a vaulting type 2 zombie.
        Emulator.plant(5, 0, 0);
        Zombie slowed = Emulator.zombie(0, 300, 0);
        Plant sunflower = Emulator.plant(1, 0, 1);
        Plant farSunflower = Emulator.plant(1, 6, 4);
        Plant twin = Emulator.plant(7, 1, 1);
        Plant eater = Emulator.plant(6, 4, 1);
        Zombie armoured = Emulator.zombie(3, 220, 1);
        Plant three = Emulator.plant(8, 0, 2);
        Emulator.zombie(0, 300, 2);
        Plant five = Emulator.plant(9, 0, 3);
        Emulator.zombie(0, 300, 3);
        Plant wall = Emulator.plant(3, 3, 4);
        Emulator.plant(3, 0, 4);
        Zombie vaulter = Emulator.zombie(2, 200, 4);

        Emulator.waitFor("a volley of three", () -> bulletsOf(three) == 3, 4000);
        Emulator.waitFor("a volley of five", () -> bulletsOf(five) == 5, 4000);
        Emulator.waitFor("the slowing hit", () -> (Boolean) Emulator.field(Zombie.class, slowed, "cooled"), 6000);
        // Phase 2 is the vaulter after its jump, and by then it must be left of the wall at column
        // 3.
        Emulator.waitFor("the vault", () -> vaulter.phase == 2, 10000);
        assertTrue("lands past the plant", vaulter.getX() < wall.getX());
        // One sun from each plain sunflower and two from the twin must be present at the same
        // moment.
        Emulator.waitFor("suns", () -> bulletsOf(sunflower) == 1 && bulletsOf(twin) == 2 && bulletsOf(farSunflower) == 1, 12000);
        Bullet far = firstOf(farSunflower);
        // The sun of the sunflower at column 6 must aim at an x inside the view. For example, with
        // cameraX 0 its targetX must lie in 0 to 239.
        assertTrue("a sun from right of the view lands inside it", far.targetX >= Game.cameraX && far.targetX < Game.cameraX + 240);
        Emulator.waitFor("it lands", () -> far.collected, 4000);
        // Uncollected suns of the near sunflower go away on their own within the wait.
        Emulator.waitFor("suns left lying to go", () -> bulletsOf(sunflower) == 0, 8000);
        assertTrue("the armoured zombie is not eaten", onLawn(armoured, Emulator.game().zombies));
        assertNotNull(eater);
    }

    @Test
    public void anArmedMineAndAnEaterBittenBeforeTheyPickATarget() throws Exception {
        Emulator.play(2);
        Zombie biter = Emulator.zombie(0, 150, 0);
        // The mine is built off the lawn and its state is set to 3 by reflection, so the loop
        // never gives it a target before it is bitten.
        Plant mine = new Plant(Emulator.cell(1, 0), 4);
        java.lang.reflect.Field state = Plant.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(mine, 3);
        mine.takeDamage(20, biter);
        assertTrue("the mine goes off", mine.removed);
        // An eater bitten before choosing any prey removes the biter.
        Plant eater = new Plant(Emulator.cell(1, 1), 6);
        eater.takeDamage(20, biter);
        assertTrue("the eater eats the biter", biter.removed);
    }
}
