/*
 * Drives the game through the shared harness h, pressing keys and polling the game's numeric state
 * with timeouts, to check choosing, introducing, briefing, finishing and tallying levels. The
 * states seen are 19 (level list), 22 (loading), 24 (cut-scene), 57 (story), 13 (briefing), 0
 * (play) and 2 (tally). Each test launches its own harness, and the lock test relaunches it to
 * prove the locks were stored. climbLadderAt brings the player up to an exit door for the two door
 * tests.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * New Game, Start Game: the level list, level 1's intro and story, every level's briefing, and a
 * finished level's tally leading to the next level.
 */
public class LevelFlowTest extends GameTestBase {
    @Test
    public void startGameRunsLevelOneIntroStoryAndBriefingIntoPlay() throws Exception {
        h = GameHarness.launchToMenu();
        h.openLevelList();
        // DOWN moves to level 2, which is locked on a fresh start, so SELECT leaves the list
        // showing.
        h.press(DOWN, SELECT);
        assertEquals("a locked level does nothing", 19, h.game.state);
        h.press(UP, SELECT);
        assertEquals("loading bar, then the ship", 22, h.game.state);
        h.waitState(24, 15000);
        assertEquals("landing cut-scene", 1, GameCanvas.gameMode);
        h.waitState(57, 15000);
        h.press(LSK);
        assertEquals("first story page", 57, h.game.state);
        h.press(LSK);
        h.waitState(13, 1000);
        assertEquals(1, h.game.level);
        h.okBriefing();
        h.waitState(0, 1000);
        assertEquals(-64, h.game.playerX);
        assertEquals(16, h.game.playerY);
    }

    @Test
    public void levelListStartsOnlyOpenLevelsAndTheirLocksAreSaved() throws Exception {
        h = GameHarness.launchToMenu();
        h.openLevelList();
        // After six DOWN presses the cursor is on item 7, so the single DOWN that follows wraps it
        // back to item 1.
        for (int item = 2; item <= 7; item++) {
            h.press(DOWN, SELECT);
            assertEquals("level " + item + " is locked", 19, h.game.state);
        }
        h.press(DOWN);
        assertEquals("the list wraps to level 1", 1, h.game.selectedItem);
        // Opening index 3 unlocks level 4, and four UP presses from item 1 wrap round to it: 1, 7,
        // 6, 5, 4.
        h.game.saveData.locks[3] = 1;
        h.press(UP, UP, UP, UP, SELECT);
        h.waitState(13, 1000);
        assertEquals(4, h.game.level);
        h.okBriefing();
        h.waitState(0, 1000);
        assertEquals("level 4 starts at its own place, facing left", 1000, h.game.playerX);
        assertEquals(-56, h.game.playerY);
        assertEquals(4, h.game.facing);

        // The relaunch reloads saved data, so index 3 must still be 1 while index 4 stays 0.
        h.stop();
        h = GameHarness.launchToMenu();
        assertEquals("the lock was saved", 1, h.game.saveData.locks[3]);
        assertEquals(0, h.game.saveData.locks[4]);
        h.openLevelList();
        // Three DOWN presses from item 1 land on item 4.
        h.press(DOWN, DOWN, DOWN, SELECT);
        h.waitState(13, 1000);
        assertEquals(4, h.game.level);
    }

