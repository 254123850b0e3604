import static org.junit.Assert.*;

import org.junit.Test;

/** New Game, Training: the tutorial's prompts, answered by key, then level 1's intro; the right soft key leaves. */
public class TrainingTest extends GameTestBase {
    @Test
    public void trainingAnsweredPromptByPromptEndsInLevelOneIntro() throws Exception {
        startTraining();
        // Each stop of the script (walked distance, step) and the key its prompt asks for.
        int[][] prompts = {
            {0, 1, '0'}, {0, 2, '0'}, {0, 3, '0'},   // cycle weapons: plasma, discs, claws
            {88, 5, '5'}, {88, 2, '5'},              // strike the human, take the trophy
            {132, 0, '0'}, {132, 4, '5'}, {132, 2, '5'}, // plasma: select, activate, fire
            {328, -1, '0'}, {328, 0, '5'},           // discs: select, throw
            {464, 2, '9'},                           // cloak
            {692, 4, '0'}, {692, 5, '5'},            // claws, switch
            {692, 8, LSK}};                          // "Training complete!"
        // Each key goes in only once its prompt is up. The next test shows that other keys are
        // ignored.
        for (int[] p : prompts) {
            waitPrompt(p[0], p[1], 20000);
            h.press(p[2]);
        }
        // State 22 must show within a second of the last key, and then 24 is level 1's intro.
        h.waitState(22, 1000);
        h.waitState(24, 15000);
        assertEquals("level 1's intro follows", 1, h.game.level);
        assertEquals(1, GameCanvas.gameMode);
    }

    @Test
    public void promptsAdvanceOnlyOnTheirKeyAndRightSoftKeyLeaves() throws Exception {
        startTraining();
        waitPrompt(0, 1, 5000); // "Press 0 to cycle through weapons."
        // None of these is the 0 the prompt asks for, so position, step and weapon must stay as
        // they are.
        h.press('5', '9', '2', SELECT, LSK);
        h.frames(5);
        assertEquals(0, h.game.playerX);
        assertEquals(1, h.game.trainingStep);
        assertEquals(0, h.game.weapon);
        h.press('0');
        assertEquals(2, h.game.trainingStep);
        assertEquals("plasma caster selected", 1, h.game.weapon);
        h.press('0', '0');
        waitPrompt(88, 5, 10000); // "To strike a human, press 5."
        // At step 5 only the 5 key advances. Here 0, 9 and LSK must leave x and step alone.
        h.press('0', '9', LSK);
        h.frames(5);
        assertEquals(88, h.game.playerX);
        assertEquals(5, h.game.trainingStep);
        h.press(RSK);
        h.waitState(11, 1000);
        assertEquals(1, h.game.selectedItem);
    }

    private void startTraining() throws Exception {
        h = GameHarness.launchToMenu();
        h.press(SELECT);
        h.waitState(14, 1000);
        h.press(SELECT); // Training is the first item
        h.waitState(13, 1000);
        assertEquals(0, h.game.level);
        h.okBriefing();
        h.waitState(23, 1000);
    }

    private void waitPrompt(int x, int step, long millis) throws Exception {
        // State 23 is required too, so a matching x and step outside training play does not count.
        h.until("the prompt at x " + x + ", step " + step,
                () -> h.game.playerX == x && h.game.trainingStep == step && h.game.state == 23, millis);
        h.frames(2);
    }
}
