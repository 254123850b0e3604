import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

/**
 * The key handling is driven by per-frame calls to update(). That method reads the pending key in
 * frameCount, runs the current actionState, checks ground support and then moves the camera.
 */
public class GameCanvas extends FullCanvas implements Runnable {
   public byte state2 = 0;
   public DirectGraphics memG;
   public static byte gameStage = 0;
   public Camera camera;
   public byte guardAlert = 0;
   public int score;
   public short timer;
   public byte actionTimer = 0;
   /**
    * This field is set only to 0 or 4 by the left and right keys. The camera lead direction
    * follows it.
    */
   public byte difficulty = 0;
   public short playerX = 0;
   public short playerY = 0;
   public short velocity = 0;
   public long startTime = 0L;
   public byte health = 100;
   public byte actionState;
   /**
    * This is the camera lead offset added to playerX. It is kept within -32..32 in steps of 4.
    */
   public byte cooldown;
   /**
    * This field holds the pending key code rather than a count. 0 means none, and update() zeroes
    * it to consume some presses.
    */
   public int frameCount = 0;
   public byte level2 = 1;
   public short enemyCount;
   public short cooldown2 = 0;
   public short gravity = 20;
   public byte controlMode = 0;
   public int beamY;
   public int beamOriginX;
   public int beamStartY;
   public Player player;
   public ActionHandler actionHandler;
   public static Image image;
   public short[][] enemies;
   public byte flag = 0;
   /**
    * This is the custom left key code, used when controlMode is 1 or 2. The codeDigit2 field plays
    * the same role for up.
    */
   public byte codeDigit0 = 0;
   public byte rightKeyCode = 0;
   public byte codeDigit2 = 0;
   public byte downKeyCode = 0;
   public byte fireKeyCode = 0;
   
