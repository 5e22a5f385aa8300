import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs the title menu and hands the fight and controls screens to FightBoard. All drawing goes
 * into an offscreen image, and paint only copies that image to the screen.
 */
public class GameCanvas extends Canvas implements Runnable, CommandListener 
{
    /** Commandă pentru meniu */
    private Command menuCommand = new Command("Menu", Command.OK, 1);
    private Command selectCommand = new Command("Select", Command.OK, 99);
    /** Referatare spre MIDlet-ul principal al jocului */
    private gameMidlet midlet;
	/** Lungimea ecranului */
    public static final int SCREEN_WIDTH=208;
    /** Înălțimea ecranului */
    public static final int SCREEN_HEIGHT=172;
	private Image offscreenImage;
	private Graphics offscreenGraphics;
	
	private static final int STATE_LOADING = 0;
    private static final int STATE_TITLE = 1;
    private static final int STATE_FIGHT = 2;
    private static final int STATE_CONTROLS = 3;
   
    private int state;
	private Image startupImage;
	private Image titleImage;
    
	/** Indicele opțiunii curente din meniu. */
    private int menuIndex;

    private FightBoard fightBoard;
    /** The thread of the running game loop, or null while the game is stopped. */
    private volatile Thread loopThread;

    public GameCanvas(gameMidlet m) 
    {
        super();
        state = STATE_LOADING;
        menuIndex=0;
        addCommand(selectCommand);
        setCommandListener(this);    
        midlet = m;
        
        initGraphics();
		// FightBoard draws into the same offscreen Graphics, so it has to be created after
		// initGraphics.
		fightBoard=new FightBoard(offscreenGraphics);
		offscreenGraphics.setColor(0xffffff);
		offscreenGraphics.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		// The splash is drawn before the game thread starts, so it is the frame on screen while
		// run loads the other images. A failed load in initGraphics is only logged and leaves
		// startupImage null.
		offscreenGraphics.drawImage(startupImage, 40,70, Graphics.LEFT  | Graphics.TOP);

    }
    
    /** Inițializează elementele grafice. */
    private void initGraphics() {
        offscreenImage = Image.createImage(GameCanvas.SCREEN_WIDTH,GameCanvas.SCREEN_HEIGHT);
        offscreenGraphics = offscreenImage.getGraphics();
       
        System.out.println("CanvasWidth:"+GameCanvas.SCREEN_WIDTH);
        System.out.println("CanvasHeight:"+GameCanvas.SCREEN_HEIGHT);        
        
        try 
        {
            startupImage = Image.createImage("/startup.png");
        } 
        catch (IOException ex) 
        {
            System.out.println("error in load png:" + ex);
        }
    }
    
	private void loadTitleImage()
	{
        try 
        {
            titleImage = Image.createImage("/title_screen.png");
        } 
        catch (IOException ex) 
        {
            System.out.println("error in load png:" + ex);
        }		
	}

    /** Pornește jocul */
    public void start() 
    {
        // A loop left from before a pause sees that it is no longer loopThread and ends.
        loopThread=new Thread(this);
        loopThread.start();   
    }

    public void onStop() 
    {
        // The interrupt wakes the loop from its sleep, or from serviceRepaints once the phone no
        // longer paints this canvas, so that it sees it is stopped and ends.
        Thread loop=loopThread;
        loopThread=null;
        if (loop!=null)
            loop.interrupt();
    }
    
    /** 
     * Implementează bucla principală a jocului.
     * În această metodă sunt inițializate imaginile folosite în joc,
     * după care se intră în bucla principală în care se actualizează 
     * și se redesenează ecranul curent.
     */
    public void run() 
    {
		if(state==STATE_LOADING)
			loadTitleImage();
		// All fight images and sprites are loaded on this thread before the title is first drawn.
		fightBoard.loadResources();
		state = STATE_TITLE;


        while (loopThread==Thread.currentThread()) 
        {
			switch(state)
			{
			case STATE_TITLE: drawTitleMenu();break;
			case STATE_FIGHT: fightBoard.update();break;
			case STATE_CONTROLS: fightBoard.drawControls();break;
			}
           
            // serviceRepaints waits until paint has copied the buffer, so the next update cannot
            // draw over a frame that is still being shown. With the 100 ms sleep the loop makes at
            // most about ten updates per second.
            repaint();
            serviceRepaints();
            try 
            {
                Thread.sleep(100);
            } 
            catch (Exception e) 
            {
            }            
        }
    }  
    
    
    /**
     * Afisează meniul
     */
    private void drawTitleMenu() 
    {
        offscreenGraphics.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        offscreenGraphics.setColor(0x00000);    
        if (menuIndex==0) 
        {
            offscreenGraphics.drawRect(10, 132, 69, 19);
        }
        else if (menuIndex==1) 
        {
            offscreenGraphics.drawRect(78, 132, 69, 19);
        }
        else{
            offscreenGraphics.drawRect(137, 132, 69, 19);
        }
    }

