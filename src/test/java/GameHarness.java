import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator's headless host, as the README's start command does in a
 * window, and drives it with key presses through the emulator's display.
 */
public class GameHarness {
    // Key codes that MicroEmulator's window sends for arrows, Enter and the soft keys.
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LSK = -6, RSK = -7;
    public static final long FRAME = 45;

    public GameMidlet midlet;
    public GameCanvas game;
    private DisplayAccess display;

    /** Deletes every RecordStore, as on a fresh install. */
    public static void clearStores() {
        // "--rms file" keeps the RecordStores under this folder.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File f) {
        // listFiles is null for a plain file or a missing path. Children go first because a
        // non-empty folder can't be deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Starts the MIDlet and waits for its canvas to be shown. */
    public static GameHarness launch() throws Exception {
        // The MIDlet from an earlier launch is noted, so the wait below only ends on the new one.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        // The system class loader lets the cast below reach the same GameMidlet class the test
        // uses.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "GameMidlet"});
        GameHarness h = new GameHarness();
        long end = System.currentTimeMillis() + 20000;
        while (!(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet) || MIDletBridge.getCurrentMIDlet() == before) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("GameMidlet did not start");
            }
            Thread.sleep(20);
        }
        h.midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        h.game = h.midlet.game;
        return h;
    }

    /** Launches and waits on the title screen, then opens the main menu. */
    public static GameHarness launchToMenu() throws Exception {
        GameHarness h = launch();
        // The title screen may take up to 15 s to appear.
        h.waitState(21, 15000);
        h.press(SELECT);
        h.waitState(11, 2000);
        return h;
    }

    /** Launches and plays level n from the main menu (see playLevel). */
    public static GameHarness launchToLevel(int n) throws Exception {
        GameHarness h = launchToMenu();
        h.playLevel(n);
        return h;
    }

    /** From the main menu: New Game, then Start Game's level list. */
    public void openLevelList() throws InterruptedException {
        press(SELECT);
        waitState(14, 2000);
        press(DOWN, SELECT);
        waitState(19, 2000);
    }

    /** From the main menu: the level list, level n (unlocked here), Ok on its briefing, into play. */
    public void playLevel(int n) throws InterruptedException {
        // The level list is counted from New Game, so the cursor must start there.
        assertEquals("New Game is highlighted", 1, game.selectedItem);
        // Level n is unlocked at index n - 1, so any level can be reached on a fresh install.
        game.saveData.locks[n - 1] = 1;
        openLevelList();
        for (int i = 1; i < n; i++) {
            press(DOWN);
        }
        press(SELECT);
        waitState(13, 2000);
        assertEquals(n, game.level);
        okBriefing();
        waitState(0, 2000);
    }

    /** Waits until the briefing offers Ok (its loading bar has run: discDirection > 90), then presses it. */
    public void okBriefing() throws InterruptedException {
        // discDirection goes past 90 once the briefing's bar has filled.
        until("the briefing shows Ok", () -> game.discDirection > 90, 8000);
        press(LSK);
    }

    /** Puts the player's centre at world x (playerX + 88) and height y. */
    public void place(int worldX, int y) throws InterruptedException {
        // Values outside the short range wrap around.
        game.playerX = (short) (worldX - 88);
        game.playerY = (short) y;
        frames(2);
    }

    public void waitState(int state, long millis) throws InterruptedException {
        until("expected state " + state, () -> game.state == state, millis);
        // Let the new screen draw once, so its entry code has run.
        frames(2);
    }

    /** Polls the condition until it holds; fails with what and the player's state after millis. */
    public void until(String what, BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message gives the player's state to explain the timeout.
                throw new AssertionError(what + ": state " + game.state + ", actionState " + game.actionState
                        + ", x " + game.playerX + ", y " + game.playerY + ", health " + game.health);
            }
            Thread.sleep(5);
        }
    }

    public void frames(int n) throws InterruptedException {
        // Frames are counted as 45 ms sleeps, not actual game frames.
        Thread.sleep(FRAME * n);
    }

    private DisplayAccess display() {
        if (display == null) {
            display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        }
        return display;
    }

    /**
     * Presses and releases a key, as the emulator's keyboard does, each time waiting until the
     * emulator has handed the event to the canvas.
     */
    public void press(int keyCode) throws InterruptedException {
        // Two frames between down and up let the game see the key as held.
        keyDown(keyCode);
        frames(2);
        keyUp(keyCode);
        frames(2);
    }

    public void press(int... keyCodes) throws InterruptedException {
        for (int k : keyCodes) {
            press(k);
        }
    }

    public void keyDown(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        drain();
    }

    public void keyUp(int keyCode) throws InterruptedException {
        display().keyReleased(keyCode);
        drain();
    }

    /**
     * Holds a key down until the game shows its effect, then releases it. In play a key acts
     * through update() on a later frame, so a bare press can fall between two slow frames.
     */
    public void hold(int keyCode, String what, BooleanSupplier effect, long millis) throws InterruptedException {
        keyDown(keyCode);
        try {
            until(what, effect, millis);
        } finally {
            keyUp(keyCode);
        }
        frames(2);
    }

    /** Waits until the emulator's event queue has handed on every event queued so far. */
    public void drain() throws InterruptedException {
        // An ended MIDlet never runs callSerially, so the wait would fail after 5 s.
        if (midlet.destroyed) {
            return; // an ended MIDlet's queue runs nothing more
        }
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events queued before it, so the countdown shows they were
        // handed on.
        display().getDisplay().callSerially(done::countDown);
        long end = System.currentTimeMillis() + 5000;
        // Polling every 10 ms also catches the MIDlet ending during the wait.
        while (!done.await(10, TimeUnit.MILLISECONDS) && !midlet.destroyed) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the emulator's event queue is stuck");
            }
        }
    }

    /** The canvas drawn once into an image, as 176x208 RGB values. */
    public int[] screen() {
        // 176 x 208 is the 22 x 26 tile view.
        Image img = Image.createImage(176, 208);
        game.paint(img.getGraphics());
        int[] rgb = new int[176 * 208];
        img.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        return rgb;
    }

    /** Whether two screens are alike in rows y0 to y1 - 1. */
    public static boolean sameBand(int[] a, int[] b, int y0, int y1) {
        // Row y starts at index y * 176.
        for (int i = y0 * 176; i < y1 * 176; i++) {
            if (a[i] != b[i]) return false;
        }
        return true;
    }

    /** Ends the MIDlet and its game thread, which otherwise runs until the JVM ends. */
    @SuppressWarnings("deprecation")
    public void stop() {
        if (!midlet.destroyed) {
            midlet.exitGame();
        }
        try {
            // Without this, the game thread keeps running beside the next test's launch.
            game.gameThread.stop();
        } catch (Throwable e) {
            // Thread.stop is not supported on this JVM; the thread ends with it.
        }
    }
}
