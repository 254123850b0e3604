import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Main menu, pause menu, Help / High Scores / About, and interruptions (hideNotify). */
public class MenuTest extends GameTestBase {
    static final int TITLE = 21, MAIN = 11, PAUSE = 12, NEW_GAME = 14, HELP = 15, SCORES = 16,
            SETTINGS = 17, ABOUT = 18, BRIEFING = 13, PLAY = 0, TRAINING = 23;

    // Job 2: up and down move the highlight and wrap; select opens each of the six items.
    @Test
    public void mainMenuWrapsAndSelectOpensEachItem() throws Exception {
        h = GameHarness.launchToMenu();
        assertEquals("New Game is highlighted first", 1, h.game.selectedItem);
        h.press(UP);
        assertEquals("up from the first item wraps to Exit", 6, h.game.selectedItem);
        h.press(DOWN);
        assertEquals("down from Exit wraps to New Game", 1, h.game.selectedItem);

        // Items 1 to 5 open these screens in order; item 6 is Exit and is tried after the loop.
        int[] opens = {NEW_GAME, HELP, SCORES, SETTINGS, ABOUT};
        for (int item = 1; item <= 5; item++) {
            assertEquals(item, h.game.selectedItem);
            h.press(SELECT);
            assertEquals("item " + item, opens[item - 1], h.game.state);
            h.press(RSK);
            assertEquals(MAIN, h.game.state);
            // Going back keeps the highlight on the item that was opened.
            assertEquals("back on item " + item, item, h.game.selectedItem);
            h.press(DOWN);
        }
        assertEquals(6, h.game.selectedItem);
        h.press(SELECT);
        h.until("Exit ends the MIDlet", () -> h.midlet.destroyed, 2000);
    }

    // Job 3: Help, High Scores and About (two pages) show their text; RSK goes back to the main menu.
    @Test
    public void helpScoresAndAboutShowTextAndReturnToMainMenu() throws Exception {
        h = GameHarness.launchToMenu();
        h.press(DOWN, SELECT);
        assertEquals(HELP, h.game.state);
        // Only bands of rows are checked for light pixels, so the test does not depend on exact
        // images.
        assertTrue("the control lines are drawn", lightPixels(h.screen(), 68, 185) > 300);
        h.press(RSK);
        assertEquals(MAIN, h.game.state);

        h.press(DOWN, SELECT);
        assertEquals(SCORES, h.game.state);
        assertTrue("the score rows are drawn", lightPixels(h.screen(), 72, 180) > 300);
        h.press(RSK);
        assertEquals(MAIN, h.game.state);

        // Back on item 3, two downs reach About (5).
        h.press(DOWN, DOWN, SELECT);
        assertEquals(ABOUT, h.game.state);
        int[] page0 = h.screen();
        assertTrue("page 0 text", lightPixels(page0, 48, 185) > 300);
        h.press(LSK);
        int[] page1 = h.screen();
        assertTrue("page 1 text", lightPixels(page1, 48, 185) > 300);
        // If LSK had not turned the page, the band would come out the same on both pages.
        assertFalse("LSK turns to the second page", GameHarness.sameBand(page0, page1, 48, 185));
        h.press(RSK);
        assertEquals(MAIN, h.game.state);
        assertEquals(5, h.game.selectedItem);
    }

    // Job 8: an interruption during play leaves the game on the pause menu.
    @Test
    public void interruptionDuringPlayOpensPauseMenu() throws Exception {
        h = GameHarness.launchToMenu();
        h.playLevel(2);
        interrupt();
        assertEquals(PAUSE, h.game.state);
        endInterruption();
        // Unlike the title, play does not resume when the call ends.
        assertEquals("the pause menu is showing after the call", PAUSE, h.game.state);
        assertEquals("on Continue", 0, h.game.selectedItem);
        h.press(SELECT);
        assertEquals("Continue returns to play", PLAY, h.game.state);
    }

    // Job 8: on the title an interruption stops the tune; the next one restarts it.
    @Test
    public void interruptionOnTitleStopsThenRestartsTune() throws Exception {
        h = GameHarness.launch();
        h.waitState(TITLE, 15000);
        h.until("the tune plays", this::playing, 3000); // the title's paint starts it
        interrupt();
        // On the title each interruption flips the tune on or off; the end of the call leaves it
        // as it is.
        assertFalse("the tune stops during the interruption", playing());
        endInterruption();
        assertEquals(TITLE, h.game.state);
        assertTrue("the tune plays again back on the title", playing());
        interrupt();
        assertTrue("the next interruption restarts the tune", playing());
        endInterruption();
        interrupt();
        assertFalse("and the one after stops it again", playing());
        endInterruption();
        h.press(SELECT);
        assertEquals(MAIN, h.game.state);
        assertFalse("leaving the title stops the tune", playing());
    }

