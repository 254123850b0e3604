import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that holds all game and menu state. keyPressed dispatches on state: 0 in
 * play, 1 retry-or-quit, 2 level finished, 11 main menu, 12 pause menu, 13 level intro, 14
 * new-game menu, 17 options, 19 level select, 23 tutorial, 42 and 45 key setup, 43 name entry.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Starts at 40, which keyPressed has no case for, so keys do nothing until state is changed.
     */
    public byte state = 40;
    /**
     * Menu cursor. Each screen has its own range: 1..6 in the main menu, 0..6 in the pause menu,
     * 0..2 in the new-game menu, 1..8 or 1..7 in key setup.
     */
    public byte selectedItem = 1;
    public byte level = 0;
    public static byte gameStage = 0;
    public Thread gameThread;
    public Camera camera;
    public byte menuMode = 0;
    public int lastTick;
    public short timer;
    public byte actionTimer = 0;
    public byte difficulty = 0;
    /**
     * 1 while teleporting can be switched on, 0 while it is on.
     */
    public byte blinkState = 1;
    public short playerX = 0;
    public short playerY = 0;
    public short velocity = 0;
    public byte coinCount = 0;
    public byte coinsB = 0;
    public long startTime = 0L;
    public long elapsedTime = 0L;
    public long lastFrameTime = 0L;
    public byte state2 = 0;
    public short score;
    public byte health = 100;
    public byte energy2 = 60;
    public byte energy = 60;
    public byte charge;
    public byte bonusCount;
    public byte actionState;
    public byte teleporting = 0;
    public long teleportStartTime;
    public byte flashState;
    public byte cooldown;
    public int frameCount = 0;
    public byte level2 = 1;
    public byte ammo = 0;
    public short shotY;
    public short cooldown2 = 0;
    public byte animFrame = 0;
    public short groundY = 116;
    /**
     * Up and down change this in steps of 5 during actionState 15, within -70..70.
     */
    public short gravity = 20;
    /**
     * 0 uses the fixed keypad, 1 the eight bound keys from state 42, 2 the seven bound keys from
     * state 45.
     */
    public byte controlMode = 0;
    public int tickCount;
    public byte charging;
    public Level battlefield;
    public GameData saveData;
    public GameMidlet midlet;
    public static Image titleImage;
    public static Image splashImage;
    public static Image spriteSheet;
    public short explosionTimer = 0;
    // Last checkpoint position
    public short savedX = 0;
    public short fadeY = 0;
    public byte attackFlag = 0;
    public int bulletCount;
    public int healthValue;
    public int expValue;
    public int coinCount2;
    public int displayedScore;
    // Custom key bindings
    public byte codeDigit0 = 0;
    public byte codeDigit1 = 0;
    public byte codeDigit2 = 0;
    public byte codeDigit3 = 0;
    public byte codeDigit4 = 0;
    public byte codeDigit5 = 0;
    public byte codeDigit6 = 0;
    public byte cloakKey = 0;
    /**
     * Counts left-soft-key presses on two-step screens and never goes above 1.
     */
    public byte pressCount = 0;
    public String messageText = "";
    public char currentChar = ' ';
    public long lastCharTime;
    /**
     * Last letter key pressed during name entry. 999 stands for none.
     */
    public int bestTime = 999;
    public int charRepeat = 0;
    /**
     * Letter source for keypad name entry. Case 43 shows how keys map to indexes.
     */
    public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public byte cursorRow = 0;
    public short introStep = 0;
    public byte alarmState;
    /**
     * Key remembered for the double-tap comparison.
     */
    public byte lastKey = 0;
    /**
     * Double-tap window. A repeat counts only while this is below 10, and keyPressed only ever
     * resets it to 0.
     */
    public int deathTimer = 0;
    public byte tutorShown;
    public short tutorialStep;
    public short hintTimer = -1;
    public byte tutorPrompt = 0;
    public byte tutorArrow = 0;
    public byte tutorBlink = 0;
    public byte tutorPause = 0;
    public byte tutorDone = 0;
    public short tutorCounter = 0;
    public short tutorOffset = 0;
    public byte tutorHint = 0;
    public byte tutorSkip = 0;
    public byte tutorialActive = 0;
    public byte fadeTimer;

    /**
     * Drops every custom binding and returns to the fixed keypad (controlMode 0). It then writes
     * zeros to all eight stored key slots and saves them.
     */
    public void clearCodeEntry() {
        codeDigit0 = 0;
        codeDigit1 = 0;
        codeDigit2 = 0;
        codeDigit3 = 0;
        codeDigit4 = 0;
        codeDigit5 = 0;
        codeDigit6 = 0;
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
                    // stops. state2 = 1 makes the sub-screens return to the pause menu rather than
                    // the main menu.
                    if (keyCode == -7) {
                        selectedItem = 0;
                        GameData.stopAll();
                        state = 12;
                        state2 = 1;
                        resetMenuTimer();
                    }

                    // Key 0, or codeDigit5 in controlMode 2, cycles alarmState 0 -> 1 -> 2 -> 0.
                    // Mode 1 is skipped when energy2 is empty and mode 2 when ammo is empty, so
                    // with neither left it stays at 0. actionState 15 is dropped first.
                    if (keyCode == 48 && controlMode == 0 || keyCode == codeDigit5 && controlMode == 2) {
                        if (actionState == 15) {
                            actionState = 0;
                        }
                        if (alarmState == 0) {
                            if (energy2 > 0) {
                                alarmState = 1;
                            } else if (ammo > 0) {
                                alarmState = 2;
                            } else {
                                alarmState = 0;
                            }
                        } else if (alarmState == 1) {
                            if (ammo > 0) {
                                alarmState = 2;
                            } else {
                                alarmState = 0;
                            }
                        } else if (alarmState == 2) {
                            alarmState = 0;
                        }
                    }

                    // main plasma control here
                    if ((keyCode == 53 || keyCode == 8 || keyCode == -5) && (actionState == 0 || actionState == -88 || actionState == 15) && controlMode == 0
                            || (keyCode == codeDigit4 || keyCode == 8 || keyCode == -5) && (actionState == 0 || actionState == -88 || actionState == 15) && controlMode == 2) {

                        // Fire key: 5, 8, select, or codeDigit4 in controlMode 2, only in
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

                        // With nothing in reach the key acts by alarmState. With an obstacle in
                        // reach it only fires the level triggers, and only from actionState 0 or
                        // -88.
                        if (Level.activeIndex == -1) {

                            // Mode 1 takes two presses. The first enters actionState 15 with
                            // charging 0. A later press starts a charge only when energy2 is left,
                            // charging is 0 and |cooldown| is exactly 32, and it costs 10 energy2,
                            // so 60 allows six. Both paths return, so the movement checks below
                            // never see this key.
                            if (alarmState == 1) {
                                if (actionState != 15) {
                                    charging = 0;
                                    actionState = 15;
                                    return;
                                }
                                if (actionState == 15 && energy2 > 0 && charging == 0 && Math.abs(cooldown) == 32) {
                                    charging = 1;
                                    energy2 -= 10;
                                }
                                return;
                            }

                            // Shoot
                            if (alarmState == 2) {
                                // Mode 2 fires one shot. It is blocked in actionState -1, -3, 10,
                                // 5 or 7, while cooldown2 is non-zero, or with no ammo. It resets
                                // shotY to playerY, groundY to 116 and animFrame to 0 before
                                // switching to actionState 7.
                                if (actionState != -1 && actionState != -3 && actionState != 10 && actionState != 5 && actionState != 7 && cooldown2 == 0 && ammo > 0) {
                                    ammo--;
                                    shotY = playerY;
                                    groundY = 116;
                                    animFrame = 0;
                                    actionState = 7;
                                    if (GameData.soundOn == 1) {
                                        GameData.playSound(6);
                                    }
                                }
                            } else if (alarmState == 0 && actionState != -1 && actionState != -3 && actionState != 10 && actionState != 5 && actionState != 6) {
                                actionState = 6;
                                battlefield.checkTriggers();
                            }

                        } else if (actionState == 0 || actionState == -88) {
                            battlefield.checkTriggers();
                        }
                    }

                    // Shoot with custom keys
                    if (keyCode == codeDigit5 && controlMode == 1 && (actionState == 0 || actionState == -88) && cooldown2 == 0 && ammo > 0) {
                        // In controlMode 1, codeDigit5 fires directly without touching alarmState,
                        // but only from actionState 0 or -88. The ammo and cooldown2 rules are the
                        // same as in mode 2.
                        ammo--;
                        shotY = playerY;
                        groundY = 116;
                        animFrame = 0;
                        actionState = 7;
                        if (GameData.soundOn == 1) {
                            GameData.playSound(6);
                        }
                    }

                    // In controlMode 1, codeDigit6 starts a charge when in actionState 15, using
                    // the same cost and cooldown rule, and resets alarmState to 0. From
                    // actionState 0 or -88 with energy2 left, it enters stance 15 in mode 1
                    // instead. It returns either way.
                    if (keyCode == codeDigit6 && controlMode == 1) {
                        if (actionState == 15 && energy2 > 0 && charging == 0 && Math.abs(cooldown) == 32) {
                            charging = 1;
                            energy2 -= 10;
                            alarmState = 0;
                        } else if ((actionState == 0 || actionState == -88) && energy2 > 0) {
                            alarmState = 1;
                            charging = 0;
                            actionState = 15;
                        }
                        return;
                    }

                    // frameCount holds the previous key press, stored at the end of this case. If
                    // that key was codeDigit4, a press in stance 15 starts a charge, or, while
                    // already charging, restarts the stance with charging 0.
                    if (this.frameCount == codeDigit4 && controlMode == 1 && actionState == 15) {
                        if (energy2 > 0 && charging == 0 && Math.abs(cooldown) == 32) {
                            charging = 1;
                            energy2 -= 10;
                        } else if (energy2 > 0 && charging == 1) {
                            alarmState = 1;
                            charging = 0;
                            actionState = 15;
                        }
                        return;
                    }

                    // Block Sight Teleport
                    if (keyCode == 57 && blinkState == 0 && actionState != -3 && controlMode == 0
                            || keyCode == cloakKey && blinkState == 0 && actionState != -3 && controlMode == 1
                            || keyCode == cloakKey && blinkState == 0 && actionState != -3 && controlMode == 2) {
                        // Key 9 or cloakKey switches teleporting off while it is on (blinkState
                        // 0). The return stops the switch-on branch below from turning it straight
                        // back on in the same press. teleportStartTime marks the change, and
                        // charge and bonusCount restart at 0.
                        teleportStartTime = System.currentTimeMillis();
                        teleporting = 0;
                        charge = 0;
                        bonusCount = 0;
                        blinkState = 1;
                        return;
                    }

                    if (keyCode == 57 && blinkState == 1 && energy > 0 && actionState != -3 && controlMode == 0
                            || keyCode == cloakKey && blinkState == 1 && energy > 0 && actionState != -3 && controlMode == 1
                            || keyCode == cloakKey && blinkState == 1 && energy > 0 && actionState != -3 && controlMode == 2) {
                        // Switching on needs energy above 0. bonusCount = 60 / (energy / 10) in
                        // integer division: energy 60 gives 60 / 6 = 10, and energy 35 gives 60 /
                        // 3 = 20.
                        teleportStartTime = System.currentTimeMillis();
                        charge = 0;
                        bonusCount = (byte) (60 / (energy / 10));
                        teleporting = 1;
                        blinkState = 0;
                        return;
                    }

                    /*** Double Tap Method ***/
                    if (actionState == 0 && difficulty == 0 && (keyCode == 54 || keyCode == -4) && controlMode == 0
                            || actionState == 0 && difficulty == 0 && (keyCode == codeDigit1 || keyCode == -4) && controlMode == 1
                            || actionState == 0 && difficulty == 0 && (keyCode == codeDigit1 || keyCode == -4) && controlMode == 2) {
                        // From idle, the direction key matching difficulty (6 or right for 0, 4 or
                        // left for 4, or the codeDigit1 / codeDigit0 bindings) enters actionState
                        // -88 and restarts the double-tap window.
                        actionState = -88;
                        lastKey = 0;
                        deathTimer = 0;
                    } else if (actionState == 0 && difficulty == 4 && (keyCode == 52 || keyCode == -3) && controlMode == 0
                            || actionState == 0 && difficulty == 4 && (keyCode == codeDigit0 || keyCode == -3) && controlMode == 1
                            || actionState == 0 && difficulty == 4 && (keyCode == codeDigit0 || keyCode == -3) && controlMode == 2) {
                        actionState = -88;
                        lastKey = 0;
                        deathTimer = 0;
                    } else if (actionState == 0 && difficulty == 0 && (keyCode == 54 || keyCode == -4) && keyCode == lastKey && deathTimer < 10 && controlMode == 0
                            || actionState == 0 && difficulty == 0 && (keyCode == codeDigit1 || keyCode == -4) && keyCode == lastKey && deathTimer < 10 && controlMode == 1
                            || actionState == 0 && difficulty == 0 && (keyCode == codeDigit1 || keyCode == -4) && keyCode == lastKey && deathTimer < 10 && controlMode == 2) {
                        actionTimer = 7;
                        actionState = -4;
                        lastKey = 0;
                        deathTimer = 0;
                    } else if (actionState == 0 && difficulty == 4 && (keyCode == 52 || keyCode == -3) && keyCode == lastKey && deathTimer < 10 && controlMode == 0
                            || actionState == 0 && difficulty == 4 && (keyCode == codeDigit0 || keyCode == -3) && keyCode == lastKey && deathTimer < 10 && controlMode == 1
                            || actionState == 0 && difficulty == 4 && (keyCode == codeDigit0 || keyCode == -3) && keyCode == lastKey && deathTimer < 10 && controlMode == 2) {
                        actionTimer = 7;
                        actionState = -4;
                        lastKey = 0;
                        deathTimer = 0;
                    } else if (actionState == -88 && difficulty == 0 && (keyCode == 54 || keyCode == -4) && keyCode == lastKey && deathTimer < 10 && controlMode == 0
                            || actionState == -88 && difficulty == 0 && (keyCode == codeDigit1 || keyCode == -4) && keyCode == lastKey && deathTimer < 10 && controlMode == 1
                            || actionState == -88 && difficulty == 0 && (keyCode == codeDigit1 || keyCode == -4) && keyCode == lastKey && deathTimer < 10 && controlMode == 2) {
                        // From -88, pressing the same key again while deathTimer is under 10 sets
                        // actionState -4 with actionTimer 7. The key must equal lastKey, which
                        // only the final else sets.
                        actionTimer = 7;
                        actionState = -4;
                    } else if (actionState == -88 && difficulty == 4 && (keyCode == 52 || keyCode == -3) && keyCode == lastKey && deathTimer < 10 && controlMode == 0
                            || actionState == -88 && difficulty == 4 && (keyCode == codeDigit0 || keyCode == -3) && keyCode == lastKey && deathTimer < 10 && controlMode == 1
                            || actionState == -88 && difficulty == 4 && (keyCode == codeDigit0 || keyCode == -3) && keyCode == lastKey && deathTimer < 10 && controlMode == 2) {
                        actionTimer = 7;
                        actionState = -4;
                    } else {
                        // Any press no branch above takes is remembered for the next double-tap
                        // comparison.
                        lastKey = (byte) keyCode;
                    }

                    // Alarm cancel
                    if ((actionState == 15 && (keyCode == 54 || keyCode == -4) && controlMode == 0
                            || actionState == 15 && (keyCode == codeDigit1 || keyCode == -4) && controlMode == 1
                            || actionState == 15 && (keyCode == codeDigit1 || keyCode == -4) && controlMode == 2) && charging == 0) {
                        // In stance 15 with no charge running, the right-hand key (here) or the
                        // left-hand key (next block) drops back to actionState 0.
                        charging = 0;
                        actionState = 0;
                    }

                    if ((actionState == 15 && (keyCode == 52 || keyCode == -3) && controlMode == 0
                            || actionState == 15 && (keyCode == codeDigit0 || keyCode == -3) && controlMode == 1
                            || actionState == 15 && (keyCode == codeDigit0 || keyCode == -3) && controlMode == 2) && charging == 0) {
                        charging = 0;
                        actionState = 0;
                    }

                    // Hanging: move through the climb frames
                    if (actionState == -2 && (keyCode == -1 || keyCode == 50) && controlMode == 0
                            || actionState == -2 && (keyCode == codeDigit2 || keyCode == -1) && controlMode == 1
                            || actionState == -2 && (keyCode == codeDigit2 || keyCode == -1) && controlMode == 2) {
                        // actionTimer stays within 41..44: up steps forward only below 44, and
                        // down steps back only above 41.
                        if (actionTimer >= 41 && actionTimer < 44) {
                            actionTimer++;
                        }
                    } else if ((actionState == -2 && (keyCode == -2 || keyCode == 56) && controlMode == 0
                            || actionState == -2 && (keyCode == -2 || keyCode == codeDigit3) && controlMode == 1
                            || actionState == -2 && (keyCode == -2 || keyCode == codeDigit3) && controlMode == 2) && actionTimer > 41 && actionTimer <= 44) {
                        actionTimer--;
                    }

                    // Variable Jumps Here
                    if (actionState == 15 && lastTick == 176 && difficulty == 0 && (keyCode == -1 || keyCode == 50) && controlMode == 0
                            || actionState == 15 && (keyCode == codeDigit2 || keyCode == -1) && controlMode == 1
                            || actionState == 15 && (keyCode == codeDigit2 || keyCode == -1) && controlMode == 2) {
                        // In stance 15, up lowers gravity by 5, and starting from a multiple of 5
                        // it stops exactly at -70. In controlMode 0 this also needs lastTick 176
                        // with difficulty 0, or lastTick 0 with difficulty 4 in the next branch.
                        // The frame then follows gravity: below -50 gives 51, below -25 gives 50,
                        // 1..24 gives 48, above 25 gives 49. Values from -25 to 0, and exactly 25,
                        // keep the previous frame. Example: 20 - 5 = 15, so frame 48.
                        if (gravity > -70) {
                            gravity -= 5;
                        }
                        if (gravity < -25) {
                            actionTimer = 50;
                        }
                        if (gravity < -25 && gravity < -50) {
                            actionTimer = 51;
                        }
                        if (gravity < 25 && gravity > 0) {
                            actionTimer = 48;
                        }
                        if (gravity > 25) {
                            actionTimer = 49;
                        }
                    } else if (actionState == 15 && lastTick == 0 && difficulty == 4 && (keyCode == -1 || keyCode == 50) && controlMode == 0
                            || actionState == 15 && (keyCode == codeDigit2 || keyCode == -1) && controlMode == 1
                            || actionState == 15 && (keyCode == codeDigit2 || keyCode == -1) && controlMode == 2) {
                        if (gravity > -70) {
                            gravity -= 5;
                        }
                        if (gravity < -25) {
                            actionTimer = 50;
                        }
                        if (gravity < -25 && gravity < -50) {
                            actionTimer = 51;
                        }
                        if (gravity < 25 && gravity > 0) {
                            actionTimer = 48;
                        }
                        if (gravity > 25) {
                            actionTimer = 49;
                        }
                    } else if (actionState == 15 && lastTick == 176 && difficulty == 0 && (keyCode == -2 || keyCode == 56) && controlMode == 0
                            || actionState == 15 && (keyCode == -2 || keyCode == codeDigit3) && controlMode == 1
                            || actionState == 15 && (keyCode == -2 || keyCode == codeDigit3) && controlMode == 2) {
                        // Down raises gravity by 5, stopping at 70, then applies the same frame
                        // table. Example: 20 + 5 = 25 keeps the previous frame.
                        if (gravity < 70) {
                            gravity += 5;
                        }
                        if (gravity < -25) {
                            actionTimer = 50;
                        }
                        if (gravity < -25 && gravity < -50) {
                            actionTimer = 51;
                        }
                        if (gravity < 25 && gravity > 0) {
                            actionTimer = 48;
                        }
                        if (gravity > 25) {
                            actionTimer = 49;
                        }
                    } else if (actionState == 15 && lastTick == 0 && difficulty == 4 && (keyCode == -2 || keyCode == 56) && controlMode == 0
                            || actionState == 15 && (keyCode == -2 || keyCode == codeDigit3) && controlMode == 1
                            || actionState == 15 && (keyCode == -2 || keyCode == codeDigit3) && controlMode == 2) {
                        if (gravity < 70) {
                            gravity += 5;
                        }
                        if (gravity < -25) {
                            actionTimer = 50;
                        }
                        if (gravity < -25 && gravity < -50) {
                            actionTimer = 51;
                        }
                        if (gravity < 25 && gravity > 0) {
                            actionTimer = 48;
                        }
                        if (gravity > 25) {
                            actionTimer = 49;
                        }
                    }

                    // Positive actionState values skip recording, so frameCount keeps the last key
                    // pressed while idle or in a negative state.
                    if (actionState >= 1) {
                        return;
                    }

                    // The stored key code is what the codeDigit4 check above compares on the next
                    // press.
                    this.frameCount = keyCode;
                    break;

                case 1:
                    if (keyCode == -6) {

                        // Retry: from the level start, or from the last checkpoint
                        explosionTimer = 0;
                        // savedX and fadeY both 0 means no checkpoint. Start positions: level 4 at
                        // (1000, -56), level 6 at (1552, 16), levels 5 and 7 at (-64, -56), every
                        // other level at (-64, 16).
                        if (savedX == 0 && fadeY == 0) {
                            if (level2 != 4 && level2 != 6) {
                                playerX = -64;
                            } else if (level2 == 4) {
                                playerX = 1000;
                            } else if (level2 == 6) {
                                playerX = 1552;
                            }
                            if (level2 != 4 && level2 != 6 && level2 != 7 && level2 != 5) {
                                playerY = 16;
                            } else if (level2 == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }
                        } else {
                            playerX = savedX;
                            playerY = fadeY;
                        }
                        teleporting = 0;
                        blinkState = 1;
                        // A retry restores 80 health, not the 100 of a fresh start. energy2 and
                        // energy refill to 60 and ammo to 3.
                        health = 80;
                        energy2 = 60;
                        energy = 60;
                        ammo = 3;
                        alarmState = 0;
                        flashState = 0;
                        actionTimer = 0;
                        // difficulty is 4 on levels 4 and 6 and 0 elsewhere. Every level start in
                        // this method uses the same rule.
                        if (level2 != 4 && level2 != 6) {
                            difficulty = 0;
                        } else {
                            difficulty = 4;
                        }
                        actionState = 0;
                        cooldown = 32;
                        state = 50;
                        attackFlag = 1;
                        // generateLevel runs only after all player fields have been reset.
                        generateLevel();
                        break;
                    }
                    // The right soft key gives up, and the level tally is added to timer. Example:
                    // coinCount 3, velocity 2 and coinsB 5 give 3*20 + 2*50 + 5*10 = 210, narrowed
                    // to a short.
                    if (keyCode == -7) {
                        score = (short) (coinCount * 20 + velocity * 50 + coinsB * 10);
                        timer += score;

                        // If rankScore() returns 1, the game goes to name entry (state 43) before
                        // any field below is reset.
                        if (saveData.rankScore() == 1) {
                            state = 43;
                            break;
                        }

                        if (savedX == 0 && fadeY == 0) {
                            if (level2 != 4 && level2 != 6) {
                                playerX = -64;
                            } else if (level2 == 4) {
                                playerX = 1000;
                            } else if (level2 == 6) {
                                playerX = 1552;
                            }
                            if (level2 != 4 && level2 != 6 && level2 != 7 && level2 != 5) {
                                playerY = 16;
                            } else if (level2 == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }
                        } else {
                            playerX = savedX;
                            playerY = fadeY;
                        }
                        teleporting = 0;
                        blinkState = 1;
                        health = 80;
                        energy2 = 60;
                        energy = 60;
                        ammo = 3;
                        alarmState = 0;
                        flashState = 0;
                        score = 0;
                        actionTimer = 0;
                        if (level2 != 4 && level2 != 6) {
                            difficulty = 0;
                        } else {
                            difficulty = 4;
                        }
                        actionState = 0;
                        cooldown = 32;
                        state = 50;
                        attackFlag = 1;
                        selectedItem = 1;
                        // Ends on the main menu with its first item selected.
                        state = 11;
                    }
                    break;

                case 2:
                    if (keyCode == -6) {
                        bulletCount = 0;
                        healthValue = 0;
                        expValue = 0;
                        coinCount2 = 0;
                        displayedScore = 0;

                        // Time bonus for the finished level
                        score = (short) (int) (score + (health + (1000L - (lastFrameTime - startTime) / 1000L / 60L - (lastFrameTime - startTime) / 1000L % 60L)));

                        // The bonus above is health + 1000 - whole minutes - leftover seconds of
                        // the level time. Example: 125000 ms is 2 min 5 s, so with health 80 the
                        // score gains 80 + 993 = 1073. lastFrameTime is cleared only after that
                        // calculation reads it.
                        lastFrameTime = 0L;
                        flashState = 0;
                        teleporting = 0;
                        blinkState = 1;
                        coinCount = 0;
                        velocity = 0;
                        coinsB = 0;

                        camera.update();

                        // level2 advances before the start position is chosen, so the position
                        // belongs to the next level. Level 8 starts at (11, -32), and the
                        // checkpoint is cleared.
                        level2++;
                        savedX = 0;
                        fadeY = 0;

                        if (level2 != 4 && level2 != 6 && level2 != 8) {
                            playerX = -64;
                        } else if (level2 == 4) {
                            playerX = 1000;
                        } else if (level2 == 6) {
                            playerX = 1552;
                        } else if (level2 == 8) {
                            playerX = 11;
                        }
                        if (level2 != 4 && level2 != 6 && level2 != 7 && level2 != 5 && level2 != 8) {
                            playerY = 16;
                        } else if (level2 == 6) {
                            playerY = 16;
                        } else if (level2 == 8) {
                            playerY = -32;
                        } else {
                            playerY = -56;
                        }

                        actionTimer = 0;
                        if (level2 != 4 && level2 != 6) {
                            difficulty = 0;
                        } else {
                            difficulty = 4;
                        }
                        alarmState = 0;
                        actionState = 0;
                        cooldown = 32;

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
                    if (keyCode == 50 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 6;
                        }
                    } else if (keyCode == 56 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 6) {
                            selectedItem = 1;
                        }
                    } else if (keyCode == 53 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        switch (selectedItem) {
                            // Item 1 opens the new-game menu with its cursor on item 0 (tutorial).
                            case 1:
                                health = 100;
                                state = 14;
                                selectedItem = 0;
                                break;
                            case 2:
                                pressCount = 0;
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
                    if (keyCode == 50 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 0) {
                            selectedItem = 6;
                        }
                    } else if (keyCode == 56 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 6) {
                            selectedItem = 0;
                        }
                    } else if (keyCode == 53 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        switch (selectedItem) {
                            case 0:
                                // Resume returns to the tutorial (state 23) while it is running.
                                // Otherwise it returns to play with alarmState reset to 0.
                                state2 = 0;
                                if (tutorialActive == 0) {
                                    alarmState = 0;
                                    state = 0;
                                    break;
                                }
                                state = 23;
                                break;
                            case 1:
                                alarmState = 0;
                                state = 14;
                                state2 = 0;
                                selectedItem = 0;
                                break;
                            case 2:
                                state2 = 1;
                                pressCount = 0;
                                state = 15;
                                break;
                            case 3:
                                state2 = 1;
                                state = 16;
                                break;
                            case 4:
                                selectedItem = 1;
                                state2 = 1;
                                state = 17;
                                break;
                            case 5:
                                state2 = 1;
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
                    // Confirm is accepted only once cooldown2 passes 90, and cooldown2 then
                    // restarts at 0. Level 0 restarts the tutorial, and level 8 plays track 11 (if
                    // sound is on) and moves to state 59.
                    if ((keyCode == 8 || keyCode == -5 || keyCode == -6) && cooldown2 > 90) {
                        cooldown2 = 0;
                        if (level2 != 0 && level2 != 8) {
                            state = 0;
                            break;
                        }
                        if (level2 == 8) {
                            if (GameData.soundOn == 1) {
                                GameData.playTrack(11, 0);
                            }
                            state = 59;
                            break;
                        }
                        if (level2 == 0) {
                            // Restart the tutorial
                            energy2 = 60;
                            energy = 60;
                            ammo = 3;
                            tutorialStep = 0;
                            hintTimer = -1;
                            playerX = -64;
                            tutorPrompt = 0;
                            tutorArrow = 0;
                            tutorBlink = 0;
                            tutorPause = 0;
                            tutorDone = 0;
                            tutorShown = 0;
                            tutorCounter = 0;
                            tutorHint = 0;
                            tutorSkip = 0;
                            playerY = 16;
                            state = 23;
                        }
                    }
                    break;

                case 14:

                    if (keyCode == 50 || keyCode == -1) {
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
                    } else if (keyCode == 56 || keyCode == -2) {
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
                    } else if (keyCode == 53 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        // level2 is set to 0 first, so the start-position checks below always give
                        // (-64, 16).
                        if (selectedItem == 0) {
                            tutorialActive = 1;
                            flashState = 0;
                            level2 = 0;
                            score = 0;
                            if (level2 != 4 && level2 != 6) {
                                playerX = -64;
                            } else if (level2 == 4) {
                                playerX = 1000;
                            } else if (level2 == 6) {
                                playerX = 1552;
                            }
                            if (level2 != 4 && level2 != 6 && level2 != 7 && level2 != 5) {
                                playerY = 16;
                            } else if (level2 == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }
                            savedX = 0;
                            fadeY = 0;
                            actionTimer = 0;
                            if (level2 != 4 && level2 != 6) {
                                difficulty = 0;
                            } else {
                                difficulty = 4;
                            }
                            actionState = 0;
                            cooldown = 32;
                            state = 13;
                        } else if (selectedItem == 1) {
                            tutorialActive = 0;
                            lastFrameTime = 0L;
                            selectedItem = 1;
                            state = 19;
                        } else if (selectedItem == 2) {
                            // Continue the saved game
                            tutorialActive = 0;
                            selectedItem = 1;
                            // resume[6] holds the level and resume[0], resume[1] the position. An
                            // x of 0 means the level's default start.
                            level2 = (byte) saveData.resume[6];
                            playerX = (short) saveData.resume[0];
                            playerY = (short) saveData.resume[1];
                            if (playerX == 0) {
                                if (level2 != 4 && level2 != 6) {
                                    playerX = -64;
                                } else if (level2 == 4) {
                                    playerX = 1000;
                                } else if (level2 == 6) {
                                    playerX = 1552;
                                }
                                if (level2 != 4 && level2 != 6 && level2 != 7 && level2 != 5) {
                                    playerY = 16;
                                } else if (level2 == 6) {
                                    playerY = 16;
                                } else {
                                    playerY = -56;
                                }
                            }
                            // The level clock starts only for level 1 and up. Level 0 goes to the
                            // tutorial from state 13.
                            if (level2 != 0) {
                                startTime = System.currentTimeMillis();
                            }
                            lastFrameTime = 0L;
                            actionTimer = 0;
                            if (level2 != 4 && level2 != 6) {
                                difficulty = 0;
                            } else {
                                difficulty = 4;
                            }
                            actionState = 0;
                            cooldown = 32;
                            resetMenuTimer();
                            state = 13;
                        }
                    }
                    break;

                case 15:
                    // state2 decides where Back goes: 0 to the main menu, 1 to the pause menu with
                    // sound stopped.
                    if (keyCode == -7) {
                        pressCount = 0;
                        if (state2 == 0) {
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
                        } else if (state2 == 0) {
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

                    if (keyCode == 50 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 5;
                        }
                    } else if (keyCode == 56 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 5) {
                            selectedItem = 1;
                        }
                    }

                    // Options: 1 toggles sound and saves it at once. 2 clears the scores and shows
                    // them. 3 opens seven-key setup (45). 4 clears the bindings and shows state
                    // 44. 5 clears the bindings and opens eight-key setup (42).
                    if (keyCode == 53 || keyCode == 8 || keyCode == -5 || keyCode == -6) {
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
                        if (state2 == 0) {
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
                        // pressCount never goes above 1.
                        if (pressCount < 1) {
                            pressCount++;
                        }
                    } else if (keyCode == -7) {
                        pressCount = 0;
                        selectedItem = 5;
                        if (state2 == 0) {
                            state = 11;
                        } else {
                            GameData.stopAll();
                            state = 12;
                        }
                    }
                    break;

                case 19:

                    if (keyCode == 50 || keyCode == -1) {
                        selectedItem--;
                        if (selectedItem < 1) {
                            selectedItem = 7;
                        }
                    } else if (keyCode == 56 || keyCode == -2) {
                        selectedItem++;
                        if (selectedItem > 7) {
                            selectedItem = 1;
                        }
                    } else if (keyCode == -7) {
                        selectedItem = 1;
                        state = 11;
                    } else if (keyCode == 53 || keyCode == 8 || keyCode == -5 || keyCode == -6) {

                        flashState = 0;
                        // Only unlocked levels can be chosen
                        if (selectedItem == 1 && saveData.locks[0] == 1) level2 = 1;
                        else if (selectedItem == 2 && saveData.locks[1] == 1) level2 = 2;
                        else if (selectedItem == 3 && saveData.locks[2] == 1) level2 = 3;
                        else if (selectedItem == 4 && saveData.locks[3] == 1) level2 = 4;
                        else if (selectedItem == 5 && saveData.locks[4] == 1) level2 = 5;
                        else if (selectedItem == 6 && saveData.locks[5] == 1) level2 = 6;
                        else if (selectedItem == 7 && saveData.locks[6] == 1) level2 = 7;
                        else level2 = 10;

                        // level2 10 means the chosen level is locked. Only health and flashState
                        // change, and the level select stays open.
                        health = 100;

                        // Level 1 goes to state 22 with introStep 0 and loads the map data,
                        // instead of the intro screen (state 13).
                        if (level2 == 1) {
                            startTime = System.currentTimeMillis();
                            energy2 = 60;
                            energy = 60;
                            ammo = 3;
                            score = 0;
                            introStep = 0;
                            selectedItem = 1;
                            state = 22;
                            loadMapData();
                            break;
                        }

                        if (level2 != 10) {
                            startTime = System.currentTimeMillis();

                            if (level2 != 4 && level2 != 6) {
                                playerX = -64;
                            } else if (level2 == 4) {
                                playerX = 1000;
                            } else if (level2 == 6) {
                                playerX = 1552;
                            }
                            if (level2 != 4 && level2 != 6 && level2 != 7 && level2 != 5) {
                                playerY = 16;
                            } else if (level2 == 6) {
                                playerY = 16;
                            } else {
                                playerY = -56;
                            }

                            savedX = 0;
                            fadeY = 0;
                            actionTimer = 0;
                            if (level2 != 4 && level2 != 6) {
                                difficulty = 0;
                            } else {
                                difficulty = 4;
                            }
                            score = 0;
                            actionState = 0;
                            cooldown = 32;
                            energy2 = 60;
                            energy = 60;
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
                    spriteSheet = null;
                    System.gc();
                    GameData.stopAll();
                    state = 11;
                    break;

                case 23:
                    // Tutorial
                    if (keyCode == -6 && playerX == 692 && tutorialStep == 8) {
                        // Finishing needs the left soft key at playerX 692 and tutorialStep 8. It
                        // resets every tutor field and takes the same route as level 1 from the
                        // level select: state 22 with loadMapData.
                        tutorialActive = 0;
                        tutorialStep = 0;
                        hintTimer = -1;
                        tutorOffset = 0;
                        playerX = 0;
                        tutorPrompt = 0;
                        tutorArrow = 0;
                        tutorBlink = 0;
                        tutorPause = 0;
                        tutorDone = 0;
                        tutorShown = 0;
                        tutorCounter = 0;
                        tutorHint = 0;
                        tutorSkip = 0;
                        playerX = 0;
                        playerY = 0;
                        energy2 = 60;
                        energy = 60;
                        ammo = 3;
                        alarmState = 0;
                        introStep = 0;
                        selectedItem = 1;
                        state = 22;
                        loadMapData();
                    } else if (keyCode == -7) {
                        selectedItem = 1;
                        state = 11;
                    }

                    if (keyCode == 53 || keyCode == 8 || keyCode == -5) {
                        // playerX and tutorialStep together decide which key advances
                        // tutorialStep. Each else-if chain applies at most one change per press.
                        if (playerX == 88 && tutorialStep == 5) {
                            tutorialStep = 1;
                        } else if (playerX == 88 && tutorialStep == 2) {
                            tutorialStep = 3;
                        } else if (playerX == 132 && tutorialStep == 4) {
                            tutorialStep = 2;
                        } else if (playerX == 328 && tutorialStep == 0) {
                            tutorialStep = 1;
                        } else if (playerX == 132 && tutorialStep == 2) {
                            tutorialStep = 5;
                        } else if (playerX == 692 && tutorialStep == 5) {
                            tutorialStep = 6;
                            hintTimer = 0;
                        }
                    } else if (keyCode == 50 || keyCode == -1) {
                        if (playerX == 92 && tutorialStep == 0) {
                            tutorialStep = 1;
                        }
                    } else if (keyCode == 57) {
                        if (playerX == 464 && tutorialStep == 2) {
                            tutorialStep = 3;
                        }
                    } else if (keyCode == 48) {
                        // Key 0 steps tutorialStep and sets alarmState together.
                        if (playerX == 0 && tutorialStep == 1) {
                            alarmState = 1;
                            tutorialStep = 2;
                        } else if (playerX == 0 && tutorialStep == 2) {
                            alarmState = 2;
                            tutorialStep = 3;
                        } else if (playerX == 0 && tutorialStep == 3) {
                            alarmState = 0;
                            tutorialStep = 4;
                        } else if (playerX == 132 && tutorialStep == 0) {
                            tutorialStep = 4;
                            alarmState = 1;
                        } else if (playerX == 328 && tutorialStep == -1) {
                            tutorialStep = 0;
                            alarmState = 2;
                        } else if (playerX == 692 && tutorialStep == 4) {
                            tutorialStep = 5;
                        }
                    }
                    break;

                case 42:
                    // Assign eight custom keys
                    if (keyCode != -6 && keyCode != -7 && keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4 && keyCode != -5) {
                        if (selectedItem == 1) {
                            codeDigit0 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 2 && keyCode != codeDigit0) {
                            codeDigit1 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 3 && keyCode != codeDigit1 && keyCode != codeDigit0) {
                            codeDigit2 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 4 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2) {
                            codeDigit3 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 5 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3) {
                            codeDigit4 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 6 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3 && keyCode != codeDigit4) {
                            codeDigit5 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 7 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3 && keyCode != codeDigit4 && keyCode != codeDigit5) {
                            codeDigit6 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 8 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3 && keyCode != codeDigit4 && keyCode != codeDigit5
                                && keyCode != codeDigit6) {
                            cloakKey = (byte) keyCode;
                            selectedItem++;
                        }
                        break;
                    }

                    if (keyCode == -6) {
                        // Confirm checks slots in order (slot 1 is codeDigit0, slot 8 is
                        // cloakKey). The first slot equal to any other is cleared and the cursor
                        // moved to it, and two slots still at 0 count as equal. Only when all
                        // eight differ are they stored and saved, with controlMode set to 1.
                        if (codeDigit0 != codeDigit1 && codeDigit0 != codeDigit2 && codeDigit0 != codeDigit3 && codeDigit0 != codeDigit4 && codeDigit0 != codeDigit5 && codeDigit0 != codeDigit6 && codeDigit0 != cloakKey) {

                            if (codeDigit1 != codeDigit0 && codeDigit1 != codeDigit2 && codeDigit1 != codeDigit3 && codeDigit1 != codeDigit4 && codeDigit1 != codeDigit5 && codeDigit1 != codeDigit6 && codeDigit1 != cloakKey) {

                                if (codeDigit2 != codeDigit0 && codeDigit2 != codeDigit1 && codeDigit2 != codeDigit3 && codeDigit2 != codeDigit4 && codeDigit2 != codeDigit5 && codeDigit2 != codeDigit6 && codeDigit2 != cloakKey) {

                                    if (codeDigit3 != codeDigit0 && codeDigit3 != codeDigit1 && codeDigit3 != codeDigit2 && codeDigit3 != codeDigit4 && codeDigit3 != codeDigit5 && codeDigit3 != codeDigit6
                                            && codeDigit3 != cloakKey) {

                                        if (codeDigit4 != codeDigit0 && codeDigit4 != codeDigit1 && codeDigit4 != codeDigit2 && codeDigit4 != codeDigit3 && codeDigit4 != codeDigit5 && codeDigit4 != codeDigit6
                                                && codeDigit4 != cloakKey) {

                                            if (codeDigit5 != codeDigit0 && codeDigit5 != codeDigit1 && codeDigit5 != codeDigit2 && codeDigit5 != codeDigit3 && codeDigit5 != codeDigit4 && codeDigit5 != codeDigit6 && codeDigit5 != cloakKey) {

                                                if (codeDigit6 != codeDigit0 && codeDigit6 != codeDigit1 && codeDigit6 != codeDigit2 && codeDigit6 != codeDigit3 && codeDigit6 != codeDigit4 && codeDigit6 != codeDigit5
                                                        && codeDigit6 != cloakKey) {

                                                    if (cloakKey != codeDigit0 && cloakKey != codeDigit1 && cloakKey != codeDigit2 && cloakKey != codeDigit3 && cloakKey != codeDigit4
                                                            && cloakKey != codeDigit5 && cloakKey != codeDigit6) {

                                                        saveData.keys[0] = codeDigit0;
                                                        saveData.keys[1] = codeDigit1;
                                                        saveData.keys[2] = codeDigit2;
                                                        saveData.keys[3] = codeDigit3;
                                                        saveData.keys[4] = codeDigit4;
                                                        saveData.keys[5] = codeDigit5;
                                                        saveData.keys[6] = codeDigit6;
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
                                                codeDigit6 = 0;
                                                break;
                                            }
                                            selectedItem = 6;
                                            codeDigit5 = 0;
                                            break;
                                        }
                                        selectedItem = 5;
                                        codeDigit4 = 0;
                                        break;
                                    }
                                    selectedItem = 4;
                                    codeDigit3 = 0;
                                    break;
                                }
                                selectedItem = 3;
                                codeDigit2 = 0;
                                break;
                            }
                            selectedItem = 2;
                            codeDigit1 = 0;
                            break;
                        }
                        selectedItem = 1;
                        codeDigit0 = 0;
                        break;
                    }

                    // Back without saving clears the fields under controlMode 0 and reloads the
                    // stored bindings under controlMode 1.
                    if (keyCode == -7) {
                        if (controlMode == 0) {
                            codeDigit0 = 0;
                            codeDigit1 = 0;
                            codeDigit2 = 0;
                            codeDigit3 = 0;
                            codeDigit4 = 0;
                            codeDigit5 = 0;
                            codeDigit6 = 0;
                            cloakKey = 0;
                        } else if (controlMode == 1) {
                            saveData.loadKeys();
                            codeDigit0 = (byte) saveData.keys[0];
                            codeDigit1 = (byte) saveData.keys[1];
                            codeDigit2 = (byte) saveData.keys[2];
                            codeDigit3 = (byte) saveData.keys[3];
                            codeDigit4 = (byte) saveData.keys[4];
                            codeDigit5 = (byte) saveData.keys[5];
                            codeDigit6 = (byte) saveData.keys[6];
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
                                messageText = new String(messageText.substring(0, messageText.length() - 1));
                            }
                            charRepeat = 0;
                        } else {
                            messageText = "";
                            currentChar = ' ';
                        }
                    } else if (keyCode >= 50 && keyCode <= 57) {

                        // Names are capped at 5 characters, so letter keys do nothing once that
                        // length is reached.
                        if (messageText.length() >= 5) {
                            return;
                        }

                        // Keys 7 and 9 carry four letters
                        if (keyCode != 55 && keyCode != 57) {
                            // The letter index is 3 * (key - 50) + charRepeat. Key 2 gives A..C
                            // from index 0, and key 6 gives M..O from 12. Key 8 adds 1 because key
                            // 7 takes four letters: 3*6 + 1 = 19, giving T..V. charRepeat wraps
                            // after the third letter.
                            if (charRepeat > 2) {
                                charRepeat = 0;
                            }
                            if (keyCode == 56) {
                                currentChar = alphabet.charAt(3 * (keyCode - 50) + charRepeat + 1);
                            } else {
                                currentChar = alphabet.charAt(3 * (keyCode - 50) + charRepeat);
                            }
                        }

                        if (keyCode == 55 || keyCode == 57) {
                            // The four-letter keys wrap after the fourth letter. Key 7 gives P..S
                            // from 15, and key 9 gives W..Z from 3*7 + 1 = 22.
                            if (charRepeat > 3) {
                                charRepeat = 0;
                            }
                            if (keyCode == 57) {
                                currentChar = alphabet.charAt(3 * (keyCode - 50) + charRepeat + 1);
                            } else {
                                currentChar = alphabet.charAt(3 * (keyCode - 50) + charRepeat);
                            }
                        }

                        // Switching to another key starts over at its first letter
                        if (bestTime != keyCode && bestTime != 999) {
                            bestTime = keyCode;
                            lastCharTime = System.currentTimeMillis();
                            charRepeat = 0;
                            break;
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
                            codeDigit0 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 2 && keyCode != codeDigit0) {
                            codeDigit1 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 3 && keyCode != codeDigit1 && keyCode != codeDigit0) {
                            codeDigit2 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 4 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2) {
                            codeDigit3 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 5 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3) {
                            codeDigit4 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 6 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3 && keyCode != codeDigit4) {
                            codeDigit5 = (byte) keyCode;
                            selectedItem++;
                        } else if (selectedItem == 7 && keyCode != codeDigit1 && keyCode != codeDigit0 && keyCode != codeDigit2 && keyCode != codeDigit3 && keyCode != codeDigit4 && keyCode != codeDigit5) {
                            cloakKey = (byte) keyCode;
                            selectedItem++;
                        }
                        break;
                    }

                    if (keyCode == -6) {
                        // Same check as the eight-key screen over six keys and cloakKey. The first
                        // clashing slot is cleared and selected.
                        if (codeDigit0 != codeDigit1 && codeDigit0 != codeDigit2 && codeDigit0 != codeDigit3 && codeDigit0 != codeDigit4 && codeDigit0 != codeDigit5 && codeDigit0 != cloakKey) {

                            if (codeDigit1 != codeDigit0 && codeDigit1 != codeDigit2 && codeDigit1 != codeDigit3 && codeDigit1 != codeDigit4 && codeDigit1 != codeDigit5 && codeDigit1 != cloakKey) {

                                if (codeDigit2 != codeDigit0 && codeDigit2 != codeDigit1 && codeDigit2 != codeDigit3 && codeDigit2 != codeDigit4 && codeDigit2 != codeDigit5 && codeDigit2 != cloakKey) {

                                    if (codeDigit3 != codeDigit0 && codeDigit3 != codeDigit1 && codeDigit3 != codeDigit2 && codeDigit3 != codeDigit4 && codeDigit3 != codeDigit5 && codeDigit3 != cloakKey) {

                                        if (codeDigit4 != codeDigit0 && codeDigit4 != codeDigit1 && codeDigit4 != codeDigit2 && codeDigit4 != codeDigit3 && codeDigit4 != codeDigit5 && codeDigit4 != cloakKey) {

                                            if (codeDigit5 != codeDigit0 && codeDigit5 != codeDigit1 && codeDigit5 != codeDigit2 && codeDigit5 != codeDigit3 && codeDigit5 != codeDigit4 && codeDigit5 != cloakKey) {

                                                if (cloakKey != codeDigit0 && cloakKey != codeDigit1 && cloakKey != codeDigit2 && cloakKey != codeDigit3 && cloakKey != codeDigit4 && cloakKey != codeDigit5
                                                        && cloakKey != codeDigit6) {

                                                    // keys[6] is stored as 99 rather than a binding, and
                                                    // controlMode 2 marks this layout.
                                                    saveData.keys[0] = codeDigit0;
                                                    saveData.keys[1] = codeDigit1;
                                                    saveData.keys[2] = codeDigit2;
                                                    saveData.keys[3] = codeDigit3;
                                                    saveData.keys[4] = codeDigit4;
                                                    saveData.keys[5] = codeDigit5;
                                                    saveData.keys[6] = 99;
                                                    saveData.keys[7] = cloakKey;
                                                    controlMode = 2;
                                                    saveData.saveKeys();
                                                    state = 17;
                                                    selectedItem = 3;
                                                    break;
                                                }
                                                selectedItem = 8;
                                                cloakKey = 0;
                                                break;
                                            }
                                            selectedItem = 6;
                                            codeDigit5 = 0;
                                            break;
                                        }
                                        selectedItem = 5;
                                        codeDigit4 = 0;
                                        break;
                                    }
                                    selectedItem = 4;
                                    codeDigit3 = 0;
                                    break;
                                }
                                selectedItem = 3;
                                codeDigit2 = 0;
                                break;
                            }
                            selectedItem = 2;
                            codeDigit1 = 0;
                            break;
                        }
                        selectedItem = 1;
                        codeDigit0 = 0;
                        break;
                    }

                    // Back without saving works as on the eight-key screen, but returns to options
                    // on item 3.
                    if (keyCode == -7) {
                        if (controlMode == 0) {
                            codeDigit0 = 0;
                            codeDigit1 = 0;
                            codeDigit2 = 0;
                            codeDigit3 = 0;
                            codeDigit4 = 0;
                            codeDigit5 = 0;
                            codeDigit6 = 0;
                            cloakKey = 0;
                        } else if (controlMode == 1) {
                            saveData.loadKeys();
                            codeDigit0 = (byte) saveData.keys[0];
                            codeDigit1 = (byte) saveData.keys[1];
                            codeDigit2 = (byte) saveData.keys[2];
                            codeDigit3 = (byte) saveData.keys[3];
                            codeDigit4 = (byte) saveData.keys[4];
                            codeDigit5 = (byte) saveData.keys[5];
                            codeDigit6 = (byte) saveData.keys[6];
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
                        if (pressCount < 1) {
                            pressCount++;
                            break;
                        }
                        pressCount = 0;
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
}
