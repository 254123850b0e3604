/*
 * Launches the game and checks the start-up order: splash 40, then 41 once saved data is loaded,
 * then title 21 with player, battlefield and 170 sprite records built and its tune playing, then
 * main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartupTest extends GameTestBase {
    @Test
    public void splashesLoadEverythingThenTitleThenMenu() throws Exception {
        h = GameHarness.launch();
        assertEquals(40, h.game.state);
        h.waitState(41, 6000);
        assertNotNull("splash 40 loads the saved data", h.game.saveData);
        h.waitState(21, 6000);
        assertNotNull(h.game.player);
        assertNotNull(h.game.battlefield);
        assertEquals("sprite records", 170, h.game.camera.sprites.length);
        // The title's paint starts the tune, which can lag behind the state under load.
        h.until("the title tune plays", () -> GameData.sounds[0].getState() == 0, 3000);
        h.press(SELECT);
        // State 11 is the main menu, which select on the title must reach within two seconds.
        h.waitState(11, 2000);
    }
}