    public void paint(Graphics g) 
    {
        g.drawImage(offscreenImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }


    /**
     * Apelată automat în momentul în care încetează afișarea la ecran.
     * Se apelează metoda exitApp() din clasa gameMidlet.
     */
    protected  void hideNotify() 
    {
       // While the game runs, the application exits whenever this canvas is hidden, for example
       // when another screen is made current. After onStop the phone's own hiding is left alone,
       // and so is the hide that follows setting this canvas current again on a resume.
       if (loopThread!=null && !isShown())
           midlet.exitApp();
    }

    private void handleGameAction(int keyCode)
    {
        if (keyCode!=0)
        {
            // The menu index wraps within 0..2. UP or LEFT from 0 goes to 2, and DOWN or RIGHT
            // from 2 goes to 0. FIRE acts like the Select command.
            switch (getGameAction(keyCode)) 
            {
                case UP:
                case LEFT:
                        menuIndex--;
                        if (menuIndex<0) 
                        {
                            menuIndex=2;
                        }
                        break;
                case DOWN:
                case RIGHT:
                        menuIndex++;
                        if (menuIndex==3) 
                        {
                            menuIndex=0;
                        }
                        break;
                case FIRE: selectMenuItem();break;
                default:
            }
        }
    }
    
    /**
     * Se selectează optiunea din meniu indicată de menuIndex.
     */
    private void selectMenuItem()
    {
        if (menuIndex==0) 
        {
            state = STATE_FIGHT;
			// The fight board keeps its level between matches, so starting again after returning
			// to the menu continues at the current level.
			fightBoard.prepareMatch();
            // Select is present only on the title screen and Menu only on the fight and controls
            // screens, so every change of screen swaps the two commands.
            this.removeCommand(selectCommand);
            this.addCommand(menuCommand);
        } 
        else if (menuIndex==1) 
        {
            // Index 1 shows the controls list, which run redraws on every pass while in
            // STATE_CONTROLS.
            state = STATE_CONTROLS;
            this.removeCommand(selectCommand);
            this.addCommand(menuCommand);     
        }     
        else if (menuIndex==2) 
        {
             midlet.exitApp();
        }
    }

    /**
     * Apel automat în momentul în care o tastă este apăsată. Se 
     * determină acțiunea corespunzătoare și se apelează metoda 
     * corespunzătoare din Board.
     */
    public void keyPressed(int keyCode) 
    {
        switch(state)
        {
            case STATE_FIGHT: 
                // Negative key codes are translated to game actions. Other codes reach recordKey
                // unchanged, so the 0 and 1 digit keys arrive as KEY_NUM0 and KEY_NUM1.
                if (keyCode<0) 
                {
                    int action=this.getGameAction(keyCode);
                    fightBoard.recordKey(action);
                }
                else                
                    fightBoard.recordKey(keyCode);
            	break;
            case STATE_TITLE: 
                handleGameAction(keyCode);
            	break;
        }
    }

    public void keyReleased(int keyCode) 
    {
        switch(state)
        {
            case STATE_FIGHT: 
                int act=this.getGameAction(keyCode);
                if(act!=0)
                    fightBoard.onKeyReleased(act);
            	break;
        }
    }

    /**
     * Se tratează comenzile în funcție de 
     * starea curentă.
     */
    public void commandAction(Command command, Displayable displayable) 
    {
        switch(state)
        {
            case STATE_TITLE: 
                if (command==selectCommand)
                {
                    selectMenuItem();
                }
            	break;
            case STATE_FIGHT: 
                if (command==menuCommand)
                {
                    this.removeCommand(menuCommand);
                    this.addCommand(selectCommand);            
                    state=STATE_TITLE;
                    menuIndex=0;
                }            
            	break;
            case STATE_CONTROLS: 
                if (command==menuCommand)
                {
                    this.removeCommand(menuCommand);
                    this.addCommand(selectCommand);            
                    state=STATE_TITLE;
                }            
            	break;
        }
    }
   
}
