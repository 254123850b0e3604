import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Exit (pause menu or main menu) stores the resume point and closes the MIDlet; after a restart
 * the new-game menu (14) offers Resume Game, which starts the saved level at the saved point.
 */
public class ResumeTest {
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, SELECT = GameHarness.SELECT,
            LSK = GameHarness.LSK, RSK = GameHarness.RSK;

    GameHarness h;

    @Before
    public void fresh() {
        GameHarness.clearStores();
    }

    @After
    public void end() {
        if (h != null) h.stop();
    }

    @Test
    public void exitInPlayKeepsTheCheckpointAndResumeGameStartsThereAfterRestart() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        startLevel2();
        // Level 2's checkpoint zone is world x 885..895 on the floor at y 16.
        g.playerX = 800;
        waitFor(() -> g.saveData.resume[0] == 800, 1000, "the checkpoint registers");
        keys(RSK);
        h.waitState(12, 1000);
        h.press(UP, SELECT);
        waitFor(() -> h.midlet.destroyed, 2000, "Exit closes the MIDlet");
        h.stop();

        h = GameHarness.launchToMenu();
        GameCanvas r = h.game;
        keys(SELECT);
        h.waitState(14, 1000);
        keys(UP);
        assertEquals("Resume Game is offered", 2, r.selectedItem);
        keys(SELECT);
        h.waitState(13, 1000);
        assertEquals(2, r.level2);
        waitFor(() -> r.cooldown2 > 90, 5000, "the briefing is ready");
        keys(LSK);
        h.waitState(0, 1000);
        assertEquals("play goes on from the checkpoint", 800, r.playerX);
        assertEquals(16, r.playerY);
    }

    @Test
    public void resumeGameIsOfferedOnlyOnceALevelWasStartedAndMainMenuExitKeepsIt() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        keys(SELECT);
        h.waitState(14, 1000);
        keys(UP);
        assertEquals("a fresh install has no Resume Game: up wraps to Start Game", 1, g.selectedItem);
        keys(DOWN);
        assertEquals("and down wraps to Training", 0, g.selectedItem);
        keys(RSK);
        h.waitState(11, 1000);

        startLevel2();
        keys(RSK);
        h.waitState(12, 1000);
        keys(DOWN, SELECT);
        h.waitState(14, 1000);
        keys(UP);
        assertEquals("a started level is offered", 2, g.selectedItem);
        keys(RSK);
        h.waitState(11, 1000);
        h.press(UP, SELECT);
        waitFor(() -> h.midlet.destroyed, 2000, "Exit closes the MIDlet");
        h.stop();

        h = GameHarness.launchToMenu();
        GameCanvas r = h.game;
        keys(SELECT);
        h.waitState(14, 1000);
        keys(UP, SELECT);
        h.waitState(13, 1000);
        assertEquals("the saved level", 2, r.level2);
        assertEquals("at its start", -64, r.playerX);
    }

    /** From the main menu: New Game, Start Game, the second level, Ok on its briefing. */
    private void startLevel2() throws Exception {
        GameCanvas g = h.game;
        g.saveData.locks[1] = 1;
        keys(SELECT);
        h.waitState(14, 1000);
        keys(DOWN, SELECT);
        h.waitState(19, 1000);
        keys(DOWN, SELECT);
        h.waitState(13, 1000);
        waitFor(() -> g.cooldown2 > 90, 5000, "the briefing is ready");
        keys(LSK);
        h.waitState(0, 1000);
    }

    /**
     * Presses and releases keys, then waits until the emulator's event queue has handed them all
     * to the canvas.
     */
    private void keys(int... codes) throws Exception {
        h.press(codes);
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(h.midlet).callSerially(done::countDown);
        assertTrue("key events delivered", done.await(2, TimeUnit.SECONDS));
    }

    private void waitFor(BooleanSupplier c, long millis, String what) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            Thread.sleep(5);
        }
    }
}
