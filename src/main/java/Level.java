/*
 * Runs one level's table of obstacle rows. loadLevel fills obstacles with rows of eleven shorts:
 * column 0 is a type code, 1 a world x, 2 a y, and the rest hold per-type state. Each call to
 * paint walks the rows in index order, advances each type's state machine, draws through
 * game.camera.drawSprite and tests boxes against the player, changing health, energy, ammo, score
 * and game.state. collideBody, collideSide, overlaps and hitsPlayer are the box tests; the first
 * two return a side code 1–6 that paint, checkTriggers and evaluateHit use to pick facing, frames
 * and reactions. checkTriggers settles the player's close-range hits, findTarget picks an
 * on-screen row in a given direction, and cooldownElapsed turns lastHitTimes into per-row timers
 * shared with the flags in disengaged and fleeing. loadLevel must run after the constructor and
 * before any method that walks the table.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Level {
    /**
     * The three per-row arrays are sized 40, so every row index the other methods use must stay
     * below 40. obstacles and frames stay null until loadLevel and loadFrames run. game is kept as
     * the shared source of player position, camera, flags and counters that every other method
     * reads and writes.
     */
    public Level(GameCanvas g) {

        this.lastHitTimes = new long[40];
        this.disengaged = new boolean[40];
        this.fleeing = new boolean[40];

        this.game = g;
    }

    /**
     * Sets the 23 sprite ids that type 1 rows draw from. paint reads slots 0–3 for the walk cycle,
     * 7–9 for the facing pose chosen by side band, 13–15 on the turn that costs health and 19–20
     * during removal; checkTriggers also uses slot 0 as a frame box. Any frameset other than 1–3
     * leaves frames as it was, so frames stays null if no valid set was ever loaded. Sets 1 and 2
     * hold identical values.
     */
    public void loadFrames(int frameset) {
        switch (frameset) {
            case 1:
                this.frames = new short[]{55, 56, 57, 58, 0, 0, 0, 61, 59, 60, 0, 0, 0, 65, 63, 64, 0, 0, 0, 52, 53, 54, 161};
                break;
            case 2:
                this.frames = new short[]{55, 56, 57, 58, 0, 0, 0, 61, 59, 60, 0, 0, 0, 65, 63, 64, 0, 0, 0, 52, 53, 54, 161};
                break;
            case 3:
                // Set 3 repeats 86, 85, 87 in slots 7–9 and again in 13–15, so on levels 6 and 7
                // the facing pose and the pose shown on the damaging turn use the same sprites.
                this.frames = new short[]{89, 90, 91, 92, 0, 0, 0, 86, 85, 87, 0, 0, 0, 86, 85, 87, 0, 0, 0, 93, 94, 95, 160};
                break;
            default:
                break;
        }
    }

    /**
     * Returns the index of the first alive row (column 9 = 0) of an eligible type whose screen x
     * is strictly between 0 and 176 and which lies on the requested side of the player's centre,
     * playerX + 88. Direction 0 scans upward from row 0 and wants the row at or right of the
     * centre; direction 4 scans downward and wants it at or left. Example: a type 1 row at x 294
     * with column 4 = -20, playerX 150 and cameraLead 0 has screen x 164, and 238 <= 314, so
     * direction 0 returns it.
     */
    public byte findTarget(byte direction) {

        switch (direction) {
            case 0:
                // Check enemy

                for (byte i = 0; i < this.obstacles.length; ++i) {
                    // A row passes only as type 1, 12, 23, 288 or 289, a type 31 with column 3 at
                    // 0, a type 3 with column 5 at 0, or type 4, and only while alive; the type
                    // branches below then decide the side. A type 4 row passes this filter, but
                    // none of the branches below returns it, so the scan moves on.
                    if (this.getScreenX(i) > 0 && this.getScreenX(i) < 176 && (this.obstacles[i][0] == 1 || this.obstacles[i][0] == 12 || this.obstacles[i][0] == 23 || this.obstacles[i][0] == 289 || this.obstacles[i][0] == 288 || (this.obstacles[i][0] == 31 && this.obstacles[i][3] == 0) || (this.obstacles[i][0] == 3 && this.obstacles[i][5] == 0) || this.obstacles[i][0] == 4) && this.obstacles[i][9] == 0) {

                        if (this.obstacles[i][0] == 31) {

                            // Types 31 and 1 are compared at x plus the absolute value of column
                            // 4, the same x paint draws a type 1 row at; types 289, 288 and 3 are
                            // compared at their bare world x.
                            if (this.game.playerX + 88 <= this.obstacles[i][1] + Math.abs(this.obstacles[i][4])) {
                                return i;
                            }
                               
                        } else if (this.obstacles[i][0] == 1) {

                            if (this.game.playerX + 88 <= this.obstacles[i][1] + Math.abs(this.obstacles[i][4])) {
                                return i;
                            }
                               
                        } else if (this.obstacles[i][0] == 289) {


                            if (this.game.playerX + 88 <= this.obstacles[i][1]) {
                                return i;
                            }

                          
                        } else if (this.obstacles[i][0] == 288 && (this.obstacles[i][5] == 3 || this.obstacles[i][5] == 1)) {

                            // A type 288 row counts only in state 3 or 1, the two states in which
                            // paint's disc test and checkTriggers can register a hit on it.
                            if (this.game.playerX + 88 <= this.obstacles[i][1]) {


                                return i;
                            }

                           
                        } else if (this.obstacles[i][0] == 12 && this.obstacles[14][3] == 0) {

                           
                            // For the type 12 group this needs row 14's column 3 at 0, the orbit
                            // mode, and returns row 8 or, once row 8 is gone, row 14, rather than
                            // the matched index. positionBoss keeps survivors packed from row 8
                            // upward, so row 8 alive means at least one of rows 8–13 is still
                            // alive.
                            if (this.game.playerX + 88 <= this.obstacles[i][1] + this.obstacles[i][4]) {
                                if (this.obstacles[8][9] == 0) {
                                    return 8;
                                }
                                if (this.obstacles[14][9] == 0) {
                                    return 14;
                                }
                            }
                        } else if (this.obstacles[i][0] == 23) {
                            // Type 23 adds column 4 with its sign, because for this type column 4
                            // is an orbit offset that swings both ways.
                            if (this.game.playerX + 88 <= this.obstacles[i][1] + this.obstacles[i][4] && this.obstacles[i][9] == 0) {
                                return i;
                            }
                           
                        } else if (this.obstacles[i][0] == 3) {

                            if (this.game.playerX + 88 <= this.obstacles[i][1]) {
                                return i;
                            }
 
                        }

                    }
                }
                break;
            case 4:
                // Scanning from the last row down means the highest qualifying index wins in this
                // direction. The byte counter assumes the table has no more than 128 rows.
                for (byte i = (byte) (this.obstacles.length - 1); i >= 0; --i) {
                    if (this.getScreenX(i) > 0 && this.getScreenX(i) < 176 && (this.obstacles[i][0] == 1 || this.obstacles[i][0] == 12 || this.obstacles[i][0] == 23 || this.obstacles[i][0] == 289 || this.obstacles[i][0] == 288 || (this.obstacles[i][0] == 31 && this.obstacles[i][3] == 0) || (this.obstacles[i][0] == 3 && this.obstacles[i][5] == 0) || this.obstacles[i][0] == 4) && this.obstacles[i][9] == 0) {

                        if (this.obstacles[i][0] == 31) {

                            if (this.game.playerX + 88 >= this.obstacles[i][1] + Math.abs(this.obstacles[i][4])) {
                                return i;
                            }
                               
                        } else if (this.obstacles[i][0] == 1) {

                            if (this.game.playerX + 88 >= this.obstacles[i][1] + Math.abs(this.obstacles[i][4])) {
                                return i;
                            }
                               
                        } else if (this.obstacles[i][0] == 289) {


                            if (this.game.playerX + 88 >= this.obstacles[i][1]) {
                                return i;
                            }
                        
                        } else if (this.obstacles[i][0] == 288 && (this.obstacles[i][5] == 3 || this.obstacles[i][5] == 1)) {

                            if (this.game.playerX + 88 >= this.obstacles[i][1]) {
                                return i;
                            }

                        } else if (this.obstacles[i][0] == 12) {

                            if (this.game.playerX + 88 >= this.obstacles[i][1] + this.obstacles[i][4]) {
                                if (this.obstacles[8][9] == 0) {

                                    return 8;
                                }

                                if (this.obstacles[14][9] == 0) {
                                    return 14;
                                }
                            }

                        } else if (this.obstacles[i][0] == 23) {

                            if (this.game.playerX + 88 >= this.obstacles[i][1] + this.obstacles[i][4] && this.obstacles[i][9] == 0) {
                                return i;
                            }

                        } else if (this.obstacles[i][0] == 3) {

                            if (this.game.playerX + 88 >= this.obstacles[i][1]) {
                                return i;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // 99 is the value for no target; it lies beyond the length of every table loadLevel
        // builds, so callers must test for it before using the result as an index.
        return 99;
    }

    /**
     * Screen x of a row: world x plus a type-dependent offset, minus playerX and cameraLead. Type 1
     * uses |column 4| as the offset. Type 31, and every row on level 8, use 0. Other types use
     * column 4 − 5. Example: a type 1 row at x 294 with column 4 = -20, playerX 100 and cameraLead 0
     * gives 294 + 20 − 100 = 214. Type 3 returns before any offset is added.
     */
    public int getScreenX(byte i) {
        int limit;
        if (this.obstacles[i][0] == 3) {

            // Type 3 rows skip both the column 4 offset and the small-playerX branch below, so
            // they always take the short cast.
            return (short) (this.obstacles[i][1] - this.game.playerX - this.game.cameraLead);
        }

        int offset = this.game.level != 8 ? (this.obstacles[i][0] == 1 ? Math.abs(this.obstacles[i][4]) : this.obstacles[i][4] - 5) : 0;
        if (this.obstacles[i][0] == 31) {

            offset = 0;
        }

        // Below playerX 32 the result is not cast to short. When playerX + cameraLead is negative,
        // the result ignores both values and adds 88 instead.
        if (this.game.playerX < 32) {
            if (this.game.playerX + this.game.cameraLead < 0) {
                limit = this.obstacles[i][1] + offset + 88;
            } else {

                limit = this.obstacles[i][1] + offset - this.game.cameraLead - this.game.playerX;
            }

        } else {
            limit = (short) (this.obstacles[i][1] + offset - this.game.playerX - this.game.cameraLead);
        }

        return limit;
    }

    /**
     * Screen y of a row, computed without any camera term. Type 3 adds 15 to y and type 31 returns
     * y unchanged. Types 1, 288 and 289 add 4, and every other type adds 4 plus column 5. Example:
     * a type 8 row at y 120 with column 5 = 1 gives 125.
     */
    public int getScreenY(byte i) {

        if (this.obstacles[i][0] == 3) {

            return (short) (this.obstacles[i][2] + 15);
        }

        short offset = this.obstacles[i][0] != 1 && this.obstacles[i][0] != 288 && this.obstacles[i][0] != 289 ? this.obstacles[i][5] : (short) 0;
        if (this.obstacles[i][0] == 31) {
            return this.obstacles[i][2];
        } else {
            return this.obstacles[i][2] + 4 + offset;
        }
    }

    /**
     * Rebuilds the obstacle table for game.level after game.loadLevel has run. hitsLeft goes back
     * to 5, the hit count that ends a type 288 row. Level 8 leaves obstacles null. paint then
     * swallows the resulting exception in its catch-all, but the other methods that walk the table
     * throw.
     */
    public void loadLevel() {

        this.hitsLeft = 5; // Reset hit counter
        // Two slots are enough because levels 4 and 6 each load exactly two type 31 rows. A slot
        // holds 0 when that row's column 3 was above 0, and 1 when it was 0 or below.
        byte[] savedStates = new byte[]{0, 0};

        // Only with game.state at 50 on levels 4 and 6 is the type 31 state carried across the
        // reload. This loop reads the table from before the reload, so it must run before the
        // switch below replaces the array.
        if (this.game.state == 50 && (this.game.level == 4 || this.game.level == 6)) {
            short count = 0;

            for (byte k = 0; k < this.obstacles.length; ++k) {

                if (this.obstacles[k][0] == 31) {
                    if (this.obstacles[k][3] > 0) {

                        savedStates[count] = 0;
                    } else {
                        savedStates[count] = 1;
                    }
                    ++count;
                }
            }
        }
        // The switch below reads game.level after this call has run, so it builds the table for
        // whatever level game.loadLevel leaves set.
        this.game.loadLevel();

        switch (this.game.level) {
            case 1:
                // Row layout for every table: column 0 type, 1 world x, 2 y, per-type state in
                // 3–10. For type 1 rows column 3 is the walk span, 4 the signed walk offset, 5 the
                // sprite id, 6 the flip (0 or 4), 7 an animation counter, 8 the mode (0 walking, 1
                // stepping, 2 the mode that can cost health), 9 the life state (0 active, 3
                // removal, 2 after removal, 1 finished) and 10 a frame count. They load at 0 apart
                // from the span and flip 4.
                this.obstacles = new short[][]{{4, 1740, 118, 148, 0, 0, 4, 0, 0, 0, 0}, {14, 477, 80, 50, 0, 0, 4, 0, 0, 0, 0}, {55, 940, 40, 0, 0, 0, 0, 0, 0, 0, 0}, {55, 1760, 110, 0, 0, 0, 0, 0, 0, 0, 0}, {78, 712, 110, 0, 0, 0, 4, 0, 0, 0, 0}, {79, 1158, 110, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 1560, 110, 0, 0, 0, 4, 0, 0, 0, 0}, {1, 294, 48, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 475, 73, 65, 0, 0, 4, 0, 0, 0, 0}, {1, 670, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {2, 755, 95, 50, 0, 0, 4, 0, 0, 0, 0}, {3, 890, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 920, 48, 40, 0, 0, 4, 0, 0, 0, 0}, {1, 1061, 73, 79, 0, 0, 4, 0, 0, 0, 0}, {1, 1177, 120, 32, 0, 0, 4, 0, 0, 0, 0}, {1, 1420, 120, 55, 0, 0, 4, 0, 0, 0, 0}, {1, 1594, 48, 100, 0, 0, 4, 0, 0, 0, 0}, {2, 1585, 118, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 1682, 48, 140, 0, 0, 4, 0, 0, 0, 0}, {1, 1857, 120, 65, 0, 0, 4, 0, 0, 0, 0}};

                break;
            case 2:
                // Rows 3–6 are type 6 sweeps chained through column 4: row 3 names 4, 4 names 5, 5
                // names 6 and 6 names 3. Only row 3 loads with column 5 at 0, so one sweep runs at
                // a time and each hands over when it returns to 0. Column 10 of all four names row
                // 7, the type 8 row their touch sets off. Rows 0–1 (ring 0→1→0, row 2) and rows
                // 8–12 (ring 8→9→10→11→12→8, row 13) follow the same pattern.
                this.obstacles = new short[][]{{6, 716, 19, 120, 1, 0, 0, 0, 0, 0, 2}, {7, 735, 75, 45, 0, 1, 0, 0, 0, 0, 2}, {8, 684, 120, 60, 0, 0, 0, 0, 0, 0, 0}, {6, 796, 92, 50, 4, 0, 0, 0, 0, 0, 7}, {6, 812, 92, 50, 5, 1, 0, 0, 0, 0, 7}, {6, 828, 92, 50, 6, 1, 0, 0, 0, 0, 7}, {6, 844, 92, 50, 3, 1, 0, 0, 0, 0, 7}, {8, 860, 120, 80, 0, 0, 0, 0, 0, 0, 4}, {6, 1308, 92, 50, 9, 0, 0, 0, 0, 0, 13}, {6, 1324, 92, 50, 10, 1, 0, 0, 0, 0, 13}, {6, 1340, 92, 50, 11, 1, 0, 0, 0, 0, 13}, {9, 1307, 92, 50, 12, 1, 0, 0, 0, 0, 13}, {10, 1339, 92, 50, 8, 1, 0, 0, 0, 0, 13}, {8, 1360, 120, 80, 0, 0, 0, 0, 0, 0, 4}, {80, 1850, 80, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 840, 50, 0, 0, 0, 4, 0, 0, 0, 0}, {14, 90, 40, 50, 0, 0, 4, 0, 0, 0, 0}, {5, 1870, 46, 80, 0, 0, 4, 0, 0, 0, 0}, {55, 330, 40, 0, 0, 0, 0, 0, 0, 0, 0}, {55, 650, 120, 0, 0, 0, 0, 0, 0, 0, 0}, {55, 1160, 40, 0, 0, 0, 0, 0, 0, 0, 0}, {1, 190, 49, 70, 0, 0, 4, 0, 0, 0, 0}, {1, 276, 120, 95, 0, 0, 4, 0, 0, 0, 0}, {1, 398, 48, 30, 0, 0, 4, 0, 0, 0, 0}, {1, 499, 73, 75, 0, 0, 4, 0, 0, 0, 0}, {1, 615, 48, 66, 0, 0, 4, 0, 0, 0, 0}, {1, 900, 48, 115, 0, 0, 4, 0, 0, 0, 0}, {1, 1115, 48, 75, 0, 0, 4, 0, 0, 0, 0}, {1, 1245, 120, 40, 0, 0, 4, 0, 0, 0, 0}, {1, 1364, 48, 35, 0, 0, 4, 0, 0, 0, 0}, {1, 1453, 73, 45, 0, 0, 4, 0, 0, 0, 0}, {1, 1542, 48, 92, 0, 0, 4, 0, 0, 0, 0}, {1, 1693, 73, 92, 0, 0, 4, 0, 0, 0, 0}};
                break;
            case 3:
                // Type 4 rows carry their sweep length in column 3 (208 or 104). paint turns them
                // at column 7 = ±column 3 / 2, that is ±104 or ±52, and column 6 loads as 4, so
                // the first sweep runs toward negative column 7.
                this.obstacles = new short[][]{{2, 513, 94, 50, 0, 0, 4, 0, 0, 0, 0}, {2, 1403, 94, 50, 0, 0, 4, 0, 0, 0, 0}, {4, 216, 72, 208, 0, 0, 4, 0, 0, 0, 0}, {4, 1330, 98, 104, 0, 0, 4, 0, 0, 0, 0}, {4, 1835, 98, 104, 0, 0, 4, 0, 0, 0, 0}, {14, 1148, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {55, 680, 40, 0, 0, 0, 0, 0, 0, 0, 0}, {55, 1210, 40, 0, 0, 0, 0, 0, 0, 0, 0}, {78, 268, 80, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 680, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {79, 1005, 70, 0, 0, 0, 4, 0, 0, 0, 0}, {80, 1749, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {1, 153, 48, 95, 0, 0, 4, 0, 0, 0, 0}, {3, 442, 98, 50, 0, 0, 4, 0, 0, 0, 0}, {3, 454, 98, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 548, 72, 80, 0, 0, 4, 0, 0, 0, 0}, {1, 653, 48, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 1047, 48, 32, 0, 0, 4, 0, 0, 0, 0}, {3, 1140, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 1182, 48, 70, 0, 0, 4, 0, 0, 0, 0}, {1, 1263, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 1349, 48, 80, 0, 0, 4, 0, 0, 0, 0}, {1, 1454, 120, 40, 0, 0, 4, 0, 0, 0, 0}, {1, 1600, 98, 60, 0, 0, 4, 0, 0, 0, 0}, {1, 1729, 120, 75, 0, 0, 4, 0, 0, 0, 0}};
                break;
            case 4:
                // The two type 31 rows here are the ones whose column 3 is saved and restored
                // around this switch. The last row is a type 80 with column 10 at 1, which paint
                // keeps hidden until its column 9 becomes 1. Type 15 rows hold their far end in
                // column 4 (920 for the row at 840) and their reach in column 3.
                this.obstacles = new short[][]{{15, 840, 83, 40, 920, 0, 1, 0, 0, 0, 0}, {15, 1645, 83, 55, 1755, 0, 1, 0, 0, 0, 0}, {16, 188, 88, 25, 138, 0, 1, 0, 0, 0, 0}, {36, 227, 88, 25, 138, 0, 1, 25, 0, 0, 0}, {3, 255, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {16, 267, 88, 25, 138, 0, 1, 0, 0, 0, 0}, {16, 484, 20, 35, 90, 0, 1, 0, 0, 0, 0}, {3, 525, 72, 50, 0, 0, 4, 0, 0, 0, 0}, {16, 540, 20, 35, 90, 0, 1, 0, 0, 0, 0}, {3, 585, 72, 50, 0, 0, 4, 0, 0, 0, 0}, {16, 596, 20, 35, 90, 0, 1, 0, 0, 0, 0}, {78, 1450, 40, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 480, 130, 0, 0, 0, 4, 0, 0, 0, 0}, {55, 1280, 120, 0, 0, 0, 0, 0, 0, 0, 0}, {31, 107, 122, 0, 0, 0, 0, 0, 0, 0, 0}, {1, 190, 48, 78, 0, 0, 4, 0, 0, 0, 0}, {1, 325, 120, 70, 0, 0, 4, 0, 0, 0, 0}, {1, 357, 48, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 628, 73, 38, 0, 0, 4, 0, 0, 0, 0}, {1, 733, 48, 96, 0, 0, 4, 0, 0, 0, 0}, {1, 924, 48, 35, 0, 0, 4, 0, 0, 0, 0}, {1, 995, 120, 50, 0, 0, 4, 0, 0, 0, 0}, {1, 1399, 120, 30, 0, 0, 4, 0, 0, 0, 0}, {1, 1450, 48, 80, 0, 0, 4, 0, 0, 0, 0}, {1, 1573, 48, 70, 0, 0, 4, 0, 0, 0, 0}, {1, 1672, 120, 48, 0, 0, 4, 0, 0, 0, 0}, {1, 1847, 120, 40, 0, 0, 4, 0, 0, 0, 0}, {31, 1926, 122, 0, 0, 0, 0, 0, 0, 0, 0}, {80, 1800, 51, 0, 0, 0, 4, 0, 0, 0, 1}};
                break;
            case 5:
                // Rows 0–2 all load running (column 5 = 0) and name each other through column 4,
                // ring 0→1→2→0, with row 3 as the type 8 row they set off. The last row, a hidden
                // type 80 at x 1522, is revealed by paint when the type 23 row at x 1522 is beaten
                // a second time.
                this.obstacles = new short[][]{{6, 308, 100, 40, 1, 0, 0, 0, 0, 0, 3}, {6, 324, 100, 40, 2, 0, 0, 0, 0, 0, 3}, {6, 340, 100, 40, 0, 0, 0, 0, 0, 0, 3}, {8, 370, 120, 80, 0, 0, 0, 0, 0, 0, 4}, {6, 1083, 15, 120, 5, 0, 0, 0, 0, 0, 8}, {6, 1115, 15, 120, 6, 0, 0, 0, 0, 0, 8}, {6, 1145, 15, 120, 7, 0, 0, 0, 0, 0, 8}, {17, 1030, 115, 150, 4, 0, 0, 0, 0, 0, 8}, {8, 1170, 120, 200, 0, 0, 0, 0, 0, 0, 4}, {6, 1845, 100, 40, 10, 0, 0, 0, 0, 0, 12}, {6, 1779, 100, 40, 11, 0, 0, 0, 0, 0, 12}, {6, 1812, 100, 40, 9, 0, 0, 0, 0, 0, 12}, {8, 1866, 120, 200, 0, 0, 0, 0, 0, 0, 4}, {16, 564, 92, 25, 136, 0, 1, 0, 0, 0, 0}, {16, 1756, 16, 25, 66, 0, 1, 0, 0, 0, 0}, {16, 1804, 16, 25, 66, 0, 1, 0, 0, 0, 0}, {16, 820, 16, 25, 66, 0, 1, 0, 0, 0, 0}, {16, 1204, 15, 35, 92, 0, 1, 0, 0, 0, 0}, {5, 820, 95, 120, 0, 0, 0, 0, 0, 0, 0}, {55, 1290, 110, 0, 0, 0, 0, 0, 0, 0, 0}, {80, 455, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 1000, 70, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 225, 50, 0, 0, 0, 4, 0, 0, 0, 0}, {1, 143, 48, 95, 0, 0, 4, 0, 0, 0, 0}, {23, 449, 67, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 452, 120, 70, 0, 0, 4, 0, 0, 0, 0}, {1, 697, 120, 110, 0, 0, 4, 0, 0, 0, 0}, {1, 750, 48, 55, 0, 0, 4, 0, 0, 0, 0}, {1, 889, 120, 85, 0, 0, 4, 0, 0, 0, 0}, {23, 953, 62, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 1222, 73, 34, 0, 0, 4, 0, 0, 0, 0}, {23, 1333, 51, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 1493, 120, 56, 0, 0, 4, 0, 0, 0, 0}, {23, 1522, 51, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 1588, 48, 110, 0, 0, 4, 0, 0, 0, 0}, {1, 1816, 48, 115, 0, 0, 4, 0, 0, 0, 0}, {3, 1073, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {3, 1105, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {3, 1135, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {80, 1522, 51, 0, 0, 0, 4, 0, 0, 0, 1}};
                break;
            case 6:
                // Rows 8–14 are the type 12 group that paint, positionBoss and findTarget address
                // by fixed index. Row 14 loads with column 3 at 1, so the group starts outside
                // orbit mode. Row 14 is drawn as spriteBase + 14, and rows 8–13 start on the six
                // layout points positionBoss uses, at x 636, 656 and 676.
                this.obstacles = new short[][]{{6, 820, 15, 120, 1, 0, 0, 0, 0, 0, 5}, {6, 867, 15, 120, 2, 0, 0, 0, 0, 0, 5}, {6, 915, 15, 120, 3, 0, 0, 0, 0, 0, 5}, {7, 945, 107, 150, 4, 0, 0, 0, 0, 0, 5}, {7, 945, 123, 150, 0, 0, 0, 0, 0, 0, 5}, {8, 932, 120, 120, 0, 0, 0, 0, 0, 0, 4}, {11, 475, 10, 40, 90, 0, 1, 0, 0, 0, 0}, {16, 1811, 85, 25, 135, 0, 1, 0, 0, 0, 0}, {12, 656, 50, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 636, 62, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 636, 80, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 656, 90, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 676, 80, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 676, 62, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 656, 70, 1, 0, 0, 4, 0, 0, 0, 0}, {31, 107, 122, 0, 0, 0, 0, 0, 0, 0, 0}, {1, 162, 120, 80, 0, 0, 4, 0, 0, 0, 0}, {31, 206, 122, 0, 0, 0, 0, 0, 0, 0, 0}, {1, 415, 120, 30, 0, 0, 4, 0, 0, 0, 0}, {1, 957, 48, 110, 0, 0, 4, 0, 0, 0, 0}, {1, 1325, 48, 44, 0, 0, 4, 0, 0, 0, 0}, {1, 1400, 120, 111, 0, 0, 4, 0, 0, 0, 0}, {23, 1457, 70, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 1670, 48, 40, 0, 0, 4, 0, 0, 0, 0}, {1, 1825, 120, 45, 0, 0, 4, 0, 0, 0, 0}, {1, 1782, 48, 40, 0, 0, 4, 0, 0, 0, 0}, {16, 1764, 85, 25, 135, 0, 1, 0, 0, 0, 0}, {16, 1707, 85, 25, 135, 0, 1, 0, 0, 0, 0}, {5, 1190, 85, 108, 0, 0, 1, 0, 0, 0, 4}, {5, 1320, 65, 108, 0, 0, 1, 0, 0, 0, 0}, {15, 998, 107, 60, 1118, 0, 1, 0, 0, 0, 0}, {80, 851, 110, 0, 0, 0, 4, 0, 0, 0, 0}, {79, 1851, 110, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 1549, 70, 0, 0, 0, 4, 0, 0, 0, 0}, {78, 777, 40, 0, 0, 0, 4, 0, 0, 0, 0}, {55, 1257, 90, 0, 0, 0, 4, 0, 0, 0, 0}, {55, 547, 70, 0, 0, 0, 4, 0, 0, 0, 0}, {3, 830, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {3, 877, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {3, 925, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {80, 656, 70, 0, 0, 0, 4, 0, 0, 0, 1}};
                break;

            case 7:
                // Rows 8–14 repeat the level 6 group 924 px to the right, the shift positionBoss
                // adds on level 7 (636 + 924 = 1560). The last row, type 288, loads with column 5
                // at 9, a value none of paint's type 288 branches matches, so while it stays 9 the
                // row is not drawn and disc hits on it are not counted.
                this.obstacles = new short[][]{{6, 411, 86, 30, 1, 0, 0, 0, 0, 0, 2}, {6, 443, 86, 30, 0, 1, 0, 0, 0, 0, 2}, {8, 526, 95, 80, 0, 0, 0, 0, 0, 0, 4}, {55, 776, 70, 0, 0, 0, 4, 0, 0, 0, 0}, {79, 901, 55, 0, 0, 0, 4, 0, 0, 0, 0}, {16, 931, 48, 10, 68, 0, 1, 0, 0, 0, 0}, {16, 995, 48, 10, 68, 0, 1, 0, 0, 0, 0}, {14, 496, 40, 0, 0, 0, 4, 0, 0, 0, 0}, {12, 1580, 50, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 1560, 62, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 1560, 80, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 1580, 90, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 1600, 80, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 1600, 62, 99, 0, 0, 4, 0, 0, 0, 0}, {12, 1580, 70, 1, 0, 0, 4, 0, 0, 0, 0}, {55, 1057, 40, 0, 0, 0, 1, 0, 0, 0, 0}, {1, 57, 122, 60, 0, 0, 4, 0, 0, 0, 0}, {1, 215, 50, 65, 0, 0, 4, 0, 0, 0, 0}, {1, 539, 48, 30, 0, 0, 4, 0, 0, 0, 0}, {23, 696, 62, 99, 0, 0, 4, 0, 0, 0, 0}, {1, 742, 73, 28, 0, 0, 4, 0, 0, 0, 0}, {1, 926, 120, 80, 0, 0, 4, 0, 0, 0, 0}, {1, 1010, 120, 72, 0, 0, 4, 0, 0, 0, 0}, {1, 1100, 48, 67, 0, 0, 4, 0, 0, 0, 0}, {1, 1256, 120, 32, 0, 0, 4, 0, 0, 0, 0}, {80, 1620, 120, 0, 0, 0, 4, 0, 0, 0, 0}, {288, 1718, 120, 0, 0, 9, 0, 0, 0, 0, 0}};
                break;
            case 8:
                this.obstacles = null;
                break;
        }

        // Slots are matched in the same order as the save loop, since both walk the table upward:
        // the n-th type 31 row gets the n-th slot. A row whose column 3 was above 0 comes back at
        // 2, the finished state, without replaying its column 3 = 1 sequence.
        if (this.game.state == 50 && (this.game.level == 4 || this.game.level == 6)) {
            short count = 0;
            for (byte k = 0; k < this.obstacles.length; ++k) {
                if (this.obstacles[k][0] == 31) {
                    if (savedStates[count] == 0) {
                        this.obstacles[k][3] = 2;
                    } else {
                        this.obstacles[k][3] = 0;
                    }
                    ++count;
                }
            }
        }
    }

    /**
     * Lays rows 8–13 out around the type 12 group. collideSide gives the player's side of row 14,
     * taken at its x plus column 4 and y 80 plus column 5, with 100 px of reach both ways. With
     * motion true the call returns early when that side equals lastPlacement, so the layout
     * changes only when the side changes; with motion false it always re-lays and leaves
     * lastPlacement alone. Survivors are first packed to the lowest indices, then each of rows
     * 8–13 gets one of six fixed points chosen by the side.
     */
    public void positionBoss(boolean motion) {
        byte placement;
        int range = 0;
        if (Math.abs(this.obstacles[14][5]) < 6) {

            range = 80;
        } else {
            range = 120;
        }
        // reverse is true here, so game.cloaked does not hide the player from this test.
        byte side = this.collideSide(this.obstacles[14][1] + this.obstacles[14][4], 80 + this.obstacles[14][5], this.spriteBase, this.obstacles[14][6], (byte) 100, (byte) 100, true);
        if (motion) {
            if (side == this.lastPlacement) {
                return;
            }

            placement = side;
            lastPlacement = placement;
        }

        placement = 0;
        int offsetX = 0;
        int step = 5;
        short[][] layout = new short[6][11];
        byte alive = 0;

        // Counts live rows among 8–13, marks all six as state 2, then revives that many from row 8
        // upward. Example: rows 9 and 12 alive give alive = 2, so rows 8 and 9 end alive and 10–13
        // in state 2, whatever the survivors' earlier indices. A row still in its explosion (state
        // 1) is counted as gone and also set to 2. Only column 9 is moved this way; other columns
        // stay with their index.
        for (byte k = 8; k < 14; ++k) {
            if (this.obstacles[k][9] == 0) {

                ++alive;
            }

            this.obstacles[k][9] = 2;
        }

        for (int k = 0; k < alive; ++k) {

            this.obstacles[8 + k][9] = 0;
        }

        // Level 7 moves every point 924 px right, onto that level's group at x 1560–1600; other
        // levels use the points of the level 6 table.
        int shift = this.game.level == 7 ? 924 : 0;
        // The six points are (636, 62), (636, 80), (656, 50), (656, 90), (676, 62) and (676, 80),
        // plus the shift; each side deals them to rows 8–13 in a different order. Cases 4 and 5
        // are cases 1 and 2 mirrored about x 656, and row 8 lands at x 636 for sides 1–3 and at
        // 676 for sides 4–6. Side 0 leaves the previous positions in place.
        switch (side) {
            case 1:
                this.obstacles[8][1] = (short) (636 + shift);
                this.obstacles[8][2] = 62;
                this.obstacles[9][1] = (short) (656 + shift);
                this.obstacles[9][2] = 50;
                this.obstacles[10][1] = (short) (636 + shift);
                this.obstacles[10][2] = 80;
                this.obstacles[11][1] = (short) (676 + shift);
                this.obstacles[11][2] = 62;
                this.obstacles[12][1] = (short) (656 + shift);
                this.obstacles[12][2] = 90;
                this.obstacles[13][1] = (short) (676 + shift);
                this.obstacles[13][2] = 80;
                break;
            case 2:
                this.obstacles[8][1] = (short) (636 + shift);
                this.obstacles[8][2] = 62;
                this.obstacles[9][1] = (short) (636 + shift);
                this.obstacles[9][2] = 80;
                this.obstacles[10][1] = (short) (656 + shift);
                this.obstacles[10][2] = 50;
                this.obstacles[11][1] = (short) (656 + shift);
                this.obstacles[11][2] = 90;
                this.obstacles[12][1] = (short) (676 + shift);
                this.obstacles[12][2] = 80;
                this.obstacles[13][1] = (short) (676 + shift);
                this.obstacles[13][2] = 62;
                break;
            case 3:
                this.obstacles[8][1] = (short) (636 + shift);
                this.obstacles[8][2] = 80;
                this.obstacles[9][1] = (short) (636 + shift);
                this.obstacles[9][2] = 62;
                this.obstacles[10][1] = (short) (656 + shift);
                this.obstacles[10][2] = 90;
                this.obstacles[11][1] = (short) (656 + shift);
                this.obstacles[11][2] = 50;
                this.obstacles[12][1] = (short) (676 + shift);
                this.obstacles[12][2] = 80;
                this.obstacles[13][1] = (short) (676 + shift);
                this.obstacles[13][2] = 62;
                break;
            case 4:
                this.obstacles[8][1] = (short) (676 + shift);
                this.obstacles[8][2] = 62;
                this.obstacles[9][1] = (short) (656 + shift);
                this.obstacles[9][2] = 50;
                this.obstacles[10][1] = (short) (676 + shift);
                this.obstacles[10][2] = 80;
                this.obstacles[11][1] = (short) (636 + shift);
                this.obstacles[11][2] = 62;
                this.obstacles[12][1] = (short) (656 + shift);
                this.obstacles[12][2] = 90;
                this.obstacles[13][1] = (short) (636 + shift);
                this.obstacles[13][2] = 80;
                break;
            case 5:
                this.obstacles[8][1] = (short) (676 + shift);
                this.obstacles[8][2] = 62;
                this.obstacles[9][1] = (short) (676 + shift);
                this.obstacles[9][2] = 80;
                this.obstacles[10][1] = (short) (656 + shift);
                this.obstacles[10][2] = 50;
                this.obstacles[11][1] = (short) (656 + shift);
                this.obstacles[11][2] = 90;
                this.obstacles[12][1] = (short) (636 + shift);
                this.obstacles[12][2] = 62;
                this.obstacles[13][1] = (short) (636 + shift);
                this.obstacles[13][2] = 80;
                break;
            case 6:
                this.obstacles[8][1] = (short) (676 + shift);
                this.obstacles[8][2] = 80;
                this.obstacles[9][1] = (short) (656 + shift);
                this.obstacles[9][2] = 90;
                this.obstacles[10][1] = (short) (676 + shift);
                this.obstacles[10][2] = 62;
                this.obstacles[11][1] = (short) (636 + shift);
                this.obstacles[11][2] = 80;
                this.obstacles[12][1] = (short) (656 + shift);
                this.obstacles[12][2] = 50;
                this.obstacles[13][1] = (short) (636 + shift);
                this.obstacles[13][2] = 62;
                return;
        }

    }

    /**
     * Settles the player's close-range hits for one call and stops at the first row that
     * registers. Alive type 1 rows, and type 288 or 289 rows in state 3 or 1, are tested with
     * collideBody in reverse mode, so game.cloaked does not hide them; the horizontal reach is 0
     * while actionState is 0 and 5 otherwise. A type 1 row already in life state 2 can instead be
     * taken, as the last block describes.
     */
    public void checkTriggers() {
        byte lungeReach = 5;
        byte vertReach = 0;
        int reach = 0;

        // Rows whose screen x lies outside −40..250 are skipped before any box test, so rows far
        // off screen never register here.
        for (byte i = 0; i < this.obstacles.length; ++i) {
            if (this.getScreenX(i) < -40 || this.getScreenX(i) > 250) {
                continue;
            }

            if (this.obstacles[i][0] == 1 && this.obstacles[i][9] == 0) {
                vertReach = 0;
                reach = this.game.actionState == 0 ? 0 : 5;

                // The row is tested at its drawn x, x plus the absolute value of column 4, with
                // its current sprite as the frame box.
                this.lastCollision = this.collideBody(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], this.obstacles[i][6], (byte) reach, (byte) vertReach, true);
                if (this.lastCollision > 0) {
                    // With reach 0, any overlap counts whatever the facing: the row enters removal
                    // (column 9 = 3, column 7 = 0), which paint then plays, and the walk stops.
                    if (reach == 0) {
                        this.obstacles[i][7] = 0;
                        this.obstacles[i][9] = 3;
                        break;
                    }

                    // With reach 5, the side must agree with game.facing. Sides 1–3 (row at or
                    // right of the player) count only at facing 0, sides 4–6 only at
                    // facing 4. Any other facing never matches.
                    if (this.lastCollision < 4) {
                        if (this.game.facing == 0) {
                            this.obstacles[i][7] = 0;
                            this.obstacles[i][9] = 3;
                            break;
                        }
                        continue;
                    }

                    if (this.game.facing == 4) {
                        this.obstacles[i][7] = 0;
                        this.obstacles[i][9] = 3;
                        break;
                    }
                    continue;
                }

                continue;
            }
            // Type 288 counts only in state 3 or 1 and with column 4 at 5, the same gate as its
            // disc hit in paint. Each registered hit adds one to column 3 and lowers hitsLeft.
            // When column 3 reaches 5, it drops to 1 and the row goes to state 6, the sequence in
            // paint that ends by setting game.state to 2.
            if (this.obstacles[i][0] == 288 && (this.obstacles[i][5] == 3 || this.obstacles[i][5] == 1) && this.obstacles[i][4] == 5) {
                vertReach = 0;
                reach = this.game.actionState == 0 ? 0 : 5;

                this.lastCollision = this.collideBody(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], this.obstacles[i][6], (byte) reach, (byte) vertReach, true);
                if (this.lastCollision > 0) {
                    if (this.lastCollision < 4) {
                        if (this.game.facing == 0) {
                            ++this.obstacles[i][3];

                            --this.hitsLeft; // Decrement hits left
                            if (this.obstacles[i][3] == 5) {
                                this.obstacles[i][3] = 1;
                                this.obstacles[i][5] = 6;
                            }
                            break;
                        }
                        continue;
                    }

                    if (this.game.facing == 4) {
                        ++this.obstacles[i][3];

                        --this.hitsLeft; // Decrement hits left
                        if (this.obstacles[i][3] == 5) {
                            this.obstacles[i][3] = 1;
                            this.obstacles[i][5] = 6;
                        }
                        break;
                    }
                    continue;
                }

                continue;
            }
            // Type 289 follows the same count of hits as type 288 but without the column 4 test.
            if (this.obstacles[i][0] == 289 && (this.obstacles[i][5] == 3 || this.obstacles[i][5] == 1)) {
                vertReach = 0;
                reach = this.game.actionState == 0 ? 0 : 5;

                this.lastCollision = this.collideBody(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], this.obstacles[i][6], (byte) reach, (byte) vertReach, true);
                if (this.lastCollision > 0) {
                    if (this.lastCollision < 4) {
                        if (this.game.facing == 0) {
                            ++this.obstacles[i][3];

                            --this.hitsLeft; // Decrement hits left
                            if (this.obstacles[i][3] == 5) {
                                this.obstacles[i][3] = 1;
                                this.obstacles[i][5] = 6;
                            }
                            break;
                        }
                        continue;
                    }

                    if (this.game.facing == 4) {
                        ++this.obstacles[i][3];
                        if (this.obstacles[i][3] == 5) {
                            this.obstacles[i][3] = 1;
                            this.obstacles[i][5] = 6;
                        }
                        break;
                    }
                    continue;
                }

                continue;
            }
            // Past this point only type 1 rows in life state 2 whose column 10 is still below 100
            // are tested; in paint that is the span before such a row starts blinking. The box is
            // frames[0] with 5 px of horizontal reach and none vertically.
            if (this.obstacles[i][0] != 1 || this.obstacles[i][9] != 2 || this.obstacles[i][10] >= 100) {
                continue;
            }

            this.lastCollision = this.collideBody(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.frames[0], this.obstacles[i][6], lungeReach, vertReach, true);
            if (this.lastCollision > 0) {

                // Only the middle band counts: side 2 at facing 0, side 5 at facing 4. On
                // success the row index goes into the static activeIndex and game.skulls rises
                // by one. The row returns to column 9 state 1 with its flip set by the side.
                if (this.lastCollision == 2) {
                    if (this.game.facing == 0) {
                        activeIndex = i;

                        this.game.player.step = 0;

                        this.game.skulls++;
                        this.game.actionState = 12;

                        this.obstacles[i][9] = 1;
                        this.obstacles[i][6] = 4;
                        break;
                    }
                    continue;
                }

                if (this.lastCollision == 5) {
                    if (this.game.facing == 4) {

                        activeIndex = i;
                        this.game.player.step = 0;
                        this.game.skulls++;
                        this.game.actionState = 12;
                        this.obstacles[i][9] = 1;
                        this.obstacles[i][6] = 0;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Overlap between a fixed 15 × 13 player box and a target box. The target's width and anchor
     * come from camera.frameBoxes[frame]; its height is fixed at 13 and its top is raised 12.
     * reachX and reachY widen the target box on each side. Returns 0 for no overlap, 1–3 when the
     * player's left edge is at or left of the target's, 4–6 otherwise. Within each triple the
     * player's top is above, exactly level with, or below the target's. With reverse false it
     * returns 0 whenever game.cloaked is 1.
     */
    public byte collideSide(int x, int y, int frame, int flip, byte reachX, byte reachY, boolean reverse) {
        if (!reverse && this.game.cloaked == 1) {
            return 0;
        }
        // Player box: left edge at playerX + 81, top at playerY + 94. Example: playerX 100 and
        // playerY 0 give a box from x 181 to 196 and y 94 to 107.
        int playerLeft = this.game.playerX + 176 / 2 - 7;
        int playerTop = this.game.playerY + 208 / 2 + 2 - 12;
        int playerWidth = 15;
        int playerTall = 33;
        int playerHeight = 13;
        byte frameWidth = this.game.camera.frameBoxes[frame][0];
        int frameHeight = 13;
        int left = x - this.game.camera.frameBoxes[frame][2];
        int top = y - this.game.camera.frameBoxes[frame][3];
        top -= 12;
        if (playerLeft + playerWidth > left - reachX && left + frameWidth + reachX > playerLeft && playerTop + playerHeight > top - reachY && top + frameHeight + reachY > playerTop) {
            if (playerLeft <= left) {
                if (playerTop < top) {
                    return 1;
                } else if (playerTop == top) {
                    return 2;
                } else {
                    return 3;
                }

            }

            if (left < playerLeft) {
                if (playerTop < top) {
                    return 4;
                } else if (playerTop == top) {
                    return 5;
                } else {
                    return 6;
                }
            }
        }

        return 0;
    }

    /**
     * Returns 1 when two frame boxes overlap, edges strict, else 0. The first box is
     * frameBoxes[frame] with its anchor (columns 2 and 3) at (x, y) and is never flipped; the
     * facing argument does not change it. The second is frameBoxes[otherFrame] at (otherX,
     * otherY), as drawn with flip code otherFlip: codes 1, 3, 6 and 7 swap its width and height,
     * and each case measures the anchor from the near or far edge. Example: width 10, anchor x 3,
     * otherX 100 gives 97–107 for code 0 and 93–103 for code 4.
     */
    public byte overlaps(int x, int y, int frame, int facing, int otherX, int otherY, int otherFrame, int otherFlip) {
        byte width = this.game.camera.frameBoxes[frame][0];
        byte height = this.game.camera.frameBoxes[frame][1];
        int left = x - this.game.camera.frameBoxes[frame][2];
        int top = y - this.game.camera.frameBoxes[frame][3];
        byte otherWidth = 0;
        byte otherHeight = 0;
        byte boxWidth = this.game.camera.frameBoxes[otherFrame][0];
        byte boxHeight = this.game.camera.frameBoxes[otherFrame][1];
        // Box dimensions and anchor depend on the other sprite's flip/rotation mode
        switch (otherFlip) {
            case 0:
                otherWidth = boxWidth;
                otherHeight = boxHeight;
                otherX -= this.game.camera.frameBoxes[otherFrame][2];
                otherY -= this.game.camera.frameBoxes[otherFrame][3];
                break;
            case 1:
                otherWidth = boxHeight;
                otherHeight = boxWidth;
                otherX -= boxHeight - this.game.camera.frameBoxes[otherFrame][3];
                otherY -= this.game.camera.frameBoxes[otherFrame][2];
                break;
            case 2:
                otherWidth = boxWidth;
                otherHeight = boxHeight;
                otherX -= boxWidth - this.game.camera.frameBoxes[otherFrame][2];
                otherY -= boxHeight - this.game.camera.frameBoxes[otherFrame][3];
                break;
            case 3:
                otherWidth = boxHeight;
                otherHeight = boxWidth;
                otherX -= this.game.camera.frameBoxes[otherFrame][3];
                otherY -= boxWidth - this.game.camera.frameBoxes[otherFrame][2];
                break;
            case 4:
                otherWidth = boxWidth;
                otherHeight = boxHeight;
                otherX -= boxWidth - this.game.camera.frameBoxes[otherFrame][2];
                otherY -= this.game.camera.frameBoxes[otherFrame][3];
                break;
            case 5:
                otherWidth = boxWidth;
                otherHeight = boxHeight;
                otherX -= this.game.camera.frameBoxes[otherFrame][2];
                otherY -= boxHeight - this.game.camera.frameBoxes[otherFrame][3];
                break;
            case 6:
                otherWidth = boxHeight;
                otherHeight = boxWidth;
                otherX -= this.game.camera.frameBoxes[otherFrame][3];
                otherY -= this.game.camera.frameBoxes[otherFrame][2];
                break;
            case 7:
                otherWidth = boxHeight;
                otherHeight = boxWidth;
                otherX -= boxHeight - this.game.camera.frameBoxes[otherFrame][3];
                otherY -= boxWidth - this.game.camera.frameBoxes[otherFrame][2];
                break;
        }

        // Boxes that share only an edge do not count as overlapping.
        if (left + width > otherX && otherX + otherWidth > left && top + height > otherY && otherY + otherHeight > top) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 when the box (x, y, width, height) overlaps the player's hit box, edges strict.
     * The player box is 8 × 30, or 13 × 16 lowered by 8 while actionState is -1. It starts 2 px
     * further left unless facing is 4. Callers pass a negated width together with an x already
     * moved left. Example: x = column1 + column7 with width -column7 at column 7 = -10 covers
     * column1 − 10 up to column1.
     */
    public byte hitsPlayer(int x, int y, int width, int height) {

        int playerLeft;
        if (this.game.facing == 4) {
            // Player box left edge: playerX + 88 when facing is 4, else playerX + 86. Top: playerY
            // + 94, or playerY + 102 while actionState is -1. Example: playerX 100, playerY 0,
            // facing 0 and actionState 0 give x 186 to 194 and y 94 to 124.
            playerLeft = this.game.playerX + 176 / 2;
        } else {
            playerLeft = this.game.playerX + 176 / 2 - 2;
        }
        int playerTop;
        if (this.game.actionState == -1) {
            playerTop = this.game.playerY + 208 / 2 + 2 - 12 + 8;
        } else {
            playerTop = this.game.playerY + 208 / 2 + 2 - 12;
        }
        int playerWidth;
        if (this.game.actionState == -1) {
            playerWidth = 13;
        } else {
            playerWidth = 8;
        }
        int playerHeight;
        if (this.game.actionState == -1) {
            playerHeight = 16;
        } else {
            playerHeight = 30;
        }
        if (playerLeft + playerWidth > x && x + width > playerLeft && playerTop + playerHeight > y && y + height > playerTop) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * For a type 1 row that collideBody placed in band 3 or 6, decides whether the row starts
     * attacking, and returns the side to keep or 0. kind picks the rule: kinds 1 and 11 handle
     * both sides; 2 and 12 handle side 6 and only clear column 8 on side 3; 3 and 13 handle side 3
     * and only clear column 8 on side 6. The distance threshold is 50 px for kinds 1–3 and 20 px
     * for 11–13. Every other kind returns 0 and changes nothing.
     */
    public int evaluateHit(int kind, int index, int side) {
        switch (kind) {
            case 1:
                switch (side) {
                    case 3:
                        // Side 3 is handled only while the row has flip 0 and column 4 is at -5 or
                        // above. The row's drawn x must then be more than the threshold right of
                        // the player's centre, or playerY must be below 0. An idle row that is not
                        // disengaged starts attacking (column 7 = 0, column 8 = 2); either way the
                        // side is returned. Example: a row at 294, column 4 = 0, playerX 150: 294
                        // − 238 = 56 > 50, so it starts.
                        if (this.obstacles[index][6] == 0 && this.obstacles[index][4] >= -5) {
                            if (this.obstacles[index][1] + Math.abs(this.obstacles[index][4]) - (this.game.playerX + 88) > 50 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            // When the row does not face that way, a row that was attacking
                            // (column 8 = 2) turns to flee: column 7 goes to -10, the start of
                            // paint's fleeing sequence, and fleeing is set; otherwise column 8
                            // just drops to 0. These paths, and a facing row that is within the
                            // threshold, all end at return 0.
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                    case 6:
                        // Side 6 mirrors side 3: flip 4, column 4 at column 3 − 5 or above, and
                        // the row's drawn x must lie more than the threshold left of the player's
                        // centre.
                        if (this.obstacles[index][6] == 4 && this.obstacles[index][4] >= this.obstacles[index][3] - 5) {
                            if (this.game.playerX + 88 - (this.obstacles[index][1] + Math.abs(this.obstacles[index][4])) > 50 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                }
                break;
            case 2:
                switch (side) {
                    case 3:
                        this.obstacles[index][8] = 0;
                        break;
                    case 6:
                        if (this.obstacles[index][6] == 4 && this.obstacles[index][4] >= this.obstacles[index][3] - 5) {
                            if (this.game.playerX + 88 - (this.obstacles[index][1] + Math.abs(this.obstacles[index][4])) > 50 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                }
                break;
            case 3:
                switch (side) {
                    case 3:
                        if (this.obstacles[index][6] == 0 && this.obstacles[index][4] >= -5) {
                            if (this.obstacles[index][1] + Math.abs(this.obstacles[index][4]) - (this.game.playerX + 88) > 50 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                    case 6:
                        this.obstacles[index][8] = 0;
                        break;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                break;
            case 11:
                switch (side) {
                    case 3:
                        if (this.obstacles[index][6] == 0 && this.obstacles[index][4] >= -5) {
                            if (this.obstacles[index][1] + Math.abs(this.obstacles[index][4]) - (this.game.playerX + 88) > 20 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                    case 6:
                        if (this.obstacles[index][6] == 4 && this.obstacles[index][4] >= this.obstacles[index][3] - 5) {
                            if (this.game.playerX + 88 - (this.obstacles[index][1] + Math.abs(this.obstacles[index][4])) > 20 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                }
                break;
            case 12:
                switch (side) {
                    case 3:
                        this.obstacles[index][8] = 0;
                        break;
                    case 6:
                        if (this.obstacles[index][6] == 4 && this.obstacles[index][4] >= this.obstacles[index][3] - 5) {
                            if (this.game.playerX + 88 - (this.obstacles[index][1] + Math.abs(this.obstacles[index][4])) > 20 || this.game.playerY < 0) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                }
                break;
            case 13:
                switch (side) {
                    case 3:
                        if (this.obstacles[index][6] == 0 && this.obstacles[index][4] >= -5) {
                            // For a row at world x 143, kind 13 widens the threshold to 30, and
                            // playerY below 0 no longer qualifies the row on its own.
                            int reach = this.obstacles[index][1] == 143 ? 30 : 20;
                            if (this.obstacles[index][1] + Math.abs(this.obstacles[index][4]) - (this.game.playerX + 88) > reach || this.game.playerY < 0 && reach != 30) {
                                if (this.obstacles[index][8] != 0 || this.disengaged[index]) {
                                    return side;
                                }
                                this.obstacles[index][7] = 0;
                                this.obstacles[index][8] = 2;
                                return side;
                            }
                        } else if (this.obstacles[index][8] == 2) {
                            this.obstacles[index][7] = -10;
                            this.fleeing[index] = true;
                            this.obstacles[index][8] = 0;
                        } else {
                            this.obstacles[index][8] = 0;
                        }
                        break;
                    case 6:
                        this.obstacles[index][8] = 0;
                        break;
                }
                break;
        }

        return 0;
    }

    /**
     * Advances and draws every row once per call, in index order, dispatching on column 0. Each
     * branch keeps its state in the row's own columns and the per-row arrays, so calling paint is
     * also what moves the level forward. Any exception ends the walk for this call and is printed,
     * so rows after the one that failed are not processed until the next call.
     */
    public void paint(Graphics graphics) {
        byte i;
        try {
            int side;
            for (i = 0; i < this.obstacles.length; ++i) {
                // Type 1 rows: frames is reloaded before each one, with set 1 on levels 1–3, 2 on
                // levels 4–5 and 3 on levels 6–7. Level 8 keeps whatever set was loaded last.
                if (this.obstacles[i][0] == 1) {
                    switch (this.game.level) {
                        case 1:
                        case 2:
                        case 3:
                            this.loadFrames(1);
                            break;
                        case 4:
                        case 5:
                            this.loadFrames(2);
                            break;
                        case 6:
                        case 7:
                            this.loadFrames(3);
                        case 8:
                    }
                    // A fleeing row cannot stay disengaged; this clears the flag on every frame
                    // the row flees.
                    if (this.fleeing[i]) {
                        this.disengaged[i] = false;
                    }

                    // Column 0 is 1 inside this branch, so the type exclusions always pass and
                    // only column 9 = 1 matters. Below 99, column 7 keeps the row drawn. At 99 and
                    // 100 it steps to 101 without drawing, resetting column 10 once on the way. At
                    // 101 neither range holds, so the row is no longer drawn.
                    if (this.obstacles[i][9] == 1 && this.obstacles[i][0] != 6 && this.obstacles[i][0] != 7 && this.obstacles[i][0] != 8 && this.obstacles[i][0] != 9 && this.obstacles[i][0] != 10 && this.obstacles[i][0] != 11 && this.obstacles[i][0] != 13 && this.obstacles[i][0] != 14 && this.obstacles[i][0] != 15 && this.obstacles[i][0] != 16 && this.obstacles[i][0] != 17) {
                        if (this.obstacles[i][7] < 99) {

                            this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                        } else if (this.obstacles[i][7] >= 99 && this.obstacles[i][7] < 101) {
                            if (this.obstacles[i][7] == 99) {
                                ++this.obstacles[i][7];
                                this.obstacles[i][10] = 0;
                            } else if (this.obstacles[i][7] == 100) {
                                this.obstacles[i][7] = 101;
                            } else if (this.obstacles[i][7] == 101) {

                                this.state = 0;
                            }
                        }
                    }
                    // Life state 2: column 10 counts frames. Below 100 the sprite is drawn on
                    // every frame and lastHitTimes is restamped, holding back the row's cooldown.
                    // From 100 it is drawn only on even counts. Once the count passes 115 the row
                    // moves to state 1 with column 7 at 101, which stops all drawing. Example:
                    // counting from 0, it stays steady for counts 0–99, blinks for 100–116, and
                    // switches at 116.
                    if (this.obstacles[i][9] == 2) {

                        if (this.obstacles[i][10] < 100) {
                            this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                            this.lastHitTimes[i] = System.currentTimeMillis();
                        } else {
                            if (this.obstacles[i][10] % 2 == 0) {
                                this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                            }

                            if (this.obstacles[i][10] > 115) {

                                this.obstacles[i][9] = 1;
                                this.obstacles[i][7] = 101;
                            }
                        }
                        ++this.obstacles[i][10];
                    }

                    // Removal sequence: column 7 at 0–5 shows frames[19] and at 6–10 frames[20].
                    // At 11, game.soldiersKilled rises by one and the row moves to state 2. Column 10
                    // is not reset here, so state 2 starts from whatever it holds (0 as loaded).
                    if (this.obstacles[i][9] == 3) {
                        if (this.obstacles[i][7] >= 0 && this.obstacles[i][7] <= 5) {
                            this.obstacles[i][5] = this.frames[19];
                        } else if (this.obstacles[i][7] >= 5 && this.obstacles[i][7] <= 10) {
                            this.obstacles[i][5] = this.frames[20];
                        } else {
                            ++this.game.soldiersKilled;
                            this.obstacles[i][5] = this.frames[20];
                            this.obstacles[i][9] = 2;

                        }
                        ++this.obstacles[i][7];
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                    } else if (this.obstacles[i][0] == 1 && this.obstacles[i][9] == 0) {
                        // Active type 1 rows: reachX and reachY widen the collideBody box that
                        // decides whether the row sees the player, 65 and 100 by default. The
                        // per-level blocks below override them for rows picked by world x,
                        // sometimes by y or by the player's position. A later test overwrites an
                        // earlier one unless a break ends that level's block early.
                        int reachX = 65;
                        int reachY = 100;
                        switch (this.game.level) {
                            case 1:
                                if (this.obstacles[i][1] == 475) {
                                    reachX = 40;
                                    reachY = 100;
                                }

                                if (this.obstacles[i][1] == 1177) {
                                    if (this.game.actionState == -1) {
                                        reachX = 15;
                                        reachY = 20;
                                    } else {
                                        reachX = 30;
                                        reachY = 10;
                                    }
                                }

                                if (this.obstacles[i][1] == 1750) {
                                    reachX = 24;
                                    reachY = 20;
                                }

                                if (this.obstacles[i][1] == 1594) {
                                    reachY = 30;
                                }

                                if (this.obstacles[i][1] == 1857) {
                                    reachX = 20;
                                    reachY = 5;
                                }
                                break;
                            case 2:
                                if (this.obstacles[i][1] == 190) {
                                    reachX = 45;
                                }

                                if (this.obstacles[i][1] == 499) {
                                    reachX = 20;
                                }

                                if (this.obstacles[i][1] == 1364) {
                                    reachY = 20;
                                }

                                if (this.obstacles[i][1] == 1542) {
                                    reachX = 50;
                                }

                                // On level 2 the row at x 1453 leaves the block here, so the y
                                // rule after it cannot replace its 16 and 8.
                                if (this.obstacles[i][1] == 1453) {
                                    reachX = 16;
                                    reachY = 8;
                                    break;
                                }

                                // Level 2 rows with y above 100 (those at x 276 and 1245, both at
                                // y 120) get 30 and 10.
                                if (this.obstacles[i][2] > 100) {
                                    reachX = 30;
                                    reachY = 10;
                                }
                                break;
                            case 3:
                                if (this.obstacles[i][1] == 1047) {
                                    reachX = 48;
                                    reachY = 15;
                                }

                                // Level 3 rows from x 1530 on start at 25 and 5, and the tests
                                // below then refine x 1600 and 1729. Example: the row at 1729
                                // first gets 25 and 5, then 30 and 10, and leaves by break,
                                // skipping the rule for x ≥ 1159.
                                if (this.obstacles[i][1] >= 1530) {
                                    reachX = 25;
                                    reachY = 5;
                                }

                                if (this.obstacles[i][1] == 653) {
                                    // The row at x 653 allows only 20 px vertically until the
                                    // player's centre passes 753, and 100 after that.
                                    if (this.game.playerX + 88 < 753) {
                                        reachY = 20;
                                    } else {
                                        reachY = 100;
                                    }
                                }

                                if (this.obstacles[i][1] == 891) {
                                    reachX = 30;
                                }

                                if (this.obstacles[i][1] == 1719) {
                                    reachX = 24;
                                    reachY = 20;
                                    break;
                                }

                                if (this.obstacles[i][1] == 1600) {
                                    if (this.game.playerX + 88 > 1720) {
                                        reachX = 24;
                                        reachY = 20;
                                    } else {
                                        reachX = 80;
                                        reachY = 20;
                                    }
                                } else {
                                    if (this.obstacles[i][1] == 1729) {
                                        reachX = 30;
                                        reachY = 10;
                                        break;
                                    }

                                    // The remaining level 3 rows from x 1159 on, at 1182, 1263,
                                    // 1349 and 1454 in the table, get 45 and 20.
                                    if (this.obstacles[i][1] >= 1159) {
                                        reachX = 45;
                                        reachY = 20;
                                    }
                                }
                                break;
                            case 4:
                                // Level 4 rows with y of 120 or more start at 40 and 10; the x
                                // tests after this one replace those values for the rows they
                                // name.
                                if (this.obstacles[i][2] >= 120) {
                                    reachX = 40;
                                    reachY = 10;
                                }

                                if (this.obstacles[i][1] == 1399) {
                                    reachX = 10;
                                    reachY = 10;
                                }

                                if (this.obstacles[i][1] == 733) {
                                    reachX = 50;
                                    reachY = 10;
                                }

                                if (this.obstacles[i][1] == 357) {
                                    reachX = 30;
                                    reachY = 30;
                                }

                                if (this.obstacles[i][1] == 190) {
                                    reachX = 30;
                                    reachY = 10;
                                }

                                if (this.obstacles[i][1] == 325) {
                                    reachY = 10;
                                    reachX = 32;
                                }

                                if (this.obstacles[i][1] == 924) {
                                    reachX = 30;
                                    reachY = 12;
                                } else if (this.obstacles[i][1] == 1450 || this.obstacles[i][1] == 1573) {
                                    reachX = 30;
                                    reachY = 10;
                                }
                                break;
                            case 5:
                                if (this.obstacles[i][2] > 115) {
                                    reachX = 30;
                                    reachY = 20;
                                }

                                if (this.obstacles[i][1] == 697) {
                                    reachX = 40;
                                    reachY = 20;
                                }

                                if (this.obstacles[i][1] == 750) {
                                    reachX = 30;
                                    reachY = 10;
                                }

                                if (this.obstacles[i][1] == 1493) {
                                    reachX = 30;
                                    reachY = 20;
                                }

                                // The row at x 750 is matched twice on level 5; this second test
                                // changes reachX to 60, so the row ends with 60 and 10.
                                if (this.obstacles[i][1] == 750) {
                                    reachX = 60;
                                }

                                if (this.obstacles[i][1] == 1588 || this.obstacles[i][1] == 1816) {
                                    reachX = 50;
                                    reachY = 10;
                                }

                                if (this.obstacles[i][1] == 889) {
                                    reachY = 5;
                                }
                                break;
                            case 6:
                                // On level 6 the x 415 test wins over the y rule because the two
                                // are chained with else.
                                if (this.obstacles[i][1] == 415) {
                                    reachX = 10;
                                    reachY = 5;
                                } else if (this.obstacles[i][2] > 115) {
                                    reachX = 30;
                                    reachY = 5;
                                }

                                if (this.obstacles[i][1] == 1670 || this.obstacles[i][1] == 1782) {
                                    reachX = 30;
                                    reachY = 5;
                                }

                                if (this.obstacles[i][1] == 1325 || this.obstacles[i][1] == 957) {
                                    reachX = 50;
                                    reachY = 10;
                                }
                                break;
                            case 7:
                                // Level 7 uses 30 and 5 for every row; the empty case 8 ends the
                                // switch.
                                reachX = 30;
                                reachY = 5;
                            case 8:
                        }

                        // reverse is false, so this returns 0 while game.cloaked is 1, and no
                        // type 1 row sees the player then.
                        side = this.collideBody(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], this.obstacles[i][6], (byte) reachX, (byte) reachY, false);
                        // A side in band 3 or 6 is passed to evaluateHit with a kind chosen per
                        // row by world x or y. Its result replaces side, so a later test in the
                        // same block sees the new value, and once the result is 0 those tests no
                        // longer match. Rows not named here keep the side collideBody gave.
                        switch (this.game.level) {
                            case 1:
                                if (this.obstacles[i][1] == 294 && (side == 3 || side == 6)) {

                                    side = this.evaluateHit(3, i, side);
                                }

                                if (this.obstacles[i][1] == 475 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(12, i, side);
                                }

                                if (this.obstacles[i][1] == 920 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                }

                                if (this.obstacles[i][1] == 1594 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(13, i, side);
                                }

                                if (this.obstacles[i][1] == 1061 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                }

                                if (this.obstacles[i][1] == 1682 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(12, i, side);
                                }
                                break;
                            case 2:
                                if (this.obstacles[i][1] == 900 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                } else if (this.obstacles[i][1] == 1693 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(13, i, side);
                                } else if (this.obstacles[i][1] == 1542 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(12, i, side);
                                } else if (this.obstacles[i][2] <= 50 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                }

                                if (this.obstacles[i][2] == 73 && this.obstacles[i][1] == 1453 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                }
                                break;
                            case 3:
                                if (this.obstacles[i][1] == 1020 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                }

                                if (this.obstacles[i][1] == 1182 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                }

                                if (this.obstacles[i][1] == 653 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(12, i, side);
                                }

                                if (this.obstacles[i][1] == 548 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(13, i, side);
                                }

                                if (this.obstacles[i][2] <= 50 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                }
                                break;
                            case 4:
                                if (this.obstacles[i][1] == 924 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                } else if (this.obstacles[i][1] == 628 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(12, i, side);
                                } else if (this.obstacles[i][1] == 733 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                } else if (this.obstacles[i][2] <= 50 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                }

                                if (this.obstacles[i][1] == 177 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(2, i, side);
                                }

                                if (this.obstacles[i][1] == 190 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                }
                                break;
                            case 5:
                                if (this.obstacles[i][1] == 143 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(13, i, side);
                                }

                                if (this.obstacles[i][1] == 750 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(13, i, side);
                                }

                                if (this.obstacles[i][1] == 1222 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(12, i, side);
                                }

                                if (this.obstacles[i][1] == 1816 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(2, i, side);
                                }

                                if (this.obstacles[i][1] == 1588 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(1, i, side);
                                }
                                break;
                            case 6:
                                if (this.obstacles[i][1] == 957 && (side == 3 || side == 6)) {
                                    side = this.evaluateHit(11, i, side);
                                }
                                break;
                            case 7:
                        }

                        // A fleeing row ignores the player completely for this frame.
                        if (this.fleeing[i]) {
                            side = 0;
                        }

                        if (this.obstacles[i][9] == 3) {

                            side = 0;
                        } else if (side > 0 && this.game.actionState != -3 && this.game.actionState != 5 && this.game.actionState != 10) {
                            if (this.obstacles[i][8] == 0 && !this.disengaged[i]) {
                                if (side < 4 && this.obstacles[i][6] == 0) {
                                    this.obstacles[i][7] = 0;
                                    this.obstacles[i][8] = 2;
                                } else if (side > 3 && this.obstacles[i][6] == 4) {
                                    this.obstacles[i][7] = 0;
                                    this.obstacles[i][8] = 2;
                                }
                            }
                        } else if ((this.obstacles[i][8] != 2 && !this.disengaged[i]) || this.fleeing[i]) {
                            this.obstacles[i][8] = 0;
                        } else {

                            this.obstacles[i][7] = -10;
                            this.fleeing[i] = true;
                            this.obstacles[i][8] = 0;
                        }

                        // Leash for a disengaged row: 10 px when its span (column 3) is under 50,
                        // else 20. Once the player's centre is farther than that from the row's
                        // drawn x, both flags clear and the row returns to mode 2. Example: span
                        // 40, row drawn at 200, player centre at 215: 15 > 10, so it re-enters
                        // mode 2.
                        if (this.disengaged[i]) {
                            byte leash = 0;
                            leash = this.obstacles[i][3] < 50 ? (byte) 10 : 20;

                            if (Math.abs(this.game.playerX + 88 - (this.obstacles[i][1] + Math.abs(this.obstacles[i][4]))) > leash) {
                                this.fleeing[i] = false;
                                this.disengaged[i] = false;
                                this.obstacles[i][8] = 2;
                            }
                        }

                        // A row that sees the player turns toward it (flip 0 for sides 1–3, 4 for
                        // sides 4–6) and takes the pose for the band: frames[7] for sides 1 and 4,
                        // [8] for 2 and 5, [9] for 3 and 6.
                        if (side > 0 && !this.disengaged[i]) {

                            if (side < 4) {
                                this.obstacles[i][6] = 0;
                            } else {
                                this.obstacles[i][6] = 4;
                            }

                            switch (side) {
                                case 1:
                                case 4:
                                    this.obstacles[i][5] = this.frames[7];
                                    break;
                                case 2:
                                case 5:
                                    this.obstacles[i][5] = this.frames[8];
                                    break;
                                case 3:
                                case 6:
                                    this.obstacles[i][5] = this.frames[9];
                                    break;
                            }
                        }

                        if (this.obstacles[i][8] == 0) {
                            if (!this.fleeing[i]) {

                                // Walk: column 4 rises by one each frame and is negated when its
                                // magnitude reaches the span, so the drawn x, x + |column 4|,
                                // moves back and forth between x and x + span. Example: span 99
                                // from 0: column 4 goes 0 to 99, flips to −99 and climbs back to
                                // 99, so the row walks out 99 px, back to x, and out again. The
                                // flip then follows the sign: 0 while column 4 is negative, 4
                                // otherwise.
                                if (Math.abs(this.obstacles[i][4]) >= this.obstacles[i][3]) {
                                    this.obstacles[i][4] = (short) (-this.obstacles[i][4]);
                                    this.obstacles[i][6] = 0;
                                }

                                if (this.obstacles[i][4] < 0) {
                                    this.obstacles[i][6] = 0;
                                } else {
                                    this.obstacles[i][6] = 4;
                                }
                            }

                            if (!this.fleeing[i]) {
                                // Walk cycle on column 7: 0–2 show frames[0], 3–5 [1], 6–8 [2] and
                                // 9–10 [3]. At 11 the row shows frames[0] and column 7 restarts at
                                // 0, so one cycle takes 11 frames.
                                if (this.obstacles[i][7] >= 0 && this.obstacles[i][7] < 3) {
                                    this.obstacles[i][5] = this.frames[0];
                                } else if (this.obstacles[i][7] >= 3 && this.obstacles[i][7] < 6) {
                                    this.obstacles[i][5] = this.frames[1];
                                } else if (this.obstacles[i][7] >= 6 && this.obstacles[i][7] < 9) {
                                    this.obstacles[i][5] = this.frames[2];
                                } else if (this.obstacles[i][7] >= 9 && this.obstacles[i][7] < 11) {
                                    this.obstacles[i][5] = this.frames[3];
                                } else if (this.obstacles[i][7] >= 11) {
                                    this.obstacles[i][5] = this.frames[0];
                                    this.obstacles[i][7] = 0;
                                }
                            } else if (this.obstacles[i][7] >= -10 && this.obstacles[i][7] < 0) {
                                this.obstacles[i][5] = this.frames[8];
                            } else if (this.obstacles[i][7] >= 0 && this.obstacles[i][7] < 10) {
                                this.obstacles[i][5] = this.frames[7];
                            } else if (this.obstacles[i][7] >= 10 && this.obstacles[i][7] < 20) {
                                if (this.obstacles[i][7] == 10) {
                                    if (this.obstacles[i][6] == 0) {
                                        this.obstacles[i][6] = 4;
                                    } else {

                                        this.obstacles[i][6] = 0;
                                    }
                                }
                                this.obstacles[i][5] = this.frames[7];
                            } else if (this.obstacles[i][7] >= 20 && this.obstacles[i][7] < 30) {
                                if (this.obstacles[i][7] == 20) {
                                    if (this.obstacles[i][6] == 0) {
                                        this.obstacles[i][6] = 4;
                                    } else {
                                        this.obstacles[i][6] = 0;
                                    }
                                }
                                this.obstacles[i][5] = this.frames[8];
                            } else if (this.obstacles[i][7] >= 40) {

                                this.fleeing[i] = false;
                            }

                            if (!this.fleeing[i]) {

                                // Rows at world x 276, 623, 1670 and 1782 stand still unless
                                // disengaged and show frames[7] and [8] in turn, one per
                                // wall-clock second: frames[8] while currentTimeMillis / 1000 is
                                // odd, frames[7] while it is even.
                                if (this.obstacles[i][1] != 276 && this.obstacles[i][1] != 623 && this.obstacles[i][1] != 1670 && this.obstacles[i][1] != 1782) {

                                    ++this.obstacles[i][4];
                                    ++this.obstacles[i][7];
                                } else if (this.disengaged[i]) {
                                    ++this.obstacles[i][4];
                                    ++this.obstacles[i][7];
                                } else {
                                    this.obstacles[i][5] = this.frames[7 + (short) (System.currentTimeMillis() / 1000L % 2L)];
                                }
                            } else {
                                ++this.obstacles[i][7];
                            }
                            this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                        } else if (this.obstacles[i][8] == 1) {
                            if (this.obstacles[i][7] >= 0 && this.obstacles[i][7] < 12) {
                                if (this.obstacles[i][7] % 4 == 0) {

                                    this.obstacles[i][5] = this.frames[0];
                                } else {
                                    this.obstacles[i][5] = this.frames[1];
                                }
                            } else {
                                this.obstacles[i][7] = 0;
                                this.obstacles[i][8] = 2;
                            }

                            this.obstacles[i][7] += 2;
                            this.obstacles[i][4] += 2;

                            this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                        } else if (this.obstacles[i][8] == 2) {
                            if (this.getScreenX(i) >= -40 && this.getScreenX(i) <= 250) {

                                if (Math.abs(this.game.playerX + 176 / 2 - (this.obstacles[i][1] + Math.abs(this.obstacles[i][4]))) < 10) {
                                    if (Math.abs(this.game.playerY + 176 / 2 - this.obstacles[i][2]) < 20) {

                                        this.obstacles[i][8] = 0;
                                        this.disengaged[i] = true;
                                    }
                                }

                                // Every 2 s on the row's own timer it shows frames[13–15] by band.
                                // If game.flashState is 0 it also plays sound 1 when sound is on,
                                // sets flashState to 2 and takes health: 10 on levels 1–3, 20 on
                                // 4–5 and 30 from 6. The test is health > 0 before subtracting, so
                                // 5 health becomes −5. Between these ticks the pose from
                                // frames[7–9] is shown.
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    if (side > 0 && !this.disengaged[i]) {
                                        if (side < 4) {
                                            this.obstacles[i][6] = 0;
                                        } else {
                                            this.obstacles[i][6] = 4;
                                        }

                                        switch (side) {
                                            case 1:
                                            case 4:
                                                this.obstacles[i][5] = this.frames[13];
                                                break;
                                            case 2:
                                            case 5:
                                                this.obstacles[i][5] = this.frames[14];
                                                break;
                                            case 3:
                                            case 6:
                                                this.obstacles[i][5] = this.frames[15];
                                                break;
                                        }
                                    }

                                    this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                                    if (this.game.flashState == 0) {

                                        if (GameData.soundOn == 1) {
                                            GameData.playSound(1);
                                        }
                                        this.game.flashState = 2;

                                        if (this.game.level <= 3) {
                                            if (this.game.health > 0) {
                                                this.game.health -= 10;
                                            }
                                        } else if (this.game.level != 4 && this.game.level != 5) {
                                            if (this.game.level >= 6 && this.game.health > 0) {
                                                this.game.health -= 30;
                                            }
                                        } else if (this.game.health > 0) {
                                            this.game.health -= 20;
                                        }
                                    }
                                    // Column 7 restarts at 0 after each tick, whether or not
                                    // health was taken.
                                    this.obstacles[i][7] = 0;
                                } else {
                                    if (side > 0 && !this.disengaged[i]) {
                                        if (side < 4) {
                                            this.obstacles[i][6] = 0;
                                        } else {
                                            this.obstacles[i][6] = 4;
                                        }
                                        switch (side) {
                                            case 1:
                                            case 4:
                                                this.obstacles[i][5] = this.frames[7];
                                                break;
                                            case 2:
                                            case 5:
                                                this.obstacles[i][5] = this.frames[8];
                                                break;
                                            case 3:
                                            case 6:
                                                this.obstacles[i][5] = this.frames[9];
                                                break;
                                        }
                                    }
                                    this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                                }
                            } else {
                                this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], 1, this.obstacles[i][6]);
                            }
                        }
                        // A box at the player's centre, shifted 15 px right when discDirection is 1
                        // and 15 px left otherwise, plus discOffsetX, using frame game.discFrame.
                        // It counts only while discDirection is non-zero. An overlap starts the row's
                        // removal sequence.
                        byte aimOffset = this.game.discDirection == 1 ? (byte) 15 : -15;

                        if (this.overlaps(this.game.playerX + 176 / 2 + aimOffset + this.game.discOffsetX, this.game.playerY + 208 / 2, this.game.discFrame, (byte) 0, this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], this.obstacles[i][5], this.obstacles[i][6]) == 1 && this.game.discDirection != 0) {
                            this.obstacles[i][7] = 0;
                            this.obstacles[i][9] = 3;
                        }
                    }
                } else if (this.obstacles[i][0] == 3) {
                    // Type 3 stays armed with sprite 138 while column 5 is 0. Once set off, column
                    // 6 steps from 0 to 9, one per frame, showing 139, 139, 140, 140, 141, 141,
                    // 142, 142, 143, and at 9 nothing is drawn. Nothing in this branch sets column
                    // 5 back to 0.
                    if (this.obstacles[i][5] == 0) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 138, 1, 0);
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 0) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 139, 1, 0);
                        this.obstacles[i][6] = 1;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 1) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 139, 1, 0);
                        this.obstacles[i][6] = 2;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 2) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 140, 1, 0);
                        this.obstacles[i][6] = 3;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 3) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 140, 1, 0);
                        this.obstacles[i][6] = 4;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 4) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 141, 1, 0);
                        this.obstacles[i][6] = 5;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 5) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 141, 1, 0);
                        this.obstacles[i][6] = 6;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 6) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 142, 1, 0);
                        this.obstacles[i][6] = 7;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 7) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 142, 1, 0);
                        this.obstacles[i][6] = 8;
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 8) {
                        this.game.camera.drawSprite(this.obstacles[i][1] + Math.abs(this.obstacles[i][4]), this.obstacles[i][2], 143, 1, 0);
                        this.obstacles[i][6] = 9;
                    }

                    // The trigger box is 14 × 6, starting 5 px left of x, and counts only while
                    // the row is armed and actionState is not 4. It sets health to 0 and
                    // actionState to 13 at once, playing sound 4 when sound is on.
                    if (this.hitsPlayer(this.obstacles[i][1] - 5, this.obstacles[i][2], 14, 8 - 2) == 1 && this.obstacles[i][5] == 0 && this.game.actionState != 4) {

                        if (GameData.soundOn == 1) {
                            GameData.playSound(4);
                        }
                        this.obstacles[i][5] = 1;
                        this.obstacles[i][6] = 0;
                        this.game.health = 0;
                        this.game.actionState = 13;
                    }
                } else if (this.obstacles[i][0] == 4) {
                    // Type 4 cycles through column 5. States 0 and 1 sweep column 7 out and back
                    // by 2 px per frame on opposite sides of x. States 2 and 3 are entered when
                    // the player's box overlaps the swept box. Column 4 is set to 4, 0, 1 or 2 to
                    // match the state, and getScreenX adds column 4 − 5 for this type. State 0
                    // draws sprite 96 with flip 4 and state 1 with flip 0.
                    if (this.obstacles[i][5] == 0) {
                        this.obstacles[i][4] = 4;

                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 96, 1, 4);
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] += 2;
                        } else {
                            this.obstacles[i][7] -= 2;
                        }

                        // In state 0, with column 6 loaded as 4, column 7 falls from 0 to −(column
                        // 3 / 2), turns, and climbs back; reaching 0 hands over to state 1. Half
                        // of column 3 must be even for the 2 px steps to land on it exactly.
                        // Example: column 3 = 148 sweeps 0 → −74 → 0, 37 frames each way.
                        if (this.obstacles[i][7] == -(this.obstacles[i][3] / 2)) {
                            this.obstacles[i][6] = 0;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[i][6] = 1;
                            this.obstacles[i][5] = 1;

                        }

                        if (this.hitsPlayer(this.obstacles[i][1] + this.obstacles[i][7], this.obstacles[i][2], -this.obstacles[i][7], 5) == 1) {
                            this.obstacles[i][5] = 2;
                        }
                    } else if (this.obstacles[i][5] == 1) {
                        // State 1 mirrors state 0 on the positive side: column 7 climbs to column
                        // 3 / 2 and back to 0, then state 0 resumes. Its box runs from x to x +
                        // column 7.
                        this.obstacles[i][4] = 0;
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 96, 1, 0);
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] -= 2;
                        } else {
                            this.obstacles[i][7] += 2;
                        }

                        if (this.obstacles[i][7] == this.obstacles[i][3] / 2) {
                            this.obstacles[i][6] = 0;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[i][6] = 1;
                            this.obstacles[i][5] = 0;
                        }

                        if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], this.obstacles[i][7], 5) == 1 && this.obstacles[i][5] == 1) {
                            this.obstacles[i][5] = 3;
                        }
                    } else if (this.obstacles[i][5] == 2) {
                        // State 2 alternates sprites 97 and 98 through column 8 and takes 10
                        // health on every second frame, testing health > 0 first. On that frame a
                        // 1 s cooldown on the row sets flashState, plays sound 2 and returns the
                        // row to state 0. Leaving the box, held at column 7's current extent, also
                        // returns it to state 0 at once.
                        this.obstacles[i][4] = 1;
                        if (this.obstacles[i][8] == 0) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 97, 1, 4);
                        } else if (this.obstacles[i][8] == 1) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 98, 1, 4);
                        }
                        ++this.obstacles[i][8];
                        if (this.obstacles[i][8] > 1) {
                            this.obstacles[i][8] = 0;
                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }

                            if (this.cooldownElapsed((byte) i, (byte) 1) == 1) {
                                this.game.flashState = 2;

                                if (GameData.soundOn == 1) {
                                    GameData.playSound(2);
                                }
                                this.obstacles[i][5] = 0;
                            }
                        }

                        if (this.hitsPlayer(this.obstacles[i][1] + this.obstacles[i][7], this.obstacles[i][2], -this.obstacles[i][7], 5) != 1) {

                            this.obstacles[i][5] = 0;
                        }
                    } else if (this.obstacles[i][5] == 3) {
                        // State 3 is the same on the positive side, except that the out-of-box
                        // test runs only on the damaging frame, and both exits lead to state 1.
                        this.obstacles[i][4] = 2;

                        if (this.obstacles[i][8] == 0) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 97, 1, 0);
                        } else if (this.obstacles[i][8] == 1) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 98, 1, 0);
                        }
                        ++this.obstacles[i][8];
                        if (this.obstacles[i][8] > 1) {
                            this.obstacles[i][8] = 0;
                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                            if (this.cooldownElapsed((byte) i, (byte) 1) == 1) {
                                this.game.flashState = 2;
                                if (GameData.soundOn == 1) {
                                    GameData.playSound(2);
                                }
                                this.obstacles[i][5] = 1;
                            }

                            if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], this.obstacles[i][7], 5) != 1) {

                                this.obstacles[i][5] = 1;
                            }
                        }
                    }
                } else if (this.obstacles[i][0] == 5) {

                    // Type 5: at rest (column 5 = 0) only sprite 83 is drawn, flipped by column
                    // 10. Every 3 s the row fires: column 7 jumps to 12 and sprite 84, drawn at x
                    // + column 7 − 18, travels 4 px per frame, toward lower x for column 10 = 0
                    // and higher otherwise. It stops when column 7 equals ±column 3 exactly,
                    // leaving column 7 at 4, so column 3 must be a multiple of 4. A cooldown that
                    // fires mid-flight restarts the shot at 12. Example: column 3 = 120, column 10
                    // = 0: 12 down to −120 takes 33 frames.
                    if (this.obstacles[i][5] == 0) {

                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 83, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 1) {
                        if (this.obstacles[i][10] == 0) {
                            this.obstacles[i][7] -= 4;
                        } else {
                            this.obstacles[i][7] += 4;
                        }
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 83, 1, this.obstacles[i][10]);
                        this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][7] - 18, this.obstacles[i][2], 84, 1, this.obstacles[i][10]);
                    }

                    if (this.cooldownElapsed((byte) i, (byte) 3) == 1) {
                        this.obstacles[i][7] = 12;

                        this.obstacles[i][5] = 1;
                    }

                    if (this.obstacles[i][7] == this.obstacles[i][3] || this.obstacles[i][7] == -this.obstacles[i][3]) {
                        this.obstacles[i][5] = 0;
                        this.obstacles[i][7] = 4;
                    }
                    // The player box for this test uses frame game.actionTimer and flip
                    // game.facing. A hit stops the moving sprite and costs 10 health.
                    if (this.overlaps(this.game.playerX + 176 / 2, this.game.playerY + 208 / 2, this.game.actionTimer, this.game.facing, this.obstacles[i][1] + this.obstacles[i][7], this.obstacles[i][2], 84, 0) == 1 && this.obstacles[i][5] == 1) {
                        this.obstacles[i][5] = 0;
                        this.game.flashState = 2;
                        if (GameData.soundOn == 1) {
                            GameData.playSound(1);
                        }
                        if (this.game.health > 0) {

                            this.game.health -= 10;
                        }
                    }
                } else if (this.obstacles[i][0] == 78) {
                    // Type 78: while column 5 is 0 it alternates sprites 107 and 108, changing
                    // every 5 frames as column 7 counts to 5 and toggles column 6. Touching its 10
                    // × 10 box takes it.
                    if (this.obstacles[i][5] == 0) {
                        if (this.obstacles[i][6] == 0) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 107, 1, 0);
                        } else {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 108, 1, 0);
                        }
                        ++this.obstacles[i][7];
                        if (this.obstacles[i][7] == 5) {
                            this.obstacles[i][7] = 0;
                            ++this.obstacles[i][6];
                            if (this.obstacles[i][6] > 1) {
                                this.obstacles[i][6] = 0;
                            }
                        }
                    }

                    if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], 10, 10) == 1 && this.obstacles[i][5] == 0) {

                        // Below 90, plasmaEnergy gains 10; otherwise it is set to 100, so it never
                        // passes 100 (89 → 99, 90 → 100). Either branch consumes the row.
                        if (this.game.plasmaEnergy < 90) {


                            if (this.game.saveData.plasmaHint == 0) {
                                this.game.saveData.plasmaHint = 1;
                            }
                            this.game.plasmaEnergy += 10;


                            if (GameData.soundOn == 1) {
                                GameData.playSound(8);
                            }
                            this.obstacles[i][5] = 1;
                        } else {

                            if (this.game.saveData.plasmaHint == 0) {
                                this.game.saveData.plasmaHint = 1;
                            }
                            this.game.plasmaEnergy = 100;
                            this.obstacles[i][5] = 1;
                        }
                        // powerUps counts every pickup of types 78, 79 and 80 that is taken, and
                        // of type 55 only when it is consumed.
                        ++this.game.powerUps;
                    }
                } else if (this.obstacles[i][0] == 55) {
                    if (this.obstacles[i][5] == 0) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 155, 1, 0);
                    }

                    if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], 10, 10) == 1 && this.obstacles[i][5] == 0) {

                        // At 80 or less, health gains 20. From 81 to 99 it is set to 100 without
                        // sound. At 100 the row is neither consumed nor counted.
                        if (this.game.health <= 80) {

                            if (GameData.soundOn == 1) {
                                GameData.playSound(8);
                            }
                            this.game.health += 20;
                            this.obstacles[i][5] = 1;
                        } else if (this.game.health > 80 && this.game.health < 100) {
                            this.game.health = 100;
                            this.obstacles[i][5] = 1;
                        }

                        if (this.obstacles[i][5] == 1) {
                            ++this.game.powerUps;
                        }
                    }
                } else if (this.obstacles[i][0] == 79) {
                    // Type 79 alternates sprites 153 and 154 on every frame until taken.
                    if (this.obstacles[i][5] == 0) {
                        if (this.obstacles[i][6] == 0) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 153, 1, 0);
                        } else {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 154, 1, 0);
                        }
                        ++this.obstacles[i][6];
                        if (this.obstacles[i][6] > 1) {
                            this.obstacles[i][6] = 0;
                        }
                    }

                    if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], 10, 10) == 1 && this.obstacles[i][5] == 0) {

                        // At 90 or less, cloakEnergy gains 10 (90 → 100); above that it is set to 100.
                        if (this.game.cloakEnergy <= 90) {
                            if (this.game.saveData.cloakHint == 0) {
                                this.game.saveData.cloakHint = 1;
                            }
                            this.game.cloakEnergy += 10;
                            if (GameData.soundOn == 1) {
                                GameData.playSound(8);
                            }
                            this.obstacles[i][5] = 1;
                        } else {

                            if (this.game.saveData.cloakHint == 0) {
                                this.game.saveData.cloakHint = 1;
                            }
                            this.game.cloakEnergy = 100;
                            this.obstacles[i][5] = 1;
                        }

                        ++this.game.powerUps;
                    }
                } else if (this.obstacles[i][0] == 80) {
                    // Type 80 rows with column 10 at 0 are ordinary pickups. Those loaded with
                    // column 10 at 1 stay hidden until column 9 turns 1 (paint's type 23 branch
                    // does this for the row at x 1522). They then fall 1 px per frame to y 120,
                    // where column 10 becomes 0 and the pickup can be taken. Example: from y 51
                    // the fall takes 69 frames. On level 4 column 10 is cleared on the first such
                    // frame, wherever the row is.
                    if (this.obstacles[i][10] == 0) {
                        if (this.obstacles[i][5] == 0) {
                            if (this.obstacles[i][6] == 0) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 109, 1, 0);
                            } else {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 110, 1, 0);
                            }
                            ++this.obstacles[i][6];
                            if (this.obstacles[i][6] > 1) {
                                this.obstacles[i][6] = 0;
                            }
                        }

                        if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], 10, 10) == 1 && this.obstacles[i][5] == 0) {


                            if (GameData.soundOn == 1) {
                                GameData.playSound(8);
                            }

                            // Each stat is raised or capped. Energy and plasmaEnergy gain 40 below 60,
                            // else become 100. Health gains 30 below 70, else becomes 100. Ammo
                            // gains 3 below 7, else becomes 10. Example: ammo 6 → 9, ammo 7 → 10.
                            if (this.game.cloakEnergy < 60) {

                                this.game.cloakEnergy += 40;
                            } else {

                                this.game.cloakEnergy = 100;
                            }

                            if (this.game.plasmaEnergy < 60) {

                                this.game.plasmaEnergy += 40;
                            } else {

                                this.game.plasmaEnergy = 100;
                            }

                            if (this.game.health < 70) {

                                this.game.health += 30;
                            } else {

                                this.game.health = 100;
                            }

                            if (this.game.ammo < 7) {

                                this.game.ammo += 3;
                            } else {

                                this.game.ammo = 10;
                            }

                            ++this.game.powerUps;
                            this.obstacles[i][5] = 1;
                        }
                    } else if (this.obstacles[i][9] == 1) {
                        if (this.obstacles[i][6] == 0) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 109, 1, 0);
                        } else {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 110, 1, 0);
                        }
                        ++this.obstacles[i][6];
                        if (this.obstacles[i][6] > 1) {
                            this.obstacles[i][6] = 0;

                        }

                        this.obstacles[i][2] = (short) ((this.obstacles[i][2] > 120) ? 120 : ++this.obstacles[i][2]);


                        if (this.obstacles[i][2] == 120) {
                            this.obstacles[i][10] = 0;
                        }

                        if (this.game.level == 4) {
                            this.obstacles[i][10] = 0;


                        }
                    }
                } else if (this.obstacles[i][0] == 6) {
                    // Type 6: touching the sweep while this row runs, with the row named in column
                    // 10 idle, activates that row. The box starts 6 px left at facing 0 and at
                    // x itself at facing 4.
                    if (this.hitsPlayer(this.obstacles[i][1] - 6, this.obstacles[i][2], 12, this.obstacles[i][7]) == 1 && this.obstacles[i][5] == 0 && this.game.facing == 0 && this.obstacles[this.obstacles[i][10]][5] == 0) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }

                    if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], 12, this.obstacles[i][7]) == 1 && this.obstacles[i][5] == 0 && this.game.facing == 4 && this.obstacles[this.obstacles[i][10]][5] == 0) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }

                    // While running (column 5 = 0), column 7 sweeps 5 px per frame up to column 3
                    // and back to 0, so column 3 must be a multiple of 5 for the turn to fire. On
                    // return to 0 the row named in column 4 starts running and this row stops
                    // (column 5 = 1), so rows linked in a ring take turns. Example: column 3 = 50
                    // gives 10 frames out and 10 back.
                    if (this.obstacles[i][5] == 0) {

                        this.obstacles[i][9] = 1;
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] += 5;
                        } else {
                            this.obstacles[i][7] -= 5;
                        }

                        if (this.obstacles[i][7] == this.obstacles[i][3]) {
                            this.obstacles[i][6] = 1;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[this.obstacles[i][4]][5] = 0;
                            this.obstacles[i][6] = 0;
                            this.obstacles[i][5] = 1;
                        }
                    } else if (this.obstacles[i][5] == 2) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }
                } else if (this.obstacles[i][0] == 7) {

                    // Type 7 runs the same ring with a box 1 px high that grows leftward as column
                    // 7 rises, covering x − column 7 to x. Its touch counts at any facing.
                    if (this.hitsPlayer(this.obstacles[i][1] - this.obstacles[i][7], this.obstacles[i][2], this.obstacles[i][7], 1) == 1 && this.obstacles[i][5] == 0 && this.obstacles[this.obstacles[i][10]][5] == 0) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }

                    if (this.obstacles[i][5] == 0) {

                        this.obstacles[i][9] = 1;
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] += 5;
                        } else {
                            this.obstacles[i][7] -= 5;
                        }

                        if (this.obstacles[i][7] == this.obstacles[i][3]) {
                            this.obstacles[i][6] = 1;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[this.obstacles[i][4]][5] = 0;
                            this.obstacles[i][6] = 0;
                            this.obstacles[i][5] = 1;
                        }
                    }
                } else if (this.obstacles[i][0] == 17) {

                    // Type 17 runs the same ring; its box covers x + column 7 to x + 2 × column 7.
                    if (this.hitsPlayer(this.obstacles[i][1] + this.obstacles[i][7], this.obstacles[i][2], this.obstacles[i][7], 1) == 1 && this.obstacles[i][5] == 0 && this.obstacles[this.obstacles[i][10]][5] == 0) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }


                    if (this.obstacles[i][5] == 0) {

                        this.obstacles[i][9] = 1;
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] += 5;
                        } else {
                            this.obstacles[i][7] -= 5;
                        }

                        if (this.obstacles[i][7] == this.obstacles[i][3]) {
                            this.obstacles[i][6] = 1;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[this.obstacles[i][4]][5] = 0;
                            this.obstacles[i][6] = 0;
                            this.obstacles[i][5] = 1;
                        }
                    }
                } else if (this.obstacles[i][0] == 8) {
                    // Type 8: column 10 is both the draw flip and the side its box reaches to,
                    // right of x for 0 and left for 4. State 0 is idle with sprite 145, counting
                    // frames in column 8.
                    if (this.obstacles[i][5] == 0) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 145, 1, this.obstacles[i][10]);
                        this.obstacles[i][7] = 0;

                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 0) {
                        // On activation (state 1, column 6 = 0) the row restamps its timer and
                        // stops every row whose column 10 names it, setting their column 5 to 1
                        // and clearing columns 6–8. In the tables, those are the sweep rows linked
                        // to it.
                        this.obstacles[i][7] = 0;

                        this.lastHitTimes[i] = System.currentTimeMillis();
                        byte k = 0;

                        while (k < this.obstacles.length) {

                            if (this.obstacles[k][10] == i) {

                                this.obstacles[k][6] = 0;
                                this.obstacles[k][7] = 0;
                                this.obstacles[k][8] = 0;
                                this.obstacles[k][5] = 1;
                            }

                            ++k;
                        }

                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 146, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 1) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 147, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 2) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 148, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 3) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 149, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 1 && this.obstacles[i][6] == 4) {
                        // Column 6 steps from 1 to 4 while the player stays in the box, drawing
                        // 147 to 150. At 4 every frame takes 10 health, testing health > 0 first.
                        // flashState and sound 2 follow at most once a second, on row 0's timer.
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 150, 1, this.obstacles[i][10]);
                        if (this.cooldownElapsed((byte) 0, (byte) 1) == 1) {

                            this.game.flashState = 2;

                            if (GameData.soundOn == 1) {
                                GameData.playSound(2);
                            }
                        }

                        if (this.game.health > 0) {

                            this.game.health -= 10;
                        }
                    } else if (this.obstacles[i][5] == 2 && this.obstacles[i][6] == 0) {
                        // State 2 plays 148, 148, 147, 146 as column 6 goes 0–3. At 3 the row
                        // returns to idle and restarts only the lowest-index row whose column 10
                        // names it, which resumes its ring of sweeps.
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 148, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 2 && this.obstacles[i][6] == 1) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 148, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 2 && this.obstacles[i][6] == 2) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 147, 1, this.obstacles[i][10]);
                    } else if (this.obstacles[i][5] == 2 && this.obstacles[i][6] == 3) {
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 146, 1, this.obstacles[i][10]);
                        this.obstacles[i][7] = 0;
                        this.obstacles[i][5] = 0;
                        this.obstacles[i][6] = 0;

                        byte k = 0;

                        while (k < this.obstacles.length) {

                            if (this.obstacles[k][10] == i) {

                                this.obstacles[k][5] = 0;
                                break;
                            }

                            ++k;
                        }
                    }

                    // Idle rows count in column 8. While active, the player in the box (x to x +
                    // column 3 for column 10 = 0, x − column 3 to x for 4, from y − 10 and 10
                    // high) advances column 6. Past 4 the row either withdraws into state 2, once
                    // 3 s have passed since activation, or drops back to 3, so frames 3 and 4
                    // alternate and damage lands on every second frame. With the player outside,
                    // column 6 stays at 3 until those 3 s pass.
                    if (this.obstacles[i][5] == 0) {
                        ++this.obstacles[i][8];
                    } else if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2] - 10, this.obstacles[i][3], 10) == 1 && this.obstacles[i][5] == 1 && this.obstacles[i][10] == 0) {
                        ++this.obstacles[i][6];

                        if (this.obstacles[i][6] > 4) {
                            if (this.cooldownElapsed((byte) i, (byte) 3) == 1) {
                                this.obstacles[i][5] = 2;
                                this.obstacles[i][6] = 0;
                            } else {
                                this.obstacles[i][6] = 3;
                            }
                        }
                        this.obstacles[i][8] = 0;
                    } else if (this.hitsPlayer(this.obstacles[i][1] - this.obstacles[i][3], this.obstacles[i][2] - 10, this.obstacles[i][3], 10) == 1 && this.obstacles[i][5] == 1 && this.obstacles[i][10] == 4) {
                        ++this.obstacles[i][6];

                        if (this.obstacles[i][6] > 4) {

                            if (this.cooldownElapsed((byte) i, (byte) 3) == 1) {
                                this.obstacles[i][5] = 2;
                                this.obstacles[i][6] = 0;
                            } else {
                                this.obstacles[i][6] = 3;
                            }
                        }
                        this.obstacles[i][8] = 0;
                    } else if (this.obstacles[i][5] == 1) {
                        this.obstacles[i][6] = 3;

                        if (this.cooldownElapsed((byte) i, (byte) 3) == 1) {
                            this.obstacles[i][5] = 2;
                            this.obstacles[i][6] = 0;
                        }
                    } else if (this.obstacles[i][5] == 2) {
                        ++this.obstacles[i][6];
                    }
                } else if (this.obstacles[i][0] == 9) {
                    // Type 9: a 1 × 1 point at (x + column 7, y + column 8) moves 5 px along both
                    // axes per frame. It joins rings like type 6, and touching the point sets off
                    // the row named in column 10; on return to 0 both offsets are cleared.
                    if (this.hitsPlayer(this.obstacles[i][1] + this.obstacles[i][7], this.obstacles[i][2] + this.obstacles[i][8], 1, 1) == 1 && this.obstacles[i][5] == 0 && this.obstacles[this.obstacles[i][10]][5] == 0) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }


                    if (this.obstacles[i][5] == 0) {

                        this.obstacles[i][9] = 1;
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] += 5;
                            this.obstacles[i][8] += 5;
                        } else {
                            this.obstacles[i][7] -= 5;
                            this.obstacles[i][8] -= 5;
                        }

                        if (this.obstacles[i][7] == this.obstacles[i][3]) {
                            this.obstacles[i][6] = 1;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[this.obstacles[i][4]][5] = 0;
                            this.obstacles[i][6] = 0;
                            this.obstacles[i][7] = 0;
                            this.obstacles[i][8] = 0;

                            this.obstacles[i][5] = 1;
                        }
                    } else if (this.obstacles[i][5] == 1) {
                    }
                } else if (this.obstacles[i][0] == 10) {
                    // Type 10 mirrors type 9 in x, with the point at x − column 7.
                    if (this.hitsPlayer(this.obstacles[i][1] - this.obstacles[i][7], this.obstacles[i][2] + this.obstacles[i][8], 1, 1) == 1 && this.obstacles[i][5] == 0 && this.obstacles[this.obstacles[i][10]][5] == 0) {
                        this.obstacles[this.obstacles[i][10]][5] = 1;
                    }


                    if (this.obstacles[i][5] == 0) {

                        this.obstacles[i][9] = 1;
                        if (this.obstacles[i][6] == 0) {
                            this.obstacles[i][7] += 5;
                            this.obstacles[i][8] += 5;
                        } else {
                            this.obstacles[i][7] -= 5;
                            this.obstacles[i][8] -= 5;
                        }

                        if (this.obstacles[i][7] == this.obstacles[i][3]) {
                            this.obstacles[i][6] = 1;
                        } else if (this.obstacles[i][7] == 0) {
                            this.obstacles[this.obstacles[i][4]][5] = 0;
                            this.obstacles[i][6] = 0;
                            this.obstacles[i][7] = 0;
                            this.obstacles[i][8] = 0;

                            this.obstacles[i][5] = 1;
                        }
                    } else if (this.obstacles[i][5] == 1) {
                    }
                } else if (this.obstacles[i][0] == 31) {
                    // Type 31: column 3 is 0 before it is set off (sprite 114 on each side, 130 in
                    // the middle), 1 while its sequence plays, and 2 or more afterwards (132 on
                    // each side, 131 in the middle). The sequence counts in column 4: overlays for
                    // 0–7, 8–15 and 16–19, none for 20, and when the post-increment sees 21 column
                    // 3 becomes 2, so state 1 lasts 22 frames.
                    if (this.obstacles[i][3] == 0) {
                        this.game.camera.drawSprite(this.obstacles[i][1] - 25, this.obstacles[i][2], 114, 1, 0);
                        this.game.camera.drawSprite(this.obstacles[i][1] + 25, this.obstacles[i][2], 114, 1, 0);
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 130, 1, 0);
                    } else if (this.obstacles[i][3] == 1) {
                        this.game.camera.drawSprite(this.obstacles[i][1] - 25, this.obstacles[i][2], 132, 1, 0);
                        this.game.camera.drawSprite(this.obstacles[i][1] + 25, this.obstacles[i][2], 132, 1, 0);
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 131, 1, 0);
                        if (this.obstacles[i][4] < 8) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 141, 1, 0);
                            this.game.camera.drawSprite(this.obstacles[i][1] - 25, this.obstacles[i][2], 140, 1, 0);
                            this.game.camera.drawSprite(this.obstacles[i][1] + 25, this.obstacles[i][2], 141, 1, 0);
                        }
                        if (this.obstacles[i][4] < 16 && this.obstacles[i][4] >= 8) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 140, 1, 0);
                            this.game.camera.drawSprite(this.obstacles[i][1] - 25, this.obstacles[i][2], 141, 1, 0);
                            this.game.camera.drawSprite(this.obstacles[i][1] + 25, this.obstacles[i][2], 140, 1, 0);
                        }
                        if (this.obstacles[i][4] < 20 && this.obstacles[i][4] >= 16) {
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 142, 1, 0);
                            this.game.camera.drawSprite(this.obstacles[i][1] - 25, this.obstacles[i][2], 142, 1, 0);
                            this.game.camera.drawSprite(this.obstacles[i][1] + 25, this.obstacles[i][2], 142, 1, 0);
                        }
                        if (this.obstacles[i][4]++ > 20) {
                            this.obstacles[i][3] = 2;
                        }
                    } else {
                        this.game.camera.drawSprite(this.obstacles[i][1] - 25, this.obstacles[i][2], 132, 1, 0);
                        this.game.camera.drawSprite(this.obstacles[i][1] + 25, this.obstacles[i][2], 132, 1, 0);
                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 131, 1, 0);
                    }
                } else if (this.obstacles[i][0] == 12 && this.obstacles[14][3] == 0) {

                    // Type 12 group in orbit mode (row 14's column 3 at 0). Each member checks
                    // whether the player is within 90 px horizontally and 100 px vertically of row
                    // 14's point. If not, row 14's column 3 becomes 1, the orbit offsets of rows
                    // 8–14 are cleared and the group leaves orbit mode, which the row 14 branch
                    // further down handles.
                    if (this.collideSide(this.obstacles[14][1], 80 + this.obstacles[14][5], this.spriteBase, this.obstacles[14][6], (byte) 90, (byte) 100, true) == 0) {
                        this.obstacles[14][3] = 1;
                        for (byte k = 8; k <= 14; ++k) {

                            this.obstacles[k][7] = 0;
                            this.obstacles[k][4] = 0;
                            this.obstacles[k][5] = 0;
                        }
                    }

                    // Rows 8–13 can be hit only while row 14 and row 8 are both alive. Row 14 can
                    // be hit only once row 8 is gone. positionBoss packs the survivors toward row
                    // 8, so row 8 gone means every row in 8–13 is gone. A hit clears discDirection and
                    // discOffsetX. The box is frame 137, placed 5 px up and left of the row's orbit
                    // position.
                    if (this.obstacles[14][9] == 0 && i != 14 && this.obstacles[8][9] == 0) {


                        byte aimOffset = this.game.discDirection == 1 ? (byte) 15 : -15;

                        if (this.getScreenX(i) > 0 && this.getScreenX(i) < 176) {

                            if (this.overlaps(this.game.playerX + 176 / 2 + aimOffset + this.game.discOffsetX, this.game.playerY + 208 / 2, this.game.discFrame, (byte) 0, this.obstacles[i][1] + this.obstacles[i][4] - 5, this.obstacles[i][2] + this.obstacles[i][5] - 5, 137, 0) == 1 && this.game.discDirection != 0) {
                                this.obstacles[i][10] = 0;

                                this.obstacles[i][9] = 1;
                                this.game.discOffsetX = 0;
                                this.game.discDirection = 0;
                            }
                        }

                    } else if (i == 14 && this.obstacles[14][9] == 0 && this.obstacles[8][9] != 0) {


                        byte aimOffset = this.game.discDirection == 1 ? (byte) 15 : -15;

                        if (this.getScreenX(i) > 0 && this.getScreenX(i) < 176) {

                            if (this.overlaps(this.game.playerX + 176 / 2 + aimOffset + this.game.discOffsetX, this.game.playerY + 208 / 2, this.game.discFrame, (byte) 0, this.obstacles[i][1] + this.obstacles[i][4] - 5, this.obstacles[i][2] + this.obstacles[i][5] - 5, 137, 0) == 1 && this.game.discDirection != 0) {
                                this.game.discOffsetX = 0;
                                this.obstacles[i][10] = 0;

                                this.obstacles[i][9] = 1;
                                this.game.discDirection = 0;
                            }
                        }
                    }

                    // Column 6 counts frames for every member; the cooldowns below reset it for
                    // row 8 or row 14.
                    ++this.obstacles[i][6];

                    byte firstMinion = 8;
                    // Row 14, while alive, lays the survivors out again when the player changes
                    // side. Then, on its 1 s timer, it resets column 6 of row 8 while row 8 is
                    // alive, else its own.
                    if (i == 14 && this.obstacles[14][9] == 0) {

                        this.positionBoss(true);
                        if (this.obstacles[8][9] == 0) {


                            if (this.cooldownElapsed((byte) i, (byte) 1) == 1) {

                                this.obstacles[8][6] = 0;
                            }
                        } else {

                            if (this.cooldownElapsed((byte) i, (byte) 1) == 1) {
                                this.obstacles[14][6] = 0;
                            }
                        }
                    }

                    // Orbit: column 7 counts 1–50, moving column 4 by +2 for 1–15, column 5 by −2
                    // for 16–25, column 4 by −2 for 26–40 and column 5 by +2 for 41–50, then
                    // resetting at 51 without a move. Each lap traces a 30 × 20 rectangle in 51
                    // frames and ends where it began. Members alive at this point are drawn 15 px
                    // right and 5 px down from that point, as spriteBase, or spriteBase + 14 for
                    // row 14.
                    if (this.obstacles[i][9] >= 0) {
                        ++this.obstacles[i][7];
                        if (this.obstacles[i][7] >= 0 && this.obstacles[i][7] <= 15) {
                            this.obstacles[i][4] += 2;
                        } else if (this.obstacles[i][7] > 15 && this.obstacles[i][7] <= 25) {
                            this.obstacles[i][5] -= 2;
                        } else if (this.obstacles[i][7] > 25 && this.obstacles[i][7] <= 40) {
                            this.obstacles[i][4] -= 2;
                        } else if (this.obstacles[i][7] > 40 && this.obstacles[i][7] <= 50) {
                            this.obstacles[i][5] += 2;
                        } else {
                            this.obstacles[i][7] = 0;
                        }

                        if (this.obstacles[i][9] == 0) {
                            if (i == 14) {
                                this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][4] + 15, this.obstacles[i][2] + this.obstacles[i][5] + 5, this.spriteBase + 14, 1, 1);
                            } else {

                                this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][4] + 15, this.obstacles[i][2] + this.obstacles[i][5] + 5, this.spriteBase, 1, 1);
                            }
                        }
                    }

                    // A hit row (column 9 = 1) plays its explosion. Column 10 rises from 0 and the
                    // row draws spriteBase + 2 + column 10 / 2, sprites 139 to 143 over counts
                    // 1–8. When the post-increment sees 8, the row becomes state 2 and
                    // positionBoss(false) lays out the survivors at once.
                    if (this.obstacles[i][9] == 1) {

                        if (this.obstacles[i][10]++ > 7) {
                            this.obstacles[i][9] = 2;
                            this.positionBoss(false);
                        } else {

                            this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][4], this.obstacles[i][2] + this.obstacles[i][5] + 5, this.spriteBase + 2 + this.obstacles[i][10] / 2, 1, 1);
                        }
                    }


                } else if (i == 14 && this.obstacles[i][0] == 12 && this.obstacles[14][3] != 0 && this.obstacles[14][9] == 0) {

                    // Row 14 outside orbit mode is always drawn, and rows 8–13 are not drawn by
                    // their own rows until orbit resumes. While the player is within reach, column
                    // 3 grows by one per frame as a spread radius, and one sprite per survivor, up
                    // to six, is drawn at ±column 3 horizontally and ±column 3 / 2 or ±column 3
                    // vertically from row 14's point. From 1 the spread runs 2–21, 20 frames, then
                    // column 3 returns to 0 and orbit resumes; out of reach it stays 1.
                    this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][4] + 15, this.obstacles[i][2] + this.obstacles[i][5] + 5, this.spriteBase + 14, 1, 1);
                    byte bossSide = this.collideSide(this.obstacles[14][1], 80 + this.obstacles[14][5], this.spriteBase, this.obstacles[14][6], (byte) 90, (byte) 100, true);
                    byte alive = 0;
                    if (bossSide > 0) {

                        for (byte k = 8; k < 14; ++k) {

                            if (this.obstacles[k][9] == 0) {

                                ++alive;
                            }
                        }

                        ++this.obstacles[14][3];

                        if (alive > 4) {

                            this.game.camera.drawSprite(this.obstacles[14][1] + this.obstacles[14][4] + 15 + this.obstacles[14][3], this.obstacles[14][2] + this.obstacles[14][5] + 5 + this.obstacles[14][3] / 2, this.spriteBase, 1, 1);
                        }
                        if (alive > 2) {

                            this.game.camera.drawSprite(this.obstacles[14][1] + this.obstacles[14][4] + 15 - this.obstacles[14][3], this.obstacles[14][2] + this.obstacles[14][5] + 5 + this.obstacles[14][3] / 2, this.spriteBase, 1, 1);
                        }
                        if (alive > 5) {
                            this.game.camera.drawSprite(this.obstacles[14][1] + this.obstacles[14][4] + 15 + this.obstacles[14][3], this.obstacles[14][2] + this.obstacles[14][5] + 5 - this.obstacles[14][3] / 2, this.spriteBase, 1, 1);
                        }
                        if (alive > 1) {

                            this.game.camera.drawSprite(this.obstacles[14][1] + this.obstacles[14][4] + 15 - this.obstacles[14][3], this.obstacles[14][2] + this.obstacles[14][5] + 5 - this.obstacles[14][3] / 2, this.spriteBase, 1, 1);
                        }
                        if (alive > 3) {

                            this.game.camera.drawSprite(this.obstacles[14][1] + this.obstacles[14][4] + 15, this.obstacles[14][2] + this.obstacles[14][5] + 5 + this.obstacles[14][3], this.spriteBase, 1, 1);
                        }
                        if (alive > 0) {

                            this.game.camera.drawSprite(this.obstacles[14][1] + this.obstacles[14][4] + 15, this.obstacles[14][2] + this.obstacles[14][5] + 5 - this.obstacles[14][3], this.spriteBase, 1, 1);
                        }


                        if (this.obstacles[14][3] > 20) {
                            this.obstacles[14][3] = 0;
                        }
                    } else {
                        this.obstacles[14][3] = 1;
                        for (byte k = 8; k <= 14; ++k) {

                            this.obstacles[k][7] = 0;
                            this.obstacles[k][4] = 0;
                            this.obstacles[k][5] = 0;
                        }
                    }
                } else if (this.obstacles[i][0] == 23) {

                    // Type 23 loads with column 3 at 99. Above 80 it plays an entrance: the timer
                    // is restamped on every frame, so its 1 s cooldown cannot fire. While the row
                    // is on screen, column 3 drops by one per frame, with overlay spriteBase − 4
                    // plus 0, 1 or 2 for 99–91, 90–86 and 85–81. That is 19 on-screen frames
                    // before column 3 reaches 80 and the orbit starts.
                    if (this.obstacles[i][3] > 80) {

                        this.lastHitTimes[i] = System.currentTimeMillis();
                        this.game.camera.drawSprite(this.obstacles[i][1] + 10, this.obstacles[i][2] + 5, this.spriteBase - 4, 1, 1);
                        if (this.getScreenX(i) > 0 && this.getScreenX(i) < 176) {
                            if (this.obstacles[i][3] > 90) {
                                this.game.camera.drawSprite(this.obstacles[i][1] + 10, this.obstacles[i][2] + 5, this.spriteBase - 4 + 0, 1, 1);
                            } else if (this.obstacles[i][3] > 85 && this.obstacles[i][3] <= 90) {
                                this.game.camera.drawSprite(this.obstacles[i][1] + 10, this.obstacles[i][2] + 5, this.spriteBase - 4 + 1, 1, 1);
                            } else {

                                this.game.camera.drawSprite(this.obstacles[i][1] + 10, this.obstacles[i][2] + 5, this.spriteBase - 4 + 2, 1, 1);
                            }
                            --this.obstacles[i][3];
                        }
                    } else {

                        // The base sprite is spriteBase − 4 plus column 10 / 6, or exactly
                        // spriteBase − 4 once column 8 is 1 or more.
                        if (this.obstacles[i][8] >= 1) {
                            this.game.camera.drawSprite(this.obstacles[i][1] + 10, this.obstacles[i][2] + 5, this.spriteBase - 4, 1, 1);
                        } else {
                            this.game.camera.drawSprite(this.obstacles[i][1] + 10, this.obstacles[i][2] + 5, this.spriteBase - 4 + this.obstacles[i][10] / 6, 1, 1);
                        }

                        if (this.obstacles[i][9] == 0) {
                            if (this.cooldownElapsed((byte) i, (byte) 1) == 1) {
                                this.obstacles[i][6] = 0;
                            } else {
                                ++this.obstacles[i][6];
                            }
                        }

                        // The disc test uses the same box as the type 12 group, frame 137 placed 5
                        // px up and left of the orbit point, and the orbit is the same 51-frame
                        // rectangle.
                        if (this.obstacles[i][9] >= 0) {
                            if (this.obstacles[i][9] == 0) {
                                byte aimOffset = this.game.discDirection == 1 ? (byte) 15 : -15;

                                if (this.overlaps(this.game.playerX + 176 / 2 + aimOffset + this.game.discOffsetX, this.game.playerY + 208 / 2, this.game.discFrame, (byte) 0, this.obstacles[i][1] + this.obstacles[i][4] - 5, this.obstacles[i][2] + this.obstacles[i][5] - 5, 137, 0) == 1 && this.game.discDirection != 0) {
                                    this.obstacles[i][10] = 0;

                                    this.obstacles[i][9] = 1;
                                    this.game.discDirection = 0;
                                }
                            }
                            ++this.obstacles[i][7];
                            if (this.obstacles[i][7] >= 0 && this.obstacles[i][7] <= 15) {
                                this.obstacles[i][4] += 2;
                            } else if (this.obstacles[i][7] > 15 && this.obstacles[i][7] <= 25) {
                                this.obstacles[i][5] -= 2;
                            } else if (this.obstacles[i][7] > 25 && this.obstacles[i][7] <= 40) {
                                this.obstacles[i][4] -= 2;
                            } else if (this.obstacles[i][7] > 40 && this.obstacles[i][7] <= 50) {
                                this.obstacles[i][5] += 2;
                            } else {
                                this.obstacles[i][7] = 0;
                            }
                            if (this.obstacles[i][9] == 0) {

                                this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][4] + 15, this.obstacles[i][2] + this.obstacles[i][5] + 5, this.spriteBase, 1, 1);
                            }
                        }

                        // Explosion: the post-increment passes 15 at count 16, and until then the
                        // row draws spriteBase + 3 + column 10 / 5, sprites 140 to 143. The first
                        // defeat (column 8 becoming 1) revives the row with its orbit cleared. The
                        // second leaves it in state 2 and, for the row at x 1522, sets column 9 of
                        // the table's last row to 1, revealing level 5's hidden type 80.
                        if (this.obstacles[i][9] == 1) {

                            if (this.obstacles[i][10]++ > 15) {
                                this.obstacles[i][9] = 2;

                                ++this.obstacles[i][8];
                                if (this.obstacles[i][8] == 1) {

                                    this.obstacles[i][7] = 0;
                                    this.obstacles[i][4] = 0;
                                    this.obstacles[i][5] = 0;
                                    this.obstacles[i][9] = 0;
                                } else if (this.obstacles[i][1] == 1522 && this.obstacles[this.obstacles.length - 1][9] != 1) {

                                    this.obstacles[this.obstacles.length - 1][9] = 1;
                                }
                            } else {
                                // Exceptions from this one draw are dropped here, so the rows
                                // after this one are still processed in the same call.
                                try {

                                    this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][4], this.obstacles[i][2] + this.obstacles[i][5] + 5, this.spriteBase + 3 + this.obstacles[i][10] / 5, 1, 1);
                                } catch (Exception e) {
                                }
                            }
                        }

                        // While off screen and not yet beaten twice, the row has column 3 set back
                        // to 99, so the entrance plays again each time it comes into view.
                        if ((this.getScreenX(i) <= 0 || this.getScreenX(i) >= 176) && this.obstacles[i][8] < 2) {
                            this.obstacles[i][3] = 99;
                        }
                    }
                } else {

                    // Type 11: while column 5 is 0, a box 3 px wide and 2 × column 3 tall from (x,
                    // y) ends the player at once: actionState 13, health 0 and game.state 1.
                    // Sprite 128 is drawn twice, with flips 0 and 4, on every other frame.
                    // Example: column 3 = 40 gives an 80 px tall box.
                    if (this.obstacles[i][0] == 11) {
                        if (this.hitsPlayer(this.obstacles[i][1], this.obstacles[i][2], 3, this.obstacles[i][3] + this.obstacles[i][3]) == 1 && this.obstacles[i][5] == 0) {
                            this.game.actionState = 13;
                            this.game.health = 0;
                            this.game.state = 1;
                        }


                        if (this.obstacles[i][5] == 0) {

                            this.obstacles[i][9] = 1;
                            if (this.obstacles[i][6] == 0) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2] + this.obstacles[i][3] - 11, 128, 1, 0);
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2] + this.obstacles[i][3] - 11, 128, 1, 4);
                            }
                            ++this.obstacles[i][6];
                            if (this.obstacles[i][6] > 1) {
                                this.obstacles[i][6] = 0;
                            }
                        }
                    } else if (this.obstacles[i][0] == 14) {
                        // Type 14 cycles sprites 119, 120 and 121, one per frame, until taken.
                        if (this.obstacles[i][5] == 0) {
                            if (this.obstacles[i][6] == 0) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 119, 1, 0);

                            } else if (this.obstacles[i][6] == 1) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 120, 1, 0);
                            } else if (this.obstacles[i][6] == 2) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 121, 1, 0);
                            }
                            ++this.obstacles[i][6];
                            if (this.obstacles[i][6] > 2) {
                                this.obstacles[i][6] = 0;
                            }
                        }

                        // Its box is 15 × 15 from x − 10. Taking it always sets discHint, adds 10
                        // to totalScore and consumes the row. Ammo gains 3, with sound, only at 7
                        // or less, so ammo 7 becomes 10 while ammo 8 stays 8.
                        if (this.hitsPlayer(this.obstacles[i][1] - 10, this.obstacles[i][2], 15, 15) == 1 && this.obstacles[i][5] == 0) {

                            this.game.saveData.discHint = 1;


                            if (this.game.ammo <= 7) {

                                this.game.ammo += 3;
                                if (GameData.soundOn == 1) {
                                    GameData.playSound(8);
                                }
                            }

                            this.game.totalScore += 10;
                            this.obstacles[i][5] = 1;
                            this.obstacles[i][6] = 0;

                        }
                    } else if (this.obstacles[i][0] == 15) {


                        // Type 15 keeps its near end at x and its far end in column 4, while
                        // column 7 moves between 0 and −column 3 by 5 px per frame. Each of the
                        // four boxes below that overlaps the player takes 10 health per frame,
                        // testing health > 0 first, and sets flashState. The first and third apply
                        // while column 7 is short of −column 3. The second and fourth together
                        // cover x − 2 to x − 2 + 2 × column 3 while column 7 is 0. Example: x 840
                        // with column 3 = 40 covers 838 to 918.
                        if (this.hitsPlayer(this.obstacles[i][1] - 2, this.obstacles[i][2], -this.obstacles[i][7], 4) == 1 && this.obstacles[i][7] != -this.obstacles[i][3]) {
                            this.game.flashState = 2;


                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                        }

                        if (this.hitsPlayer(this.obstacles[i][1] - 2, this.obstacles[i][2], this.obstacles[i][3], 4) == 1 && this.obstacles[i][7] == 0) {
                            this.game.flashState = 2;


                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                        }

                        if (this.hitsPlayer(this.obstacles[i][4] - 2, this.obstacles[i][2], this.obstacles[i][7], 4) == 1 && this.obstacles[i][7] != -this.obstacles[i][3]) {
                            this.game.flashState = 2;


                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                        }

                        if (this.hitsPlayer(this.obstacles[i][1] - 2 + this.obstacles[i][3], this.obstacles[i][2], this.obstacles[i][3], 4) == 1 && this.obstacles[i][7] == 0) {
                            this.game.flashState = 2;


                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                        }



                        // Movement: column 6 is 1 for moving toward −column 3, 0 for moving back
                        // to 0 and 2 for holding. Each end waits for the row's 2 s cooldown before
                        // turning, and at 0 sprite 129 is drawn at x + column 3 and at column 4 −
                        // column 3 on alternate frames. Column 3 must be a multiple of 5 for the
                        // ends to be reached exactly.
                        if (this.obstacles[i][5] == 0) {
                            this.obstacles[i][9] = 1;

                            if (this.obstacles[i][6] == 1) {
                                this.obstacles[i][7] -= 5;
                            } else if (this.obstacles[i][6] == 0) {
                                this.obstacles[i][7] += 5;
                            }

                            if (this.obstacles[i][7] == -this.obstacles[i][3]) {
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    this.obstacles[i][6] = 0;
                                } else {
                                    this.obstacles[i][6] = 2;
                                }
                            } else if (this.obstacles[i][7] == 0) {
                                if (this.obstacles[i][10] == 0) {
                                    this.game.camera.drawSprite(this.obstacles[i][1] + this.obstacles[i][3], this.obstacles[i][2] - 11, 129, 1, 0);
                                    this.game.camera.drawSprite(this.obstacles[i][4] - this.obstacles[i][3], this.obstacles[i][2] - 11, 129, 1, 4);
                                }
                                ++this.obstacles[i][10];
                                if (this.obstacles[i][10] > 1) {
                                    this.obstacles[i][10] = 0;
                                }
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    this.obstacles[i][6] = 1;
                                } else {
                                    this.obstacles[i][6] = 2;
                                }
                            }
                        }
                    } else if (this.obstacles[i][0] == 16) {
                        // Type 16: two boxes 3 px wide, one from y with height column 7 and one
                        // from y + column 3 with height −column 7, take 10 health per frame while
                        // column 7 is not 0. Movement follows type 15 between 0 and −column 3, and
                        // a value below −column 3 is reset to +column 3. At −column 3, sprite 129
                        // is drawn at (x, y + column 3 − 11) and (x, column 4 − column 3 − 11) on
                        // alternate frames. State 2 holds column 7 at 0.
                        if ((this.hitsPlayer(this.obstacles[i][1] - 1, this.obstacles[i][2], 3, this.obstacles[i][7]) == 1 || this.hitsPlayer(this.obstacles[i][1] - 1, this.obstacles[i][2] + this.obstacles[i][3], 3, -this.obstacles[i][7]) == 1) && this.obstacles[i][7] != 0) {
                            this.game.flashState = 2;

                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                        }

                        if (this.obstacles[i][5] == 0) {
                            this.obstacles[i][9] = 1;

                            if (this.obstacles[i][6] == 1) {
                                this.obstacles[i][7] -= 5;
                            } else if (this.obstacles[i][6] == 0) {
                                this.obstacles[i][7] += 5;
                            }

                            if (this.obstacles[i][7] < -this.obstacles[i][3]) {
                                this.obstacles[i][7] = this.obstacles[i][3];
                            }


                            if (this.obstacles[i][7] == -this.obstacles[i][3]) {
                                if (this.obstacles[i][10] == 0) {
                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2] + this.obstacles[i][3] - 11, 129, 1, 0);
                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][4] - this.obstacles[i][3] - 11, 129, 1, 4);
                                }
                                ++this.obstacles[i][10];
                                if (this.obstacles[i][10] > 1) {
                                    this.obstacles[i][10] = 0;
                                }
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    this.obstacles[i][6] = 0;
                                } else {
                                    this.obstacles[i][6] = 2;
                                }
                            } else if (this.obstacles[i][7] == 0) {
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    this.obstacles[i][6] = 1;
                                } else {
                                    this.obstacles[i][6] = 2;
                                }
                            }
                        } else if (this.obstacles[i][5] == 2) {
                            this.obstacles[i][7] = 0;
                        }
                    } else if (this.obstacles[i][0] == 36) {
                        // Type 36 is type 16 with its second box starting at y + 2 × column 3 and
                        // without the below-range reset; the level 4 row loads with column 7 at
                        // 25.
                        if ((this.hitsPlayer(this.obstacles[i][1] - 1, this.obstacles[i][2], 3, this.obstacles[i][7]) == 1 || this.hitsPlayer(this.obstacles[i][1] - 1, this.obstacles[i][2] + this.obstacles[i][3] + this.obstacles[i][3], 3, -this.obstacles[i][7]) == 1) && this.obstacles[i][7] != 0) {
                            this.game.flashState = 2;

                            if (this.game.health > 0) {

                                this.game.health -= 10;
                            }
                        }

                        if (this.obstacles[i][5] == 0) {
                            this.obstacles[i][9] = 1;

                            if (this.obstacles[i][6] == 1) {
                                this.obstacles[i][7] -= 5;
                            } else if (this.obstacles[i][6] == 0) {
                                this.obstacles[i][7] += 5;
                            }

                            if (this.obstacles[i][7] == -this.obstacles[i][3]) {
                                if (this.obstacles[i][10] == 0) {
                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2] + this.obstacles[i][3] - 11, 129, 1, 0);
                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][4] - this.obstacles[i][3] - 11, 129, 1, 4);
                                }
                                ++this.obstacles[i][10];
                                if (this.obstacles[i][10] > 1) {
                                    this.obstacles[i][10] = 0;
                                }
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    this.obstacles[i][6] = 0;
                                } else {
                                    this.obstacles[i][6] = 2;
                                }
                            } else if (this.obstacles[i][7] == 0) {
                                if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                    this.obstacles[i][6] = 1;
                                } else {
                                    this.obstacles[i][6] = 2;
                                }
                            }
                        } else if (this.obstacles[i][5] == 2) {
                            this.obstacles[i][7] = 0;
                        }
                    } else if (this.obstacles[i][0] == 288) {


                        // Type 288 uses column 5 as its state. State 4 is an entrance over column
                        // 10 counts 0–24: nothing drawn for 0–4, then sprites 82, 66 and 62. It
                        // ends in state 1 with column 10 cleared and the timer restamped.
                        if (this.obstacles[i][5] == 4) {

                            if (this.obstacles[i][10] >= 5 && this.obstacles[i][10] < 10) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 82, 1, 0);

                            } else if (this.obstacles[i][10] >= 10 && this.obstacles[i][10] < 15) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 82, 1, 0);
                            } else if (this.obstacles[i][10] >= 15 && this.obstacles[i][10] < 20) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 66, 1, 0);


                            } else if (this.obstacles[i][10] >= 20 && this.obstacles[i][10] < 25) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 62, 1, 0);


                            }

                            ++this.obstacles[i][10];

                            if (this.obstacles[i][10] == 25) {

                                this.obstacles[i][5] = 1;
                                this.obstacles[i][10] = 0;
                                this.lastHitTimes[i] = System.currentTimeMillis();
                            }
                        } else if (this.obstacles[i][5] == 1) {
                            // State 1 shows sprite 62. Both checks below read and restamp the
                            // row's timer, so at most one fires per frame. With column 4 at 5, 3 s
                            // move the row to state 3 with column 7 from GameCanvas.randomInt(0,
                            // 1) picking the pose. 2 s move it to state 3 and set column 4 to 5,
                            // the value checkTriggers and the disc test require.
                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 62, 1, 0);

                            if (this.obstacles[i][4] == 5) {
                                if (this.cooldownElapsed((byte) i, (byte) 3) == 1) {

                                    this.obstacles[i][5] = 3;

                                    this.obstacles[i][7] = (short) GameCanvas.randomInt(0, 1);
                                    this.lastHitTimes[i] = System.currentTimeMillis();
                                }
                            }

                            if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {

                                this.obstacles[i][5] = 3;
                                this.obstacles[i][9] = 0;
                                this.obstacles[i][10] = 0;
                                this.obstacles[i][4] = 5;
                            }
                        } else if (this.obstacles[i][5] == 6) {

                            // State 6 plays sprites 164 to 167, five counts each, then nothing for
                            // 20–24; at count 25 game.state becomes 2 and sound 9 plays. The count
                            // keeps rising after that, so the == 25 test fires once. Column 10 is
                            // not cleared on entry, so the sequence starts from whatever value it
                            // holds.
                            if (this.obstacles[i][10] >= 0 && this.obstacles[i][10] < 5) {

                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 164, 1, 0);
                            } else if (this.obstacles[i][10] >= 5 && this.obstacles[i][10] < 10) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 165, 1, 0);
                            } else if (this.obstacles[i][10] >= 10 && this.obstacles[i][10] < 15) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 166, 1, 0);
                            } else if (this.obstacles[i][10] >= 15 && this.obstacles[i][10] < 20) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 167, 1, 0);
                            } else if (this.obstacles[i][10] >= 20 && this.obstacles[i][10] < 25) {
                            }

                            ++this.obstacles[i][10];

                            if (this.obstacles[i][10] == 25) {
                                this.game.state = 2;
                                if (GameData.soundOn == 1) {
                                    GameData.playSound(9);
                                }
                            }
                        }
                        // State 5 follows each strike: over column 10 counts 0–19 it shows 62, 66
                        // and then 82. At the 2 s cooldown the row jumps and re-enters state 4.
                        // rand is nextInt negated when negative and taken mod 50, and x becomes
                        // 1718 + rand when left of 1718, else 1718 − rand. Example: from x 1718
                        // with rand 30 the row goes to 1688, and on the next jump to the right of
                        // 1718.
                        if (this.obstacles[i][5] == 5) {

                            if (this.obstacles[i][10] >= 0 && this.obstacles[i][10] < 5) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 62, 1, 0);

                            } else if (this.obstacles[i][10] >= 5 && this.obstacles[i][10] < 10) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 66, 1, 0);
                            } else if (this.obstacles[i][10] >= 10 && this.obstacles[i][10] < 15) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 82, 1, 0);

                            } else if (this.obstacles[i][10] >= 15 && this.obstacles[i][10] < 20) {
                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 82, 1, 0);

                            } else if (this.obstacles[i][10] >= 20 && this.obstacles[i][10] < 25) {


                            }

                            ++this.obstacles[i][10];

                            if (this.cooldownElapsed((byte) i, (byte) 2) == 1) {
                                Random random = new Random();
                                int opt = random.nextInt();
                                if (opt < 0) {
                                    opt = -1 * opt;
                                }
                                int rand = opt % 50;

                                this.obstacles[i][5] = 4;
                                System.out.println("displace " + rand);
                                if (this.obstacles[i][1] < 1718) {
                                    this.obstacles[i][1] = (short) (1718 + rand);
                                } else {
                                    this.obstacles[i][1] = (short) (1718 - rand);
                                }
                                this.obstacles[i][10] = 0;
                                this.lastHitTimes[i] = System.currentTimeMillis();
                            }
                        } else if (this.obstacles[i][5] == 3) {


                            // State 3 aims and strikes. The flip is 4 when the player's centre is
                            // right of x and 0 when left; when the two are equal nothing happens
                            // this frame. With column 10 at 0 it shows an aiming pose: 106 while
                            // actionState is -1 and playerY is 16, otherwise 103 or 104 by column
                            // 7 at playerY 16, and 105 at any other playerY. The 1 s cooldown then
                            // starts a strike with column 10 = 1 and columns 6 and 7 cleared.
                            if (this.game.playerX + 176 / 2 > this.obstacles[i][1]) {
                                if (this.obstacles[i][10] == 0) {

                                    if (this.game.playerY == 16) {

                                        if (this.game.actionState == -1) {
                                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 106, 1, 4);
                                        } else {
                                            if (this.obstacles[i][7] == 0) {
                                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 103, 1, 4);

                                            } else if (this.obstacles[i][7] == 1) {
                                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 104, 1, 4);


                                            }
                                        }
                                    } else {
                                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 105, 1, 4);
                                    }
                                } else if (this.obstacles[i][10] == 1) {


                                    // The strike counts 5 frames in column 6. It then costs 20
                                    // health unless game.cloaked is non-zero, and the row moves
                                    // to state 5. Strikes start from the aiming pose on the 1 s
                                    // timer.
                                    ++this.obstacles[i][6];

                                    // Strike poses follow the same choice as the aiming poses:
                                    // 117, then 118 or 115 by column 7, and 116 away from playerY
                                    // 16.
                                    if (this.obstacles[i][6] < 5) {
                                        if (this.game.playerY == 16) {
                                            if (this.game.actionState == -1) {
                                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 117, 1, 4);
                                            } else {
                                                if (this.obstacles[i][7] == 0) {
                                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 118, 1, 4);

                                                } else if (this.obstacles[i][7] == 1) {
                                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 115, 1, 4);


                                                }
                                            }
                                        } else {
                                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 116, 1, 4);
                                        }
                                    } else {
                                        this.obstacles[i][6] = 0;
                                        if (this.game.cloaked == 0) {
                                            this.game.flashState = 2;

                                            if (this.game.health > 0) {

                                                this.game.health -= 20;
                                            }

                                        }

                                        this.obstacles[i][5] = 5;
                                    }
                                }

                                if (this.cooldownElapsed((byte) i, (byte) 1) == 1 && this.obstacles[i][10] == 0) {

                                    this.obstacles[i][7] = 0;
                                    this.obstacles[i][10] = 1;
                                    this.obstacles[i][6] = 0;
                                }
                            } else if (this.game.playerX + 176 / 2 < this.obstacles[i][1]) {
                                // Player left of x: the same states, drawn with flip 0.
                                if (this.obstacles[i][10] == 0) {
                                    if (this.game.playerY == 16) {
                                        if (this.game.actionState == -1) {
                                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 106, 1, 0);
                                        } else {
                                            if (this.obstacles[i][7] == 0) {
                                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 103, 1, 0);

                                            } else if (this.obstacles[i][7] == 1) {
                                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 104, 1, 0);

                                            }
                                        }
                                    } else {
                                        this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 105, 1, 0);
                                    }
                                } else if (this.obstacles[i][10] == 1) {


                                    ++this.obstacles[i][6];

                                    if (this.obstacles[i][6] < 5) {
                                        if (this.game.playerY == 16) {
                                            if (this.game.actionState == -1) {
                                                this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 117, 1, 0);
                                            } else {
                                                if (this.obstacles[i][7] == 0) {
                                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 118, 1, 0);

                                                } else if (this.obstacles[i][7] == 1) {
                                                    this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 115, 1, 0);

                                                }
                                            }
                                        } else {
                                            this.game.camera.drawSprite(this.obstacles[i][1], this.obstacles[i][2], 116, 1, 0);
                                        }
                                    } else {
                                        this.obstacles[i][6] = 0;
                                        if (this.game.cloaked == 0) {
                                            this.game.flashState = 2;

                                            if (this.game.health > 0) {

                                                this.game.health -= 20;
                                            }

                                        }

                                        this.obstacles[i][5] = 5;
                                    }
                                }

                                if (this.cooldownElapsed((byte) i, (byte) 1) == 1 && this.obstacles[i][10] == 0) {

                                    this.obstacles[i][7] = 0;
                                    this.obstacles[i][10] = 1;
                                    this.obstacles[i][6] = 0;
                                }
                            }
                        }

                        // This box uses a fixed +15 offset plus discOffsetY, with frame 0 for the row.
                        // A hit clears discDirection and discOffsetX, adds to column 3 and lowers
                        // hitsLeft. The fifth hit switches the row to state 6.
                        if (this.overlaps(this.game.playerX + 176 / 2 + 15 + this.game.discOffsetX, this.game.playerY + 208 / 2 + this.game.discOffsetY, this.game.discFrame, (byte) 0, this.obstacles[i][1], this.obstacles[i][2], (byte) 0, 0) == 1 && this.game.discDirection != 0 && (this.obstacles[i][5] == 3 || this.obstacles[i][5] == 1) && this.obstacles[i][4] == 5) {

                            this.game.discOffsetX = 0;
                            this.game.discDirection = 0;

                            ++this.obstacles[i][3];
                            --this.hitsLeft; // Decrement hits left

                            if (this.obstacles[i][3] == 5) {
                                this.obstacles[i][5] = 6;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in backobstacles " + e);
        }

    }

    /**
     * Works like collideSide, with two differences. The player box is frameBoxes[0] around
     * (playerX + 88, playerY + 104), with the anchor mirrored when facing is not 0. The target
     * box borrows the player's height. Vertical bands: 1/4 when the player's top is more than 10
     * above the target's top, 2/5 when strictly within 10 either way, 3/6 otherwise. Example: for
     * a target top of 100, player tops 91–109 give 2/5, below 90 gives 1/4, and exactly 90 or from
     * 110 gives 3/6.
     */
    public byte collideBody(int x, int y, int frame, int flip, byte reachX, byte reachY, boolean reverse) {
        if (!reverse && this.game.cloaked == 1) {
            return 0;
        }
        byte playerWidth;
        byte playerHeight;
        short playerLeft;
        short playerTop;
        // Player centre: playerX + 88, playerY + 104. Example: a frameBoxes[0] width of 16 with
        // anchor x 6 puts the player's left edge at the centre − 6 when facing is 0 and at the
        // centre − 10 otherwise.
        short centerX = (short) (this.game.playerX + (176 >> 1));
        short centerY = (short) (this.game.playerY + 104);
        if (this.game.facing == 0) {
            playerWidth = this.game.camera.frameBoxes[0][0];

            playerHeight = this.game.camera.frameBoxes[0][1];

            playerLeft = (short) (centerX - this.game.camera.frameBoxes[0][2]);
            playerTop = (short) (centerY - this.game.camera.frameBoxes[0][3]);

        } else {
            playerWidth = this.game.camera.frameBoxes[0][0];

            playerHeight = this.game.camera.frameBoxes[0][1];

            // When facing is not 0, the anchor is measured from the box's far edge, as
            // overlaps does for a horizontally mirrored frame.
            playerLeft = (short) (centerX - (this.game.camera.frameBoxes[0][0] - this.game.camera.frameBoxes[0][2]));
            playerTop = (short) (centerY - this.game.camera.frameBoxes[0][3]);

        }

        byte frameWidth = this.game.camera.frameBoxes[frame][0];
        // The target's box height reuses the player's box height
        byte frameHeight = playerHeight;
        int left = x - this.game.camera.frameBoxes[frame][2];
        int top = y - this.game.camera.frameBoxes[frame][3];

        // The target is raised 12 px, and the vertical overlap band it presents is the player's
        // height plus 2 × reachY.
        top -= 12;
        if (playerLeft + playerWidth > left - reachX && left + frameWidth + reachX > playerLeft && playerTop + playerHeight > top - reachY && top + frameHeight + reachY > playerTop) {
            if (playerLeft <= left) {
                if (playerTop < top - 10) {
                    return 1;
                } else if (playerTop + 10 > top && playerTop < top + 10) {
                    return 2;
                } else {
                    return 3;
                }

            }

            if (left < playerLeft) {
                if (playerTop < top - 10) {
                    return 4;
                } else if (playerTop + 10 > top && playerTop < top + 10) {
                    return 5;
                } else {
                    return 6;
                }
            }
        }

        return 0;
    }

    /**
     * Per-row timer: returns 1 and restamps lastHitTimes[index] when at least the given whole
     * seconds have passed since the last stamp, the row is not disengaged, and actionState is
     * neither 3 nor 11; otherwise it returns 0 and changes nothing. Integer division means 1999 ms
     * counts as 1 s. The array starts at 0, so a row's first check passes at once, and after one
     * call passes, a second call for that row in the same frame fails. paint also writes
     * lastHitTimes directly to hold or restart a row's wait.
     */
    public byte cooldownElapsed(byte index, byte seconds) {
        if ((System.currentTimeMillis() - this.lastHitTimes[index]) / 1000L >= seconds && !this.disengaged[index] && this.game.actionState != 3 && this.game.actionState != 11) {
            this.lastHitTimes[index] = System.currentTimeMillis();

            return 1;
        } else {
            return 0;
        }
    }



    /**
     * Rows of the current level, built by loadLevel; null on level 8. Index order matters: the
     * per-row arrays share it, columns 4 and 10 of several types name other rows, and the type 12
     * code addresses rows 8 and 14 directly.
     */
    public short[][] obstacles;
    /**
     * Sprite ids for type 1 rows, chosen by loadFrames; null until the first valid call.
     */
    public short[] frames;
    /**
     * Sprite id base for the type 12 and type 23 drawings: members use it directly, row 14 adds
     * 14, explosions add 2 to 6 and type 23's entrance subtracts 4. It is also the frame box index
     * positionBoss and paint pass to collideSide for row 14.
     */
    public short spriteBase = 137;
    public GameCanvas game;
    public int state;
    /**
     * Lowered by the hit counting in checkTriggers and in paint's type 288 disc test; loadLevel
     * resets it to 5.
     */
    public byte hitsLeft = 5;
    /**
     * Side code from the most recent collideBody call made by checkTriggers, 0 for no overlap.
     */
    public int lastCollision;
    /**
     * Side last used by positionBoss(true); when the same side comes again, the layout is not
     * changed. Starts at 0.
     */
    public byte lastPlacement;
    /**
     * Index of the last type 1 row taken in checkTriggers. Being static, it is shared by all Level
     * instances and kept across loadLevel; -1 until the first one.
     */
    public static byte activeIndex = -1;
    /**
     * Millisecond stamps per row for cooldownElapsed. loadLevel does not clear them, so stamps
     * carry over to the next level's row with the same index.
     */
    public long[] lastHitTimes;
    /**
     * Per-row flag set when the player comes close to a type 1 row in mode 2. While set it blocks
     * that row's cooldowns and attack starts, until the player moves past the leash or the row
     * flees.
     */
    public boolean[] disengaged;
    /**
     * Set when a type 1 row that was attacking loses the player, with column 7 at -10; cleared
     * when column 7 reaches 40 or the leash is exceeded.
     */
    public boolean[] fleeing; // Track fleeing obstacles
}
