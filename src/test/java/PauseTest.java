import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The pause menu (state 12): the right soft key in play opens it on Continue; its items are
 * Continue, New Game, Help, High Scores, Settings, About and Exit.
 */
public class PauseTest {
    GameHarness h;

    @Before
    public void fresh() {
        GameHarness.clearStores();
    }

    @After
    public void end() {
        if (h != null) h.stop();
    }

    /** Main menu, New Game, Start Game, level 2 (unlocked here), Ok on its briefing. */
    private void playLevel2() throws Exception {
        h = GameHarness.launchToMenu();
        h.press(GameHarness.SELECT);
        h.waitState(14, 2000);
        h.press(GameHarness.DOWN, GameHarness.SELECT);
        h.waitState(19, 2000);
        h.game.saveData.locks[1] = 1;
        h.press(GameHarness.DOWN, GameHarness.SELECT);
        h.waitState(13, 2000);
        until(() -> h.game.cooldown2 > 90, 8000);
        h.press(GameHarness.LSK);
        h.waitState(0, 2000);
    }

    private void until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private void pause() throws Exception {
        h.press(GameHarness.RSK);
        h.waitState(12, 2000);
    }

    @Test
    public void rightSoftKeyPausesAndContinueResumes() throws Exception {
        playLevel2();
        h.press(48);
        assertEquals("0 selects the plasma caster", 1, h.game.alarmState);
        pause();
        assertEquals("Continue is selected", 0, h.game.selectedItem);
        int x = h.game.playerX;
        h.press(GameHarness.RIGHT);
        h.frames(5);
        assertEquals("play is frozen", x, h.game.playerX);
        assertEquals("the key moved the cursor, not the player", 0, h.game.selectedItem);

        h.press(GameHarness.SELECT);
        h.waitState(0, 2000);
        assertEquals("back on the claws", 0, h.game.alarmState);
        h.press(GameHarness.RIGHT);
        until(() -> h.game.playerX > x, 2000);
    }

    @Test
    public void helpHighScoresSettingsAndAboutReturnToThePauseMenu() throws Exception {
        playLevel2();
        pause();
        int[] screens = {15, 16, 17, 18};
        h.press(GameHarness.DOWN);
        for (int item = 2; item <= 5; item++) {
            h.press(GameHarness.DOWN);
            assertEquals(item, h.game.selectedItem);
            h.press(GameHarness.SELECT);
            h.waitState(screens[item - 2], 2000);
            h.press(GameHarness.RSK);
            assertEquals("back from screen " + screens[item - 2], 12, h.game.state);
            assertEquals("on the same item", item, h.game.selectedItem);
        }
        // The game is still there to continue.
        h.press(GameHarness.UP, GameHarness.UP, GameHarness.UP, GameHarness.UP, GameHarness.UP);
        assertEquals(0, h.game.selectedItem);
        h.press(GameHarness.SELECT);
        h.waitState(0, 2000);
        assertEquals(-64, h.game.playerX);
    }

    @Test
    public void newGameLeavesTheGameForTheNewGameMenu() throws Exception {
        playLevel2();
        pause();
        h.press(GameHarness.DOWN, GameHarness.SELECT);
        h.waitState(14, 2000);
        assertEquals("the level can be resumed from here", 2, h.game.saveData.resume[6]);
        h.press(GameHarness.RSK);
        h.waitState(11, 2000);
        // Help opened now returns to the main menu, not to the pause menu.
        h.press(GameHarness.DOWN, GameHarness.SELECT);
        h.waitState(15, 2000);
        h.press(GameHarness.RSK);
        assertEquals(11, h.game.state);
    }

    @Test
    public void exitSavesTheResumePointAndEndsTheMidlet() throws Exception {
        playLevel2();
        // Standing in the level's checkpoint zone (world x 885-895) moves the resume point there.
        h.game.playerX = 890 - 88;
        until(() -> h.game.saveData.resume[0] == 890 - 88, 2000);
        pause();
        h.press(GameHarness.UP);
        assertEquals("Exit", 6, h.game.selectedItem);
        GameMidlet midlet = h.midlet;
        h.press(GameHarness.SELECT);
        assertTrue(midlet.destroyed);
        assertNull("the MIDlet has ended", MIDletBridge.getMIDletContext(midlet));
        h.stop();

        // A new start offers Resume Game, which goes to level 2 at the saved point.
        h = GameHarness.launchToMenu();
        h.press(GameHarness.SELECT);
        h.waitState(14, 2000);
        h.press(GameHarness.UP);
        assertEquals("Resume Game", 2, h.game.selectedItem);
        h.press(GameHarness.SELECT);
        h.waitState(13, 2000);
        assertEquals(2, h.game.level2);
        assertEquals(890 - 88, h.game.playerX);
        assertEquals(16, h.game.playerY);
    }
}
