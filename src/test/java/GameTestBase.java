import org.junit.After;
import org.junit.Before;

/** A fresh install before each test, and the harness stopped after it. */
public abstract class GameTestBase {
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT, RIGHT = GameHarness.RIGHT,
            SELECT = GameHarness.SELECT, LSK = GameHarness.LSK, RSK = GameHarness.RSK;
    /**
     * These are the characters '0'..'9', which MIDP uses as the number key codes.
     */
    static final int K0 = 48, K1 = 49, K2 = 50, K3 = 51, K4 = 52, K5 = 53, K6 = 54, K7 = 55, K8 = 56, K9 = 57;

    GameHarness h;

    @Before
    public void fresh() {
        // Saved keys and scores from an earlier test would otherwise change the defaults.
        GameHarness.clearStores();
    }

    @After
    public void end() {
        // h is null if the test failed before launching.
        if (h != null) h.stop();
    }
}
