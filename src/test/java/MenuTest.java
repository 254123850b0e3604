import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Main menu, pause menu, Help / High Scores / About, and interruptions (hideNotify). */
public class MenuTest {
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, SELECT = GameHarness.SELECT,
            LSK = GameHarness.LSK, RSK = GameHarness.RSK;
    static final int TITLE = 21, MAIN = 11, PAUSE = 12, NEW_GAME = 14, HELP = 15, SCORES = 16,
            SETTINGS = 17, ABOUT = 18, BRIEFING = 13, PLAY = 0, TRAINING = 23;

    GameHarness h;

    @Before
    public void fresh() {
        GameHarness.clearStores();
    }

    @After
    public void end() {
        if (h != null) h.stop();
    }

    // Job 2: up and down move the highlight and wrap; select opens each of the six items.
    @Test
    public void mainMenuWrapsAndSelectOpensEachItem() throws Exception {
        h = GameHarness.launchToMenu();
        assertEquals("New Game is highlighted first", 1, h.game.selectedItem);
        key(UP);
        assertEquals("up from the first item wraps to Exit", 6, h.game.selectedItem);
        key(DOWN);
        assertEquals("down from Exit wraps to New Game", 1, h.game.selectedItem);

        int[] opens = {NEW_GAME, HELP, SCORES, SETTINGS, ABOUT};
        for (int item = 1; item <= 5; item++) {
            assertEquals(item, h.game.selectedItem);
            key(SELECT);
            assertEquals("item " + item, opens[item - 1], h.game.state);
            key(RSK);
            assertEquals(MAIN, h.game.state);
            assertEquals("back on item " + item, item, h.game.selectedItem);
            key(DOWN);
        }
        assertEquals(6, h.game.selectedItem);
        h.press(SELECT);
        assertTrue("Exit ends the MIDlet", ended());
    }

    // Job 3: Help, High Scores and About (two pages) show their text; RSK goes back to the main menu.
    @Test
    public void helpScoresAndAboutShowTextAndReturnToMainMenu() throws Exception {
        h = GameHarness.launchToMenu();
        key(DOWN, SELECT);
        assertEquals(HELP, h.game.state);
        assertTrue("the control lines are drawn", lightPixels(screen(), 68, 185) > 300);
        key(RSK);
        assertEquals(MAIN, h.game.state);

        key(DOWN, SELECT);
        assertEquals(SCORES, h.game.state);
        assertTrue("the score rows are drawn", lightPixels(screen(), 72, 180) > 300);
        key(RSK);
        assertEquals(MAIN, h.game.state);

        key(DOWN, DOWN, SELECT);
        assertEquals(ABOUT, h.game.state);
        int[] page0 = screen();
        assertTrue("page 0 text", lightPixels(page0, 48, 185) > 300);
        key(LSK);
        int[] page1 = screen();
        assertTrue("page 1 text", lightPixels(page1, 48, 185) > 300);
        assertFalse("LSK turns to the second page", sameBand(page0, page1, 48, 185));
        key(RSK);
        assertEquals(MAIN, h.game.state);
        assertEquals(5, h.game.selectedItem);
    }

    // Job 8: an interruption during play leaves the game on the pause menu.
    @Test
    public void interruptionDuringPlayOpensPauseMenu() throws Exception {
        h = GameHarness.launchToMenu();
        startLevel2();
        interrupt();
        assertEquals(PAUSE, h.game.state);
        endInterruption();
        assertEquals("the pause menu is showing after the call", PAUSE, h.game.state);
        assertEquals("on Continue", 0, h.game.selectedItem);
        key(SELECT);
        assertEquals("Continue returns to play", PLAY, h.game.state);
    }

    // Job 8: on the title an interruption stops the tune; the next one restarts it.
    @Test
    public void interruptionOnTitleStopsThenRestartsTune() throws Exception {
        h = GameHarness.launch();
        h.waitState(TITLE, 15000);
        assertTrue("the tune plays", playing());
        interrupt();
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
        key(SELECT);
        assertEquals(MAIN, h.game.state);
        assertFalse("leaving the title stops the tune", playing());
    }

