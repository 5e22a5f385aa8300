/*
 * Shows a GameCanvas and ties its running to the MIDlet lifecycle. startApp makes the canvas
 * current and starts it, pauseApp and destroyApp both stop it, and exitApp runs destroyApp before
 * notifying the platform.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class gameMidlet extends MIDlet implements CommandListener {

    /**
     * Fetched once when the instance is created, using this MIDlet.
     */
    private Display display=Display.getDisplay(this);
    private GameCanvas screen = new GameCanvas(this);
            
   
    protected void startApp() throws MIDletStateChangeException
    {
       System.out.println("In StartApp");
       display.setCurrent(screen);
       // startApp can run again after a pause, so start is called each time.
       screen.start();
        
    }
    
    protected void pauseApp() {
        screen.onStop();
    }
    
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        System.out.println("In destoryApp");
        screen.onStop();
    }
    
    public void exitApp() {
        try  {
            // A MIDletStateChangeException is ignored here, so notifyDestroyed is still reached.
            destroyApp(false);
        } catch (MIDletStateChangeException mcse) {
        }
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
    }

}
