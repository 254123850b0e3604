/*
 * Advances the player's current action by one frame per call. Each action method reads the shared
 * step counter, picks the phase whose range contains it, writes that phase's value into
 * game.actionTimer, shifts game.playerX and playerY, and advances step. When a sequence completes,
 * the method resets step, writes game.actionState (usually 0) and often clears game.pendingKey.
 * Results reach the rest of the game only through GameCanvas fields; isPathClear is the only
 * method that returns a value. Landing, falling and death come from comparing game.getTile probes
 * against fixed tile-id sets, and a hazard id sets health 0 and state 1. animateCycle runs on its
 * own counter and game.state2 instead of step.
 */
import javax.microedition.lcdui.Canvas;

/**
 * This class manages the action states for the player (running, walking,
 * jumping, dying etc.).
 */
public class ActionStateMachine
{
    /**
     * One phase counter shared by every action method except animateCycle, so switching actions
     * without resetting it starts the new action partway through. As a byte it wraps to -128 after
     * 127, and a negative value matches no phase range. Methods that increment step after their
     * phase test climb back to 0 from there. runJump, fall and walkOffEdge increment only inside a
     * phase, so they stay where they are.
     */
    public byte step;
    /**
     * Separate frame counter used only by animateCycle. It counts up while state2 is 1 (lift going
     * up) and down otherwise (state2 2, going down), and the resulting value selects the frame.
     */
    public byte counter;
    /**
     * Every effect of this class goes through this reference. The class holds no other state than
     * step and counter.
     */
    public GameCanvas game;

    public ActionStateMachine (GameCanvas game)
    {
        this.game = game;
        // step starts at 0, so the first action call runs its opening phase. counter keeps the
        // byte default 0, which is the case-0 frame of animateCycle (playerY 16).
        this.step = 0;
    }

    /*
     * The following methods correspond to player action states - each call
     * advances the action by one step and makes the necessary changes to the
     * game data to perform the action.
     */

