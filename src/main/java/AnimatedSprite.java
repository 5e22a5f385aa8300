/**
 * Holds one fighter's shared state: its position, a state code for the current move, a step
 * counter within that move, power that starts at 140 and floors at 0, and flags for bouncing and
 * explosion drawing. The start methods change state only from idle and zero stepIndex. A
 * subclass's updateFrame then plays one step per call, sets state back to idle, and hands damage
 * to its target through applyHit, which also picks the target's reaction state. The move methods
 * and the subclasses' hit tests read target, so setTarget must run first.
 */
class AnimatedSprite {

	public int maxX=162;
	public int posX;
	public int posY;

	public int powerBarX;
	
	protected int baseY;
	
	public int threshold;
	public int frameOffset;
	
	/**
	 * The first seven codes, in this order, are what startMove indexes; kick, spin and crouch are
	 * what startCombo indexes.
	 */
	public int stateIdle=0;
	public int stateLeft=1;
	public int stateRight=2;
	public int stateUp=3;
	public int stateDown=4;
	public int stateTurn=5;
	public int stateJump=6;
	
	public int stateFall=7;
	public int stateKick=8;
	public int stateSpin=9;
	public int stateCrouch=10;
	public int stateSwing=11;
	public int stateRoll=12;

	public int stateHit=14;
	public int stateAttack=15;
	public int stateKnockback=16;
	public int stateRecover=17;
	public static int stateDone=20;
	
	public int state=stateIdle;
	/**
	 * Frame number within the current state; subclasses index their per-frame tables with it, so
	 * every start method and applyHit reset it to 0.
	 */
	public int stepIndex=0;	
	
	public boolean hitFlag=false;
	
	public boolean bounceFlag=false;
	public int bounceCounter=0;
	
	public boolean facing_left=false;
	
	public boolean loopFlag=false;
	
	public int power;

	public boolean fireFlag;
	public boolean exploded;
	public AnimatedSprite target;
	
	AnimatedSprite ( int x, int y, boolean direction, int powerBarX ) {
		this.powerBarX = powerBarX;
		reset(x,y,direction);
	}
	
	public void setTarget( AnimatedSprite hero) {
		this.target=hero;
	}

	public void reset( int x, int y, boolean direction ) {
		posX=x;
		posY=y;
		facing_left=direction;
		state=stateIdle;
		exploded = false;
		fireFlag = false;
		power=140;
	}

	public void finish() {
		state=stateDone;
	}

	public void advance() {
		if ( facing_left )
			moveLeft();
		else
			moveRight();
	}

	public void retreat() {
		if ( facing_left )
			moveRight();
		else
			moveLeft();

	}

	public void moveRight() {
		if ( state != stateIdle )
			return;
		if ( facing_left==false ) {
			if ( posX > target.posX-25 ) return;
		}
		if ( posX+4 < maxX ) 
			posX += 4;
		else
			posX = maxX;
	}
	
	public void moveRightBy(int n) {
		if ( posX > target.posX-25 ) return;
		if ( posX+n < maxX ) 
			posX += n;
		else 
			posX = maxX;
	}

	public void moveLeft() {
		if ( state != stateIdle )
			return;
		if ( facing_left==true ) {
			if ( posX < target.posX + 25) return;
		}
		if ( posX-4 > 0 )
			posX -= 4;
		else 
			posX = 0;
	}

	/**
	 * Unlike moveLeft, this runs in any state and always stops when posX is below target.posX+25,
	 * whatever the facing; subclasses call it on animation frames. Example: posX 3 and n 5 give 0.
	 */
	public void moveLeftBy(int n) {
		if ( posX < target.posX + 25) return;
		if ( posX-n > 0 )
			posX -= n;
		else 
			posX = 0;
	}

	public void startBounce() {
		if ( bounceFlag==false && state == stateIdle ) {
			bounceFlag=true;
			bounceCounter=0;
		}
	}	

	public void startHit() {
		if ( bounceFlag==false && state == stateIdle ) {
			state = stateHit;
			hitFlag=true;
		}
	}
	
	public void resetState() {
		state=stateIdle;
		hitFlag=false;
		loopFlag=false;
	}
	
	public void startMove(int n) {
		if ( n < 7) {
			int[] moveArr = { stateLeft, stateRight, stateUp, stateDown, stateTurn, stateJump, stateFall };
			if ( state == stateIdle ) {
				state=moveArr[n];
				stepIndex=0;
			}
		}
	}
	
	public void startCombo(int n) {
		if ( n < 3) {
			int[] comboArr = { stateKick, stateSpin, stateCrouch };
			if ( state == stateIdle ) {
				state=comboArr[n];
				stepIndex=0;
			}
		}		
	}
	
	public void startSwing(int n) {
		if ( state == stateIdle && bounceFlag==false ) {
			if ( n == 1 ) {
				state = stateRoll;
			}
			else {
				state = stateSwing;
			}
			stepIndex=0;
		}		
	}

	/**
	 * Power floors at 0, so power 3 and amount 5 give 0. The two retreat calls push the sprite
	 * back only if it is idle, since moveLeft and moveRight return otherwise. stateDone is never
	 * replaced.
	 */
	public void applyHit(int amount, int effect) {
		power -= amount;
		if ( power < 0 ) power=0;
		stepIndex=0;
		posY=this.baseY;
		bounceFlag=false;
		retreat();
		retreat();
		if ( state != stateDone )
			state=effect;
		
		fireFlag=true;			
	}			
	
	public void updateFrame() {
	}		
	
}
