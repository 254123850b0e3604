import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Death in play: health at 0, a fall into a pit or a spike pit leads to the "Do you wish to
 * continue?" screen (state 1). Yes (left soft key) respawns through the loading bar (state 50);
 * No (right soft key) ends the game on name entry (43) or the main menu (11).
 */
public class DeathTest extends GameTestBase {
    /** Lets the death run to its prompt; the bars close in over 22 frames. */
    private void dieAndWaitForPrompt() throws Exception {
        h.waitState(1, 8000);
        // The prompt is drawn only after the bars close, at explosionTimer 88.
        h.until("the bars close in", () -> h.game.explosionTimer >= 88, 8000);
        h.frames(1);
    }

    private void yes() throws Exception {
        h.press(LSK);
        assertEquals("Yes shows the loading bar", 50, h.game.state);
        h.waitState(0, 8000);
    }

    @Test
    public void healthAtZeroAsksToContinueAndYesPlaysOn() throws Exception {
        h = GameHarness.launchToLevel(2);
        // doubleTapTimer is read here as a frame count.
        int frame = h.game.doubleTapTimer;
        h.game.health = 0;
        h.until("the death action", () -> h.game.actionState == 13, 2000);
        h.waitState(1, 8000);
        assertTrue("the death animation plays first", h.game.doubleTapTimer - frame >= 20);
        dieAndWaitForPrompt();
        yes();
        assertEquals(80, h.game.health);
        assertEquals(0, h.game.actionState);
        int x = h.game.playerX;
        h.press(RIGHT);
        h.until("walks right", () -> h.game.playerX > x, 2000);
    }

    @Test
    public void yesRespawnsAtTheLevelStartWithSuppliesThenAtTheLastCheckpoint() throws Exception {
        h = GameHarness.launchToLevel(2);
        // Away from the level's checkpoint (world x 885-895), with supplies spent.
        h.game.playerX = 300;
        h.game.cloakEnergy = 10;
        h.game.plasmaEnergy = 0;
        h.game.ammo = 0;
        // The new position is taken in before the death.
        h.frames(2);
        h.game.health = 0;
        dieAndWaitForPrompt();
        yes();
        assertEquals("level start x", -64, h.game.playerX);
        assertEquals("level start y", 16, h.game.playerY);
        assertEquals(80, h.game.health);
        assertEquals(60, h.game.cloakEnergy);
        assertEquals(60, h.game.plasmaEnergy);
        assertEquals(3, h.game.ammo);

        // Standing in the checkpoint zone registers it; a later death respawns there.
        h.game.playerX = 890 - 88;
        h.until("the checkpoint registers", () -> h.game.checkpointX == 890 - 88, 2000);
        h.game.playerX = 1200;
        h.frames(2);
        h.game.health = 0;
        dieAndWaitForPrompt();
        yes();
        assertEquals(890 - 88, h.game.playerX);
        assertEquals(16, h.game.playerY);
        assertEquals(2, h.game.level);
    }

    @Test
    public void fallingIntoAPitKillsAndYesRestoresTheMap() throws Exception {
        h = GameHarness.launchToLevel(2);
        short[] map = h.game.camera.map;
        int width = h.game.camera.mapWidth;
        // The column under the player's centre.
        int col = (h.game.playerX + 88) / 8;
        // The placeholder floor is row 18; take it away under the player.
        for (int c = col - 3; c <= col + 3; c++) {
            map[18 * width + c] = 0;
        }
        h.until("the death action", () -> h.game.actionState == 13, 2000);
        assertEquals("the fall below y 25 starts the death action", 40, h.game.playerY);
        assertEquals(0, h.game.health);
        dieAndWaitForPrompt();
        yes();
        assertEquals(16, h.game.playerY);
        assertEquals("the level's map is loaded again", 448, h.game.camera.map[18 * width + col]);
        h.frames(5);
        assertEquals("standing on the floor again", 0, h.game.state);
        assertEquals(16, h.game.playerY);
    }

    @Test
    public void aSpikePitKillsAtOnce() throws Exception {
        h = GameHarness.launchToLevel(6);
        // The level-6 spike pit stands at world x 475, reaching from y 10 to y 90 on screen.
        h.game.playerX = 475 - 86;
        int frame = h.game.doubleTapTimer;
        h.game.playerY = -40;
        h.waitState(1, 2000);
        // Fewer than 8 frames pass, against 20 or more for a normal death.
        assertTrue("no death animation first", h.game.doubleTapTimer - frame < 8);
        assertEquals(0, h.game.health);
        dieAndWaitForPrompt();
        yes();
        assertEquals("level 6 starts at x 1552", 1552, h.game.playerX);
        assertEquals(16, h.game.playerY);
        assertEquals(6, h.game.level);
    }

    @Test
    public void noWithARankingScoreOpensNameEntry() throws Exception {
        h = GameHarness.launchToLevel(2);
        // Three soldiers killed: 3 x 20 = 60 beats the lowest default score, 50.
        h.game.soldiersKilled = 3;
        h.game.health = 0;
        dieAndWaitForPrompt();
        h.press(RSK);
        assertEquals(43, h.game.state);
        assertEquals(60, h.game.totalScore);
        // Index 4 is the fifth and last row.
        assertEquals("the new score goes in last place", 4, h.game.saveData.scoreIndex);
    }

    @Test
    public void noWithoutARankingScoreGoesToTheMainMenuAndTheNextDeathPlaysInFull() throws Exception {
        h = GameHarness.launchToLevel(2);
        h.game.health = 0;
        dieAndWaitForPrompt();
        h.press(RSK);
        assertEquals(11, h.game.state);
        assertEquals("New Game is selected", 1, h.game.selectedItem);
        assertEquals("the table is untouched", 50, h.game.saveData.scores[4]);

        // A new game from the main menu: its first death closes the bars in again.
        h.playLevel(2);
        h.game.health = 0;
        h.until("the death screen", () -> h.game.state == 1, 8000);
        assertTrue("the bars start open", h.game.explosionTimer < 88);
        dieAndWaitForPrompt();
    }
}