    @Test
    public void finishedLevelTalliesThenLeftSoftKeyOpensTheNextLevel() throws Exception {
        h = GameHarness.launchToLevel(3);
        // Starting near the end of level 3 lets holding right reach the ending within the timeout.
        h.game.playerX = 1880;
        h.hold(RIGHT, "the level ends", () -> h.game.state == 24, 10000);
        assertEquals("level 3 ends with the lift going down", 2, GameCanvas.gameMode);
        h.waitState(2, 10000);
        h.until("the tally counts up", () -> h.game.displayedScore >= h.game.levelScore, 15000);
        assertEquals("the level's score is added to the total", h.game.levelScore, h.game.totalScore);
        h.press(SELECT);
        assertEquals("only the left soft key goes on", 2, h.game.state);
        h.press(LSK);
        h.waitState(13, 1000);
        assertEquals(4, h.game.level);
        h.until("the briefing loads the level", () -> h.game.discDirection > 90, 3000);
        // Clearing the lock in memory and then reloading it proves the briefing wrote it to
        // storage, not just to the field.
        h.game.saveData.locks[3] = 0;
        h.game.saveData.loadLocks();
        assertEquals("level 4's lock is opened and saved", 1, h.game.saveData.locks[3]);
        h.okBriefing();
        h.waitState(0, 1000);
        assertEquals(1000, h.game.playerX);
    }

    @Test
    public void exitDoorTallyCountsKillsSkullsPowerUpsTimeAndHealth() throws Exception {
        h = GameHarness.launchToLevel(6);
        GameCanvas g = h.game;
        g.totalScore = 700; // earlier levels' total
        g.soldiersKilled = 3;
        g.skulls = 1;
        g.powerUps = 2;
        g.playerX = 40; // just right of the ladder under the exit door
        climbLadderAt(LEFT, () -> g.playerX <= 28);
        long end = System.currentTimeMillis() + 3000;
        // Polling here, rather than calling waitState, makes a cut-scene state fail at once
        // instead of being passed through on the way to the tally.
        while (g.state != 2) {
            assertNotEquals("no cut-scene after level 6", 24, g.state);
            if (System.currentTimeMillis() > end) throw new AssertionError("the door did not open");
            Thread.sleep(5);
        }
        h.frames(2);
        int seconds = (int) ((g.lastFrameTime - g.startTime) / 1000);
        // Worked example: with 12 seconds, 3 kills, 1 skull, 2 power-ups and 100 health, the score
        // is 500 - 12 + 60 + 50 + 20 + 1000 = 1618.
        int level = 500 - seconds + 3 * 20 + 1 * 50 + 2 * 10 + g.health * 10;
        assertEquals(level, g.levelScore);
        assertEquals(700 + level, g.totalScore);
        h.until("each line counts to its total", () -> g.shownHealth >= g.health && g.displayedScore >= g.levelScore, 15000);
        assertEquals(3, g.shownKills);
        assertEquals(1, g.shownSkulls);
        assertEquals(2, g.shownPowerUps);
        assertEquals(700 + level, g.totalScore);
        h.press(LSK);
        h.waitState(13, 1000);
        assertEquals(7, g.level);
        assertEquals("the next level's counts start from zero", 0, g.soldiersKilled + g.skulls + g.powerUps);
        assertEquals("level 7 starts at its own place", -64, g.playerX);
        assertEquals(-56, g.playerY);
    }

    @Test
    public void levelTwoExitDoorPlaysTheLiftGoingUpBeforeTheTally() throws Exception {
        h = GameHarness.launchToLevel(2);
        h.game.playerX = 1860;
        // Level 2's ladder lies to the right of x 1860, so walking right reaches it.
        climbLadderAt(RIGHT, () -> h.game.playerX >= 1892);
        h.waitState(24, 3000);
        assertEquals(3, GameCanvas.gameMode);
        h.waitState(2, 10000);
        h.press(LSK);
        h.waitState(13, 1000);
        assertEquals(3, h.game.level);
    }

    /** Walks until at the ladder, takes hold of it and climbs to its top. */
    private void climbLadderAt(int key, BooleanSupplier atLadder) throws Exception {
        h.hold(key, "walk to the ladder", atLadder, 3000);
        h.press(UP);
        // The climb counts as finished only when the player stands at y -56 on the upper floor
        // with actionState back to 0.
        h.hold(UP, "climb to the top", () -> h.game.playerY == -56 && h.game.actionState == 0, 3000);
    }
}
