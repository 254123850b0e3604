import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
    public byte state = 40;
    public int doorX;

    public Thread gameThread;

    public Camera camera;

    public byte guardAlert = 0;

    public byte actionTimer = 0;
    public short playerX = 0;
    public short playerY = 0;
    public short velocity = 0;

    public long startTime = 0;

    public short energy4;
    public byte actionState;

    public int frameCount = 0;
    /**
     * Must be nonzero, since tile indices divide by it.
     */
    public byte tileSize = 8; // the tiles used in the level
    public byte level2 = 1; // the current level

    public short gravity = 20;
    public int beamY;

    public Level battlefield;

    public GameData saveData;

    public static Image spriteSheet;

    public short[][] enemies;

    public boolean computersDestroyed = true;
    public boolean active = true;

    public short[][] doors;
    /**
     * Columns are x, y, unused here, enabled flag, speed, path length; both rows start disabled.
     */
    public short[][] checkpointData =
        {{75, 50, 0, 0, 0, 0}, {95, 50, 0, 0, 0, 0}
        };

    public byte deathFlag = 0;

    public static byte gameMode;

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
                // frameCount.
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
                    if (level2 == 4)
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
                    else if (level2 == 6 && i == 1)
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
                        if (level2 == 4)
                        {
                            if (battlefield.obstacles[14][3] == 2
                                && battlefield.obstacles[27][3] == 2)
                            {
                                enemies[i][7] = 1; // begin fall to death
                                enemies[i][9] = 0;
                            }
                        }
                        else if (level2 == 6 && i == 1)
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
                            this.camera.tiles[( (enemies[i][1] + fallRate + 24) / tileSize) *
                                camera.columns +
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
                            this.camera.drawSprite(enemies[i][0] + 32 + 14,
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
                            this.camera.tiles[( (enemies[i][1] + fallRate + 24) / tileSize) *
                                camera.columns +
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
        switch (level2)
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
                    if (level2 == 7) // door stays shut while obstacle 14 is not switched on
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
                        if (level2 == 2)
                        {
                            playerX = -64;
                            gameMode = 3;
                            deathFlag = 0;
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

    public void setPlatform(byte checkpointID, short checkpointX, short checkpointY,
                             short speed, short pathLength)
    {
        // checkpointID must be 0 or 1, since the table has two rows. Column 2 is left alone, and
        // column 3 = 1 enables the row for updatePlatforms.
        checkpointData[checkpointID][0] = checkpointX;
        checkpointData[checkpointID][1] = checkpointY;
        checkpointData[checkpointID][3] = 1;
        checkpointData[checkpointID][4] = speed;
        checkpointData[checkpointID][5] = pathLength;

    }

    public void updatePlatforms()
    {
        for (byte i = 0; i < checkpointData.length; i++)
        {
            if (checkpointData[i][3] == 1) // condition is set by setPlatform
            {
                // Only rows enabled by setPlatform are stepped, with their x, y, speed and path
                // length.
                this.stepPathNode(i, (int)checkpointData[i][0],(int)checkpointData[i][1],(int) checkpointData[i][4],(int) checkpointData[i][5]);
            }
        }
    }

    public void setStageId()
    {
        // Levels 4, 8 and any other keep the previous doorX.
        switch (level2)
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
        if (level2 == 4 ||
            level2 == 6)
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

}
