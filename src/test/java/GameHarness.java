import java.io.File;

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

    /** Deletes every RecordStore, as on a fresh install. */
    public static void clearStores() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File f) {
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
        MIDlet before = MIDletBridge.getCurrentMIDlet();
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
        h.waitState(21, 15000);
        h.press(SELECT);
        h.waitState(11, 2000);
        return h;
    }

    public void waitState(int state, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (game.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + game.state + ", expected " + state);
            }
            Thread.sleep(5);
        }
        // Let the new screen draw once, so its entry code has run.
        frames(2);
    }

    public void frames(int n) throws InterruptedException {
        Thread.sleep(FRAME * n);
    }

    /** Presses and releases a key, as the emulator's keyboard does. */
    public void press(int keyCode) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        frames(2);
        display.keyReleased(keyCode);
        frames(2);
    }

    public void press(int... keyCodes) throws InterruptedException {
        for (int k : keyCodes) {
            press(k);
        }
    }

    /** Ends the MIDlet and its game thread, which otherwise runs until the JVM ends. */
    @SuppressWarnings("deprecation")
    public void stop() {
        if (!midlet.destroyed) {
            midlet.exitGame();
        }
        try {
            game.gameThread.stop();
        } catch (Throwable e) {
            // Thread.stop is not supported on this JVM; the thread ends with it.
        }
    }
}
