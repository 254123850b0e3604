import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose layout is fixed to a 176x208 screen, with x = 88 used as the horizontal
 * centre throughout.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	public byte state = 40;
	public byte menuSelection = 1;
	public byte subState = 0;

	public static byte gameStage = 0;

	public Camera camera;

	public byte level = 0;
	public short score;
	public byte followSpeed = 1;

	// World position, used as the camera target and for tile lookups
	public short posX = 0;
	public short posY = 0;
	public short scrollOffset = 0;

	public long startTime = 0L;
	public long elapsedTime = 0L;
	public byte interrupted = 0;
	public short timerValue;
	public int frameCounter = 0;
	/**
	 * Divisor for every tile lookup, so it must not be zero.
	 */
	public byte tileSize = 8;
	public short currentTile = 0;

	// Extra offsets added by getScrolledTile
	public byte probeOffsetX = 0;
	public byte probeOffsetY = 0;

	public int tickCount;
	public GameData gameData;

	public static Image iconImage;
	public static Image titleImage;
	public byte animFrame = 0;
	public byte titleFrame;
	public byte titleFrameTimer;
	public String keyName;

	// Key codes assigned to each action
	public byte keyLeft = 0;
	public byte keyRight = 0;
	public byte keyUp = 0;
	public byte keyDown = 0;
	public byte keyAttack = 0;
	public byte keySecondary = 0;
	public byte keyPlasma = 0;
	public byte keyCloak = 0;
	public byte page = 0;

	// Variables used in the high score name entry
	public String playerName = "";
	/**
	 * A space means no character is pending. The name-entry code checks for it before committing
	 * or showing a character.
	 */
	public char pendingChar = ' ';
	public long lastKeyTime;
	/**
	 * 999 marks that no key is in progress for multi-tap. It is set again after each commit.
	 */
	public int lastKeyCode = 999;
	public int keyPressCount = 0;
	public boolean cursorBlink;
	public boolean musicOn;

	/**
	 * 0 or 1. hideNotify flips it on each call in state 21.
	 */
	public byte soundPaused = 0;
	public byte fadeCounter;

	public void drawIntro2(Graphics g) {
		drawSplash(g);

		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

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

	public void drawTitle(Graphics g) {
		// posX + 88 and posY + 104 put the camera target at the centre of the 176x208 screen.
		camera.follow(posX + 88, posY + 104, 47, followSpeed, 4);
		camera.draw(g, 0, 0);

		// Two-frame title animation taken from one image strip
		if (titleFrame == 0) {
			// The title image is a strip of two 70-pixel-wide frames shown through a 70x70 clip.
			// Frame 0 draws the image at x = 52, so columns 0 to 69 show. Frame 1 draws it at x =
			// -16 with the clip starting at 54, so it shows from column 54 - (-16) = 70 onward.
			g.setClip(52, 36, 70, 70);
			g.drawImage(titleImage, 52,36, 20);
			// The clip is reset to the whole 176x208 screen so that later drawing is not cut to
			// the title window.
			g.setClip(0, 0, 176, 208);
		}
		else if (titleFrame == 1) {
			g.setClip(54, 36, 70, 70);
			g.drawImage(titleImage, -16,36, 20);
			g.setClip(0, 0, 176, 208);
		}

		// The frame flips when the timer reads 10 and the timer then restarts from 0. After the
		// first flip each frame lasts 10 draws. The first frame lasts 11 draws because the timer
		// starts at 0.
		if (titleFrameTimer == 10) {
			titleFrameTimer = 0;
			titleFrame++;
			if (titleFrame > 1) {
				titleFrame = 0;
			}
		}
        titleFrameTimer++;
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
		drawSplash(g);
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		g.setColor(255, 255, 255);
		g.setFont(font);

		// Rows 1 to 8 follow menuSelection. The selected row is white and the others are grey, and
		// rows are 15 pixels apart starting at y = 20.
		if (menuSelection == 1) {
			g.setColor(255, 255, 255);
			g.drawString("Left               : " + keyToString(keyLeft), 30, 20, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Left               : " + keyToString(keyLeft), 30, 20, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 2) {
			g.setColor(255, 255, 255);
			g.drawString("Right              : " + keyToString(keyRight), 30, 35, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Right              : " + keyToString(keyRight), 30, 35, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 3) {
			g.setColor(255, 255, 255);
			g.drawString("Up                  : " + keyToString(keyUp), 30, 50, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Up                  : " + keyToString(keyUp), 30, 50, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 4) {
			g.setColor(255, 255, 255);
			g.drawString("Down              : " + keyToString(keyDown), 30, 65, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Down              : " + keyToString(keyDown), 30, 65, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 5) {
			g.setColor(255, 255, 255);
			g.drawString("Punch             : " + keyToString(keyAttack), 30, 80, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Punch             : " + keyToString(keyAttack), 30, 80, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 6) {
			g.setColor(255, 255, 255);
			g.drawString("Throw Disc      : " + keyToString(keySecondary), 30, 95, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Throw Disc      : " + keyToString(keySecondary), 30, 95, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 7) {
			g.setColor(255, 255, 255);
			g.drawString("Plasma Caster : " + keyToString(keyPlasma), 30,110, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Plasma Caster : " + keyToString(keyPlasma), 30,110, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 8) {
			g.setColor(255, 255, 255);
			g.drawString("Cloaking          : " + keyToString(keyCloak), 30,125, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Cloaking          : " + keyToString(keyCloak), 30,125, (Graphics.LEFT | Graphics.TOP));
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
		drawSplash(g);
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		g.setColor(255, 255, 255);
		g.setFont(font);

		// This layout has 7 rows: Cloaking is row 7 here, while in drawControls it is row 8.
		if (menuSelection == 1) {
			g.setColor(255, 255, 255);
			g.drawString("Left                 : " + keyToString(keyLeft), 30, 20, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Left                 : " + keyToString(keyLeft), 30, 20, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 2) {
			g.setColor(255, 255, 255);
			g.drawString("Right                : " + keyToString(keyRight), 30, 35, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Right                : " + keyToString(keyRight), 30, 35, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 3) {
			g.setColor(255, 255, 255);
			g.drawString("Up                    : " + keyToString(keyUp), 30, 50, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Up                    : " + keyToString(keyUp), 30, 50, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 4) {
			g.setColor(255, 255, 255);
			g.drawString("Down                : " + keyToString(keyDown), 30, 65, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Down                : " + keyToString(keyDown), 30, 65, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 5) {
			g.setColor(255, 255, 255);
			g.drawString("Action               : " + keyToString(keyAttack), 30, 80, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Action               : " + keyToString(keyAttack), 30, 80, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 6) {
			g.setColor(255, 255, 255);
			g.drawString("Cycle Inventory : " + keyToString(keySecondary), 30, 95, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Cycle Inventory : " + keyToString(keySecondary), 30, 95, (Graphics.LEFT | Graphics.TOP));
		}
		if (menuSelection == 7) {
			g.setColor(255, 255, 255);
			g.drawString("Cloaking            : " + keyToString(keyCloak), 30,110, (Graphics.LEFT | Graphics.TOP));
		} else {
			g.setColor(192, 192, 192);
			g.drawString("Cloaking            : " + keyToString(keyCloak), 30,110, (Graphics.LEFT | Graphics.TOP));
		}
		g.setColor(255, 255, 255);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString("Save", 14, 190, (Graphics.TOP | Graphics.LEFT));
		g.drawString("Menu", 140, 190, (Graphics.TOP | Graphics.LEFT));

	}

	public void drawHelp(Graphics g) {
		int lineHeight = 20;

		drawSplash(g);

		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		drawSelectableText("Help", 88 - font.stringWidth("Help") / 2, 10
				+ 1 * lineHeight, g);

		g.drawString("Default Controls ", 88 - font.stringWidth("Default Controls")/2, 10
				+ 2 * lineHeight, Graphics.TOP | Graphics.LEFT);

		g.setColor(255, 255, 255);
		g.setFont(font);

		// Body text is drawn only once fadeCounter reaches 60. Below that only the splash and
		// headings show. Only page 0 has body text.
		if(fadeCounter >= 60)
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

		drawSplash(g);

		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		drawSelectableText("High Scores", 88
				- font.stringWidth("High Scores") / 2, 10 + 2 * lineHeight - 25, g);

		g.setColor(255, 255, 255);
		g.setFont(font);

		if(fadeCounter >= 60)
		{
			g.drawString("Name              Score", 88,  48,
						(Graphics.HCENTER | Graphics.TOP));

			// The row count comes from the_Scores, and the_Names is read at the same index, so it
			// must be at least as long. Row i is drawn at y = 15 + (3 + i) * 20, so the first row
			// is at y = 75.
			for (byte i = 0; i < gameData.the_Scores.length; i++) {
				g.drawString(gameData.the_Names[i], 30, 15 + (3 + i) * lineHeight,
						Graphics.TOP | Graphics.LEFT);
				g.drawString("" + gameData.the_Scores[i], 115, 15 + (3 + i) * lineHeight,
						Graphics.TOP | Graphics.LEFT);
			}
	
			g.drawString("Menu", 140, 190, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawNameEntry(Graphics g) {
		int lineHeight = 20;

		drawSplash(g);
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		g.setColor(255, 255, 255);
		
		g.setFont(font);
		if(fadeCounter >= 60)
			g.drawString("Please enter your Name :", 88, 104, (Graphics.HCENTER | Graphics.TOP));

		cursorBlink = !cursorBlink;

		// Names hold at most 5 characters. Until then the pending character is shown after the
		// committed text, so the player sees it before it is committed.
		if (playerName.length() < 5)
			g.drawString(playerName + pendingChar, 64, 160, Graphics.TOP | Graphics.LEFT);
		else
			g.drawString(playerName, 64, 160, Graphics.TOP | Graphics.LEFT);

		int nameWidth = font.stringWidth(playerName);


		// The cursor toggles on each draw, so it blinks at half the frame rate. It sits after the
		// committed text and is hidden once the name is full.
		if (playerName.length() == 0 && cursorBlink)
			g.fillRect(64, 171, 8, 2);
		else if (playerName.length() < 5 && cursorBlink)
			g.fillRect(nameWidth + 64, 171, 8, 2);


		g.setColor(255, 255, 255);
		g.drawString("Save", 14, 190, Graphics.TOP | Graphics.LEFT);
		g.drawString("Clear", 140, 190, Graphics.TOP | Graphics.LEFT);
		g.setColor(50, 72, 184);
		g.drawRect(47, 157, 80, 16);

		// A pending character is committed two seconds after the last key press
		if (((System.currentTimeMillis() / 1000L) - (lastKeyTime / 1000L)) == 2L && pendingChar != ' ' && playerName.length() < 5)
		{
			musicOn = true;

			// Commits the pending character and resets the multi-tap state: lastKeyCode goes back
			// to 999, the pending slot goes back to ' ', and the press count goes back to zero.
			playerName = playerName + pendingChar;
			lastKeyCode = 999;
			pendingChar = ' ';
			lastKeyTime = System.currentTimeMillis();
			keyPressCount = 0;
		}
		else if (playerName.length() >= 5)
		{
			musicOn = true;
		}
		else if (pendingChar != ' ')
		{
			musicOn = false;
		}
	}

	public void drawVictory(Graphics g) {
		int lineHeight = 20;

		drawSplash(g);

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
		drawSelectableText("Total Score : " + score, 88 - font.stringWidth(new String("Total Score : " + score)) /2, 164, g);	
	}

	public void drawSettings(Graphics g) {
		int lineHeight = 20;

		drawSplash(g);

		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		g.setColor(255, 255, 255);
		g.setFont(font);

		g.drawString("Settings", 88 - font.stringWidth("Settings") / 2,
				10 + 0 * lineHeight, Graphics.TOP | Graphics.LEFT);

       if(fadeCounter >= 60)
       {
			// menuSelection 1 to 5 picks the highlighted row. Unselected rows are centred with
			// HCENTER, and the selected row is centred by subtracting half its width from 88.
			if (menuSelection == 1) {
				// Shows texts[10] when soundOn is 1 and texts[11] when it is 0. Any other value
				// leaves the row blank.
				if (GameData.soundOn == 1)
					drawSelectableText(texts[10], 88 - font
							.stringWidth(texts[10])/ 2, 10 + 2 * lineHeight, g);
				else if (GameData.soundOn == 0)
					drawSelectableText(texts[11], 88 - font
							.stringWidth(texts[11])/ 2, 10 + 2 * lineHeight, g);
			}
			else {
				g.setColor(255, 255, 255);
				if (GameData.soundOn == 1)
					g.drawString(texts[10], 88, 10 + lineHeight * 2,
							Graphics.HCENTER | Graphics.TOP);
				else if (GameData.soundOn == 0)
					g.drawString(texts[11], 88, 10 + lineHeight * 2,
							Graphics.HCENTER | Graphics.TOP);
			}

			if (menuSelection == 2) {

				drawSelectableText(texts[12], 88 - font
						.stringWidth(texts[12]) / 2, 10 + 3 * lineHeight, g);
			}
			else {
				g.setColor(255,255,255);
				g.drawString(texts[12], 88, 10 + lineHeight * 3,
						Graphics.HCENTER | Graphics.TOP);
			}
	
			if (menuSelection == 3) {
				drawSelectableText(texts[20], 88 - font
						.stringWidth(texts[20]) / 2, 10 + 4 * lineHeight, g);
			}
			else {
				g.setColor(255, 255, 255);
				g.drawString(texts[20], 88, 10 + lineHeight * 4,	Graphics.HCENTER | Graphics.TOP);
			}
	
			if (menuSelection == 4) {
	
				drawSelectableText(texts[21], 88 - font
						.stringWidth(texts[21]) / 2, 10 + 5 * lineHeight, g);
			}
			else {
				g.setColor(255, 255, 255);
				g.drawString(texts[21], 88, 10 + lineHeight * 5,	Graphics.HCENTER | Graphics.TOP);		
			}
	
			if (menuSelection == 5) {
	
				drawSelectableText(texts[22], 88 - font
						.stringWidth(texts[22]) / 2, 10 + 6 * lineHeight, g);
			}
			else {
				g.setColor(255, 255, 255);
				g.drawString(texts[22], 88, 10 + lineHeight * 6,	Graphics.HCENTER | Graphics.TOP);		
			}
	
			g.setColor(255, 255, 255);
	
			g.drawString("Select", 14, 190, Graphics.TOP | Graphics.LEFT);
	
			g.drawString("Menu", 140, 190, Graphics.TOP | Graphics.LEFT);
       }
	}

	public void drawAbout(Graphics g) {
		int lineHeight = 20;

		drawSplash(g);
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		drawSelectableText("About", 88 - font.stringWidth("About") / 2, 10
				+ 2 * lineHeight - 25, g);

		g.setColor(255, 255, 255);
		g.setFont(font);
		
		if(fadeCounter >= 60)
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
		// The row is (posY + y + 104) / tileSize and the column is (posX + x + 88) / tileSize, so
		// offsets are measured from the centre of the 176x208 screen. With posX = 0, posY = 0, x =
		// 0, y = 0 and tileSize 8, the index is row 13 * mapWidth + column 11. Only the lower 12
		// bits of the map entry are returned as the tile id.
		return (short) (camera.tiles[(posY + y + 104) / tileSize * camera.mapWidth + (posX + x + 88) / tileSize] & 0xFFF);
	}

	/**
	 * Same lookup as getTile, with probeOffsetX and probeOffsetY also added to the probe point.
	 * With posX = 0, x = 0 and probeOffsetX = 8, the column is (0 + 0 + 88 + 8) / 8 = 12 instead
	 * of 11.
	 */
	public short getScrolledTile(byte x, byte y) {
		return (short) (camera.tiles[(posY + y + 104 + probeOffsetY) / tileSize
				* camera.mapWidth + (posX + x + 88 + probeOffsetX) / tileSize] & 0xFFF);
	}

	/**
	 * x and y are world pixel coordinates, with no screen-centre offset added. dx and dy do not
	 * enter the index.
	 */
	public short getTileAt(int x, int y, byte dx, byte dy) {
		return (short) (camera.tiles[(y) / tileSize * camera.mapWidth
	 			+ (x) / tileSize] & 0xFFF);
	}



	/**
	 * Called when the canvas is hidden. States 0 and 23 move to state 12 with interrupted set and
	 * the menu selection cleared. In state 21 each call flips the sound: the first call stops all
	 * sounds, the next restarts sound 0 on repeat. Either way soundPaused flips only when sound is
	 * on.
	 */
	public void hideNotify() {
		repaint();

		if (state == 0 || state == 23) {
			menuSelection = 0;
			interrupted = 1;
			state = 12;
		}

		if (state == 21)
		{
			if (soundPaused == 0) {

			if(GameData.soundOn == 1)
				GameData.stopAll();

             soundPaused = 1;
            }
            else
            {
    		if(GameData.soundOn == 1)
                GameData.playSoundRepeat(0, 0);

     		soundPaused = 0;
            }

		}
}

}
