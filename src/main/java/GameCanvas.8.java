import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * drawTraining advances the scripted tutorial by one frame per call, so its counters are frame
 * counts.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    public byte state = 40;
    public byte selectedItem = 1;
    public Camera camera;
    public byte guardAlert = 0;
    public int score;
    public byte actionTimer = 0;
    public byte difficulty = 0;
    public byte blinkState = 1;
    public short playerX = 0;
    public short playerY = 0;
    public short velocity = 0;
    public byte energy2 = 60;
    public byte energy = 60;
    public byte charging = 0;
    public long cloakStartTime;
    public byte cooldown;
    public byte ammo = 0;
    public short enemyCount;
    public byte animFrame = 0;
    public int beamOriginX;
    public GameData gameDa;
    public short cursorCol = 0;
    public byte alarmState;
    public byte level;
    public short puzzleStep;
    /**
     * The initial -1 makes the first increment of a counted step give 0. The end of training
     * restores it.
     */
    public short puzzleTarget = -1;
    public byte ammo2 = 0;
    public byte hintCount = 0;
    public byte barrierState = 0;
    public byte gateState1 = 0;
    public byte deathFlag2 = 0;
    public byte reloadFlag = 0;
    public short energy3 = 0;
    public short bobOffset = 0;
    public byte exitDir = 0;
    public byte flagFrame = 0;
    public byte continueFlag = 0;

    public void drawMenu(Graphics g) {
        byte i;

        int languagePadY = 20;
        int padMenuY = 10;
        Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        g.setColor(255, 255, 255);
        g.setFont(menuFont);

        drawSplash(g);

        // With resume[6] nonzero a third entry, menuLabels[9], is shown. selectedItem is 0-based
        // here: entry i is selected when selectedItem == i - 7. Rows fall at y 50, 70 and 90.
        if (((GameData) gameDa).resume[6] != 0) {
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

        drawSplash(g);

        // There are seven entries, menuLabels[13..19], at y 30 to 150. selectedItem is 1-based
        // here, unlike drawMenu, and entry i maps to locks[i - 13].
        for (i = 13; i < 20; i++) {
            if (selectedItem == (i - 12)) {
                // only unlocked entries can be highlighted
                if (gameDa.locks[i - 13] == 1) {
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

    // Scripted tutorial: playerX is the walked distance, puzzleStep the step at
    // the current spot and puzzleTarget the frame counter within that step.
    public void drawTraining(Graphics g) {

        // This runs on every frame, so sound is stopped again for as long as training is drawn.
        if (gameDa.soundOn == 1) {
            gameDa.stopAll();
        }

        // This is set on every frame of training. Only the final reset below clears it.
        continueFlag = 1;

        camera.setFocus(playerX + cooldown, 20);
        // switch, flickering between its two sprites
        if (reloadFlag == 0) {
            camera.addSprite(800, 100, 168, 1, 0);
        } else if (reloadFlag == 1) {
            camera.addSprite(800, 100, 169, 1, 0);
        }

        camera.addSprite(playerX + 88, playerY + 104 + bobOffset, actionTimer, blinkState, difficulty);

        if (exitDir == 1) {
            camera.addSprite(playerX + 88, playerY + 104 + bobOffset, 152, blinkState, 0);
        }

        // thrown disc
        if (energy3 != 0) {
            camera.addSprite(playerX + 88 + 5 + energy3, playerY + 104 + bobOffset + 5, 119, blinkState, 0);
        }
        // Zero means no disc, and the >= 5 test keeps it from moving. Once launched at 8 the
        // offset runs 8, 11, ..., 176, then 179 passes 176 and is cleared, ending the throw.
        if (energy3 >= 5) {
            energy3 += 3;
        }
        if (energy3 > 176) {
            energy3 = 0;
        }

        // the disc hits the two humans on its way
        if (energy3 == 43) {
            // These are exact-value tests on the advancing offset, so changing the start 8 or the
            // step 3 changes which of them are ever met.
            gateState1 = 1;
        }
        if (energy3 == 50) {
            deathFlag2 = 1;
        }
        if (energy3 == 53) {
            gateState1 = 2;
        }
        if (energy3 == 59) {
            deathFlag2 = 2;
        }

        if (ammo2 == 0) {
            camera.addSprite(10 + 175, 120, 85, 1, 0);
        } else if (ammo2 == 1) {
            camera.addSprite(10 + 175, 120, 93, 1, 0);
        } else if (ammo2 == 2) {
            camera.addSprite(10 + 175, 120, 94, 1, 0);
        } else if (ammo2 == 3) {
            camera.addSprite(10 + 175, 120, 160, 1, 0);
        } else if (ammo2 == 4) {
            // While ammo2 is 4, sprites 107 and 108 alternate on every frame.
            if (flagFrame == 0) {
                camera.addSprite(10 + 185, 100, 107, 1, 0);
            } else {
                camera.addSprite(10 + 185, 100, 108, 1, 0);
            }
            flagFrame++;
            if (flagFrame > 1) {
                flagFrame = 0;
            }
        }

        if (hintCount == 0) {
            camera.addSprite(10 + 295, 33, 85, 1, 0);
        } else if (hintCount == 1) {
            camera.addSprite(10 + 295, 33, 93, 1, 0);
        } else if (hintCount == 2) {
            camera.addSprite(10 + 295, 33, 94, 1, 0);
        }

        // discs lying on the ground until picked up
        if (barrierState == 0) {
            camera.addSprite(415 + 10, 110, 119, 1, 0);
        }

        if (gateState1 == 0) {
            camera.addSprite(485 + 10, 120, 85, 1, 0);
        } else if (gateState1 == 1) {
            camera.addSprite(485 + 10, 120, 93, 1, 0);
        } else if (gateState1 == 2) {
            camera.addSprite(485 + 10, 120, 94, 1, 0);
        }

        if (deathFlag2 == 0) {
            camera.addSprite(505 + 10, 120, 85, 1, 0);
        } else if (deathFlag2 == 1) {
            camera.addSprite(505 + 10, 120, 93, 1, 0);
        } else if (deathFlag2 == 2) {
            camera.addSprite(505 + 10, 120, 94, 1, 0);
        } else if (deathFlag2 == 3) {
            camera.addSprite(505 + 10, 120, 160, 1, 0);
        } else if (deathFlag2 == 4) {
            camera.addSprite(515 + 10, 100, 153, 1, 0);
        }
        camera.addSprite(675 + 10, 120, 85, 1, 0);

        camera.addSprite(695 + 10, 120, 85, 1, 0);

        camera.render(g, 0, 0);

        g.setColor(0, 0, 0);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

        g.drawString("T R A I N I N G", 88, 64, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        drawHud(g);

        // Once the walk-in reaches 0 the view stays offset by 32 for the rest of the scene.
        if (playerX == 0) {
            cooldown = 32;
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
        if (playerX == 0 && puzzleStep == 0) {
            actionTimer = 0;
            puzzleStep = 1;
        }

        if (playerX == 0 && puzzleStep == 1) {
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to cycle through weapons.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        }

        if (playerX == 0 && puzzleStep == 2) {
            alarmState = 1;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Current weapon is plasma caster.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 0 to cycle through to Discs.", 88, 147, Graphics.HCENTER | Graphics.TOP);
        }

        if (playerX == 0 && puzzleStep == 3) {
            alarmState = 2;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Current weapon is discs.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 0 to cycle through to claws.", 88, 147, Graphics.HCENTER | Graphics.TOP);
        }

        if (playerX == 0 && puzzleStep == 4) {
            puzzleTarget++;
            alarmState = 0;
            // The counter is -1 on first entry, so frames 0 and 100 draw no text. At 101 it moves
            // to step 5 with a count of 0.
            if (puzzleTarget > 0 && puzzleTarget < 100) {
                g.setColor(0, 102, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Current weapon is claws.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            } else if (puzzleTarget > 100) {
                puzzleTarget = 0;
                puzzleStep = 5;
            }
        }

        // Walking 0 to 88 at 4 px per frame takes 22 frames. Since playerX moves in 4s, the
        // multiple-of-3 test advances the walk frames 7..10 every 12 px.
        if (playerX >= 0 && playerX < 88 && puzzleStep == 5) {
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

        if (playerX == 88 && puzzleStep == 5) {
            actionTimer = 0;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("To strike a human, press 5.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        }

        // The strike is counted from the 0 left by step 4. Frames 1-4 show pose 39, 5-9 pose 38,
        // and 10-14 pose 37 with the human hit. At 15 the counter is reset to -1 so that step 3's
        // first increment gives 0.
        if (playerX == 88 && puzzleStep == 1) {
            puzzleTarget++;
            if (puzzleTarget >= -1 && puzzleTarget < 5) {
                actionTimer = 39;
            } else if (puzzleTarget >= 5 && puzzleTarget < 10) {
                actionTimer = 38;
            } else if (puzzleTarget >= 10 && puzzleTarget < 15) {
                ammo2 = 1;
                actionTimer = 37;
            } else if (puzzleTarget >= 15) {
                ammo2 = 2;
                puzzleTarget = -1;
                puzzleStep = 2;
                actionTimer = 0;
            }
        }

        if (playerX == 88 && puzzleStep == 2) {
            actionTimer = 0;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 5 to extract the trophy.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        }

        // From here the branches form one else-if chain keyed on position and step together.
        // puzzleStep values are reused at every stop, so only the pair playerX, puzzleStep names a
        // stage. Each stop is matched by exact equality, so each walk must move in steps of 4 from
        // a start that lands on it: 132 to 328 is 49 steps, 328 to 424 is 24 and 464 to 692 is 57.
        // Changing a speed or a start value would walk past a stop and stall the script.
        if (playerX == 88 && puzzleStep == 3) {
            puzzleTarget++;
            if (puzzleTarget > -1 && puzzleTarget < 5) {
                actionTimer = 44;
            } else if (puzzleTarget >= 5 && puzzleTarget < 10) {
                actionTimer = 45;
            } else if (puzzleTarget >= 10 && puzzleTarget < 15) {
                ammo2 = 3;
                actionTimer = 19;
            } else if (puzzleTarget >= 15 && puzzleTarget < 20) {
                actionTimer = 46;
            } else if (puzzleTarget >= 20 && puzzleTarget < 25) {
                actionTimer = 47;
            } else if (puzzleTarget >= 25) {
                // 5 matches none of the sprite branches for ammo2, so that human is no longer
                // drawn.
                ammo2 = 5;
                // Jumping to 92 leaves the stop at 88, whose checks need playerX == 88, and lands
                // in the step-0 walk range 92..131. From 92 to 132 is 10 steps of 4.
                playerX = 92;
                puzzleTarget = 0;
                puzzleStep = 0;
                actionTimer = 0;
            }
        } else if (playerX >= 92 && playerX < 132 && puzzleStep == 0) {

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
        } else if (playerX == 132 && puzzleStep == 0) {
            actionTimer = 0;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to select plasma caster.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 132 && puzzleStep == 4) {
            actionTimer = 0;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 5 to activate the weapon.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 132 && puzzleStep == 2) {
            actionTimer = 51;

            // aiming beam of the plasma caster
            g.setColor(255, 0, 0);
            // The beam is drawn in screen coordinates: world x minus (playerX + cooldown), the
            // value handed to setFocus. At playerX 132 and cooldown 32 it runs from x 60, 4 px
            // right of the player, to x 141 under the target at world 305. The three end heights
            // 12, 13 and 14 thicken the line.
            g.drawLine((88 - cooldown) + 4, 92, (305 - playerX) - cooldown, 24 >> 1);
            g.drawLine((88 - cooldown) + 4, 92, (305 - playerX) - cooldown, 26 >> 1);
            g.drawLine((88 - cooldown) + 4, 92, (305 - playerX) - cooldown, 28 >> 1);

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Once activated, the plasma caster", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("will lock onto the nearest enemy.", 88, 147, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 5 to fire.", 88, 162, Graphics.HCENTER | Graphics.TOP);

            // This is held at 0 every frame while aiming, so step 5 is entered with a count of 0
            // and its one-time energy cost applies.
            puzzleTarget = 0;
        } else if (playerX == 132 && puzzleStep == 5) {

            // This is checked before the increment, so the 10 energy (60 to 50) is taken only
            // once, on the first frame of step 5.
            if (puzzleTarget == 0) {
                energy2 -= 10;
            }
            puzzleTarget++;

            if (puzzleTarget >= 0 && puzzleTarget < 5) {
                exitDir = 1;
            } else if (puzzleTarget >= 5 && puzzleTarget < 10) {
                exitDir = 0;
                hintCount = 1;
            } else if (puzzleTarget >= 10 && puzzleTarget < 15) {
                // This range only ever sees 10, because it switches to step 6 at once.
                hintCount = 2;
                puzzleStep = 6;
                puzzleTarget = 0;
                actionTimer = 0;
            }
        } else if (playerX >= 132 && playerX < 328 && puzzleStep == 6) {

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
        } else if (playerX == 328 && puzzleStep == 6) {

            actionTimer = 0;

            barrierState = 1;

            puzzleTarget++;

            // blink the disc count
            if (puzzleTarget == 0) {
                ammo = 6;
            }

            if (puzzleTarget == 10) {
                ammo = 0;
            }

            if (puzzleTarget == 20) {
                ammo = 6;
            }

            if (puzzleTarget == 30) {
                ammo = 0;
            }

            if (puzzleTarget == 40) {
                ammo = 6;
            }

            if (puzzleTarget == 50) {
                ammo = 0;
            }

            if (puzzleTarget == 60) {
                ammo = 6;
            }

            if (puzzleTarget == 70) {
                ammo = 0;
            }

            if (puzzleTarget == 80) {
                ammo = 6;
            }

            if (puzzleTarget == 90) {
                ammo = 0;
            }

            if (puzzleTarget == 100) {
                ammo = 6;
            }

            if (puzzleTarget == 110) {
                ammo = 0;
            }

            if (puzzleTarget == 120) {
                ammo = 6;
            }

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            if (puzzleTarget >= 0 && puzzleTarget < 200) {
                g.drawString("You got 3 discs. A single ", 88, 132, Graphics.HCENTER | Graphics.TOP);
                g.drawString("disc can slice through multiple", 88, 147, Graphics.HCENTER | Graphics.TOP);
                g.drawString("humans at a time!", 88, 162, Graphics.HCENTER | Graphics.TOP);
            }

            // The text shows for frames 1..199, and ammo has blinked 0/6 every 10 frames up to
            // 120. It is left at 6 before step -1.
            if (puzzleTarget == 200) {
                ammo = 6;
                puzzleTarget = 0;
                puzzleStep = -1;
            }

        } else if (playerX == 328 && puzzleStep == -1) {

            actionTimer = 0;

            barrierState = 1;

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to select", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("discs.", 88, 147, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 328 && puzzleStep == 0) {
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 5 to throw.", 88, 132, Graphics.HCENTER | Graphics.TOP);
        } else if (playerX == 328 && puzzleStep == 1) {

            // The counter enters at 0 from the reset at frame 200, so one disc is taken (6 to 5)
            // only on the first frame.
            if (puzzleTarget == 0) {
                ammo--;
            }

            if (puzzleTarget >= 51) {
                puzzleTarget = 0;
            }

            puzzleTarget++;

            // For the throw, pose 33 shows for frames 1-9 and pose 34 from frame 10, when the disc
            // leaves. Pose 35 shows for 20-29. Pose 36 appears only at 30, which also starts the
            // walk to 424.
            if (puzzleTarget >= 0 && puzzleTarget < 10) {
                actionTimer = 33;
            } else if (puzzleTarget >= 10 && puzzleTarget < 20) {
                // release the disc
                if (puzzleTarget == 10) {
                    energy3 = 8;
                }
                actionTimer = 34;
            } else if (puzzleTarget >= 20 && puzzleTarget < 30) {
                actionTimer = 35;
            } else if (puzzleTarget >= 30 && puzzleTarget < 40) {
                actionTimer = 36;

                puzzleStep = 2;
                puzzleTarget = 0;
            }

        } else if (playerX >= 328 && playerX <= 420 && puzzleStep == 2) {
            playerX += 4;
            if (playerX % 3 == 0) {
                actionTimer++;
                if (actionTimer > 10) {
                    actionTimer = 7;
                }
            }

        } else if (playerX == 424 && puzzleStep == 2) {
            actionTimer = 0;
            puzzleStep = 3;
        } else if (playerX == 424 && puzzleStep == 3) {

            // These are the same strike and extract poses as at 88, but 10 frames each. deathFlag2
            // ends at 5, which no sprite branch draws, so the second human disappears.
            puzzleTarget++;
            if (puzzleTarget > -1 && puzzleTarget < 10) {
                actionTimer = 44;
            } else if (puzzleTarget >= 10 && puzzleTarget < 20) {
                actionTimer = 45;
            } else if (puzzleTarget >= 20 && puzzleTarget < 30) {
                deathFlag2 = 3;
                actionTimer = 19;
            } else if (puzzleTarget >= 30 && puzzleTarget < 40) {
                actionTimer = 46;
            } else if (puzzleTarget >= 40 && puzzleTarget < 50) {
                actionTimer = 47;
            } else if (puzzleTarget >= 50) {
                deathFlag2 = 5;
                puzzleTarget = 0;
                puzzleStep = 0;
                actionTimer = 0;
            }

        } else if (playerX >= 424 && playerX < 464 && puzzleStep == 0) {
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
                puzzleStep = 1;
            }

        } else if (playerX == 464 && puzzleStep == 1) {

            puzzleTarget++;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            if (puzzleTarget >= 0 && puzzleTarget < 100) {
                g.drawString("Cloaking allows you to run ", 88, 132, Graphics.HCENTER | Graphics.TOP);
                g.drawString("past enemies, undetected. Very", 88, 147, Graphics.HCENTER | Graphics.TOP);
                g.drawString("useful when your health is low!", 88, 162, Graphics.HCENTER | Graphics.TOP);
            } else if (puzzleTarget == 100) {
                puzzleStep = 2;
                puzzleTarget = 0;
            }

        } else if (playerX == 464 && puzzleStep == 2) {
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 9 to activate cloaking.", 88, 132, Graphics.HCENTER | Graphics.TOP);

        } else if (playerX >= 464 && playerX <= 688 && puzzleStep == 3) {

            // The cloaked run's time stamp and charging flag are set once, at 464. The last step
            // of this walk is taken from 688.
            if (playerX == 464) {
                actionTimer = 7;
                cloakStartTime = System.currentTimeMillis();
                charging = 1;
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
        } else if (playerX == 692 && puzzleStep == 3) {

            charging = 0;
            blinkState = 1;
            actionTimer = 0;

            // The switch flickers by toggling reloadFlag between 0 and 1 every 10 frames.
            animFrame++;

            if (animFrame >= 10) {
                reloadFlag++;
                if (reloadFlag > 1) {
                    reloadFlag = 0;
                }

                animFrame = 0;
            }

            puzzleTarget++;
            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            if (puzzleTarget < 150) {
                g.drawString("Switches flicker between", 88, 132, Graphics.HCENTER | Graphics.TOP);
                g.drawString("red and green while inactive.", 88, 147, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Switches activate moving railings.", 88, 162, Graphics.HCENTER | Graphics.TOP);
            } else if (puzzleTarget >= 150) {
                puzzleTarget = 0;
                puzzleStep = 4;
            }

        } else if (playerX == 692 && puzzleStep == 4) {

            puzzleTarget++;

            if (puzzleTarget == 10) {
                puzzleTarget = 0;
                reloadFlag++;
                if (reloadFlag > 1) {
                    reloadFlag = 0;
                }
            }

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 0 to switch to claws.", 88, 132, Graphics.HCENTER | Graphics.TOP);

        } else if (playerX == 692 && puzzleStep == 5) {

            alarmState = 0;

            puzzleTarget++;

            if (puzzleTarget == 10) {
                puzzleTarget = 0;
                reloadFlag++;
                if (reloadFlag > 1) {
                    reloadFlag = 0;
                }
            }

            g.setColor(0, 102, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Use claws to activate switches.", 88, 132, Graphics.HCENTER | Graphics.TOP);

        } else if (playerX == 692 && puzzleStep == 6) {
            puzzleTarget++;
            if (puzzleTarget >= -1 && puzzleTarget < 5) {
                actionTimer = 39;
            } else if (puzzleTarget >= 5 && puzzleTarget < 10) {
                actionTimer = 38;
            } else if (puzzleTarget >= 10 && puzzleTarget < 15) {
                reloadFlag = 1;
                actionTimer = 37;
            } else if (puzzleTarget >= 15) {
                puzzleStep = 7;
                puzzleTarget = -1;
                actionTimer = 0;
            }

        } else if (playerX == 692 && puzzleStep == 7) {
            puzzleTarget++;
            // This is forced every frame so the switch stays on sprite 169 while the text shows.
            reloadFlag = 1;

            if (puzzleTarget < 150) {
                g.setColor(0, 102, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Switches turn green on activation.", 88, 132, Graphics.HCENTER | Graphics.TOP);
            } else {
                puzzleTarget = 0;
                puzzleStep = 8;
            }
        } else if (playerX == 692 && puzzleStep == 8) {
            puzzleTarget++;
            g.drawString("Training complete!", 88, 132, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press left soft key to", 88, 147, Graphics.HCENTER | Graphics.TOP);
            g.drawString("start the mission.", 88, 162, Graphics.HCENTER | Graphics.TOP);

            // reset the training scene and move on to the mission
            if (puzzleTarget >= 200) {
                continueFlag = 0;
                puzzleStep = 0;
                puzzleTarget = -1;
                bobOffset = 0;
                playerX = 0;
                ammo2 = 0;
                hintCount = 0;
                barrierState = 0;
                gateState1 = 0;
                deathFlag2 = 0;
                level = 0;
                energy3 = 0;
                exitDir = 0;
                flagFrame = 0;
                playerX = 0;
                playerY = 0;
                energy2 = 60;
                energy = 60;
                ammo = 3;
                alarmState = 0;
                cursorCol = 0;
                selectedItem = 1;
                this.state = 22;
                loadMapData();
            }
        }
    }

}
