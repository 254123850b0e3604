import static org.junit.Assert.*;

import org.junit.Test;

/** Settings: the sound switch and Reset High Scores. */
public class SettingsTest extends GameTestBase {
    /**
     * Values of h.game.state used here: main menu, high-score table, Settings and title.
     */
    static final int MAIN = 11, SCORES = 16, SETTINGS = 17, TITLE = 21;

    // Job 4: Sound On/Off toggles, is saved, and is still Off after a restart (the title is silent).
    @Test
    public void soundSwitchIsSavedAndKeptAfterRestart() throws Exception {
        h = GameHarness.launchToMenu();
        openSettings();
        assertEquals(1, GameData.soundOn);
        h.press(DOWN);
        int[] on = h.screen(); // with the cursor off the row, so it is drawn plain
        // UP puts the cursor back on the Sound row before SELECT toggles it.
        h.press(UP, SELECT);
        assertEquals("select switches the sound off", 0, GameData.soundOn);
        assertEquals("the screen stays open", SETTINGS, h.game.state);
        h.press(DOWN);
        assertFalse("the row now reads Sound Off", GameHarness.sameBand(on, h.screen(), 48, 66));

        h.stop();
        GameData.soundOn = 1; // as a new run of the program starts
        h = GameHarness.launch();
        h.waitState(TITLE, 15000);
        assertEquals("the stored setting is loaded at start-up", 0, GameData.soundOn);
        // State 1 means stopped, so with sound off the title never starts its tune.
        assertEquals("the title tune does not play", 1, GameData.sounds[0].getState());

        h.press(SELECT);
        h.waitState(MAIN, 2000);
        openSettings();
        h.press(SELECT);
        assertEquals("select switches it back on", 1, GameData.soundOn);
        // Clearing the value first means only the stored setting can bring back 1.
        GameData.soundOn = 0;
        GameData.loadSoundSetting();
        assertEquals("and that is stored too", 1, GameData.soundOn);
    }

    // Job 4: Reset High Scores shows the default table and deletes the stored one.
    @Test
    public void resetHighScoresRestoresDefaultsAndDeletesStoredTable() throws Exception {
        h = GameHarness.launchToMenu();
        GameData data = h.game.saveData;
        // 300 beats the top default score of 250, so it ranks first.
        h.game.totalScore = 300;
        assertEquals(1, data.rankScore());
        data.recordName("ABC");
        // Overwriting the first name and then reloading shows the table was stored and not just
        // held in memory.
        data.names[0] = "ZZZ";
        data.loadScores();
        assertEquals("set-up: a table is stored", "ABC", data.names[0]);

        openSettings();
        h.press(DOWN, SELECT);
        assertEquals("the table is shown", SCORES, h.game.state);
        assertArrayEquals(new String[] {"TOM   ", "JULIET", "PAULA", "JIM   ", "KIM   "}, data.names);
        assertArrayEquals(new long[] {250, 200, 150, 100, 50}, data.scores);
        // This time the overwrite survives the reload, because no stored table is left to load.
        data.names[0] = "ZZZ";
        data.loadScores();
        assertEquals("nothing is stored any more", "ZZZ", data.names[0]);
        h.press(RSK);
        assertEquals("RSK goes to the main menu", MAIN, h.game.state);
        assertEquals(3, h.game.selectedItem);
    }

    // The Settings cursor wraps over its five rows, and RSK goes back to the main menu on Settings.
    @Test
    public void settingsCursorWrapsAndRightSoftKeyReturns() throws Exception {
        h = GameHarness.launchToMenu();
        openSettings();
        h.press(UP);
        assertEquals("up from Sound wraps to the last row", 5, h.game.selectedItem);
        h.press(DOWN);
        assertEquals("down from the last row wraps to Sound", 1, h.game.selectedItem);
        h.press(RSK);
        assertEquals(MAIN, h.game.state);
        // RSK returns to the menu with Settings, item 4, selected.
        assertEquals(4, h.game.selectedItem);
    }

    private void openSettings() throws Exception {
        assertEquals(1, h.game.selectedItem);
        h.press(DOWN, DOWN, DOWN, SELECT);
        assertEquals(SETTINGS, h.game.state);
        assertEquals(1, h.game.selectedItem);
    }
}
