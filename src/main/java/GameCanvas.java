import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas, laid out for a 176x208 screen with x = 88 as the horizontal centre
 * throughout. It keeps all game and menu state, and paint draws whichever screen the state byte
 * selects. keyPressed dispatches on state: 0 in play, 1 retry-or-quit, 2 level finished, 11 main
 * menu, 12 pause menu, 13 level intro, 14 new-game menu, 17 options, 19 level select, 23 tutorial,
 * 42 and 45 key setup, 43 name entry.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    /**
     * The screen that paint draws. It starts on the first splash screen (case 40), which keyPressed
     * has no case for, so keys do nothing until state is changed.
     */
    public byte state = 40;
    /**
     * Menu cursor. Each screen has its own range: 1..6 in the main menu, 0..6 in the pause menu,
     * 0..2 in the new-game menu, 1..8 or 1..7 in key setup.
     */
    public byte selectedItem = 1;
    public byte state2 = 0;

    public int doorX;
    public DirectGraphics directGraphics;

    public static byte gameStage = 0;
    public Thread gameThread;
    public Camera camera;
    public byte tileFlagsSet = 0;

    public byte targetIndex = 0;
    public int beamTargetX;
    public int beamTargetY;
    public short totalScore;
    public byte actionTimer = 0;
    /**
     * This field is set only to 0 or 4 by the left and right keys. The camera lead direction
     * follows it.
     */
    public byte facing = 0;
    /**
     * 1 while the cloak can be switched on, 0 while it is on.
     */
    public byte blinkState = 1;
    // World position, used as the camera target and for tile lookups
    public short playerX = 0;
    public short playerY = 0;
    public short skulls = 0;
    public byte soldiersKilled = 0;
    public byte powerUps = 0;
    public long startTime = 0;
    public long elapsedTime2 = 0;
    public long lastFrameTime = 0;
    public long elapsedTime = 0;
    public byte exitFlag = 0;

    public short levelScore;
    public byte health = 100;
    public byte plasmaEnergy = 60;
    public byte cloakEnergy = 60;
    public byte charge;
    public byte bonusCount;
    public byte actionState;
    public byte cloaked = 0;
    public long cloakStartTime;
    public byte flashState;
    public byte muzzleFlash;
    /**
     * This is the camera lead offset added to playerX. It is kept within -32..32 in steps of 4.
     */
    public byte cameraLead;
    public byte weaponType;
    /**
     * The pending key code. 0 means none, and update() zeroes it to consume some presses.
     */
    public int pendingKey = 0;
    /**
     * Divisor for every tile lookup, so it must not be zero.
     */
    public byte tileSize = 8; // the tiles used in the level
    public byte level = 1; // the current level
    public byte ammo = 0;
    public short discY;
    public short discDirection = 0;
    // The thrown disc's offsets from where it left, also added by getScrolledTile
    public byte discOffsetX = 0;
    public byte discOffsetY = 0;
    /**
     * The distance at which a thrown disc stops. Discs step by 4, so keep it a multiple of 4 below
     * 128 for the exact-stop check to be met.
     */
    public short discRange = 116;
    public byte discDistance = 0;
    /**
     * The disc sprite index, cycling between 119 and 121.
     */
    public byte discFrame = 119;
    /**
     * Added to the beam's end y when no target is found. Up and down change it in steps of 5
     * during actionState 15, within -70..70.
     */
    public short aimY = 20;
    public byte jumpHeight = 80;
    public byte maxEnergy = 100;
    /**
     * 0 uses the fixed keypad, 1 the eight bound keys from state 42, 2 the seven bound keys from
     * state 45.
     */
    public byte controlMode = 0;

    public int beamX;
    public int beamY;
    public int beamOriginX;
    public int beamStartX;
    public int beamStartY;
    /**
     * 0 means idle, 1 to 7 means the beam is being drawn, and 8 means the hit is being resolved.
     */
    public byte beamPhase;
    public ActionStateMachine player;
    public Level battlefield;
    public GameData saveData;
    public GameMidlet midlet;

    // Sprite sheet and images
    public static Image titleImage;
    public static Image hudImage;
    public static Image tileImageMain;
    public static Image tileImageAlt;
    public static Image splashImage;
    public static Image secondSplashImage;
    public static Image menuImage; // main menu
    public static Image shipImage;

    public byte trailStep = 0;
    public byte menuCursor = 0;
    public short explosionTimer = 0;
    /**
     * These are the intro start values; drawIntro restores them to 180 and -150 when the intro
     * ends.
     */
    public short shipY = 180;
    public short angleMin = -150;
    public short frame = 0;

    public static Random random;
    public static Image smokeImage; // smoke image

    public static Image characterImage;
    public static Image liftImage;
    public static Image winImage;
    public static Image tileImageTwo;
    public static Image tileImageCs2;

    // Last checkpoint position
    public short checkpointX = 0;
    public short checkpointY = 0;

    public int loadStage = 0;
    public byte levelReady = 0;
    public short[][] enemies;

    public boolean computersDestroyed = true;
    public boolean active = true;
    public short[][] doors;
    /**
     * Two projectile slots, 0 and 1, which is also the index given to stepPathNode. Columns are x,
     * y, unused here, enabled flag, target x, target y; both rows start disabled. A slot is free
     * for a new shot only while its [3] is 0, which is set again when the projectile ends.
     */
    public short[][] projectiles = { { 75, 50, 0, 0, 0, 0 }, { 95, 50, 0, 0, 0, 0 } };
    public byte dirty = 0;

    public short tileIndex = 0;
    public byte attackFlag = 0;
    public byte cycleCount = 0;

    public int shownKills;
    public int shownSkulls;

    public int shownPowerUps;
    public int shownHealth;
    public int displayedScore;
    public byte winFrame;
    public byte winTimer;

    public String keyName;
    /**
     * Custom key codes for each action, used when controlMode is 1 or 2. Under controlMode 2,
     * weaponKey cycles the inventory and plasmaKey holds 99.
     */
    public byte leftKey = 0;
    public byte rightKey = 0;
    public byte upKey = 0;
    public byte downKey = 0;
    public byte actionKey = 0;
    public byte weaponKey = 0;
    public byte plasmaKey = 0;
    public byte cloakKey = 0;
    /**
     * Page of a two-page screen. Each left-soft-key press moves it on, and it never goes above 1.
     */
    public byte page = 0;
    // Variables used in the high score name entry
    public String messageText = "";
    /**
     * A space means no character is pending. The name-entry code checks for it before committing
     * or showing a character.
     */
    public char currentChar = ' ';
    public long lastCharTime;
    /**
     * Last letter key pressed during name entry. 999 stands for none, and is set again after each
     * commit.
     */
    public int lastLetterKey = 999;
    public int charRepeat = 0;
    public boolean cursorVisible;
    public boolean musicOn;
    /**
     * Letter source for keypad name entry. Case 43 shows how keys map to indexes.
     */
    public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * 0 or 1. hideNotify flips it on each call in state 21.
     */
    public byte musicPaused = 0;

    public byte cursorRow = 0;
    public short cursorCol = 0;

    public byte weapon;

    /**
     * Key remembered for the double-tap comparison.
     */
    public byte lastKey = 0;
    public int cooldownTimer = 0;
    /**
     * Double-tap window. A repeat counts only while this is below 10, and keyPressed only ever
     * resets it to 0.
     */
    public int doubleTapTimer = 0;

    public static String[] menuLabels = {"Continue", "New Game", "Help", "High Scores", "Settings", "About", "Exit",
            "Training", "Start Game", "Resume Game", "Sound On",
            "Sound Off", "Reset High Scores", "Base perimeter", "Subterranean passage", "Topside",
            "Communications center", "Hover-bots", "Tracking unit", "Face-Off", "Modify Default Controls",
            "Set Default Controls", "Create New Controls"};

    public short trainingStep;

    public byte state3;
    public byte hudY = 45;

    /**
     * The initial -1 makes the first increment of a counted step give 0. The end of training
     * restores it.
     */
    public short stepFrame = -1;
    public byte sequenceStep = 0;
    public byte sequenceFrame = 0;
    public byte effectFrame = 0;
    public byte effectState = 0;
    public byte overlayState = 0;
    public byte blinkCounter = 0;
    public short offsetX = 0;
    public short offsetY = 0;
    public byte promptState = 0;
    public byte soundIndex = 0;
    public byte pauseState = 0;
    public byte cutsceneStep = 0;
    public byte textPage = 0;
    public short panelX = 23;
    public short panelY = 90;
    public byte transitionFrame = 0;

    public void initResources() {
        try {
            secondSplashImage = Image.createImage("/fox.png");
            titleImage = Image.createImage("/titleimage.png");
            random = new Random();
            tileImageMain = Image.createImage("/til.png");
            tileImageAlt = Image.createImage("/til1.png");

            tileImageTwo = Image.createImage("/til2.png");
            tileImageCs2 = Image.createImage("/til_cs2.png");
            this.saveData = new GameData(this);

            // Start positions depend on the level. Level 4 starts at x 1000 and level 6 at x 1552,
            // all others at x -64. Level 6 uses y 16, levels 4, 5 and 7 use y -56, and the rest
            // use y 16.
            if (level == 4 || level == 6) {
                if (level == 4) {
                    playerX = 1000;
                } else if (level == 6) {
                    playerX = 1552;
                }
            } else {
                playerX = -64;
            }

            if (level == 4 || level == 6 || level == 7 || level == 5) {
                if (level == 6) {
                    playerY = 16;
                } else {
                    playerY = -56;
                }
            } else {
                playerY = 16;
            }

            actionTimer = 0;

            if (level == 4 || level == 6) {
                facing = 4;
            } else {
                facing = 0;
            }

            actionState = 0;
            cameraLead = 32;
            beamPhase = 0;
            weaponType = 0;
            GameData.loadSoundSetting();
            this.saveData.loadResume();

            this.saveData.loadScores();
            this.saveData.loadLocks();
            this.saveData.loadKeys();

            // The saved keys are narrowed to byte, so a stored value above 127 arrives here
            // negative.
            leftKey = (byte) this.saveData.keys[0];
            rightKey = (byte) this.saveData.keys[1];
            upKey = (byte) this.saveData.keys[2];
            downKey = (byte) this.saveData.keys[3];
            actionKey = (byte) this.saveData.keys[4];
            weaponKey = (byte) this.saveData.keys[5];
            plasmaKey = (byte) this.saveData.keys[6];
            cloakKey = (byte) this.saveData.keys[7];

            // Mode 2 needs all eight saved keys non-zero with plasmaKey equal to 99, mode 1 needs
            // all non-zero with plasmaKey anything else, and any zero key gives mode 0. The outer
            // and inner tests together produce exactly these three outcomes.
            if (leftKey == 0 || rightKey == 0 || upKey == 0 || downKey == 0 || actionKey == 0
                    || weaponKey == 0 || plasmaKey == 0 || cloakKey == 0 || plasmaKey == 99) {
                if (leftKey == 0 || rightKey == 0 || upKey == 0 || downKey == 0 || actionKey == 0
                        || weaponKey == 0 || plasmaKey == 0 || cloakKey == 0 || plasmaKey != 99) {
                    controlMode = 0;
                } else {
                    controlMode = 2;
                }
            } else {
                controlMode = 1;
            }
        } catch (Exception e) {
            System.out.println("Exception : - " + e);
        }
    }

    public void loadSpriteAssets() {
        try {
            menuImage = Image.createImage("/menu.png");
            shipImage = Image.createImage("/ship.png");

            liftImage = Image.createImage("/lift.png");
            winImage = Image.createImage("/win_ani.png");
            hudImage = Image.createImage("/hud_new.png");
            smokeImage = Image.createImage("/smoke_ani.png");
            characterImage = Image.createImage("/predator.png");
            // Create Camera object
            camera = new Camera();

            DataInputStream inputStream = null;

            // Load sprite data
            inputStream = new DataInputStream(this.getClass().getResourceAsStream("/spr"));
            camera.sprites = new byte[170][];
            // The resource must hold exactly 170 sprite records. If it ends early, readFully
            // throws, the catch prints it, and player, battlefield and levelReady stay unset.
            for (int i = 0; i < 170; i++) {
                int w = inputStream.readUnsignedByte();
                int h = inputStream.readUnsignedByte();
                // Each record is a width byte, a height byte and (w + 1) * h + 50 further bytes.
                // The array keeps w and h at indices 0 and 1, then the body. For example, w = 7
                // and h = 4 give 8 * 4 + 52 = 84 bytes, of which 82 are read.
                camera.sprites[i] = new byte[(w + 1) * h + 52];
                camera.sprites[i][0] = (byte) w;
                camera.sprites[i][1] = (byte) h;
                inputStream.readFully(camera.sprites[i], 2, (w + 1) * h + 50);
            } // for
            inputStream.close();

            // Load palette
            camera.palettes = new byte[3][780];
            // Palettes 0 and 2 get the two tile palettes in opposite order. Levels 0, 1 and 3 put
            // pal_til first, and every other level puts pal_til1 first.
            if (level == 0 || level == 1 || level == 3) {
                inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_til"));
            } else {
                inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_til1"));
            }
            inputStream.readFully(camera.palettes[0]);
            inputStream.close();
            inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_spr"));
            inputStream.readFully(camera.palettes[1]);
            inputStream.close();
            if (level == 0 || level == 1 || level == 3) {
                inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_til1"));
            } else {
                inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_til"));
            }
            inputStream.readFully(camera.palettes[2]);
            inputStream.close();
            inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_spr"));
            inputStream.readFully(camera.palettes[1]);
            inputStream.close();

            // Free up memory
            inputStream = null;
            System.gc();
            levelReady = 1;
            player = new ActionStateMachine(this);
            battlefield = new Level(this);

        } catch (Exception e) {
            System.out.println("Exception in startlevel 1" + e);
        } // catch
    }

    public void loadMapData() {
        try {
            DataInputStream stream = null;

            // loadStage records progress. Because the catch below is empty, a failure leaves
            // loadStage at the last stage reached, and nothing else reports it.
            loadStage = 0;

            // Set tile image
            camera.tileImage = null;
            // The tile image choice must follow the map choice below. State 24 with gameMode 1
            // uses the cs2 tiles but reads Map_cs1.
            if ((state == 22 && selectedItem == 1) || (state == 23)) {
                camera.tileImage = tileImageTwo;
            } else if (state == 24 && (gameMode == 2 || gameMode == 3 || gameMode == 1)) {
                camera.tileImage = tileImageCs2;
            } else if (level == 0 || level == 1 || level == 3) {
                camera.tileImage = tileImageMain;
            } else {
                camera.tileImage = tileImageAlt;
            }

            loadStage = 1;

            camera.map = null;
            // Read tile map
            if ((state == 22 && selectedItem == 1) || (state == 23)) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/Mapearth"));
            } else if (state == 24 && (gameMode == 2 || gameMode == 3)) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/Map_cs2"));
            } else if (state == 24 && gameMode == 1) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/Map_cs1"));
            } else if (level == 0) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map0"));
            } else if (level == 1) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map1"));
            } else if (level == 2) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map2"));
            } else if (level == 3) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map3"));
            } else if (level == 4) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map4"));
            } else if (level == 5) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map5"));
            } else if (level == 6) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map6"));
            } else if (level == 7) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map7"));
            } else if (level == 8) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map8"));
            }

            // Both map dimensions are stored as powers of two. A stored 5 gives 32 tiles, which is
            // 256 pixels after the shift by 3 for 8-pixel tiles.
            camera.mapWidth = (short) (1 << stream.readUnsignedByte());
            camera.mapHeight = (short) (1 << stream.readUnsignedByte());
            camera.pixelWidth = camera.mapWidth << 3;
            camera.pixelHeight = camera.mapHeight << 3;

            // The map body is width * height big-endian shorts, one per tile, in stored order.
            camera.map = new short[camera.mapWidth * camera.mapHeight];
            for (int i = 0; i < camera.map.length; i++) {
                camera.map[i] = stream.readShort();
            }
            stream.close();

            // Free up memory
            stream = null;
            System.gc();

            loadStage = 2;

            camera.initMap(22, 26);

            loadStage = 3;

            // tileFlagsSet is only set here, so flags 0 to 49 are set on the first load only and
            // later loads keep whatever state they have.
            if (tileFlagsSet == 0) {
                for (int i = 0; i < 50; i++) {
                    camera.setTileFlag(i, 1);
                }
                tileFlagsSet = 1;
            }

            loadStage = 4;
            // The scroll happens after initMap so that the view starts at the player's position on
            // the new map.
            camera.scrollTo(playerX, playerY);
            levelScore = 0;
        } catch (Exception e) {
        }
    }

    public void generateLevel() {
        try {
            // Sounds stop before the level data is rebuilt and the resume record is changed.
            if (GameData.soundOn == 1) {
                GameData.stopAll();
            }

            // Levels 0 and 8 store a fixed resume point at -64, 16, with level index 1 or 7. Every
            // other level stores the current position and level.
            if (level == 0 || level == 8) {
                if (level == 0) {
                    this.saveData.resume[0] = -64;
                    this.saveData.resume[1] = 16;
                    this.saveData.resume[6] = 1;
                } else if (level == 8) {
                    this.saveData.resume[0] = -64;
                    this.saveData.resume[1] = 16;
                    this.saveData.resume[6] = 7;
                }
            } else {
                this.saveData.resume[0] = playerX;
                this.saveData.resume[1] = playerY;
                this.saveData.resume[6] = level;
            }

            loadMapData();

            // Level 8 loads only the tile map, with no battlefield or doors.
            if (level != 8) {
                battlefield.loadLevel();
            }

            loadStage = 6;

            if (level != 8) {
                loadDoors();
            }

            // This marks entry level - 1. Levels 0 and 8 are skipped, which also keeps level 0
            // from indexing -1. saveLocks runs even when nothing was marked.
            if (level != 0 && level != 8) {
                this.saveData.locks[level - 1] = 1;
            }

            this.saveData.saveLocks();
        } // try
        catch (Exception e) {
            System.out.println("Exception in generate level" + e);
        } // catch
    }

    public static byte gameMode;
    public byte fadeTimer;

    /**
     * midlet and splashImage are set before the thread starts, so run sees both. If the splash
     * image fails to load, the thread is never started.
     */
    public GameCanvas(GameMidlet m) {

        try {
            midlet = m;
            splashImage = Image.createImage("/indiagames.png");
            gameThread = new Thread(this);
            gameThread.start();

        } catch (Exception e) {
            System.out.println("Exception in constructor " + e);
        }
    }

    /**
     * The key handling is driven by per-frame calls to update(). That method reads the pending key in
     * pendingKey, runs the current actionState, checks ground support and then moves the camera.
     */
    public void update() {
        try {
            this.clampPlayerX();
            // pendingKey holds the pending key code here, and 0 means no key. Input is read only
            // while actionState is 0 or negative. Positive states are animations that the dispatch
            // further down plays out until they hand control back. The directions are tested in
            // the order up, left, right, down, then fire, so the first match wins. In controlMode
            // 0 a direction accepts the keypad code (50, 52, 54, 56, which are '2', '4', '6', '8')
            // or the FullCanvas arrow code (-1, -3, -4, -2). Modes 1 and 2 swap the keypad code
            // for the stored upKey, leftKey, rightKey or downKey.
            if (this.pendingKey != 0 && this.actionState <= 0) {
                // up
                if ((this.pendingKey != Canvas.KEY_NUM2 && this.pendingKey != -1 || this.controlMode != 0)
                        && (this.pendingKey != this.upKey && this.pendingKey != -1 || this.controlMode != 1)
                        && (this.pendingKey != this.upKey && this.pendingKey != -1 || this.controlMode != 2)) {
                    // left
                    if ((this.pendingKey != Canvas.KEY_NUM4 && this.pendingKey != -3 || this.controlMode != 0)
                            && (this.pendingKey != this.leftKey && this.pendingKey != -3 || this.controlMode != 1)
                            && (this.pendingKey != this.leftKey && this.pendingKey != -3 || this.controlMode != 2)) {
                        // right
                        if ((this.pendingKey != Canvas.KEY_NUM6 && this.pendingKey != -4 || this.controlMode != 0)
                                && (this.pendingKey != this.rightKey && this.pendingKey != -4 || this.controlMode != 1)
                                && (this.pendingKey != this.rightKey && this.pendingKey != -4 || this.controlMode != 2)) {
                            // down
                            if ((this.pendingKey != Canvas.KEY_NUM8 && this.pendingKey != -2 || this.controlMode != 0)
                                    && (this.pendingKey != -2 && this.pendingKey != this.downKey || this.controlMode != 1)
                                    && (this.pendingKey != -2 && this.pendingKey != this.downKey || this.controlMode != 2)) {
                                // fire key, only with the custom key layout
                                if (this.pendingKey == this.actionKey && this.controlMode == 1 && this.actionState != -1
                                        && this.actionState != -3 && this.actionState != 10 && this.actionState != 5
                                        && this.actionState != 6) {
                                    // Fire is tested only after no direction matched, so a
                                    // actionKey equal to a direction code never fires. Fire is
                                    // accepted only in controlMode 1 and never during states -1,
                                    // -3, 5, 6 or 10.
                                    this.actionState = 6;
                                    this.battlefield.checkTriggers();
                                }
                            } else if (this.getTile((byte) 0, (byte) 24) != 90 && this.getTile((byte) 0, (byte) 24) != 93) {
                                if (this.actionState == -3) {
                                    this.state2 = 2;
                                    if (this.player.counter < 0) {
                                        this.actionTimer = 0;
                                        this.actionState = 0;
                                    }
                                } else if (this.getTile((byte) 0, (byte) 30) >= 448 && this.getTile((byte) 0, (byte) 30) <= 478
                                        || this.getTile((byte) 0, (byte) 30) == 147 || this.getTile((byte) 0, (byte) 30) == 179
                                        || this.getTile((byte) 0, (byte) 30) == 180 || this.getTile((byte) 0, (byte) 30) == 211
                                        || this.getTile((byte) 0, (byte) 30) == 212 || this.getTile((byte) 0, (byte) 30) == 275
                                        || this.getTile((byte) 0, (byte) 30) == 276 || this.getTile((byte) 0, (byte) 30) == 353
                                        || this.getTile((byte) 0, (byte) 30) == 352 || this.getTile((byte) 0, (byte) 30) == 354
                                        || this.getTile((byte) 0, (byte) 30) == 51 || this.getTile((byte) 0, (byte) 30) == 52
                                        || this.getTile((byte) 0, (byte) 30) == 89 || this.getTile((byte) 0, (byte) 30) == 90
                                        || this.getTile((byte) 0, (byte) 30) == 91 || this.getTile((byte) 0, (byte) 30) == 60
                                        || this.getTile((byte) 0, (byte) 30) == 61 || this.getTile((byte) 0, (byte) 30) == 62) {
                                    // The down key toggles state -1. From 0 or -88 it enters -1
                                    // with actionTimer 43. From any other state except -1 it drops
                                    // back to 0 with actionTimer 3. Zeroing pendingKey consumes
                                    // the press, so holding the key does not flip the state again
                                    // next frame.
                                    if (this.actionState != 0 && this.actionState != -88) {
                                        if (this.actionState != -1) {
                                            this.actionTimer = 3;
                                            this.actionState = 0;
                                            this.pendingKey = 0;
                                        }
                                    } else {
                                        this.actionState = -1;
                                        this.actionTimer = 43;
                                        this.pendingKey = 0;
                                    }
                                } else {
                                    // Down pressed without a matching tile at (0, 30) starts state
                                    // 4 from its first step.
                                    this.actionState = 4;
                                    this.player.step = 0;
                                }
                            } else {
                                // Tile 90 or 93 at (0, 24) forces state -3 with state2 2, whatever
                                // the current state.
                                this.state2 = 2;
                                this.actionState = -3;
                            }
                        } else {
                            // Right sets facing to 0 and left sets it to 4. The camera step
                            // below reads these two values to choose its lead direction. Turning
                            // also resets actionState to 0, except in states -1, -3, 5 and 10. In
                            // state -1 the value of facing still flips but the state is kept.
                            if (this.facing == 4) {
                                if (this.actionState != -1 && this.actionState != -3 && this.actionState != 5
                                        && this.actionState != 10) {
                                    this.actionState = 0;
                                    this.facing = 0;
                                } else if (this.actionState == -1) {
                                    this.facing = 0;
                                }
                            }

                            // Every tile probe here mirrors the left branch with the x offsets
                            // negated, but the two tile lists are not identical. Changes to one
                            // side need checking against the other.
                            if (this.actionState != -3 && this.actionState != 5 && this.actionState != 10) {
                                if (this.getTile((byte) 4, (byte) 4) != 275 && this.getTile((byte) 4, (byte) 4) != 307
                                        && this.getTile((byte) 4, (byte) 4) != 311 && this.getTile((byte) 10, (byte) 15) != 16
                                        && this.getTile((byte) 10, (byte) 5) != 51 && this.getTile((byte) 10, (byte) 5) != 475
                                        && this.getTile((byte) 10, (byte) 5) != 476 && this.getTile((byte) 10, (byte) 5) != 467
                                        && this.getTile((byte) 10, (byte) 5) != 466 && this.getTile((byte) 10, (byte) 5) != 460
                                        && this.getTile((byte) 10, (byte) 15) != 359 && this.getTile((byte) 10, (byte) 15) != 384
                                        && this.getTile((byte) 10, (byte) 15) != 470 && this.getTile((byte) 10, (byte) -20) != 460
                                        && this.getTile((byte) 2, (byte) 15) != 16 && this.getTile((byte) 2, (byte) 5) != 51
                                        && this.getTile((byte) 2, (byte) 5) != 475 && this.getTile((byte) 2, (byte) 5) != 476
                                        && this.getTile((byte) 2, (byte) 5) != 467 && this.getTile((byte) 2, (byte) 5) != 466
                                        && this.getTile((byte) 2, (byte) 5) != 460 && this.getTile((byte) 2, (byte) 15) != 359
                                        && this.getTile((byte) 2, (byte) 15) != 384 && this.getTile((byte) 2, (byte) 15) != 470
                                        && this.getTile((byte) 2, (byte) -20) != 460
                                        && (this.getTile((byte) 10, (byte) -5) != 475
                                                && this.getTile((byte) 10, (byte) -5) != 476
                                                && this.getTile((byte) 10, (byte) -5) != 467
                                                && this.getTile((byte) 10, (byte) -5) != 466 || this.actionState == -1)
                                        && (this.getTile((byte) 10, (byte) -20) != 338 || this.actionState == -1)
                                        && (this.getTile((byte) 10, (byte) -10) != 338 || this.actionState == -1)
                                        && (this.getTile((byte) 10, (byte) -20) != 338 || this.getTile((byte) 10, (byte) 20) != 338
                                                || this.actionState != -1)
                                        && (this.getTile((byte) 10, (byte) -10) != 338 || this.getTile((byte) 10, (byte) 20) != 338
                                                || this.actionState != -1)) {
                                    // A tile in 448..478 at (4, 12) switches to state 8 instead of
                                    // moving. This test runs before the movement calls, so it
                                    // takes priority.
                                    if (this.getTile((byte) 4, (byte) 12) >= 448 && this.getTile((byte) 4, (byte) 12) <= 478) {
                                        this.actionState = 8;
                                    } else {
                                        // State -2 falls back to 0 on horizontal input. Only -1,
                                        // -4 and -88 move the player here, so state 0 does not
                                        // call any of them.
                                        if (this.actionState == -2) {
                                            this.actionState = 0;
                                        }

                                        if (this.actionState == -1) {
                                            this.player.crawl();
                                        } else if (this.actionState == -4) {
                                            this.player.run();
                                        } else if (this.actionState == -88) {
                                            this.player.walk();
                                        }
                                    }
                                } else if (this.actionState != -1) {
                                    // When blocked, actionTimer is cleared, except in state -1 so
                                    // that its timer survives.
                                    this.actionTimer = 0;
                                }
                            }
                        }
                    } else {
                        if (this.facing == 0) {
                            if (this.actionState != -1 && this.actionState != -3 && this.actionState != 5
                                    && this.actionState != 10) {
                                this.actionState = 0;
                                this.facing = 4;
                            } else if (this.actionState == -1) {
                                this.facing = 4;
                            }
                        }

                        // State 15 is cleared only when left is pressed.
                        if (this.actionState == 15) {
                            this.actionState = 0;
                        }

                        if (this.actionState != -3 && this.actionState != 5 && this.actionState != 10) {
                            if (this.getTile((byte) -4, (byte) 4) != 275 && this.getTile((byte) -4, (byte) 4) != 307
                                    && this.getTile((byte) -4, (byte) 4) != 311 && this.getTile((byte) -2, (byte) 15) != 16
                                    && this.getTile((byte) -2, (byte) 5) != 51 && this.getTile((byte) -2, (byte) 5) != 52
                                    && this.getTile((byte) -2, (byte) 15) != 359 && this.getTile((byte) -2, (byte) 15) != 386
                                    && this.getTile((byte) -2, (byte) 15) != 472 && this.getTile((byte) -2, (byte) 5) != 476
                                    && this.getTile((byte) -2, (byte) 5) != 467 && this.getTile((byte) -2, (byte) 5) != 466
                                    && this.getTile((byte) -2, (byte) 5) != 460 && this.getTile((byte) -10, (byte) 15) != 16
                                    && this.getTile((byte) -10, (byte) 5) != 51 && this.getTile((byte) -10, (byte) 5) != 52
                                    && this.getTile((byte) -10, (byte) 15) != 359 && this.getTile((byte) -10, (byte) 15) != 386
                                    && this.getTile((byte) -10, (byte) 15) != 472 && this.getTile((byte) -10, (byte) 5) != 476
                                    && this.getTile((byte) -10, (byte) 5) != 467 && this.getTile((byte) -10, (byte) 5) != 466
                                    && this.getTile((byte) -10, (byte) 5) != 460
                                    && (this.getTile((byte) -10, (byte) -5) != 470 && this.getTile((byte) -10, (byte) -5) != 466
                                            && this.getTile((byte) -10, (byte) -5) != 476
                                            && this.getTile((byte) -10, (byte) -5) != 460 || this.actionState == -1)
                                    && (this.getTile((byte) -10, (byte) -20) != 338 || this.actionState == -1)
                                    && (this.getTile((byte) -10, (byte) -10) != 338 || this.actionState == -1)
                                    && (this.getTile((byte) -10, (byte) -20) != 338 || this.getTile((byte) -10, (byte) 20) != 338
                                            || this.actionState != -1)
                                    && (this.getTile((byte) -10, (byte) -10) != 338 || this.getTile((byte) -10, (byte) 20) != 338
                                            || this.actionState != -1)) {
                                if (this.getTile((byte) -4, (byte) 12) >= 448 && this.getTile((byte) -4, (byte) 12) <= 478) {
                                    this.actionState = 8;
                                } else {
                                    if (this.actionState == -2) {
                                        this.actionState = 0;
                                    }

                                    if (this.actionState == -1) {
                                        this.player.crawl();
                                    } else if (this.actionState == -4) {
                                        this.player.run();
                                    } else if (this.actionState == -88) {
                                        this.player.walk();
                                    }
                                }
                            } else if (this.actionState != -1) {
                                this.actionTimer = 0;
                            }
                        }
                    }
                } else if (this.actionState == -1) {
                    // Up while in state -1 leaves it only when none of the listed tiles lie above
                    // or beside the player. The key is consumed the same way as for down.
                    if (this.getTile((byte) 10, (byte) -5) != 476 && this.getTile((byte) 10, (byte) -5) != 466
                            && this.getTile((byte) 10, (byte) -5) != 467
                            && this.getTile((byte) -10, (byte) -5) != 476
                            && this.getTile((byte) -10, (byte) -5) != 466
                            && this.getTile((byte) -10, (byte) -5) != 467
                            && this.getTile((byte) -10, (byte) -20) != 338
                            && this.getTile((byte) -5, (byte) -20) != 338
                            && this.getTile((byte) 10, (byte) -20) != 338
                            && this.getTile((byte) 5, (byte) -20) != 338) {
                        this.actionState = 0;
                        this.actionTimer = 0;
                        this.pendingKey = 0;
                    }
                } else if (this.getTile((byte) 4, (byte) 4) != 275 && this.getTile((byte) 4, (byte) 4) != 307
                        && this.getTile((byte) 4, (byte) 4) != 311 && this.getTile((byte) 15, (byte) 15) != 384
                        && this.getTile((byte) 15, (byte) 15) != 470 && this.getTile((byte) 15, (byte) 5) != 475
                        && this.getTile((byte) 15, (byte) 5) != 476 && this.getTile((byte) 15, (byte) 5) != 466
                        && this.getTile((byte) 15, (byte) 5) != 460
                        && (this.getTile((byte) 15, (byte) 5) != 51 || this.getTile((byte) 15, (byte) -10) == 53)
                        && this.getTile((byte) 15, (byte) 15) != 359 && this.getTile((byte) 10, (byte) 15) != 384
                        && this.getTile((byte) 10, (byte) 15) != 470 && this.getTile((byte) 10, (byte) 5) != 475
                        && this.getTile((byte) 10, (byte) 5) != 476 && this.getTile((byte) 10, (byte) 5) != 466
                        && this.getTile((byte) 10, (byte) 5) != 460
                        && (this.getTile((byte) 10, (byte) 5) != 51 || this.getTile((byte) 10, (byte) -10) == 53)
                        && this.getTile((byte) 10, (byte) 15) != 359 || this.facing != 0) {
                    // This is the mirrored check for facing 4, which uses the left-hand tiles.
                    // Its failure also ends in state 2.
                    if (this.getTile((byte) -4, (byte) 4) != 275 && this.getTile((byte) -4, (byte) 4) != 307
                            && this.getTile((byte) -4, (byte) 4) != 311
                            && (this.getTile((byte) -15, (byte) 5) != 460
                                    || this.getTile((byte) -15, (byte) -20) == 52)
                            && (this.getTile((byte) -15, (byte) 5) != 467
                                    || this.getTile((byte) -15, (byte) -20) == 52)
                            && this.getTile((byte) -15, (byte) 5) != 477
                            && (this.getTile((byte) -15, (byte) 15) != 385
                                    || this.getTile((byte) -15, (byte) -10) == 385)
                            && (this.getTile((byte) -15, (byte) 15) != 386
                                    || this.getTile((byte) -15, (byte) -10) == 386)
                            && this.getTile((byte) -15, (byte) 15) != 472
                            && (this.getTile((byte) -15, (byte) 5) != 51
                                    || this.getTile((byte) -15, (byte) -10) == 53)
                            && (this.getTile((byte) -15, (byte) 5) != 52
                                    || this.getTile((byte) -15, (byte) -10) == 53
                                    || this.getTile((byte) -15, (byte) -10) == 54)
                            && (this.getTile((byte) -15, (byte) 5) != 52
                                    || this.getTile((byte) -15, (byte) -10) == 54)
                            && (this.getTile((byte) -15, (byte) 15) != 359
                                    || this.getTile((byte) -15, (byte) -20) == 52)
                            && (this.getTile((byte) -10, (byte) 5) != 460
                                    || this.getTile((byte) -10, (byte) -20) == 52)
                            && (this.getTile((byte) -10, (byte) 5) != 467
                                    || this.getTile((byte) -10, (byte) -20) == 52)
                            && this.getTile((byte) -10, (byte) 5) != 477
                            && (this.getTile((byte) -10, (byte) 15) != 386
                                    || this.getTile((byte) -10, (byte) -10) == 386)
                            && this.getTile((byte) -10, (byte) 15) != 472
                            && (this.getTile((byte) -10, (byte) 5) != 52
                                    || this.getTile((byte) -15, (byte) -10) == 53
                                    || this.getTile((byte) -15, (byte) -10) == 54)
                            && (this.getTile((byte) -10, (byte) 5) != 52
                                    || this.getTile((byte) -10, (byte) -10) == 54)
                            && (this.getTile((byte) -10, (byte) 5) != 51
                                    || this.getTile((byte) -10, (byte) -10) == 53)
                            && (this.getTile((byte) -10, (byte) 15) != 359
                                    || this.getTile((byte) -10, (byte) -20) == 52)
                            || this.facing != 4) {
                        // Matching tile patterns on the facing side start state 1. Each side is
                        // gated by its own facing value, and the right side is also skipped in
                        // state -3.
                        if ((this.getTile((byte) -15, (byte) 5) == 52
                                && this.getTile((byte) -15, (byte) -10) == 54
                                && this.getTile((byte) -15, (byte) -30) == 52
                                || this.getTile((byte) -15, (byte) 5) == 467
                                        && this.getTile((byte) -15, (byte) -20) == 52
                                        && this.getTile((byte) -15, (byte) -35) != 54
                                || this.getTile((byte) -10, (byte) 5) == 467
                                        && this.getTile((byte) -10, (byte) -20) == 52
                                        && this.getTile((byte) -10, (byte) -35) != 54
                                || this.getTile((byte) -10, (byte) -20) == 476
                                || this.getTile((byte) -15, (byte) -20) == 460
                                || this.getTile((byte) -10, (byte) -20) == 460
                                || this.getTile((byte) -15, (byte) -20) == 466
                                || this.getTile((byte) -10, (byte) -20) == 466
                                || this.getTile((byte) -15, (byte) 15) == 386
                                        && this.getTile((byte) -15, (byte) -10) == 386
                                || this.getTile((byte) -10, (byte) 15) == 386
                                        && this.getTile((byte) -10, (byte) -10) == 386
                                        && this.actionState != -3)
                                && this.facing == 4) {
                            this.player.step = 0;
                            this.actionState = 1;
                        } else if ((this.getTile((byte) 15, (byte) 5) == 51
                                && this.getTile((byte) 15, (byte) -10) == 53
                                || this.getTile((byte) 10, (byte) 5) == 51
                                        && this.getTile((byte) 10, (byte) -10) == 53
                                || this.getTile((byte) 15, (byte) -20) == 460
                                || this.getTile((byte) 15, (byte) -20) == 466
                                        && this.getTile((byte) 15, (byte) -30) != 55
                                || this.getTile((byte) 10, (byte) -20) == 466
                                        && this.getTile((byte) 10, (byte) -30) != 55
                                || this.getTile((byte) 10, (byte) -30) == 460)
                                && this.facing == 0 && this.actionState != -3) {
                            this.player.step = 0;
                            this.actionState = 1;
                        } else if (this.actionState == -3) {
                            this.state2 = 1;
                            if (this.player.counter > 12) {
                                this.actionTimer = 0;
                                this.actionState = 0;
                            }
                        } else if (this.getTile((byte) 0, (byte) 0) != 90 && this.getTile((byte) 0, (byte) 0) != 93
                                && this.getTile((byte) 0, (byte) 0) != 87 && this.getTile((byte) 0, (byte) 0) != 84) {
                            this.actionState = 4;
                            this.player.step = 0;
                        } else {
                            this.state2 = 1;
                            this.player.counter = 0;
                            this.actionState = -3;
                            if (this.player.counter > 13) {
                                this.actionTimer = 0;
                                this.actionState = 0;
                            }
                        }
                    } else {
                        this.player.step = 0;
                        this.actionState = 2;
                    }
                } else {
                    this.player.step = 0;
                    this.actionState = 2;
                }
            }

            // This runs every frame after input, even when no key is pressed. If none of the three
            // tiles under the player at x offsets 0, 2 and -2 (y 30) is in 448..478 or in the
            // listed ids, the state changes to 3. Otherwise the stage id is set.
            if (this.actionState <= 0 && this.actionState != -3) {
                if (this.getTile((byte) 0, (byte) 30) < 448 || this.getTile((byte) 0, (byte) 30) > 478) {
                    if (this.getTile((byte) 2, (byte) 30) < 448 || this.getTile((byte) 2, (byte) 30) > 478) {
                        if (this.getTile((byte) -2, (byte) 30) < 448 || this.getTile((byte) -2, (byte) 30) > 478) {
                            if (this.getTile((byte) 0, (byte) 30) != 147 && this.getTile((byte) 0, (byte) 30) != 179
                                    && this.getTile((byte) 0, (byte) 30) != 180 && this.getTile((byte) 0, (byte) 30) != 211
                                    && this.getTile((byte) 0, (byte) 30) != 212 && this.getTile((byte) 0, (byte) 30) != 275
                                    && this.getTile((byte) 0, (byte) 30) != 276 && this.getTile((byte) 0, (byte) 30) != 352
                                    && this.getTile((byte) 0, (byte) 30) != 353 && this.getTile((byte) 0, (byte) 30) != 354
                                    && this.getTile((byte) 0, (byte) 30) != 89 && this.getTile((byte) 0, (byte) 30) != 90
                                    && this.getTile((byte) 0, (byte) 30) != 91 && this.getTile((byte) 0, (byte) 30) != 51
                                    && this.getTile((byte) 0, (byte) 30) != 52 && this.getTile((byte) 2, (byte) 30) != 147
                                    && this.getTile((byte) 2, (byte) 30) != 179 && this.getTile((byte) 2, (byte) 30) != 180
                                    && this.getTile((byte) 2, (byte) 30) != 211 && this.getTile((byte) 2, (byte) 30) != 212
                                    && this.getTile((byte) 2, (byte) 30) != 275 && this.getTile((byte) 2, (byte) 30) != 276
                                    && this.getTile((byte) 2, (byte) 30) != 352 && this.getTile((byte) 2, (byte) 30) != 353
                                    && this.getTile((byte) 2, (byte) 30) != 354 && this.getTile((byte) 2, (byte) 30) != 89
                                    && this.getTile((byte) 2, (byte) 30) != 90 && this.getTile((byte) 2, (byte) 30) != 91
                                    && this.getTile((byte) 2, (byte) 30) != 51 && this.getTile((byte) 2, (byte) 30) != 52
                                    && this.getTile((byte) -2, (byte) 30) != 147 && this.getTile((byte) -2, (byte) 30) != 179
                                    && this.getTile((byte) -2, (byte) 30) != 180 && this.getTile((byte) -2, (byte) 30) != 211
                                    && this.getTile((byte) -2, (byte) 30) != 212 && this.getTile((byte) -2, (byte) 30) != 275
                                    && this.getTile((byte) -2, (byte) 30) != 276 && this.getTile((byte) -2, (byte) 30) != 352
                                    && this.getTile((byte) -2, (byte) 30) != 353 && this.getTile((byte) -2, (byte) 30) != 354
                                    && this.getTile((byte) -2, (byte) 30) != 89 && this.getTile((byte) -2, (byte) 30) != 90
                                    && this.getTile((byte) -2, (byte) 30) != 91 && this.getTile((byte) -2, (byte) 30) != 51
                                    && this.getTile((byte) -2, (byte) 30) != 52) {
                                if ((this.getTile((byte) 0, (byte) 30) < 448 || this.getTile((byte) 0, (byte) 30) > 478)
                                        && this.getTile((byte) 0, (byte) 30) != 147
                                        && this.getTile((byte) 0, (byte) 30) != 179
                                        && this.getTile((byte) 0, (byte) 30) != 180
                                        && this.getTile((byte) 0, (byte) 30) != 211
                                        && this.getTile((byte) 0, (byte) 30) != 212) {
                                    if (this.actionState <= 0 && this.actionState != -3) {
                                        this.actionState = 3;
                                        this.player.step = 0;
                                    }
                                } else if (this.actionState <= 0) {
                                    this.actionState = 9;
                                }
                            } else {
                                // The same counter rule applies whichever of the three probes
                                // found support. It is 0 when playerY is exactly 16, otherwise 10,
                                // and is left untouched in state -3.
                                if (this.actionState != -3) {
                                    if (this.playerY == 16) {
                                        this.player.counter = 0;
                                    } else {
                                        this.player.counter = 10;
                                    }
                                }

                                this.setDoorX();
                            }
                        } else {
                            if (this.actionState != -3) {
                                if (this.playerY == 16) {
                                    this.player.counter = 0;
                                } else {
                                    this.player.counter = 10;
                                }
                            }

                            this.setDoorX();
                        }
                    } else {
                        if (this.actionState != -3) {
                            if (this.playerY == 16) {
                                this.player.counter = 0;
                            } else {
                                this.player.counter = 10;
                            }
                        }

                        this.setDoorX();
                    }
                } else {
                    if (this.actionState != -3) {
                        if (this.playerY == 16) {
                            this.player.counter = 0;
                        } else {
                            this.player.counter = 10;
                        }
                    }

                    this.setDoorX();
                }
            } else if (this.actionState == 1) {
                this.player.climbUp();
            } else if (this.actionState == 2) {
                this.player.pullUp();
            } else if (this.actionState == 3) {
                this.player.walkOffEdge();
            } else if (this.actionState == 4) {
                this.player.runJump();
            } else if (this.actionState == 5) {
                this.player.defend();
            } else if (this.actionState == 6) {
                this.player.punch();
            } else if (this.actionState == 7) {
                this.player.throwDisc();
            } else if (this.actionState == 8) {
                this.player.dive();
            } else if (this.actionState == 9) {
                this.player.punchHigh();
            } else if (this.actionState == 10) {
                this.player.roll();
            } else if (this.actionState == 11) {
                this.player.fall();
            } else if (this.actionState == 12) {
                this.player.takeSkull();
            } else if (this.actionState == 13) {
                this.player.die();
            } else if (this.actionState == -3) {
                this.player.animateCycle();
            } else if (this.actionState == 21) {
                this.player.pause();
            }

            // This check runs after the dispatch, so the state-13 handler, player.die(), first
            // runs on the next frame. playerY is pinned to 40, which keeps it above 25 on later
            // frames.
            if (this.playerY > 25) {
                this.playerY = 40;
                this.health = 0;
                this.actionState = 13;
            }

            // ease the camera offset towards the facing direction
            try {
                // The camera lead moves 4 per frame toward +32 when facing is 0 and toward -32
                // when it is 4. A full turn from -32 to 32 takes 16 frames. It lands exactly on
                // ±32 only while cameraLead stays a multiple of 4, starting from 0.
                if (this.facing == 0) {
                    if (this.cameraLead < 32) {
                        this.cameraLead += 4;
                    }

                    this.camera.scrollTo(this.playerX + this.cameraLead, 0);
                } else if (this.facing == 4) {
                    if (this.cameraLead > -32) {
                        this.cameraLead -= 4;
                    }

                    this.camera.scrollTo(this.playerX + this.cameraLead, 0);
                }
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            // Any other exception ends this frame's update early and is only printed, so the
            // remaining steps of the frame are skipped rather than the caller failing.
            System.out.println(new StringBuffer().append("Error in update ").append(e).toString());
        }

    }

    /**
     * Each enemies row holds eleven values for one entry. Levels 4 to 7 get one or two rows. Every
     * other level leaves enemies null, so readers must check for null. A fresh array is built on
     * every call, so changes made to the rows are lost when a level is reloaded.
     */
    public void loadLevel() {
        switch (this.level) {
        case 4:
            this.enemies = new short[][] { { 296, 122, 72, 0, 5, 200, 104, 0, 0, 0, 1 } };
            break;
        case 5:
            this.enemies = new short[][] { { 1977, 122, 72, 0, 5, 1892, 104, 0, 0, 0, 0 } };
            break;
        case 6:
            this.enemies = new short[][] { { 1896, 122, 72, 0, 6, 2011, 54, 0, 0, 0, 1 },
                    { 57, 122, 74, 0, 4, 155, 104, 0, 0, 0, 1 } };
            break;
        case 7:
            this.enemies = new short[][] { { 168, 122, 72, 0, 5, 95, 104, 0, 0, 0, 1 },
                    { 1232, 122, 72, 0, 5, 1185, 104, 0, 0, 0, 1 } };
            break;
        case 8:
            this.enemies = (short[][]) null;
            break;
        default:
            this.enemies = (short[][]) null;
        }

    }

    public void paintEnemies(Graphics g)
    {
        // Reset every frame. It only ends up false when, this frame, the player touches a level 4
        // slab, or slab 1 on level 6, whose two gating obstacles are not both at [3] == 2.
        computersDestroyed = true;
        if (enemies == null)
        {
            return;
        }
        for (byte i = 0; i < enemies.length; i++)
        {
            if (enemies[i][7] == 0)
            {
                // Alternates frames 168 and 169 every wall-clock second, independent of
                // pendingKey.
                if (System.currentTimeMillis() / 1000 % 2 == 0)
                {
                    this.camera.drawSprite(enemies[i][5], enemies[i][6], 168, 1, 0);
                }
                else
                {
                    this.camera.drawSprite(enemies[i][5], enemies[i][6], 169, 1, 0);
                }
                // Widths above 6 add pieces at +32 and +40, width 6 adds one at +16; the base
                // piece at [0] is always drawn.
                if (enemies[i][4] > 6)
                {
                    this.camera.drawSprite(enemies[i][0] + 32, enemies[i][1] + 8 - 2, 144, 1, 0);
                    this.camera.drawSprite(enemies[i][0] + 32 + 8, enemies[i][1] + 8 - 2,
                                           144, 1, 0);
                }
                if (enemies[i][4] == 6)
                {
                    this.camera.drawSprite(enemies[i][0] + 16, enemies[i][1] + 8 - 2, 144, 1, 0);
                }
                this.camera.drawSprite(enemies[i][0], enemies[i][1] + 8 - 2, 144, 1, 0);

                // The touch box starts 8 left of the [5], [6] sprite and is 26 by 10.
                if (this.battlefield.hitsPlayer(enemies[i][5] - 8, enemies[i][6], 26, 10) == 1)
                {
                    if (level == 4)
                    {
                        // On level 4 the slab can only be knocked down once obstacles 14 and 27
                        // both have [3] == 2; the same check gates the attack below.
                        if (battlefield.obstacles[14][3] == 2
                            && battlefield.obstacles[27][3] == 2)
                        {
                            computersDestroyed = true;
                        }
                        else
                        {
                            computersDestroyed = false;
                        }
                    }
                    else if (level == 6 && i == 1)
                    {
                        if (battlefield.obstacles[15][3] == 2
                            && battlefield.obstacles[17][3] == 2)
                        {
                            computersDestroyed = true;
                        }
                        else
                        {
                            computersDestroyed = false;
                        }
                    }
                    else
                    {
                        // Any other touched slab only raises the switch hint, and only once.
                        if (saveData.switchHint == 0)
                        {
                            saveData.switchHint = 1;
                        }
                    }
                    if (actionState == 6) //attack animation on top of enemy
                    {
                        if (level == 4)
                        {
                            if (battlefield.obstacles[14][3] == 2
                                && battlefield.obstacles[27][3] == 2)
                            {
                                enemies[i][7] = 1; // begin fall to death
                                enemies[i][9] = 0;
                            }
                        }
                        else if (level == 6 && i == 1)
                        {
                            if (battlefield.obstacles[15][3] == 2
                                && battlefield.obstacles[17][3] == 2)
                            {
                                enemies[i][7] = 1; // begin fall to death
                                enemies[i][9] = 0;
                            }
                        }
                        else
                        {
                            enemies[i][7] = 1; // begin fall to death
                            enemies[i][9] = 0;
                        }
                    }
                }
                // if enemy is falling to death
            }
            else if (enemies[i][7] == 2)
            {
                this.camera.drawSprite(enemies[i][5], enemies[i][6], 169, 1, 0);
                short fallRate = 0;
                if (enemies[i][10] == 0)
                {
                    // Post-increment compares the old counter, so the pieces are drawn for [2]
                    // frames while the counter runs from 0 up to [2].
                    if (enemies[i][8]++ < enemies[i][2])
                    {
                        if (enemies[i][3] == 0)
                        {
                            fallRate = (short) ( -enemies[i][8]);
                        }
                        else
                        {
                            fallRate = (short) (enemies[i][8]);
                        }
                        if (enemies[i][4] > 6)
                        {
                            this.camera.drawSprite(enemies[i][0] + 32, enemies[i][1] + 8 +
                                                   fallRate - 2, 144, 1, 0);
                            this.camera.drawSprite(enemies[i][0] + 32 + 8,
                                                   enemies[i][1] + 8 +
                                                   fallRate - 2, 144, 1, 0);
                        }
                        if (enemies[i][4] == 6)
                        {
                            this.camera.drawSprite(enemies[i][0] + 16, enemies[i][1] + 8 +
                                                   fallRate - 2, 144, 1, 0);
                        }
                        this.camera.drawSprite(enemies[i][0], enemies[i][1] + 8 + fallRate -
                                               2, 144, 1, 0);
                    }
                    // Runs once, on the frame whose post-incremented counter equals [2] - 1, and
                    // uses the fallRate computed in that same frame.
                    if (enemies[i][8] == enemies[i][2] - 1)
                    {
                        for (short j = 1; j <= enemies[i][4]; j++)
                        {
                            // Writes tile 467 under each of the slab's [4] columns; -108 + 88
                            // shifts x by -20. Example: tileSize 8, [0] = 200 and j = 1 give
                            // column (200 - 20 + 8) / 8 = 23.
                            this.camera.map[( (enemies[i][1] + fallRate + 24) / tileSize) *
                                camera.mapWidth +
                                ( (enemies[i][0] - 108 + j * 8 + 88) / tileSize)] = 467;
                            this.camera.markArea(enemies[i][0] - 108 + j * 8 + 88,
                                                 enemies[i][1] + fallRate +
                                                 24 - 10, 20, 30);
                        }
                    }
                }
                else if (enemies[i][10] == 1)
                {
                    if (enemies[i][8]++ < enemies[i][2])
                    {
                        if (enemies[i][3] == 0)
                        {
                            fallRate = (short) ( -enemies[i][8]);
                        }
                        else
                        {
                            fallRate = (short) (enemies[i][8]);
                        }
                        if (enemies[i][4] > 6)
                        {
                            this.camera.drawSprite(enemies[i][0] + 32, enemies[i][1] + 8 +
                                                   fallRate - 2, 144, 1, 0);
                            this.camera.drawSprite(enemies[i][0] + 32 + 8,
                                                   enemies[i][1] + 8 +
                                                   fallRate - 2, 144, 1, 0);
                        }
                        if (enemies[i][4] == 6)
                        {
                            this.camera.drawSprite(enemies[i][0] + 16, enemies[i][1] + 8 +
                                                   fallRate - 2, 144, 1, 0);
                        }
                        this.camera.drawSprite(enemies[i][0], enemies[i][1] + 8 + fallRate -
                                               2, 144, 1, 0);
                    }
                    // while it's falling, player's state is set to 100
                    actionState = 100;
                    if (enemies[i][8] == enemies[i][2] - 1)
                    {
                        for (short j = 1; j <= enemies[i][4]; j++)
                        {
                            this.camera.map[( (enemies[i][1] + fallRate + 24) / tileSize) *
                                camera.mapWidth +
                                ( (enemies[i][0] - 108 + j * 8 + 88) / tileSize)] = 467;
                            this.camera.markArea(enemies[i][0] - 108 + j * 8 + 88,
                                                 enemies[i][1] + fallRate +
                                                 24 - 10, 20, 30);
                            // With [10] at 2 neither falling branch runs again, so only the [5],
                            // [6] sprite is still drawn.
                            enemies[i][10] = 2;
                            actionState = -88; // fall to death
                            // Repeated for every column with the same values; playerY snaps to
                            // -56, the same floor clamped below.
                            playerY = -56;
                        }

                    }

                    // fallRate is plus or minus the counter just incremented, so the player moves
                    // one unit per frame along with the slab. Once the counter reaches [2],
                    // fallRate stays 0 and the player stops. The counter is nonzero here as long
                    // as it starts at zero or more.
                    playerY = (short) (playerY + (fallRate / enemies[i][8]));
                    if (playerY < -56)
                    {
                        playerY = -56;
                    }
                    actionTimer = 0;
                }

            }
            else if (enemies[i][7] == 1) //attack on enemy has begun
            {
                this.camera.drawSprite(enemies[i][5], enemies[i][6], 169, 1, 0);
                // A slab with [10] == 0 starts falling on the next pass without waiting; other
                // slabs wait for the player to stand on them.
                if (enemies[i][10] == 0)
                {
                    enemies[i][7] = 2;
                    if (this.saveData.soundOn == 1)
                    {
                        this.saveData.playSound(10);
                    }

                }
                else
                {
                    // player stands on the slab
                    if ( (actionState == 0 ||
                          actionState == -88)
                        && (playerX + 88 > enemies[i][0] - 16 &&
                            playerX + 88 < enemies[i][0] + enemies[i][4] * 8 - 16)
                        && Math.abs(playerY + 104 - enemies[i][1]) <= 2
                        )
                    {
                        // Reached only while the player stands on the slab. That means actionState
                        // is 0 or -88, playerX + 88 is strictly inside ([0] - 16, [0] + [4] * 8 -
                        // 16), and playerY + 104 is within 2 of [1]. Example: [0] = 300 and [4] =
                        // 6 give 284 to 332, exclusive.
                        enemies[i][7] = 2;
                        if (this.saveData.soundOn == 1)
                        {
                            this.saveData.playSound(10);
                        }

                    }
                    else
                    {
                        if (enemies[i][4] > 6)
                        {
                            this.camera.drawSprite(enemies[i][0] + 32, enemies[i][1] + 8 - 2,
                                                   144, 1, 0);
                            this.camera.drawSprite(enemies[i][0] + 32 + 8,
                                                   enemies[i][1] + 8 - 2, 144, 1, 0);
                        }
                    }

                    if (enemies[i][4] == 6)
                    {
                        this.camera.drawSprite(enemies[i][0] + 16, enemies[i][1] + 8 - 2,
                                               144, 1, 0);
                    }
                    this.camera.drawSprite(enemies[i][0], enemies[i][1] + 8 - 2, 144, 1, 0);
                }

            }
        }

    }

    public void loadDoors()
    {
        switch (level)
        {
            case 2:
                // Door rows are {x, y, opening counter, reacts to player}; counters start at 0, so
                // every load closes the doors.
                doors = new short
                    [][]
                        {{1990, 70, 0, 1}};
                break;
            case 4:
                doors = new short
                    [][]
                        {{1090, 48, 0, 0}, {166, 48, 0, 1}
                        };
                break;
            case 5:
                doors = new short
                    [][]
                        {{24, 48, 0, 0}, {2014, 48, 0, 1}
                        };
                break;
            case 6:
                doors = new short
                    [][]
                        {{1639, 118, 0, 0}, {108, 48, 0, 1}
                        };
                break;
            case 7:
                doors = new short
                    [][]
                        {{2017, 48, 0, 1}, {24, 48, 0, 0}
                        };
                break;
            case 8:
                doors = (short[][])null;
                break;
            default:
                doors = (short[][])null;
                break;
        }
    }

    public void paintDoors(Graphics g)
    {
        // Levels without a door table (1, 3, 8 and any other) draw no doors.
        if (doors == null)
        {
            return;
        };
        for (short i = 0; i < doors.length; i++)
        {
            if (doors[i][3] == 1) // status bit: door reacts to the player
            {
                // Set again for each reacting door; only the level 7 lock clears it.
                active = true;

                // A 32 by 40 box centred on the door position.
                if (this.battlefield.hitsPlayer(doors[i][0] - 16, doors[i][1] - 20, 32, 40) == 1)
                {
                    if (level == 7) // door stays shut while obstacle 14 is not switched on
                    {
                        this.active = true;
                        // While obstacles[14][9] is 0 the door is drawn shut and the method
                        // returns, so doors after it are not drawn this frame.
                        if (battlefield.obstacles[14][9] == 0)
                        {
                            this.active = false;
                            this.camera.drawSprite(doors[i][0], doors[i][1], 136, 1, 0);
                            return;
                        }
                        this.active = true;
                    }
                    // Counts frames of contact. Post-increment values 1 to 30 pick frames 111 to
                    // 114; for example, 25 gives 111 + 2 = 113. Each contact frame returns before
                    // later doors are drawn.
                    if (doors[i][2]++ < 30)
                    {
                        this.camera.drawSprite(doors[i][0], doors[i][1], 111 + doors[i][2] / 10, 1,
                                               0);
                        return;
                    }
                    else
                    {
                        // Only after 30 contact frames. Level 2 puts the player at x -64 and
                        // switches gameMode instead of playing the door sound.
                        if (level == 2)
                        {
                            playerX = -64;
                            gameMode = 3;
                            textPage = 0;
                            state = 24;
                        }
                        else
                        {
                            if (saveData.soundOn == 1)
                            {
                                saveData.playSound(9);
                            }
                            state = 2;
                        }

                    }
                }

            }
            // A counter of 30 or more shows the open frame 113; doors with [3] == 0 keep the
            // counter they were built with.
            if (doors[i][2] < 30)
            {
                this.camera.drawSprite(doors[i][0], doors[i][1], 136, 1, 0);
            }
            else
            {
                this.camera.drawSprite(doors[i][0], doors[i][1], 113, 1, 0);
            }
        }
    }

    public void fireProjectile(byte slot, short startX, short startY,
                             short targetX, short targetY)
    {
        // slot must be 0 or 1, since the table has two rows. Column 2 is left alone, and
        // column 3 = 1 enables the row for updateProjectiles.
        projectiles[slot][0] = startX;
        projectiles[slot][1] = startY;
        projectiles[slot][3] = 1;
        projectiles[slot][4] = targetX;
        projectiles[slot][5] = targetY;

    }

    public void updateProjectiles()
    {
        for (byte i = 0; i < projectiles.length; i++)
        {
            if (projectiles[i][3] == 1) // condition is set by fireProjectile
            {
                // Only rows enabled by fireProjectile are stepped, from their x and y towards their
                // target.
                this.stepPathNode(i, projectiles[i][0], projectiles[i][1], projectiles[i][4], projectiles[i][5]);
            }
        }
    }

    public void setDoorX()
    {
        // Levels 4, 8 and any other keep the previous doorX.
        switch (level)
        {
            case 1:
                doorX = 1910;
                break;
            case 2:
                doorX = 1920;
                break;
            case 3:
                doorX = 1923;
                break;
            case 5:
                doorX = 1948;

                break;
            case 6:
                doorX = -64;
                break;
            case 7:
                doorX = 1948;
                break;
        }
    }

    // clamp playerx between certain values depending on the map.

    public void clampPlayerX()
    {
        // Levels 4 and 6 have no left bound on playerX.
        if (level == 4 ||
            level == 6)
        {
            return;
        }

        // -64 is the same x the level 2 exit door places the player at.
        if (playerX <= -64)
        {
            playerX = -64;
            return;
        }
    }

    /**
     * Synchronized on the canvas, so no other synchronized method of this object can run while a
     * frame is drawn. Many branches change state as they draw, so each call both renders and
     * advances the game.
     */
    public synchronized void paint(Graphics g) {
        try {
            switch (this.state) {
                case 0:// gameplay

                    // Health at or below 0 starts the death sequence (actionState 13). The listed
                    // action states are excluded and are not switched here. -3 is handled by the
                    // next branch.
                    if (this.health <= 0
                            && this.actionState != 1
                            && this.actionState != 2
                            && this.actionState != 4
                            && this.actionState != 10
                            && this.actionState != 3
                            && this.actionState != -3
                            && this.actionState != 11) {
                        this.actionState = 13;
                    } else if (this.health <= 0 && this.actionState == -3) {
                        // From action state -3 the player is moved to playerY 16 before the death
                        // sequence starts.
                        this.playerY = 16;
                        this.actionState = 13;
                    }
                    // Sprites placed through the camera appear only when camera.render runs
                    // further down. Everything drawn straight to g after that call is painted over
                    // them.
                    this.paintEnemies(g);
                    this.paintDoors(g);
                    this.battlefield.paint(g);
                    this.updateProjectiles();
                    // weapon 1 moves to 2 when plasmaEnergy runs out while ammo is left, or
                    // straight to 0 when ammo is gone too. State 2 drops to 0 once ammo runs out.
                    if (this.plasmaEnergy <= 0 && this.ammo > 0 && this.weapon == 1) {
                        this.weapon = 2;
                    } else if (this.plasmaEnergy <= 0 && this.ammo <= 0 && this.weapon == 1) {
                        this.weapon = 0;
                    } else if (this.ammo <= 0 && this.weapon == 2) {
                        this.weapon = 0;
                    }
                    // Passing doorX ends the level, except in levels 4 and 6.
                    if (this.playerX > this.doorX
                            && this.level != 4
                            && this.level != 6) {
                        // Levels 1 and 3 go to state 24 with playerX reset to -64 and textPage
                        // cleared. They return at once, so nothing else is drawn this frame and
                        // doubleTapTimer is not counted. Other levels switch to the Level Complete
                        // tally (state 2) but still finish drawing this gameplay frame.
                        if (this.level == 1) {
                            this.playerX = -64;
                            gameMode = 2;
                            this.textPage = 0;
                            this.state = 24;
                            return;
                        } else if (this.level == 3) {
                            this.playerX = -64;
                            gameMode = 2;
                            this.textPage = 0;
                            this.state = 24;
                            return;
                        } else {
                            if (this.saveData.soundOn == 1) {
                                this.saveData.playSound(9);
                            }
                            this.state = 2;
                        }
                    }
                    // Adding 88 and 104 puts a player offset of 0,0 at the centre of the 176 by
                    // 208 screen. The same offsets are used for every overlay on the player.
                    this.camera.drawSprite(
                            this.playerX + 88,
                            this.playerY + 104,
                            this.actionTimer,
                            this.blinkState,
                            this.facing);
                    // muzzleFlash shows sprite 152 for exactly one frame. flashState 2 shows sprite
                    // 15, then 159 on the following frame, then returns to 0. When both are set,
                    // muzzleFlash wins and flashState waits a frame.
                    if (this.muzzleFlash == 1) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                152,
                                1,
                                this.facing);
                        this.muzzleFlash = 0;
                    } else if (this.flashState == 2) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                15,
                                1,
                                this.facing);
                        this.flashState = 3;
                    } else if (this.flashState == 3) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                159,
                                1,
                                this.facing);
                        this.flashState = 0;
                    }
                    // thrown disc, moving right
                    if (this.discDirection == 1) {
                        // The disc sprite index cycles 120, 121, 119, 120 and so on, to spin it.
                        this.discFrame++;
                        if (this.discFrame > 121) {
                            this.discFrame = 119;
                        }
                        this.discOffsetX += 4;

                        // If the tile under the disc is one of these ids, the stopping distance is
                        // cut to the distance already flown, so the disc ends on its next step.
                        // Because && binds tighter than ||, the last two range tests form a single
                        // alternative.
                        if (this.getScrolledTile(
                                (byte) 0,
                                (byte) 0) == 275
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 307
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 311
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 16
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 338
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 51
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 52
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 53
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 475
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 476
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 467
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 466
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 359
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 384
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 470
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 460
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 475
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 476
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 467
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 466
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 352
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 384
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 416
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                >= 448
                                && this.getTile(
                                        (byte) 0,
                                        (byte) 0)
                                <= 478) {
                            this.discRange = this.discDistance;
                        }

                        this.camera.drawSprite(
                                this.playerX + 88 + this.discOffsetX,
                                this.discY + 104 + this.discOffsetY,
                                this.discFrame,
                                1,
                                0);
                        // discDistance is a byte stepping by 4, while discRange is a short. The exact
                        // match below, which also clears discOffsetY, only happens when discRange is a
                        // multiple of 4. Above 127 the byte wraps before reaching it. With the
                        // default 116 the disc flies 29 frames and 116 px.
                        if (this.discDistance < this.discRange) {
                            this.discDistance += 4;
                        } else {
                            this.discDirection = 0;
                            this.discOffsetX = 0;
                            this.discDistance = 0;
                        }
                        // Runs after drawing, so a disc that has just reached discRange is still
                        // shown at its last position this frame.
                        if (this.discDistance == this.discRange) {
                            this.discDirection = 0;
                            this.discOffsetX = 0;
                            this.discOffsetY = 0;
                            this.discDistance = 0;
                        }
                    } else if (this.discDirection == 2) {
                        // thrown disc, moving left
                        this.discFrame++;
                        if (this.discFrame > 121) {
                            this.discFrame = 119;
                        }
                        // Unlike the right throw, the distance is stepped before the tile test and
                        // before drawing.
                        this.discOffsetX -= 4;
                        if (this.discDistance < this.discRange) {
                            this.discDistance += 4;
                        } else {
                            this.discOffsetX = 0;
                            this.discDirection = 0;
                            this.discDistance = 0;
                        }

                        if (this.getScrolledTile(
                                (byte) 0,
                                (byte) 0) == 275
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 307
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 311
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 16
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 338
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 51
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 52
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 53
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 475
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 476
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 467
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 466
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 359
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 384
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 470
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 460
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 475
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 476
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 467
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 466
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 354
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 386
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                == 418
                                || this.getScrolledTile(
                                        (byte) 0,
                                        (byte) 0)
                                >= 448
                                && this.getTile(
                                        (byte) 0,
                                        (byte) 0)
                                <= 478) {
                            this.discRange = this.discDistance;
                        }

                        this.camera.drawSprite(
                                this.playerX + 88 + this.discOffsetX,
                                this.discY + 104 + this.discOffsetY,
                                this.discFrame,
                                1,
                                0);
                        if (this.discDistance == this.discRange) {
                            this.discDirection = 0;
                            this.discOffsetX = 0;
                            this.discOffsetY = 0;
                            this.discDistance = 0;
                        }

                    }
                    // Draws every sprite placed this frame. The obstacle lines, beam and HUD below
                    // are drawn on top.
                    this.camera.render(g, 0, 0);

                    g.setColor(0x000000);
                    // Blanks the area from y 168 down for the HUD. The 208 height runs past the
                    // screen and is clipped.
                    g.fillRect(0, 168, 176, 208);

                    // Obstacle x values become screen x by subtracting playerX and cameraLead. Every
                    // line in this loop uses that conversion so the lines scroll with the sprites.
                    for (byte i = 0; i < this.battlefield.obstacles.length; i++) {
                        // Types 15 and 25 draw two horizontal bars at height [2]. One starts at
                        // [1] and reaches right by [3] + [7]. The other starts at [4] and reaches
                        // left by the same length. Three 1-px lines stacked on rows [2] - 1, [2]
                        // and [2] + 1 make each bar 3 px thick.
                        if (this.battlefield.obstacles[i][0] == 15) {
                            g.setStrokeStyle(Graphics.SOLID);

                            // [8] cycles 0, 1, 2 each frame to flicker between three colours. Any
                            // other value keeps the previous colour for one frame and is then
                            // reset to 0.
                            if (this.battlefield.obstacles[i][8] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][8] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][8] == 2) {
                                g.setColor(0, 255, 255);
                            }

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2] - 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1);

                            this.battlefield.obstacles[i][8]++;
                            if (this.battlefield.obstacles[i][8] > 2) {
                                this.battlefield.obstacles[i][8] = 0;
                            }
                        }
                        // Types 36, 16, 88 and 26 draw vertical bars at x [1]. One runs up from
                        // [2] by [7], the other down from [4] by [7]. Each is three columns wide.
                        if (this.battlefield.obstacles[i][0] == 36) {
                            g.setStrokeStyle(Graphics.SOLID);
                            if (this.battlefield.obstacles[i][8] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][8] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][8] == 2) {
                                g.setColor(0, 255, 255);
                            }

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);

                            this.battlefield.obstacles[i][8]++;
                            if (this.battlefield.obstacles[i][8] > 2) {
                                this.battlefield.obstacles[i][8] = 0;
                            }
                        }
                        if (this.battlefield.obstacles[i][0] == 16) {
                            g.setStrokeStyle(Graphics.SOLID);
                            if (this.battlefield.obstacles[i][8] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][8] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][8] == 2) {
                                g.setColor(0, 255, 255);
                            }

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);

                            this.battlefield.obstacles[i][8]++;
                            if (this.battlefield.obstacles[i][8] > 2) {
                                this.battlefield.obstacles[i][8] = 0;
                            }
                        }
                        if (this.battlefield.obstacles[i][0] == 88) {
                            g.setStrokeStyle(Graphics.SOLID);
                            if (this.battlefield.obstacles[i][8] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][8] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][8] == 2) {
                                g.setColor(0, 255, 255);
                            }

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);

                            this.battlefield.obstacles[i][8]++;
                            if (this.battlefield.obstacles[i][8] > 2) {
                                this.battlefield.obstacles[i][8] = 0;
                            }
                        }
                        // Types 25 and 26 keep their colour counter in [9] instead of [8].
                        if (this.battlefield.obstacles[i][0] == 25) {
                            g.setStrokeStyle(Graphics.SOLID);
                            if (this.battlefield.obstacles[i][9] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][9] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][9] == 2) {
                                g.setColor(0, 255, 255);
                            }
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + 1);

                            this.battlefield.obstacles[i][9]++;
                            if (this.battlefield.obstacles[i][9] > 2) {
                                this.battlefield.obstacles[i][9] = 0;
                            }
                        }
                        if (this.battlefield.obstacles[i][0] == 26) {
                            g.setStrokeStyle(Graphics.SOLID);
                            if (this.battlefield.obstacles[i][9] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][9] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][9] == 2) {
                                g.setColor(0, 255, 255);
                            }

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);

                            this.battlefield.obstacles[i][9]++;
                            if (this.battlefield.obstacles[i][9] > 2) {
                                this.battlefield.obstacles[i][9] = 0;
                            }

                        }
                        // Type 11 draws only while [5] is 0: a 3-px-wide vertical bar running down
                        // from [2] for twice [3]. Its colour counter is [7].
                        if (this.battlefield.obstacles[i][0] == 11
                                && this.battlefield.obstacles[i][5] == 0) {
                            g.setStrokeStyle(Graphics.SOLID);
                            if (this.battlefield.obstacles[i][7] == 0) {
                                g.setColor(0, 204, 255);
                            } else if (this.battlefield.obstacles[i][7] == 1) {
                                g.setColor(255, 255, 255);
                            } else if (this.battlefield.obstacles[i][7] == 2) {
                                g.setColor(0, 255, 255);
                            }

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][3]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead,
                                    this.battlefield.obstacles[i][2]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][3]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cameraLead
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][3]);

                            this.battlefield.obstacles[i][7]++;
                            if (this.battlefield.obstacles[i][7] > 2) {
                                this.battlefield.obstacles[i][7] = 0;
                            }
                        }

                        // Type 4 draws a red line 5 px below [2], spanning [1] to [1] + [7]. Only
                        // the two listed pairs of [4] and [5] draw it.
                        if (this.battlefield.obstacles[i][0] == 4) {
                            g.setColor(255, 0, 0);

                            g.setStrokeStyle(Graphics.SOLID);

                            if (this.battlefield.obstacles[i][4] == 0
                                    && this.battlefield.obstacles[i][5] == 1) {
                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + 5,
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + 5);
                            } else if (this.battlefield.obstacles[i][4] == 4
                                    && this.battlefield.obstacles[i][5] == 0) {
                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + 5,
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + 5);
                            }
                        }

                        // Types 6, 7, 17, 9 and 10 draw a green line only while [9] is 1 and [5]
                        // is 0. 6 points down, 7 left, 17 right, 9 down-right and 10 down-left,
                        // with [7] and [8] as the lengths.
                        if (this.battlefield.obstacles[i][9] == 1
                                && this.battlefield.obstacles[i][5] == 0) {
                            if (this.battlefield.obstacles[i][0] == 6) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(Graphics.SOLID);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + this.battlefield.obstacles[i][7]);
                            } else if (this.battlefield.obstacles[i][0] == 7) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(Graphics.SOLID);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        - this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]);
                            } else if (this.battlefield.obstacles[i][0] == 17) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(Graphics.SOLID);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]);
                            } else if (this.battlefield.obstacles[i][0] == 9) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(Graphics.SOLID);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + this.battlefield.obstacles[i][8]);
                            } else if (this.battlefield.obstacles[i][0] == 10) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(Graphics.SOLID);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        - this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cameraLead,
                                        this.battlefield.obstacles[i][2]
                                        + this.battlefield.obstacles[i][8]);

                            }
                        } else if (this.battlefield.obstacles[i][0] == 12) {
                            // Type 12 is reached only when the green-line test above failed, so a
                            // type-12 row with [9] 1 and [5] 0 never fires here. Distance is
                            // measured from the player's x to 20 px right of [1].
                            int distance = Math.abs(this.playerX + 88 - (this.battlefield.obstacles[i][1] + 20));
                            int range = 0;
                            // Beyond x 667 the reach is 100 px, otherwise 150. Example: playerX
                            // 600 gives 688, so the reach is 100, and an obstacle at [1] 560 is
                            // 108 px away and stays quiet.
                            if (this.playerX + 88 > 667) {
                                range = 100;
                            } else {
                                range = 150;
                            }

                            // In level 6, this obstacle type never fires while playerX is under
                            // 587 and playerY is above 0.
                            if (this.level == 6 && this.playerX < 587 && this.playerY > 0) {
                                range = 0;
                            }

                            if (distance < range) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(Graphics.SOLID);

                                byte aimHeight = 60;
                                if (this.facing == 0) {
                                    aimHeight = 60;
                                } else {
                                    aimHeight = 116;
                                }

                                // Shots start at ([1] + [4], [2] + [5] + 10) and head for the
                                // player's sprite position at the moment of firing.
                                int shotX = this.battlefield.obstacles[i][1] + this.battlefield.obstacles[i][4];
                                int shotY = this.battlefield.obstacles[i][2] + this.battlefield.obstacles[i][5] + 10;
                                // A shot is fired only while the obstacle's [9] is 0 and the
                                // chosen projectiles slot is free, meaning its [3] is 0. [6]
                                // equal to 0 uses slot 0 and plays a sound. [6] equal to 3 uses
                                // slot 1 silently. Other [6] values fire nothing.
                                if (this.battlefield.obstacles[i][6] == 0
                                        && this.battlefield.obstacles[i][9] == 0
                                        && this.projectiles[0][3] == 0) {
                                    if (this.saveData.soundOn == 1) {
                                        this.saveData.playSound(7);
                                    }

                                    this.fireProjectile(
                                            (byte) 0,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                                if (this.battlefield.obstacles[i][6] == 3
                                        && this.battlefield.obstacles[i][9] == 0
                                        && this.projectiles[1][3] == 0) {
                                    this.fireProjectile(
                                            (byte) 1,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                            } else {
                                // While the player is out of reach, the obstacle's last-hit time
                                // is held at the current time.
                                this.battlefield.lastHitTimes[i] = System.currentTimeMillis();
                            }
                        } else if (this.battlefield.obstacles[i][0] == 23) {
                            // Type 23 fires at any distance. [6] equal to 0 uses slot 0 with a
                            // sound, and [6] equal to 12 uses slot 1 silently.
                            g.setColor(0, 255, 0);

                            g.setStrokeStyle(Graphics.SOLID);

                            int shotX = this.battlefield.obstacles[i][1] + this.battlefield.obstacles[i][4];
                            int shotY = this.battlefield.obstacles[i][2] + this.battlefield.obstacles[i][5] + 10;
                            if (this.battlefield.obstacles[i][6] == 0) {
                                if (this.battlefield.obstacles[i][9] == 0
                                        && this.projectiles[0][3] == 0) {
                                    if (this.saveData.soundOn == 1) {
                                        this.saveData.playSound(7);
                                    }

                                    this.fireProjectile(
                                            (byte) 0,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                            }

                            if (this.battlefield.obstacles[i][6] == 12) {
                                if (this.battlefield.obstacles[i][9] == 0
                                        && this.projectiles[1][3] == 0) {
                                    this.fireProjectile(
                                            (byte) 1,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                            }
                        }

                    }

                    g.setStrokeStyle(Graphics.SOLID);
                    if (this.actionState == 15) {
                        g.setColor(255, 0, 0);
                        // While actionState is 15 the target is picked again every frame.
                        // findTarget returns an obstacle row index, or 99 when nothing is in
                        // reach. The same value later selects which obstacle takes the hit.
                        this.targetIndex = this.battlefield.findTarget(this.facing);
                        // Aiming and the three-line beam are drawn only when cameraLead is exactly
                        // 32 with facing 0, or -32 with facing 4. In any other combination
                        // the beam keeps its last end point.
                        if (this.facing == 0 && this.cameraLead == 32) {
                            if (this.targetIndex == 99) {
                                // With no target, the end point is the right screen edge (x 176)
                                // at muzzle height, 5 px above the sprite anchor. aimY is then
                                // added to drop it. Example: playerY 0 gives beamTargetY 99, and aimY
                                // 20 makes it 119.
                                this.beamTargetX = 176;
                                this.beamTargetY = this.playerY + 104 - 5;
                            } else {
                                this.beamTargetX = this.battlefield.getScreenX(this.targetIndex);
                                this.beamTargetY = this.battlefield.getScreenY(this.targetIndex);
                            }
                            if (this.playerX < 32) {
                                if (this.playerX + this.cameraLead < 0) {
                                    this.beamOriginX = (short) (this.playerX + 88);
                                } else {
                                    this.beamOriginX = (short) (88 - this.cameraLead);
                                }
                            } else {
                                this.beamOriginX = (short) (88 - this.cameraLead);
                            }

                            if (this.beamTargetX == 176) {
                                this.beamTargetY += this.aimY;
                            }
                            // Clamped to the 0 to 208 screen height, so a target above or below
                            // the display still gives a drawable end point.
                            if (this.beamTargetY < 0) {
                                this.beamTargetY = 0;
                            }
                            if (this.beamTargetY > 208) {
                                this.beamTargetY = 208;
                            }

                            // This is the origin every later line and trace uses. It is the
                            // player's x (playerX + 88) minus the camera's horizontal scroll.
                            this.beamOriginX = this.playerX + 88 - this.camera.offsetX;

                            // A new trace is made only when the target point differs from the
                            // current end point. Once the beam end sits on the target, no further
                            // trace is made.
                            if (this.beamTargetX != this.beamX
                                    || this.beamTargetY != this.beamY) {
                                this.traceLine(
                                        this.beamOriginX,
                                        this.playerY + 104 - 5,
                                        this.beamTargetX,
                                        this.beamTargetY,
                                        (byte) 0);
                            }

                            // Keeps the end point from running past the right edge of the 176-px
                            // screen.
                            if (this.beamX > 176) {
                                this.beamX = 176;
                            }

                            // An end point still at 0,0 while the target lies elsewhere would draw
                            // a line into the top-left corner. It is moved onto the muzzle until a
                            // trace supplies a real end.
                            if (this.beamX == 0
                                    && this.beamY == 0
                                    && (this.beamTargetX != 0
                                    || this.beamTargetY != 0)) {
                                this.beamX = this.beamOriginX;
                                this.beamY = this.playerY + 104 - 5;
                            }

                            g.setStrokeStyle(Graphics.SOLID);
                            g.setColor(164, 0, 0);
                            // Three lines in dark, bright and dark red give the beam its body.
                            // Only the end y is offset by 2 px, so the beam narrows to a point at
                            // the muzzle.
                            g.drawLine(
                                    this.beamOriginX,
                                    this.playerY + 104 - 5,
                                    this.beamX,
                                    this.beamY + 2);
                            g.setColor(255, 0, 0);
                            g.drawLine(
                                    this.beamOriginX,
                                    this.playerY + 104 - 5,
                                    this.beamX,
                                    this.beamY);
                            g.setColor(140, 0, 0);
                            g.drawLine(
                                    this.beamOriginX,
                                    this.playerY + 104 - 5,
                                    this.beamX,
                                    this.beamY - 2);
                        } else if (this.facing == 4 && this.cameraLead == -32) {
                            // The facing-4 branch mirrors the one above. With no target, the
                            // end point is the left screen edge at x 0 instead of 176.
                            if (this.targetIndex == 99) {
                                this.beamTargetX = 0;
                                this.beamTargetY = this.playerY + 104 - 5;
                            } else {
                                this.beamTargetX = this.battlefield.getScreenX(this.targetIndex);
                                this.beamTargetY = this.battlefield.getScreenY(this.targetIndex);
                            }
                            if (this.playerX < 32) {
                                if (this.playerX + this.cameraLead < 0) {
                                    this.beamOriginX = (short) (this.playerX + 88);
                                } else {
                                    this.beamOriginX = (short) (88 - this.cameraLead);
                                }
                            } else {
                                this.beamOriginX = (short) (88 - this.cameraLead);
                            }

                            if (this.beamTargetX == 0) {
                                this.beamTargetY += this.aimY;
                            }
                            if (this.beamTargetY < 0) {
                                this.beamTargetY = 0;
                            }
                            if (this.beamTargetY > 208) {
                                this.beamTargetY = 208;
                            }

                            this.beamOriginX = this.playerX + 88 - this.camera.offsetX;

                            if (this.beamTargetX != this.beamX
                                    || this.beamTargetY != this.beamY) {
                                this.traceLine(
                                        this.beamOriginX,
                                        this.playerY + 104 - 5,
                                        this.beamTargetX,
                                        this.beamTargetY,
                                        (byte) 0);
                            }

                            // Keeps the end point from running past the left edge of the screen.
                            if (this.beamX < 0) {
                                this.beamX = 0;
                            }

                            if (this.beamX == 0
                                    && this.beamY == 0
                                    && (this.beamTargetX != 0
                                    || this.beamTargetY != 0)) {
                                this.beamX = this.beamOriginX;
                                this.beamY = this.playerY + 104 - 5;
                            }

                            g.setStrokeStyle(Graphics.SOLID);
                            g.setColor(164, 0, 0);
                            g.drawLine(
                                    this.beamOriginX,
                                    this.playerY + 104 - 5,
                                    this.beamX,
                                    this.beamY + 2);
                            g.setColor(255, 0, 0);
                            g.drawLine(
                                    this.beamOriginX,
                                    this.playerY + 104 - 5,
                                    this.beamX,
                                    this.beamY);
                            g.setColor(140, 0, 0);
                            g.drawLine(
                                    this.beamOriginX,
                                    this.playerY + 104 - 5,
                                    this.beamX,
                                    this.beamY - 2);
                        }

                        // beamPhase drives the beam animation. 0 is idle. Phases 1 to 7 each draw
                        // one quarter of the line: phase 1 the first quarter, 2 and 3 the second,
                        // 4 and 5 the third, 6 and 7 the last. The quarter points come from the
                        // stored beamOriginX, beamX and beamY, so the animation keeps running even
                        // on frames where the aiming block above was skipped.
                        if (this.beamPhase > 0 && this.beamPhase < 12) {
                            short xBeamStart = (short) this.beamOriginX;
                            short yBeamStart = (short) (this.playerY + 104 - 5);
                            short xBeamEnd = (short) this.beamX;
                            short yBeamEnd = (short) this.beamY;
                            g.setColor(0xFFFFFF);
                            g.setStrokeStyle(Graphics.DOTTED);
                            if (this.beamPhase == 1) {
                                // play beam sound here
                                if (this.saveData.soundOn == 1) {
                                    this.saveData.playSound(3);
                                }
                            }
                            // Setting muzzleFlash here makes the sprite pass near the top of this
                            // case overlay sprite 152 once on the next frame. The flash check has
                            // already run for the current frame.
                            if (this.beamPhase < 2) {
                                // beam segment 1
                                this.muzzleFlash = 1;
                                // Quarter points come from halving twice. Example: start x 10 and
                                // end x 90 give a midpoint of 50 and a first quarter ending at 30.
                                short midX = (short) ((xBeamStart + xBeamEnd) / 2);
                                short midY = (short) ((yBeamStart + yBeamEnd) / 2);
                                g.drawLine(
                                        xBeamStart,
                                        yBeamStart,
                                        (xBeamStart + midX) / 2,
                                        (yBeamStart + midY) / 2);
                            } else if (this.beamPhase >= 2 && this.beamPhase < 4) {
                                // beam segment 2
                                g.drawLine(
                                        (short) ((xBeamStart + (xBeamStart + xBeamEnd) / 2) / 2),
                                        (short) ((yBeamStart + (yBeamStart + yBeamEnd) / 2) / 2),
                                        (short) ((xBeamStart + xBeamEnd) / 2),
                                        (short) ((yBeamStart + yBeamEnd) / 2));
                            } else if (this.beamPhase >= 4 && this.beamPhase < 6) {
                                // beam segment 3
                                short midX = (short) ((xBeamStart + xBeamEnd) / 2);
                                short midY = (short) ((yBeamStart + yBeamEnd) / 2);
                                g.drawLine(
                                        midX, midY,
                                        (short) ((midX + xBeamEnd) / 2),
                                        (short) ((midY + yBeamEnd) / 2));
                            } else if (this.beamPhase >= 6 && this.beamPhase < 8) {
                                // beam segment 4
                                short midX = (short) ((xBeamStart + xBeamEnd) / 2);
                                short midY = (short) ((yBeamStart + yBeamEnd) / 2);
                                g.drawLine(
                                        (short) ((midX + xBeamEnd) / 2),
                                        (short) ((midY + yBeamEnd) / 2),
                                        xBeamEnd,
                                        yBeamEnd);
                            }
                            // Phase 7 becomes 8 on the same frame, so the hit check below runs on
                            // the frame that draws the last quarter. Phases 9 to 11 are never
                            // drawn because phase 8 always resets to 0 on a path that does not
                            // return, or ends on an early return.
                            this.beamPhase++;
                        }
                        // A hit needs two things: a real target (targetIndex not 99), and a
                        // traced end point that landed exactly on the target's screen point.
                        // Anything else clears the beam and returns actionState to 0 without
                        // touching any obstacle.
                        if (this.beamPhase == 8) {
                            if (this.targetIndex != 99
                                    && this.beamX == this.beamTargetX
                                    && this.beamY == this.beamTargetY) {
                                // Obstacle rows keep the type in [0] and the position in [1] and
                                // [2]. The other columns mean different things for each type, as
                                // the branches here and in the drawing loop show. targetIndex is
                                // used directly as a row index, so findTarget must only return
                                // valid rows or 99.
                                if (this.battlefield.obstacles[this.targetIndex][0] == 1) {
                                    this.battlefield.obstacles[this.targetIndex][7] = 0;
                                    this.battlefield.obstacles[this.targetIndex][9] = 3;
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.targetIndex][0] == 3) {
                                    this.battlefield.obstacles[this.targetIndex][5] = 1;
                                    this.battlefield.obstacles[this.targetIndex][6] = 0;
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.targetIndex][0] == 31) {
                                    this.battlefield.obstacles[this.targetIndex][3] = 1;
                                    this.battlefield.obstacles[this.targetIndex][4] = 0;
                                    // Only the type-31 obstacle at world x 1926 also raises [9] on
                                    // the last obstacle row. That row must stay last in the level
                                    // data.
                                    if (this.battlefield.obstacles[this.targetIndex][1] == 1926) {
                                        this.battlefield.obstacles[this.battlefield.obstacles.length - 1][9] = 1;
                                    }
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.targetIndex][0] == 12) {
                                    this.battlefield.obstacles[this.targetIndex][9] = 1;
                                    this.battlefield.obstacles[this.targetIndex][10] = 0;
                                    // These effects depend on fixed indices: obstacle 14 in levels
                                    // 6 and 7, obstacle 6 in level 6, and the last row of the
                                    // list. Reordering or adding obstacles in those levels would
                                    // move the effect to a different object.
                                    if (this.targetIndex == 14 && this.level == 6) {
                                        this.battlefield.obstacles[6][5] = 1;
                                        this.battlefield.obstacles[this.battlefield.obstacles.length - 1][9] = 1;
                                    }
                                    if (this.targetIndex == 14 && this.level == 7) {
                                        this.battlefield.obstacles[this.battlefield.obstacles.length - 1][5] = 4;
                                    }
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.targetIndex][0] == 288) {
                                    // Each hit steps [3] through 1 to 4. Reaching 5 wraps it back
                                    // to 1 and sets [5] to 6. hitsLeft drops by one on every hit,
                                    // wrap or not.
                                    this.battlefield.obstacles[this.targetIndex][3]++;
                                    this.battlefield.hitsLeft--;
                                    if (this.battlefield.obstacles[this.targetIndex][3] == 5) {
                                        this.battlefield.obstacles[this.targetIndex][3] = 1;
                                        this.battlefield.obstacles[this.targetIndex][5] = 6;
                                    }
                                    this.actionState = 0;
                                    this.beamPhase = 0;
                                    // Returning here skips the HUD, checkStageHit, the fade, the
                                    // on-screen messages and the doubleTapTimer count for this frame.
                                    // beamPhase is cleared first so the beam does not restart.
                                    return;
                                } else if (this.battlefield.obstacles[this.targetIndex][0] == 289) {
                                    byte sideOffset = 0;
                                    if (this.actionState == 0) {
                                        sideOffset = 0;
                                    } else {
                                        sideOffset = 5;
                                    }
                                    // collideSide's result decides whether the hit counts. Values
                                    // 1 to 3 count only with facing 0, and values of 4 or more
                                    // count only with facing 4. A zero or negative result, or
                                    // a value on the wrong side, falls through to the common
                                    // reset.
                                    this.battlefield.lastCollision = this.battlefield.collideSide(
                                            this.battlefield.obstacles[this.targetIndex][1] + Math.abs(this.battlefield.obstacles[this.targetIndex][4]),
                                            this.battlefield.obstacles[this.targetIndex][2],
                                            this.battlefield.obstacles[this.targetIndex][5],
                                            this.battlefield.obstacles[this.targetIndex][6], sideOffset, (byte) 0, true);
                                    if (this.battlefield.lastCollision > 0) {
                                        if (this.battlefield.lastCollision < 4 && this.facing == 0) {
                                            this.battlefield.obstacles[this.targetIndex][3]++;
                                            if (this.battlefield.obstacles[this.targetIndex][3] == 5) {
                                                this.battlefield.obstacles[this.targetIndex][3] = 1;
                                                this.battlefield.obstacles[this.targetIndex][5] = 6;
                                            }
                                            this.actionState = 0;
                                            this.beamPhase = 0;
                                            return;
                                        } else if (this.battlefield.lastCollision >= 4 && this.facing == 4) {
                                            this.battlefield.obstacles[this.targetIndex][3]++;
                                            if (this.battlefield.obstacles[this.targetIndex][3] == 5) {
                                                this.battlefield.obstacles[this.targetIndex][3] = 1;
                                                this.battlefield.obstacles[this.targetIndex][5] = 6;
                                            }
                                            this.actionState = 0;
                                            this.beamPhase = 0;
                                            return;
                                        }
                                    }
                                } else if (this.battlefield.obstacles[this.targetIndex][0] == 23) {
                                    this.battlefield.obstacles[this.targetIndex][9] = 1;
                                    this.battlefield.obstacles[this.targetIndex][10] = 0;
                                    this.actionState = 0;
                                }
                            } else {
                                this.beamPhase = 0;
                                this.actionState = 0;
                            }
                            // Every path through the hit check that does not return ends here, so
                            // a beam is resolved once and the next shot starts from phase 0.
                            this.beamPhase = 0;
                        }
                    }

                    // The HUD and the stage hit check come after all world drawing, so the HUD
                    // sits on top of it.
                    this.drawHud(g);
                    this.saveCheckpoint();
                    // black bars opening from the screen edges
                    if (this.dirty == 1) {
                        g.setColor(0x000000);
                        if (this.beamTargetX > 0) {
                            this.beamTargetX -= 4;
                        }
                        g.fillRect(0, 0, this.beamTargetX, 208);
                        g.fillRect(176 - this.beamTargetX, 0, 176, 208);
                        if (this.beamTargetX == 0) {
                            this.beamTargetX = 0;
                            this.dirty = 0;
                        }
                    }
                    // These messages are drawn last so they sit over the black HUD strip.
                    if (!this.computersDestroyed) {
                        g.setColor(0, 255, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("You must destroy both the", 88, 154, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("computers!", 88, 166, Graphics.HCENTER | Graphics.TOP);
                    }
                    if (!this.active) {
                        g.setColor(0, 255, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("Hover Bot Boss alive!", 88, 154, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Door won't open.", 88, 166, Graphics.HCENTER | Graphics.TOP);
                    }
                    break;
                case 1:
                    this.camera.drawSprite(
                            this.playerX + 88,
                            this.playerY + 104,
                            this.actionTimer,
                            this.blinkState,
                            this.facing);
                    // explosionTimer grows by 4 per frame after these checks. Sprites 140, 141 and
                    // 142 each show for five frames, 143 for four, and none at 0 or 80.
                    if (this.explosionTimer > 0 && this.explosionTimer <= 20) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                140,
                                1,
                                this.facing);
                    }
                    if (this.explosionTimer > 20 && this.explosionTimer <= 40) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                141,
                                1,
                                this.facing);
                    }
                    if (this.explosionTimer > 40 && this.explosionTimer <= 60) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                142,
                                1,
                                this.facing);
                    }
                    if (this.explosionTimer > 60 && this.explosionTimer < 80) {
                        this.camera.drawSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                143,
                                1,
                                this.facing);
                    }
                    this.camera.render(g, 0, 0);
                    g.setColor(0x000000);

                    if (this.explosionTimer < 88) {
                        this.explosionTimer += 4;
                    }

                    // Black bars close in from both edges. At 88 each bar covers half of the
                    // 176-px width.
                    g.fillRect(0, 0, this.explosionTimer, 208);
                    g.fillRect(176 - this.explosionTimer, 0, 176, 208);
                    // Stepping by 4 from 0 lands on 80 exactly once, so the sound plays a single
                    // time.
                    if (this.explosionTimer == 80) {
                        if (this.saveData.soundOn == 1) {
                            this.saveData.playSound(5);
                        }

                    }
                    // Once the screen is fully covered, the continue prompt is drawn on every
                    // frame from here on.
                    if (this.explosionTimer >= 88) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 208);
                        this.drawMenuBackground(g);
                        g.setColor(0xFFFFFF);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("Self destruct activated...", 88, 74, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("An honorable death!", 88, 104, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Do you wish to continue?", 88, 134,
                                Graphics.HCENTER | Graphics.TOP);
                        g.drawString("Yes", 10, 190, Graphics.LEFT | Graphics.TOP);
                        g.drawString("No", 130, 190, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                case 2:
                    // lastFrameTime 0 marks the first tally frame. The level score is worked out
                    // once here and afterwards only counted up on screen.
                    if (this.lastFrameTime == 0) {
                        this.lastFrameTime = System.currentTimeMillis();
                        // Elapsed ms divided by 100 under 5000 means under 500 s, and the time
                        // bonus is 500 minus whole seconds. Example: 95 s gives 405. With
                        // soldiersKilled 3, skulls 1, powerUps 2 and health 80, the total is 405 + 60 +
                        // 50 + 20 + 800 = 1335.
                        if ((this.lastFrameTime - this.startTime) / 100 < 5000) {
                            this.levelScore = (short) (500 - (this.lastFrameTime - this.startTime) / 1000);
                        }
                        this.levelScore += (this.soldiersKilled
                                * 20
                                + this.skulls
                                * 50
                                + this.powerUps
                                * 10
                                + this.health
                                * 10);
                        // totalScore is added to and never reset in this paint code, so it holds the
                        // running total across completed levels.
                        this.totalScore += this.levelScore;

                    }
                    g.setColor(0, 0, 0);

                    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

                    g.fillRect(0, 0, 176, 208);
                    this.drawMenuBackground(g);
                    g.setColor(0xFFFFFF);
                    g.setFont(Font.getFont(
                            Font.FACE_SYSTEM,
                            Font.STYLE_BOLD,
                            Font.SIZE_SMALL));
                    g.drawString("Level Complete",
                            88,
                            29,
                            Graphics.HCENTER | Graphics.TOP);

                    // Only levels 2, 4 and 6 report the primary objective as accomplished.
                    if (this.level == 2 || this.level == 4 || this.level == 6) {
                        this.drawSelectableText(
                                "Primary Objective",
                                88 - font.stringWidth("Primary Objective") / 2,
                                44,
                                g);
                        this.drawSelectableText(
                                "Accomplished.",
                                88 - font.stringWidth("Accomplished") / 2,
                                59,
                                g);
                    }

                    // The lines count up one step per frame, in order: kills, skulls, power-ups,
                    // then health in steps of 10. Each waits until the one before it has reached
                    // its target. The score counts up by 10 from the start, alongside them.
                    if (this.shownKills < this.soldiersKilled) {
                        this.shownKills++;
                    }

                    g.drawString("Soldiers Killed      : "
                            + (this.shownKills * 20), 15, 74, Graphics.LEFT | Graphics.TOP);

                    if (this.shownKills == this.soldiersKilled && this.shownSkulls < this.skulls) {
                        this.shownSkulls++;
                    }

                    g.drawString("Skulls Bonus        : "
                            + (this.shownSkulls * 50), 15, 89, Graphics.LEFT | Graphics.TOP);

                    if (this.shownKills == this.soldiersKilled
                            && this.shownSkulls == this.skulls
                            && this.shownPowerUps < this.powerUps) {
                        this.shownPowerUps++;
                    }

                    g.drawString("Power-ups Bonus : "
                            + (this.shownPowerUps * 10), 15, 104, Graphics.LEFT | Graphics.TOP);
                    // Seconds under 10 get a leading zero. Example: 125 s prints "2 : 05".
                    if (((this.lastFrameTime - this.startTime) / 1000) % 60 < 10) {
                        g.drawString("Level Time          : "
                                + ((this.lastFrameTime - this.startTime) / 1000) / 60
                                + " : 0"
                                + ((this.lastFrameTime - this.startTime) / 1000) % 60,
                                15,
                                119,
                                Graphics.LEFT | Graphics.TOP);
                    } else {

                        g.drawString("Level Time          : "
                                + ((this.lastFrameTime - this.startTime) / 1000) / 60
                                + " : "
                                + ((this.lastFrameTime - this.startTime) / 1000) % 60,
                                15,
                                119,
                                Graphics.LEFT | Graphics.TOP);
                    }

                    if (this.shownKills == this.soldiersKilled
                            && this.shownSkulls == this.skulls
                            && this.shownPowerUps == this.powerUps
                            && this.shownHealth < this.health) {
                        this.shownHealth += 10;
                    }

                    g.drawString("Health Bonus       : "
                            + (this.shownHealth * 10),
                            15,
                            134,
                            Graphics.LEFT | Graphics.TOP);
                    g.setColor(0xFF0000);
                    if (this.displayedScore < this.levelScore) {
                        this.displayedScore += Math.min(10, this.levelScore - this.displayedScore);
                    }
                    g.drawString("Score                 : "
                            + (this.displayedScore), 15, 149, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0xFFFFFF);
                    g.drawString("Select", 10, 190, Graphics.LEFT | Graphics.TOP);

                    break;

                case 11:
                    this.drawMenu(g, (byte) 1);
                    break;
                case 12:
                    this.drawMenu(g, (byte) 0);
                    break;

                case 13:// mission intro
                    // discDirection steps by 2 from 0, so it passes 10 exactly once and the level is
                    // built on the fifth frame. The Ok prompt appears once it passes 90, on the
                    // 46th frame.
                    this.discDirection += 2;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    this.drawMenuBackground(g);
                    g.setFont(Font.getFont(
                            Font.FACE_SYSTEM,
                            Font.STYLE_BOLD,
                            Font.SIZE_SMALL));
                    g.setColor(0xFFFFFF);

                    // font is declared in case 2. Java switch cases share one scope, so every
                    // later case that uses it must assign it first.
                    font = Font.getFont(
                        Font.FACE_MONOSPACE,
                        Font.STYLE_BOLD,
                        Font.SIZE_SMALL);
                    // The briefing is painted here, but the black fill further down covers it
                    // until discDirection passes 90.
                    switch (this.level) {
                        case 0:
                            g.drawString("Welcome to the ", 88, 29, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("training session.", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("This session will train you in", 88, 59,
                                    Graphics.HCENTER | Graphics.TOP);
                            g.drawString("the art of using weapons.", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Learn not only your basic", 88, 89, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("attack (with the claws),", 88, 104, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("but also how to control the", 88, 119, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("awesome power of the discs", 88, 134, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("and plasma caster.", 88, 149, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Let the training begin!", 88, 164, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 1:
                            this.drawSelectableText(
                                "Base perimeter",
                                88 - font.stringWidth("Base perimeter") / 2,
                                14,
                                g);

                            g.drawString("Primary objective:", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Infiltrate the base", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("perimeter and locate", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("the subterranean passage", 88, 89, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("to the communications", 88, 104, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("center.", 88, 119, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Hint: Jump over spike", 88, 134, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("pits and mines.", 88, 149, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 2:
                            this.drawSelectableText(
                                "Subterranean passage",
                                88 - font.stringWidth("Subterranean passage") / 2,
                                14,
                                g);
                            g.drawString("Hint: Avoid spike guns", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("and motion sensors.", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 3:
                            this.drawSelectableText(
                                "Topside",
                                88 - font.stringWidth("Topside") / 2,
                                14,
                                g);
                            g.drawString("Primary objective: ", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Locate the communications", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("equipment and use the", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("plasma caster", 88, 89, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("to destroy it.", 88, 104, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Hint: Avoid the motion", 88, 119, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("sensor mounted on the", 88, 134, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("automated machine gun.", 88, 149, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 4:
                            this.drawSelectableText(
                                "Communications center",
                                88 - font.stringWidth("Communications center") / 2,
                                14,
                                g);
                            g.drawString("Hint: Switches activate", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("moving railings. Watch", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("out for electric bolts!", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 5:
                            this.drawSelectableText(
                                "Hover-bots",
                                88 - font.stringWidth("Hover-bots") / 2,
                                14,
                                g);

                            g.drawString("Primary objective:", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("A tracking unit has been", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("alerted to your presence.", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Destroy its equipment", 88, 89, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("before you exit the", 88, 104, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("structure.", 88, 119, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("Hint: Watch out for", 88, 134, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("the hover-bots!", 88, 149, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 6:
                            this.drawSelectableText(
                                "Tracking unit",
                                88 - font.stringWidth("Tracking unit") / 2,
                                14,
                                g);

                            g.drawString("Hint: You can't exit the", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("level without destroying", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("the hover-bot boss.", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 7:
                            this.drawSelectableText(
                                "Face-Off",
                                88 - font.stringWidth("Face-Off") / 2,
                                14,
                                g);

                            g.drawString("Your mission is almost", 88, 44, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("complete. Get through the", 88, 59, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("remainder of the base as", 88, 74, Graphics.HCENTER | Graphics.TOP);
                            g.drawString("fast as possible!", 88, 89, Graphics.HCENTER | Graphics.TOP);
                            break;

                    }

                    if (this.discDirection == 10) {
                        this.generateLevel();
                    }
                    if (this.discDirection > 90) {
                        // Level 8 has no Ok prompt. It clears discDirection, plays its sound and moves
                        // to state 59.
                        if (this.level != 8) {
                            g.drawString("Ok", 10, 188, Graphics.LEFT | Graphics.TOP);
                        } else {
                            this.discDirection = 0;
                            if (this.saveData.soundOn == 1) {
                                this.saveData.playSound(11);
                            }

                            this.state = 59;
                        }
                    } else {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 208);
                        // Levels 5 to 7 show the running character over two tiled strips. The
                        // others show the splash and a loading bar.
                        if (this.level > 4 && this.level != 8) {
                            int rowY = 180;
                            if (this.level > 4) {
                                int tileX = 0;
                                rowY = 180;
                                // The 8-px tile pattern is drawn across the full 176 px on rows 80
                                // and 140. rowY ends at 140, so the 37-px-tall character stands on
                                // the lower strip at y 103.
                                for (tileX = 0; tileX < 176; tileX += 8) {
                                    int topRowY = 80;
                                    g.setColor(6, 63, 140);
                                    g.fillRect(tileX, topRowY, 8, 8);
                                    g.setColor(0, 0, 0);
                                    g.fillRect(tileX, topRowY + 2, 8, 1);
                                    g.setColor(0, 39, 121);
                                    g.fillRect(tileX, topRowY + 3, 8, 1);
                                    g.setColor(16, 81, 169);
                                    g.fillRect(tileX, topRowY + 4, 7, 3);
                                    g.setColor(97, 152, 255);
                                    g.fillRect(tileX, topRowY, 1, 1);
                                    g.fillRect(tileX + 2, topRowY, 1, 1);
                                    g.fillRect(tileX + 4, topRowY, 1, 1);
                                    g.fillRect(tileX + 6, topRowY, 1, 1);
                                    g.setColor(16, 81, 169);
                                    g.fillRect(tileX + 1, topRowY, 1, 1);
                                    g.fillRect(tileX + 3, topRowY, 1, 1);
                                    g.fillRect(tileX + 5, topRowY, 1, 1);
                                    g.fillRect(tileX + 7, topRowY, 1, 1);
                                    rowY = 140;
                                    g.setColor(6, 63, 140);
                                    g.fillRect(tileX, rowY, 8, 8);
                                    g.setColor(0, 0, 0);
                                    g.fillRect(tileX, rowY + 2, 8, 1);
                                    g.setColor(0, 39, 121);
                                    g.fillRect(tileX, rowY + 3, 8, 1);
                                    g.setColor(16, 81, 169);
                                    g.fillRect(tileX, rowY + 4, 7, 3);
                                    g.setColor(97, 152, 255);
                                    g.fillRect(tileX, rowY, 1, 1);
                                    g.fillRect(tileX + 2, rowY, 1, 1);
                                    g.fillRect(tileX + 4, rowY, 1, 1);
                                    g.fillRect(tileX + 6, rowY, 1, 1);
                                    g.setColor(16, 81, 169);
                                    g.fillRect(tileX + 1, rowY, 1, 1);
                                    g.fillRect(tileX + 3, rowY, 1, 1);
                                    g.fillRect(tileX + 5, rowY, 1, 1);
                                    g.fillRect(tileX + 7, rowY, 1, 1);
                                }
                                // The clip cuts one 24 by 37 frame out of the image. Shifting the
                                // image left by transitionFrame × 24 shows frames 1 to 5 in turn,
                                // while the window moves right with discDirection × 2. Anchor 20 is
                                // TOP | LEFT. The clip stays set for the rest of this paint call.
                                g.setClip(this.discDirection * 2, rowY - 37, 24, 37);
                                g.drawImage(characterImage, this.discDirection * 2 - this.transitionFrame * 24, rowY - 37, Graphics.LEFT | Graphics.TOP);
                                this.transitionFrame++;
                                if (this.transitionFrame > 5) {
                                    this.transitionFrame = 1;
                                }
                            }
                        } else {
                            this.drawMenuBackground(g);
                            g.setColor(0xFF0000);
                            // Bar width is 38 + 2 × discDirection, covering the full 176 px from
                            // discDirection 70 on.
                            g.fillRect(0, 194, 38 + this.discDirection * 2, 14);
                            g.setColor(0, 0, 0);
                            g.setFont(Font.getFont(
                                    Font.FACE_SYSTEM,
                                    Font.STYLE_PLAIN,
                                    Font.SIZE_SMALL));
                            g.drawString("Loading...",
                                    88,
                                    195,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                    }

                    break;
                case 14:
                    this.drawMenu(g);
                    break;
                case 15:
                    this.drawHelp(g);
                    break;
                case 16:
                    this.drawHighScores(g);
                    break;
                case 17:
                    this.drawSettings(g);
                    break;
                case 18:
                    this.drawAbout(g);
                    break;
                case 19:
                    this.drawOptions(g);
                    break;

                case 21:
                    g.setColor(0);
                    g.fillRect(0, 0, 176, 208);
                    g.drawImage(
                            titleImage,
                            0,
                            0,
                            Graphics.LEFT | Graphics.TOP);
                    if (this.saveData.soundOn == 1) {
                        this.saveData.playSoundRepeat(
                                0,
                                0);
                    }
                    break;

                case 22:// loading
                    // The bar grows 2 px a frame. After 88 frames it has reached 176 and the intro
                    // is drawn instead.
                    if (this.cursorCol < 176) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 208);
                        this.drawMenuBackground(g);
                        g.setColor(0xFF0000);
                        g.fillRect(0, 194, this.cursorCol, 14);
                        g.setColor(0, 0, 0);
                        g.setFont(Font.getFont(
                                Font.FACE_SYSTEM,
                                Font.STYLE_PLAIN,
                                Font.SIZE_SMALL));
                        g.drawString("Loading...",
                                88,
                                195,
                                Graphics.HCENTER | Graphics.TOP);
                    } else {
                        this.drawIntro(g);
                    }
                    this.cursorCol += 2;
                    break;
                case 23:
                    this.drawTraining(g);
                    break;
                case 24:
                    this.drawCutscene(g);
                    break;
                case 40:// splash screen
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    g.drawImage(
                            splashImage,
                            88,
                            104,
                            Graphics.HCENTER | Graphics.VCENTER);
                    g.drawRect(62, 159, 50, 6);
                    g.setColor(0xFFFF00);
                    g.drawRect(62, 159, 50, 6);
                    g.setColor(0xFF0000);
                    g.fillRect(63, 160, this.discDirection, 5);
                    this.discDirection++;
                    // Loading waits until the tenth frame so the splash is already on screen while
                    // it runs. After 51 frames discDirection is reset and the second splash (state 41)
                    // starts.
                    if (this.discDirection == 10) {
                        this.initResources();
                    }
                    if (this.discDirection > 50) {
                        this.discDirection = 0;
                        this.state = 41;
                    }
                    break;
                case 41:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    g.drawImage(
                            secondSplashImage,
                            88,
                            104,
                            Graphics.HCENTER | Graphics.VCENTER);
                    this.discDirection++;
                    // Same timing as the first splash: sprite assets load on frame 10, and the
                    // title (state 21) follows after 51 frames.
                    if (this.discDirection == 10) {
                        this.loadSpriteAssets();
                    }
                    if (this.discDirection > 50) {
                        this.discDirection = 0;
                        this.state = 21;
                    }
                    break;
                case 42:
                    this.drawControls(g);
                    break;
                case 43:
                    this.drawNameEntry(g);
                    break;
                case 44:
                    this.drawMenuBackground(g);
                    font = Font.getFont(
                            Font.FACE_MONOSPACE,
                            Font.STYLE_BOLD,
                            Font.SIZE_SMALL);
                    g.setColor(0xFFFFFF);
                    g.setFont(font);
                    g.drawString("Keys set to",
                            88,
                            94,
                            Graphics.HCENTER | Graphics.TOP);
                    g.drawString("Default Mapping.",
                            88,
                            114,
                            Graphics.HCENTER | Graphics.TOP);
                    g.drawString("Menu",
                            10,
                            190,
                            Graphics.LEFT | Graphics.TOP);
                    break;
                case 45:
                    this.drawKeyConfig(g);
                    break;

                case 50:
                    // The bar is 26 + 5 × textPage wide, filling 176 px at 30. On the next frame
                    // play returns to state 0. The increment below still runs on that frame,
                    // leaving textPage at 1.
                    if (this.textPage > 30) {
                        this.textPage = 0;
                        this.state = 0;
                    } else {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 208);
                        this.drawMenuBackground(g);
                        g.setFont(Font.getFont(
                                Font.FACE_SYSTEM,
                                Font.STYLE_BOLD,
                                Font.SIZE_SMALL));
                        g.setColor(0xFF0000);
                        g.fillRect(0, 194, 26 + this.textPage * 5, 14);
                        g.setColor(0, 0, 0);
                        g.setFont(Font.getFont(
                                Font.FACE_SYSTEM,
                                Font.STYLE_PLAIN,
                                Font.SIZE_SMALL));
                        g.drawString("Loading...",
                                88,
                                195,
                                Graphics.HCENTER | Graphics.TOP);
                    }
                    this.textPage++;
                    break;

                case 51:
                    this.drawVictory(g);
                    break;
                case 57:
                    this.drawStory(g);
                    break;
                case 59:
                    this.drawWinScene(g);
                    break;
            }
            g.setColor(0xFFFFFF);
            // Counts paint calls that reach the end of the switch. Early returns and exceptions
            // skip it.
            this.doubleTapTimer++;
        } catch (Exception e) {
            // An exception stops drawing where it was thrown and is only printed. The partly drawn
            // frame is shown, and state stays as it was for the next call.
            System.out.println("Exception in paint" + e);
        }

    }

    public void drawStory(Graphics g) {
        drawMenuBackground(g);

        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        if(page == 0) {
            g.drawString("Your scout-ship has landed", 88, 59,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("in the jungles of South", 88, 74,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("America, near a secret", 88, 89,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("military base. The", 88, 104,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("Predators have scoured", 88, 119,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("the galaxy in search of", 88, 134,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("big-game, and in humans,", 88, 149,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("have found an ", 88, 164,(Graphics.HCENTER | Graphics.TOP));
        }
        else if(page == 1) {
            g.drawString("end to their quest. As a", 88, 74,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("high-ranking Predator - ", 88, 89,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("much respected, and feared", 88, 104,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("in the tribe - you have", 88, 119,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("the honor of being the ", 88, 134,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("first to hunt the humans.", 88, 149,(Graphics.HCENTER | Graphics.TOP));
            g.drawString("The hunt is on!", 88,164,(Graphics.HCENTER | Graphics.TOP));
        }

        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // The left soft key reads "Next" on page 0 and "Select" on the last page.
        if (page == 0)
            g.drawString("Next", 14, 190, (Graphics.TOP | Graphics.LEFT));
        else
            g.drawString("Select", 14, 190, (Graphics.TOP | Graphics.LEFT));

    }

    public void drawWinScene(Graphics g) {
        // playerX + 88 and playerY + 104 put the camera target at the centre of the 176x208 screen.
        camera.drawSprite(playerX + 88, playerY + 104, 47, blinkState, 4);
        camera.render(g, 0, 0);

        // Two-frame title animation taken from one image strip
        if (winFrame == 0) {
            // The title image is a strip of two 70-pixel-wide frames shown through a 70x70 clip.
            // Frame 0 draws the image at x = 52, so columns 0 to 69 show. Frame 1 draws it at x =
            // -16 with the clip starting at 54, so it shows from column 54 - (-16) = 70 onward.
            g.setClip(52, 36, 70, 70);
            g.drawImage(winImage, 52,36, Graphics.LEFT | Graphics.TOP);
            // The clip is reset to the whole 176x208 screen so that later drawing is not cut to
            // the title window.
            g.setClip(0, 0, 176, 208);
        }
        else if (winFrame == 1) {
            g.setClip(54, 36, 70, 70);
            g.drawImage(winImage, -16,36, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, 176, 208);
        }

        // The frame flips when the timer reads 10 and the timer then restarts from 0. After the
        // first flip each frame lasts 10 draws. The first frame lasts 11 draws because the timer
        // starts at 0.
        if (winTimer == 10) {
            winTimer = 0;
            winFrame++;
            if (winFrame > 1) {
                winFrame = 0;
            }
        }
        winTimer++;
        g.setColor(255, 255, 255);
        g.drawString("Select", 14, 190, (Graphics.TOP | Graphics.LEFT));
    }

    /**
     * The codes of the number keys, '*' and '#' fit in a byte, so a byte key can be compared
     * directly. Any other value gives "NONE". The result is also left in keyName.
     */
    public String keyToString(byte key) {
        if (key == Canvas.KEY_NUM1)
            keyName = "1";
        else if (key == Canvas.KEY_NUM2)
            keyName = "2";
        else if (key == Canvas.KEY_NUM3)
            keyName = "3";
        else if (key == Canvas.KEY_NUM4)
            keyName = "4";
        else if (key == Canvas.KEY_NUM5)
            keyName = "5";
        else if (key == Canvas.KEY_NUM6)
            keyName = "6";
        else if (key == Canvas.KEY_NUM7)
            keyName = "7";
        else if (key == Canvas.KEY_NUM8)
            keyName = "8";
        else if (key == Canvas.KEY_NUM9)
            keyName = "9";
        else if (key == Canvas.KEY_NUM0)
            keyName = "0";
        else if (key == Canvas.KEY_STAR)
            keyName = "*";
        else if (key == Canvas.KEY_POUND)
            keyName = "#";
        else
            keyName = "NONE";

        return keyName;
    }

    public void drawControls(Graphics g) {
        drawMenuBackground(g);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        g.setFont(font);

        // Rows 1 to 8 follow selectedItem. The selected row is white and the others are grey, and
        // rows are 15 pixels apart starting at y = 20.
        if (selectedItem == 1) {
            g.setColor(255, 255, 255);
            g.drawString("Left               : " + keyToString(leftKey), 30, 20, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Left               : " + keyToString(leftKey), 30, 20, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 2) {
            g.setColor(255, 255, 255);
            g.drawString("Right              : " + keyToString(rightKey), 30, 35, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Right              : " + keyToString(rightKey), 30, 35, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 3) {
            g.setColor(255, 255, 255);
            g.drawString("Up                  : " + keyToString(upKey), 30, 50, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Up                  : " + keyToString(upKey), 30, 50, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 4) {
            g.setColor(255, 255, 255);
            g.drawString("Down              : " + keyToString(downKey), 30, 65, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Down              : " + keyToString(downKey), 30, 65, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 5) {
            g.setColor(255, 255, 255);
            g.drawString("Punch             : " + keyToString(actionKey), 30, 80, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Punch             : " + keyToString(actionKey), 30, 80, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 6) {
            g.setColor(255, 255, 255);
            g.drawString("Throw Disc      : " + keyToString(weaponKey), 30, 95, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Throw Disc      : " + keyToString(weaponKey), 30, 95, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 7) {
            g.setColor(255, 255, 255);
            g.drawString("Plasma Caster : " + keyToString(plasmaKey), 30,110, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Plasma Caster : " + keyToString(plasmaKey), 30,110, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 8) {
            g.setColor(255, 255, 255);
            g.drawString("Cloaking          : " + keyToString(cloakKey), 30,125, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Cloaking          : " + keyToString(cloakKey), 30,125, (Graphics.LEFT | Graphics.TOP));
        }
        g.setColor(0, 0, 255);
        
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
        g.drawString("Note: Since each weapon is ", 88, 140, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("mapped to its own key, ", 88, 155, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("weapon cycling will be disabled.", 88, 170, (Graphics.HCENTER | Graphics.TOP));

        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));
        g.drawString("Save", 14, 190, (Graphics.TOP | Graphics.LEFT));
        g.drawString("Menu", 140, 190, (Graphics.TOP | Graphics.LEFT));

    }

    public void drawKeyConfig(Graphics g) {
        drawMenuBackground(g);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        g.setFont(font);

        // This layout has 7 rows: Cloaking is row 7 here, while in drawControls it is row 8.
        if (selectedItem == 1) {
            g.setColor(255, 255, 255);
            g.drawString("Left                 : " + keyToString(leftKey), 30, 20, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Left                 : " + keyToString(leftKey), 30, 20, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 2) {
            g.setColor(255, 255, 255);
            g.drawString("Right                : " + keyToString(rightKey), 30, 35, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Right                : " + keyToString(rightKey), 30, 35, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 3) {
            g.setColor(255, 255, 255);
            g.drawString("Up                    : " + keyToString(upKey), 30, 50, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Up                    : " + keyToString(upKey), 30, 50, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 4) {
            g.setColor(255, 255, 255);
            g.drawString("Down                : " + keyToString(downKey), 30, 65, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Down                : " + keyToString(downKey), 30, 65, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 5) {
            g.setColor(255, 255, 255);
            g.drawString("Action               : " + keyToString(actionKey), 30, 80, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Action               : " + keyToString(actionKey), 30, 80, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 6) {
            g.setColor(255, 255, 255);
            g.drawString("Cycle Inventory : " + keyToString(weaponKey), 30, 95, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Cycle Inventory : " + keyToString(weaponKey), 30, 95, (Graphics.LEFT | Graphics.TOP));
        }
        if (selectedItem == 7) {
            g.setColor(255, 255, 255);
            g.drawString("Cloaking            : " + keyToString(cloakKey), 30,110, (Graphics.LEFT | Graphics.TOP));
        } else {
            g.setColor(192, 192, 192);
            g.drawString("Cloaking            : " + keyToString(cloakKey), 30,110, (Graphics.LEFT | Graphics.TOP));
        }
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));
        g.drawString("Save", 14, 190, (Graphics.TOP | Graphics.LEFT));
        g.drawString("Menu", 140, 190, (Graphics.TOP | Graphics.LEFT));

    }

    public void drawHelp(Graphics g) {
        int lineHeight = 20;

        drawMenuBackground(g);

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        drawSelectableText("Help", 88 - font.stringWidth("Help") / 2, 10
                + 1 * lineHeight, g);

        g.drawString("Default Controls ", 88 - font.stringWidth("Default Controls")/2, 10
                + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);

        g.setColor(255, 255, 255);
        g.setFont(font);

        // Body text is drawn only once fadeTimer reaches 60. Below that only the splash and
        // headings show. Only page 0 has body text.
        if(fadeTimer >= 60)
        {
            if (page == 0) {
                g.drawString("2/Up - Jump/Climb", 88
                        - font.stringWidth("2/Up - Jump/Climb") / 2, 10 + 3
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("8/Down - Crouch", 88
                        - font.stringWidth("8/Down - Crouch") / 2, 10 + 4
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("4/Left - Move Left", 88
                        - font.stringWidth("4/Left - Move Left") / 2, 10 + 5
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("6/Right - Move Right", 88
                        - font.stringWidth("6/Right - Move right") / 2, 10 + 6
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("0 - Select attack mode", 88
                        - font.stringWidth("0 - Select attack mode") / 2 , 10 + 7
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("5 - Attack", 88
                        - font.stringWidth("5 - Attack") / 2, 10 + 8
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
    
            }
        }
        g.drawString("Menu", 140, 190, Graphics.TOP | Graphics.LEFT);
    }

    public void drawHighScores(Graphics g) {
        int lineHeight = 20;

        drawMenuBackground(g);

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        drawSelectableText("High Scores", 88
                - font.stringWidth("High Scores") / 2, 10 + 2 * lineHeight - 25, g);

        g.setColor(255, 255, 255);
        g.setFont(font);

        if(fadeTimer >= 60)
        {
            g.drawString("Name              Score", 88,  48,
                        (Graphics.HCENTER | Graphics.TOP));

            // The row count comes from scores, and names is read at the same index, so it
            // must be at least as long. Row i is drawn at y = 15 + (3 + i) * 20, so the first row
            // is at y = 75.
            for (byte i = 0; i < saveData.scores.length; i++) {
                g.drawString(saveData.names[i], 30, 15 + (3 + i) * lineHeight,
                        Graphics.TOP | Graphics.LEFT);
                g.drawString("" + saveData.scores[i], 115, 15 + (3 + i) * lineHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
    
            g.drawString("Menu", 140, 190, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void drawNameEntry(Graphics g) {
        int lineHeight = 20;

        drawMenuBackground(g);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        
        g.setFont(font);
        if(fadeTimer >= 60)
            g.drawString("Please enter your Name :", 88, 104, (Graphics.HCENTER | Graphics.TOP));

        cursorVisible = !cursorVisible;

        // Names hold at most 5 characters. Until then the pending character is shown after the
        // committed text, so the player sees it before it is committed.
        if (messageText.length() < 5)
            g.drawString(messageText + currentChar, 64, 160, Graphics.TOP | Graphics.LEFT);
        else
            g.drawString(messageText, 64, 160, Graphics.TOP | Graphics.LEFT);

        int nameWidth = font.stringWidth(messageText);


        // The cursor toggles on each draw, so it blinks at half the frame rate. It sits after the
        // committed text and is hidden once the name is full.
        if (messageText.length() == 0 && cursorVisible)
            g.fillRect(64, 171, 8, 2);
        else if (messageText.length() < 5 && cursorVisible)
            g.fillRect(nameWidth + 64, 171, 8, 2);


        g.setColor(255, 255, 255);
        g.drawString("Save", 14, 190, Graphics.TOP | Graphics.LEFT);
        g.drawString("Clear", 140, 190, Graphics.TOP | Graphics.LEFT);
        g.setColor(50, 72, 184);
        g.drawRect(47, 157, 80, 16);

        // A pending character is committed two seconds after the last key press
        if (((System.currentTimeMillis() / 1000L) - (lastCharTime / 1000L)) == 2L && currentChar != ' ' && messageText.length() < 5)
        {
            musicOn = true;

            // Commits the pending character and resets the multi-tap state: lastLetterKey goes back
            // to 999, the pending slot goes back to ' ', and the press count goes back to zero.
            messageText = messageText + currentChar;
            lastLetterKey = 999;
            currentChar = ' ';
            lastCharTime = System.currentTimeMillis();
            charRepeat = 0;
        }
        else if (messageText.length() >= 5)
        {
            musicOn = true;
        }
        else if (currentChar != ' ')
        {
            musicOn = false;
        }
    }

    public void drawVictory(Graphics g) {
        int lineHeight = 20;

        drawMenuBackground(g);

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);


        g.setColor(255, 255, 255);
        g.setFont(font);
        g.drawString("Congratulations!", 88, 44, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("You have successfully", 88, 59, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("hunted down your prey", 88, 74, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("- the ultimate trophy in", 88, 89, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("this hunt. You are indeed", 88, 104, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("worthy of your high", 88, 119, (Graphics.HCENTER | Graphics.TOP));
        g.drawString("ranking within the tribe!", 88, 134, (Graphics.HCENTER | Graphics.TOP));    
        
        // Centred by hand: 88 minus half the width of the full score string.
        drawSelectableText("Total Score : " + totalScore, 88 - font.stringWidth("Total Score : " + totalScore) /2, 164, g);    
    }

    public void drawSettings(Graphics g) {
        int lineHeight = 20;

        drawMenuBackground(g);

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        g.setFont(font);

        g.drawString("Settings", 88 - font.stringWidth("Settings") / 2,
                10 + 0 * lineHeight, Graphics.TOP | Graphics.LEFT);

       if(fadeTimer >= 60)
       {
            // selectedItem 1 to 5 picks the highlighted row. Unselected rows are centred with
            // HCENTER, and the selected row is centred by subtracting half its width from 88.
            if (selectedItem == 1) {
                // Shows menuLabels[10] when soundOn is 1 and menuLabels[11] when it is 0. Any other value
                // leaves the row blank.
                if (GameData.soundOn == 1)
                    drawSelectableText(menuLabels[10], 88 - font
                            .stringWidth(menuLabels[10])/ 2, 10 + 2 * lineHeight, g);
                else if (GameData.soundOn == 0)
                    drawSelectableText(menuLabels[11], 88 - font
                            .stringWidth(menuLabels[11])/ 2, 10 + 2 * lineHeight, g);
            }
            else {
                g.setColor(255, 255, 255);
                if (GameData.soundOn == 1)
                    g.drawString(menuLabels[10], 88, 10 + lineHeight * 2,
                            Graphics.HCENTER | Graphics.TOP);
                else if (GameData.soundOn == 0)
                    g.drawString(menuLabels[11], 88, 10 + lineHeight * 2,
                            Graphics.HCENTER | Graphics.TOP);
            }

            if (selectedItem == 2) {

                drawSelectableText(menuLabels[12], 88 - font
                        .stringWidth(menuLabels[12]) / 2, 10 + 3 * lineHeight, g);
            }
            else {
                g.setColor(255,255,255);
                g.drawString(menuLabels[12], 88, 10 + lineHeight * 3,
                        Graphics.HCENTER | Graphics.TOP);
            }
    
            if (selectedItem == 3) {
                drawSelectableText(menuLabels[20], 88 - font
                        .stringWidth(menuLabels[20]) / 2, 10 + 4 * lineHeight, g);
            }
            else {
                g.setColor(255, 255, 255);
                g.drawString(menuLabels[20], 88, 10 + lineHeight * 4,    Graphics.HCENTER | Graphics.TOP);
            }
    
            if (selectedItem == 4) {
    
                drawSelectableText(menuLabels[21], 88 - font
                        .stringWidth(menuLabels[21]) / 2, 10 + 5 * lineHeight, g);
            }
            else {
                g.setColor(255, 255, 255);
                g.drawString(menuLabels[21], 88, 10 + lineHeight * 5,    Graphics.HCENTER | Graphics.TOP);        
            }
    
            if (selectedItem == 5) {
    
                drawSelectableText(menuLabels[22], 88 - font
                        .stringWidth(menuLabels[22]) / 2, 10 + 6 * lineHeight, g);
            }
            else {
                g.setColor(255, 255, 255);
                g.drawString(menuLabels[22], 88, 10 + lineHeight * 6,    Graphics.HCENTER | Graphics.TOP);        
            }
    
            g.setColor(255, 255, 255);
    
            g.drawString("Select", 14, 190, Graphics.TOP | Graphics.LEFT);
    
            g.drawString("Menu", 140, 190, Graphics.TOP | Graphics.LEFT);
       }
    }

    public void drawAbout(Graphics g) {
        int lineHeight = 20;

        drawMenuBackground(g);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);

        drawSelectableText("About", 88 - font.stringWidth("About") / 2, 10
                + 2 * lineHeight - 25, g);

        g.setColor(255, 255, 255);
        g.setFont(font);
        
        if(fadeTimer >= 60)
        {
            if (page == 0) {
                g.drawString("Predator", 88 - font.stringWidth("Predator") / 2,
                        10 + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("v 1.1.6", 88
                        - font.stringWidth("v 1.1.5") / 2, 10 + 3
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("14th August 2004.", 88
                        - font.stringWidth("11th August 2004.") / 2, 10 + 4
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("(TM) & (c) 2004.", 88
                        - font.stringWidth("(TM) & (c) 2004.") / 2, 10 + 5
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("Sample Pictures", 88
                        - font.stringWidth("Sample Pictures") / 2, 10 + 6
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("Holdings Inc.", 88
                        - font.stringWidth("Holdings Inc.") / 2, 10 + 7
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("All rights reserved.", 88
                        - font.stringWidth("All rights reserved.") / 2, 10 + 8
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
        
                g.drawString("Next",10, 190,Graphics.TOP | Graphics.LEFT);
            }
            else if (page == 1) {
                g.drawString("Sample Studio", 88 - font.stringWidth("Sample Studio") / 2,
                        10 + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("(c) Sample Studio 2004", 88
                        - font.stringWidth("(c) Sample Studio 2004") / 2, 10 + 3
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("Licensed & Distributed by", 88
                        - font.stringWidth("Licensed & Distributed by") / 2, 10 + 4
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("Sample Studio", 88
                        - font.stringWidth("Sample Studio") / 2, 10 + 5
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("All rights reserved.", 88
                        - font.stringWidth("All rights reserved.") / 2, 10 + 6
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("support@studio.example", 88
                        - font.stringWidth("support@studio.example") / 2, 10 + 7
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.drawString("www.studio.example", 88
                        - font.stringWidth("www.studio.example") / 2, 10 + 8
                        * lineHeight, Graphics.TOP | Graphics.LEFT);
    
            }
            g.drawString("Menu", 140, 190, Graphics.TOP | Graphics.LEFT);        
        }

    }

    // Tile id (lower 12 bits) at an offset from the current world position
    public short getTile(byte x, byte y) {
        // The row is (playerY + y + 104) / tileSize and the column is (playerX + x + 88) / tileSize, so
        // offsets are measured from the centre of the 176x208 screen. With playerX = 0, playerY = 0, x =
        // 0, y = 0 and tileSize 8, the index is row 13 * mapWidth + column 11. Only the lower 12
        // bits of the map entry are returned as the tile id.
        return (short) (camera.map[(playerY + y + 104) / tileSize * camera.mapWidth + (playerX + x + 88) / tileSize] & 0xFFF);
    }

    /**
     * Same lookup as getTile, with discOffsetX and discOffsetY also added to the probe point.
     * With playerX = 0, x = 0 and discOffsetX = 8, the column is (0 + 0 + 88 + 8) / 8 = 12 instead
     * of 11.
     */
    public short getScrolledTile(byte x, byte y) {
        return (short) (camera.map[(playerY + y + 104 + discOffsetY) / tileSize
                * camera.mapWidth + (playerX + x + 88 + discOffsetX) / tileSize] & 0xFFF);
    }

    /**
     * x and y are world pixel coordinates, with no screen-centre offset added. dx and dy do not
     * enter the index.
     */
    public short getTileAt(int x, int y, byte dx, byte dy) {
        return (short) (camera.map[(y) / tileSize * camera.mapWidth
                 + (x) / tileSize] & 0xFFF);
    }

    /**
     * Called when the canvas is hidden. States 0 and 23 move to state 12 with exitFlag set and
     * the menu selection cleared. In state 21 each call flips the sound: the first call stops all
     * sounds, the next restarts sound 0 on repeat. Either way musicPaused flips only when sound is
     * on.
     */
    public void hideNotify() {
        repaint();

        if (state == 0 || state == 23) {
            selectedItem = 0;
            exitFlag = 1;
            state = 12;
        }

        if (state == 21)
        {
            if (musicPaused == 0) {

            if(GameData.soundOn == 1)
                GameData.stopAll();

             musicPaused = 1;
            }
            else
            {
            if(GameData.soundOn == 1)
                GameData.playSoundRepeat(0, 0);

             musicPaused = 0;
            }

        }
}

    /**
     * Drops every custom binding and returns to the fixed keypad (controlMode 0). It then writes
     * zeros to all eight stored key slots and saves them.
     */
    public void clearCodeEntry() {
        leftKey = 0;
        rightKey = 0;
        upKey = 0;
        downKey = 0;
        actionKey = 0;
        weaponKey = 0;
        plasmaKey = 0;
        cloakKey = 0;
        controlMode = 0;

        saveData.keys[0] = 0;
        saveData.keys[1] = 0;
        saveData.keys[2] = 0;
        saveData.keys[3] = 0;
        saveData.keys[4] = 0;
        saveData.keys[5] = 0;
        saveData.keys[6] = 0;
        saveData.keys[7] = 0;

        saveData.saveKeys();
    }

    /**
     * Keyboard Controls
     */
    public void keyPressed(int keyCode) {

        // Only one key is handled while cursorRow is 0. It is set to 1 at once, so later presses
        // are dropped until it is cleared back to 0.
        if (cursorRow == 0) {

            cursorRow = 1;

            // Key codes follow MIDP and the Nokia FullCanvas values: 48..57 are keypad 0..9,
            // -1..-4 are up, down, left and right, -5 is centre select, -6 and -7 are the left and
            // right soft keys.
            switch (state) {

                case 0:

                    // The right soft key pauses. The pause menu opens on item 0 (resume) and sound
                    // stops. exitFlag = 1 makes the sub-screens return to the pause menu rather than
                    // the main menu.
                    if (keyCode == -7) {
                        selectedItem = 0;
                        GameData.stopAll();
                        state = 12;
                        exitFlag = 1;
                        resetMenuTimer();
                    }

                    // Key 0, or weaponKey in controlMode 2, cycles weapon 0 -> 1 -> 2 -> 0.
                    // Mode 1 is skipped when plasmaEnergy is empty and mode 2 when ammo is empty, so
                    // with neither left it stays at 0. actionState 15 is dropped first.
                    if (keyCode == Canvas.KEY_NUM0 && controlMode == 0 || keyCode == weaponKey && controlMode == 2) {
                        if (actionState == 15) {
                            actionState = 0;
                        }
                        if (weapon == 0) {
                            if (plasmaEnergy > 0) {
                                weapon = 1;
                            } else if (ammo > 0) {
                                weapon = 2;
                            } else {
                                weapon = 0;
                            }
                        } else if (weapon == 1) {
                            if (ammo > 0) {
                                weapon = 2;
                            } else {
                                weapon = 0;
                            }
                        } else if (weapon == 2) {
                            weapon = 0;
                        }
                    }

                    // main plasma control here
                    if ((keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5) && (actionState == 0 || actionState == -88 || actionState == 15) && controlMode == 0
                            || (keyCode == actionKey || keyCode == 8 || keyCode == -5) && (actionState == 0 || actionState == -88 || actionState == 15) && controlMode == 2) {

                        // Fire key: 5, 8, select, or actionKey in controlMode 2, only in
                        // actionState 0, -88 or 15. It looks for an obstacle with [0] == 1, [9] ==
                        // 2 and [10] under 100 that collideSide reports touching. The last match
                        // wins, and -1 means none.
                        Level.activeIndex = -1;
                        for (byte index = 0; index < battlefield.obstacles.length; index++) {
                            if (battlefield.obstacles[index][0] == 1 && battlefield.obstacles[index][9] == 2
                                    && battlefield.obstacles[index][10] < 100) {
                                battlefield.lastCollision = battlefield.collideSide(
                                        battlefield.obstacles[index][1] + Math.abs(battlefield.obstacles[index][4]),
                                        battlefield.obstacles[index][2], battlefield.frames[0], battlefield.obstacles[index][6], (byte) 5, (byte) 0, true);
                                if (battlefield.lastCollision > 0) {
                                    Level.activeIndex = index;
                                }
                            }
                        }

                        // With nothing in reach the key acts by weapon. With an obstacle in
                        // reach it only fires the level triggers, and only from actionState 0 or
                        // -88.
                        if (Level.activeIndex == -1) {

                            // Mode 1 takes two presses. The first enters actionState 15 with
                            // beamPhase 0. A later press starts a charge only when plasmaEnergy is left,
                            // beamPhase is 0 and |cameraLead| is exactly 32, and it costs 10 plasmaEnergy,
                            // so 60 allows six. Both paths return, so the movement checks below
                            // never see this key.
                            if (weapon == 1) {
                                if (actionState != 15) {
                                    beamPhase = 0;
                                    actionState = 15;
                                    return;
                                }
                                if (actionState == 15 && plasmaEnergy > 0 && beamPhase == 0 && Math.abs(cameraLead) == 32) {
                                    beamPhase = 1;
                                    plasmaEnergy -= 10;
                                }
                                return;
                            }

                            // Shoot
                            if (weapon == 2) {
                                // Mode 2 fires one shot. It is blocked in actionState -1, -3, 10,
                                // 5 or 7, while discDirection is non-zero, or with no ammo. It resets
                                // discY to playerY, discRange to 116 and discOffsetX to 0 before
                                // switching to actionState 7.
                                if (actionState != -1 && actionState != -3 && actionState != 10 && actionState != 5 && actionState != 7 && discDirection == 0 && ammo > 0) {
                                    ammo--;
                                    discY = playerY;
                                    discRange = 116;
                                    discOffsetX = 0;
                                    actionState = 7;
                                    if (GameData.soundOn == 1) {
                                        GameData.playSound(6);
                                    }
                                }
                            } else if (weapon == 0 && actionState != -1 && actionState != -3 && actionState != 10 && actionState != 5 && actionState != 6) {
                                actionState = 6;
                                battlefield.checkTriggers();
                            }

                        } else if (actionState == 0 || actionState == -88) {
                            battlefield.checkTriggers();
                        }
                    }

                    // Shoot with custom keys
                    if (keyCode == weaponKey && controlMode == 1 && (actionState == 0 || actionState == -88) && discDirection == 0 && ammo > 0) {
                        // In controlMode 1, weaponKey fires directly without touching weapon,
                        // but only from actionState 0 or -88. The ammo and discDirection rules are the
                        // same as in mode 2.
                        ammo--;
                        discY = playerY;
                        discRange = 116;
                        discOffsetX = 0;
                        actionState = 7;
                        if (GameData.soundOn == 1) {
                            GameData.playSound(6);
                        }
                    }

                    // In controlMode 1, plasmaKey starts a charge when in actionState 15, using
                    // the same cost and cameraLead rule, and resets weapon to 0. From
                    // actionState 0 or -88 with plasmaEnergy left, it enters stance 15 in mode 1
                    // instead. It returns either way.
                    if (keyCode == plasmaKey && controlMode == 1) {
                        if (actionState == 15 && plasmaEnergy > 0 && beamPhase == 0 && Math.abs(cameraLead) == 32) {
                            beamPhase = 1;
                            plasmaEnergy -= 10;
                            weapon = 0;
                        } else if ((actionState == 0 || actionState == -88) && plasmaEnergy > 0) {
                            weapon = 1;
                            beamPhase = 0;
                            actionState = 15;
                        }
                        return;
                    }

                    // pendingKey holds the previous key press, stored at the end of this case. If
                    // that key was actionKey, a press in stance 15 starts a charge, or, while
                    // already charging, restarts the stance with beamPhase 0.
                    if (this.pendingKey == actionKey && controlMode == 1 && actionState == 15) {
                        if (plasmaEnergy > 0 && beamPhase == 0 && Math.abs(cameraLead) == 32) {
                            beamPhase = 1;
                            plasmaEnergy -= 10;
                        } else if (plasmaEnergy > 0 && beamPhase == 1) {
                            weapon = 1;
                            beamPhase = 0;
                            actionState = 15;
                        }
                        return;
                    }

                    // Block Sight Teleport
                    if (keyCode == Canvas.KEY_NUM9 && blinkState == 0 && actionState != -3 && controlMode == 0
                            || keyCode == cloakKey && blinkState == 0 && actionState != -3 && controlMode == 1
                            || keyCode == cloakKey && blinkState == 0 && actionState != -3 && controlMode == 2) {
                        // Key 9 or cloakKey switches the cloak off while it is on (blinkState
                        // 0). The return stops the switch-on branch below from turning it straight
                        // back on in the same press. cloakStartTime marks the change, and
                        // charge and bonusCount restart at 0.
                        cloakStartTime = System.currentTimeMillis();
                        cloaked = 0;
                        charge = 0;
                        bonusCount = 0;
                        blinkState = 1;
                        return;
                    }

                    if (keyCode == Canvas.KEY_NUM9 && blinkState == 1 && cloakEnergy > 0 && actionState != -3 && controlMode == 0
                            || keyCode == cloakKey && blinkState == 1 && cloakEnergy > 0 && actionState != -3 && controlMode == 1
                            || keyCode == cloakKey && blinkState == 1 && cloakEnergy > 0 && actionState != -3 && controlMode == 2) {
                        // Switching on needs cloakEnergy above 0. bonusCount = 60 / (cloakEnergy / 10) in
                        // integer division: cloakEnergy 60 gives 60 / 6 = 10, and cloakEnergy 35 gives 60 /
                        // 3 = 20.
                        cloakStartTime = System.currentTimeMillis();
                        charge = 0;
                        bonusCount = (byte) (60 / (cloakEnergy / 10));
                        cloaked = 1;
                        blinkState = 0;
                        return;
                    }

                    /*** Double Tap Method ***/
                    if (actionState == 0 && facing == 0 && (keyCode == Canvas.KEY_NUM6 || keyCode == -4) && controlMode == 0
                            || actionState == 0 && facing == 0 && (keyCode == rightKey || keyCode == -4) && controlMode == 1
                            || actionState == 0 && facing == 0 && (keyCode == rightKey || keyCode == -4) && controlMode == 2) {
                        // From idle, the direction key matching facing (6 or right for 0, 4 or
                        // left for 4, or the rightKey / leftKey bindings) enters actionState
                        // -88 and restarts the double-tap window.
                        actionState = -88;
                        lastKey = 0;
                        doubleTapTimer = 0;
                    } else if (actionState == 0 && facing == 4 && (keyCode == Canvas.KEY_NUM4 || keyCode == -3) && controlMode == 0
                            || actionState == 0 && facing == 4 && (keyCode == leftKey || keyCode == -3) && controlMode == 1
                            || actionState == 0 && facing == 4 && (keyCode == leftKey || keyCode == -3) && controlMode == 2) {
                        actionState = -88;
                        lastKey = 0;
                        doubleTapTimer = 0;
                    } else if (actionState == 0 && facing == 0 && (keyCode == Canvas.KEY_NUM6 || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 0
                            || actionState == 0 && facing == 0 && (keyCode == rightKey || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 1
                            || actionState == 0 && facing == 0 && (keyCode == rightKey || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 2) {
                        actionTimer = 7;
                        actionState = -4;
                        lastKey = 0;
                        doubleTapTimer = 0;
                    } else if (actionState == 0 && facing == 4 && (keyCode == Canvas.KEY_NUM4 || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 0
                            || actionState == 0 && facing == 4 && (keyCode == leftKey || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 1
                            || actionState == 0 && facing == 4 && (keyCode == leftKey || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 2) {
                        actionTimer = 7;
                        actionState = -4;
                        lastKey = 0;
                        doubleTapTimer = 0;
                    } else if (actionState == -88 && facing == 0 && (keyCode == Canvas.KEY_NUM6 || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 0
                            || actionState == -88 && facing == 0 && (keyCode == rightKey || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 1
                            || actionState == -88 && facing == 0 && (keyCode == rightKey || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 2) {
                        // From -88, pressing the same key again while doubleTapTimer is under 10 sets
                        // actionState -4 with actionTimer 7. The key must equal lastKey, which
                        // only the final else sets.
                        actionTimer = 7;
                        actionState = -4;
                    } else if (actionState == -88 && facing == 4 && (keyCode == Canvas.KEY_NUM4 || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 0
                            || actionState == -88 && facing == 4 && (keyCode == leftKey || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 1
                            || actionState == -88 && facing == 4 && (keyCode == leftKey || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10 && controlMode == 2) {
                        actionTimer = 7;
                        actionState = -4;
                    } else {
                        // Any press no branch above takes is remembered for the next double-tap
                        // comparison.
                        lastKey = (byte) keyCode;
                    }

                    // Alarm cancel
                    if ((actionState == 15 && (keyCode == Canvas.KEY_NUM6 || keyCode == -4) && controlMode == 0
                            || actionState == 15 && (keyCode == rightKey || keyCode == -4) && controlMode == 1
                            || actionState == 15 && (keyCode == rightKey || keyCode == -4) && controlMode == 2) && beamPhase == 0) {
                        // In stance 15 with no charge running, the right-hand key (here) or the
                        // left-hand key (next block) drops back to actionState 0.
                        beamPhase = 0;
                        actionState = 0;
                    }

                    if ((actionState == 15 && (keyCode == Canvas.KEY_NUM4 || keyCode == -3) && controlMode == 0
                            || actionState == 15 && (keyCode == leftKey || keyCode == -3) && controlMode == 1
                            || actionState == 15 && (keyCode == leftKey || keyCode == -3) && controlMode == 2) && beamPhase == 0) {
                        beamPhase = 0;
                        actionState = 0;
                    }

                    // Hanging: move through the climb frames
                    if (actionState == -2 && (keyCode == -1 || keyCode == Canvas.KEY_NUM2) && controlMode == 0
                            || actionState == -2 && (keyCode == upKey || keyCode == -1) && controlMode == 1
                            || actionState == -2 && (keyCode == upKey || keyCode == -1) && controlMode == 2) {
                        // actionTimer stays within 41..44: up steps forward only below 44, and
                        // down steps back only above 41.
                        if (actionTimer >= 41 && actionTimer < 44) {
                            actionTimer++;
                        }
                    } else if ((actionState == -2 && (keyCode == -2 || keyCode == Canvas.KEY_NUM8) && controlMode == 0
                            || actionState == -2 && (keyCode == -2 || keyCode == downKey) && controlMode == 1
                            || actionState == -2 && (keyCode == -2 || keyCode == downKey) && controlMode == 2) && actionTimer > 41 && actionTimer <= 44) {
                        actionTimer--;
                    }

                    // Variable Jumps Here
                    if (actionState == 15 && beamTargetX == 176 && facing == 0 && (keyCode == -1 || keyCode == Canvas.KEY_NUM2) && controlMode == 0
                            || actionState == 15 && (keyCode == upKey || keyCode == -1) && controlMode == 1
                            || actionState == 15 && (keyCode == upKey || keyCode == -1) && controlMode == 2) {
                        // In stance 15, up lowers aimY by 5, and starting from a multiple of 5
                        // it stops exactly at -70. In controlMode 0 this also needs beamTargetX 176
                        // with facing 0, or beamTargetX 0 with facing 4 in the next branch.
                        // The frame then follows aimY: below -50 gives 51, below -25 gives 50,
                        // 1..24 gives 48, above 25 gives 49. Values from -25 to 0, and exactly 25,
                        // keep the previous frame. Example: 20 - 5 = 15, so frame 48.
                        if (aimY > -70) {
                            aimY -= 5;
                        }
                        if (aimY < -25) {
                            actionTimer = 50;
                        }
                        if (aimY < -25 && aimY < -50) {
                            actionTimer = 51;
                        }
                        if (aimY < 25 && aimY > 0) {
                            actionTimer = 48;
                        }
                        if (aimY > 25) {
                            actionTimer = 49;
                        }
                    } else if (actionState == 15 && beamTargetX == 0 && facing == 4 && (keyCode == -1 || keyCode == Canvas.KEY_NUM2) && controlMode == 0
                            || actionState == 15 && (keyCode == upKey || keyCode == -1) && controlMode == 1
                            || actionState == 15 && (keyCode == upKey || keyCode == -1) && controlMode == 2) {
                        if (aimY > -70) {
                            aimY -= 5;
                        }
                        if (aimY < -25) {
                            actionTimer = 50;
                        }
                        if (aimY < -25 && aimY < -50) {
                            actionTimer = 51;
                        }
                        if (aimY < 25 && aimY > 0) {
                            actionTimer = 48;
                        }
                        if (aimY > 25) {
                            actionTimer = 49;
                        }
                    } else if (actionState == 15 && beamTargetX == 176 && facing == 0 && (keyCode == -2 || keyCode == Canvas.KEY_NUM8) && controlMode == 0
                            || actionState == 15 && (keyCode == -2 || keyCode == downKey) && controlMode == 1
                            || actionState == 15 && (keyCode == -2 || keyCode == downKey) && controlMode == 2) {
                        // Down raises aimY by 5, stopping at 70, then applies the same frame
                        // table. Example: 20 + 5 = 25 keeps the previous frame.
                        if (aimY < 70) {
                            aimY += 5;
                        }
                        if (aimY < -25) {
                            actionTimer = 50;
                        }
                        if (aimY < -25 && aimY < -50) {
                            actionTimer = 51;
                        }
                        if (aimY < 25 && aimY > 0) {
                            actionTimer = 48;
                        }
                        if (aimY > 25) {
                            actionTimer = 49;
                        }
                    } else if (actionState == 15 && beamTargetX == 0 && facing == 4 && (keyCode == -2 || keyCode == Canvas.KEY_NUM8) && controlMode == 0
                            || actionState == 15 && (keyCode == -2 || keyCode == downKey) && controlMode == 1
                            || actionState == 15 && (keyCode == -2 || keyCode == downKey) && controlMode == 2) {
                        if (aimY < 70) {
                            aimY += 5;
                        }
                        if (aimY < -25) {
                            actionTimer = 50;
                        }
                        if (aimY < -25 && aimY < -50) {
                            actionTimer = 51;
                        }
                        if (aimY < 25 && aimY > 0) {
                            actionTimer = 48;
                        }
                        if (aimY > 25) {
                            actionTimer = 49;
                        }
                    }

                    // Positive actionState values skip recording, so pendingKey keeps the last key
                    // pressed while idle or in a negative state.
                    if (actionState >= 1) {
                        return;
                    }

                    // The stored key code is what the actionKey check above compares on the next
                    // press.
                    this.pendingKey = keyCode;
                    break;

                case 1:
                    if (keyCode == -6) {

                        // Retry: from the level start, or from the last checkpoint
                        explosionTimer = 0;
                        // checkpointX and checkpointY both 0 means no checkpoint. Start positions: level 4 at
                        // (1000, -56), level 6 at (1552, 16), levels 5 and 7 at (-64, -56), every
                        // other level at (-64, 16).
                        if (checkpointX == 0 && checkpointY == 0) {
                            if (level != 4 && level != 6) {
                                playerX = -64;
                            } else if (level == 4) {
                                playerX = 1000;
                            } else if (level == 6) {
                                playerX = 1552;
                            }
                            if (level != 4 && level != 6 && level != 7 && level != 5) {
                                playerY = 16;
                            } else if (level == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }
                        } else {
                            playerX = checkpointX;
                            playerY = checkpointY;
                        }
                        cloaked = 0;
                        blinkState = 1;
                        // A retry restores 80 health, not the 100 of a fresh start. plasmaEnergy and
                        // cloakEnergy refill to 60 and ammo to 3.
                        health = 80;
                        plasmaEnergy = 60;
                        cloakEnergy = 60;
                        ammo = 3;
                        weapon = 0;
                        flashState = 0;
                        actionTimer = 0;
                        // facing is 4 on levels 4 and 6 and 0 elsewhere. Every level start in
                        // this method uses the same rule.
                        if (level != 4 && level != 6) {
                            facing = 0;
                        } else {
                            facing = 4;
                        }
                        actionState = 0;
                        cameraLead = 32;
                        state = 50;
                        attackFlag = 1;
                        // generateLevel runs only after all player fields have been reset.
                        generateLevel();
                        break;
                    }
                    // The right soft key gives up, and the level tally is added to totalScore. Example:
                    // soldiersKilled 3, skulls 2 and powerUps 5 give 3*20 + 2*50 + 5*10 = 210, narrowed
                    // to a short.
                    if (keyCode == -7) {
                        explosionTimer = 0;
                        levelScore = (short) (soldiersKilled * 20 + skulls * 50 + powerUps * 10);
                        totalScore += levelScore;

                        // If rankScore() returns 1, the game goes to name entry (state 43) before
                        // any field below is reset.
                        if (saveData.rankScore() == 1) {
                            state = 43;
                            break;
                        }

                        if (checkpointX == 0 && checkpointY == 0) {
                            if (level != 4 && level != 6) {
                                playerX = -64;
                            } else if (level == 4) {
                                playerX = 1000;
                            } else if (level == 6) {
                                playerX = 1552;
                            }
                            if (level != 4 && level != 6 && level != 7 && level != 5) {
                                playerY = 16;
                            } else if (level == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }
                        } else {
                            playerX = checkpointX;
                            playerY = checkpointY;
                        }
                        cloaked = 0;
                        blinkState = 1;
                        health = 80;
                        plasmaEnergy = 60;
                        cloakEnergy = 60;
                        ammo = 3;
                        weapon = 0;
                        flashState = 0;
                        levelScore = 0;
                        actionTimer = 0;
                        if (level != 4 && level != 6) {
                            facing = 0;
                        } else {
                            facing = 4;
                        }
                        actionState = 0;
                        cameraLead = 32;
                        state = 50;
                        attackFlag = 1;
                        selectedItem = 1;
                        // Ends on the main menu with its first item selected.
                        state = 11;
                    }
                    break;

                case 2:
                    if (keyCode == -6) {
                        shownKills = 0;
                        shownSkulls = 0;
                        shownPowerUps = 0;
                        shownHealth = 0;
                        displayedScore = 0;

                        // Time bonus for the finished level
                        levelScore = (short) (levelScore + (health + (1000L - (lastFrameTime - startTime) / 1000L / 60L - (lastFrameTime - startTime) / 1000L % 60L)));

                        // The bonus above is health + 1000 - whole minutes - leftover seconds of
                        // the level time. Example: 125000 ms is 2 min 5 s, so with health 80 the
                        // score gains 80 + 993 = 1073. lastFrameTime is cleared only after that
                        // calculation reads it.
                        lastFrameTime = 0L;
                        flashState = 0;
                        cloaked = 0;
                        blinkState = 1;
                        soldiersKilled = 0;
                        skulls = 0;
                        powerUps = 0;

                        camera.reset();

                        // level advances before the start position is chosen, so the position
                        // belongs to the next level. Level 8 starts at (11, -32), and the
                        // checkpoint is cleared.
                        level++;
                        checkpointX = 0;
                        checkpointY = 0;

                        if (level != 4 && level != 6 && level != 8) {
                            playerX = -64;
                        } else if (level == 4) {
                            playerX = 1000;
                        } else if (level == 6) {
                            playerX = 1552;
                        } else if (level == 8) {
                            playerX = 11;
                        }
                        if (level != 4 && level != 6 && level != 7 && level != 5 && level != 8) {
                            playerY = 16;
                        } else if (level == 6) {
                            playerY = 16;
                        } else if (level == 8) {
                            playerY = -32;
                        } else {
                            playerY = -56;
                        }

                        actionTimer = 0;
                        if (level != 4 && level != 6) {
                            facing = 0;
                        } else {
                            facing = 4;
                        }
                        weapon = 0;
                        actionState = 0;
                        cameraLead = 32;

                        // The per-level hint flags restart at 0 for the new level.
                        saveData.plasmaHint = 0;
                        saveData.cloakHint = 0;
                        saveData.trophyHint = 0;

                        state = 13;
                        // startTime restarts the level clock that the time bonus reads.
                        startTime = System.currentTimeMillis();
                    }
                    break;

                case 11:

                    // Input is ignored until fadeTimer reaches 60.
                    if (fadeTimer < 60) {
                        return;
                    }

                    // Items 1..6 wrap around in both directions.
                    if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 6;
                        }
                    } else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 6) {
                            selectedItem = 1;
                        }
                    } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        switch (selectedItem) {
                            // Item 1 opens the new-game menu with its cursor on item 0 (tutorial).
                            case 1:
                                health = 100;
                                state = 14;
                                selectedItem = 0;
                                break;
                            case 2:
                                page = 0;
                                state = 15;
                                break;
                            case 3:
                                state = 16;
                                break;
                            case 4:
                                state = 17;
                                selectedItem = 1;
                                break;
                            case 5:
                                state = 18;
                                break;
                            case 6:
                                // Exit stores the resume data first, so Continue can offer it next
                                // time.
                                saveData.saveResume();
                                midlet.destroyed = true;
                                midlet.exitGame();
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case 12:

                    if (fadeTimer < 60) {
                        return;
                    }

                    // Pause menu items 0..6 wrap around.
                    if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 0) {
                            selectedItem = 6;
                        }
                    } else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 6) {
                            selectedItem = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        switch (selectedItem) {
                            case 0:
                                // Resume returns to the tutorial (state 23) while it is running.
                                // Otherwise it returns to play with weapon reset to 0.
                                exitFlag = 0;
                                if (pauseState == 0) {
                                    weapon = 0;
                                    state = 0;
                                    break;
                                }
                                state = 23;
                                break;
                            case 1:
                                weapon = 0;
                                state = 14;
                                exitFlag = 0;
                                selectedItem = 0;
                                break;
                            case 2:
                                exitFlag = 1;
                                page = 0;
                                state = 15;
                                break;
                            case 3:
                                exitFlag = 1;
                                state = 16;
                                break;
                            case 4:
                                selectedItem = 1;
                                exitFlag = 1;
                                state = 17;
                                break;
                            case 5:
                                exitFlag = 1;
                                state = 18;
                                break;
                            case 6:
                                saveData.saveResume();
                                midlet.exitGame();
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case 13:
                    // Confirm is accepted only once discDirection passes 90, and discDirection then
                    // restarts at 0. Level 0 restarts the tutorial, and level 8 plays track 11 (if
                    // sound is on) and moves to state 59.
                    if ((keyCode == 8 || keyCode == -5 || keyCode == -6) && discDirection > 90) {
                        discDirection = 0;
                        if (level != 0 && level != 8) {
                            state = 0;
                            break;
                        }
                        if (level == 8) {
                            if (GameData.soundOn == 1) {
                                GameData.playSoundRepeat(11, 0);
                            }
                            state = 59;
                            break;
                        }
                        if (level == 0) {
                            // Restart the tutorial
                            plasmaEnergy = 60;
                            cloakEnergy = 60;
                            ammo = 3;
                            trainingStep = 0;
                            stepFrame = -1;
                            playerX = -64;
                            sequenceStep = 0;
                            sequenceFrame = 0;
                            effectFrame = 0;
                            effectState = 0;
                            overlayState = 0;
                            state3 = 0;
                            offsetX = 0;
                            promptState = 0;
                            soundIndex = 0;
                            playerY = 16;
                            state = 23;
                        }
                    }
                    break;

                case 14:

                    if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        selectedItem--;
                        // The menu has items 0..2, but item 2 (continue) exists only when
                        // resume[0] and resume[6] are both non-zero. Otherwise the cursor wraps
                        // between 0 and 1.
                        if (selectedItem < 0 && saveData.resume[0] != 0L && saveData.resume[6] != 0L) {
                            selectedItem = 2;
                            break;
                        }
                        if (selectedItem < 0 && (saveData.resume[0] == 0L || saveData.resume[6] == 0L)) {
                            selectedItem = 1;
                        }
                    } else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                        selectedItem++;
                        // The continue entry only exists when a game was saved
                        if (selectedItem > 1 && (saveData.resume[0] == 0L || saveData.resume[6] == 0L)) {
                            selectedItem = 0;
                            break;
                        }
                        if (selectedItem > 2) {
                            selectedItem = 0;
                        }
                    } else if (keyCode == -7) {
                        selectedItem = 1;
                        state = 11;
                    } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        // level is set to 0 first, so the start-position checks below always give
                        // (-64, 16).
                        if (selectedItem == 0) {
                            pauseState = 1;
                            flashState = 0;
                            level = 0;
                            levelScore = 0;
                            if (level != 4 && level != 6) {
                                playerX = -64;
                            } else if (level == 4) {
                                playerX = 1000;
                            } else if (level == 6) {
                                playerX = 1552;
                            }
                            if (level != 4 && level != 6 && level != 7 && level != 5) {
                                playerY = 16;
                            } else if (level == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }
                            checkpointX = 0;
                            checkpointY = 0;
                            actionTimer = 0;
                            if (level != 4 && level != 6) {
                                facing = 0;
                            } else {
                                facing = 4;
                            }
                            actionState = 0;
                            cameraLead = 32;
                            state = 13;
                        } else if (selectedItem == 1) {
                            pauseState = 0;
                            lastFrameTime = 0L;
                            selectedItem = 1;
                            state = 19;
                        } else if (selectedItem == 2) {
                            // Continue the saved game
                            pauseState = 0;
                            selectedItem = 1;
                            // resume[6] holds the level and resume[0], resume[1] the position. An
                            // x of 0 means the level's default start.
                            level = (byte) saveData.resume[6];
                            playerX = (short) saveData.resume[0];
                            playerY = (short) saveData.resume[1];
                            if (playerX == 0) {
                                if (level != 4 && level != 6) {
                                    playerX = -64;
                                } else if (level == 4) {
                                    playerX = 1000;
                                } else if (level == 6) {
                                    playerX = 1552;
                                }
                                if (level != 4 && level != 6 && level != 7 && level != 5) {
                                    playerY = 16;
                                } else if (level == 6) {
                                    playerY = 16;
                                } else {
                                    playerY = -56;
                                }
                            }
                            // The level clock starts only for level 1 and up. Level 0 goes to the
                            // tutorial from state 13.
                            if (level != 0) {
                                startTime = System.currentTimeMillis();
                            }
                            lastFrameTime = 0L;
                            actionTimer = 0;
                            if (level != 4 && level != 6) {
                                facing = 0;
                            } else {
                                facing = 4;
                            }
                            actionState = 0;
                            cameraLead = 32;
                            resetMenuTimer();
                            state = 13;
                        }
                    }
                    break;

                case 15:
                    // exitFlag decides where Back goes: 0 to the main menu, 1 to the pause menu with
                    // sound stopped.
                    if (keyCode == -7) {
                        page = 0;
                        if (exitFlag == 0) {
                            state = 11;
                        } else {
                            GameData.stopAll();
                            state = 12;
                        }
                    }
                    break;

                case 16:
                    if (keyCode == -7) {
                        // A non-empty messageText means this screen was reached from name entry.
                        // Back clears it and returns to the main menu on item 1.
                        if (messageText.length() > 0) {
                            messageText = "";
                            state = 11;
                            selectedItem = 1;
                        } else if (exitFlag == 0) {
                            selectedItem = 3;
                            state = 11;
                        } else {
                            selectedItem = 3;
                            GameData.stopAll();
                            state = 12;
                        }
                    }
                    break;

                case 17:

                    if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 5;
                        }
                    } else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 5) {
                            selectedItem = 1;
                        }
                    }

                    // Options: 1 toggles sound and saves it at once. 2 clears the scores and shows
                    // them. 3 opens seven-key setup (45). 4 clears the bindings and shows state
                    // 44. 5 clears the bindings and opens eight-key setup (42).
                    if (keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5 || keyCode == -6) {
                        if (selectedItem == 1) {
                            if (GameData.soundOn == 0) {
                                GameData.soundOn = 1;
                            } else if (GameData.soundOn == 1) {
                                GameData.soundOn = 0;
                            }
                            GameData.saveSoundSetting();
                        } else if (selectedItem == 2) {
                            selectedItem = 1;
                            // reset leaderboard
                            saveData.clearScores();
                            state = 16;
                        } else if (selectedItem == 3) {
                            selectedItem = 1;
                            state = 45;
                        } else if (selectedItem == 4) {
                            selectedItem = 1;
                            // clearCodeEntry sets controlMode to 0 and saves zeroed keys before
                            // the screen opens.
                            clearCodeEntry();
                            state = 44;
                        } else if (selectedItem == 5) {
                            selectedItem = 1;
                            clearCodeEntry();
                            state = 42;
                        }
                    } else if (keyCode == -7) {
                        if (exitFlag == 0) {
                            selectedItem = 4;
                            state = 11;
                        } else {
                            selectedItem = 4;
                            GameData.stopAll();
                            state = 12;
                        }
                    }
                    break;

                case 18:
                    if (keyCode == -6) {
                        // page never goes above 1.
                        if (page < 1) {
                            page++;
                        }
                    } else if (keyCode == -7) {
                        page = 0;
                        selectedItem = 5;
                        if (exitFlag == 0) {
                            state = 11;
                        } else {
                            GameData.stopAll();
                            state = 12;
                        }
                    }
                    break;

                case 19:

                    if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 7;
                        }
                    } else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 7) {
                            selectedItem = 1;
                        }
                    } else if (keyCode == -7) {
                        selectedItem = 1;
                        state = 11;
                    } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        flashState = 0;
                        // Only unlocked levels can be chosen
                        if (selectedItem == 1 && saveData.locks[0] == 1) level = 1;
                        else if (selectedItem == 2 && saveData.locks[1] == 1) level = 2;
                        else if (selectedItem == 3 && saveData.locks[2] == 1) level = 3;
                        else if (selectedItem == 4 && saveData.locks[3] == 1) level = 4;
                        else if (selectedItem == 5 && saveData.locks[4] == 1) level = 5;
                        else if (selectedItem == 6 && saveData.locks[5] == 1) level = 6;
                        else if (selectedItem == 7 && saveData.locks[6] == 1) level = 7;
                        else level = 10;

                        // level 10 means the chosen level is locked. Only health and flashState
                        // change, and the level select stays open.
                        health = 100;

                        // Level 1 goes to state 22 with cursorCol 0 and loads the map data,
                        // instead of the intro screen (state 13).
                        if (level == 1) {
                            startTime = System.currentTimeMillis();
                            plasmaEnergy = 60;
                            cloakEnergy = 60;
                            ammo = 3;
                            levelScore = 0;
                            cursorCol = 0;
                            selectedItem = 1;
                            state = 22;
                            loadMapData();
                            break;
                        }

                        if (level != 10) {
                            startTime = System.currentTimeMillis();

                            if (level != 4 && level != 6) {
                                playerX = -64;
                            } else if (level == 4) {
                                playerX = 1000;
                            } else if (level == 6) {
                                playerX = 1552;
                            }
                            if (level != 4 && level != 6 && level != 7 && level != 5) {
                                playerY = 16;
                            } else if (level == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }

                            checkpointX = 0;
                            checkpointY = 0;
                            actionTimer = 0;
                            if (level != 4 && level != 6) {
                                facing = 0;
                            } else {
                                facing = 4;
                            }
                            levelScore = 0;
                            actionState = 0;
                            cameraLead = 32;
                            plasmaEnergy = 60;
                            cloakEnergy = 60;
                            ammo = 3;
                            state = 13;
                        }
                    }
                    break;

                case 21:
                    // Any key leaves state 21. The three static images are released and
                    // System.gc() is asked to reclaim them before the main menu opens.
                    titleImage = null;
                    splashImage = null;
                    secondSplashImage = null;
                    System.gc();
                    GameData.stopAll();
                    state = 11;
                    break;

                case 23:
                    // Tutorial
                    if (keyCode == -6 && playerX == 692 && trainingStep == 8) {
                        // Finishing needs the left soft key at playerX 692 and trainingStep 8. It
                        // resets every tutor field and takes the same route as level 1 from the
                        // level select: state 22 with loadMapData.
                        pauseState = 0;
                        trainingStep = 0;
                        stepFrame = -1;
                        offsetY = 0;
                        playerX = 0;
                        sequenceStep = 0;
                        sequenceFrame = 0;
                        effectFrame = 0;
                        effectState = 0;
                        overlayState = 0;
                        state3 = 0;
                        offsetX = 0;
                        promptState = 0;
                        soundIndex = 0;
                        playerX = 0;
                        playerY = 0;
                        plasmaEnergy = 60;
                        cloakEnergy = 60;
                        ammo = 3;
                        weapon = 0;
                        cursorCol = 0;
                        selectedItem = 1;
                        state = 22;
                        loadMapData();
                    } else if (keyCode == -7) {
                        selectedItem = 1;
                        state = 11;
                    }

                    if (keyCode == Canvas.KEY_NUM5 || keyCode == 8 || keyCode == -5) {
                        // playerX and trainingStep together decide which key advances
                        // trainingStep. Each else-if chain applies at most one change per press.
                        if (playerX == 88 && trainingStep == 5) {
                            trainingStep = 1;
                        } else if (playerX == 88 && trainingStep == 2) {
                            trainingStep = 3;
                        } else if (playerX == 132 && trainingStep == 4) {
                            trainingStep = 2;
                        } else if (playerX == 328 && trainingStep == 0) {
                            trainingStep = 1;
                        } else if (playerX == 132 && trainingStep == 2) {
                            trainingStep = 5;
                        } else if (playerX == 692 && trainingStep == 5) {
                            trainingStep = 6;
                            stepFrame = 0;
                        }
                    } else if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        if (playerX == 92 && trainingStep == 0) {
                            trainingStep = 1;
                        }
                    } else if (keyCode == Canvas.KEY_NUM9) {
                        if (playerX == 464 && trainingStep == 2) {
                            trainingStep = 3;
                        }
                    } else if (keyCode == Canvas.KEY_NUM0) {
                        // Key 0 steps trainingStep and sets weapon together.
                        if (playerX == 0 && trainingStep == 1) {
                            weapon = 1;
                            trainingStep = 2;
                        } else if (playerX == 0 && trainingStep == 2) {
                            weapon = 2;
                            trainingStep = 3;
                        } else if (playerX == 0 && trainingStep == 3) {
                            weapon = 0;
                            trainingStep = 4;
                        } else if (playerX == 132 && trainingStep == 0) {
                            trainingStep = 4;
                            weapon = 1;
                        } else if (playerX == 328 && trainingStep == -1) {
                            trainingStep = 0;
                            weapon = 2;
                        } else if (playerX == 692 && trainingStep == 4) {
                            trainingStep = 5;
                        }
                    }
                    break;

                case 42:
                    // Assign eight custom keys
                    if (keyCode != -6 && keyCode != -7 && keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4 && keyCode != -5) {
                        if (selectedItem == 1) {
                            leftKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 2 && keyCode != leftKey) {
                            rightKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 3 && keyCode != rightKey && keyCode != leftKey) {
                            upKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 4 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey) {
                            downKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 5 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey) {
                            actionKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 6 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey && keyCode != actionKey) {
                            weaponKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 7 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey && keyCode != actionKey && keyCode != weaponKey) {
                            plasmaKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 8 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey && keyCode != actionKey && keyCode != weaponKey
                                && keyCode != plasmaKey) {
                            cloakKey = (byte) keyCode;
                            selectedItem++;
                        }
                        break;
                    }

                    if (keyCode == -6) {
                        // Confirm checks slots in order (slot 1 is leftKey, slot 8 is
                        // cloakKey). The first slot equal to any other is cleared and the cursor
                        // moved to it, and two slots still at 0 count as equal. Only when all
                        // eight differ are they stored and saved, with controlMode set to 1.
                        if (leftKey != rightKey && leftKey != upKey && leftKey != downKey && leftKey != actionKey && leftKey != weaponKey && leftKey != plasmaKey && leftKey != cloakKey) {

                            if (rightKey != leftKey && rightKey != upKey && rightKey != downKey && rightKey != actionKey && rightKey != weaponKey && rightKey != plasmaKey && rightKey != cloakKey) {

                                if (upKey != leftKey && upKey != rightKey && upKey != downKey && upKey != actionKey && upKey != weaponKey && upKey != plasmaKey && upKey != cloakKey) {

                                    if (downKey != leftKey && downKey != rightKey && downKey != upKey && downKey != actionKey && downKey != weaponKey && downKey != plasmaKey
                                            && downKey != cloakKey) {

                                        if (actionKey != leftKey && actionKey != rightKey && actionKey != upKey && actionKey != downKey && actionKey != weaponKey && actionKey != plasmaKey
                                                && actionKey != cloakKey) {

                                            if (weaponKey != leftKey && weaponKey != rightKey && weaponKey != upKey && weaponKey != downKey && weaponKey != actionKey && weaponKey != plasmaKey && weaponKey != cloakKey) {

                                                if (plasmaKey != leftKey && plasmaKey != rightKey && plasmaKey != upKey && plasmaKey != downKey && plasmaKey != actionKey && plasmaKey != weaponKey
                                                        && plasmaKey != cloakKey) {

                                                    if (cloakKey != leftKey && cloakKey != rightKey && cloakKey != upKey && cloakKey != downKey && cloakKey != actionKey
                                                            && cloakKey != weaponKey && cloakKey != plasmaKey) {

                                                        saveData.keys[0] = leftKey;
                                                        saveData.keys[1] = rightKey;
                                                        saveData.keys[2] = upKey;
                                                        saveData.keys[3] = downKey;
                                                        saveData.keys[4] = actionKey;
                                                        saveData.keys[5] = weaponKey;
                                                        saveData.keys[6] = plasmaKey;
                                                        saveData.keys[7] = cloakKey;
                                                        controlMode = 1;
                                                        saveData.saveKeys();
                                                        state = 17;
                                                        selectedItem = 3;
                                                        break;
                                                    }
                                                    selectedItem = 8;
                                                    cloakKey = 0;
                                                    break;
                                                }
                                                selectedItem = 7;
                                                plasmaKey = 0;
                                                break;
                                            }
                                            selectedItem = 6;
                                            weaponKey = 0;
                                            break;
                                        }
                                        selectedItem = 5;
                                        actionKey = 0;
                                        break;
                                    }
                                    selectedItem = 4;
                                    downKey = 0;
                                    break;
                                }
                                selectedItem = 3;
                                upKey = 0;
                                break;
                            }
                            selectedItem = 2;
                            rightKey = 0;
                            break;
                        }
                        selectedItem = 1;
                        leftKey = 0;
                        break;
                    }

                    // Back without saving clears the fields under controlMode 0 and reloads the
                    // stored bindings under controlMode 1.
                    if (keyCode == -7) {
                        if (controlMode == 0) {
                            leftKey = 0;
                            rightKey = 0;
                            upKey = 0;
                            downKey = 0;
                            actionKey = 0;
                            weaponKey = 0;
                            plasmaKey = 0;
                            cloakKey = 0;
                        } else if (controlMode == 1) {
                            saveData.loadKeys();
                            leftKey = (byte) saveData.keys[0];
                            rightKey = (byte) saveData.keys[1];
                            upKey = (byte) saveData.keys[2];
                            downKey = (byte) saveData.keys[3];
                            actionKey = (byte) saveData.keys[4];
                            weaponKey = (byte) saveData.keys[5];
                            plasmaKey = (byte) saveData.keys[6];
                            cloakKey = (byte) saveData.keys[7];
                        }
                        state = 17;
                        selectedItem = 5;
                        break;
                    }

                    // Up and down move between slots 1..8 with wrap-around.
                    if (keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 8;
                        }
                    } else if (keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 8) {
                            selectedItem = 1;
                        }
                    }
                    break;

                case 43:
                    // Name entry for a new high score
                    if (keyCode == -6) {
                        // A pending letter is added before recording, but only while the name has
                        // fewer than 5 characters.
                        if (currentChar != ' ' && messageText.length() < 5) {
                            messageText += currentChar;
                        }
                        saveData.recordName(messageText);
                        state = 16;
                    } else if (keyCode == -7) {
                        // Back deletes the last character. With an empty name it also drops the
                        // pending letter.
                        if (messageText.length() > 0) {
                            if (messageText.length() <= 5) {
                                messageText = messageText.substring(0, messageText.length() - 1);
                            }
                            charRepeat = 0;
                        } else {
                            messageText = "";
                            currentChar = ' ';
                        }
                    } else if (keyCode >= Canvas.KEY_NUM2 && keyCode <= Canvas.KEY_NUM9) {

                        // Names are capped at 5 characters, so letter keys do nothing once that
                        // length is reached.
                        if (messageText.length() >= 5) {
                            return;
                        }

                        // Switching to another key starts over at its first letter
                        if (lastLetterKey != keyCode) {
                            lastLetterKey = keyCode;
                            lastCharTime = System.currentTimeMillis();
                            charRepeat = 0;
                        }

                        // Keys 7 and 9 carry four letters
                        if (keyCode != Canvas.KEY_NUM7 && keyCode != Canvas.KEY_NUM9) {
                            // The letter index is 3 * (key - 50) + charRepeat. Key 2 gives A..C
                            // from index 0, and key 6 gives M..O from 12. Key 8 adds 1 because key
                            // 7 takes four letters: 3*6 + 1 = 19, giving T..V. charRepeat wraps
                            // after the third letter.
                            if (charRepeat > 2) {
                                charRepeat = 0;
                            }
                            if (keyCode == Canvas.KEY_NUM8) {
                                currentChar = alphabet.charAt(3 * (keyCode - Canvas.KEY_NUM2) + charRepeat + 1);
                            } else {
                                currentChar = alphabet.charAt(3 * (keyCode - Canvas.KEY_NUM2) + charRepeat);
                            }
                        }

                        if (keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM9) {
                            // The four-letter keys wrap after the fourth letter. Key 7 gives P..S
                            // from 15, and key 9 gives W..Z from 3*7 + 1 = 22.
                            if (charRepeat > 3) {
                                charRepeat = 0;
                            }
                            if (keyCode == Canvas.KEY_NUM9) {
                                currentChar = alphabet.charAt(3 * (keyCode - Canvas.KEY_NUM2) + charRepeat + 1);
                            } else {
                                currentChar = alphabet.charAt(3 * (keyCode - Canvas.KEY_NUM2) + charRepeat);
                            }
                        }

                        // Pressing the same key again moves to its next letter, and lastCharTime
                        // records when.
                        charRepeat++;
                        lastCharTime = System.currentTimeMillis();
                    }
                    break;

                case 44:
                    // Every key except the left soft key is ignored, and that key returns to
                    // options on item 4.
                    if (keyCode == -6) {
                        selectedItem = 4;
                        state = 17;
                    }
                    break;

                case 45:
                    // Assign seven custom keys
                    if (keyCode != -6 && keyCode != -7 && keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4 && keyCode != -5) {
                        if (selectedItem == 1) {
                            leftKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 2 && keyCode != leftKey) {
                            rightKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 3 && keyCode != rightKey && keyCode != leftKey) {
                            upKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 4 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey) {
                            downKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 5 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey) {
                            actionKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 6 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey && keyCode != actionKey) {
                            weaponKey = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 7 && keyCode != rightKey && keyCode != leftKey && keyCode != upKey && keyCode != downKey && keyCode != actionKey && keyCode != weaponKey) {
                            cloakKey = (byte) keyCode;
                            selectedItem++;
                        }
                        break;
                    }

                    if (keyCode == -6) {
                        // Same check as the eight-key screen over six keys and cloakKey. The first
                        // clashing slot is cleared and selected.
                        if (leftKey != rightKey && leftKey != upKey && leftKey != downKey && leftKey != actionKey && leftKey != weaponKey && leftKey != cloakKey) {

                            if (rightKey != leftKey && rightKey != upKey && rightKey != downKey && rightKey != actionKey && rightKey != weaponKey && rightKey != cloakKey) {

                                if (upKey != leftKey && upKey != rightKey && upKey != downKey && upKey != actionKey && upKey != weaponKey && upKey != cloakKey) {

                                    if (downKey != leftKey && downKey != rightKey && downKey != upKey && downKey != actionKey && downKey != weaponKey && downKey != cloakKey) {

                                        if (actionKey != leftKey && actionKey != rightKey && actionKey != upKey && actionKey != downKey && actionKey != weaponKey && actionKey != cloakKey) {

                                            if (weaponKey != leftKey && weaponKey != rightKey && weaponKey != upKey && weaponKey != downKey && weaponKey != actionKey && weaponKey != cloakKey) {

                                                if (cloakKey != leftKey && cloakKey != rightKey && cloakKey != upKey && cloakKey != downKey && cloakKey != actionKey && cloakKey != weaponKey
                                                        && cloakKey != 0) {

                                                    // keys[6] is stored as 99 rather than a binding, and
                                                    // controlMode 2 marks this layout.
                                                    saveData.keys[0] = leftKey;
                                                    saveData.keys[1] = rightKey;
                                                    saveData.keys[2] = upKey;
                                                    saveData.keys[3] = downKey;
                                                    saveData.keys[4] = actionKey;
                                                    saveData.keys[5] = weaponKey;
                                                    saveData.keys[6] = 99;
                                                    saveData.keys[7] = cloakKey;
                                                    controlMode = 2;
                                                    saveData.saveKeys();
                                                    state = 17;
                                                    selectedItem = 3;
                                                    break;
                                                }
                                                selectedItem = 7;
                                                cloakKey = 0;
                                                break;
                                            }
                                            selectedItem = 6;
                                            weaponKey = 0;
                                            break;
                                        }
                                        selectedItem = 5;
                                        actionKey = 0;
                                        break;
                                    }
                                    selectedItem = 4;
                                    downKey = 0;
                                    break;
                                }
                                selectedItem = 3;
                                upKey = 0;
                                break;
                            }
                            selectedItem = 2;
                            rightKey = 0;
                            break;
                        }
                        selectedItem = 1;
                        leftKey = 0;
                        break;
                    }

                    // Back without saving clears the fields under controlMode 0 and reloads the
                    // stored bindings under controlMode 1 or 2, then returns to options on item 3.
                    if (keyCode == -7) {
                        if (controlMode == 0) {
                            leftKey = 0;
                            rightKey = 0;
                            upKey = 0;
                            downKey = 0;
                            actionKey = 0;
                            weaponKey = 0;
                            plasmaKey = 0;
                            cloakKey = 0;
                        } else {
                            saveData.loadKeys();
                            leftKey = (byte) saveData.keys[0];
                            rightKey = (byte) saveData.keys[1];
                            upKey = (byte) saveData.keys[2];
                            downKey = (byte) saveData.keys[3];
                            actionKey = (byte) saveData.keys[4];
                            weaponKey = (byte) saveData.keys[5];
                            plasmaKey = (byte) saveData.keys[6];
                            cloakKey = (byte) saveData.keys[7];
                        }
                        state = 17;
                        selectedItem = 3;
                        break;
                    }

                    // Up and down move between slots 1..7 with wrap-around.
                    if (keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 7;
                        }
                    } else if (keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 7) {
                            selectedItem = 1;
                        }
                    }
                    break;

                case 51:
                    // The left soft key sends the player to name entry if rankScore() returns 1,
                    // otherwise to the main menu. Sound stops only when it is on.
                    if (keyCode == -6) {
                        if (saveData.rankScore() == 1) {
                            state = 43;
                        } else {
                            selectedItem = 1;
                            state = 11;
                        }
                        if (GameData.soundOn == 1) {
                            GameData.stopAll();
                        }
                    }
                    break;

                case 57:
                    // Takes two presses: the first is only counted, and the second resets the
                    // count and opens the level intro.
                    if (keyCode == -6) {
                        if (page < 1) {
                            page++;
                            break;
                        }
                        page = 0;
                        state = 13;
                    }
                    break;

                case 59:
                    if (keyCode == -6) {
                        state = 51;
                    }
                    return;

                default:
                    break;
            }
        }
    }

    public static int randomInt(int min, int max) {
        // The unsigned shift makes the value non-negative, so the result lies in min..max
        // inclusive; for example randomInt(2, 5) yields 2, 3, 4 or 5. max must not be below min,
        // and max equal to min - 1 divides by zero.
        return min + Math.abs(random.nextInt() >>> 1) % (max - min + 1);
    }

    public boolean isWalkable(int worldX, int worldY) {
        boolean hit = false;
        // Looks up the tile at playerX + 88 + worldX, the same world x that saveCheckpoint
        // compares against; the result is true only for the listed tile ids.
        short tileType = this.getTileAt(this.playerX + 88 + worldX, worldY, (byte) 0, (byte) 0);
        // Levels 1 and 3 use one set of tile ids; every other level uses the second set.
        if (this.level == 1 || this.level == 3) {
            if (tileType == 16) {
                hit = true;
            }

            if (tileType >= 51 && tileType <= 56) {
                hit = true;
            }

            if (tileType >= 89 && tileType <= 91) {
                hit = true;
            }

            if (tileType >= 275 && tileType <= 276) {
                hit = true;
            }

            if (tileType >= 307 && tileType <= 308) {
                hit = true;
            }

            if (tileType >= 320 && tileType <= 323) {
                hit = true;
            }

            if (tileType >= 328 && tileType <= 341) {
                hit = true;
            }

            if (tileType >= 352 && tileType <= 354) {
                hit = true;
            }

            if (tileType >= 359 && tileType <= 361) {
                hit = true;
            }

            if (tileType >= 371 && tileType <= 374) {
                hit = true;
            }

            if (tileType >= 384 && tileType <= 386) {
                hit = true;
            }

            if (tileType >= 403 && tileType <= 406) {
                hit = true;
            }

            if (tileType >= 416 && tileType <= 418) {
                hit = true;
            }

            if (tileType >= 426 && tileType <= 430) {
                hit = true;
            }

            if (tileType >= 448 && tileType <= 480) {
                hit = true;
            }
        } else {
            if (tileType >= 89 && tileType <= 91) {
                hit = true;
            }

            if (tileType >= 448 && tileType <= 480) {
                hit = true;
            }

            if (tileType >= 480 && tileType <= 488) {
                hit = true;
            }

            if (tileType >= 352 && tileType <= 354) {
                hit = true;
            }

            if (tileType >= 384 && tileType <= 386) {
                hit = true;
            }

            if (tileType >= 416 && tileType <= 418) {
                hit = true;
            }

            if (tileType >= 428 && tileType <= 429) {
                hit = true;
            }

            if (tileType >= 370 && tileType <= 371) {
                hit = true;
            }

            if (tileType >= 338 && tileType <= 340) {
                hit = true;
            }

            if (tileType == 295) {
                hit = true;
            }

            if (tileType == 16) {
                hit = true;
            }

            if (tileType >= 48 && tileType <= 49) {
                hit = true;
            }

            if (tileType >= 51 && tileType <= 56) {
                hit = true;
            }

            if (tileType == 126) {
                hit = true;
            }
        }

        return hit;
    }

    // Walks a line from (x1, y1) towards (x2, y2) and stores the first solid point reached,
    // or the end point, into the beam end (storeType 0) or the beam start (otherwise).
    public void traceLine(int x1, int y1, int x2, int y2, byte storeType) {
        int dy = y2 - y1;
        int dx = x2 - x1;
        // longDimension is twice |dy| and shortDimension twice |dx|.
        byte stepY;
        if (dy < 0) {
            dy = -dy;
            stepY = -1;
        } else {
            stepY = 1;
        }

        byte stepX;
        if (dx < 0) {
            dx = -dx;
            stepX = -1;
        } else {
            stepX = 1;
        }

        // The start point itself is never tested; if start and end are equal, neither loop runs
        // and the start point is stored.
        int longDimension = dy << 1;
        int shortDimension = dx << 1;
        int error;
        // x drives the walk when |dx| > |dy|, otherwise y. The error starts at 2|dy| - |dx| (or
        // its mirror), so the minor axis steps at the midpoint.
        if (shortDimension > longDimension) {
            error = longDimension - (shortDimension >> 1);

            while (x1 != x2) {
                if (error >= 0) {
                    y1 += stepY;
                    error -= shortDimension;
                }

                x1 += stepX;
                error += longDimension;
                if (this.facing == 0) {
                    // isWalkable adds playerX + 88 itself, so the tile tested here is at x1 -
                    // beamOriginX + playerX + 88.
                    if (this.isWalkable(x1 - beamOriginX, y1)) {
                        if (storeType == 0) {
                            this.beamX = x1;
                            this.beamY = y1;
                        } else {
                            beamStartX = x1;
                            this.beamStartY = y1;
                        }

                        return;
                    }
                } else if (this.isWalkable(x1 - beamOriginX, y1)) {
                    if (storeType == 0) {
                        this.beamX = x1;
                        this.beamY = y1;
                    } else {
                        beamStartX = x1;
                        this.beamStartY = y1;
                    }

                    return;
                }
            }

            if (storeType == 0) {
                this.beamX = x1;
                this.beamY = y1;
            } else {
                beamStartX = x1;
                this.beamStartY = y1;
            }
        } else {
            error = shortDimension - (longDimension >> 1);

            while (y1 != y2) {
                if (error >= 0) {
                    x1 += stepX;
                    error -= longDimension;
                }

                y1 += stepY;
                error += shortDimension;
                if (this.facing == 0) {
                    if (this.isWalkable(x1 - beamOriginX, y1)) {
                        if (storeType == 0) {
                            this.beamX = x1;
                            this.beamY = y1;
                        } else {
                            beamStartX = x1;
                            this.beamStartY = y1;
                        }

                        return;
                    }
                } else if (this.isWalkable(x1 - beamOriginX, y1)) {
                    if (storeType == 0) {
                        this.beamX = x1;
                        this.beamY = y1;
                    } else {
                        beamStartX = x1;
                        this.beamStartY = y1;
                    }

                    return;
                }
            }

            if (storeType == 0) {
                this.beamX = x1;
                this.beamY = y1;
            } else {
                beamStartX = x1;
                this.beamStartY = y1;
            }
        }

    }

    // Moves one projectile a step towards its target and damages the player on contact;
    // the projectile is deactivated once it is close to the target.
    public void stepPathNode(byte index, int startX, int startY, int endX, int endY) {
        int x = startX;
        int y = startY;
        int dy = endY - startY;
        int dx = endX - startX;
        byte stepY;
        if (dy < 0) {
            dy = -dy;
            stepY = -1;
        } else {
            stepY = 1;
        }

        byte stepX;
        if (dx < 0) {
            dx = -dx;
            stepX = -1;
        } else {
            stepX = 1;
        }

        int doubleDy = dy << 1;
        int doubleDx = dx << 1;
        int error;
        // The error term is rebuilt on every call, so the minor axis moves 2 px per call whenever
        // the slope is at least one half, and not at all otherwise. Example: from (0,0) towards
        // (20,12) error is 24 - 20 = 4, so x and y both move 2; towards (20,8) it is 16 - 20 = -4,
        // so only x moves.
        if (doubleDx > doubleDy) {
            error = doubleDy - (doubleDx >> 1);
            // The projectile advances 2 px along the longer axis per call until it is within 3 px
            // of the target on that axis; after that it falls through and is deactivated.
            if (Math.abs(x - endX) > 3) {
                if (error >= 0) {
                    y += 2 * stepY;
                    error -= 1 * doubleDx;
                }

                x += 2 * stepX;
                error += 2 * doubleDy;
                this.projectiles[index][0] = (short) x;
                this.projectiles[index][1] = (short) y;
                this.camera.drawSprite(this.projectiles[index][0], this.projectiles[index][1], 122, 1, 0);
                // A hit costs 10 health and clears column 3, so each projectile can hurt the
                // player only once.
                if (this.battlefield.hitsPlayer(this.projectiles[index][0], this.projectiles[index][1], 4, 4) == 1) {
                    if (this.health > 0) {
                        this.health = (byte) (this.health - 10);
                    }

                    this.flashState = 2;
                    this.projectiles[index][3] = 0;
                }

                return;
            }
        } else {
            error = doubleDx - (doubleDy >> 1);
            if (Math.abs(y - endY) > 3) {
                if (error >= 0) {
                    x += 2 * stepX;
                    error -= 2 * doubleDy;
                }

                y += 2 * stepY;
                error += 2 * doubleDx;
                this.projectiles[index][0] = (short) x;
                this.projectiles[index][1] = (short) y;
                this.camera.drawSprite(this.projectiles[index][0], this.projectiles[index][1], 122, 1, 0);
                if (this.battlefield.hitsPlayer(this.projectiles[index][0], this.projectiles[index][1], 4, 4) == 1) {
                    if (this.health > 0) {
                        this.health = (byte) (this.health - 10);
                    }

                    this.flashState = 2;
                    this.projectiles[index][3] = 0;
                }

                return;
            }
        }

        this.projectiles[index][3] = 0;
    }

    // Stores the player position as the respawn point when it stands inside a checkpoint zone of the level.
    public void saveCheckpoint() {
        // playerX + 88 is the world x. Each zone is an inclusive x range plus an exact playerY, so
        // the player must stand at that height. Slots 0, 1 and 6 of resume take x, y and level,
        // and checkpointX and checkpointY keep the same x and y.
        switch (level) {
            case 1:
                if (playerX + 88 >= 921 && playerX + 88 <= 955 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            case 2:
                if (playerX + 88 >= 885 && playerX + 88 <= 895 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            case 3:
                if (playerX + 88 >= 930 && playerX + 88 <= 952 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1471 && playerX + 88 <= 1481 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            case 4:
                if (playerX + 88 >= 871 && playerX + 88 <= 881 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1697 && playerX + 88 <= 1717 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            case 5:
                if (playerX + 88 >= 582 && playerX + 88 <= 600 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1000 && playerX + 88 <= 1017 && playerY == -32) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1560 && playerX + 88 <= 1578 && playerY == -8) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            case 6:
                if (playerX + 88 >= 981 && playerX + 88 <= 991 && playerY == -56) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1155 && playerX + 88 <= 1175 && playerY == -56) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1545 && playerX + 88 <= 1565 && playerY == -32) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            case 7:
                if (playerX + 88 >= 512 && playerX + 88 <= 530 && playerY == -8) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                if (playerX + 88 >= 1505 && playerX + 88 <= 1525 && playerY == 16) {
                    checkpointX = playerX;
                    checkpointY = playerY;
                    saveData.resume[0] = playerX;
                    saveData.resume[1] = playerY;
                    saveData.resume[6] = level;
                }
                break;
            default:
                break;
        }
    }

    // Returns 1 and restarts the interval once the given number of seconds has passed, else 0.
    public byte checkInterval(byte seconds) {
        // Counts whole seconds by integer division: with seconds 2 it fires once 2000 ms have
        // passed. The start is reset to now, so time past the boundary is dropped. cloakStartTime
        // is shared with the cloakEnergy drain in drawHud.
        if ((System.currentTimeMillis() - cloakStartTime) / 1000L >= seconds) {
            cloakStartTime = System.currentTimeMillis();
            return 1;
        }
        return 0;
    }

    public void keyReleased(int keyCode)
    {
        if(state == 0)
        {
            cursorRow = 0;

            // Releasing ends state -4 and clears lastKey, so the next repeat sequence starts from
            // scratch.
            if(actionState == -4)
            {
                actionState = 0;
                player.step = 0;
                actionTimer = 0;
                lastKey = 0;
            }

            if(actionState == -88)
            {
                player.step = 0;
                actionTimer = 0;
            }

            pendingKey = 0;


            if(actionState == 0)
            {
                player.step = 0;
                actionTimer = 0;
            }

            // In state -3, player.counter 8 to 11 together with state2 picks pendingKey; counter
            // -1 or playerY -56 ends the action.
            if(actionState == -3)
            {
                if(player.counter >= 8 && player.counter < 12 && state2 == 1)
                    pendingKey = -1;
                else
                if(player.counter >= 8 && player.counter < 12 && state2 == 2)
                    pendingKey = -2;
                else
                if(player.counter == -1)
                {
                    actionTimer = 0;
                    actionState = 0;
                } else
                {
                    pendingKey = 0;
                }
                if(playerY == -56)
                {
                    actionTimer = 0;
                    actionState = 0;
                }
            }


            // States from 1 up, and -3, keep their actionTimer on release.
            if(actionState >= 1 || actionState == -3)
            {
                return;
            }


            // State -1 sets actionTimer to 43 on release, state -2 keeps it, and any other
            // remaining state clears it.
            if(actionState == -1)
            {
                actionTimer = 43;
            } else
            if(actionState != -2)
            {
                actionTimer = 0;
            }

            if(cursorRow == 1)
            {
                cursorRow = 0;
                pendingKey = 0;
            }
        } else
        {
            cursorRow = 0;
        }
    }

    public void keyRepeated(int keyCode)
    {
        cursorRow = 1;
        doubleTapTimer = 3;
        // A repeated 6 or right key (54, -4) with facing 0, or 4 or left key (52, -3) with
        // facing 4, moves state -88 to -4 only when it matches lastKey. The first repeat of a
        // new key only records it.
        if(actionState == -88 && facing == 0 && (keyCode == Canvas.KEY_NUM6 || keyCode == -4) && keyCode == lastKey && doubleTapTimer < 10)
        {
            actionTimer = 7;
            actionState = -4;
        } else
        if(actionState == -88 && facing == 4 && (keyCode == Canvas.KEY_NUM4 || keyCode == -3) && keyCode == lastKey && doubleTapTimer < 10)
        {
            actionState = -4;
        } else
        {
            lastKey = (byte)keyCode;
        }
        // In state 15, up or 2 lowers aimY by 5 and down or 8 raises it; starting from 20, it
        // stays within -70..70.
        if(actionState == 15 && (keyCode == -1 || keyCode == Canvas.KEY_NUM2))
        {
            if(aimY > -70)
            {
                aimY -= 5;
            }
            // actionTimer follows the band: below -50 gives 51, -50 to -26 gives 50, 1 to 24 gives
            // 48, and above 25 gives 49. From -25 to 0, and at exactly 25, the previous value is
            // kept. For example, aimY -55 gives 51.
            if(aimY < -25)
            {
                actionTimer = 50;
            }
            if(aimY < -25 && aimY < -50)
            {
                actionTimer = 51;
            }
            if(aimY < 25 && aimY > 0)
            {
                actionTimer = 48;
            }
            if(aimY > 25)
            {
                actionTimer = 49;
            }

        } else
        if(actionState == 15 && (keyCode == -2 || keyCode == Canvas.KEY_NUM8))
        {
            if(aimY < 70)
            {
                aimY += 5;
            }
            if(aimY < -25)
            {
                actionTimer = 50;
            }
            if(aimY < -25 && aimY < -50)
            {
                actionTimer = 51;
            }
            if(aimY < 25 && aimY > 0)
            {
                actionTimer = 48;
            }
            if(aimY > 25)
            {
                actionTimer = 49;
            }
        }

    }

    public void run()
    {

        do
        {
            long frameStart = System.currentTimeMillis();
            if(state == 0)
            {
                // Game logic runs only in state 0; other states only repaint.
                update();
            }

            if(!midlet.destroyed)
            {
                repaint();
                // serviceRepaints returns only after paint has run, so drawing time counts towards
                // the 45 ms frame.
                serviceRepaints();
            }
            try
            {
                // In state 24 with cutsceneStep above 10, each frame is held a further 150 ms.
                if(state == 24)
                {
                    if(cutsceneStep > 10)
                    {
                        Thread.sleep(150L);
                    }
                }
            }
            catch(Exception e) { }
            // Yields until 45 ms have passed since the frame started, capping the loop at about 22
            // frames per second; a slow frame is not made up.
            for( ; System.currentTimeMillis() - frameStart < 45L; Thread.yield()) { }
        } while(true);
    }

    public void drawMenu(Graphics g, byte offset)
    {
        if(directGraphics == null)
        {
            directGraphics = DirectUtils.getDirectGraphics(g);
        }
        
        int i = 20;
        drawMenuBackground(g);
        // Proportional face, bold, small size; drawSelectableText uses the same font so the widths
        // match.
        Font _end = Font.getFont(32, 1, 8);
        g.setColor(255, 255, 255);
        g.setFont(_end);
        int baseY = state == 11 ? 25 : 25;
        if (this.fadeTimer >= 60) {
            // Items from offset to 6 are drawn 20 px apart from y 25, and only once fadeTimer
            // reaches 60; menuLabels needs at least 7 entries.
            for (byte i2 = offset; i2 < 7; i2 = (byte) (i2 + 1)) {
                if (this.selectedItem == i2) {
                    // The selected item is centred by hand on x 88 because drawSelectableText
                    // places characters from a left edge.
                    drawSelectableText(menuLabels[i2], 88 - (_end.stringWidth(menuLabels[i2]) / 2), baseY + (i2 * i), g);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString(menuLabels[i2], 88, baseY + (i * i2), 0 | 16 | 1);
                }
            }
        }
        g.setColor(255, 255, 255);
        g.drawString("Select", 14, 190, 0 | 16 | 4);
    }

    // Draws the text one character at a time, highlighting the character at gameStage,
    // and moves the highlight on by one character per call.
    public void drawSelectableText(String selectedText, int startX, int startY, Graphics g) {
        Font textFont = Font.getFont(32, 1, 8);

        for (int i = 0; i < selectedText.length(); i++) {
            int offsetX = 0;
            for (int j = 0; j < i; j++) {
                offsetX += textFont.charWidth(selectedText.charAt(j));
            }

            if (gameStage == i) {
                g.setColor(0x0000FF);
            } else {
                g.setColor(0xFFFFFF);
            }
            g.setFont(textFont);

            // Anchor 20 is TOP|LEFT.
            g.drawChar(selectedText.charAt(i), offsetX + startX, startY, Graphics.LEFT | Graphics.TOP);
        }

        // gameStage runs from 0 up to the text length, one past the last character, before
        // wrapping. For "Play" it goes 0..4, and at 4 nothing is highlighted. gameStage is static,
        // so every caller shares the position.
        gameStage = gameStage > (byte) (selectedText.length() - 1) ? 0 : (byte) (gameStage + 1);

        g.setColor(0xFFFFFF);
    }

    public void drawHud(final Graphics g) {
        g.setStrokeStyle(Graphics.SOLID);
        // The ground image is bottom-aligned to y 208 with anchor TOP|LEFT (0x14).
        g.drawImage(hudImage, 0, 208 - hudImage.getHeight(), Graphics.LEFT | Graphics.TOP);

        // Draw stage-specific UI
        if (this.level == 7 && this.battlefield.getScreenX((byte) (this.battlefield.obstacles.length - 1)) > 0 && this.battlefield.getScreenX((byte) (this.battlefield.obstacles.length - 1)) < 176 
                && this.battlefield.obstacles[this.battlefield.obstacles.length - 1][5] != 9 
                && (this.battlefield.obstacles[this.battlefield.obstacles.length - 1][5] == 3 
                || this.battlefield.obstacles[this.battlefield.obstacles.length - 1][5] == 1)) {
            // On level 7, while the last obstacle is on screen (x 1..175) in state 1 or 3, five
            // boxes show battlefield.hitsLeft.
            for (byte k = 0; k < 5; ++k) {
                g.setColor(255, 255, 255);
                g.fillRect(118 + k * 6, 162, 5, 8);
                if (k < this.battlefield.hitsLeft) {
                    g.setColor(153, 147, 0);
                } else {
                    g.setColor(255, 255, 255);
                }
                g.fillRect(118 + k * 6, 162, 5, 8);
            }
        }

        g.setColor(255, 0, 0);
        // One block per 10 units, rounded down: cloakEnergy 60 draws 6 blocks, 59 draws 5.
        for (byte k = 0; k < plasmaEnergy / 10; ++k) {
            g.fillRect(28 + k * 6, 192, 5, 8);
        }
        g.setColor(72, 72, 255);
        for (byte k = 0; k < cloakEnergy / 10; ++k) {
            g.fillRect(118 + k * 5, 177, 4, 8);
        }

        // Blink mechanics for cloakEnergy
        if (cloaked == 1 && cloakEnergy > 0) {
            if (cloakEnergy < 10) {
                if (blinkState == 2) {
                    blinkState = 0;
                } else {
                    blinkState = 2;
                }
            }
            if (checkInterval((byte) 2) == 1) {
                if (cloakEnergy > 0) {
                    cloakEnergy -= 10;
                    charge += bonusCount;
                } else {
                    charge = 1;
                    bonusCount = 1;
                    blinkState = 1;
                    cloaked = 0;
                    cloakStartTime = System.currentTimeMillis();
                }
            }
        }
        // Once cloakEnergy is 0 or below, the cloak stops and the interval restarts, even when the last
        // 10-unit step took cloakEnergy negative.
        if (cloakEnergy <= 0) {
            charge = 1;
            bonusCount = 1;
            blinkState = 1;
            cloaked = 0;
            cloakStartTime = System.currentTimeMillis();
        }

        // Draw health bar
        g.setColor(0, 255, 0);
        for (byte k = 0; k < health / 10; ++k) {
            g.fillRect(28 + k * 6, 177, 5, 8);
        }

        g.setColor(255, 255, 255);
        for (byte k = 0; k < ammo; ++k) {
            g.fillRect(118 + k * 5, 192, 4, 8);
        }

        saveData.updateHints(g);
        g.setColor(0, 255, 0);
        g.setStrokeStyle(Graphics.DOTTED);
        // weapon 1 outlines the left panel and 2 the right one.
        if (weapon == 1) {
            g.drawRect(6, 187, 81, 14);
        } else if (weapon == 2) {
            g.drawRect(97, 187, 77, 14);
        }
        g.setStrokeStyle(Graphics.SOLID);
    }

    /**
     * drawMenu keeps the items hidden while fadeTimer is below 60, so clearing it restarts that
     * delay.
     */
    public void resetMenuTimer() {
        fadeTimer = 0;
    }

    public void drawIntro(final Graphics g) {
        // The screen is cleared only on the first frame; later frames draw over it.
        if (frame == 0) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
        if (directGraphics == null) {
            directGraphics = DirectUtils.getDirectGraphics(g);
        }
        camera.scrollTo(0, 20);
        if (frame < 20) {
            camera.render(g, 0, frame - 20);
        } else {
            camera.render(g, 0, 0);
        }
        // Here explosionTimer serves as the ship's x. The 15x10 clip shows one
        // 15 px frame of shipImage: drawing at x, x - 15 or x - 30 selects the first, second or
        // third frame.
        g.setClip(explosionTimer, shipY, 15, 10);
        if (frame > 45 && frame < 55) {
            g.drawImage(shipImage, explosionTimer - 30, shipY, Graphics.LEFT | Graphics.TOP);
        } else {
            if (GameData.soundOn == 1) {
                GameData.playSoundRepeat(9, 0);
            }
            if (frame % 2 == 0) {
                g.drawImage(shipImage, explosionTimer - 15, shipY, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(shipImage, explosionTimer, shipY, Graphics.LEFT | Graphics.TOP);
            }
        }
        // The ship moves right 2 px per frame and up 1 px every other frame until frame 130.
        if (frame < 130) {
            explosionTimer += 2;
            if (frame % 2 == 0) {
                --shipY;
            }
        } else {
            // At frame 130 the intro ends: its values return to the field defaults, the start
            // position and facing are set from level, and state moves to 24.
            explosionTimer = 0;
            shipY = 180;
            angleMin = -150;
            frame = 0;
            trailStep = 0;
            hudY = 45;
            selectedItem = 1;

            // Set level and player position based on level value
            if (level == 0) {
                ++level;
            }

            // Levels 4 and 6 start at x 1000 and 1552, all others at -64; y is 16 for levels 1, 2,
            // 3 and 6 and -56 for 4, 5 and 7.
            if (level != 4 && level != 6) {
                playerX = -64;
            } else if (level == 4) {
                playerX = 1000;
            } else if (level == 6) {
                playerX = 1552;
            }

            if (level == 4 || level == 6 || level == 7 || level == 5) {
                if (level == 6) {
                    playerY = 16;
                } else {
                    playerY = -56;
                }
            } else {
                playerY = 16;
            }

            // Reset various parameters
            checkpointX = 0;
            checkpointY = 0;
            actionTimer = 0;

            if (level == 4 || level == 6) {
                facing = 4;
            } else {
                facing = 0;
            }

            actionState = 0;
            cameraLead = 32;
            textPage = 0;

            state = 24;
            if (GameData.soundOn == 1) {
                GameData.stopAll();
            }
            gameMode = 1;
            resetMenuTimer();
            return;
        }

        // Frames 51 to 129 add a trailing 12x10 clip that drifts 3 px left and 1 px up per frame
        // through trailStep. The image offset minus the clip offset picks a 12 px frame: 132
        // / 12 is frame 11, down to 72 / 12, frame 6.
        if (frame > 50 && frame < 130) {
            g.setClip(explosionTimer - trailStep * 3, shipY - trailStep, 12, 10);
            if (frame < 55) {
                g.drawImage(shipImage, explosionTimer - 132 - trailStep * 3, shipY - trailStep, Graphics.LEFT | Graphics.TOP);
            } else if (frame < 70) {
                g.drawImage(shipImage, explosionTimer - 120 - trailStep * 3, shipY - trailStep, Graphics.LEFT | Graphics.TOP);
            } else if (frame < 85) {
                g.drawImage(shipImage, explosionTimer - 108 - trailStep * 3, shipY - trailStep, Graphics.LEFT | Graphics.TOP);
            } else if (frame < 110) {
                g.drawImage(shipImage, explosionTimer - 96 - trailStep * 3, shipY - trailStep, Graphics.LEFT | Graphics.TOP);
            } else if (frame < 120) {
                g.drawImage(shipImage, explosionTimer - 84 - trailStep * 3, shipY - trailStep, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(shipImage, explosionTimer - 72 - trailStep * 3, shipY - trailStep, Graphics.LEFT | Graphics.TOP);
            }
            ++trailStep;
        }

        if (frame < 120) {
            ++angleMin;
        }
        ++frame;

        // After frame 80, hudY counts down from 45 to 0, one per frame.
        if (frame > 80 && hudY > 0) {
            --hudY;
        }
    }

    public void drawMenu(Graphics g) {
        byte i;

        int languagePadY = 20;
        int padMenuY = 10;
        Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        g.setFont(menuFont);

        drawMenuBackground(g);

        // With resume[6] nonzero a third entry, menuLabels[9], is shown. selectedItem is 0-based
        // here: entry i is selected when selectedItem == i - 7. Rows fall at y 50, 70 and 90.
        if (((GameData) saveData).resume[6] != 0) {
            for (i = 7; i < 10; i++) {
                if (selectedItem == (i - 7)) {
                    // The x passed is 88 minus half the label width, the left edge of a label
                    // centred on 88 like the unselected ones.
                    drawSelectableText(menuLabels[i], 88 - (menuFont.stringWidth(menuLabels[i]) >> 1), padMenuY + (i - 5) * languagePadY, g);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString(menuLabels[i], 88, padMenuY + (i - 5) * languagePadY, Graphics.HCENTER | Graphics.TOP);
                }
            }
        } else {
            for (i = 7; i < 9; i++) {
                if (selectedItem == (i - 7)) {
                    drawSelectableText(menuLabels[i], 88 - (menuFont.stringWidth(menuLabels[i]) >> 1), padMenuY + (i - 5) * languagePadY, g);
                } else {
                    g.setColor(255, 255, 255);
                    g.drawString(menuLabels[i], 88, padMenuY + (i - 5) * languagePadY, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }

        g.setColor(255, 255, 255);
        g.drawString("Select", 14, 190, Graphics.LEFT | Graphics.TOP);
        g.drawString("Menu", 140, 190, Graphics.LEFT | Graphics.TOP);
    }

    public void drawOptions(Graphics g) {
        byte i;

        int languagePadY = 20;
        int padMenuY = 10;
        Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        g.setFont(menuFont);

        drawMenuBackground(g);

        // There are seven entries, menuLabels[13..19], at y 30 to 150. selectedItem is 1-based
        // here, unlike drawMenu, and entry i maps to locks[i - 13].
        for (i = 13; i < 20; i++) {
            if (selectedItem == (i - 12)) {
                // only unlocked entries can be highlighted
                if (saveData.locks[i - 13] == 1) {
                    drawSelectableText(menuLabels[i], 88 - (menuFont.stringWidth(menuLabels[i]) >> 1), padMenuY + (i - 12) * languagePadY, g);
                } else {
                    g.setColor(192, 192, 192);
                    g.drawString(menuLabels[i], 88, padMenuY + (i - 12) * languagePadY, Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                // Unselected entries are dark grey whether locked or not. A selected but locked
                // one is light grey.
                g.setColor(50, 50, 50);
                g.drawString(menuLabels[i], 88, padMenuY + (i - 12) * languagePadY, Graphics.HCENTER | Graphics.TOP);
            }
        }

        g.setColor(255, 255, 255);
        g.drawString("Select", 14, 190, Graphics.LEFT | Graphics.TOP);
        g.drawString("Menu", 140, 190, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * drawTraining advances the scripted tutorial by one frame per call, so its counters are frame
     * counts.
     */
    // Scripted tutorial: playerX is the walked distance, trainingStep the step at
    // the current spot and stepFrame the frame counter within that step.
    public void drawTraining(Graphics g) {

        // This runs on every frame, so sound is stopped again for as long as training is drawn.
        if (saveData.soundOn == 1) {
            saveData.stopAll();
        }

        // This is set on every frame of training. Only the final reset below clears it.
        pauseState = 1;

        camera.scrollTo(playerX + cameraLead, 20);
        // switch, flickering between its two sprites
        if (blinkCounter == 0) {
            camera.drawSprite(800, 100, 168, 1, 0);
        } else if (blinkCounter == 1) {
            camera.drawSprite(800, 100, 169, 1, 0);
        }

        camera.drawSprite(playerX + 88, playerY + 104 + offsetY, actionTimer, blinkState, facing);

        if (promptState == 1) {
            camera.drawSprite(playerX + 88, playerY + 104 + offsetY, 152, blinkState, 0);
        }

        // thrown disc
        if (offsetX != 0) {
            camera.drawSprite(playerX + 88 + 5 + offsetX, playerY + 104 + offsetY + 5, 119, blinkState, 0);
        }
        // Zero means no disc, and the >= 5 test keeps it from moving. Once launched at 8 the
        // offset runs 8, 11, ..., 176, then 179 passes 176 and is cleared, ending the throw.
        if (offsetX >= 5) {
            offsetX += 3;
        }
        if (offsetX > 176) {
            offsetX = 0;
        }

        // the disc hits the two humans on its way
        if (offsetX == 43) {
            // These are exact-value tests on the advancing offset, so changing the start 8 or the
            // step 3 changes which of them are ever met.
            effectState = 1;
        }
        if (offsetX == 50) {
            overlayState = 1;
        }
        if (offsetX == 53) {
            effectState = 2;
        }
        if (offsetX == 59) {
            overlayState = 2;
        }

        if (sequenceStep == 0) {
            camera.drawSprite(10 + 175, 120, 85, 1, 0);
        } else if (sequenceStep == 1) {
            camera.drawSprite(10 + 175, 120, 93, 1, 0);
        } else if (sequenceStep == 2) {
            camera.drawSprite(10 + 175, 120, 94, 1, 0);
        } else if (sequenceStep == 3) {
            camera.drawSprite(10 + 175, 120, 160, 1, 0);
        } else if (sequenceStep == 4) {
            // While sequenceStep is 4, sprites 107 and 108 alternate on every frame.
            if (soundIndex == 0) {
                camera.drawSprite(10 + 185, 100, 107, 1, 0);
            } else {
                camera.drawSprite(10 + 185, 100, 108, 1, 0);
            }
            soundIndex++;
            if (soundIndex > 1) {
                soundIndex = 0;
            }
        }

        if (sequenceFrame == 0) {
            camera.drawSprite(10 + 295, 33, 85, 1, 0);
        } else if (sequenceFrame == 1) {
            camera.drawSprite(10 + 295, 33, 93, 1, 0);
        } else if (sequenceFrame == 2) {
            camera.drawSprite(10 + 295, 33, 94, 1, 0);
        }

        // discs lying on the ground until picked up
        if (effectFrame == 0) {
            camera.drawSprite(415 + 10, 110, 119, 1, 0);
        }

        if (effectState == 0) {
            camera.drawSprite(485 + 10, 120, 85, 1, 0);
        } else if (effectState == 1) {
            camera.drawSprite(485 + 10, 120, 93, 1, 0);
        } else if (effectState == 2) {
            camera.drawSprite(485 + 10, 120, 94, 1, 0);
        }

        if (overlayState == 0) {
            camera.drawSprite(505 + 10, 120, 85, 1, 0);
        } else if (overlayState == 1) {
            camera.drawSprite(505 + 10, 120, 93, 1, 0);
        } else if (overlayState == 2) {
            camera.drawSprite(505 + 10, 120, 94, 1, 0);
        } else if (overlayState == 3) {
            camera.drawSprite(505 + 10, 120, 160, 1, 0);
        } else if (overlayState == 4) {
            camera.drawSprite(515 + 10, 100, 153, 1, 0);
        }
        camera.drawSprite(675 + 10, 120, 85, 1, 0);

        camera.drawSprite(695 + 10, 120, 85, 1, 0);

        camera.render(g, 0, 0);

        g.setColor(0, 0, 0);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

        g.drawString("T R A I N I N G", 88, 64, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        drawHud(g);

        // Once the walk-in reaches 0 the view stays offset by 32 for the rest of the scene.
        if (playerX == 0) {
            cameraLead = 32;
        }

        if (playerX < 0) {
            playerX += 2;

            if (playerX % 4 == 0) {
                actionTimer++;
                if (actionTimer > 6) {
                    actionTimer = 1;
                }
            }

            if (playerX < -2) {
                g.setColor(0, 102, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Tap 4/6 to walk.", 88, 138, Graphics.HCENTER | Graphics.TOP);
            }
        }

        // These position checks are separate ifs, not an else-if chain, so a step changed by one
        // is handled by a later one in the same frame. Step 0 becomes 1 here and its hint is drawn
        // at once. Step 4 turning into 5 starts the walk below in that same call.
        if (playerX == 0 && trainingStep == 0) {
            actionTimer = 0;
            trainingStep = 1;
        }

        if (playerX == 0 && trainingStep == 1) {
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to cycle through weapons.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        }

        if (playerX == 0 && trainingStep == 2) {
            weapon = 1;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Current weapon is plasma caster.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 0 to cycle through to Discs.", 88, 147, Graphics.HCENTER | Graphics.TOP);
        }

        if (playerX == 0 && trainingStep == 3) {
            weapon = 2;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Current weapon is discs.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 0 to cycle through to claws.", 88, 147, Graphics.HCENTER | Graphics.TOP);
        }

        if (playerX == 0 && trainingStep == 4) {
            stepFrame++;
            weapon = 0;
            // The counter is -1 on first entry, so frames 0 and 100 draw no text. At 101 it moves
            // to step 5 with a count of 0.
            if (stepFrame > 0 && stepFrame < 100) {
                g.setColor(0, 102, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Current weapon is claws.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            } else if (stepFrame > 100) {
                stepFrame = 0;
                trainingStep = 5;
            }
        }

        // Walking 0 to 88 at 4 px per frame takes 22 frames. Since playerX moves in 4s, the
        // multiple-of-3 test advances the walk frames 7..10 every 12 px.
        if (playerX >= 0 && playerX < 88 && trainingStep == 5) {
            if (playerX == 0) {
                actionTimer = 7;
            }
            playerX += 4;

            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
            }
        }

        if (playerX == 88 && trainingStep == 5) {
            actionTimer = 0;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("To strike a human, press 5.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        }

        // The strike is counted from the 0 left by step 4. Frames 1-4 show pose 39, 5-9 pose 38,
        // and 10-14 pose 37 with the human hit. At 15 the counter is reset to -1 so that step 3's
        // first increment gives 0.
        if (playerX == 88 && trainingStep == 1) {
            stepFrame++;
            if (stepFrame >= -1 && stepFrame < 5) {
                actionTimer = 39;
            } else if (stepFrame >= 5 && stepFrame < 10) {
                actionTimer = 38;
            } else if (stepFrame >= 10 && stepFrame < 15) {
                sequenceStep = 1;
                actionTimer = 37;
            } else if (stepFrame >= 15) {
                sequenceStep = 2;
                stepFrame = -1;
                trainingStep = 2;
                actionTimer = 0;
            }
        }

        if (playerX == 88 && trainingStep == 2) {
            actionTimer = 0;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 5 to extract the trophy.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        }

        // From here the branches form one else-if chain keyed on position and step together.
        // trainingStep values are reused at every stop, so only the pair playerX, trainingStep names a
        // stage. Each stop is matched by exact equality, so each walk must move in steps of 4 from
        // a start that lands on it: 132 to 328 is 49 steps, 328 to 424 is 24 and 464 to 692 is 57.
        // Changing a speed or a start value would walk past a stop and stall the script.
        if (playerX == 88 && trainingStep == 3) {
            stepFrame++;
            if (stepFrame > -1 && stepFrame < 5) {
                actionTimer = 44;
            } else if (stepFrame >= 5 && stepFrame < 10) {
                actionTimer = 45;
            } else if (stepFrame >= 10 && stepFrame < 15) {
                sequenceStep = 3;
                actionTimer = 19;
            } else if (stepFrame >= 15 && stepFrame < 20) {
                actionTimer = 46;
            } else if (stepFrame >= 20 && stepFrame < 25) {
                actionTimer = 47;
            } else if (stepFrame >= 25) {
                // 5 matches none of the sprite branches for sequenceStep, so that human is no longer
                // drawn.
                sequenceStep = 5;
                // Jumping to 92 leaves the stop at 88, whose checks need playerX == 88, and lands
                // in the step-0 walk range 92..131. From 92 to 132 is 10 steps of 4.
                playerX = 92;
                stepFrame = 0;
                trainingStep = 0;
                actionTimer = 0;
            }
        } else if (playerX >= 92 && playerX < 132 && trainingStep == 0) {

            if (playerX == 0) {
                actionTimer = 7;
            }
            playerX += 4;

            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
            }
        } else if (playerX == 132 && trainingStep == 0) {
            actionTimer = 0;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to select plasma caster.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 132 && trainingStep == 4) {
            actionTimer = 0;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 5 to activate the weapon.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 132 && trainingStep == 2) {
            actionTimer = 51;

            // aiming beam of the plasma caster
            g.setColor(255, 0, 0);
            // The beam is drawn in screen coordinates: world x minus (playerX + cameraLead), the
            // value handed to setFocus. At playerX 132 and cameraLead 32 it runs from x 60, 4 px
            // right of the player, to x 141 under the target at world 305. The three end heights
            // 12, 13 and 14 thicken the line.
            g.drawLine((88 - cameraLead) + 4, 92, (305 - playerX) - cameraLead, 24 >> 1);
            g.drawLine((88 - cameraLead) + 4, 92, (305 - playerX) - cameraLead, 26 >> 1);
            g.drawLine((88 - cameraLead) + 4, 92, (305 - playerX) - cameraLead, 28 >> 1);

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Once activated, the plasma caster", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("will lock onto the nearest enemy.", 88, 147, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 5 to fire.", 88, 162, Graphics.HCENTER | Graphics.TOP);

            // This is held at 0 every frame while aiming, so step 5 is entered with a count of 0
            // and its one-time energy cost applies.
            stepFrame = 0;
        } else if (playerX == 132 && trainingStep == 5) {

            // This is checked before the increment, so the 10 energy (60 to 50) is taken only
            // once, on the first frame of step 5.
            if (stepFrame == 0) {
                plasmaEnergy -= 10;
            }
            stepFrame++;

            if (stepFrame >= 0 && stepFrame < 5) {
                promptState = 1;
            } else if (stepFrame >= 5 && stepFrame < 10) {
                promptState = 0;
                sequenceFrame = 1;
            } else if (stepFrame >= 10 && stepFrame < 15) {
                // This range only ever sees 10, because it switches to step 6 at once.
                sequenceFrame = 2;
                trainingStep = 6;
                stepFrame = 0;
                actionTimer = 0;
            }
        } else if (playerX >= 132 && playerX < 328 && trainingStep == 6) {

            if (playerX == 132) {
                actionTimer = 7;
            }
            playerX += 4;

            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
            }

            if (playerX < 324) {
                g.setColor(0, 102, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Press 4/6 to run.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (playerX == 328 && trainingStep == 6) {

            actionTimer = 0;

            effectFrame = 1;

            stepFrame++;

            // blink the disc count
            if (stepFrame == 0) {
                ammo = 6;
            }

            if (stepFrame == 10) {
                ammo = 0;
            }

            if (stepFrame == 20) {
                ammo = 6;
            }

            if (stepFrame == 30) {
                ammo = 0;
            }

            if (stepFrame == 40) {
                ammo = 6;
            }

            if (stepFrame == 50) {
                ammo = 0;
            }

            if (stepFrame == 60) {
                ammo = 6;
            }

            if (stepFrame == 70) {
                ammo = 0;
            }

            if (stepFrame == 80) {
                ammo = 6;
            }

            if (stepFrame == 90) {
                ammo = 0;
            }

            if (stepFrame == 100) {
                ammo = 6;
            }

            if (stepFrame == 110) {
                ammo = 0;
            }

            if (stepFrame == 120) {
                ammo = 6;
            }

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            if (stepFrame >= 0 && stepFrame < 200) {
                g.drawString("You got 3 discs. A single ", 88, 132, Graphics.HCENTER | Graphics.TOP);
                g.drawString("disc can slice through multiple", 88, 147, Graphics.HCENTER | Graphics.TOP);
                g.drawString("humans at a time!", 88, 162, Graphics.HCENTER | Graphics.TOP);
            }

            // The text shows for frames 1..199, and ammo has blinked 0/6 every 10 frames up to
            // 120. It is left at 6 before step -1.
            if (stepFrame == 200) {
                ammo = 6;
                stepFrame = 0;
                trainingStep = -1;
            }

        } else if (playerX == 328 && trainingStep == -1) {

            actionTimer = 0;

            effectFrame = 1;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to select", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("discs.", 88, 147, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 328 && trainingStep == 0) {
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 5 to throw.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 328 && trainingStep == 1) {

            // The counter enters at 0 from the reset at frame 200, so one disc is taken (6 to 5)
            // only on the first frame.
            if (stepFrame == 0) {
                ammo--;
            }

            if (stepFrame >= 51) {
                stepFrame = 0;
            }

            stepFrame++;

            // For the throw, pose 33 shows for frames 1-9 and pose 34 from frame 10, when the disc
            // leaves. Pose 35 shows for 20-29. Pose 36 appears only at 30, which also starts the
            // walk to 424.
            if (stepFrame >= 0 && stepFrame < 10) {
                actionTimer = 33;
            } else if (stepFrame >= 10 && stepFrame < 20) {
                // release the disc
                if (stepFrame == 10) {
                    offsetX = 8;
                }
                actionTimer = 34;
            } else if (stepFrame >= 20 && stepFrame < 30) {
                actionTimer = 35;
            } else if (stepFrame >= 30 && stepFrame < 40) {
                actionTimer = 36;

                trainingStep = 2;
                stepFrame = 0;
            }

        } else if (playerX >= 328 && playerX <= 420 && trainingStep == 2) {
            playerX += 4;
            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
            }

        } else if (playerX == 424 && trainingStep == 2) {
            actionTimer = 0;
            trainingStep = 3;
        } else if (playerX == 424 && trainingStep == 3) {

            // These are the same strike and extract poses as at 88, but 10 frames each. overlayState
            // ends at 5, which no sprite branch draws, so the second human disappears.
            stepFrame++;
            if (stepFrame > -1 && stepFrame < 10) {
                actionTimer = 44;
            } else if (stepFrame >= 10 && stepFrame < 20) {
                actionTimer = 45;
            } else if (stepFrame >= 20 && stepFrame < 30) {
                overlayState = 3;
                actionTimer = 19;
            } else if (stepFrame >= 30 && stepFrame < 40) {
                actionTimer = 46;
            } else if (stepFrame >= 40 && stepFrame < 50) {
                actionTimer = 47;
            } else if (stepFrame >= 50) {
                overlayState = 5;
                stepFrame = 0;
                trainingStep = 0;
                actionTimer = 0;
            }

        } else if (playerX >= 424 && playerX < 464 && trainingStep == 0) {
            playerX += 4;
            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
            }

            // Reaching 464 switches to step 1 inside this branch, because no later branch checks
            // 464 with step 0.
            if (playerX == 464) {
                actionTimer = 0;
                trainingStep = 1;
            }

        } else if (playerX == 464 && trainingStep == 1) {

            stepFrame++;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            if (stepFrame >= 0 && stepFrame < 100) {
                g.drawString("Cloaking allows you to run ", 88, 132, Graphics.HCENTER | Graphics.TOP);
                g.drawString("past enemies, undetected. Very", 88, 147, Graphics.HCENTER | Graphics.TOP);
                g.drawString("useful when your health is low!", 88, 162, Graphics.HCENTER | Graphics.TOP);
            } else if (stepFrame == 100) {
                trainingStep = 2;
                stepFrame = 0;
            }

        } else if (playerX == 464 && trainingStep == 2) {
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 9 to activate cloaking.", 88, 132, Graphics.HCENTER | Graphics.TOP);

        } else if (playerX >= 464 && playerX <= 688 && trainingStep == 3) {

            // The cloaked run's time stamp and cloaked flag are set once, at 464. The last step
            // of this walk is taken from 688.
            if (playerX == 464) {
                actionTimer = 7;
                cloakStartTime = System.currentTimeMillis();
                cloaked = 1;
            }
            playerX += 4;

            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
                // Once this sets blinkState to 0 it stays 0 until the stop at 692 sets it back to
                // 1. It is passed with the player and disc sprites.
                blinkState = 0;
            }
        } else if (playerX == 692 && trainingStep == 3) {

            cloaked = 0;
            blinkState = 1;
            actionTimer = 0;

            // The switch flickers by toggling blinkCounter between 0 and 1 every 10 frames.
            discOffsetX++;

            if (discOffsetX >= 10) {
                blinkCounter++;
                if (blinkCounter > 1) {
                    blinkCounter = 0;
                }

                discOffsetX = 0;
            }

            stepFrame++;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            if (stepFrame < 150) {
                g.drawString("Switches flicker between", 88, 132, Graphics.HCENTER | Graphics.TOP);
                g.drawString("red and green while inactive.", 88, 147, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Switches activate moving railings.", 88, 162, Graphics.HCENTER | Graphics.TOP);
            } else if (stepFrame >= 150) {
                stepFrame = 0;
                trainingStep = 4;
            }

        } else if (playerX == 692 && trainingStep == 4) {

            stepFrame++;

            if (stepFrame == 10) {
                stepFrame = 0;
                blinkCounter++;
                if (blinkCounter > 1) {
                    blinkCounter = 0;
                }
            }

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to switch to claws.", 88, 132, Graphics.HCENTER | Graphics.TOP);

        } else if (playerX == 692 && trainingStep == 5) {

            weapon = 0;

            stepFrame++;

            if (stepFrame == 10) {
                stepFrame = 0;
                blinkCounter++;
                if (blinkCounter > 1) {
                    blinkCounter = 0;
                }
            }

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Use claws to activate switches.", 88, 132, Graphics.HCENTER | Graphics.TOP);

        } else if (playerX == 692 && trainingStep == 6) {
            stepFrame++;
            if (stepFrame >= -1 && stepFrame < 5) {
                actionTimer = 39;
            } else if (stepFrame >= 5 && stepFrame < 10) {
                actionTimer = 38;
            } else if (stepFrame >= 10 && stepFrame < 15) {
                blinkCounter = 1;
                actionTimer = 37;
            } else if (stepFrame >= 15) {
                trainingStep = 7;
                stepFrame = -1;
                actionTimer = 0;
            }

        } else if (playerX == 692 && trainingStep == 7) {
            stepFrame++;
            // This is forced every frame so the switch stays on sprite 169 while the text shows.
            blinkCounter = 1;

            if (stepFrame < 150) {
                g.setColor(0, 102, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Switches turn green on activation.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            } else {
                stepFrame = 0;
                trainingStep = 8;
            }
        } else if (playerX == 692 && trainingStep == 8) {
            stepFrame++;
            g.drawString("Training complete!", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press left soft key to", 88, 147, Graphics.HCENTER | Graphics.TOP);
            g.drawString("start the mission.", 88, 162, Graphics.HCENTER | Graphics.TOP);

            // reset the training scene and move on to the mission
            if (stepFrame >= 200) {
                pauseState = 0;
                trainingStep = 0;
                stepFrame = -1;
                offsetY = 0;
                playerX = 0;
                sequenceStep = 0;
                sequenceFrame = 0;
                effectFrame = 0;
                effectState = 0;
                overlayState = 0;
                state3 = 0;
                offsetX = 0;
                promptState = 0;
                soundIndex = 0;
                playerX = 0;
                playerY = 0;
                plasmaEnergy = 60;
                cloakEnergy = 60;
                ammo = 3;
                weapon = 0;
                cursorCol = 0;
                selectedItem = 1;
                this.state = 22;
                loadMapData();
            }
        }
    }

    // main drawing operation should be done from this method
    public void drawCutscene(Graphics graphics) {

        // DirectGraphics is taken once from the first Graphics passed in and then reused on every
        // later frame.
        if (directGraphics == null)
            directGraphics = DirectUtils.getDirectGraphics(graphics);

        if (gameMode == 0x01)
            camera.scrollTo(0, 0);
        else
            camera.scrollTo(40, 0);

        // the intro sequence is over: set up the mission and leave this state
        if (textPage >= 76)
        {
            // Both counters go back to zero so the sequence starts over the next time this state
            // is entered.
            cutsceneStep = 0;
            textPage = 0;

            // Only modes 2 and 3 set up a mission here; mode 1 only switches state.
            if (gameMode == 2 || gameMode == 3)
            {
                muzzleFlash = 0;
                camera.reset();
                offsetX = 0;
                offsetY = 0;

                // starting x of the mission
                if (level == 0x04 || level == 0x06 || level == 0x08)
                {
                    if (level == 0x04)
                        playerX = 1000;
                    else if (level == 0x08)
                        playerX = 11;
                    else if (level == 0x06)
                        playerX = 1552;

                }
                else
                    playerX = -64;

                // starting y of the mission
                if (level == 0x04 || level == 0x06 || level == 0x07 || level == 0x05 || level == 0x08)
                {
                    if (level == 0x06)
                        playerY = 16;
                    else if (level == 0x08)
                        playerY = -32;
                    else
                        playerY = -56;
                }
                else
                    playerY = 16;
                actionTimer = 0;
                if (level == 0x04 || level == 0x06)
                    facing = 0x04;
                else
                    facing = 0;
                actionState = 0;
                cameraLead = 32;

                this.saveData.plasmaHint = 0;
                this.saveData.cloakHint = 0;
                this.saveData.trophyHint = 0;
            }
            if (gameMode == 1)
                state = 57; // loading mission
            else
                state = 2;
            return;
        }

        if (textPage < 15) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            drawMenuBackground(graphics);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Loading...", 88, 179, Graphics.HCENTER | Graphics.TOP);
        }

        // init the plot here
        if (textPage == 0) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            drawMenuBackground(graphics);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Loading...", 88, 179, Graphics.HCENTER | Graphics.TOP);

            // The map loads only on the first frame, while the loading text is on screen.
            loadMapData();
            playerX = -64;                                                // start of mission
            playerY = 16;

            if (gameMode == 1)
            {
                panelX = 23;
                panelY = 90;
            }
            else if (gameMode == 3)
            {
                panelY = 51;
                panelX = 55;
            }
            else if (gameMode == 2)
            {
                // In mode 2 the ship starts above the view and moves down 3 pixels a frame; in
                // mode 3 it moves up.
                panelY = -99;
                panelX = 55;
            }

        }

        if (gameMode == 1)
        {
            camera.render(graphics, 0, 0);
            if (cutsceneStep < 13)
            {
                if (saveData.soundOn == 1)
                    saveData.playSoundRepeat(0x04, 0);
            }
            // smoke puffs, each drawn from a strip of 172 pixel wide frames
            if (cutsceneStep > 0 && cutsceneStep < 5)
            {
                graphics.setClip(30, 30, 172, 120);
                // cutsceneStep % 4 picks one of four 172 pixel frames, and the clip shows only that one.
                // For example, cutsceneStep 2 draws at 30 - 344.
                graphics.drawImage(smokeImage, 30 - (172 * (cutsceneStep % 4)), 30, Graphics.LEFT | Graphics.TOP);
            }
            if (cutsceneStep > 1 && cutsceneStep < 6)
            {
                graphics.setClip(-10, -10, 172, 120);
                graphics.drawImage(smokeImage, -10 - (172 * (cutsceneStep % 4)), -10, Graphics.LEFT | Graphics.TOP);
            }
            if (cutsceneStep > 3 && cutsceneStep < 8)
            {
                graphics.setClip(-10, 40, 172, 120);
                graphics.drawImage(smokeImage, -10 - (172 * (cutsceneStep % 4)), 40, Graphics.LEFT | Graphics.TOP);
            }
            if (cutsceneStep > 5 && cutsceneStep < 10)
            {
                graphics.setClip(40, 0, 172, 120);
                graphics.drawImage(smokeImage, 40 - (172 * (cutsceneStep % 4)), 0, Graphics.LEFT | Graphics.TOP);
            }
            if (cutsceneStep > 10)
            {
                if (saveData.soundOn == 1)
                    saveData.stopAll();
                graphics.setClip(panelX, panelY, 24, 37);
                // In mode 1, imgwidth and imgheight hold the ship's position. Frames are 24 pixels
                // wide, and after the first pass counter cycles 1 to 5.
                graphics.drawImage(characterImage, panelX - (24 * transitionFrame), panelY, Graphics.LEFT | Graphics.TOP);

                panelX += 8;
                transitionFrame++;
                if (transitionFrame > 5)
                    transitionFrame = 1;
            }
            if (cutsceneStep == 13)
            {
                // From step 13 on, the ship is drawn lower, at y 106.
                panelY = 106;
            }

            // Restores the full screen clip so later drawing is not cut to the last frame window.
            graphics.setClip(0, 0, 176, 208); // acc to your screen
        }
        else
        {
            if (saveData.soundOn == 1)
                saveData.playSoundRepeat(0x0A, 0);

            camera.render(graphics, 0, 0);

            // In mode 3 at the start (playerX -64, playerY 16), the panorama lands at 70, 175.
            graphics.drawImage(liftImage, panelX + 64 + playerX + 70 - 55, panelY + playerY + 113 - 25 + 20, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(panelX + playerX + 88 - 20 + 5, panelY + playerY + 104 - 16 + 10, 24, 37);

            graphics.drawImage(characterImage, (panelX + playerX + 88 - 20 + 5), (panelY + playerY + 104 - 16 + 10), Graphics.LEFT | Graphics.TOP);

            // cutsceneStep stays below 20 during the sequence, so the drift applies on every frame.
            if (cutsceneStep < 20)
            {
                if (gameMode == 2)
                    playerY += 3;
                else
                    playerY -= 3;
            }
        }

        // end of the plot: advance the sequence step every fifth frame
        if (textPage % 5 == 0)
            cutsceneStep++;
        textPage++;
    }

    public void drawMenuBackground(Graphics graphics) {
        graphics.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);          // main menu splash
        fadeTimer = 70;
    }
}
