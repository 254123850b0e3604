import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas. It keeps all game and menu state, and paint draws whichever screen the
 * state byte selects.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Starts on the first splash screen (case 40). The value selects the screen drawn by paint.
     */
    public byte state = 40;
    public byte state2 = 0;
    public int doorX;
    public static byte selectedMenuItem = 0;
    public Thread gameThread;
    public Camera camera;
    public byte currentMenuScreen = 0;
    public byte pendingAction = 0;
    public int lastTick;
    public int score;
    public short timer;
    public byte actionTimer = 0;
    public byte difficulty = 0;
    public byte blinkState = 1;
    public short playerX = 0;
    public short playerY = 0;
    public short velocity = 0;
    public byte coinCount = 0;
    public byte coinsB = 0;
    public long startTime = 0L;
    public long elapsedTime2 = 0L;
    public long lastFrameTime = 0L;
    public short energy4;
    public byte health = 100;
    public byte energy2 = 60;
    public byte actionState;
    public byte flashStage;
    public byte flashState;
    public byte cooldown;
    public byte level2 = 1;
    public byte ammo = 0;
    public short projectileY;
    public short cooldown2 = 0;
    public byte animFrame = 0;
    public byte moveDir = 0;
    /**
     * The distance at which a thrown disc stops. Discs step by 4, so keep it a multiple of 4 below
     * 128 for the exact-stop check to be met.
     */
    public short groundY = 116;
    public byte jumpState = 0;
    /**
     * The disc sprite index, cycling between 119 and 121.
     */
    public byte ceilingLimit = 119;
    /**
     * Added to the beam's end y when no target is found.
     */
    public short gravity = 20;
    public int beamX;
    public int beamY;
    public int beamOriginX;
    public int beamStartY;
    /**
     * 0 means idle, 1 to 7 means the beam is being drawn, and 8 means the hit is being resolved.
     */
    public byte beamPhase;
    public Level battlefield;
    public GameData saveData;

    // Sprite sheet and images
    public static Image titleImage;
    public static Image splashImage;
    public static Image spriteSheet;
    public short explosionTimer = 0;
    public static Image characterImage;
    public boolean computersDestroyed = true;
    public boolean active = true;
    /**
     * Two projectile slots, used as slot 0 and slot 1 by the firing code. A slot is free for a new
     * shot only while its [3] is 0.
     */
    public short[][] checkpointData = {{75, 50, 0, 0, 0, 0}, {95, 50, 0, 0, 0, 0}};
    public byte fadeState = 0;
    public byte attackFlag = 0;
    public int bulletCount;
    public int healthValue;
    public int expValue;
    public int coinCount2;
    public int displayedScore;
    public short cursorCol = 0;
    public byte alarmState;
    public int deathTimer = 0;
    public byte deathFlag = 0;
    public byte explosionFlag = 0;
    public static byte gameMode;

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
                        this.playerY = (short) 16;
                        this.actionState = 13;
                    }
                    // Sprites placed through the camera appear only when camera.render runs
                    // further down. Everything drawn straight to g after that call is painted over
                    // them.
                    this.paintEnemies(g);
                    this.paintDoors(g);
                    this.battlefield.paint(g);
                    this.updatePlatforms();
                    // alarmState 1 moves to 2 when energy2 runs out while ammo is left, or
                    // straight to 0 when ammo is gone too. State 2 drops to 0 once ammo runs out.
                    if (this.energy2 <= 0 && this.ammo > 0 && this.alarmState == 1) {
                        this.alarmState = 2;
                    } else if (this.energy2 <= 0 && this.ammo <= 0 && this.alarmState == 1) {
                        this.alarmState = 0;
                    } else if (this.ammo <= 0 && this.alarmState == 2) {
                        this.alarmState = 0;
                    }
                    // Passing doorX ends the level, except in levels 4 and 6.
                    if (this.playerX > this.doorX
                            && this.level2 != 4
                            && this.level2 != 6) {
                        // Levels 1 and 3 go to state 24 with playerX reset to -64 and deathFlag
                        // cleared. They return at once, so nothing else is drawn this frame and
                        // deathTimer is not counted. Other levels switch to the Level Complete
                        // tally (state 2) but still finish drawing this gameplay frame.
                        if (this.level2 == 1) {
                            this.playerX = -64;
                            gameMode = 2;
                            this.deathFlag = 0;
                            this.state = 24;
                            return;
                        } else if (this.level2 == 3) {
                            this.playerX = -64;
                            gameMode = 2;
                            this.deathFlag = 0;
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
                    this.camera.placeSprite(
                            this.playerX + 88,
                            this.playerY + 104,
                            this.actionTimer,
                            this.blinkState,
                            this.difficulty);
                    // flashState shows sprite 152 for exactly one frame. flashStage 2 shows sprite
                    // 15, then 159 on the following frame, then returns to 0. When both are set,
                    // flashState wins and flashStage waits a frame.
                    if (this.flashState == (byte) 1) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                152,
                                1,
                                this.difficulty);
                        this.flashState = (byte) 0;
                    } else if (this.flashStage == (byte) 2) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                15,
                                1,
                                this.difficulty);
                        this.flashStage = (byte) 3;
                    } else if (this.flashStage == (byte) 3) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                159,
                                1,
                                this.difficulty);
                        this.flashStage = (byte) 0;
                    }
                    // thrown disc, moving right
                    if (this.cooldown2 == 1) {
                        // The disc sprite index cycles 120, 121, 119, 120 and so on, to spin it.
                        this.ceilingLimit++;
                        if (this.ceilingLimit > 121) {
                            this.ceilingLimit = (byte) 119;
                        }
                        this.animFrame += 4;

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
                            this.groundY = (short) this.jumpState;
                        }

                        this.camera.placeSprite(
                                this.playerX + 88 + this.animFrame,
                                this.projectileY + 104 + this.moveDir,
                                this.ceilingLimit,
                                1,
                                0);
                        // jumpState is a byte stepping by 4, while groundY is a short. The exact
                        // match below, which also clears moveDir, only happens when groundY is a
                        // multiple of 4. Above 127 the byte wraps before reaching it. With the
                        // default 116 the disc flies 29 frames and 116 px.
                        if (this.jumpState < this.groundY) {
                            this.jumpState += 4;
                        } else {
                            this.cooldown2 = 0;
                            this.animFrame = 0;
                            this.jumpState = 0;
                        }
                        // Runs after drawing, so a disc that has just reached groundY is still
                        // shown at its last position this frame.
                        if (this.jumpState == this.groundY) {
                            this.cooldown2 = 0;
                            this.animFrame = 0;
                            this.moveDir = 0;
                            this.jumpState = 0;
                        }
                    } else if (this.cooldown2 == 2) {
                        // thrown disc, moving left
                        this.ceilingLimit++;
                        if (this.ceilingLimit > 121) {
                            this.ceilingLimit = (byte) 119;
                        }
                        // Unlike the right throw, the distance is stepped before the tile test and
                        // before drawing.
                        this.animFrame -= 4;
                        if (this.jumpState < this.groundY) {
                            this.jumpState += 4;
                        } else {
                            this.animFrame = 0;
                            this.cooldown2 = 0;
                            this.jumpState = 0;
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
                            this.groundY = (short) this.jumpState;
                        }

                        this.camera.placeSprite(
                                this.playerX + 88 + this.animFrame,
                                this.projectileY + 104 + this.moveDir,
                                this.ceilingLimit,
                                1,
                                0);
                        if (this.jumpState == this.groundY) {
                            this.cooldown2 = 0;
                            this.animFrame = 0;
                            this.moveDir = 0;
                            this.jumpState = 0;
                        }

                    }
                    // Draws every sprite placed this frame. The obstacle lines, beam and HUD below
                    // are drawn on top.
                    this.camera.render(g, 0, 0);

                    g.setColor(0x000000);
                    // Blanks the area from y 168 down for the HUD. The 208 height runs past the
                    // screen and is clipped.
                    g.fillRect(0, 168, 176, 208);

                    // Obstacle x values become screen x by subtracting playerX and cooldown. Every
                    // line in this loop uses that conversion so the lines scroll with the sprites.
                    for (byte i = 0; i < this.battlefield.obstacles.length; i++) {
                        // Types 15 and 25 draw two horizontal bars at height [2]. One starts at
                        // [1] and reaches right by [3] + [7]. The other starts at [4] and reaches
                        // left by the same length. Three 1-px lines stacked on rows [2] - 1, [2]
                        // and [2] + 1 make each bar 3 px thick.
                        if (this.battlefield.obstacles[i][0] == 15) {
                            g.setStrokeStyle(0);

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
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2] - 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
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
                            g.setStrokeStyle(0);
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
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);

                            this.battlefield.obstacles[i][8]++;
                            if (this.battlefield.obstacles[i][8] > 2) {
                                this.battlefield.obstacles[i][8] = 0;
                            }
                        }
                        if (this.battlefield.obstacles[i][0] == 16) {
                            g.setStrokeStyle(0);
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
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);

                            this.battlefield.obstacles[i][8]++;
                            if (this.battlefield.obstacles[i][8] > 2) {
                                this.battlefield.obstacles[i][8] = 0;
                            }
                        }
                        if (this.battlefield.obstacles[i][0] == 88) {
                            g.setStrokeStyle(0);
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
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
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
                            g.setStrokeStyle(0);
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
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][1]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - 1);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][4]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1,
                                    this.battlefield.obstacles[i][4]
                                    - this.battlefield.obstacles[i][3]
                                    - this.battlefield.obstacles[i][7]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + 1);

                            this.battlefield.obstacles[i][9]++;
                            if (this.battlefield.obstacles[i][9] > 2) {
                                this.battlefield.obstacles[i][9] = 0;
                            }
                        }
                        if (this.battlefield.obstacles[i][0] == 26) {
                            g.setStrokeStyle(0);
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
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2]
                                    - this.battlefield.obstacles[i][7]);

                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][4]
                                    + this.battlefield.obstacles[i][7]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][4],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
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
                            g.setStrokeStyle(0);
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
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    - 1,
                                    this.battlefield.obstacles[i][2]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][3]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown,
                                    this.battlefield.obstacles[i][2]
                                    + this.battlefield.obstacles[i][3]
                                    + this.battlefield.obstacles[i][3]);
                            g.drawLine(
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
                                    + 1,
                                    this.battlefield.obstacles[i][2],
                                    this.battlefield.obstacles[i][1]
                                    - this.playerX
                                    - this.cooldown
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

                            g.setStrokeStyle(0);

                            if (this.battlefield.obstacles[i][4] == 0
                                    && this.battlefield.obstacles[i][5] == 1) {
                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]
                                        + 5,
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]
                                        + 5);
                            } else if (this.battlefield.obstacles[i][4] == 4
                                    && this.battlefield.obstacles[i][5] == 0) {
                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]
                                        + 5,
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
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

                                g.setStrokeStyle(0);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]
                                        + this.battlefield.obstacles[i][7]);
                            } else if (this.battlefield.obstacles[i][0] == 7) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(0);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        - this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]);
                            } else if (this.battlefield.obstacles[i][0] == 17) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(0);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]);
                            } else if (this.battlefield.obstacles[i][0] == 9) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(0);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        + this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2]
                                        + this.battlefield.obstacles[i][8]);
                            } else if (this.battlefield.obstacles[i][0] == 10) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(0);

                                g.drawLine(
                                        this.battlefield.obstacles[i][1]
                                        - this.playerX
                                        - this.cooldown,
                                        this.battlefield.obstacles[i][2],
                                        this.battlefield.obstacles[i][1]
                                        - this.battlefield.obstacles[i][7]
                                        - this.playerX
                                        - this.cooldown,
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
                            if (this.level2 == 6 && this.playerX < 587 && this.playerY > 0) {
                                range = 0;
                            }

                            if (distance < range) {
                                g.setColor(0, 255, 0);

                                g.setStrokeStyle(0);

                                byte aimHeight = 60;
                                if (this.difficulty == 0) {
                                    aimHeight = 60;
                                } else {
                                    aimHeight = 116;
                                }

                                // Shots start at ([1] + [4], [2] + [5] + 10) and head for the
                                // player's sprite position at the moment of firing.
                                int shotX = this.battlefield.obstacles[i][1] + this.battlefield.obstacles[i][4];
                                int shotY = this.battlefield.obstacles[i][2] + this.battlefield.obstacles[i][5] + 10;
                                // A shot is fired only while the obstacle's [9] is 0 and the
                                // chosen checkpointData slot is free, meaning its [3] is 0. [6]
                                // equal to 0 uses slot 0 and plays a sound. [6] equal to 3 uses
                                // slot 1 silently. Other [6] values fire nothing.
                                if (this.battlefield.obstacles[i][6] == 0
                                        && this.battlefield.obstacles[i][9] == 0
                                        && this.checkpointData[0][3] == 0) {
                                    if (this.saveData.soundOn == 1) {
                                        this.saveData.playSound(7);
                                    }

                                    this.setPlatform(
                                            (byte) 0,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                                if (this.battlefield.obstacles[i][6] == 3
                                        && this.battlefield.obstacles[i][9] == 0
                                        && this.checkpointData[1][3] == 0) {
                                    this.setPlatform(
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

                            g.setStrokeStyle(0);

                            int shotX = this.battlefield.obstacles[i][1] + this.battlefield.obstacles[i][4];
                            int shotY = this.battlefield.obstacles[i][2] + this.battlefield.obstacles[i][5] + 10;
                            if (this.battlefield.obstacles[i][6] == 0) {
                                if (this.battlefield.obstacles[i][9] == 0
                                        && this.checkpointData[0][3] == 0) {
                                    if (this.saveData.soundOn == 1) {
                                        this.saveData.playSound(7);
                                    }

                                    this.setPlatform(
                                            (byte) 0,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                            }

                            if (this.battlefield.obstacles[i][6] == 12) {
                                if (this.battlefield.obstacles[i][9] == 0
                                        && this.checkpointData[1][3] == 0) {
                                    this.setPlatform(
                                            (byte) 1,
                                            (short) shotX,
                                            (short) shotY,
                                            (short) (this.playerX + 88),
                                            (short) (this.playerY + 104));
                                }
                            }
                        }

                    }

                    g.setStrokeStyle(0);
                    if (this.actionState == 15) {
                        g.setColor(255, 0, 0);
                        // While actionState is 15 the target is picked again every frame.
                        // findTarget returns an obstacle row index, or 99 when nothing is in
                        // reach. The same value later selects which obstacle takes the hit.
                        this.pendingAction = this.battlefield.findTarget(this.difficulty);
                        // Aiming and the three-line beam are drawn only when cooldown is exactly
                        // 32 with difficulty 0, or -32 with difficulty 4. In any other combination
                        // the beam keeps its last end point.
                        if (this.difficulty == 0 && this.cooldown == 32) {
                            if (this.pendingAction == 99) {
                                // With no target, the end point is the right screen edge (x 176)
                                // at muzzle height, 5 px above the sprite anchor. gravity is then
                                // added to drop it. Example: playerY 0 gives score 99, and gravity
                                // 20 makes it 119.
                                this.lastTick = 176;
                                this.score = this.playerY + 104 - 5;
                            } else {
                                this.lastTick = this.battlefield.getScreenX(this.pendingAction);
                                this.score = this.battlefield.getScreenY(this.pendingAction);
                            }
                            if (this.playerX < 32) {
                                if (this.playerX + this.cooldown < 0) {
                                    this.beamOriginX = (short) (this.playerX + 88);
                                } else {
                                    this.beamOriginX = (short) (88 - this.cooldown);
                                }
                            } else {
                                this.beamOriginX = (short) (88 - this.cooldown);
                            }

                            if (this.lastTick == 176) {
                                this.score += this.gravity;
                            }
                            // Clamped to the 0 to 208 screen height, so a target above or below
                            // the display still gives a drawable end point.
                            if (this.score < 0) {
                                this.score = 0;
                            }
                            if (this.score > 208) {
                                this.score = 208;
                            }

                            // This is the origin every later line and trace uses. It is the
                            // player's x (playerX + 88) minus the camera's horizontal scroll.
                            this.beamOriginX = this.playerX + 88 - this.camera.offsetX;

                            // A new trace is made only when the target point differs from the
                            // current end point. Once the beam end sits on the target, no further
                            // trace is made.
                            if (this.lastTick != this.beamX
                                    || this.score != this.beamY) {
                                this.traceLine(
                                        this.beamOriginX,
                                        this.playerY + 104 - 5,
                                        this.lastTick,
                                        this.score,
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
                                    && (this.lastTick != 0
                                    || this.score != 0)) {
                                this.beamX = this.beamOriginX;
                                this.beamY = this.playerY + 104 - 5;
                            }

                            g.setStrokeStyle(0);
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
                        } else if (this.difficulty == 4 && this.cooldown == -32) {
                            // The difficulty-4 branch mirrors the one above. With no target, the
                            // end point is the left screen edge at x 0 instead of 176.
                            if (this.pendingAction == 99) {
                                this.lastTick = 0;
                                this.score = this.playerY + 104 - 5;
                            } else {
                                this.lastTick = this.battlefield.getScreenX(this.pendingAction);
                                this.score = this.battlefield.getScreenY(this.pendingAction);
                            }
                            if (this.playerX < 32) {
                                if (this.playerX + this.cooldown < 0) {
                                    this.beamOriginX = (short) (this.playerX + 88);
                                } else {
                                    this.beamOriginX = (short) (88 - this.cooldown);
                                }
                            } else {
                                this.beamOriginX = (short) (88 - this.cooldown);
                            }

                            if (this.lastTick == 0) {
                                this.score += this.gravity;
                            }
                            if (this.score < 0) {
                                this.score = 0;
                            }
                            if (this.score > 208) {
                                this.score = 208;
                            }

                            this.beamOriginX = this.playerX + 88 - this.camera.offsetX;

                            if (this.lastTick != this.beamX
                                    || this.score != this.beamY) {
                                this.traceLine(
                                        this.beamOriginX,
                                        this.playerY + 104 - 5,
                                        this.lastTick,
                                        this.score,
                                        (byte) 0);
                            }

                            // Keeps the end point from running past the left edge of the screen.
                            if (this.beamX < 0) {
                                this.beamX = 0;
                            }

                            if (this.beamX == 0
                                    && this.beamY == 0
                                    && (this.lastTick != 0
                                    || this.score != 0)) {
                                this.beamX = this.beamOriginX;
                                this.beamY = this.playerY + 104 - 5;
                            }

                            g.setStrokeStyle(0);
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
                            g.setStrokeStyle(1);
                            if (this.beamPhase == 1) {
                                // play beam sound here
                                if (this.saveData.soundOn == 1) {
                                    this.saveData.playSound(3);
                                }
                            }
                            // Setting flashState here makes the sprite pass near the top of this
                            // case overlay sprite 152 once on the next frame. The flash check has
                            // already run for the current frame.
                            if (this.beamPhase < 2) {
                                // beam segment 1
                                this.flashState = 1;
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
                        // A hit needs two things: a real target (pendingAction not 99), and a
                        // traced end point that landed exactly on the target's screen point.
                        // Anything else clears the beam and returns actionState to 0 without
                        // touching any obstacle.
                        if (this.beamPhase == 8) {
                            if (this.pendingAction != 99
                                    && this.beamX == this.lastTick
                                    && this.beamY == this.score) {
                                // Obstacle rows keep the type in [0] and the position in [1] and
                                // [2]. The other columns mean different things for each type, as
                                // the branches here and in the drawing loop show. pendingAction is
                                // used directly as a row index, so findTarget must only return
                                // valid rows or 99.
                                if (this.battlefield.obstacles[this.pendingAction][0] == 1) {
                                    this.battlefield.obstacles[this.pendingAction][7] = 0;
                                    this.battlefield.obstacles[this.pendingAction][9] = 3;
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.pendingAction][0] == 3) {
                                    this.battlefield.obstacles[this.pendingAction][5] = 1;
                                    this.battlefield.obstacles[this.pendingAction][6] = 0;
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.pendingAction][0] == 31) {
                                    this.battlefield.obstacles[this.pendingAction][3] = 1;
                                    this.battlefield.obstacles[this.pendingAction][4] = 0;
                                    // Only the type-31 obstacle at world x 1926 also raises [9] on
                                    // the last obstacle row. That row must stay last in the level
                                    // data.
                                    if (this.battlefield.obstacles[this.pendingAction][1] == 1926) {
                                        this.battlefield.obstacles[this.battlefield.obstacles.length - 1][9] = 1;
                                    }
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.pendingAction][0] == 12) {
                                    this.battlefield.obstacles[this.pendingAction][9] = 1;
                                    this.battlefield.obstacles[this.pendingAction][10] = 0;
                                    // These effects depend on fixed indices: obstacle 14 in levels
                                    // 6 and 7, obstacle 6 in level 6, and the last row of the
                                    // list. Reordering or adding obstacles in those levels would
                                    // move the effect to a different object.
                                    if (this.pendingAction == 14 && this.level2 == 6) {
                                        this.battlefield.obstacles[6][5] = 1;
                                        this.battlefield.obstacles[this.battlefield.obstacles.length - 1][9] = 1;
                                    }
                                    if (this.pendingAction == 14 && this.level2 == 7) {
                                        this.battlefield.obstacles[this.battlefield.obstacles.length - 1][5] = 4;
                                    }
                                    this.actionState = 0;
                                } else if (this.battlefield.obstacles[this.pendingAction][0] == 288) {
                                    // Each hit steps [3] through 1 to 4. Reaching 5 wraps it back
                                    // to 1 and sets [5] to 6. hitsLeft drops by one on every hit,
                                    // wrap or not.
                                    this.battlefield.obstacles[this.pendingAction][3]++;
                                    this.battlefield.hitsLeft--;
                                    if (this.battlefield.obstacles[this.pendingAction][3] == 5) {
                                        this.battlefield.obstacles[this.pendingAction][3] = 1;
                                        this.battlefield.obstacles[this.pendingAction][5] = 6;
                                    }
                                    this.actionState = 0;
                                    this.beamPhase = 0;
                                    // Returning here skips the HUD, checkStageHit, the fade, the
                                    // on-screen messages and the deathTimer count for this frame.
                                    // beamPhase is cleared first so the beam does not restart.
                                    return;
                                } else if (this.battlefield.obstacles[this.pendingAction][0] == 289) {
                                    byte sideOffset = 0;
                                    if (this.actionState == 0) {
                                        sideOffset = 0;
                                    } else {
                                        sideOffset = 5;
                                    }
                                    // collideSide's result decides whether the hit counts. Values
                                    // 1 to 3 count only with difficulty 0, and values of 4 or more
                                    // count only with difficulty 4. A zero or negative result, or
                                    // a value on the wrong side, falls through to the common
                                    // reset.
                                    this.battlefield.lastCollision = this.battlefield.collideSide(
                                            this.battlefield.obstacles[this.pendingAction][1] + Math.abs(this.battlefield.obstacles[this.pendingAction][4]),
                                            this.battlefield.obstacles[this.pendingAction][2],
                                            this.battlefield.obstacles[this.pendingAction][5],
                                            this.battlefield.obstacles[this.pendingAction][6], sideOffset, (byte) 0, true);
                                    if (this.battlefield.lastCollision > 0) {
                                        if (this.battlefield.lastCollision < 4 && this.difficulty == 0) {
                                            this.battlefield.obstacles[this.pendingAction][3]++;
                                            if (this.battlefield.obstacles[this.pendingAction][3] == 5) {
                                                this.battlefield.obstacles[this.pendingAction][3] = 1;
                                                this.battlefield.obstacles[this.pendingAction][5] = 6;
                                            }
                                            this.actionState = 0;
                                            this.beamPhase = 0;
                                            return;
                                        } else if (this.battlefield.lastCollision >= 4 && this.difficulty == 4) {
                                            this.battlefield.obstacles[this.pendingAction][3]++;
                                            if (this.battlefield.obstacles[this.pendingAction][3] == 5) {
                                                this.battlefield.obstacles[this.pendingAction][3] = 1;
                                                this.battlefield.obstacles[this.pendingAction][5] = 6;
                                            }
                                            this.actionState = 0;
                                            return;
                                        }
                                    }
                                } else if (this.battlefield.obstacles[this.pendingAction][0] == 23) {
                                    this.battlefield.obstacles[this.pendingAction][9] = 1;
                                    this.battlefield.obstacles[this.pendingAction][10] = 0;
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
                    this.checkStageHit();
                    // black bars opening from the screen edges
                    if (this.fadeState == 1) {
                        g.setColor(0x000000);
                        if (this.lastTick > 0) {
                            this.lastTick -= 4;
                        }
                        g.fillRect(0, 0, this.lastTick, 208);
                        g.fillRect(176 - this.lastTick, 0, 176, 208);
                        if (this.lastTick == 0) {
                            this.lastTick = 0;
                            this.fadeState = 0;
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
                    this.camera.placeSprite(
                            this.playerX + 88,
                            this.playerY + 104,
                            this.actionTimer,
                            this.blinkState,
                            this.difficulty);
                    // explosionTimer grows by 4 per frame after these checks. Sprites 140, 141 and
                    // 142 each show for five frames, 143 for four, and none at 0 or 80.
                    if (this.explosionTimer > 0 && this.explosionTimer <= 20) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                140,
                                1,
                                this.difficulty);
                    }
                    if (this.explosionTimer > 20 && this.explosionTimer <= 40) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                141,
                                1,
                                this.difficulty);
                    }
                    if (this.explosionTimer > 40 && this.explosionTimer <= 60) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                142,
                                1,
                                this.difficulty);
                    }
                    if (this.explosionTimer > 60 && this.explosionTimer < 80) {
                        this.camera.placeSprite(
                                this.playerX + 88,
                                this.playerY + 104,
                                143,
                                1,
                                this.difficulty);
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
                        this.drawSplash(g);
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
                        // coinCount 3, velocity 1, coinsB 2 and health 80, the total is 405 + 60 +
                        // 50 + 20 + 800 = 1335.
                        if ((this.lastFrameTime - this.startTime) / 100 < 5000) {
                            this.energy4 = (short) (500 - (this.lastFrameTime - this.startTime) / 1000);
                        }
                        this.energy4 += (this.coinCount
                                * 20
                                + this.velocity
                                * 50
                                + this.coinsB
                                * 10
                                + this.health
                                * 10);
                        // timer is added to and never reset in this paint code, so it holds the
                        // running total across completed levels.
                        this.timer += this.energy4;

                    }
                    g.setColor(0, 0, 0);

                    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

                    g.fillRect(0, 0, 176, 208);
                    this.drawSplash(g);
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
                    if (this.level2 == 2 || this.level2 == 4 || this.level2 == 6) {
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
                    if (this.bulletCount < this.coinCount) {
                        this.bulletCount++;
                    }

                    g.drawString("Soldiers Killed      : "
                            + (this.bulletCount * 20), 15, 74, Graphics.LEFT | Graphics.TOP);

                    if (this.bulletCount == this.coinCount && this.healthValue < this.velocity) {
                        this.healthValue++;
                    }

                    g.drawString("Skulls Bonus        : "
                            + (this.healthValue * 50), 15, 89, Graphics.LEFT | Graphics.TOP);

                    if (this.bulletCount == this.coinCount
                            && this.healthValue == this.velocity
                            && this.expValue < this.coinsB) {
                        this.expValue++;
                    }

                    g.drawString("Power-ups Bonus : "
                            + (this.expValue * 10), 15, 104, Graphics.LEFT | Graphics.TOP);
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

                    if (this.bulletCount == this.coinCount
                            && this.healthValue == this.velocity
                            && this.expValue == this.coinsB
                            && this.coinCount2 < this.health) {
                        this.coinCount2 += 10;
                    }

                    g.drawString("Health Bonus       : "
                            + (this.coinCount2 * 10),
                            15,
                            134,
                            Graphics.LEFT | Graphics.TOP);
                    g.setColor(0xFF0000);
                    if (this.displayedScore < this.energy4) {
                        this.displayedScore += 10;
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
                    // cooldown2 steps by 2 from 0, so it passes 10 exactly once and the level is
                    // built on the fifth frame. The Ok prompt appears once it passes 90, on the
                    // 46th frame.
                    this.cooldown2 += 2;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    this.drawSplash(g);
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
                    // until cooldown2 passes 90.
                    switch (this.level2) {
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

                    if (this.cooldown2 == 10) {
                        this.generateLevel();
                    }
                    if (this.cooldown2 > 90) {
                        // Level 8 has no Ok prompt. It clears cooldown2, plays its sound and moves
                        // to state 59.
                        if (this.level2 != 8) {
                            g.drawString("Ok", 10, 188, Graphics.LEFT | Graphics.TOP);
                        } else {
                            this.cooldown2 = 0;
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
                        if (this.level2 > 4 && this.level2 != 8) {
                            int rowY = 180;
                            if (this.level2 > 4) {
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
                                // image left by explosionFlag × 24 shows frames 1 to 5 in turn,
                                // while the window moves right with cooldown2 × 2. Anchor 20 is
                                // TOP | LEFT. The clip stays set for the rest of this paint call.
                                g.setClip(this.cooldown2 * 2, rowY - 37, 24, 37);
                                g.drawImage(characterImage, this.cooldown2 * 2 - this.explosionFlag * 24, rowY - 37, 20);
                                this.explosionFlag++;
                                if (this.explosionFlag > 5) {
                                    this.explosionFlag = 1;
                                }
                            }
                        } else {
                            this.drawSplash(g);
                            g.setColor(0xFF0000);
                            // Bar width is 38 + 2 × cooldown2, covering the full 176 px from
                            // cooldown2 70 on.
                            g.fillRect(0, 194, 38 + this.cooldown2 * 2, 14);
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
                    this.drawMainMenu(g);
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
                        this.drawSplash(g);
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
                    this.drawFrame(g);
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
                    g.fillRect(63, 160, this.cooldown2, 5);
                    this.cooldown2++;
                    // Loading waits until the tenth frame so the splash is already on screen while
                    // it runs. After 51 frames cooldown2 is reset and the second splash (state 41)
                    // starts.
                    if (this.cooldown2 == 10) {
                        this.initResources();
                    }
                    if (this.cooldown2 > 50) {
                        this.cooldown2 = 0;
                        this.state = 41;
                    }
                    break;
                case 41:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 176, 208);
                    g.drawImage(
                            spriteSheet,
                            88,
                            104,
                            Graphics.HCENTER | Graphics.VCENTER);
                    this.cooldown2++;
                    // Same timing as the first splash: sprite assets load on frame 10, and the
                    // title (state 21) follows after 51 frames.
                    if (this.cooldown2 == 10) {
                        this.loadSpriteAssets();
                    }
                    if (this.cooldown2 > 50) {
                        this.cooldown2 = 0;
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
                    this.drawSplash(g);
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
                    // The bar is 26 + 5 × deathFlag wide, filling 176 px at 30. On the next frame
                    // play returns to state 0. The increment below still runs on that frame,
                    // leaving deathFlag at 1.
                    if (this.deathFlag > 30) {
                        this.deathFlag = 0;
                        this.state = 0;
                    } else {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 208);
                        this.drawSplash(g);
                        g.setFont(Font.getFont(
                                Font.FACE_SYSTEM,
                                Font.STYLE_BOLD,
                                Font.SIZE_SMALL));
                        g.setColor(0xFF0000);
                        g.fillRect(0, 194, 26 + this.deathFlag * 5, 14);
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
                    this.deathFlag++;
                    break;

                case 51:
                    this.drawVictory(g);
                    break;
                case 57:
                    this.drawIntro2(g);
                    break;
                case 59:
                    this.drawTitle(g);
                    break;
            }
            g.setColor(0xFFFFFF);
            // Counts paint calls that reach the end of the switch. Early returns and exceptions
            // skip it.
            this.deathTimer++;
        } catch (Exception e) {
            // An exception stops drawing where it was thrown and is only printed. The partly drawn
            // frame is shown, and state stays as it was for the next call.
            System.out.println("Exception in paint" + e);
        }

    }

}
