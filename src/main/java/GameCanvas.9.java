import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    public byte state = 40;
    public byte state2 = 0;
    public DirectGraphics directGraphics;
    public Camera camera;
    public byte plr_animid = 0;
    public byte actionState = 0;
    public byte difficulty = 0;
    public short pl_x = 0;
    public short pl_y = 0;

    public byte depreciateTime;
    public byte fire_state;
    public byte cooldown;
    public byte clip = 1;

    public short gravity = 20;
    public GameData saveData;

    public static Image splashImage;     // main menu
    public static Image smokeImage;      // smoke image
    public static Image shipImage;       // ship animation frames
    public static Image panoramaImage;   // panoramic space ship

    public short imgX = 0, imgY = 0;
    public byte P_Init = 0;
    public byte DeathState = 0;

    public short imgwidth = 23;
    public short imgheight = 90;

    public byte counter = 0;

    public static byte gameMode;
    public byte fadeTimer;

    // main drawing operation should be done from this method
    public void drawFrame(Graphics graphics) {

        // DirectGraphics is taken once from the first Graphics passed in and then reused on every
        // later frame.
        if (directGraphics == null)
            directGraphics = DirectUtils.getDirectGraphics(graphics);

        if (gameMode == 0x01)
            camera.setView(0, 0);
        else
            camera.setView(40, 0);

        // the intro sequence is over: set up the mission and leave this state
        if (DeathState >= 76)
        {
            // Both counters go back to zero so the sequence starts over the next time this state
            // is entered.
            P_Init = 0;
            DeathState = 0;

            // Only modes 2 and 3 set up a mission here; mode 1 only switches state.
            if (gameMode == 2 || gameMode == 3)
            {
                fire_state = 0;
                camera.reset();
                imgX = 0;
                imgY = 0;

                // starting x of the mission
                if (clip == 0x04 || clip == 0x06 || clip == 0x08)
                {
                    if (clip == 0x04)
                        pl_x = 1000;
                    else if (clip == 0x08)
                        pl_x = 11;
                    else if (clip == 0x06)
                        pl_x = 1552;

                }
                else
                    pl_x = -64;

                // starting y of the mission
                if (clip == 0x04 || clip == 0x06 || clip == 0x07 || clip == 0x05 || clip == 0x08)
                {
                    if (clip == 0x06)
                        pl_y = 16;
                    else if (clip == 0x08)
                        pl_y = -32;
                    else
                        pl_y = -56;
                }
                else
                    pl_y = 16;
                actionState = 0;
                if (clip == 0x04 || clip == 0x06)
                    difficulty = 0x04;
                else
                    difficulty = 0;
                depreciateTime = 0;
                cooldown = 32;

                this.saveData.missionProgress = 0;
                this.saveData.missionCounter = 0;
                this.saveData.missionTimer = 0;
            }
            if (gameMode == 1)
                state = 57; // loading mission
            else
                state = 2;
            return;
        }

        if (DeathState < 15) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            drawSplash(graphics);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Loading...", 88, 179, Graphics.HCENTER | Graphics.TOP);
        }

        // init the plot here
        if (DeathState == 0) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            drawSplash(graphics);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Loading...", 88, 179, Graphics.HCENTER | Graphics.TOP);

            // The map loads only on the first frame, while the loading text is on screen.
            loadMapData();
            pl_x = -64;                                                // start of mission
            pl_y = 16;

            if (gameMode == 1)
            {
                imgwidth = 23;
                imgheight = 90;
            }
            else if (gameMode == 3)
            {
                imgheight = 51;
                imgwidth = 55;
            }
            else if (gameMode == 2)
            {
                // In mode 2 the ship starts above the view and moves down 3 pixels a frame; in
                // mode 3 it moves up.
                imgheight = -99;
                imgwidth = 55;
            }

        }

        if (gameMode == 1)
        {
            camera.paint(graphics, 0, 0);
            if (P_Init < 13)
            {
                if (saveData.soundOn == 1)
                    saveData.playSoundRepeat(0x04, 0);
            }
            // smoke puffs, each drawn from a strip of 172 pixel wide frames
            if (P_Init > 0 && P_Init < 5)
            {
                graphics.setClip(30, 30, 172, 120);
                // P_Init % 4 picks one of four 172 pixel frames, and the clip shows only that one.
                // For example, P_Init 2 draws at 30 - 344.
                graphics.drawImage(smokeImage, 30 - (172 * (P_Init % 4)), 30, 20);
            }
            if (P_Init > 1 && P_Init < 6)
            {
                graphics.setClip(-10, -10, 172, 120);
                graphics.drawImage(smokeImage, -10 - (172 * (P_Init % 4)), -10, 20);
            }
            if (P_Init > 3 && P_Init < 8)
            {
                graphics.setClip(-10, 40, 172, 120);
                graphics.drawImage(smokeImage, -10 - (172 * (P_Init % 4)), 40, 20);
            }
            if (P_Init > 5 && P_Init < 10)
            {
                graphics.setClip(40, 0, 172, 120);
                graphics.drawImage(smokeImage, 40 - (172 * (P_Init % 4)), 0, 20);
            }
            if (P_Init > 10)
            {
                if (saveData.soundOn == 1)
                    saveData.stopAll();
                graphics.setClip(imgwidth, imgheight, 24, 37);
                // In mode 1, imgwidth and imgheight hold the ship's position. Frames are 24 pixels
                // wide, and after the first pass counter cycles 1 to 5.
                graphics.drawImage(shipImage, imgwidth - (24 * counter), imgheight, 20);

                imgwidth += 8;
                counter++;
                if (counter > 5)
                    counter = 1;
            }
            if (P_Init == 13)
            {
                // From step 13 on, the ship is drawn lower, at y 106.
                imgheight = 106;
            }

            // Restores the full screen clip so later drawing is not cut to the last frame window.
            graphics.setClip(0, 0, 176, 208); // acc to your screen
        }
        else
        {
            if (saveData.soundOn == 1)
                saveData.playSoundRepeat(0x0A, 0);

            camera.paint(graphics, 0, 0);

            // In mode 3 at the start (pl_x -64, pl_y 16), the panorama lands at 70, 175.
            graphics.drawImage(panoramaImage, imgwidth + 64 + pl_x + 70 - 55, imgheight + pl_y + 113 - 25 + 20, 20);

            graphics.setClip(imgwidth + pl_x + 88 - 20 + 5, imgheight + pl_y + 104 - 16 + 10, 24, 37);

            graphics.drawImage(shipImage, (imgwidth + pl_x + 88 - 20 + 5), (imgheight + pl_y + 104 - 16 + 10), 20);

            // P_Init stays below 20 during the sequence, so the drift applies on every frame.
            if (P_Init < 20)
            {
                if (gameMode == 2)
                    pl_y += 3;
                else
                    pl_y -= 3;
            }
        }

        // end of the plot: advance the sequence step every fifth frame
        if (DeathState % 5 == 0)
            P_Init++;
        DeathState++;
    }

    public void drawSplash(Graphics graphics) {
        graphics.drawImage(splashImage, 0, 0, 20);          // main menu splash
        fadeTimer = 70;
    }
}
