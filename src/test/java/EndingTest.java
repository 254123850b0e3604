import static org.junit.Assert.*;

import org.junit.Test;

/** After level 7's tally: the victory scene, the congratulations with the total, then name entry or the menu. */
public class EndingTest extends GameTestBase {
    @Test
    public void levelSevenTallyLeadsToVictoryThenTotalScoreThenNameEntry() throws Exception {
        finishLevelSeven(1200);
        short total = h.game.totalScore;
        // Tallying level 7 adds its levelScore to the earlier total.
        assertEquals("the last level's score joins the total", 1200 + h.game.levelScore, total);
        h.press(LSK);
        h.waitState(13, 1000);
        assertEquals("the ending scene", 8, h.game.level);
        h.waitState(59, 5000);
        h.press(SELECT);
        assertEquals("only the left soft key goes on", 59, h.game.state);
        h.press(LSK);
        h.waitState(51, 1000);
        assertEquals(total, h.game.totalScore);
        h.press(LSK);
        h.waitState(43, 1000);
        assertEquals("the total tops the table", 0, h.game.saveData.scoreIndex);
        // With 1200 on top, the old top score of 250 moves to index 1.
        assertEquals("the old first score moves down", 250, h.game.saveData.scores[1]);
    }

    @Test
    public void totalBelowEveryHighScoreEndsOnTheMainMenu() throws Exception {
        finishLevelSeven(0);
        h.press(LSK);
        h.waitState(59, 5000);
        h.press(LSK);
        h.waitState(51, 1000);
        // The rank is taken on the next press, so the total is set before it.
        h.game.totalScore = 40; // lower than the lowest default score, 50
        h.press(LSK);
        h.waitState(11, 1000);
        assertEquals(1, h.game.selectedItem);
        assertEquals("the table is unchanged", 50, h.game.saveData.scores[4]);
    }

    /**
     * Starts level 7 (opened for the test) with the given total from earlier levels and walks into
     * its exit door, which opens once the hover-bot leader (row 14) is dead.
     */
    private void finishLevelSeven(int earlierTotal) throws Exception {
        h = GameHarness.launchToLevel(7);
        h.game.totalScore = (short) earlierTotal;
        // Row 14 is the leader. Setting this entry lets the door open without a fight.
        h.game.battlefield.obstacles[14][9] = 1;
        // This start puts the player near the exit door.
        h.game.playerX = 1900;
        h.hold(RIGHT, "the level ends", () -> h.game.state == 2, 5000);
    }
}
