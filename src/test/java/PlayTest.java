import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Playing a level (state 0): moves and their collisions, damage and death, checkpoints, pickups,
 * mines, doors and their lock, the level tally's score, and hints. Each test starts a level the
 * way a player does: the main menu, New Game, Start Game, a level, Ok on the briefing.
 */
public class PlayTest extends GameTestBase {
    GameCanvas g;

    private void playLevel(int n) throws Exception {
        h = GameHarness.launchToLevel(n);
        g = h.game;
    }

    @Test
    public void aLevelIsPlayedWithTheKeys() throws Exception {
        playLevel(2);
        assertEquals(100, g.health);
        int x = g.playerX;
        h.keyDown(RIGHT);
        h.frames(10);
        h.keyUp(RIGHT);
        assertTrue("walks right", g.playerX > x);
        h.hold(UP, "jumps", () -> g.actionState == 4, 2000);
        h.until("lands", () -> g.actionState == 0, 3000);
        assertEquals(16, g.playerY);
        // '0' picks the plasma caster and '5' aims it; the next '5' fires.
        h.press('0', '5');
        assertEquals("plasma caster aimed", 15, g.actionState);
        h.press('5');
        assertEquals("a shot spends red energy", 50, g.plasmaEnergy);
        h.until("the beam ends", () -> g.actionState == 0, 3000);
        assertEquals(0, g.state);
    }

    @Test
    public void heldKeyWalksThenRunsJumpArcsAndCrouchCrawls() throws Exception {
        playLevel(2);
        int x0 = g.playerX;
        h.keyDown(RIGHT);
        h.frames(6);
        assertEquals("walking", -88, g.actionState);
        // The first frames are a slow walk, under 10 px.
        assertTrue(g.playerX - x0 < 10);
        h.until("the walk turns into a run", () -> g.actionState == -4, 2000);
        int x1 = g.playerX;
        h.frames(10);
        // At 3 px a frame, ten frames make 30 px; the bound of 20 allows for frame timing.
        assertTrue("runs 3 px a frame", g.playerX - x1 >= 20);
        h.keyUp(RIGHT);
        h.until("release stops", () -> g.actionState == 0, 1000);
        int x2 = g.playerX;
        h.frames(5);
        assertEquals(x2, g.playerX);

        // Jump: 12 up and back to the floor, 40 forward.
        h.hold(UP, "jumps", () -> g.actionState == 4, 2000);
        int top = g.playerY;
        // y grows downward, so the smallest y sampled is the top of the arc.
        for (int i = 0; i < 20 && g.actionState == 4; i++) {
            top = Math.min(top, g.playerY);
            h.frames(1);
        }
        h.until("lands", () -> g.actionState == 0, 2000);
        assertEquals(4, top);
        assertEquals(16, g.playerY);
        assertEquals(x2 + 40, g.playerX);

        // Left turns round; the next press walks left.
        h.hold(LEFT, "turns left", () -> g.facing == 4, 2000);
        int x3 = g.playerX;
        h.keyDown(LEFT);
        h.frames(8);
        h.keyUp(LEFT);
        assertTrue("walks left", g.playerX < x3);
        h.hold(RIGHT, "turns right", () -> g.facing == 0, 2000);

        // Down crouches on the floor, right crawls, up stands.
        h.hold(DOWN, "crouches", () -> g.actionState == -1, 2000);
        assertEquals(43, g.actionTimer);
        int x4 = g.playerX;
        h.keyDown(RIGHT);
        h.frames(8);
        h.keyUp(RIGHT);
        assertEquals("still crouched", -1, g.actionState);
        assertTrue("crawls", g.playerX > x4);
        h.hold(UP, "stands up", () -> g.actionState == 0, 2000);
        assertEquals(16, g.playerY);

        // Up facing a tile-51 edge with no tile 53 over it pulls up (actionState 2), not a jump.
        h.place(403, 16);
        // Map cells are indexed as row * mapWidth + column: here row 15, column 52.
        g.camera.map[15 * g.camera.mapWidth + 52] = 51;
        h.hold(UP, "pulls up", () -> g.actionState == 2, 2000);
    }

