import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Key configuration: Create New Controls (42), Modify Default Controls (45) and Set Default
 * Controls (44), opened from Settings (17), and the bound keys in play.
 */
public class ControlsTest {
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, SELECT = GameHarness.SELECT,
            LSK = GameHarness.LSK, RSK = GameHarness.RSK;
    static final int K0 = 48, K1 = 49, K2 = 50, K3 = 51, K4 = 52, K5 = 53, K6 = 54, K7 = 55, K8 = 56, K9 = 57;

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
    public void createdControlsAreSavedAndMoveAndFightInPlayAfterRestart() throws Exception {
        h = GameHarness.launchToMenu();
        openSettingsRow(5, 42);
        // Left 1, Right 3, Up 7, Down 9, Punch 0, Throw Disc 4, Plasma Caster 6, Cloaking 8
        keys(K1, K3, K7, K9, K0, K4, K6, K8);
        keys(LSK);
        h.waitState(17, 1000);
        h.stop();

        h = GameHarness.launchToMenu();
        assertEquals("a full eight-key layout is loaded as controlMode 1", 1, h.game.controlMode);
        startLevel2();
        GameCanvas g = h.game;
        assertEquals("level 2 starts facing right", 0, g.difficulty);
        pressUntil(K1, () -> g.difficulty == 4, "the bound Left key turns the player");
        pressUntil(K3, () -> g.difficulty == 0, "the bound Right key turns back");
        int x = g.playerX;
        pressUntil(K3, () -> g.playerX > x + 4, "holding the bound Right key walks right");
        int ammo = g.ammo;
        pressUntil(K4, () -> g.ammo == ammo - 1, "'4' is the bound Throw Disc key, no longer Left");
        waitFor(() -> g.actionState == 0, 3000, "the throw ends");
        pressUntil(K0, () -> g.actionState == 6, "the bound Punch key strikes");
    }

    @Test
    public void eightKeyScreenRefusesUsedKeysAndSavesNothingWithAGapOrRepeat() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        openSettingsRow(5, 42);
        keys(K4, K4);
        assertEquals("a key bound to Left is refused on Right", 0, g.codeDigit1);
        assertEquals("the cursor stays on Right", 2, g.selectedItem);
        keys(GameHarness.LEFT, GameHarness.RIGHT, SELECT);
        assertEquals("arrows and select are not bound", 0, g.codeDigit1);

        keys(LSK);
        assertEquals("Save with Right unset stays on the screen", 42, g.state);
        assertEquals("and selects Right", 2, g.selectedItem);
        assertEquals("nothing is stored", 0, g.saveData.keys[0]);

        keys(K6, K2, K8, K5, K1, K3, K9);
        // Down from past the last row wraps to Left, which takes any key: here Down's 8.
        keys(DOWN, K8);
        assertEquals(K8, g.codeDigit0);
        keys(LSK);
        assertEquals("Save with a repeated key stays on the screen", 42, g.state);
        assertEquals("and selects the first row of the pair", 1, g.selectedItem);
        assertEquals("that row is cleared", 0, g.codeDigit0);
        assertEquals("nothing is stored", 0, g.saveData.keys[3]);

        keys(RSK);
        assertEquals("Menu leaves for Settings", 17, g.state);
        assertEquals("and drops the edits", 0, g.codeDigit1);
        assertEquals(0, g.controlMode);
    }

    @Test
    public void sevenKeyScreenSelectsCloakingWhenUnsetThenSavesAndPlays() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        openSettingsRow(3, 45);
        // Left 1, Right 3, Up 7, Down 9, Action 0, Cycle Inventory 4; Cloaking left unset
        keys(K1, K3, K7, K9, K0, K4);
        keys(LSK);
        assertEquals("Save with Cloaking unset stays on the screen", 45, g.state);
        assertEquals("and selects the Cloaking row", 7, g.selectedItem);
        keys(K8);
        assertEquals("a key now fills Cloaking", K8, g.cloakKey);
        keys(LSK);
        assertEquals(17, g.state);
        assertEquals(2, g.controlMode);

        keys(RSK, UP, UP, UP);
        h.waitState(11, 1000);
        startLevel2();
        pressUntil(K1, () -> g.difficulty == 4, "the bound Left key turns the player");
        pressUntil(K4, () -> g.alarmState == 1, "the bound Cycle Inventory key picks the plasma caster");
        pressUntil(K4, () -> g.alarmState == 2, "then the discs");
        pressUntil(K4, () -> g.alarmState == 0, "then the claws");
        pressUntil(K0, () -> g.actionState == 6, "the bound Action key strikes");
    }

    @Test
    public void menuOnTheSevenKeyScreenRestoresTheSavedKeysAndSetDefaultClearsThem() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        openSettingsRow(3, 45);
        keys(K1, K3, K7, K9, K0, K4, K8, LSK);
        h.waitState(17, 1000);

        keys(SELECT);
        h.waitState(45, 1000);
        keys(K6);
        assertEquals(K6, g.codeDigit0);
        keys(RSK);
        h.waitState(17, 1000);
        assertEquals("Menu drops the unsaved edit", K1, g.codeDigit0);
        assertEquals(2, g.controlMode);

        keys(DOWN, SELECT);
        h.waitState(44, 1000);
        assertEquals(0, g.controlMode);
        assertEquals(0, g.cloakKey);
        g.saveData.loadKeys();
        assertEquals("the stored keys are cleared", 0, g.saveData.keys[7]);
        keys(K5);
        assertEquals("only Menu leaves", 44, g.state);
        keys(LSK);
        h.waitState(17, 1000);
    }

    /** From the main menu, opens Settings and selects the given row (1..5). */
    private void openSettingsRow(int row, int expectedState) throws Exception {
        keys(DOWN, DOWN, DOWN, SELECT);
        h.waitState(17, 1000);
        for (int i = 1; i < row; i++) {
            keys(DOWN);
        }
        keys(SELECT);
        h.waitState(expectedState, 1000);
    }

    /** From the main menu: New Game, Start Game, the second level, Ok on its briefing. */
    private void startLevel2() throws Exception {
        h.game.saveData.locks[1] = 1;
        keys(SELECT);
        h.waitState(14, 1000);
        keys(DOWN, SELECT);
        h.waitState(19, 1000);
        keys(DOWN, SELECT);
        h.waitState(13, 1000);
        waitFor(() -> h.game.cooldown2 > 90, 5000, "the briefing is ready");
        keys(LSK);
        h.waitState(0, 1000);
        h.frames(5);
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

    /**
     * Holds a key down until the game shows its effect, then releases it. In play the key acts
     * through update() on a later frame, so a press is held until then.
     */
    private void pressUntil(int key, BooleanSupplier effect, String what) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(h.midlet).getDisplayAccess();
        display.keyPressed(key);
        try {
            waitFor(effect, 2000, what);
        } finally {
            display.keyReleased(key);
            h.frames(2);
        }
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
