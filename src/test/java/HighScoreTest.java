/*
 * Tests name entry after a death whose running total ranks, and the five-row high-score table it
 * changes. dieWithScore puts the player on the death screen with a chosen total, the right soft
 * key answers No, and commit waits for each pending letter to join the name in messageText. The
 * last test calls rankScore and recordName directly, checking how a score's rank is found and how
 * the rows shift.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Name entry (43), reached with "No" on the death screen when the running total in totalScore ranks,
 * and the high-score table (16) it fills and stores.
 */
public class HighScoreTest extends GameTestBase {
    @Test
    public void nameTypedAfterDeathIsPlacedAtItsRankAndKeptAfterRestart() throws Exception {
        dieWithScore(180);
        GameCanvas g = h.game;
        h.press(RSK);
        h.waitState(43, 1000);
        // Two presses of 2 cycle A then B; the pending letter only joins the name after a pause,
        // which commit waits for.
        h.press(K2, K2);
        commit("B");
        h.press(K3);
        commit("BD");
        h.press(K6, K6, K6);
        // The pending O is not committed yet; the left soft key saves it with the name.
        h.press(LSK);
        h.waitState(16, 1000);
        assertEquals("Save adds the pending letter", "BDO", g.saveData.names[2]);
        assertEquals(180, g.saveData.scores[2]);
        assertEquals("PAULA", g.saveData.names[3]);
        assertEquals("JIM   ", g.saveData.names[4]);
        h.press(RSK);
        h.waitState(11, 1000);
        h.stop();

        // A new launch reads the table back from the RecordStore, so these checks prove it was
        // stored.
        h = GameHarness.launch();
        h.waitState(21, 15000);
        assertEquals("BDO", h.game.saveData.names[2]);
        assertEquals(180, h.game.saveData.scores[2]);
        assertEquals("PAULA", h.game.saveData.names[3]);
    }

    @Test
    public void keysCycleTheirLettersClearDeletesAndNamesStopAtFiveLetters() throws Exception {
        dieWithScore(500);
        GameCanvas g = h.game;
        h.press(RSK);
        h.waitState(43, 1000);

        h.press(K2, K2, K2);
        assertEquals('C', g.currentChar);
        h.press(K2);
        assertEquals("a three-letter key wraps to its first letter", 'A', g.currentChar);
        commit("A");
        // 9 holds four letters, W X Y Z, so four presses reach Z and a fifth wraps to W.
        h.press(K9, K9, K9, K9);
        assertEquals('Z', g.currentChar);
        h.press(K9);
        assertEquals("a four-letter key wraps after its fourth letter", 'W', g.currentChar);
        commit("AW");
        h.press(K8);
        assertEquals("8 starts after 7's four letters", 'T', g.currentChar);
        commit("AWT");
        h.press(K7, K7, K7, K7);
        assertEquals('S', g.currentChar);
        commit("AWTS");

        h.press(RSK);
        assertEquals("Clear deletes the last letter", "AWT", g.messageText);
        h.press(K5, K5);
        commit("AWTK");
        // Pressing 4 after 2 drops the pending B and starts G, the first letter of 4.
        h.press(K2, K4);
        assertEquals("another key starts at its first letter", 'G', g.currentChar);
        commit("AWTKG");
        h.press(K2);
        assertEquals("a sixth letter is refused", ' ', g.currentChar);
        assertEquals("AWTKG", g.messageText);

        h.press(LSK);
        h.waitState(16, 1000);
        assertEquals("AWTKG", g.saveData.names[0]);
        assertEquals(500, g.saveData.scores[0]);
        assertEquals("the old top entry moves down one", "TOM   ", g.saveData.names[1]);
    }

    @Test
    public void onlyARankingScoreOpensNameEntryAndItShiftsTheTable() throws Exception {
        dieWithScore(40);
        GameCanvas g = h.game;
        GameData d = g.saveData;
        h.press(RSK);
        h.waitState(11, 1000);
        assertEquals("a score below the table changes nothing", 50, d.scores[4]);
        assertEquals("KIM   ", d.names[4]);

        g.totalScore = 0;
        assertEquals("a zero score never ranks", 0, d.rankScore());
        // 150 equals the table's fourth score; rankScore places it below that entry, at index 3,
        // and shifts the rows under it down before a name is given.
        g.totalScore = 150;
        assertEquals(1, d.rankScore());
        assertEquals("an equal score ranks below the entry it equals", 3, d.scoreIndex);
        assertEquals("the rows below move down and the last drops off", "JIM   ", d.names[4]);
        assertEquals(100, d.scores[4]);
        d.recordName("EVE");
        assertEquals("EVE", d.names[3]);
        assertEquals(150, d.scores[3]);
        assertEquals("PAULA", d.names[2]);
        // Reloading from the store shows recordName wrote the table out.
        d.loadScores();
        assertEquals("the table is stored", "EVE", d.names[3]);
    }

    /** Starts the second level, sets the running total and lets the player die. */
    private void dieWithScore(int beamTargetY) throws Exception {
        h = GameHarness.launchToLevel(2);
        // The total set here is what the death screen's No checks for a ranking score.
        h.game.totalScore = (short) beamTargetY;
        h.game.health = 0;
        h.waitState(1, 5000);
    }

    /** Waits for the pending letter to be committed, about two seconds after the last press. */
    private void commit(String name) throws Exception {
        h.until("committed " + name, () -> h.game.messageText.equals(name), 3000);
    }
}
