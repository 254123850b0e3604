import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    public byte state = 40;
    public byte selectedItem = (byte) 1;
    public byte state2 = (byte) 0;

    public int doorX;
    public DirectGraphics directGraphics;

    public static byte gameStage = (byte) 0;
    public Thread gameThread;
    public Camera camera;
    public byte guardAlert = (byte) 0;

    public byte pendingAction = (byte) 0;
    public int lastTick;
    public int score;
    public short timer;
    public byte actionTimer = (byte) 0;
    public byte difficulty = (byte) 0;
    public byte blinkState = (byte) 1;
    public short playerX = (short) 0;
    public short playerY = (short) 0;
    public short velocity = (short) 0;
    public byte coinCount = (byte) 0;
    public byte coinsB = (byte) 0;
    public long startTime = 0;
    public long elapsedTime2 = 0;
    public long lastFrameTime = 0;
    public long elapsedTime = 0;
    public byte exitFlag = (byte) 0;

    public short energy4;
    public byte health = (byte) 100;
    public byte energy2 = (byte) 60;
    public byte energy = (byte) 60;
    public byte charge;
    public byte bonusCount;
    public byte actionState;
    public byte charging = (byte) 0;
    public long cloakStartTime;
    public byte flashState;
    public byte difficulty2;
    public byte cooldown;
    public byte weaponType;
    public int frameCount = 0;
    public byte tileSize = (byte) 8;
    public byte level2 = (byte) 1;
    public byte ammo = (byte) 0;
    public short enemyCount;
    public short cooldown2 = (byte) 0;
    public byte animFrame = (byte) 0;
    public byte moveDir = (byte) 0;
    public short groundY = (short) 116;
    public byte jumpState = (byte) 0;
    public byte ceilingLimit = (byte) 119;
    public short gravity = (short) 20;
    public byte jumpHeight = (byte) 80;
    public byte maxEnergy = (byte) 100;
    public byte controlMode = (byte) 0;

    public int beamX;
    public int beamY;
    public int beamOriginX;
    public int levelTimer;
    public int beamWidth;
    public byte beamPhase;
    public ActionStateMachine player;
    public Level battlefield;
    public GameData saveData;
    public GameMidlet midlet;

    public static Image titleImage;
    public static Image groundImage;
    public static Image tileImageMain;
    public static Image tileImageAlt;
    public static Image splashImage;
    public static Image spriteSheet;
    public static Image menuImage;
    public static Image shipImage;

    public byte selectedOption = (byte) 0;
    public byte menuCursor = (byte) 0;
    public short explosionTimer = (short) 0;
    public short angleMax = (short) 180;
    public short angleMin = (short) -150;
    public short frame = (short) 0;

    public static Random random;
    public static Image smokeImage;

    public static Image characterImage;
    public static Image liftImage;
    public static Image playerImage;
    public static Image tileImageTwo;
    public static Image tileImageCs2;

    public short savedX = 0;
    public short fadeY = 0;

    public int loadStage = 0;
    public byte levelReady = 0;
    public short[][] enemies;

    public boolean computersDestroyed = true;
    public boolean active = true;
    public short[][] doors;
    public short[][] checkpointData = { { 75, 50, 0, 0, 0, 0 }, { 95, 50, 0, 0, 0, 0 } };
    public byte dirty = (byte) 0;

    public short tileIndex = (short) 0;
    public byte attackFlag = (byte) 0;
    public byte cycleCount = 0;

    public int bulletCount;
    public int healthValue;

    public int expValue;
    public int coinCount2;
    public int displayedScore;
    public byte difficultyLevel;
    public byte saveSlot;

    public String keyName;
    public byte codeDigit0 = (byte) 0;
    public byte codeDigit1 = (byte) 0;
    public byte codeDigit2 = (byte) 0;
    public byte codeDigit3 = (byte) 0;
    public byte codeDigit4 = (byte) 0;
    public byte codeDigit5 = (byte) 0;
    public byte codeDigit6 = (byte) 0;
    public byte cloakKey = (byte) 0;
    public byte altKey = (byte) 0;
    public String messageText = "";
    public char currentChar = ' ';
    public long lastCharTime;
    public int bestTime = 999;
    public int charRepeat = 0;
    public boolean cursorVisible;
    public boolean musicOn;
    public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public byte musicPaused = (byte) 0;

    public byte cursorRow = 0;
    public short cursorCol = 0;

    public byte alarmState;

    public byte lastKey = 0;
    public int cooldownTimer = 0;
    public int deathTimer = 0;

    public static String[] menuLabels = {"Continue", "New Game", "Help", "High Scores", "Settings", "About", "Exit",
            "Training", "Start Game", "Resume Game", "Sound On",
            "Sound Off", "Reset High Scores", "Base perimeter", "Subterranean passage", "Topside",
            "Communications center", "Hover-bots", "Tracking unit", "Face-Off", "Modify Default Controls",
            "Set Default Controls", "Create New Controls"};

    public short totalEnemies;

    public byte state3;
    public byte hudY = 45;

    public short lastSelected = -1;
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
    public byte textLine = 0;
    public byte textPage = 0;
    public short panelX = 23;
    public short panelY = 90;
    public byte transitionFrame = 0;

    public void startLevel() {
        try {
            spriteSheet = Image.createImage("/fox.png");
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
            if (level2 == 4 || level2 == 6) {
                if (level2 == 4) {
                    playerX = (short) 1000;
                } else if (level2 == 6) {
                    playerX = (short) 1552;
                }
            } else {
                playerX = (short) -64;
            }

            if (level2 == 4 || level2 == 6 || level2 == 7 || level2 == 5) {
                if (level2 == 6) {
                    playerY = (short) 16;
                } else {
                    playerY = (short) -56;
                }
            } else {
                playerY = (short) 16;
            }

            actionTimer = (byte) 0;

            if (level2 == 4 || level2 == 6) {
                difficulty = (byte) 4;
            } else {
                difficulty = (byte) 0;
            }

            actionState = (byte) 0;
            cooldown = (byte) 32;
            beamPhase = (byte) 0;
            weaponType = (byte) 0;
            GameData.loadSoundSetting();
            this.saveData.loadResume();

            this.saveData.loadScores();
            this.saveData.loadLocks();
            this.saveData.loadKeys();

            // The saved keys are narrowed to byte, so a stored value above 127 arrives here
            // negative.
            codeDigit0 = (byte) this.saveData.keys[0];
            codeDigit1 = (byte) this.saveData.keys[1];
            codeDigit2 = (byte) this.saveData.keys[2];
            codeDigit3 = (byte) this.saveData.keys[3];
            codeDigit4 = (byte) this.saveData.keys[4];
            codeDigit5 = (byte) this.saveData.keys[5];
            codeDigit6 = (byte) this.saveData.keys[6];
            cloakKey = (byte) this.saveData.keys[7];

            // Mode 2 needs all eight saved keys non-zero with codeDigit6 equal to 99, mode 1 needs
            // all non-zero with codeDigit6 anything else, and any zero key gives mode 0. The outer
            // and inner tests together produce exactly these three outcomes.
            if (codeDigit0 == 0 || codeDigit1 == 0 || codeDigit2 == 0 || codeDigit3 == 0 || codeDigit4 == 0
                    || codeDigit5 == 0 || codeDigit6 == 0 || cloakKey == 0 || codeDigit6 == 99) {
                if (codeDigit0 == 0 || codeDigit1 == 0 || codeDigit2 == 0 || codeDigit3 == 0 || codeDigit4 == 0
                        || codeDigit5 == 0 || codeDigit6 == 0 || cloakKey == 0 || codeDigit6 != 99) {
                    controlMode = (byte) 0;
                } else {
                    controlMode = (byte) 2;
                }
            } else {
                controlMode = (byte) 1;
            }
        } catch (Exception e) {
            System.out.println("Exception : - " + e);
        }
    }

    public void startLevel1() {
        try {
            menuImage = Image.createImage("/menu.png");
            shipImage = Image.createImage("/ship.png");

            liftImage = Image.createImage("/lift.png");
            playerImage = Image.createImage("/win_ani.png");
            groundImage = Image.createImage("/hud_new.png");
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
            if (level2 == 0 || level2 == 1 || level2 == 3) {
                inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_til"));
            } else {
                inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_til1"));
            }
            inputStream.readFully(camera.palettes[0]);
            inputStream.close();
            inputStream = new DataInputStream(this.getClass().getResourceAsStream("/pal_spr"));
            inputStream.readFully(camera.palettes[1]);
            inputStream.close();
            if (level2 == 0 || level2 == 1 || level2 == 3) {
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
            levelReady = (byte) 1;
            player = new ActionStateMachine(this);
            battlefield = new Level(this);

        } catch (Exception e) {
            System.out.println("Exception in startlevel 1" + e);
        } // catch
    }

    public void loadLevel() {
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
            } else if (level2 == 0 || level2 == 1 || level2 == 3) {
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
            } else if (level2 == 0) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map0"));
            } else if (level2 == 1) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map1"));
            } else if (level2 == 2) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map2"));
            } else if (level2 == 3) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map3"));
            } else if (level2 == 4) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map4"));
            } else if (level2 == 5) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map5"));
            } else if (level2 == 6) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map6"));
            } else if (level2 == 7) {
                stream = new DataInputStream(this.getClass().getResourceAsStream("/map7"));
            } else if (level2 == 8) {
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

            // guardAlert is only set here, so flags 0 to 49 are set on the first load only and
            // later loads keep whatever state they have.
            if (guardAlert == 0) {
                for (int i = 0; i < 50; i++) {
                    camera.setTileFlag(i, 1);
                }
                guardAlert = (byte) 1;
            }

            loadStage = 4;
            // The scroll happens after initMap so that the view starts at the player's position on
            // the new map.
            camera.scrollTo(playerX, playerY);
            energy4 = 0;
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
            if (level2 == 0 || level2 == 8) {
                if (level2 == 0) {
                    this.saveData.resume[0] = -64;
                    this.saveData.resume[1] = 16;
                    this.saveData.resume[6] = 1;
                } else if (level2 == 8) {
                    this.saveData.resume[0] = -64;
                    this.saveData.resume[1] = 16;
                    this.saveData.resume[6] = 7;
                }
            } else {
                this.saveData.resume[0] = playerX;
                this.saveData.resume[1] = playerY;
                this.saveData.resume[6] = level2;
            }

            loadLevel();

            // Level 8 loads only the tile map, with no battlefield or doors.
            if (level2 != 8) {
                battlefield.loadLevel();
            }

            loadStage = 6;

            if (level2 != 8) {
                loadDoors();
            }

            // This marks entry level2 - 1. Levels 0 and 8 are skipped, which also keeps level 0
            // from indexing -1. saveLocks runs even when nothing was marked.
            if (level2 != 0 && level2 != 8) {
                this.saveData.locks[level2 - 1] = 1;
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
}