    @Test
    public void fallsLandOnTheFloorBelowAndTheLadderLeadsToTheExitDoor() throws Exception {
        playLevel(6);
        assertEquals("level 6 starts facing left", 4, g.facing);
        // Map 6: a floor at y 16, an upper floor at y -56 from world x 64 to 151 with a ladder at
        // 96-119 between them, and the exit door at x 108 on the upper floor.
        // Walking left past the upper floor's edge falls (actionState 3) to the floor below.
        h.place(75, -56);
        assertEquals(0, g.actionState);
        h.keyDown(LEFT);
        h.until("falls off the edge", () -> g.actionState == 3, 3000);
        h.keyUp(LEFT);
        h.until("lands", () -> g.actionState == 0, 3000);
        assertEquals(16, g.playerY);
        // The player's world x is playerX + 88, so it must end up left of the upper floor's edge
        // at 64.
        assertTrue(g.playerX + 88 < 64);

        // A jump off the edge hands over to the fall of actionState 11, which lands too.
        h.place(75, -56);
        h.hold(UP, "jumps", () -> g.actionState == 4, 2000);
        h.until("the jump turns into a fall", () -> g.actionState == 11, 2000);
        h.until("lands", () -> g.actionState == 0, 3000);
        assertEquals(16, g.playerY);

        // Up at the ladder grabs it; holding up climbs to the upper floor.
        h.place(108, 16);
        h.hold(UP, "grabs the ladder", () -> g.actionState == -3, 2000);
        assertEquals(16, g.playerY);
        h.keyDown(UP);
        h.until("climbs", () -> g.playerY < 16, 2000);
        h.until("reaches the top", () -> g.playerY == -56 && g.actionState == 0, 5000);
        h.keyUp(UP);
        // Standing at the exit door opens it after 30 frames and ends the level.
        assertEquals(0, g.state);
        h.waitState(2, 3000);
    }

    @Test
    public void soldierShotsHurtAndDeathRespawnsAtTheCheckpoint() throws Exception {
        playLevel(2);
        // Level 2's checkpoint: world x 885-895 on the floor.
        h.place(875, 16);
        h.keyDown(RIGHT);
        h.until("passes the checkpoint", () -> g.playerX + 88 > 900, 3000);
        h.keyUp(RIGHT);
        int cpX = g.checkpointX;
        // checkpointX is in playerX terms; adding 88 gives the world x of the zone.
        assertTrue(cpX + 88 >= 885 && cpX + 88 <= 895);
        assertEquals(16, g.checkpointY);

        // The soldier at x 276 faces right: standing on that side, it shoots every 2 s for 10.
        h.place(291, 16);
        // Each shot takes 10: 100, then 90, then 80.
        h.until("shot", () -> g.health == 90, 3000);
        long t = System.currentTimeMillis();
        h.until("shot again", () -> g.health == 80, 3000);
        // The bound is 1500 ms instead of 2000 to allow for timing slack.
        assertTrue(System.currentTimeMillis() - t > 1500);

        // At 10 health, the next shot kills.
        g.health = 10;
        h.until("the death animation", () -> g.actionState == 13, 3000);
        assertEquals(0, g.state);
        h.waitState(1, 3000);
        // These frames let the death screen (state 1) settle before LSK.
        h.frames(25);
        h.press(LSK);
        h.waitState(0, 5000);
        assertEquals("back at the checkpoint", cpX, g.playerX);
        assertEquals(16, g.playerY);
        assertEquals(80, g.health);
        assertEquals(60, g.plasmaEnergy);
        assertEquals(60, g.cloakEnergy);
        assertEquals(3, g.ammo);
    }

    @Test
    public void minesKillUnlessJumpedAndPickupsAddToStock() throws Exception {
        playLevel(3);
        // Plasma energy at x 680: +10 and its hint.
        g.plasmaEnergy = 30;
        h.place(660, 16);
        h.keyDown(RIGHT);
        // 30 + 10 = 40.
        h.until("plasma energy", () -> g.plasmaEnergy == 40, 3000);
        h.keyUp(RIGHT);
        assertEquals(1, g.powerUps);
        h.frames(2);
        assertEquals("You got plasma caster.", g.saveData.hintText(g.saveData.hintId));

        // Jumping over the mine at x 1140 catches the discs at 1148 in the air.
        g.ammo = 1;
        h.place(1120, 16);
        h.hold(UP, "jumps", () -> g.actionState == 4, 2000);
        h.until("lands", () -> g.actionState == 0, 3000);
        assertEquals(16, g.playerY);
        assertEquals(100, g.health);
        assertEquals(4, g.ammo);
        assertEquals(10, g.totalScore);

        // The power-up at 1749 tops everything up.
        g.health = 40;
        g.cloakEnergy = 10;
        h.place(1735, 16);
        h.keyDown(RIGHT);
        // After the power-up: health 40 + 30 = 70, cloak 10 + 40 = 50, ammo 4 + 3 = 7.
        h.until("power-up", () -> g.health == 70, 3000);
        h.keyUp(RIGHT);
        assertEquals(50, g.cloakEnergy);
        assertEquals(7, g.ammo);
        // Five more frames on the spot show it is not taken a second time.
        h.frames(5);
        assertEquals("taken once", 70, g.health);

        // Walking into the mine kills at once.
        h.place(1110, 16);
        h.keyDown(RIGHT);
        h.until("the mine kills", () -> g.health == 0, 3000);
        h.keyUp(RIGHT);
        assertEquals(13, g.actionState);
        h.waitState(1, 3000);
    }

