/*
 * Holds the game's saved data and its sound clips. The constructor loads thirteen Nokia Sound
 * clips from resources. The object keeps a five-entry high-score table, lock, key and resume
 * arrays, and a sound-on flag, and each of these is saved to and loaded from its own RMS record
 * store as a single record. Score and array records are text in which each value ends with ';' and
 * each name ends with '~', and every load parses that text back into the arrays. Scores are ranked
 * in two steps: rankScore shifts entries to open a slot, then recordName fills that slot and
 * saves. Hints are chosen from the player's position, the level and a set of hint flags, then
 * drawn and timed against lastHintTime.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameData
{
    /**
     * Canvas read for totalScore, playerX, playerY, level and actionState; it must be set before
     * rankScore, recordName or updateHints run.
     */
    public GameCanvas game ;
    /**
     * Five entries, highest first, matched by index with scores; resetScores restores these same
     * defaults.
     */
    public String names [] = {"TOM   ","JULIET","PAULA","JIM   ","KIM   "};
    /**
     * Scores matching names by index; rankScore's shifting keeps them in descending order.
     */
    public long scores [] = {250,200,150,100,50};
    /**
     * Seven values kept in PredLocks; entry 0 starts at 1 and the rest at 0, the same values
     * loadLocks applies when no record exists.
     */
    public int locks [] = {1,0,0,0,0,0,0};
    /**
     * Eight values kept in PredKeys2, all zero by default.
     */
    public int keys [] = {0,0,0,0,0,0,0,0};
    /**
     * Seven values kept in PredResume; GameMidlet.destroyApp saves them when the game ends.
     */
    public long resume [] = {0,0,0,0,0,0,0};
    /**
     * Thirteen clips, indexed 0 to 12 in the order the constructor loads them; static so the
     * static play methods can reach them.
     */
    public static Sound sounds [];
    /**
     * Saved as a single byte in PredSound; it is 1 when no record exists.
     */
    public static byte soundOn = 1;
    
    /**
     * Slot chosen by the last successful rankScore, which recordName then fills.
     */
    public int scoreIndex = 0;
    /**
     * Set to 1 once the current hint's interval has passed, which stops it being drawn until
     * updateHints reaches its final branch and clears it.
     */
    public byte hintShown = 0;
    /**
     * Start in milliseconds of the current hint interval; restarted by the no-hint branch and by
     * each elapsed check.
     */
    public long lastHintTime;
    /**
     * A flag at 1 asks for its hint; showing any hint moves every other flag still at 1 to 2,
     * while the shown hint's own flag is left as it is.
     */
    public byte plasmaHint,
                missHint,
                cloakHint,
                trophyHint,
                discHint,
                hintId,
                switchHint;
    
    /**
     * Any exception stops loading at that clip, leaves the later entries null and is only printed.
     */
    public GameData(GameCanvas  g)
    {
        try
        {
            game = g;
            // One shared 1000 byte buffer is reused for every clip as the read chunk.
            byte buffer [] = new byte [1000];
            sounds = new Sound[13];
            // Files ending .ott are loaded in tone format and files ending .amr in WAV format.
            sounds[0] = loadSound("/title.ott", buffer, Sound.FORMAT_TONE);
            sounds[1] = loadSound("/sniper.amr", buffer, Sound.FORMAT_WAV);
            sounds[2] = loadSound("/machine.amr", buffer, Sound.FORMAT_WAV);
            sounds[3] = loadSound("/plasma2.amr", buffer, Sound.FORMAT_WAV);
            sounds[4] = loadSound("/bombexplo.amr", buffer, Sound.FORMAT_WAV);
            sounds[5] = loadSound("/dead.ott", buffer, Sound.FORMAT_TONE);
            sounds[6] = loadSound("/discs.amr", buffer, Sound.FORMAT_WAV);
            sounds[7] = loadSound("/botsfire.amr", buffer, Sound.FORMAT_WAV);
            sounds[8] = loadSound("/powerup.amr", buffer, Sound.FORMAT_WAV);
            sounds[9] = loadSound("/levelstart.ott", buffer, Sound.FORMAT_TONE);
            sounds[10] = loadSound("/movingplatform.amr", buffer, Sound.FORMAT_WAV);
            sounds[11] = loadSound("/gameover.ott", buffer, Sound.FORMAT_TONE);
            sounds[12] = loadSound("/skull.ott", buffer, Sound.FORMAT_TONE);

        }
        catch (Exception e)
        {
            System.out.println("Exception loading sounds" + e);
        }
    }

    /**
     * Reads the whole resource through the caller's scratch buffer and wraps the bytes in a Sound
     * of the given format; read errors pass up to the constructor.
     */
    public Sound loadSound (String res,byte buffer [], int format) throws Exception
    {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(res));
        // Reads chunk by chunk until the end of the resource, keeping only the bytes each read
        // returns, so the sound data holds the whole clip and no leftover bytes of the buffer.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        byte data[] = out.toByteArray();
        Sound snd = new Sound(data,format);
        in.close();
        return snd;
    }

    /**
     * Stops all thirteen clips; the bound matches the array size set in the constructor.
     */
    public static void stopAll()
    {
        for (int i=0;i<13;i++)
        {
           sounds[i].stop();
        }        
    }

    /**
     * Stops every clip first so only one plays, then plays the chosen clip with a play count of 1
     * if its getState is nonzero.
     */
    public static void playSound(int index)
    {
        stopAll();                       
        if(sounds[index].getState() != 0)
        {
            sounds[index].play(1);
        }
    }
    
    /**
     * Unlike playSound, leaves other clips running; it plays only when getState is exactly 1,
     * passing reps as the play count.
     */
    public static void playSoundRepeat(int index, int reps)
    {
        if(sounds[index].getState() == 1)
            sounds[index].play(reps);
    }

    /**
     * Restores only the in-memory table; nothing is saved here.
     */
    public void resetScores()
    {
       names[0] = "TOM   ";
       names[1] = "JULIET";
       names[2] = "PAULA";
       names[3] = "JIM   ";
       names[4] = "KIM   ";
       scores[0] = 250;
       scores[1] = 200;
       scores[2] = 150;
       scores[3] = 100 ;
       scores[4] = 50; 
    }
    
    /**
     * Resets the table in memory and deletes PredScore1, so a later loadScores finds no record and
     * leaves the table as it is; any error, such as the store not existing, is ignored.
     */
    public void clearScores()
    {
       try
       { 
            resetScores();
           RecordStore.deleteRecordStore("PredScore1");
       }
       catch (Exception e)
       {
           
       }
    }//clearScores

    /**
     * Returns 1 and sets scoreIndex when game.totalScore beats an entry, shifting lower entries down to
     * open that slot; a zero score never ranks.
     */
    public byte rankScore()
    {
        // Example: with scores 250,200,150,100,50 and a total of 180, the test first passes at
        // i=2. The loop copies 100 into slot 4 and 150 into slot 3, and the old 50 drops out. A
        // total equal to an entry ranks below it, because the test is strict.
        for (byte i = 0;i < 5; i++)
        {
           if (scores[i] < game.totalScore && game.totalScore != 0)
           {
               for (byte j = 4;j > i;j--)
               {
                   scores[j] = scores[j-1];
                   names[j] = names[j-1];
               }//inner for 
               scoreIndex = i;
               return 1;
           }//if game.totalScore > scores
        }//for
        return 0;
    }//rank score

    /**
     * Fills the slot from the last rankScore with this name and the current total, then saves all
     * five entries.
     */
    public void recordName(String nname)
    {
       names[scoreIndex] = nname;
       scores[scoreIndex] = game.totalScore;
       saveScores();
    }
    
    // Record format: " name~score;name~score;..."
    public void loadScores()
    {
        try
        {
            // Opening with create true gives an empty store on first run, which takes the else
            // branch.
            RecordStore rs = RecordStore.openRecordStore("PredScore1", true);
            if (rs.getNumRecords() > 0)
            {
                byte[] rec1 = rs.getRecord(1);
                // The store is closed before parsing, so a parse failure cannot leave it open.
                rs.closeRecordStore();
                String sc = "";
                String str1 = new String(rec1);
                byte scInd = 0;
                byte pos1 = 0;
                byte pos2 = 0;
                // pos1 marks the previous separator and starts at the leading space that
                // saveScores writes at index 0. For a record beginning " TOM   ~250;", the first
                // name runs from index 1 to the '~' and the score from after the '~' to the ';'.
                // Errors are swallowed, leaving whatever entries were already parsed.
                for (byte i = 0;i<str1.length();i++)
                {
                    if(str1.charAt(i) == ';')
                    {
                        scores[scInd] = Integer.parseInt(str1.substring(pos1+1,i));
                        // scInd moves on only after a score, so a name and its score share an
                        // index.
                        scInd++;
                        pos1 = i;   
                    }
                    else if(str1.charAt(i) == '~')
                    {
                        names[scInd] = str1.substring(pos1+1,i);
                        pos1 = i;   
                    }
                }//for   
            }//if numrecords
            else
            {
                // With no record, the in-memory table is kept unchanged.
                rs.closeRecordStore();
            }
        } catch (Exception e)
        {
        }
    }//load scores
    
    public void saveScores()
    {
        // The leading space fills index 0, which the parsers skip because pos1 starts there; names
        // must not contain '~' or ';', since loadScores splits on them.
        String saveStr = " ";
        saveStr = saveStr + names[0] + "~" +
                  scores[0] + ";" +
                  names[1] + "~" +
                  scores[1] + ";" +
                  names[2] + "~" +
                  scores[2] + ";" +
                  names[3] + "~" +
                  scores[3] + ";" +
                  names[4] + "~" +
                  scores[4] + ";"  ;
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredScore1", true);
            byte[] rec1 = saveStr.getBytes();

            // The store holds one record, id 1: the first save adds it and later saves overwrite
            // it.
            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(rec1, 0, rec1.length);
            } else
            {
                rs.setRecord(1, rec1, 0, rec1.length);
            }
            rs.closeRecordStore();
        } catch (Exception e)
        {

        }
    }//save scores

    /**
     * Parses in the same way as loadScores but with ';' only. With no record, it sets entry 0 to 1
     * and the rest to 0 in memory without saving.
     */
    public void loadLocks()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredLocks", true);
            if (rs.getNumRecords() > 0)
            {
                byte[] rec1 = rs.getRecord(1);
                rs.closeRecordStore();
                String sc = "";
                String str1 = new String(rec1);
                byte scInd = 0;
                byte pos1 = 0;
                byte pos2 = 0;
                
                for (byte i = 0;i<str1.length();i++)
                {
                    if(str1.charAt(i) == ';')
                    {
                        locks[scInd] = Integer.parseInt(str1.substring(pos1+1,i));
                        scInd++;
                        pos1 = i;   
                    }
                }//for   
            }//if numrecords
            else
            {
                locks[0] = 1;
                locks[1] = 0;
                locks[2] = 0;
                locks[3] = 0;
                locks[4] = 0;
                locks[5] = 0;
                locks[6] = 0;    
                rs.closeRecordStore();
            }
        } catch (Exception e)
        {
        }
    }//load locks
    
    /**
     * Writes the seven values in the form " v;v;...;" into PredLocks, adding record 1 on the first
     * save and overwriting it afterwards.
     */
    public void saveLocks()
    {
        String saveStr = " ";
        saveStr = saveStr + 
                  locks[0] + ";" +
                  locks[1] + ";" +
                  locks[2] + ";" +
                  locks[3] + ";" +
                  locks[4] + ";" +
                  locks[5] + ";" +
                  locks[6] + ";" ; 
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredLocks", true);
            byte[] rec1 = saveStr.getBytes();

            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(rec1, 0, rec1.length);
            } else
            {
                rs.setRecord(1, rec1, 0, rec1.length);
            }
            rs.closeRecordStore();
        } catch (Exception e)
        {

        }
    }//save locks
    
    /**
     * Reads up to eight ';'-ended values from PredKeys2; with no record, every key becomes 0 in
     * memory only.
     */
    public void loadKeys()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredKeys2", true);
            if (rs.getNumRecords() > 0)
            {
                byte[] rec1 = rs.getRecord(1);
                rs.closeRecordStore();
                String sc = "";
                String str1 = new String(rec1);
                byte scInd = 0;
                byte pos1 = 0;
                byte pos2 = 0;
                
                for (byte i = 0;i<str1.length();i++)
                {
                    if(str1.charAt(i) == ';')
                    {
                        keys[scInd] = Integer.parseInt(str1.substring(pos1+1,i));
                        scInd++;
                        pos1 = i;   
                    }
                }//for   
            }//if numrecords
            else
            {
                keys[0] = 0;
                keys[1] = 0;
                keys[2] = 0;
                keys[3] = 0;
                keys[4] = 0;
                keys[5] = 0;
                keys[6] = 0;    
                keys[7] = 0;
                
                rs.closeRecordStore();
            }
        } catch (Exception e)
        {
        }
    }//load keys
    
    /**
     * Same layout and add-or-overwrite rule as saveLocks, for the eight keys in PredKeys2.
     */
    public void saveKeys()
    {
        String saveStr = " ";
        saveStr = saveStr + 
                  keys[0] + ";" +
                  keys[1] + ";" +
                  keys[2] + ";" +
                  keys[3] + ";" +
                  keys[4] + ";" +
                  keys[5] + ";" +
                  keys[6] + ";" +
                  keys[7] + ";" ;
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredKeys2", true);
            byte[] rec1 = saveStr.getBytes();

            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(rec1, 0, rec1.length);
            } else
            {
                rs.setRecord(1, rec1, 0, rec1.length);
            }
            rs.closeRecordStore();
        } catch (Exception e)
        {

        }
    }//save keys
    
    /**
     * Static, so it needs no GameData instance; only the first byte of the record is read and
     * taken as is.
     */
    public static void loadSoundSetting()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredSound", true);
            if (rs.getNumRecords() > 0)
            {
                byte[] rec1 = rs.getRecord(1);
                rs.closeRecordStore();
                soundOn = rec1[0];
            }
            else
            {
                rs.closeRecordStore();
                soundOn = 1;
            }
        }
        catch (Exception e)
        {
            
        }
    }//load sound setting
    
    /**
     * Writes soundOn as a one-byte record, added on the first save and overwritten afterwards.
     */
    public static void saveSoundSetting()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredSound", true);
            byte[] rec1 = new byte [1];
            rec1[0] = soundOn;

            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(rec1, 0, rec1.length);
            } else
            {
                rs.setRecord(1, rec1, 0, rec1.length);
            }
            rs.closeRecordStore();
        } catch (Exception e)
        {

        }
        
    }//saveSoundsetting

    /**
     * Parses PredResume the same way as loadLocks; with no record, all seven values are zeroed in
     * memory only.
     */
    public void loadResume()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredResume", true);
            if (rs.getNumRecords() > 0)
            {
                byte[] rec1 = rs.getRecord(1);
                rs.closeRecordStore();
                String sc = "";
                String str1 = new String(rec1);
                byte scInd = 0;
                byte pos1 = 0;
                byte pos2 = 0;
                for (byte i = 0;i<str1.length();i++)
                {
                    if(str1.charAt(i) == ';')
                    {
                        // A value is stored only when a ';' follows it.
                        resume[scInd] = Integer.parseInt(str1.substring(pos1+1,i));
                        scInd++;
                        pos1 = i;   
                    }
                }//for   
            }//if numrecords
            else
            {
                resume[0] = 0;
                resume[1] = 0;
                resume[2] = 0;
                resume[3] = 0;
                resume[4] = 0;
                resume[5] = 0;
                resume[6] = 0;
                rs.closeRecordStore();
            }
        } catch (Exception e)
        {
        }
    }//load resume
    
    /**
     * Writes the seven resume values in the " v;...;" form into record 1 of PredResume.
     */
    public void saveResume()
    {
        String saveStr = " ";
        saveStr = saveStr + 
                  resume[0] + ";" +
                  resume[1] + ";" +
                  resume[2] + ";" +
                  resume[3] + ";" +
                  resume[4] + ";" +
                  resume[5] + ";" +
                  resume[6] + ";" ; 
        try
        {
            RecordStore rs = RecordStore.openRecordStore("PredResume", true);
            byte[] rec1 = saveStr.getBytes();

            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(rec1, 0, rec1.length);
            } else
            {
                rs.setRecord(1, rec1, 0, rec1.length);
            }
            rs.closeRecordStore();
        } catch (Exception e)
        {

        }
    }//save resume
    
    /**
     * Records the id in hintId and maps ids 1 to 11 to text; any other id, including 0 and -1,
     * yields the empty string.
     */
    public String hintText(byte hId)
    {
        hintId = hId;
        
        switch(hintId)
        {
            case 1:
                return "Press 2 to climb up.";
            case 2:
                return "Press 2 to climb up the ladder.";
            case 3:
                return "Press 5 to hit.";
            case 4:
                return "Press 8 to crouch.";
            case 5:
                return "Jump across to avoid land mines.";
            case 6:
                return "You got plasma caster.";
            case 7:
                return "You got cloaking power!";
            case 8:
                return "Press 5 to collect trophy.";
            case 9:
                return "You got discs.";
            case 10:
                return "Oops! You missed.";
            case 11:
                return "Use claws to activate switch.";                  
        }//switch
        return "";
    }//hinttext
    
    /**
     * An id whose text is empty draws nothing. Otherwise the text is drawn in green in the small
     * system font, centred at x 88 (half of 176) with its top at y 162.
     */
    public void showHint(byte hId,Graphics g)
    { 
        hintId = hId;              
        if(hintText(hintId).equals(""))
        {
            
        }
        else if(hintId != -1)
        {
            g.setColor(0,255,0);   
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));  
            g.drawString(hintText(hId), 176 / 2, 162, Graphics.TOP | Graphics.HCENTER);
        }
    }//showHint
   
    // Shows at most one hint at a time; location hints depend on the player's position in the level.
    public void updateHints(Graphics g)
    {
        // playerX + 88 is the player's centre in level coordinates; each position hint fires
        // while that point lies in a fixed window on level 1 and playerY is 16, on the ground.
        if((game.playerX + 88 >= 137 && game.playerX + 88 <= 159) &&
                (game.playerY == 16) && (game.level == 1) && (game.actionState == 0))
        {
            // Branches are tried in order: first the four position windows on level 1, where only
            // the first also needs actionState 0, then the disc, plasma, cloak, trophy, miss and
            // switch flags. The disc, trophy and miss hints need level 1. In each branch, once
            // hintShown is 1 the method returns without drawing.
            if(hintShown == 1)
            {
                return;
            }
            // Example: if lastHintTime is 3200 ms old, 3200/1000 = 3 >= 3, so hintShown becomes 1
            // and the timer restarts, yet this frame still draws. The hint therefore shows for
            // about 3 seconds after the last reset.
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            showHint((byte)1,g);
            
            // Other flags still at 1 move to 2, so a hint that arrives while this one is showing
            // is dropped rather than queued.
            if (discHint == 1)
                discHint = 2;   
            if (cloakHint == 1)
                cloakHint = 2;
            if (plasmaHint == 1)
                plasmaHint = 2;               
            if (missHint == 1)
                missHint = 2;    
            if (trophyHint == 1)
                trophyHint = 2;   
            if (switchHint == 1)
                switchHint = 2;             
        }
        else if((game.playerX + 88 >= 318 && game.playerX + 88 <= 340) && 
                (game.playerY == 16) && (game.level == 1))
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            // The next window, 318 to 340, shows id 2.
            showHint((byte)2,g);
            
            if (discHint == 1)
                discHint = 2;   
            if (cloakHint == 1)
                cloakHint = 2;
            if (plasmaHint == 1)
                plasmaHint = 2;  
            if (trophyHint == 1)
                trophyHint = 2;                 
            if (missHint == 1)
                missHint = 2;    
            if (switchHint == 1)
                switchHint = 2;             
        } 
        else if((game.playerX + 88 >= 400 && game.playerX + 88 <= 410) && 
                (game.playerY == 16) && (game.level == 1))
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            // The window 400 to 410 shows id 4.
            showHint((byte)4,g);
            
             if (discHint == 1)
                discHint = 2;   
            if (cloakHint == 1)
                cloakHint = 2;
            if (plasmaHint == 1)
                plasmaHint = 2;   
            if (trophyHint == 1)
                trophyHint = 2;               
            if (missHint == 1)
                missHint = 2;    
            if (switchHint == 1)
                switchHint = 2;             
        }   
        else if((game.playerX + 88 >= 851 && game.playerX + 88 <= 871) && 
                (game.playerY == 16) && (game.level == 1))
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            // The window 851 to 871 shows id 5.
            showHint((byte)5,g);
        
             if (discHint == 1)
                discHint = 2;   
            if (cloakHint == 1)
                cloakHint = 2;
            if (plasmaHint == 1)
                plasmaHint = 2;   
            if (trophyHint == 1)
                trophyHint = 2;                 
            if (missHint == 1)
                missHint = 2;    
            if (switchHint == 1)
                switchHint = 2;             
        }           
        else if(discHint == 1 && game.level == 1)
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            // discHint itself stays at 1, so this branch keeps matching for as long as the flag
            // holds 1.
            showHint((byte)9,g);   
               
            if (cloakHint == 1)
                cloakHint = 2;
            if (plasmaHint == 1)
                plasmaHint = 2;  
            if (trophyHint == 1)
                trophyHint = 2;                 
            if (missHint == 1)
                missHint = 2;      
            if (switchHint == 1)
                switchHint = 2;             
        }
        else if(plasmaHint == 1)
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            showHint((byte)6,g);  
            
               
            if (discHint == 1)
                discHint = 2;   
            if (cloakHint == 1)
                cloakHint = 2;
            if (trophyHint == 1)
                trophyHint = 2;               
            if (missHint == 1)
                missHint = 2;     
            if (switchHint == 1)
                switchHint = 2;             
        }
        else if(cloakHint == 1)
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            showHint((byte)7,g); 
            
            if (discHint == 1)
                discHint = 2;  
            if (plasmaHint == 1)
                plasmaHint = 2;    
            if (trophyHint == 1)
                trophyHint = 2;                 
            if (missHint == 1)
                missHint = 2;    
            if (switchHint == 1)
                switchHint = 2;             
        }
        else if(trophyHint == 1 && game.level == 1)
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            showHint((byte)8,g);  
            
            if (discHint == 1)
                discHint = 2;  
            if (cloakHint == 1)
                cloakHint = 2;
            if (plasmaHint == 1)
                plasmaHint = 2;    
            if (missHint == 1)
                missHint = 2;      
            if (switchHint == 1)
                switchHint = 2;                
        } 
        else if(missHint == 1 && game.level == 1)
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            showHint((byte)10,g);  
            
            if (discHint == 1)
                discHint = 2; 
            if (cloakHint == 1)
                cloakHint = 2;
            if (trophyHint == 1)
                trophyHint = 2;                 
            if (plasmaHint == 1)
                plasmaHint = 2;    
            if (switchHint == 1)
                switchHint = 2;                
        }   
        else if(switchHint == 1)
        {
            if(hintShown == 1)
            {
                return;
            }            
            if(isIntervalElapsed((byte)3) == 1)
            {
                hintShown = 1;
            }
            showHint((byte)11,g);  
            
            if (missHint == 1)
                missHint = 2;
            if (discHint == 1)
                discHint = 2;  
            if (cloakHint == 1)
                cloakHint = 2;
            if (trophyHint == 1)
                trophyHint = 2;                 
            if (plasmaHint == 1)
                plasmaHint = 2;    
        } 
        else
        {
            // No hint applies, so the timer restarts and hintShown and hintId are cleared, giving
            // the next hint a full interval.
            lastHintTime = System.currentTimeMillis();
            hintShown = 0;
            hintId = -1;
        }
        

    }//updateHint

     /**
      * Integer division counts whole seconds, so 2999 ms counts as 2; the timer restarts only when
      * 1 is returned.
      */
     public byte isIntervalElapsed(byte seconds)
    {
        if((System.currentTimeMillis() - lastHintTime) / 1000 >= seconds)
        {
            lastHintTime = System.currentTimeMillis();
            return 1;
        }
        return 0;
    }//interval elapsed
}