    // Rules of the pause menu: RSK in play opens it with sound stopped; it wraps; each sub-screen
    // goes back to it; Continue resumes play; New Game leaves it, and then sub-screens return to
    // the main menu; Exit ends the MIDlet.
    @Test
    public void pauseMenuWrapsAndItsScreensReturnToIt() throws Exception {
        h = GameHarness.launchToMenu();
        h.playLevel(2);
        // Sound 10 is started so that pausing has a sound to stop; getState 1 is what the assert
        // treats as stopped.
        GameData.sounds[10].play(0);
        h.press(RSK);
        assertEquals(PAUSE, h.game.state);
        assertEquals(0, h.game.selectedItem);
        assertEquals("pausing stops the sounds", 1, GameData.sounds[10].getState());
        h.press(UP);
        assertEquals("up from Continue wraps to Exit", 6, h.game.selectedItem);
        h.press(DOWN);
        assertEquals("down from Exit wraps to Continue", 0, h.game.selectedItem);

        int[] opens = {HELP, SCORES, SETTINGS, ABOUT};
        for (int item = 2; item <= 5; item++) {
            h.press(DOWN);
            // Item 1 is New Game, which would leave the pause menu, so an extra down skips it.
            if (item == 2) h.press(DOWN);
            assertEquals(item, h.game.selectedItem);
            h.press(SELECT);
            assertEquals("item " + item, opens[item - 2], h.game.state);
            h.press(RSK);
            assertEquals("RSK goes back to the pause menu from item " + item, PAUSE, h.game.state);
        }
        // From About (5) two downs pass Exit (6) and wrap to Continue (0).
        h.press(DOWN, DOWN);
        assertEquals(0, h.game.selectedItem);
        h.press(SELECT);
        assertEquals("Continue", PLAY, h.game.state);

        // Right soft key pauses again, and down picks New Game (1).
        h.press(RSK, DOWN, SELECT);
        assertEquals("New Game leaves the pause menu", NEW_GAME, h.game.state);
        h.press(RSK, DOWN, SELECT);
        assertEquals(HELP, h.game.state);
        h.press(RSK);
        assertEquals("once the game is left, Help goes back to the main menu", MAIN, h.game.state);

        h.press(UP);
        h.playLevel(2);
        // Up from Continue wraps to Exit (6).
        h.press(RSK, UP);
        h.press(SELECT);
        h.until("Exit in the pause menu ends the MIDlet", () -> h.midlet.destroyed, 2000);
    }

    // Rules of hideNotify: in the training session it also pauses, and Continue goes back to the
    // training; on a menu it changes nothing.
    @Test
    public void interruptionPausesTrainingButNotMenus() throws Exception {
        h = GameHarness.launchToMenu();
        interrupt();
        endInterruption();
        assertEquals("a menu stays as it is", MAIN, h.game.state);
        assertEquals(1, h.game.selectedItem);

        // New Game, then the new-game menu's first item, Training.
        h.press(SELECT, SELECT);
        h.waitState(BRIEFING, 2000);
        h.okBriefing();
        h.waitState(TRAINING, 2000);
        interrupt();
        endInterruption();
        assertEquals(PAUSE, h.game.state);
        // Two downs from Continue skip New Game and land on Help (2).
        h.press(DOWN, DOWN, SELECT);
        assertEquals(HELP, h.game.state);
        h.press(RSK);
        assertEquals("after an interruption sub-screens return to the pause menu", PAUSE, h.game.state);
        // Two ups from Help reach Continue (0).
        h.press(UP, UP, SELECT);
        assertEquals("Continue goes back to the training", TRAINING, h.game.state);
    }

    /** Another screen (a call) comes on top, as the platform does on an interruption. */
    private void interrupt() throws Exception {
        show(new Form("Call"));
    }

    private void endInterruption() throws Exception {
        show(h.game);
    }

    private void show(Displayable d) throws Exception {
        Display.getDisplay(h.midlet).setCurrent(d);
        // The switch is queued, and it queues the canvas's hideNotify or showNotify in turn.
        h.drain();
        h.drain();
        // A few frames let the canvas run and repaint in its new state before the asserts.
        h.frames(4);
    }

    private boolean playing() {
        // Only getState 0 counts as playing.
        return GameData.sounds[0].getState() == 0;
    }

    private static int lightPixels(int[] rgb, int y0, int y1) {
        int n = 0;
        // Rows are 176 pixels wide, so rows 68 to 184 are indices 11968 to 32559.
        for (int i = y0 * 176; i < y1 * 176; i++) {
            // Text is drawn in white; its smoothed edges are light grey.
            if ((rgb[i] >> 16 & 0xFF) > 0xB0 && (rgb[i] >> 8 & 0xFF) > 0xB0 && (rgb[i] & 0xFF) > 0xB0) n++;
        }
        return n;
    }
}