    @Test
    public void doorsOpenAfterContactAndTheTallyScores() throws Exception {
        playLevel(7);
        // Level 7's exit door stays shut while the hover-bot boss (row 14) is alive.
        h.place(2017, -56);
        h.frames(40);
        assertEquals(0, g.state);
        // active stays false while the door is held shut.
        assertFalse(g.active);
        g.soldiersKilled = 2;
        g.skulls = 1;
        g.powerUps = 1;
        // Column 9 set to 1 is what a plasma hit does to the leader in row 14.
        g.battlefield.obstacles[14][9] = 1;
        h.waitState(2, 3000);
        assertTrue(g.active);

        // The tally's first frame adds 500 less the level's seconds, 20 a kill, 50 a trophy, 10 a
        // power-up and 10 a point of health to the score.
        long secs = (g.lastFrameTime - g.startTime) / 1000;
        // With 30 seconds and health 100: 500 - 30 + 40 + 50 + 10 + 1000 = 1570.
        assertEquals(500 - secs + 2 * 20 + 50 + 10 + 1000, g.totalScore);
        h.press(LSK);
        h.waitState(13, 2000);
        assertEquals(8, g.level);
    }

    @Test
    public void theBossWokenByTheHoverBotsEndsLevelSevenWhenItDies() throws Exception {
        playLevel(7);
        short[][] o = g.battlefield.obstacles;
        // The boss is the last obstacle row; column 5 is 9 asleep, 4 awake, 1 or 3 open to a hit,
        // and 6 dead.
        int boss = o.length - 1;
        // Map 7's lower floor, left of the hover-bot group (rows 8-14, row 14 their leader).
        h.place(1500, 16);
        g.plasmaEnergy = 100;
        h.press('0');
        h.until("the hover-bots spread out", () -> o[14][3] == 0, 5000);
        while (o[14][9] == 0) {
            assertEquals("the boss sleeps while their leader lives", 9, o[boss][5]);
            plasma();
        }
        assertEquals("the leader's death wakes the boss", 4, o[boss][5]);

        // On through the power-up at 1620; the boss at 1718 dies of five hits, and so the level ends.
        h.hold(RIGHT, "walks up to the boss", () -> g.playerX + 88 >= 1660, 6000);
        while (o[boss][5] != 6) {
            assertEquals("the level goes on while the boss lives", 0, g.state);
            h.until("the boss can be hit", () -> o[boss][5] == 1 || o[boss][5] == 3, 8000);
            plasma();
        }
        h.waitState(2, 3000);
    }

    @Test
    public void theDroneAt1522RemovedTwiceDropsLevelFivesHiddenPowerUp() throws Exception {
        playLevel(5);
        short[][] o = g.battlefield.obstacles;
        // Row 33 is the drone, and the last row is the power-up it hides.
        int drone = 33, powerUp = o.length - 1;
        assertEquals(1522, o[drone][1]);
        h.place(1540, -8);
        // A plasma hit sets column 9 to 1; the first removal brings the drone back.
        for (int removal = 1; removal <= 2; removal++) {
            o[drone][9] = 1;
            h.until("removed", () -> o[drone][9] != 1, 3000);
        }
        assertEquals(80, o[powerUp][0]);
        // Column 10 reaches 0 once the power-up rests on the floor.
        h.until("the power-up drops to the floor", () -> o[powerUp][10] == 0, 8000);
    }

    /** Aims the plasma caster, fires once the view has settled, and waits for the beam to end. */
    private void plasma() throws Exception {
        h.press('5');
        // cameraLead reaching ±32 marks the view as settled on the aim.
        h.until("aims", () -> Math.abs(g.cameraLead) == 32, 2000);
        h.press('5');
        h.until("the beam ends", () -> g.beamPhase == 0 && g.actionState == 0, 3000);
    }

    @Test
    public void levelOneShowsItsHintsAtTheirPlaces() throws Exception {
        // Level 1 is entered through Resume Game, whose record points at its start.
        h = GameHarness.launchToMenu();
        g = h.game;
        // resume[0] and resume[1] are the x and y, and resume[6] is the level.
        g.saveData.resume[0] = -64;
        g.saveData.resume[1] = 16;
        g.saveData.resume[6] = 1;
        h.press(SELECT);
        h.waitState(14, 2000);
        // Two downs from Training (0) pass Start Game (1) and reach Resume Game (2).
        h.press(DOWN, DOWN, SELECT);
        h.waitState(13, 2000);
        assertEquals(1, g.level);
        h.okBriefing();
        h.waitState(0, 2000);

        h.place(100, 16);
        // A hintId of -1 means no hint is showing.
        assertEquals("no hint here", -1, g.saveData.hintId);
        h.place(148, 16);
        assertEquals("Press 2 to climb up.", g.saveData.hintText(g.saveData.hintId));
        h.place(250, 16);
        h.place(405, 16);
        assertEquals("Press 8 to crouch.", g.saveData.hintText(g.saveData.hintId));
        h.place(600, 16);
        h.place(860, 16);
        assertEquals("Jump across to avoid land mines.", g.saveData.hintText(g.saveData.hintId));
    }
}
