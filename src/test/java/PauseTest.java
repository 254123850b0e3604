import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The pause menu (state 12): the right soft key in play opens it on Continue; its items are
 * Continue, New Game, Help, High Scores, Settings, About and Exit.
 */
public class PauseTest extends GameTestBase {
    private void pause() throws Exception {
        h.press(RSK);
        h.waitState(12, 2000);
    }

    @Test
    public void rightSoftKeyPausesAndContinueResumes() throws Exception {
        h = GameHarness.launchToLevel(2);
        // Switching weapons first lets the test show that Continue brings back the claws.
        h.press(K0);
        assertEquals("0 selects the plasma caster", 1, h.game.weapon);
        pause();
        assertEquals("Continue is selected", 0, h.game.selectedItem);
        int x = h.game.playerX;
        h.press(RIGHT);
        // Five frames are enough for a running game to move the player.
        h.frames(5);
        assertEquals("play is frozen", x, h.game.playerX);
        assertEquals("the key moved the cursor, not the player", 0, h.game.selectedItem);

        h.press(SELECT);
        h.waitState(0, 2000);
        assertEquals("back on the claws", 0, h.game.weapon);
        h.press(RIGHT);
        h.until("walks right", () -> h.game.playerX > x, 2000);
    }

    @Test
    public void helpHighScoresSettingsAndAboutReturnToThePauseMenu() throws Exception {
        h = GameHarness.launchToLevel(2);
        pause();
        int[] screens = {15, 16, 17, 18};
        // This first down passes New Game (1), which would leave the game.
        h.press(DOWN);
        for (int item = 2; item <= 5; item++) {
            h.press(DOWN);
            assertEquals(item, h.game.selectedItem);
            h.press(SELECT);
            h.waitState(screens[item - 2], 2000);
            h.press(RSK);
            assertEquals("back from screen " + screens[item - 2], 12, h.game.state);
            assertEquals("on the same item", item, h.game.selectedItem);
        }
        // The game is still there to continue.
        h.press(UP, UP, UP, UP, UP);
        assertEquals(0, h.game.selectedItem);
        h.press(SELECT);
        h.waitState(0, 2000);
        // -64 is level 2's start, so the position survived the sub-screens.
        assertEquals(-64, h.game.playerX);
    }

    @Test
    public void newGameLeavesTheGameForTheNewGameMenu() throws Exception {
        h = GameHarness.launchToLevel(2);
        pause();
        h.press(DOWN, SELECT);
        h.waitState(14, 2000);
        // resume[6] holds the level that Resume Game will start.
        assertEquals("the level can be resumed from here", 2, h.game.saveData.resume[6]);
        h.press(RSK);
        h.waitState(11, 2000);
        // Help opened now returns to the main menu, not to the pause menu.
        h.press(DOWN, SELECT);
        h.waitState(15, 2000);
        h.press(RSK);
        assertEquals(11, h.game.state);
    }
}