    public void runJump ()
    {
        // Five phases. Four calls of windup at actionTimer 13, four of rising (6 px forward and 3
        // px up each), four of descending (4 px forward and 3 px down each), then a landing test.
        // Rise and descent cancel, so playerY ends where it started, and playerX gains up to 24 +
        // 16 = 40 px when every isPathClear check passes. Each horizontal move is gated
        // separately, so a wall met mid-jump stops only the remaining moves.
        if (step >= 0 && step < 4)
        {
            game.actionTimer = 13;
            step++;
        }
        else if (step >= 4 && step < 8)
        {
            // facing 0 moves right and any other facing moves left. isPathClear probes only for
            // facing 0 and 4, so any other non-zero facing always passes.
            if (game.facing == 0)
            {
                if (isPathClear() == 1) game.playerX += 6;
            }
            else if (isPathClear() == 1) game.playerX -= 6;
            game.playerY -= 3;
            game.actionTimer = 11;
            step++;
        }
        else if (step >= 8 && step < 12)
        {
            if (game.facing == 0)
            {
                if (isPathClear() == 1) game.playerX += 4;
            }
            else if (isPathClear() == 1) game.playerX -= 4;
            game.playerY += 3;
            game.actionTimer = 12;
            step++;
        }
        else if (step >= 12 && step < 17)
        {
            // Ground is found if any of three getTile probes, with first argument 0, 2 or -2 and
            // second argument 30, is in 448–478 or among the listed ids. Unlike the sets in fall
            // and walkOffEdge, this set does not include 60–62. The first call in this range
            // always leaves it: to 18 on ground, or to 0 on a miss.
            if ((game.getTile((byte) 0, (byte) 30) >= 448 && game.getTile((byte) 0, (byte) 30) <= 478)
                    || (game.getTile((byte) 2, (byte) 30) >= 448 && game.getTile((byte) 2, (byte) 30) <= 478)
                    || (game.getTile((byte) -2, (byte) 30) >= 448 && game.getTile((byte) -2, (byte) 30) <= 478)
                    || game.getTile((byte) 0, (byte) 30) == 147 || game.getTile((byte) 0, (byte) 30) == 179  // check for ground.
                    || game.getTile((byte) 0, (byte) 30) == 180 || game.getTile((byte) 0, (byte) 30) == 211
                    || game.getTile((byte) 0, (byte) 30) == 212 || game.getTile((byte) 0, (byte) 30) == 275
                    || game.getTile((byte) 0, (byte) 30) == 276 || game.getTile((byte) 0, (byte) 30) == 352
                    || game.getTile((byte) 0, (byte) 30) == 353 || game.getTile((byte) 0, (byte) 30) == 354
                    || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                    || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                    || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 2, (byte) 30) == 147
                    || game.getTile((byte) 2, (byte) 30) == 179 || game.getTile((byte) 2, (byte) 30) == 180
                    || game.getTile((byte) 2, (byte) 30) == 211 || game.getTile((byte) 2, (byte) 30) == 212
                    || game.getTile((byte) 2, (byte) 30) == 275 || game.getTile((byte) 2, (byte) 30) == 276
                    || game.getTile((byte) 2, (byte) 30) == 352 || game.getTile((byte) 2, (byte) 30) == 353
                    || game.getTile((byte) 2, (byte) 30) == 354 || game.getTile((byte) 2, (byte) 30) == 89
                    || game.getTile((byte) 2, (byte) 30) == 90 || game.getTile((byte) 2, (byte) 30) == 91
                    || game.getTile((byte) 2, (byte) 30) == 51 || game.getTile((byte) 2, (byte) 30) == 52
                    || game.getTile((byte) -2, (byte) 30) == 147 || game.getTile((byte) -2, (byte) 30) == 179
                    || game.getTile((byte) -2, (byte) 30) == 180 || game.getTile((byte) -2, (byte) 30) == 211
                    || game.getTile((byte) -2, (byte) 30) == 212 || game.getTile((byte) -2, (byte) 30) == 275
                    || game.getTile((byte) -2, (byte) 30) == 276 || game.getTile((byte) -2, (byte) 30) == 352
                    || game.getTile((byte) -2, (byte) 30) == 353 || game.getTile((byte) -2, (byte) 30) == 354
                    || game.getTile((byte) -2, (byte) 30) == 89 || game.getTile((byte) -2, (byte) 30) == 90
                    || game.getTile((byte) -2, (byte) 30) == 91 || game.getTile((byte) -2, (byte) 30) == 51
                    || game.getTile((byte) -2, (byte) 30) == 52)
            {
                game.actionTimer = 13;
                // 17 plus the increment below gives 18, so the next call takes the step >= 17
                // branch and finishes the jump.
                step = 17;
            }
            else
            {
                game.actionTimer = 26; // player falls unless he lands immediately.
                game.playerY += 24;
                // -1 plus the increment below gives 0, so actionState 11 starts from its first
                // phase after the 24 px drop.
                this.step = -1;
                game.actionState = 11;
                game.pendingKey = 0;
            }
            step++;
        }
        else if (step >= 17)
        {
            // Completion clears the frame, the action and the command, and leaves step at 0 for
            // the next action.
            game.actionTimer = 0;
            this.step = 0;
            game.actionState = 0;
            game.pendingKey = 0;
        }

    }
    public void pullUp ()
    {
        // Seventeen calls, steps 0 to 16: three each at actionTimer 20, 22, 23 and 14, four at 21,
        // then a finishing call. The player shifts 5 px forward at steps 3, 7 and 10 (15 px in
        // total) and rises 24 px at step 13. Unlike runJump, nothing checks isPathClear, so a wall
        // does not stop these shifts.
        if (step >= 0 && step < 3)
        {
            game.actionTimer = 20;
        }
        else if (step >= 3 && step < 7)
        {
            if (step == 3)
            {
                if (game.facing == 0) game.playerX += 5;
                else game.playerX -= 5;
            }
            game.actionTimer = 21;
        }
        else if (step >= 7 && step < 10)
        {
            if (step == 7)
            {
                if (game.facing == 0) game.playerX += 5;
                else game.playerX -= 5;
            }
            game.actionTimer = 22;
            // The extra 50 ms pause on step 9 blocks the thread that called pullUp. An interrupt
            // is swallowed and the step carries on.
            if (step == 9) try
            {
                Thread.sleep (50);
            }
            catch (Exception E)
            {
            }
        }
        else if (step >= 10 && step < 13)
        {
            if (step == 10)
            {
                if (game.facing == 0) game.playerX += 5;
                else game.playerX -= 5;
            }
            game.actionTimer = 23;
        }
        else if (step >= 13 && step < 16)
        {
            if (step == 13) game.playerY -= 24;
            game.actionTimer = 14;
        }
        else if (step >= 16)
        {
            game.actionTimer = 0;
            game.actionState = 0;
            this.step = 0;
            game.pendingKey = 0;
        }
        // This increment also runs after the finishing branch, so completion leaves step at 1, not
        // 0, and the next action that reads step starts one phase in.
        this.step++;
    }

    public void climbUp ()
    {
        // Twenty-five calls: three at actionTimer 14, three at 16, three at 17, four at 18, four
        // at 20, four at 21 and three at 22, then the finish. The player moves 5 px forward at
        // steps 9, 13 and 17 (15 px) and rises 25 px at step 13 and 23 px on the last call, 48 px
        // in all.
        if (step >= 0 && step < 3)
        {
            game.actionTimer = 14;
        }
        else if (step >= 3 && step < 6)
        {
            game.actionTimer = 16;
        }
        else if (step >= 6 && step < 9)
        {
            game.actionTimer = 17;
        }
        else if (step >= 9 && step < 13)
        {
            if (step == 9)
            {
                if (game.facing == 0) game.playerX += 5;
                else game.playerX -= 5;
            }
            game.actionTimer = 18;
        }
        else if (step >= 13 && step < 17)
        {
            if (step == 13)
            {
                if (game.facing == 0) game.playerX += 5;
                else game.playerX -= 5;
                game.playerY -= 25;
            }
            game.actionTimer = 20;
        }
        else if (step >= 17 && step < 21)
        {
            if (step == 17)
            {
                if (game.facing == 0) game.playerX += 5;
                else game.playerX -= 5;
            }
            game.actionTimer = 21;
        }
        else if (step >= 21 && step < 24)
        {
            game.actionTimer = 22;
        }
        else if (step >= 24)
        {
            // The second lift happens on the same call as the reset, so playerY reaches its full
            // 48 px rise only as the action ends.
            game.playerY -= 23;
            game.actionTimer = 0;
            this.step = 0;
            game.actionState = 0;
            game.pendingKey = 0;
        }
        // As in pullUp, the trailing increment leaves step at 1 after completion.
        this.step++;
    }

    public void fall ()
    {
        // Steps 0, 1 and 2 each test for ground once and drop 24 px on a miss. Step 3 drifts 1 px
        // forward and drops 24 px per call until ground is found, because that branch advances
        // step only on landing. Steps 4 and 5 drift 1 px more at actionTimer 13 and 14, and step 6
        // ends the action. Example: with no ground for four calls the player drops 24 × 4 = 96 px
        // and has moved 1 px by the fourth call.
        if (step >= 0 && step < 1)
        {
            if (step == 0)
            {
                // The step-0 ground set is runJump's centre set plus 60–62, all probed at
                // getTile(0, 30). Ground here jumps to step 4 (3 plus the increment), skipping the
                // falling phases but keeping actionState, so steps 4 to 6 still play.
                if ((game.getTile((byte) 0, (byte) 30) >= 448 && game.getTile((byte) 0, (byte) 30) <= 478)
                        || game.getTile((byte) 0, (byte) 30) == 147 || game.getTile((byte) 0, (byte) 30) == 179  // check for ground.
                        || game.getTile((byte) 0, (byte) 30) == 180 || game.getTile((byte) 0, (byte) 30) == 211
                        || game.getTile((byte) 0, (byte) 30) == 212 || game.getTile((byte) 0, (byte) 30) == 275
                        || game.getTile((byte) 0, (byte) 30) == 276 || game.getTile((byte) 0, (byte) 30) == 352
                        || game.getTile((byte) 0, (byte) 30) == 353 || game.getTile((byte) 0, (byte) 30) == 354
                        || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                        || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                        || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 0, (byte) 30) == 60
                        || game.getTile((byte) 0, (byte) 30) == 61 || game.getTile((byte) 0, (byte) 30) == 62)
                {
                    step = 3;
                }
                else if (game.getTile((byte) 0, (byte) 30) == 403
                        || game.getTile((byte) 0, (byte) 30) == 404 || game.getTile((byte) 0, (byte) 30) == 405
                        || game.getTile((byte) 0, (byte) 30) == 406 || game.getTile((byte) 0, (byte) 30) == 428)
                {
                    // Tile ids 403-406 and 428 under the feet kill the player: health 0 and state
                    // 1, the retry screen. The command is cleared, but step still advances.
                    game.health = 0;
                    game.state = 1;
                    game.pendingKey = 0;
                }
                else game.playerY += 24;
            }
            game.actionTimer = 26;
            step++;
        }
        else if (step >= 1 && step < 2)
        {
            // From step 1 on, the range 448–478 and ids 147 through 354 are probed at getTile(0,
            // 25), while 89–91, 51, 52 and 60–62 are still probed at getTile(0, 30). A landing
            // here ends the action at once with actionState 0 and leaves step at 4.
            if ((game.getTile((byte) 0, (byte) 25) >= 448 && game.getTile((byte) 0, (byte) 25) <= 478)
                    || game.getTile((byte) 0, (byte) 25) == 147 || game.getTile((byte) 0, (byte) 25) == 179  // check for ground.
                    || game.getTile((byte) 0, (byte) 25) == 180 || game.getTile((byte) 0, (byte) 25) == 211
                    || game.getTile((byte) 0, (byte) 25) == 212 || game.getTile((byte) 0, (byte) 25) == 275
                    || game.getTile((byte) 0, (byte) 25) == 276 || game.getTile((byte) 0, (byte) 25) == 352
                    || game.getTile((byte) 0, (byte) 25) == 353 || game.getTile((byte) 0, (byte) 25) == 354
                    || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                    || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                    || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 0, (byte) 30) == 60
                    || game.getTile((byte) 0, (byte) 30) == 61 || game.getTile((byte) 0, (byte) 30) == 62)
            {
                game.actionState = 0;
                game.actionTimer = 0;
                step = 3;
                // Landing in this phase also calls battlefield.checkTriggers(), with the action
                // already 0 so its reach is 0. Step is set to 3 and then becomes 4 through the
                // step++ below.
                game.battlefield.checkTriggers();
                game.pendingKey = 0;
            }
            else if (game.getTile((byte) 0, (byte) 30) == 403
                    || game.getTile((byte) 0, (byte) 30) == 404 || game.getTile((byte) 0, (byte) 30) == 405
                    || game.getTile((byte) 0, (byte) 30) == 406 || game.getTile((byte) 0, (byte) 30) == 428)
            {
                game.health = 0;
                game.state = 1;
                game.pendingKey = 0;
            }
            else
            {
                // On a miss the player drops another 24 px and stays airborne, and step moves on
                // to 2.
                game.playerY += 24;
                game.actionTimer = 26;
            }
            step++;
        }
        else if (step >= 2 && step < 3)
        {
            game.actionTimer = 26;
            // Same probe and outcomes as the step-1 phase, including battlefield.checkTriggers()
            // on landing.
            if ((game.getTile((byte) 0, (byte) 25) >= 448 && game.getTile((byte) 0, (byte) 25) <= 478)
                    || game.getTile((byte) 0, (byte) 25) == 147 || game.getTile((byte) 0, (byte) 25) == 179  // check for ground.
                    || game.getTile((byte) 0, (byte) 25) == 180 || game.getTile((byte) 0, (byte) 25) == 211
                    || game.getTile((byte) 0, (byte) 25) == 212 || game.getTile((byte) 0, (byte) 25) == 275
                    || game.getTile((byte) 0, (byte) 25) == 276 || game.getTile((byte) 0, (byte) 25) == 352
                    || game.getTile((byte) 0, (byte) 25) == 353 || game.getTile((byte) 0, (byte) 25) == 354
                    || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                    || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                    || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 0, (byte) 30) == 60
                    || game.getTile((byte) 0, (byte) 30) == 61 || game.getTile((byte) 0, (byte) 30) == 62)
            {
                game.actionState = 0;
                game.pendingKey = 0;
                game.actionTimer = 0;
                step = 3;
                game.battlefield.checkTriggers();
            }
            else if (game.getTile((byte) 0, (byte) 30) == 403
                    || game.getTile((byte) 0, (byte) 30) == 404 || game.getTile((byte) 0, (byte) 30) == 405
                    || game.getTile((byte) 0, (byte) 30) == 406 || game.getTile((byte) 0, (byte) 30) == 428)
            {
                game.health = 0;
                game.state = 1;
                game.pendingKey = 0;
            }
            else game.playerY += 24;
            // Every outcome here moves step to 3, where the per-call falling loop takes over, or
            // to 4 after a landing.
            step++;
        }
        else if (step >= 3 && step < 4)
        {
            // This branch has no unconditional increment. A miss keeps step at 3, so this block
            // runs again next call and adds 1 px and 24 px each time. A hazard also leaves step at
            // 3.
            if (game.facing == 0) game.playerX++;
            else game.playerX--;
            game.actionTimer = 26;
            if ((game.getTile((byte) 0, (byte) 25) >= 448 && game.getTile((byte) 0, (byte) 25) <= 478)
                    || game.getTile((byte) 0, (byte) 25) == 147 || game.getTile((byte) 0, (byte) 25) == 179  // check for ground.
                    || game.getTile((byte) 0, (byte) 25) == 180 || game.getTile((byte) 0, (byte) 25) == 211
                    || game.getTile((byte) 0, (byte) 25) == 212 || game.getTile((byte) 0, (byte) 25) == 275
                    || game.getTile((byte) 0, (byte) 25) == 276 || game.getTile((byte) 0, (byte) 25) == 352
                    || game.getTile((byte) 0, (byte) 25) == 353 || game.getTile((byte) 0, (byte) 25) == 354
                    || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                    || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                    || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 0, (byte) 30) == 60
                    || game.getTile((byte) 0, (byte) 30) == 61 || game.getTile((byte) 0, (byte) 30) == 62)
            {
                // Unlike steps 1 and 2, landing here keeps actionState and pendingKey and calls no
                // triggers. Steps 4 to 6 then finish the action.
                step = 4;
            }
            else if (game.getTile((byte) 0, (byte) 30) == 403
                    || game.getTile((byte) 0, (byte) 30) == 404 || game.getTile((byte) 0, (byte) 30) == 405
                    || game.getTile((byte) 0, (byte) 30) == 406 || game.getTile((byte) 0, (byte) 30) == 428)
            {
                game.health = 0;
                game.state = 1;
                game.pendingKey = 0;
            }
            else game.playerY += 24;
        }
        else if (step >= 4 && step < 5)
        {
            if (game.facing == 0) game.playerX++;
            else game.playerX--;
            game.actionTimer = 13;
            step++;
        }
        else if (step >= 5 && step < 6)
        {
            if (game.facing == 0) game.playerX++;
            else game.playerX--;
            game.actionTimer = 14;
            step++;
        }
        else if (step >= 6)
        {
            // fall has no trailing increment, so the action really ends with step at 0.
            game.actionTimer = 0;
            game.actionState = 0;
            game.pendingKey = 0;
            step = 0;
        }
    }

    /**
     * Holds for three calls, then clears the action and command on every later call. Step is not
     * reset here, so it keeps counting; past 127 it wraps negative and matches neither branch.
     */
    public void pause ()
    {
        if (step >= 0 && step < 3)
        {
            // No flag is set here: no file declares or reads a paused flag.
        }
        else if (step >= 3)
        {
            game.actionState = 0;
            game.pendingKey = 0;
        }
        step++;
    }

    public void dive ()
    {
        // Ten calls: three at actionTimer 32 in place, three more at 32 rising 8 px each (24 px),
        // three at 14, then the finish drops 6 px. The net playerY change is -24 + 6 = -18 px,
        // with no horizontal move.
        if (step >= 0 && step < 3)
        {
            game.actionTimer = 32;
        }
        else if (step >= 3 && step < 6)
        {
            game.actionTimer = 32;
            game.playerY -= 8;
        }
        else if (step >= 6 && step < 9)
        {
            game.actionTimer = 14;
        }
        else if (step >= 9)
        {
            game.playerY += 6;
            game.actionTimer = 0;
            step = 0;
            game.actionState = 0;
            game.pendingKey = 0;
        }
        // As in pullUp, step is 1 after completion.
        this.step++;
    }

    public void roll ()
    {
        // The player drops 24 px on the very first call only, then shows three calls each at
        // actionTimer 32, 28 and 29 before the finish at step 9.
        if (step >= 0 && step < 3)
        {
            if (step == 0) game.playerY += 24;
            game.actionTimer = 32;
        }
        else if (step >= 3 && step < 6)
        {
            game.actionTimer = 28;
        }
        else if (step >= 6 && step < 9)
        {
            game.actionTimer = 29;
        }
        else if (step >= 9)
        {
            game.actionTimer = 30;
            step = 0;
            // Ends by setting actionState to -3 instead of 0, keeps actionTimer 30 and does not
            // clear pendingKey. With the increment below, step is 1 for whatever runs next.
            game.actionState = -3;
        }
        this.step++;
    }

    /**
     * Counter-driven lift. state2 1 (up) walks the counter up through frames 0-12, and state2 2
     * (down) walks it back down. playerY is assigned absolute values here, not offsets, so the
     * frame table alone fixes the height.
     */
    public void animateCycle ()
    {
        // only runs for these command/controlMode combinations, otherwise returns.
        if ((game.pendingKey == game.upKey || game.pendingKey == game.downKey || game.pendingKey == -1 || game.pendingKey == -2)
                && game.controlMode == 2)
        {
        }
        else if ((game.pendingKey == game.upKey || game.pendingKey == game.downKey || game.pendingKey == -1 || game.pendingKey == -2)
                && game.controlMode == 1)
        {
        }
        else if (game.pendingKey == Canvas.KEY_NUM2 || game.pendingKey == Canvas.KEY_NUM8 || game.pendingKey == -1 || game.pendingKey == -2)
        {
            // Accepted combinations are upKey, downKey, -1 or -2 with controlMode 1 or 2, and
            // KEY_NUM2, KEY_NUM8, -1 or -2 with controlMode 0. A pendingKey of -1 or -2 with any
            // other controlMode falls into this branch and returns.
            if (game.controlMode == 0)
            {
            }
            else return;
        }
        else return;
        // Going up (state2 1), the counter passing 12 ends the action. Otherwise a counter of
        // exactly 1 ends it, and the counter is decremented either way.
        if (game.state2 == 1)
        {
            counter++;
            if (counter > 12)
            {
                game.actionTimer = 0;
                game.actionState = 0;
                game.pendingKey = 0;
            }
        }
        else
        {
            // Going down, a counter of 1 ends the action. The decrement then lands on frame 0,
            // which overwrites the cleared actionTimer with 3 and sets playerY to 16.
            if (counter == 1)
            {
                game.actionTimer = 0;
                game.actionState = 0;
                game.pendingKey = 0;
            }
            // counter is never clamped. Decrementing from 0 gives -1, which matches no frame case,
            // so playerY and actionTimer stay as they were.
            counter--;
        }
        switch (game.state2)
        {
            // Frame table for going up. playerY goes 16, 16, 10, 4, -2, -8, -14, -20, -26 (6
            // px per frame), then -42 and -56. Counter 1 also clears the command.
            case 1:
                switch (counter)
                {
                    case 0:
                        game.playerY = 16;
                        game.actionTimer = 3;
                        break;
                    case 1:
                        // Clearing pendingKey at frame 1 means later calls pass the guard at the
                        // top only if 0 equals one of the accepted keys; otherwise the cycle stops
                        // advancing here.
                        game.pendingKey = 0;
                        game.actionTimer = 29;
                        game.playerY = 16;
                        break;
                    case 2:
                        game.actionTimer = 28;
                        game.playerY = 10;
                        break;
                    case 3:
                        game.actionTimer = 31;
                        game.playerY = 4;
                        break;
                    case 4:
                        game.actionTimer = 30;
                        game.playerY = -2;
                        break;
                    case 5:
                        game.actionTimer = 29;
                        game.playerY = -8;
                        break;
                    case 6:
                        game.actionTimer = 28;
                        game.playerY = -14;
                        break;
                    case 7:
                        game.actionTimer = 31;
                        game.playerY = -20;
                        break;
                    case 8:
                        game.actionTimer = 30;
                        game.playerY = -26;
                        break;
                    case 9:
                        game.actionTimer = 32;
                        game.playerY = -42;
                        break;
                    case 10:
                        game.actionTimer = 24;
                        game.playerY = -56;
                        break;
                    case 11:
                        game.actionTimer = 14;
                        game.playerY = -56;
                        break;
                    case 12:
                        game.playerY = -56;
                        game.actionTimer = 0;
                        game.actionState = 0;
                        this.step = 0;
                        game.pendingKey = 0;
                        // Reaching counter 12 resets the action and step but leaves playerY at -56.
                        break;
                }
                // state2 values other than 1 and 2 change no frame.
                break;
            case 2:
                // Same heights and actionTimer values as the upward table, except that pendingKey
                // is cleared at counter 7 instead of 1 and counter 12 leaves pendingKey set. Going
                // down from 12, calls walk the counter through 11, 10, 9 and 8, so the heights run
                // -56, -56, -42, -26 and on down the table to 16.
                switch (counter)
                {

                    case 0:
                        game.actionTimer = 3;
                        game.playerY = 16;
                        break;
                    case 1:
                        game.actionTimer = 29;
                        game.playerY = 16;
                        break;
                    case 2:
                        game.actionTimer = 28;
                        game.playerY = 10;
                        break;
                    case 3:
                        game.actionTimer = 31;
                        game.playerY = 4;
                        break;
                    case 4:
                        game.actionTimer = 30;
                        game.playerY = -2;
                        break;
                    case 5:
                        game.actionTimer = 29;
                        game.playerY = -8;
                        break;
                    case 6:
                        game.actionTimer = 28;
                        game.playerY = -14;
                        break;
                    case 7:
                        game.actionTimer = 31;
                        game.playerY = -20;
                        // As in the upward table, clearing the command here can stop later calls
                        // at the guard.
                        game.pendingKey = 0;
                        break;
                    case 8:
                        game.actionTimer = 30;
                        game.playerY = -26;
                        break;
                    case 9:
                        game.actionTimer = 32;
                        game.playerY = -42;
                        break;
                    case 10:
                        game.actionTimer = 24;
                        game.playerY = -56;
                        break;
                    case 11:
                        game.actionTimer = 14;
                        game.playerY = -56;
                        break;
                    case 12:
                        game.playerY = -56;
                        game.actionTimer = 0;
                        game.actionState = 0;
                        this.step = 0;
                        break;
                }
            default:
                break;
        }
        try
        {
            // Each call that passes the guard blocks the calling thread for 50 ms after the frame
            // is set. An interrupt is swallowed.
            Thread.sleep (50);
        }
        catch (Exception E)
        {
        }

        // Going up at 11, the counter jumps to 12, so the next call's increment reaches 13 and ends
        // the action.
        if (counter == 11 && game.state2 == 1) counter = 12;
        // At 2 with state2 0, the counter drops to 1, so the next call hits the counter == 1 exit.
        if (counter == 2 && game.state2 == 0) counter = 1;
    }

    public void walkOffEdge ()
    {
        // Three calls at actionTimer 24 in place, then four at 25 drifting 1 px each with a 14 px
        // drop at step 3, then up to three ground tests at 26 with a further 10 px drop at step 7.
        // Landing jumps to the actionTimer-27 phase, and a miss past step 9 enters the step-10
        // falling loop. The last phases hold 14 and then finish.
        if (step >= 0 && step < 3)
        {
            game.actionTimer = 24;
            step++;
        }
        else if (step >= 3 && step < 7)
        {
            if (game.facing == 0) game.playerX++;
            else game.playerX--;
            if (step == 3) game.playerY += 14;
            game.actionTimer = 25;
            step++;
        }
        else if (step >= 7 && step < 10)
        {
            if (game.facing == 0) game.playerX++;
            else game.playerX--;
            if (step == 7) game.playerY += 10;
            game.actionTimer = 26;
            // Here the range 448–478 and ids 147 through 276 are probed at getTile(0, 25), and
            // 352–354, 89–91, 51, 52 and 60–62 at getTile(0, 30). A miss adds no drop in this
            // phase; by now the player has fallen 14 + 10 = 24 px.
            if ((game.getTile((byte) 0, (byte) 25) >= 448 && game.getTile((byte) 0, (byte) 25) <= 478)
                    || game.getTile((byte) 0, (byte) 25) == 147 || game.getTile((byte) 0, (byte) 25) == 179  // check for ground.
                    || game.getTile((byte) 0, (byte) 25) == 180 || game.getTile((byte) 0, (byte) 25) == 211
                    || game.getTile((byte) 0, (byte) 25) == 212 || game.getTile((byte) 0, (byte) 25) == 275
                    || game.getTile((byte) 0, (byte) 25) == 276 || game.getTile((byte) 0, (byte) 30) == 353
                    || game.getTile((byte) 0, (byte) 30) == 352 || game.getTile((byte) 0, (byte) 30) == 354
                    || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                    || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                    || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 0, (byte) 30) == 60
                    || game.getTile((byte) 0, (byte) 30) == 61 || game.getTile((byte) 0, (byte) 30) == 62)
            {
                // 13 plus the increment below gives 14, so a landing here shows actionTimer 27 for
                // two calls (steps 14 and 15) instead of three.
                step = 13;
            }
            else if (game.getTile((byte) 0, (byte) 30) == 403
                    || game.getTile((byte) 0, (byte) 30) == 404 || game.getTile((byte) 0, (byte) 30) == 405
                    || game.getTile((byte) 0, (byte) 30) == 406 || game.getTile((byte) 0, (byte) 30) == 428)
            {
                game.health = 0;
                game.state = 1;
                game.pendingKey = 0;
            }
            // The increment runs for every outcome, so a hazard still advances the step.
            step++;
        }
        else if (step >= 10 && step < 13)
        {
            // Landing sets step to 13 without an increment, which gives three calls at actionTimer
            // 27. A miss leaves step at 10, so the 1 px drift and the 24 px drop repeat every call
            // until ground or a hazard is found.
            if (step == 10)
            {
                if (game.facing == 0) game.playerX++;
                else game.playerX--;
            }
            game.actionTimer = 26;
            if ((game.getTile((byte) 0, (byte) 25) >= 448 && game.getTile((byte) 0, (byte) 25) <= 478)
                    || game.getTile((byte) 0, (byte) 25) == 147 || game.getTile((byte) 0, (byte) 25) == 179  // check for ground.
                    || game.getTile((byte) 0, (byte) 25) == 180 || game.getTile((byte) 0, (byte) 25) == 211
                    || game.getTile((byte) 0, (byte) 25) == 212 || game.getTile((byte) 0, (byte) 25) == 275
                    || game.getTile((byte) 0, (byte) 25) == 276 || game.getTile((byte) 0, (byte) 30) == 353
                    || game.getTile((byte) 0, (byte) 30) == 352 || game.getTile((byte) 0, (byte) 30) == 354
                    || game.getTile((byte) 0, (byte) 30) == 89 || game.getTile((byte) 0, (byte) 30) == 90
                    || game.getTile((byte) 0, (byte) 30) == 91 || game.getTile((byte) 0, (byte) 30) == 51
                    || game.getTile((byte) 0, (byte) 30) == 52 || game.getTile((byte) 0, (byte) 30) == 60
                    || game.getTile((byte) 0, (byte) 30) == 61 || game.getTile((byte) 0, (byte) 30) == 62)
            {
                step = 13;
            }
            else if (game.getTile((byte) 0, (byte) 30) == 403
                    || game.getTile((byte) 0, (byte) 30) == 404 || game.getTile((byte) 0, (byte) 30) == 405
                    || game.getTile((byte) 0, (byte) 30) == 406 || game.getTile((byte) 0, (byte) 30) == 428)
            {
                game.health = 0;
                game.state = 1;
                game.pendingKey = 0;
            }
            else game.playerY += 24;
        }
        else if (step >= 13 && step < 16)
        {
            game.actionTimer = 27;
            step++;
        }
        else if (step >= 16 && step < 19)
        {
            game.actionTimer = 14;
            step++;
        }
        else if (step >= 19)
        {
            game.actionTimer = 0;
            game.actionState = 0;
            game.pendingKey = 0;
            step = 0;
        }
    }

    public void walk ()
    {
        // Eighteen calls: three each at actionTimer 1 to 5, two at 6, then a finishing call at
        // step 17. The 1 px move below runs on every call, the finish included, so a full walk
        // covers 18 px. isPathClear does not gate it.
        if (step >= 0 && step < 3) game.actionTimer = 1;
        else if (step >= 3 && step < 6) game.actionTimer = 2;
        else if (step >= 6 && step < 9) game.actionTimer = 3;
        else if (step >= 9 && step < 12) game.actionTimer = 4;
        else if (step >= 12 && step < 15) game.actionTimer = 5;
        else if (step >= 15 && step < 17) game.actionTimer = 6;
        else if (step >= 17)
        {
            step = 0;
            // Sets actionState to -4 instead of 0 and keeps actionTimer at 6. With the increment
            // below, step restarts at 1.
            game.actionState = -4;
        }
        if (game.facing == 0) game.playerX++;
        else game.playerX--;
        this.step++;
    }

    public void run ()
    {
        // run never ends by itself, and actionState and pendingKey are never changed here. Step 12
        // shows frame 7 again and restarts the count, so after the first pass the cycle is steps 1
        // to 12: twelve calls at 3 px each, 36 px per loop.
        if (step >= 0 && step < 3) game.actionTimer = 7;
        else if (step >= 3 && step < 6) game.actionTimer = 8;
        else if (step >= 6 && step < 9) game.actionTimer = 9;
        else if (step >= 9 && step < 12) game.actionTimer = 10;
        else if (step >= 12)
        {
            game.actionTimer = 7;
            step = 0;
        }
        step++;
        if (game.facing == 0) game.playerX += 3;
        else game.playerX -= 3;
    }

    public void crawl ()
    {
        // Loops like run. Four calls at actionTimer 41 move 1 px each, then four each at 42, 43
        // and 40 move 2 px each, and step 16 shows 40 without moving before restarting at step 1.
        // The first pass covers 4 + 24 = 28 px in 17 calls. Later passes start at step 1, so they
        // cover 3 + 24 = 27 px in 16 calls.
        if (step >= 0 && step < 4)
        {
            game.actionTimer = 41;
            if (game.facing == 0) game.playerX++;
            else game.playerX--;
        }
        else if (step >= 4 && step < 8)
        {
            if (game.facing == 0) game.playerX += 2;
            else game.playerX -= 2;
            game.actionTimer = 42;
        }
        else if (step >= 8 && step < 12)
        {
            if (game.facing == 0) game.playerX += 2;
            else game.playerX -= 2;
            game.actionTimer = 43;
        }
        else if (step >= 12 && step < 16)
        {
            if (game.facing == 0) game.playerX += 2;
            else game.playerX -= 2;
            game.actionTimer = 40;
        }
        else if (step >= 16)
        {
            game.actionTimer = 40;
            step = 0;
        }
        step++;
    }

    public void punch ()
    {
        // Ten calls: three each at actionTimer 39, 38 and 37, then a finish that clears
        // actionState but not pendingKey. The increment leaves step at 1 after the finish. No
        // movement.
        if (step >= 0 && step < 3) game.actionTimer = 39;
        else if (step >= 3 && step < 6) game.actionTimer = 38;
        else if (step >= 6 && step < 9) game.actionTimer = 37;
        else if (step >= 9)
        {
            game.actionTimer = 0;
            step = 0;
            game.actionState = 0;
        }
        step++;
    }

    /**
     * Lunges 4 px at step 6 and steps back 4 px at the finish, so the net horizontal offset is
     * zero. discDirection is 1 for facing 0 and 2 otherwise; it is set once and not cleared here.
     */
    public void throwDisc ()
    {
        // Three calls each at actionTimer 33, 34, 35 and 36, then the finish at step 12. The disc
        // direction and the lunge happen only on the first call of the actionTimer-35 phase.
        if (step >= 0 && step < 3) game.actionTimer = 33;
        else if (step >= 3 && step < 6) game.actionTimer = 34;
        else if (step >= 6 && step < 9)
        {
            game.actionTimer = 35;
            if (step == 6)
            {
                if (game.facing == 0)
                {
                    game.discDirection = 1;
                    game.playerX += 4;
                }
                else
                {
                    game.discDirection = 2;
                    game.playerX -= 4;
                }
            }
        }
        else if (step >= 9 && step < 12) game.actionTimer = 36;
        else if (step >= 12)
        {
            game.actionTimer = 0;
            step = 0;
            game.actionState = 0;
            if (game.facing == 0) game.playerX -= 4;
            else game.playerX += 4;
        }
        step++;
    }

    public void punchHigh ()
    {
        // Completes in one call without touching step. It raises playerY 7 px, moves 4 px forward
        // and clears actionTimer and actionState, leaving pendingKey set.
        game.playerY -= 7;
        if (game.facing == 0) game.playerX += 4;
        else game.playerX -= 4;
        game.actionTimer = 0;
        game.actionState = 0;
    }

    public void defend ()
    {
        // The vertical mirror of punchHigh: 7 px down and 4 px forward in one call, ending the
        // action at once. Calling both nets 8 px forward and no vertical change.
        game.playerY += 7;
        if (game.facing == 0) game.playerX += 4;
        else game.playerX -= 4;
        game.actionTimer = 0;
        game.actionState = 0;
    }

    /**
     * Writes into the battlefield's obstacles row selected by Level.activeIndex, so activeIndex
     * must index a valid row for steps 0 through 45. Column 5 cycles through battlefield.frames
     * 20, 21 and 22 as the frames advance.
     */
    public void takeSkull ()
    {
        // Frame timeline: steps 0–4 show actionTimer 44 with obstacle frame 20, 5–9 show 45 with
        // frame 21, 10–14 show 19 with frame 22, 15–29 show 46 with frame 22, and 30–44 show 47
        // with frame 20. The finish runs on the 46th call.
        if (step >= 0 && step < 5)
        {
            game.actionTimer = 44;
            game.battlefield.obstacles[Level.activeIndex][5] = game.battlefield.frames[20];
        }
        else if (step >= 5 && step < 10)
        {
            // The sound plays once, on step 5 only, and only when saveData.soundOn is 1.
            if (game.saveData.soundOn == 1 && step == 5) game.saveData.playSound (12);
            game.actionTimer = 45;
            game.battlefield.obstacles[Level.activeIndex][5] = game.battlefield.frames[21];
        }
        else if (step >= 10 && step < 15)
        {
            game.actionTimer = 19;
            game.battlefield.obstacles[Level.activeIndex][5] = game.battlefield.frames[22];
        }
        else if (step >= 15 && step < 30)
        {
            game.actionTimer = 46;
            game.battlefield.obstacles[Level.activeIndex][5] = game.battlefield.frames[22];
        }
        else if (step >= 30 && step < 45)
        {
            game.actionTimer = 47;
            game.battlefield.obstacles[Level.activeIndex][5] = game.battlefield.frames[20];
        }
        else if (step >= 30)
        {
            // Reached once step hits 45. Columns 7 and 10 are written, and activeIndex is set to -1,
            // so later writes must not use it until it is assigned again.
            game.battlefield.obstacles[Level.activeIndex][7] = 99;
            game.battlefield.obstacles[Level.activeIndex][10] = 0;
            Level.activeIndex = -1;
            game.actionTimer = 0;
            step = 0;
            game.actionState = 0;
        }
        // After the finish, this increment leaves step at 1.
        step++;
    }

    /**
     * Plays the frames for 25 calls and then kills the player: health 0 and state 1, the retry
     * screen. The action code is left unchanged.
     */
    public void die ()
    {
        // actionTimer is 123, 124 and 125 for five calls each, then 126 from step 15 through the
        // finish at step 25, 26 calls in all. The increment leaves step at 1 after the finish.
        if (step >= 0 && step < 5) game.actionTimer = 123;
        else if (step >= 5 && step < 10) game.actionTimer = 124;
        else if (step >= 10 && step < 15) game.actionTimer = 125;
        else if (step >= 15 && step < 20) game.actionTimer = 126;
        else if (step >= 20 && step < 25) game.actionTimer = 126;
        else if (step >= 25)
        {
            game.actionTimer = 126;
            step = 0;
            game.health = 0;
            game.state = 1;
        }
        this.step++;
    }

    // returns 0 if a blocking tile is in front of the player, 1 otherwise.
    public byte isPathClear ()
    {
        // Takes two columns of getTile probes: first argument 10 and 2 for facing 0, or -10 and -2
        // for facing 4. Each column is probed at second arguments ±5, ±10, ±15, ±20 and ±25, 20
        // probes with none at 0. All 20 calls run before the test, and any match against the
        // blocking set returns 0. Any facing other than 0 or 4 skips the probes and returns 1.
        if (game.facing == 0)
        {
            short tile1 = game.getTile ((byte) 10, (byte) 5);
            short tile2 = game.getTile ((byte) 10, (byte) 10);
            short tile3 = game.getTile ((byte) 10, (byte) 15);
            short tile4 = game.getTile ((byte) 10, (byte) 20);
            short tile5 = game.getTile ((byte) 10, (byte) 25);

            short tile6 = game.getTile ((byte) 10, (byte) -5);
            short tile7 = game.getTile ((byte) 10, (byte) -10);
            short tile8 = game.getTile ((byte) 10, (byte) -15);
            short tile9 = game.getTile ((byte) 10, (byte) -20);
            short tile10 = game.getTile ((byte) 10, (byte) -25);

            short tile11 = game.getTile ((byte) 2, (byte) 5);
            short tile12 = game.getTile ((byte) 2, (byte) 10);
            short tile13 = game.getTile ((byte) 2, (byte) 15);
            short tile14 = game.getTile ((byte) 2, (byte) 20);
            short tile15 = game.getTile ((byte) 2, (byte) 25);

            short tile16 = game.getTile ((byte) 2, (byte) -5);
            short tile17 = game.getTile ((byte) 2, (byte) -10);
            short tile18 = game.getTile ((byte) 2, (byte) -15);
            short tile19 = game.getTile ((byte) 2, (byte) -20);
            short tile20 = game.getTile ((byte) 2, (byte) -25);

            // The facing-0 blocking set is 475, 51, 359, 386, 470, 476, 466, 460, 472, 352, 16 and
            // 338. The facing-4 set below drops 475 and 352 and adds 467, 52 and 384, so some
            // tiles block in one direction only.
            if (tile1 == 475 || tile1 == 51 || tile1 == 359 || tile1 == 386 || tile1 == 470
                    || tile1 == 476 || tile1 == 466 || tile1 == 460 || tile1 == 472 || tile1 == 352
                    || tile1 == 16 || tile1 == 338 || tile2 == 475 || tile2 == 51 || tile2 == 359
                    || tile2 == 386 || tile2 == 470 || tile2 == 476 || tile2 == 466 || tile2 == 460
                    || tile2 == 472 || tile2 == 352 || tile2 == 16 || tile2 == 338 || tile3 == 475
                    || tile3 == 51 || tile3 == 359 || tile3 == 386 || tile3 == 470 || tile3 == 476
                    || tile3 == 466 || tile3 == 460 || tile3 == 472 || tile3 == 352 || tile3 == 16
                    || tile3 == 338 || tile4 == 475 || tile4 == 51 || tile4 == 359 || tile4 == 386
                    || tile4 == 470 || tile4 == 476 || tile4 == 466 || tile4 == 460 || tile4 == 472
                    || tile4 == 352 || tile4 == 16 || tile4 == 338 || tile5 == 475 || tile5 == 51
                    || tile5 == 359 || tile5 == 386 || tile5 == 470 || tile5 == 476 || tile5 == 466
                    || tile5 == 460 || tile5 == 472 || tile5 == 352 || tile5 == 16 || tile5 == 338
                    || tile6 == 475 || tile6 == 51 || tile6 == 359 || tile6 == 386 || tile6 == 470
                    || tile6 == 476 || tile6 == 466 || tile6 == 460 || tile6 == 472 || tile6 == 352
                    || tile6 == 16 || tile6 == 338 || tile7 == 475 || tile7 == 51 || tile7 == 359
                    || tile7 == 386 || tile7 == 470 || tile7 == 476 || tile7 == 466 || tile7 == 460
                    || tile7 == 472 || tile7 == 352 || tile7 == 16 || tile7 == 338 || tile8 == 475
                    || tile8 == 51 || tile8 == 359 || tile8 == 386 || tile8 == 470 || tile8 == 476
                    || tile8 == 466 || tile8 == 460 || tile8 == 472 || tile8 == 352 || tile8 == 16
                    || tile8 == 338 || tile9 == 475 || tile9 == 51 || tile9 == 359 || tile9 == 386
                    || tile9 == 470 || tile9 == 476 || tile9 == 466 || tile9 == 460 || tile9 == 472
                    || tile9 == 352 || tile9 == 16 || tile9 == 338 || tile10 == 475 || tile10 == 51
                    || tile10 == 359 || tile10 == 386 || tile10 == 470 || tile10 == 476
                    || tile10 == 466 || tile10 == 460 || tile10 == 472 || tile10 == 352
                    || tile10 == 16 || tile10 == 338 || tile11 == 475 || tile11 == 51
                    || tile11 == 359 || tile11 == 386 || tile11 == 470 || tile11 == 476
                    || tile11 == 466 || tile11 == 460 || tile11 == 472 || tile11 == 352
                    || tile11 == 16 || tile11 == 338 || tile12 == 475 || tile12 == 51
                    || tile12 == 359 || tile12 == 386 || tile12 == 470 || tile12 == 476
                    || tile12 == 466 || tile12 == 460 || tile12 == 472 || tile12 == 352
                    || tile12 == 16 || tile12 == 338 || tile13 == 475 || tile13 == 51
                    || tile13 == 359 || tile13 == 386 || tile13 == 470 || tile13 == 476
                    || tile13 == 466 || tile13 == 460 || tile13 == 472 || tile13 == 352
                    || tile13 == 16 || tile13 == 338 || tile14 == 475 || tile14 == 51
                    || tile14 == 359 || tile14 == 386 || tile14 == 470 || tile14 == 476
                    || tile14 == 466 || tile14 == 460 || tile14 == 472 || tile14 == 352
                    || tile14 == 16 || tile14 == 338 || tile15 == 475 || tile15 == 51
                    || tile15 == 359 || tile15 == 386 || tile15 == 470 || tile15 == 476
                    || tile15 == 466 || tile15 == 460 || tile15 == 472 || tile15 == 352
                    || tile15 == 16 || tile15 == 338 || tile16 == 475 || tile16 == 51
                    || tile16 == 359 || tile16 == 386 || tile16 == 470 || tile16 == 476
                    || tile16 == 466 || tile16 == 460 || tile16 == 472 || tile16 == 352
                    || tile16 == 16 || tile16 == 338 || tile17 == 475 || tile17 == 51
                    || tile17 == 359 || tile17 == 386 || tile17 == 470 || tile17 == 476
                    || tile17 == 466 || tile17 == 460 || tile17 == 472 || tile17 == 352
                    || tile17 == 16 || tile17 == 338 || tile18 == 475 || tile18 == 51
                    || tile18 == 359 || tile18 == 386 || tile18 == 470 || tile18 == 476
                    || tile18 == 466 || tile18 == 460 || tile18 == 472 || tile18 == 352
                    || tile18 == 16 || tile18 == 338 || tile19 == 475 || tile19 == 51
                    || tile19 == 359 || tile19 == 386 || tile19 == 470 || tile19 == 476
                    || tile19 == 466 || tile19 == 460 || tile19 == 472 || tile19 == 352
                    || tile19 == 16 || tile19 == 338 || tile20 == 475 || tile20 == 51
                    || tile20 == 359 || tile20 == 386 || tile20 == 470 || tile20 == 476
                    || tile20 == 466 || tile20 == 460 || tile20 == 472 || tile20 == 352
                    || tile20 == 16 || tile20 == 338) return 0;
        }
        else if (game.facing == 4)
        {
            short tile1 = game.getTile ((byte) -10, (byte) 5);
            short tile2 = game.getTile ((byte) -10, (byte) 10);
            short tile3 = game.getTile ((byte) -10, (byte) 15);
            short tile4 = game.getTile ((byte) -10, (byte) 20);
            short tile5 = game.getTile ((byte) -10, (byte) 25);
            short tile6 = game.getTile ((byte) -10, (byte) -5);
            short tile7 = game.getTile ((byte) -10, (byte) -10);
            short tile8 = game.getTile ((byte) -10, (byte) -15);
            short tile9 = game.getTile ((byte) -10, (byte) -20);
            short tile10 = game.getTile ((byte) -10, (byte) -25);
            short tile11 = game.getTile ((byte) -2, (byte) 5);
            short tile12 = game.getTile ((byte) -2, (byte) 10);
            short tile13 = game.getTile ((byte) -2, (byte) 15);
            short tile14 = game.getTile ((byte) -2, (byte) 20);
            short tile15 = game.getTile ((byte) -2, (byte) 25);
            short tile16 = game.getTile ((byte) -2, (byte) -5);
            short tile17 = game.getTile ((byte) -2, (byte) -10);
            short tile18 = game.getTile ((byte) -2, (byte) -15);
            short tile19 = game.getTile ((byte) -2, (byte) -20);
            short tile20 = game.getTile ((byte) -2, (byte) -25);

            if (tile1 == 470 || tile1 == 51 || tile1 == 359 || tile1 == 386 || tile1 == 472
                    || tile1 == 467 || tile1 == 476 || tile1 == 52 || tile1 == 384 || tile1 == 16
                    || tile1 == 466 || tile1 == 460 || tile1 == 338 || tile2 == 470 || tile2 == 51
                    || tile2 == 359 || tile2 == 386 || tile2 == 472 || tile2 == 467 || tile2 == 476
                    || tile2 == 52 || tile2 == 384 || tile2 == 16 || tile2 == 466 || tile2 == 460
                    || tile2 == 338 || tile3 == 470 || tile3 == 51 || tile3 == 359 || tile3 == 386
                    || tile3 == 472 || tile3 == 467 || tile3 == 476 || tile3 == 52 || tile3 == 384
                    || tile3 == 16 || tile3 == 466 || tile3 == 460 || tile3 == 338 || tile4 == 470
                    || tile4 == 51 || tile4 == 359 || tile4 == 386 || tile4 == 472 || tile4 == 467
                    || tile4 == 476 || tile4 == 52 || tile4 == 384 || tile4 == 16 || tile4 == 466
                    || tile4 == 460 || tile4 == 338 || tile5 == 470 || tile5 == 51 || tile5 == 359
                    || tile5 == 386 || tile5 == 472 || tile5 == 467 || tile5 == 476 || tile5 == 52
                    || tile5 == 384 || tile5 == 16 || tile5 == 466 || tile5 == 460 || tile5 == 338
                    || tile6 == 470 || tile6 == 51 || tile6 == 359 || tile6 == 386 || tile6 == 472
                    || tile6 == 467 || tile6 == 476 || tile6 == 52 || tile6 == 384 || tile6 == 16
                    || tile6 == 466 || tile6 == 460 || tile6 == 338 || tile7 == 470 || tile7 == 51
                    || tile7 == 359 || tile7 == 386 || tile7 == 472 || tile7 == 467 || tile7 == 476
                    || tile7 == 52 || tile7 == 384 || tile7 == 16 || tile7 == 466 || tile7 == 460
                    || tile7 == 338 || tile8 == 470 || tile8 == 51 || tile8 == 359 || tile8 == 386
                    || tile8 == 472 || tile8 == 467 || tile8 == 476 || tile8 == 52 || tile8 == 384
                    || tile8 == 16 || tile8 == 466 || tile8 == 460 || tile8 == 338 || tile9 == 470
                    || tile9 == 51 || tile9 == 359 || tile9 == 386 || tile9 == 472 || tile9 == 467
                    || tile9 == 476 || tile9 == 52 || tile9 == 384 || tile9 == 16 || tile9 == 466
                    || tile9 == 460 || tile9 == 338 || tile10 == 470 || tile10 == 51
                    || tile10 == 359 || tile10 == 386 || tile10 == 472 || tile10 == 467
                    || tile10 == 476 || tile10 == 52 || tile10 == 384 || tile10 == 16
                    || tile10 == 466 || tile10 == 460 || tile10 == 338 || tile11 == 470
                    || tile11 == 51 || tile11 == 359 || tile11 == 386 || tile11 == 472
                    || tile11 == 467 || tile11 == 476 || tile11 == 52 || tile11 == 384
                    || tile11 == 16 || tile11 == 466 || tile11 == 460 || tile11 == 338
                    || tile12 == 470 || tile12 == 51 || tile12 == 359 || tile12 == 386
                    || tile12 == 472 || tile12 == 467 || tile12 == 476 || tile12 == 52
                    || tile12 == 384 || tile12 == 16 || tile12 == 466 || tile12 == 460
                    || tile12 == 338 || tile13 == 470 || tile13 == 51 || tile13 == 359
                    || tile13 == 386 || tile13 == 472 || tile13 == 467 || tile13 == 476
                    || tile13 == 52 || tile13 == 384 || tile13 == 16 || tile13 == 466
                    || tile13 == 460 || tile13 == 338 || tile14 == 470 || tile14 == 51
                    || tile14 == 359 || tile14 == 386 || tile14 == 472 || tile14 == 467
                    || tile14 == 476 || tile14 == 52 || tile14 == 384 || tile14 == 16
                    || tile14 == 466 || tile14 == 460 || tile14 == 338 || tile15 == 470
                    || tile15 == 51 || tile15 == 359 || tile15 == 386 || tile15 == 472
                    || tile15 == 467 || tile15 == 476 || tile15 == 52 || tile15 == 384
                    || tile15 == 16 || tile15 == 466 || tile15 == 460 || tile15 == 338
                    || tile16 == 470 || tile16 == 51 || tile16 == 359 || tile16 == 386
                    || tile16 == 472 || tile16 == 467 || tile16 == 476 || tile16 == 52
                    || tile16 == 384 || tile16 == 16 || tile16 == 466 || tile16 == 460
                    || tile16 == 338 || tile17 == 470 || tile17 == 51 || tile17 == 359
                    || tile17 == 386 || tile17 == 472 || tile17 == 467 || tile17 == 476
                    || tile17 == 52 || tile17 == 384 || tile17 == 16 || tile17 == 466
                    || tile17 == 460 || tile17 == 338 || tile18 == 470 || tile18 == 51
                    || tile18 == 359 || tile18 == 386 || tile18 == 472 || tile18 == 467
                    || tile18 == 476 || tile18 == 52 || tile18 == 384 || tile18 == 16
                    || tile18 == 466 || tile18 == 460 || tile18 == 338 || tile19 == 470
                    || tile19 == 51 || tile19 == 359 || tile19 == 386 || tile19 == 472
                    || tile19 == 467 || tile19 == 476 || tile19 == 52 || tile19 == 384
                    || tile19 == 16 || tile19 == 466 || tile19 == 460 || tile19 == 338
                    || tile20 == 470 || tile20 == 51 || tile20 == 359 || tile20 == 386
                    || tile20 == 472 || tile20 == 467 || tile20 == 476 || tile20 == 52
                    || tile20 == 384 || tile20 == 16 || tile20 == 466 || tile20 == 460
                    || tile20 == 338) return 0;
        }
        // Reached when no probe matched, or when facing is neither 0 nor 4 and no probes ran.
        return 1;
    }
}