	public void update() {
		try {
			this.clampPlayerX();
			// frameCount holds the pending key code here, and 0 means no key. Input is read only
			// while actionState is 0 or negative. Positive states are animations that the dispatch
			// further down plays out until they hand control back. The directions are tested in
			// the order up, left, right, down, then fire, so the first match wins. In controlMode
			// 0 a direction accepts the keypad code (50, 52, 54, 56, which are '2', '4', '6', '8')
			// or the FullCanvas arrow code (-1, -3, -4, -2). Modes 1 and 2 swap the keypad code
			// for the stored codeDigit2, codeDigit0, rightKeyCode or downKeyCode.
			if (this.frameCount != 0 && this.actionState <= 0) {
				// up
				if ((this.frameCount != 50 && this.frameCount != -1 || this.controlMode != 0)
						&& (this.frameCount != this.codeDigit2 && this.frameCount != -1 || this.controlMode != 1)
						&& (this.frameCount != this.codeDigit2 && this.frameCount != -1 || this.controlMode != 2)) {
					// left
					if ((this.frameCount != 52 && this.frameCount != -3 || this.controlMode != 0)
							&& (this.frameCount != this.codeDigit0 && this.frameCount != -3 || this.controlMode != 1)
							&& (this.frameCount != this.codeDigit0 && this.frameCount != -3 || this.controlMode != 2)) {
						// right
						if ((this.frameCount != 54 && this.frameCount != -4 || this.controlMode != 0)
								&& (this.frameCount != this.rightKeyCode && this.frameCount != -4 || this.controlMode != 1)
								&& (this.frameCount != this.rightKeyCode && this.frameCount != -4 || this.controlMode != 2)) {
							// down
							if ((this.frameCount != 56 && this.frameCount != -2 || this.controlMode != 0)
									&& (this.frameCount != -2 && this.frameCount != this.downKeyCode || this.controlMode != 1)
									&& (this.frameCount != -2 && this.frameCount != this.downKeyCode || this.controlMode != 2)) {
								// fire key, only with the custom key layout
								if (this.frameCount == this.fireKeyCode && this.controlMode == 1 && this.actionState != -1
										&& this.actionState != -3 && this.actionState != 10 && this.actionState != 5
										&& this.actionState != 6) {
									// Fire is tested only after no direction matched, so a
									// fireKeyCode equal to a direction code never fires. Fire is
									// accepted only in controlMode 1 and never during states -1,
									// -3, 5, 6 or 10.
									this.actionState = 6;
									this.actionHandler.trigger();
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
									// back to 0 with actionTimer 3. Zeroing frameCount consumes
									// the press, so holding the key does not flip the state again
									// next frame.
									if (this.actionState != 0 && this.actionState != -88) {
										if (this.actionState != -1) {
											this.actionTimer = 3;
											this.actionState = 0;
											this.frameCount = 0;
										}
									} else {
										this.actionState = -1;
										this.actionTimer = 43;
										this.frameCount = 0;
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
							// Right sets difficulty to 0 and left sets it to 4. The camera step
							// below reads these two values to choose its lead direction. Turning
							// also resets actionState to 0, except in states -1, -3, 5 and 10. In
							// state -1 the value of difficulty still flips but the state is kept.
							if (this.difficulty == 4) {
								if (this.actionState != -1 && this.actionState != -3 && this.actionState != 5
										&& this.actionState != 10) {
									this.actionState = 0;
									this.difficulty = 0;
								} else if (this.actionState == -1) {
									this.difficulty = 0;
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
											this.player.climb();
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
						if (this.difficulty == 0) {
							if (this.actionState != -1 && this.actionState != -3 && this.actionState != 5
									&& this.actionState != 10) {
								this.actionState = 0;
								this.difficulty = 4;
							} else if (this.actionState == -1) {
								this.difficulty = 4;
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
										this.player.climb();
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
						this.frameCount = 0;
					}
				} else if (this.getTile((byte) 4, (byte) 4) != 275 && this.getTile((byte) 4, (byte) 4) != 307
						&& this.getTile((byte) 4, (byte) 4) != 311 && this.getTile((byte) 15, (byte) 15) != 384
						&& this.getTile((byte) 15, (byte) 15) != 470 && this.getTile((byte) 15, (byte) 5) != 475
						&& this.getTile((byte) 15, (byte) 5) != 476 && this.getTile((byte) 15, (byte) 5) != 466
						&& this.getTile((byte) 15, (byte) 5) != 460
						&& (this.getTile((byte) 15, (byte) 5) != 51 || this.getTile((byte) 15, (byte) 5) != 53)
						&& this.getTile((byte) 15, (byte) 15) != 359 && this.getTile((byte) 10, (byte) 15) != 384
						&& this.getTile((byte) 10, (byte) 15) != 470 && this.getTile((byte) 10, (byte) 5) != 475
						&& this.getTile((byte) 10, (byte) 5) != 476 && this.getTile((byte) 10, (byte) 5) != 466
						&& this.getTile((byte) 10, (byte) 5) != 460
						&& (this.getTile((byte) 10, (byte) 5) != 51 || this.getTile((byte) 10, (byte) -10) == 53)
						&& this.getTile((byte) 10, (byte) 15) != 359 || this.difficulty != 0) {
					// This is the mirrored check for difficulty 4, which uses the left-hand tiles.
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
							|| this.difficulty != 4) {
						// Matching tile patterns on the facing side start state 1. Each side is
						// gated by its own difficulty value, and the right side is also skipped in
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
								&& this.difficulty == 4) {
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
								&& this.difficulty == 0 && this.actionState != -3) {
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

								this.setStageId();
							}
						} else {
							if (this.actionState != -3) {
								if (this.playerY == 16) {
									this.player.counter = 0;
								} else {
									this.player.counter = 10;
								}
							}

							this.setStageId();
						}
					} else {
						if (this.actionState != -3) {
							if (this.playerY == 16) {
								this.player.counter = 0;
							} else {
								this.player.counter = 10;
							}
						}

						this.setStageId();
					}
				} else {
					if (this.actionState != -3) {
						if (this.playerY == 16) {
							this.player.counter = 0;
						} else {
							this.player.counter = 10;
						}
					}

					this.setStageId();
				}
			} else if (this.actionState == 1) {
				this.player.playCombo();
			} else if (this.actionState == 2) {
				this.player.playAttack();
			} else if (this.actionState == 3) {
				this.player.spin();
			} else if (this.actionState == 4) {
				this.player.runJump();
			} else if (this.actionState == 5) {
				this.player.dive();
			} else if (this.actionState == 6) {
				this.player.retreat();
			} else if (this.actionState == 7) {
				this.player.throwItem();
			} else if (this.actionState == 8) {
				this.player.punchLow();
			} else if (this.actionState == 9) {
				this.player.punchHigh();
			} else if (this.actionState == 10) {
				this.player.roll();
			} else if (this.actionState == 11) {
				this.player.stepForward();
			} else if (this.actionState == 12) {
				this.player.shoot();
			} else if (this.actionState == 13) {
				this.player.defend();
			} else if (this.actionState == -3) {
				this.player.animateCycle();
			} else if (this.actionState == 21) {
				this.player.pause();
			}

			// This check runs after the dispatch, so the state-13 handler, player.defend(), first
			// runs on the next frame. playerY is pinned to 40, which keeps it above 25 on later
			// frames.
			if (this.playerY > 25) {
				this.playerY = 40;
				this.health = 0;
				this.actionState = 13;
			}

			// ease the camera offset towards the facing direction
			try {
				// The camera lead moves 4 per frame toward +32 when difficulty is 0 and toward -32
				// when it is 4. A full turn from -32 to 32 takes 16 frames. It lands exactly on
				// ±32 only while cooldown stays a multiple of 4, starting from 0.
				if (this.difficulty == 0) {
					if (this.cooldown < 32) {
						this.cooldown += 4;
					}

					this.camera.scrollTo(this.playerX + this.cooldown, 0);
				} else if (this.difficulty == 4) {
					if (this.cooldown > -32) {
						this.cooldown -= 4;
					}

					this.camera.scrollTo(this.playerX + this.cooldown, 0);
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
		switch (this.level2) {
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
}
