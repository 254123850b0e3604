import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StartupTest {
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
    public void splashesLoadEverythingThenTitleThenMenu() throws Exception {
        h = GameHarness.launch();
        assertEquals(40, h.game.state);
        h.waitState(41, 6000);
        assertNotNull("splash 40 loads the saved data", h.game.saveData);
        h.waitState(21, 6000);
        assertNotNull(h.game.player);
        assertNotNull(h.game.battlefield);
        assertEquals("sprite records", 170, h.game.camera.sprites.length);
        assertEquals("the title tune plays", 0, GameData.sounds[0].getState());
        h.press(GameHarness.SELECT);
        h.waitState(11, 2000);
    }
}
