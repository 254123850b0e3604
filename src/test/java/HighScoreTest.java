import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Name entry (43), reached with "No" on the death screen when the running total in timer ranks,
 * and the high-score table (16) it fills and stores.
 */
public class HighScoreTest {
    static final int K2 = 50, K3 = 51, K4 = 52, K5 = 53, K6 = 54, K7 = 55, K8 = 56, K9 = 57;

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
    public void nameTypedAfterDeathIsPlacedAtItsRankAndKeptAfterRestart() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        dieWithScore(180);
        keys(GameHarness.RSK);
        h.waitState(43, 1000);
        keys(K2, K2);
        waitFor(() -> g.messageText.equals("B"), 3000, "B is committed after a pause");
        keys(K3);
        waitFor(() -> g.messageText.equals("BD"), 3000, "D is committed after a pause");
        keys(K6, K6, K6);
        keys(GameHarness.LSK);
        h.waitState(16, 1000);
        assertEquals("Save adds the pending letter", "BDO", g.saveData.names[2]);
        assertEquals(180, g.saveData.scores[2]);
        assertEquals("PAULA", g.saveData.names[3]);
        assertEquals("JIM   ", g.saveData.names[4]);
        keys(GameHarness.RSK);
        h.waitState(11, 1000);
        h.stop();

        h = GameHarness.launch();
        h.waitState(21, 15000);
        assertEquals("BDO", h.game.saveData.names[2]);
        assertEquals(180, h.game.saveData.scores[2]);
        assertEquals("PAULA", h.game.saveData.names[3]);
    }

    @Test
    public void keysCycleTheirLettersClearDeletesAndNamesStopAtFiveLetters() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        dieWithScore(500);
        keys(GameHarness.RSK);
        h.waitState(43, 1000);

        keys(K2, K2, K2);
        assertEquals('C', g.currentChar);
        keys(K2);
        assertEquals("a three-letter key wraps to its first letter", 'A', g.currentChar);
        commit("A");
        keys(K9, K9, K9, K9);
        assertEquals('Z', g.currentChar);
        keys(K9);
        assertEquals("a four-letter key wraps after its fourth letter", 'W', g.currentChar);
        commit("AW");
        keys(K8);
        assertEquals("8 starts after 7's four letters", 'T', g.currentChar);
        commit("AWT");
        keys(K7, K7, K7, K7);
        assertEquals('S', g.currentChar);
        commit("AWTS");

        keys(GameHarness.RSK);
        assertEquals("Clear deletes the last letter", "AWT", g.messageText);
        keys(K5, K5);
        commit("AWTK");
        keys(K4);
        commit("AWTKG");
        keys(K2);
        assertEquals("a sixth letter is refused", ' ', g.currentChar);
        assertEquals("AWTKG", g.messageText);

        keys(GameHarness.LSK);
        h.waitState(16, 1000);
        assertEquals("AWTKG", g.saveData.names[0]);
        assertEquals(500, g.saveData.scores[0]);
        assertEquals("the old top entry moves down one", "TOM   ", g.saveData.names[1]);
    }

    @Test
    public void onlyARankingScoreOpensNameEntryAndItShiftsTheTable() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        GameData d = g.saveData;
        dieWithScore(40);
        keys(GameHarness.RSK);
        h.waitState(11, 1000);
        assertEquals("a score below the table changes nothing", 50, d.scores[4]);
        assertEquals("KIM   ", d.names[4]);

        g.timer = 0;
        assertEquals("a zero score never ranks", 0, d.rankScore());
        g.timer = 150;
        assertEquals(1, d.rankScore());
        assertEquals("an equal score ranks below the entry it equals", 3, d.scoreIndex);
        assertEquals("the rows below move down and the last drops off", "JIM   ", d.names[4]);
        assertEquals(100, d.scores[4]);
        d.recordName("EVE");
        assertEquals("EVE", d.names[3]);
        assertEquals(150, d.scores[3]);
        assertEquals("PAULA", d.names[2]);
        d.loadScores();
        assertEquals("the table is stored", "EVE", d.names[3]);
    }

    /** Starts the second level from the main menu, sets the running total and lets the player die. */
    private void dieWithScore(int score) throws Exception {
        GameCanvas g = h.game;
        g.saveData.locks[1] = 1;
        keys(GameHarness.SELECT);
        h.waitState(14, 1000);
        keys(GameHarness.DOWN, GameHarness.SELECT);
        h.waitState(19, 1000);
        keys(GameHarness.DOWN, GameHarness.SELECT);
        h.waitState(13, 1000);
        waitFor(() -> g.cooldown2 > 90, 5000, "the briefing is ready");
        keys(GameHarness.LSK);
        h.waitState(0, 1000);
        g.timer = (short) score;
        g.health = 0;
        h.waitState(1, 5000);
    }

    /** Waits for the pending letter to be committed, about two seconds after the last press. */
    private void commit(String name) throws Exception {
        waitFor(() -> h.game.messageText.equals(name), 3000, "committed " + name);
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
