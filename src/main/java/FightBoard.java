/*
 * Runs a fighting match of three levels, each a best-of-three-rounds fight, and draws it on a
 * 208x172 surface through a Graphics passed in by the caller. loadResources must run first: it
 * loads every image and builds the player and the three opponents, each given this board. After
 * prepareMatch, each call to update advances an integer state machine (2 new match, 3 new round, 4
 * round intro, 5 fighting, 6 time up, 7 round result, 8 game over) and then draws the overlay for
 * the state it reached. recordKey and onKeyReleased act only in state 5, where they set or clear
 * inputFlags and keep the short key history in recentKeys that update reads to choose the player's
 * move. The opponent's moves come from a random roll on each fighting update.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightBoard
{
    /**
     * Target of every draw call in this class, held from construction; GameCanvas passes the
     * Graphics of its offscreen image, so nothing reaches the screen until that image is painted.
     */
    private Graphics graphics;
    /** Lungimea **/
    public static final int SCREEN_WIDTH=208;
    /** Înălțimea **/
    public static final int SCREEN_HEIGHT=172;

    
    private final int PLAYER_START_X=10;
    public static final int OPPONENT_START_X=162;
    private final int PLAYER_START_Y=83;    
    /**
     * Indexed by level in state 3, so opponentA starts at y 91, opponentB at 89 and opponentC at
     * 94, matching the values used when they are built.
     */
    public final int OPPONENT_START_YS[]={91, 89, 94};
    public final int BOARD_WIDTH=208;

    /** Actiunile posibile **/
    private final int ACTION_IDLE=0;
    private final int ACTION_STEP=1;
    private final int ACTION_GUARD=2;
    private final int ACTION_JUMP=3;
    private final int ACTION_CROUCH=4;
    private final int ACTION_PUNCH=5;
    private final int ACTION_KICK=6;
    private final int ACTION_THROW=7;
    private final int ACTION_SPECIAL=8;
    
	/** Stările posibile **/
    public int state=0;
    /**
     * Length in updates of the result display in state 7; update also compares frameCounter
     * against it to count the round's winner only on the first result update.
     */
    private final int RESULT_FRAMES=30;
    private final int INPUT_FLAG_COUNT=14;
    /**
     * Flags 0, 1, 4 and 5 are one-shot and cleared once update acts on them; flags 2 and 3 stay
     * set while the key is held and are cleared by onKeyReleased.
     */
    private boolean[] inputFlags=new boolean[INPUT_FLAG_COUNT];
	
    /** Imaginile afișate peste luptă **/
    private Image youWinImage, youLoseImage, koImage, timeUpImage, fightImage, gameOverImage;
    /** Cifrele **/
    private Image[] digitImages=new Image[10];

    /** Headere **/
    private Image[] roundImages=new Image[3];
    
    /** Imaginile for background **/
    private Image[] backgroundImages=new Image[3];

    public AnimatedSprite player;
    public AnimatedSprite opponent;
    public AnimatedSprite opponentA;
    /**
     * opponentA, opponentB and opponentC are fixed when resources load; opponent points at one of
     * them, chosen by level at the start of each match.
     */
    public AnimatedSprite opponentB;
    public AnimatedSprite opponentC;
    
    /**Variabile necesare pentru logica jocului **/
    private int roundTimer;
    /**
     * Countdown shared by states 4, 6, 7 and 8; each state reloads it before handing control to
     * the next one that counts it down.
     */
    int frameCounter=0;
    /**
     * Zero-based round index, 0 to 2; it also indexes roundImages in the intro overlay.
     */
    int roundNumber=0;
    /**
     * Zero-based level, 0 to 2; it selects the opponent, its start height and the background
     * image.
     */
    int level=0;
    /**
     * Rounds won and lost in the current match; two of either ends the match, and both reset to 0
     * in state 2.
     */
    int winCount;
    int loseCount;    
    Random random;
    
    /** Imagini de lovituri **/
    private Image[] punchImages = new Image[35];
    private Image[] kickImages = new Image[31];
    private Image[] guardImages = new Image[54];
    private Image[] throwImages = new Image[54];
    
    private Image starImage;
	private Image[] explosionImages = new Image[2];
    public FightBoard(Graphics g) 
    {
        state=0;
        graphics=g;
        random = new Random(); 
    }

    /**
     * If any image fails to load, the IOException ends the loading block, so that image and all
     * later ones stay null, but the sprites are still built and state still becomes 1.
     */
    public void loadResources()
    {
        System.out.println("Board.init");        

        try 
        {
            for(int i=0;i<3;i++)
            {
                backgroundImages[i]=Image.createImage("/bg"+i+".png");
            }           
            youWinImage = Image.createImage("/youwin.png");
            youLoseImage = Image.createImage("/youlose.png");
            koImage = Image.createImage("/ko.png");
            timeUpImage = Image.createImage("/timeup.png");
            fightImage = Image.createImage("/fight.png");
            gameOverImage = Image.createImage("/gameover.png");
            for(int i=0;i<digitImages.length;i++)
            {
                digitImages[i]=Image.createImage("/"+i+".png");
            }
            for(int i=0;i<roundImages.length;i++)
            {
                roundImages[i]=Image.createImage("/round"+(i+1)+".png");
            }
            starImage=Image.createImage("/star.png");
            for(int i=0;i<10;i++)
            {
                 // Frame files use two-digit numbers, so indices below 10 get a leading 0: index 3
                 // loads /b03.png and index 12 loads /b12.png; the kick, guard and throw loops
                 // follow the same scheme.
                 punchImages[i]=Image.createImage("/b0"+i+".png");
            }
            for(int i=10;i<35;i++)
            {
                 punchImages[i]=Image.createImage("/b"+i+".png");
            }
            
            for(int i=0;i<10;i++)
            {
                 kickImages[i]=Image.createImage("/a0"+(i)+".png");
            }
            for(int i=10;i<31;i++)
            {
                 kickImages[i]=Image.createImage("/a"+i+".png");
            }
            
            for(int i=0;i<10;i++)
            {
                 guardImages[i]=Image.createImage("/g0"+i+".png");
            }
            for(int i=10;i<54;i++)
            {
                 guardImages[i]=Image.createImage("/g"+i+".png");
            }
            for(int i=0;i<10;i++)
            {
                 throwImages[i]=Image.createImage("/t0"+i+".png");
            }
            for(int i=10;i<54;i++)
            {
                 throwImages[i]=Image.createImage("/t"+i+".png");
            }
            
            explosionImages[0] = Image.createImage("/exp0.png");
            explosionImages[1] = Image.createImage("/exp1.png");
            
        } 
        catch (IOException ex) 
        {
            System.out.println("error in board.initHugeGraphic:" + ex);
        }     

        Runtime r=Runtime.getRuntime();
        r.gc();

         
        // The sprites are built after the images have loaded and receive this board, which is why
        // this step comes at the end of loading.
        player=new Hero(PLAYER_START_X,PLAYER_START_Y,false,1+1*24,this);
        opponentA=new HeroAnimationC(OPPONENT_START_X,OPPONENT_START_YS[0],false,110,this); 
        opponentB=new HeroAnimationB(OPPONENT_START_X,OPPONENT_START_YS[1],false,110,this); 
        opponentC=new HeroAnimationA(OPPONENT_START_X,OPPONENT_START_YS[2],false,110,this); 
        
        r.gc();
        state=1;
        System.out.println("end Board.init");
    }

    /**
     * Only sets state 2; the next update then picks the opponent and clears the scores, so
     * opponent is null until update has run once.
     */
    public void prepareMatch()
    {
        state=2;
    }
    
    /*Se actualizeaza logica jocului in functie de stare*/
    public void update() 
    {
        // States 2 and 3 each do their setup in one update and move on; 4, 6, 7 and 8 count
        // frameCounter down; 5 is the live fight.
        if(state==2)
        {
            state=3;
            // A new match restarts the scores but keeps level, so winning a level carries straight
            // into the next opponent.
            winCount=loseCount=roundNumber=0;
            if(level==0)
                opponent=opponentA;
            else if(level==1)
                opponent=opponentB;
            else if(level==2)
                opponent=opponentC;


            // Each fighter is given the other as its target.
            player.setTarget(opponent);
            opponent.setTarget(player);
             System.out.println("New game, level:"+level+ "round:"+ roundNumber 
                     +" noOfWinRound:"+winCount+ " noOfLoseRound:"+loseCount);
        }
        else if(state==3)
        {
            frameCounter=40;
            // 600 updates of fighting; with the canvas loop sleeping 100 ms per pass this is about
            // a minute, and the HUD shows the value divided by 10.
            roundTimer=600;            
            player.reset(PLAYER_START_X,PLAYER_START_Y,false);
            opponent.reset(OPPONENT_START_X,OPPONENT_START_YS[level],true);
            player.loopFlag=false;
            opponent.loopFlag=false;   
            System.out.println("New Round, level:"+level+ "round:"+ roundNumber 
                    +" noOfWinRound:"+winCount+ " noOfLoseRound:"+loseCount);
            
            state=4;
        }
        else if(state==4)
        {
            // frameCounter starts at 40, so the overlay shows the round header while it is 39 to
            // 21 and the fight image while it is 20 to 1.
            frameCounter--;
            if(frameCounter<=0)
            {
                state=5;
                // Clearing every flag when fighting starts stops a key still held, or a press left
                // unconsumed, in the last round from acting in the new one.
                for(int i=0;i<inputFlags.length;i++)
                    inputFlags[i]=false;
            }    
        }        
         else if(state==5)
        {
            // Movement flags set loopFlag again below while their key is held, so it stays true
            // only during held movement.
            player.loopFlag=false;
            opponent.loopFlag=false;
		
            if(inputFlags[0])
            {
                inputFlags[0]=false;
                player.startBounce();
            }
            if(inputFlags[1])
            {
                   inputFlags[1]=false;
                   player.startHit();
            }
            if(inputFlags[2])
            {
                player.moveLeft();
                player.loopFlag=true;
            }
            if(inputFlags[3])
            {
                player.moveRight();
                player.loopFlag=true;
            }

            // The move depends on the two keys pressed before this one: recentKeys[2] is this key,
            // recentKeys[1] the one before it and recentKeys[0] the one before that. For example,
            // after keys 2 then 5, pressing the GAME_A key starts swing 0 when the opponent is
            // more than 50 pixels to the right and move 6 otherwise.
            if(inputFlags[4])
            {
                inputFlags[4]=false;                
                if(player.bounceFlag==true)
                    player.startCombo(0);
                else if(recentKeys[0]==2&&recentKeys[1]==5)
                {
                    if(opponent.posX-player.posX>50)
                        player.startSwing(0);
                    else
                        player.startMove(6);
                }
                else if(recentKeys[1]==5)
                    player.startMove(2);              
                else if(recentKeys[1]==6)
                    player.startMove(5);                                
                else 
                    player.startMove(0);
            }

            // Same key history as the branch above, but a bounce only allows combo 0, and each
            // other case maps to a different move.
            if(inputFlags[5])
            {
                inputFlags[5]=false;  
                if(player.bounceFlag==true)
                    player.startCombo(0);                            
                else if(recentKeys[0]==2&&recentKeys[1]==5)
                {
                   if(player.bounceFlag==false)
                    player.startMove(4);
                }
                else if(recentKeys[1]==5)
                {
                   if(player.bounceFlag==false)
                    player.startMove(3);
                }
                else if(recentKeys[1]==6)
                {
                   if(player.bounceFlag==false)
                    player.startMove(6);
                }
                else 
                   player.startMove(1);
            }
            
            // nextInt() % 100 lies in -99..99, and flipping the sign gives 0..99. Rolls 0 to 29
            // each pick an action, two values per attack, so each attack has a 2% chance per
            // update; rolls 30 to 99 leave the opponent as it is, about 70% of updates.
            int move=random.nextInt() % 100;
            if(move<0) move *=-1;
            switch(move) 
            {
               case 0: case 1: case 2: case 3:  opponent.moveLeft();break;
               case 4: case 5: opponent.startMove(0);break;                  
               case 6: case 7: opponent.startMove(1);break;  
               case 8: case 9: opponent.startMove(2);break;              
               case 10: case 11: opponent.startMove(3);break;  
               case 12: case 13: opponent.startMove(4);break;
               case 14: case 15: opponent.startMove(5);break;               
               case 16: case 17: opponent.startCombo(0);break;               
               case 18: case 19: opponent.startCombo(1);break;                
               case 20: case 21: opponent.startCombo(2);break;               
               case 22: case 23: opponent.startSwing(0);break;
               case 24: case 25: opponent.startSwing(1);break;               
               case 26: case 27: case 28: case 29: opponent.moveRight();break;
               
               
            }

            
            //Se determina daca se termina runda
            
            if(player.power==0||opponent.power==0)
            {
                // A knockout goes straight to the result state. The timer check below runs on the
                // same update, so if time also runs out, state 6 replaces state 7 and the round
                // shows time up before the result.
                state=7;
                frameCounter=RESULT_FRAMES;
                
                if(opponent.power==0)
                    opponent.finish();
                if(player.power==0)
                    player.finish();
            }            

            roundTimer--;
            if(roundTimer<0)
            {
                roundTimer=0;
                state=6;
                frameCounter=20;
            
                // Only sprites not already in stateDone are reset, so a sprite that has finished
                // keeps that state through the time-up display.
                if(player.state!=AnimatedSprite.stateDone)
                    player.resetState();
                if(opponent.state!=AnimatedSprite.stateDone)
                    opponent.resetState();
            }
        }
        else if(state==6)
        {
            frameCounter--;
            if(frameCounter<=0)
            {
                state=7;
                frameCounter=RESULT_FRAMES;
            }
        }
        
        else if(state==7)
        {
            // The winner is the fighter with more power, so a time-out is decided by remaining
            // power. Equal power counts for neither side, so a tied round adds nothing to either
            // score.
            if(frameCounter==RESULT_FRAMES)
            {
                //Se stabileste castigatorul
                if(player.power>opponent.power)
                    winCount++;
                else if(player.power<opponent.power)
                    loseCount++;
            }
            
            frameCounter--;
            if(frameCounter<=0)
            {
                // Two round wins advance the level through state 2, which clears the scores; a win
                // at level 2 ends the game.
                if(winCount>=2)
                {
                    //player win
                    //Are next Level?
                    if(level<2)
                    {     
                        level++;
                        state=2;  
                    }
                    else
                    { 
                        state=8;
                    }
                }                    
                if(loseCount>=2)
                {
                    //player lose
                    state=8;
                }        
                // Still state 7 means no side has two wins. After round index 2 the game ends even
                // without a winner: for example, a win followed by two tied rounds leads to game
                // over.
                if(state==7)
                {
                    if(roundNumber==2)
                    {
                        state=8;
                    }
                    else
                    {
                        state=3;
                        roundNumber++;
                    }
                }
                // Only state 8 counts this value down; states 2 and 3 ignore it.
                frameCounter=20;                
            }
        } 
         else if(state==8)
        {
            // After 20 updates of game over a new match starts at level 0.
            frameCounter--;
            if(frameCounter<=0)
            {
                state=2;
                level=0;
            }            
        } 
        
        drawOverlay();        
    }
    
    /**
     * The yellow width is half the points over a 70-pixel red bar, so 100 points fill 50 pixels
     * and 140 fill it completely.
     */
    public void drawPowerBar(int x,int healthPoints)
    {
        graphics.setColor(0xcccccc);
        graphics.fillRect(x-1,10,72,9);
        graphics.setColor(0xff0000);
        graphics.fillRect(x,11,70,7);
        graphics.setColor(0xffcc00);
        graphics.fillRect(x,11,healthPoints/2,7);
    }
	
    /**
     * Only frames 0 and 1 have images; any larger frame number draws nothing.
     */
    public void drawExplosion(int frameNo, int x, int y)
    {
		if(frameNo<2)
		{
			graphics.drawImage(explosionImages[frameNo], x, y, Graphics.LEFT | Graphics.TOP);				
		}
    }
    
    /**
     * No bounds check here: frameNo must be 0 to 34 for punches, 0 to 30 for kicks and 0 to 53 for
     * guard and throw, the sizes of their arrays.
     */
    public void drawPunch(int frameNo, int x, int y)
    {
        graphics.drawImage(punchImages[frameNo], x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public void drawKick(int frameNo, int x, int y)
    {
        graphics.drawImage(kickImages[frameNo], x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public void drawGuard(int frameNo, int x, int y)
    {
        graphics.drawImage(guardImages[frameNo], x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public void drawThrow(int frameNo, int x, int y)
    {
        graphics.drawImage(throwImages[frameNo], x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * Calls updateFrame on both fighters right after the background, so whatever they draw lands
     * on top of the background and under the timer and stars.
     */
    private void drawHud()
    {       
        //Se deseneaza background-ul 
        graphics.drawImage(backgroundImages[level], 0, 0, Graphics.LEFT | Graphics.TOP);
        //Se deseneaza personajele
        player.updateFrame();
        opponent.updateFrame();

        //Se afiseaza in coltul de sus cronometrul cu timpul ramas
        graphics.drawImage(digitImages[roundTimer/100], 94, 23, Graphics.LEFT | Graphics.TOP);
        // The two digits are hundreds and tens of roundTimer: 600 shows 6 and 0, and 457 shows 4
        // and 5.
        graphics.drawImage(digitImages[(roundTimer%100)/10], 102, 23, Graphics.LEFT | Graphics.TOP);
        
        //Se deseneaza starurile
        for(int i=0;i<winCount;i++)
            graphics.drawImage(starImage, i*13, 10, Graphics.LEFT | Graphics.TOP);
        // Player wins draw as stars from the left edge at x 0 and 13; losses draw from x 182 and
        // 195 on the right.
        for(int i=0;i<loseCount;i++)
            graphics.drawImage(starImage, 182+i*13, 10, Graphics.LEFT | Graphics.TOP);
    }
    
    /**Se deseneaza overlay-ul in functie de state
     * **/    
    private void drawOverlay()
    {
        // States 2 and 3 draw nothing here, so the surface keeps the previous frame for those
        // single updates.
        if(state==4)
        {
            drawHud();
            if(frameCounter>20)
            {
                //Se afiseaza info despre number round-ului
                graphics.drawImage(roundImages[roundNumber], 66, 70, Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                graphics.drawImage(fightImage, 77, 70, Graphics.LEFT | Graphics.TOP);                
            }
        }
        else if(state==5)
        {
            drawHud();
        }
        else if(state==6)
        {
            drawHud();
            graphics.drawImage(timeUpImage, 64, 70, Graphics.LEFT | Graphics.TOP);
        }
        else if(state==7)
        {
            drawHud();
            // Equal power shows the KO image; otherwise the message follows which fighter has more
            // power.
            if(opponent.power==player.power)
                graphics.drawImage(koImage, 85, 70, Graphics.LEFT | Graphics.TOP);
            else if(player.power>opponent.power)
                graphics.drawImage(youWinImage, 69, 70, Graphics.LEFT | Graphics.TOP);
            else
                graphics.drawImage(youLoseImage, 59, 70, Graphics.LEFT | Graphics.TOP);
        }
        else if(state==8)
        {
            drawHud();
            graphics.drawImage(gameOverImage, 55, 70, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Fills the whole screen black first, so nothing of the fight or title stays under the text;
     * the lines are 15 pixels apart.
     */
    public void drawControls()
    {
        graphics.setColor(0,0,0);
        graphics.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
        graphics.setColor(255,255,255);
        graphics.drawString("GameA - Straight Kick", 10, 0, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("GameB - Lunge Kick", 10, 15, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Up GameA - Jump Kick", 10, 30, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Right GameA - Side Kick", 10, 45, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Right GameB - High Kick", 10, 60, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Down GameA - Low Kick", 10, 75, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Down GameB - High Sweep", 10, 90, Graphics.LEFT | Graphics.TOP);        
        graphics.drawString("Left Right GameA -Flying Spin", 10, 105, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Left Right GameB -Round House", 10, 120, Graphics.LEFT | Graphics.TOP);
    }
    
   /**
    * The last three keys recorded during the fight, oldest first; update reads entries 0 and 1 to
    * choose combination moves.
    */
   private int[] recentKeys={0,0,0};
    public void recordKey(int key)
      {   
        switch(state)
        {
            case 5:
                 // The history shifts before the flag is set, so update sees the new key as
                 // recentKeys[2].
                 recentKeys[0]=recentKeys[1];
                 recentKeys[1]=recentKeys[2];
                 recentKeys[2]=key;  


                 // Keys 2 and 5 set the held movement flags 2 and 3, keys 1 and 6 set flags 0 and
                 // 1, and the GAME_A/KEY_NUM0 and GAME_B/KEY_NUM1 pairs set flags 4 and 5.
                 switch(key){
                     case 2:inputFlags[2]=true;break;
                     case 5:inputFlags[3]=true;break;
                     case 1:inputFlags[0]=true;break;
                     case 6:inputFlags[1]=true;break;
                     case Canvas.GAME_A: case Canvas.KEY_NUM0:inputFlags[4]=true;break;
                     case Canvas.GAME_B: case Canvas.KEY_NUM1:inputFlags[5]=true;break;
                 }
                break;
        }  
    }

	/**
	 * GameCanvas passes the game action of the released key; releasing 2 or 5 stops the held
	 * movement.
	 */
	protected void onKeyReleased(int key)
	{
        switch(state)
        {
            case 5:
                 switch(key){
                     case 2:inputFlags[2]=false;player.loopFlag=false;break;
                     case 5:inputFlags[3]=false;player.loopFlag=false;break;
                     // Releasing key 6 resets the player's sprite state.
                     case 6:player.resetState();break;                 
                 }
            break;
        }  
	}
}
