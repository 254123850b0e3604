import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The player's weapons in play: claws (kill a soldier in reach, then take its trophy), the weapon
 * cycle on 0, the plasma caster and its red energy, discs and their count, and the cloak on 9
 * with its blue energy. All on level 2, next to the soldier that stands at world x 276 facing
 * right.
 */
public class WeaponsTest extends GameTestBase {
    static final int SOLDIER = 22; // level 2's row for the soldier at x 276, y 120

    GameCanvas g;

    @Before
    public void playLevel2() throws Exception {
        h = GameHarness.launchToLevel(2);
        g = h.game;
    }

    /**
     * Column 9 of the soldier's row holds its state: 0 standing, 3 struck, 2 fallen, 1 trophy
     * taken.
     */
    private short soldier(int col) {
        return g.battlefield.obstacles[SOLDIER][col];
    }

    @Test
    public void clawKillsASoldierInReachThenTakesItsTrophy() throws Exception {
        // Out of reach the claws only swing.
        h.place(200, 16);
        h.press('5');
        assertEquals(6, g.actionState);
        h.until("the swing ends", () -> g.actionState == 0, 2000);
        assertEquals(0, soldier(9));

        // At x 261 the soldier at 276 is 15 away and within reach. At x 200 it is 76 away and out
        // of reach.
        h.place(261, 16);
        h.press('5');
        assertEquals("struck", 3, soldier(9));
        h.until("the soldier falls", () -> soldier(9) == 2, 2000);
        assertEquals("Soldiers Killed", 1, g.soldiersKilled);
        h.until("the swing ends", () -> g.actionState == 0, 2000);

        h.press('5');
        // With the soldier down, 5 takes its trophy (action 12) instead of swinging.
        assertEquals("takes the trophy", 12, g.actionState);
        assertEquals("Skulls", 1, g.skulls);
        h.until("the trophy is taken", () -> g.actionState == 0, 4000);
        assertEquals(1, soldier(9));
        // A corpse gives one trophy only.
        h.press('5');
        assertEquals(6, g.actionState);
        assertEquals(1, g.skulls);
    }

    @Test
    public void zeroCyclesWeaponsAndThePlasmaCasterSpendsRedEnergy() throws Exception {
        h.place(100, 16);
        h.press('0');
        assertEquals("plasma caster", 1, g.weapon);
        h.press('0');
        assertEquals("discs", 2, g.weapon);
        h.press('0');
        assertEquals("claws", 0, g.weapon);

        // The first 5 only aims (action 15). Energy is spent on the second press, 10 per shot.
        h.press('0', '5');
        assertEquals("aims", 15, g.actionState);
        assertEquals(60, g.plasmaEnergy);
        h.press('5');
        assertEquals("fires", 50, g.plasmaEnergy);
        assertTrue(g.beamPhase > 0);
        h.until("the beam ends", () -> g.beamPhase == 0 && g.actionState == 0, 2000);

        // The last red energy goes on the sixth shot; then the caster gives way to the discs.
        g.plasmaEnergy = 10;
        h.press('5', '5');
        assertEquals(0, g.plasmaEnergy);
        h.until("the beam ends", () -> g.beamPhase == 0, 2000);
        h.frames(2);
        // The switch to discs comes only after the beam has ended, which is why the test waits and
        // runs two frames.
        assertEquals(2, g.weapon);
        // With no red energy and no discs, 0 stays on the claws.
        g.ammo = 0;
        h.press('0');
        assertEquals(0, g.weapon);
        h.press('0');
        assertEquals(0, g.weapon);
    }

    @Test
    public void aThrownDiscSpendsOneDiscAndKillsTheSoldierItHits() throws Exception {
        h.place(200, 16);
        h.press('0', '0');
        assertEquals(2, g.weapon);
        h.press('5');
        assertEquals(7, g.actionState);
        // A throw spends one disc at once, leaving 2.
        assertEquals(2, g.ammo);
        // Direction 1 means the disc is flying right, and 0 means no disc is out.
        h.until("the disc flies right", () -> g.discDirection == 1, 1000);
        h.until("the throw ends", () -> g.actionState == 0, 2000);
        h.press('5');
        assertEquals("one disc in flight at a time", 2, g.ammo);
        h.until("the disc hits the soldier", () -> soldier(9) == 3, 3000);
        h.until("the disc is back", () -> g.discDirection == 0, 5000);
        h.until("the soldier falls", () -> soldier(9) == 2, 2000);
        assertEquals(1, g.soldiersKilled);

        // Throwing the last disc ends in a switch back to the claws once the disc returns.
        g.ammo = 1;
        h.press('5');
        assertEquals(0, g.ammo);
        h.until("the disc is back", () -> g.discDirection == 0 && g.actionState == 0, 5000);
        h.frames(2);
        assertEquals("no discs: back to claws", 0, g.weapon);
    }

    @Test
    public void cloakDrainsBlueEnergyBlinksWhenLowAndSoldiersIgnoreThePlayer() throws Exception {
        // On the soldier's facing side, it shoots.
        h.place(291, 16);
        // x 291 is 15 to the right of the soldier. Each shot takes 10 health: 90 here, then 80
        // below.
        h.until("shot", () -> g.health == 90, 3000);

        h.press('9');
        assertEquals(1, g.cloaked);
        assertEquals(0, g.blinkState);
        long t = System.currentTimeMillis();
        // Draining 10 must take more than 1.5 seconds.
        h.until("10 blue energy drained", () -> g.cloakEnergy == 50, 3000);
        assertTrue(System.currentTimeMillis() - t > 1500);
        h.frames(40);
        assertEquals("not shot while cloaked", 90, g.health);

        h.press('9');
        assertEquals("9 uncloaks", 0, g.cloaked);
        assertEquals(1, g.blinkState);
        h.until("shot again", () -> g.health == 80, 3000);

        // Low blue energy blinks the player, and running out ends the cloak.
        g.cloakEnergy = 15;
        h.press('9');
        // Blink state 2 only has to show in one of the next six frames.
        h.until("below 10", () -> g.cloakEnergy == 5, 3000);
        boolean blinked = false;
        for (int i = 0; i < 6; i++) {
            h.frames(1);
            blinked |= g.blinkState == 2;
        }
        assertTrue(blinked);
        h.until("out of energy", () -> g.cloaked == 0, 3000);
        assertEquals(1, g.blinkState);
        h.press('9');
        assertEquals("no energy, no cloak", 0, g.cloaked);
    }
}