    // Rules of the pause menu: RSK in play opens it with sound stopped; it wraps; each sub-screen
    // goes back to it; Continue resumes play; New Game leaves it, and then sub-screens return to
    // the main menu; Exit ends the MIDlet.
    @Test
    public void pauseMenuWrapsAndItsScreensReturnToIt() throws Exception {
        h = GameHarness.launchToMenu();
        startLevel2();
        GameData.sounds[10].play(0);
        key(RSK);
        assertEquals(PAUSE, h.game.state);
        assertEquals(0, h.game.selectedItem);
        assertEquals("pausing stops the sounds", 1, GameData.sounds[10].getState());
        key(UP);
        assertEquals("up from Continue wraps to Exit", 6, h.game.selectedItem);
        key(DOWN);
        assertEquals("down from Exit wraps to Continue", 0, h.game.selectedItem);

        int[] opens = {HELP, SCORES, SETTINGS, ABOUT};
        for (int item = 2; item <= 5; item++) {
            key(DOWN);
            if (item == 2) key(DOWN);
            assertEquals(item, h.game.selectedItem);
            key(SELECT);
            assertEquals("item " + item, opens[item - 2], h.game.state);
            key(RSK);
            assertEquals("RSK goes back to the pause menu from item " + item, PAUSE, h.game.state);
        }
        key(DOWN, DOWN);
        assertEquals(0, h.game.selectedItem);
        key(SELECT);
        assertEquals("Continue", PLAY, h.game.state);

        key(RSK, DOWN, SELECT);
        assertEquals("New Game leaves the pause menu", NEW_GAME, h.game.state);
        key(RSK, DOWN, SELECT);
        assertEquals(HELP, h.game.state);
        key(RSK);
        assertEquals("once the game is left, Help goes back to the main menu", MAIN, h.game.state);

        key(UP);
        startLevel2();
        key(RSK, UP);
        h.press(SELECT);
        assertTrue("Exit in the pause menu ends the MIDlet", ended());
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

        key(SELECT, SELECT);
        h.waitState(BRIEFING, 2000);
        confirmBriefing();
        h.waitState(TRAINING, 2000);
        interrupt();
        endInterruption();
        assertEquals(PAUSE, h.game.state);
        key(DOWN, DOWN, SELECT);
        assertEquals(HELP, h.game.state);
        key(RSK);
        assertEquals("after an interruption sub-screens return to the pause menu", PAUSE, h.game.state);
        key(UP, UP, SELECT);
        assertEquals("Continue goes back to the training", TRAINING, h.game.state);
    }

    // New Game -> Start Game -> level 2 (opened from the test) -> briefing -> Ok.
    private void startLevel2() throws Exception {
        assertEquals(1, h.game.selectedItem);
        h.game.saveData.locks[1] = 1;
        key(SELECT, DOWN, SELECT, DOWN, SELECT);
        h.waitState(BRIEFING, 2000);
        confirmBriefing();
        h.waitState(PLAY, 2000);
    }

    private void confirmBriefing() throws Exception {
        long end = System.currentTimeMillis() + 6000;
        while (h.game.cooldown2 <= 90 && System.currentTimeMillis() < end) {
            h.frames(1);
        }
        key(LSK);
    }

    /** Presses the keys, then waits until the emulator has handed every queued event on. */
    private void key(int... codes) throws Exception {
        h.press(codes);
        drain();
    }

    private void drain() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(h.midlet).callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue("the emulator's event queue is stuck", done.await(5, TimeUnit.SECONDS));
    }

    private boolean ended() throws Exception {
        for (int i = 0; i < 40 && !h.midlet.destroyed; i++) {
            h.frames(1);
        }
        return h.midlet.destroyed;
    }

    /** Another screen (a call) comes on top, as the platform does on an interruption. */
    private void interrupt() throws Exception {
        Display.getDisplay(h.midlet).setCurrent(new Form("Call"));
        // The switch is queued, and it queues the canvas's hideNotify in turn.
        drain();
        drain();
        h.frames(4);
    }

    private void endInterruption() throws Exception {
        Display.getDisplay(h.midlet).setCurrent(h.game);
        drain();
        drain();
        h.frames(4);
    }

    private boolean playing() {
        return GameData.sounds[0].getState() == 0;
    }

    /** The canvas drawn once into an image. */
    private int[] screen() {
        Image img = Image.createImage(176, 208);
        h.game.paint(img.getGraphics());
        int[] rgb = new int[176 * 208];
        img.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        return rgb;
    }

    private static int lightPixels(int[] rgb, int y0, int y1) {
        int n = 0;
        for (int i = y0 * 176; i < y1 * 176; i++) {
            // Text is drawn in white; its smoothed edges are light grey.
            if ((rgb[i] >> 16 & 0xFF) > 0xB0 && (rgb[i] >> 8 & 0xFF) > 0xB0 && (rgb[i] & 0xFF) > 0xB0) n++;
        }
        return n;
    }

    private static boolean sameBand(int[] a, int[] b, int y0, int y1) {
        for (int i = y0 * 176; i < y1 * 176; i++) {
            if (a[i] != b[i]) return false;
        }
        return true;
    }
}
