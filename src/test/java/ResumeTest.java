import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Exit (pause menu or main menu) stores the resume point and closes the MIDlet; after a restart
 * the new-game menu (14) offers Resume Game, which starts the saved level at the saved point.
 */
public class ResumeTest extends GameTestBase {
    @Test
    public void exitInPlayKeepsTheCheckpointAndResumeGameStartsThereAfterRestart() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        h.playLevel(2);
        // Level 2's checkpoint zone is world x 885..895 on the floor at y 16.
        g.playerX = 800;
        // Exit happens only after the resume point has taken the new x.
        h.until("the checkpoint registers", () -> g.saveData.resume[0] == 800, 1000);
        h.press(RSK);
        h.waitState(12, 1000);
        exitThenRestartOnNewGameMenu();
        GameCanvas r = h.game;
        // Once a level was started, up from Training wraps to Resume Game (2).
        h.press(UP);
        assertEquals("Resume Game is offered", 2, r.selectedItem);
        h.press(SELECT);
        h.waitState(13, 1000);
        assertEquals(2, r.level);
        h.okBriefing();
        h.waitState(0, 1000);
        assertEquals("play goes on from the checkpoint", 800, r.playerX);
        assertEquals(16, r.playerY);
    }

    @Test
    public void resumeGameIsOfferedOnlyOnceALevelWasStartedAndMainMenuExitKeepsIt() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        h.press(SELECT);
        h.waitState(14, 1000);
        h.press(UP);
        assertEquals("a fresh install has no Resume Game: up wraps to Start Game", 1, g.selectedItem);
        h.press(DOWN);
        assertEquals("and down wraps to Training", 0, g.selectedItem);
        h.press(RSK);
        h.waitState(11, 1000);

        h.playLevel(2);
        h.press(RSK);
        h.waitState(12, 1000);
        // On the pause menu, down then select is New Game.
        h.press(DOWN, SELECT);
        h.waitState(14, 1000);
        h.press(UP);
        assertEquals("a started level is offered", 2, g.selectedItem);
        h.press(RSK);
        h.waitState(11, 1000);
        exitThenRestartOnNewGameMenu();
        GameCanvas r = h.game;
        h.press(UP, SELECT);
        h.waitState(13, 1000);
        assertEquals("the saved level", 2, r.level);
        // -64 is level 2's start, since the level was never played past it.
        assertEquals("at its start", -64, r.playerX);
    }

    /** Exit, one up from the current menu's first item; then a new start, and New Game. */
    private void exitThenRestartOnNewGameMenu() throws Exception {
        // In both the main and pause menus, up from the first item wraps to Exit.
        h.press(UP, SELECT);
        h.until("Exit closes the MIDlet", () -> h.midlet.destroyed, 2000);
        // The old harness is stopped before the new launch reads the saved data.
        h.stop();
        h = GameHarness.launchToMenu();
        h.press(SELECT);
        h.waitState(14, 1000);
    }
}
