import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** After level 7's tally: the victory scene, the congratulations with the total, then name entry or the menu. */
public class EndingTest {
    static final int DOWN = GameHarness.DOWN, RIGHT = GameHarness.RIGHT, SELECT = GameHarness.SELECT,
            LSK = GameHarness.LSK;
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
    public void levelSevenTallyLeadsToVictoryThenTotalScoreThenNameEntry() throws Exception {
        finishLevelSeven(1200);
        short total = h.game.timer;
        assertEquals("the last level's score joins the total", 1200 + h.game.energy4, total);
        h.press(LSK);
        h.waitState(13, 1000);
        assertEquals("the ending scene", 8, h.game.level2);
        h.waitState(59, 5000);
        h.press(SELECT);
        assertEquals("only the left soft key goes on", 59, h.game.state);
        h.press(LSK);
        h.waitState(51, 1000);
        assertEquals(total, h.game.timer);
        h.press(LSK);
        h.waitState(43, 1000);
        assertEquals("the total tops the table", 0, h.game.saveData.scoreIndex);
        assertEquals("the old first score moves down", 250, h.game.saveData.scores[1]);
    }

    @Test
    public void totalBelowEveryHighScoreEndsOnTheMainMenu() throws Exception {
        finishLevelSeven(0);
        h.press(LSK);
        h.waitState(59, 5000);
        h.press(LSK);
        h.waitState(51, 1000);
        h.game.timer = 40; // lower than the lowest default score, 50
        h.press(LSK);
        h.waitState(11, 1000);
        assertEquals(1, h.game.selectedItem);
        assertEquals("the table is unchanged", 50, h.game.saveData.scores[4]);
    }

    /** Starts level 7 (opened for the test) with the given total from earlier levels and walks past its end. */
    private void finishLevelSeven(int earlierTotal) throws Exception {
        h = GameHarness.launchToMenu();
        h.game.saveData.locks[6] = 1;
        h.press(SELECT);
        h.waitState(14, 1000);
        h.press(DOWN, SELECT);
        h.waitState(19, 1000);
        for (int i = 1; i < 7; i++) h.press(DOWN);
        h.press(SELECT);
        h.waitState(13, 1000);
        long end = System.currentTimeMillis() + 5000;
        while (h.game.cooldown2 <= 90) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no Ok on the briefing");
            Thread.sleep(5);
        }
        h.press(LSK);
        h.waitState(0, 1000);
        h.game.timer = (short) earlierTotal;
        h.game.playerX = 1900;
        DisplayAccess d = MIDletBridge.getMIDletAccess(h.midlet).getDisplayAccess();
        d.keyPressed(RIGHT);
        try {
            h.waitState(2, 5000);
        } finally {
            d.keyReleased(RIGHT);
        }
    }
}
