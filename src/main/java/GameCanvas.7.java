import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    public byte state = 40;
    public byte selectedItem = 1;
    public byte state2 = 0;
    public DirectGraphics directGraphics;
    public static byte gameStage = 0;
    public Thread gameThread;
    public Camera camera;
    public byte mode = 0;
    public short timer;
    public byte actionTimer = 0;
    public byte difficulty = 0;
    public byte blinkState = 1;
    public short playerX = 0;
    public short playerY = 0;
    public short velocity = 0;
    public long startTime = 0L;
    public long elapsedTime2 = 0L;
    public byte health = 100;
    public byte energy2 = 60;
    public byte energy = 60;
    public byte charge;
    public byte bonusCount;
    public byte actionState;
    public byte charging = 0;
    public long cloakStartTime;
    public byte flashState;
    public byte cooldown;
    public int frameCount = 0;
    public byte level2 = 1;
    public byte ammo = 0;
    /**
     * keyRepeated keeps this between -70 and 70 in steps of 5.
     */
    public short gravity = 20;
    public int beamX;
    public int beamY;
    public int beamOriginX;
    public int levelTimer;
    public int beamStartY;
    public ActionStateMachine player;
    public Level battlefield;
    public GameData saveData;
    public GameMidlet midlet;
    public static Image groundImage;
    public static Image shipImage;
    public byte selectedOption = 0;
    public short explosionTimer = 0;
    /**
     * These are the intro start values; drawIntro restores them to 180 and -150 when the intro
     * ends.
     */
    public short angleMax = 180;
    public short angleMin = -150;
    public short frame = 0;
    public static Random random;
    public short savedX = 0;
    public short fadeY = 0;
    /**
     * Two projectile rows, so the index given to stepPathNode must be 0 or 1; columns 0 and 1 hold
     * the position, and column 3 is set to 0 when the projectile ends.
     */
    public short[][] checkpointData = {{75, 50, 0, 0, 0, 0}, {95, 50, 0, 0, 0, 0}};
    public byte cursorRow = 0;
    public byte alarmState;
    public byte lastKey = 0;
    public int deathTimer = 0;
    public byte hudY = 45;
    public byte animFrame2 = 0;
    public byte deathFlag = 0;
    public static byte gameMode;
    public byte fadeTimer;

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
        if (this.level2 == 1 || this.level2 == 3) {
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
        // Despite the names, stepXi is the y step and stepYi the x step; longDimension is twice
        // |dy| and shortDimension twice |dx|.
        byte stepXi;
        if (dy < 0) {
            dy = -dy;
            stepXi = -1;
        } else {
            stepXi = 1;
        }

        byte stepYi;
        if (dx < 0) {
            dx = -dx;
            stepYi = -1;
        } else {
            stepYi = 1;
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
                    y1 += stepXi;
                    error -= shortDimension;
                }

                x1 += stepYi;
                error += longDimension;
                if (this.difficulty == 0) {
                    // isWalkable adds playerX + 88 itself, so the tile tested here is at x1 -
                    // beamOriginX + playerX + 88.
                    if (this.isWalkable(x1 - beamOriginX, y1)) {
                        if (storeType == 0) {
                            this.beamX = x1;
                            this.beamY = y1;
                        } else {
                            levelTimer = x1;
                            this.beamStartY = y1;
                        }

                        return;
                    }
                } else if (this.isWalkable(x1 - beamOriginX, y1)) {
                    if (storeType == 0) {
                        this.beamX = x1;
                        this.beamY = y1;
                    } else {
                        levelTimer = x1;
                        this.beamStartY = y1;
                    }

                    return;
                }
            }

            if (storeType == 0) {
                this.beamX = x1;
                this.beamY = y1;
            } else {
                levelTimer = x1;
                this.beamStartY = y1;
            }
        } else {
            error = shortDimension - (longDimension >> 1);

            while (y1 != y2) {
                if (error >= 0) {
                    x1 += stepYi;
                    error -= longDimension;
                }

                y1 += stepXi;
                error += shortDimension;
                if (this.difficulty == 0) {
                    if (this.isWalkable(x1 - beamOriginX, y1)) {
                        if (storeType == 0) {
                            this.beamX = x1;
                            this.beamY = y1;
                        } else {
                            levelTimer = x1;
                            this.beamStartY = y1;
                        }

                        return;
                    }
                } else if (this.isWalkable(x1 - beamOriginX, y1)) {
                    if (storeType == 0) {
                        this.beamX = x1;
                        this.beamY = y1;
                    } else {
                        levelTimer = x1;
                        this.beamStartY = y1;
                    }

                    return;
                }
            }

            if (storeType == 0) {
                this.beamX = x1;
                this.beamY = y1;
            } else {
                levelTimer = x1;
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
                this.checkpointData[index][0] = (short) x;
                this.checkpointData[index][1] = (short) y;
                this.camera.spawnEffect(this.checkpointData[index][0], this.checkpointData[index][1], 122, 1, 0);
                // A hit costs 10 health and clears column 3, so each projectile can hurt the
                // player only once.
                if (this.battlefield.hitsPlayer(this.checkpointData[index][0], this.checkpointData[index][1], 4, 4) == 1) {
                    if (this.health > 0) {
                        this.health = (byte) (this.health - 10);
                    }

                    this.flashState = 2;
                    this.checkpointData[index][3] = 0;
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
                this.checkpointData[index][0] = (short) x;
                this.checkpointData[index][1] = (short) y;
                this.camera.spawnEffect(this.checkpointData[index][0], this.checkpointData[index][1], 122, 1, 0);
                if (this.battlefield.hitsPlayer(this.checkpointData[index][0], this.checkpointData[index][1], 4, 4) == 1) {
                    if (this.health > 0) {
                        this.health = (byte) (this.health - 10);
                    }

                    this.flashState = 2;
                    this.checkpointData[index][3] = 0;
                }

                return;
            }
        }

        this.checkpointData[index][3] = 0;
    }

    // Stores the player position as the respawn point when it stands inside a checkpoint zone of the level.
    public void saveCheckpoint() {
        // playerX + 88 is the world x. Each zone is an inclusive x range plus an exact playerY, so
        // the player must stand at that height. Slots 0, 1 and 6 of savePoint take x, y and level,
        // and savedX and fadeY keep the same x and y.
        switch (level2) {
            case 1:
                if (playerX + 88 >= 921 && playerX + 88 <= 955 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                break;
            case 2:
                if (playerX + 88 >= 885 && playerX + 88 <= 895 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                break;
            case 3:
                if (playerX + 88 >= 930 && playerX + 88 <= 952 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1471 && playerX + 88 <= 1481 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                break;
            case 4:
                if (playerX + 88 >= 871 && playerX + 88 <= 881 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1697 && playerX + 88 <= 1717 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                break;
            case 5:
                if (playerX + 88 >= 582 && playerX + 88 <= 600 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1000 && playerX + 88 <= 1017 && playerY == -32) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1560 && playerX + 88 <= 1578 && playerY == -8) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                break;
            case 6:
                if (playerX + 88 >= 981 && playerX + 88 <= 991 && playerY == -56) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1155 && playerX + 88 <= 1175 && playerY == -56) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1545 && playerX + 88 <= 1565 && playerY == -32) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                break;
            case 7:
                if (playerX + 88 >= 512 && playerX + 88 <= 530 && playerY == -8) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
                }
                if (playerX + 88 >= 1505 && playerX + 88 <= 1525 && playerY == 16) {
                    savedX = playerX;
                    fadeY = playerY;
                    saveData.savePoint[0] = playerX;
                    saveData.savePoint[1] = playerY;
                    saveData.savePoint[6] = level2;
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
        // is shared with the energy drain in drawHud.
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

            frameCount = 0;


            if(actionState == 0)
            {
                player.step = 0;
                actionTimer = 0;
            }

            // In state -3, player.counter 8 to 11 together with state2 picks frameCount; counter
            // -1 or playerY -56 ends the action.
            if(actionState == -3)
            {
                if(player.counter >= 8 && player.counter < 12 && state2 == 1)
                    frameCount = -1;
                else
                if(player.counter >= 8 && player.counter < 12 && state2 == 2)
                    frameCount = -2;
                else
                if(player.counter == -1)
                {
                    actionTimer = 0;
                    actionState = 0;
                } else
                {
                    frameCount = 0;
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
                frameCount = 0;
            }
        } else
        {
            cursorRow = 0;
        }
    }

    public void keyRepeated(int keyCode)
    {
        cursorRow = 1;
        deathTimer = 3;
        // A repeated 6 or right key (54, -4) with difficulty 0, or 4 or left key (52, -3) with
        // difficulty 4, moves state -88 to -4 only when it matches lastKey. The first repeat of a
        // new key only records it.
        if(actionState == -88 && difficulty == 0 && (keyCode == 54 || keyCode == -4) && keyCode == lastKey && deathTimer < 10)
        {
            actionTimer = 7;
            actionState = -4;
        } else
        if(actionState == -88 && difficulty == 4 && (keyCode == 52 || keyCode == -3) && keyCode == lastKey && deathTimer < 10)
        {
            actionState = -4;
        } else
        {
            lastKey = (byte)keyCode;
        }
        // In state 15, up or 2 lowers gravity by 5 and down or 8 raises it; starting from 20, it
        // stays within -70..70.
        if(actionState == 15 && (keyCode == -1 || keyCode == 50))
        {
            if(gravity > -70)
            {
                gravity -= 5;
            }
            // actionTimer follows the band: below -50 gives 51, -50 to -26 gives 50, 1 to 24 gives
            // 48, and above 25 gives 49. From -25 to 0, and at exactly 25, the previous value is
            // kept. For example, gravity -55 gives 51.
            if(gravity < -25)
            {
                actionTimer = 50;
            }
            if(gravity < -25 && gravity < -50)
            {
                actionTimer = 51;
            }
            if(gravity < 25 && gravity > 0)
            {
                actionTimer = 48;
            }
            if(gravity > 25)
            {
                actionTimer = 49;
            }

        } else
        if(actionState == 15 && (keyCode == -2 || keyCode == 56))
        {
            if(gravity < 70)
            {
                gravity += 5;
            }
            if(gravity < -25)
            {
                actionTimer = 50;
            }
            if(gravity < -25 && gravity < -50)
            {
                actionTimer = 51;
            }
            if(gravity < 25 && gravity > 0)
            {
                actionTimer = 48;
            }
            if(gravity > 25)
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
                // In state 24 with animFrame2 above 10, each frame is held a further 150 ms.
                if(state == 24)
                {
                    if(animFrame2 > 10)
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
        drawSplash(g);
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
            g.drawChar(selectedText.charAt(i), offsetX + startX, startY, 20);
        }

        // gameStage runs from 0 up to the text length, one past the last character, before
        // wrapping. For "Play" it goes 0..4, and at 4 nothing is highlighted. gameStage is static,
        // so every caller shares the position.
        gameStage = gameStage > (byte) (selectedText.length() - 1) ? 0 : (byte) (gameStage + 1);

        g.setColor(0xFFFFFF);
    }
    
    public void drawHud(final Graphics g) {
        g.setStrokeStyle(0);
        // The ground image is bottom-aligned to y 208 with anchor TOP|LEFT (0x14).
        g.drawImage(groundImage, 0, 208 - groundImage.getHeight(), 0x14);

        // Draw stage-specific UI
        if (this.level2 == 7 && this.battlefield.getScreenX((byte) (this.battlefield.obstacles.length - 1)) > 0 && this.battlefield.getScreenX((byte) (this.battlefield.obstacles.length - 1)) < 176 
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
        // One block per 10 units, rounded down: energy 60 draws 6 blocks, 59 draws 5.
        for (byte k = 0; k < energy2 / 10; ++k) {
            g.fillRect(28 + k * 6, 192, 5, 8);
        }
        g.setColor(72, 72, 255);
        for (byte k = 0; k < energy / 10; ++k) {
            g.fillRect(118 + k * 5, 177, 4, 8);
        }

        // Blink mechanics for energy
        if (charging == 1 && energy > 0) {
            if (energy < 10) {
                if (blinkState == 2) {
                    blinkState = 0;
                } else {
                    blinkState = 2;
                }
            }
            if (checkInterval((byte) 2) == 1) {
                if (energy > 0) {
                    energy -= 10;
                    charge += bonusCount;
                } else {
                    charge = 1;
                    bonusCount = 1;
                    blinkState = 1;
                    charging = 0;
                    cloakStartTime = System.currentTimeMillis();
                }
            }
        }
        // Once energy is 0 or below, charging stops and the interval restarts, even when the last
        // 10-unit step took energy negative.
        if (energy <= 0) {
            charge = 1;
            bonusCount = 1;
            blinkState = 1;
            charging = 0;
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
        g.setStrokeStyle(1);
        // alarmState 1 outlines the left panel and 2 the right one.
        if (alarmState == 1) {
            g.drawRect(6, 187, 81, 14);
        } else if (alarmState == 2) {
            g.drawRect(97, 187, 77, 14);
        }
        g.setStrokeStyle(0);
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
        camera.setPosition(0, 20);
        if (frame < 20) {
            camera.render(g, 0, frame + -20);
        } else {
            camera.render(g, 0, 0);
        }
        // Here explosionTimer and angleMax serve as the ship's x and y. The 15x10 clip shows one
        // 15 px frame of shipImage: drawing at x, x - 15 or x - 30 selects the first, second or
        // third frame.
        g.setClip(explosionTimer, angleMax, 15, 10);
        if (frame > 45 && frame < 55) {
            g.drawImage(shipImage, explosionTimer + -30, angleMax, 0x14);
        } else {
            if (GameData.soundOn == 1) {
                GameData.playSoundRepeat(9, 0);
            }
            if (frame % 2 == 0) {
                g.drawImage(shipImage, explosionTimer + -15, angleMax, 0x14);
            } else {
                g.drawImage(shipImage, explosionTimer, angleMax, 0x14);
            }
        }
        // The ship moves right 2 px per frame and up 1 px every other frame until frame 130.
        if (frame < 130) {
            explosionTimer += 2;
            if (frame % 2 == 0) {
                --angleMax;
            }
        } else {
            // At frame 130 the intro ends: its values return to the field defaults, the start
            // position and difficulty are set from level2, and state moves to 24.
            explosionTimer = 0;
            angleMax = 180;
            angleMin = -150;
            frame = 0;
            selectedOption = 0;
            hudY = 45;
            selectedItem = 1;

            // Set level and player position based on level value
            if (level2 == 0) {
                ++level2;
            }

            // Levels 4 and 6 start at x 1000 and 1552, all others at -64; y is 16 for levels 1, 2,
            // 3 and 6 and -56 for 4, 5 and 7.
            if (level2 != 4 && level2 != 6) {
                playerX = -64;
            } else if (level2 == 4) {
                playerX = 1000;
            } else if (level2 == 6) {
                playerX = 1552;
            }

            if (level2 == 4 || level2 == 6 || level2 == 7 || level2 == 5) {
                if (level2 == 6) {
                    playerY = 16;
                } else {
                    playerY = -56;
                }
            } else {
                playerY = 16;
            }

            // Reset various parameters
            savedX = 0;
            fadeY = 0;
            actionTimer = 0;

            if (level2 == 4 || level2 == 6) {
                difficulty = 4;
            } else {
                difficulty = 0;
            }

            actionState = 0;
            cooldown = 32;
            deathFlag = 0;

            state = 24;
            if (GameData.soundOn == 1) {
                GameData.stopAll();
            }
            gameMode = 1;
            resetMenuTimer();
        }

        // Frames 51 to 129 add a trailing 12x10 clip that drifts 3 px left and 1 px up per frame
        // through selectedOption. The image offset minus the clip offset picks a 12 px frame: 132
        // / 12 is frame 11, down to 72 / 12, frame 6.
        if (frame > 50 && frame < 130) {
            g.setClip(explosionTimer - selectedOption * 3, angleMax - selectedOption, 12, 10);
            if (frame < 55) {
                g.drawImage(shipImage, explosionTimer - 132 - selectedOption * 3, angleMax - selectedOption, 0x14);
            } else if (frame < 70) {
                g.drawImage(shipImage, explosionTimer - 120 - selectedOption * 3, angleMax - selectedOption, 0x14);
            } else if (frame < 85) {
                g.drawImage(shipImage, explosionTimer - 108 - selectedOption * 3, angleMax - selectedOption, 0x14);
            } else if (frame < 110) {
                g.drawImage(shipImage, explosionTimer - 96 - selectedOption * 3, angleMax - selectedOption, 0x14);
            } else if (frame < 120) {
                g.drawImage(shipImage, explosionTimer - 84 - selectedOption * 3, angleMax - selectedOption, 0x14);
            } else {
                g.drawImage(shipImage, explosionTimer - 72 - selectedOption * 3, angleMax - selectedOption, 0x14);
            }
            ++selectedOption;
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

}
