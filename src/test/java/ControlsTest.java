/*
 * Tests the eight-key and seven-key control screens opened from Settings, checking that keys are
 * refused, stored or dropped, and that the saved bindings drive movement, weapons and attacks in
 * play. Each test starts from a fresh install and reaches its screen through openSettingsRow,
 * whose row number picks the screen. Playing tests then go through startLevel2, which needs the
 * main menu with New Game highlighted, as playLevel asserts.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Key configuration: Create New Controls (42), Modify Default Controls (45) and Set Default
 * Controls (44), opened from Settings (17), and the bound keys in play.
 */
public class ControlsTest extends GameTestBase {
    @Test
    public void createdControlsAreSavedAndMoveAndFightInPlayAfterRestart() throws Exception {
        h = GameHarness.launchToMenu();
        // Settings row 5 opens the eight-key screen; each digit pressed there fills the selected
        // row and moves the cursor to the next.
        openSettingsRow(5, 42);
        // Left 1, Right 3, Up 7, Down 9, Punch 0, Throw Disc 4, Plasma Caster 6, Cloaking 8
        h.press(K1, K3, K7, K9, K0, K4, K6, K8);
        h.press(LSK);
        h.waitState(17, 1000);
        // Stopping and relaunching checks that the layout was stored, not just held in the running
        // game.
        h.stop();

        h = GameHarness.launchToMenu();
        assertEquals("a full eight-key layout is loaded as controlMode 1", 1, h.game.controlMode);
        startLevel2();
        GameCanvas g = h.game;
        assertEquals("level 2 starts facing right", 0, g.facing);
        h.hold(K1, "the bound Left key turns the player", () -> g.facing == 4, 2000);
        h.hold(K3, "the bound Right key turns back", () -> g.facing == 0, 2000);
        int x = g.playerX;
        h.hold(K3, "holding the bound Right key walks right", () -> g.playerX > x + 4, 2000);
        int ammo = g.ammo;
        h.hold(K4, "'4' is the bound Throw Disc key, no longer Left", () -> g.ammo == ammo - 1, 2000);
        // The punch is only tried once the throw's action is over, so that actionState 6 comes
        // from the Punch key.
        h.until("the throw ends", () -> g.actionState == 0, 3000);
        h.hold(K0, "the bound Punch key strikes", () -> g.actionState == 6, 2000);
    }

    @Test
    public void eightKeyScreenRefusesUsedKeysAndSavesNothingWithAGapOrRepeat() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        openSettingsRow(5, 42);
        // The first 4 fills Left; the second is refused on Right because Left already holds it.
        h.press(K4, K4);
        assertEquals("a key bound to Left is refused on Right", 0, g.rightKey);
        assertEquals("the cursor stays on Right", 2, g.selectedItem);
        h.press(LEFT, RIGHT, SELECT);
        assertEquals("arrows and select are not bound", 0, g.rightKey);

        h.press(LSK);
        assertEquals("Save with Right unset stays on the screen", 42, g.state);
        assertEquals("and selects Right", 2, g.selectedItem);
        assertEquals("nothing is stored", 0, g.saveData.keys[0]);

        // These fill Right through Cloaking, which leaves Left bound to 4 and no row empty yet.
        h.press(K6, K2, K8, K5, K1, K3, K9);
        // Down from past the last row wraps to Left, which takes any key: here Down's 8.
        h.press(DOWN, K8);
        assertEquals(K8, g.leftKey);
        h.press(LSK);
        assertEquals("Save with a repeated key stays on the screen", 42, g.state);
        // Rows count from 1, so row 1 is Left, the first of the repeated pair Left and Down.
        assertEquals("and selects the first row of the pair", 1, g.selectedItem);
        assertEquals("that row is cleared", 0, g.leftKey);
        assertEquals("nothing is stored", 0, g.saveData.keys[3]);

        h.press(RSK);
        assertEquals("Menu leaves for Settings", 17, g.state);
        assertEquals("and drops the edits", 0, g.rightKey);
        assertEquals(0, g.controlMode);
    }

    @Test
    public void sevenKeyScreenSelectsCloakingWhenUnsetThenSavesAndPlays() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        // Settings row 3 opens the seven-key screen, state 45.
        openSettingsRow(3, 45);
        // Left 1, Right 3, Up 7, Down 9, Action 0, Cycle Inventory 4; Cloaking left unset
        h.press(K1, K3, K7, K9, K0, K4);
        h.press(LSK);
        assertEquals("Save with Cloaking unset stays on the screen", 45, g.state);
        assertEquals("and selects the Cloaking row", 7, g.selectedItem);
        h.press(K8);
        assertEquals("a key now fills Cloaking", K8, g.cloakKey);
        h.press(LSK);
        assertEquals(17, g.state);
        assertEquals(2, g.controlMode);

        // The right soft key leaves Settings, and three Ups move the highlight back to New Game,
        // as playLevel asserts.
        h.press(RSK, UP, UP, UP);
        h.waitState(11, 1000);
        startLevel2();
        h.hold(K1, "the bound Left key turns the player", () -> g.facing == 4, 2000);
        // Each press of the Cycle Inventory key moves the weapon on by one, 0 to 1 to 2 and back
        // to 0.
        h.hold(K4, "the bound Cycle Inventory key picks the plasma caster", () -> g.weapon == 1, 2000);
        h.hold(K4, "then the discs", () -> g.weapon == 2, 2000);
        h.hold(K4, "then the claws", () -> g.weapon == 0, 2000);
        h.hold(K0, "the bound Action key strikes", () -> g.actionState == 6, 2000);
    }

    @Test
    public void menuOnTheSevenKeyScreenRestoresTheSavedKeysAndSetDefaultClearsThem() throws Exception {
        h = GameHarness.launchToMenu();
        GameCanvas g = h.game;
        openSettingsRow(3, 45);
        h.press(K1, K3, K7, K9, K0, K4, K8, LSK);
        h.waitState(17, 1000);

        // The Settings cursor is still on row 3, so Select reopens the seven-key screen with the
        // saved keys.
        h.press(SELECT);
        h.waitState(45, 1000);
        h.press(K6);
        assertEquals(K6, g.leftKey);
        h.press(RSK);
        h.waitState(17, 1000);
        assertEquals("Menu drops the unsaved edit", K1, g.leftKey);
        assertEquals(2, g.controlMode);

        // One row down from the seven-key screen's row, Settings row 4 opens Set Default Controls,
        // state 44, which clears the keys on entry.
        h.press(DOWN, SELECT);
        h.waitState(44, 1000);
        assertEquals(0, g.controlMode);
        assertEquals(0, g.cloakKey);
        g.saveData.loadKeys();
        assertEquals("the stored keys are cleared", 0, g.saveData.keys[7]);
        h.press(K5);
        assertEquals("only Menu leaves", 44, g.state);
        h.press(LSK);
        h.waitState(17, 1000);
    }

    /** From the main menu, opens Settings and selects the given row (1..5). */
    private void openSettingsRow(int row, int expectedState) throws Exception {
        // From New Game, three Downs reach the Settings item; the loop then starts counting from
        // row 1.
        h.press(DOWN, DOWN, DOWN, SELECT);
        h.waitState(17, 1000);
        for (int i = 1; i < row; i++) {
            h.press(DOWN);
        }
        h.press(SELECT);
        h.waitState(expectedState, 1000);
    }

    /** From the main menu: level 2, and a few frames of play. */
    private void startLevel2() throws Exception {
        h.playLevel(2);
        h.frames(5);
    }
}
