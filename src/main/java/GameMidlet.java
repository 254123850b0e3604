/*
 * Entry point: the constructor builds the GameCanvas and startApp shows it. destroyApp sets
 * destroyed and saves the resume data through the canvas's saveData. exitGame calls destroyApp and
 * then notifyDestroyed, and only prints any exception.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet
{
  public GameCanvas game ;
  public boolean destroyed = false ;
  
  public GameMidlet()
  {
    super() ;
    game = new GameCanvas(this) ;
  }

  public void startApp() throws MIDletStateChangeException
  {
    Display.getDisplay(this).setCurrent(game) ;

  }

  public void destroyApp(boolean unconditional) throws MIDletStateChangeException
  {
    destroyed = true ;
    game.saveData.saveResume();
    Display.getDisplay(this).setCurrent(null);
  }

  public void pauseApp()
  {

  }
  
  public void exitGame()
  {
     try
     {
         destroyed = true ;
         destroyApp(true) ;
         notifyDestroyed() ;
     }
     catch (Exception e)
     {
         System.out.println("Exception " + e) ;
     }
  }//exitGame
}
