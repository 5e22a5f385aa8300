/**
 * Adds the kick, spin and crouch combos, drawn by drawKick.
 */
class HeroAnimationC extends AnimatedSprite {
	
	/**
	 * Images 0 to 30 are drawable; anything higher only prints a message.
	 */
	private final int maxImages=31;

	/**
	 * Becomes threshold, so an opponent lands a hit when its distance here is under 43.
	 */
	public static final int frameSize=43;

	private final int colOffset=69;
	
	private FightBoard board;
	
	HeroAnimationC( int x, int y, boolean direction, int powerBarX, FightBoard board ) {
		super ( x, y, direction, powerBarX );
		threshold = frameSize;
		frameOffset=colOffset;
		baseY = y;
		this.board=board;
	}
	
	/**
	 * Order matters: the state branch may change posX and state first, then the bounce shifts
	 * posY, and only then is anything drawn, so each image shows this frame's position.
	 */
	public void updateFrame() {
		int idx=0;
		int boom_y=0;
		int boom_x=0;
		int off_y=0;
		int off_x=0;

		if ( state == stateIdle ) {							// idle
			
			// A bounce shows image 8; every other idle path shows image 0 while stepIndex cycles.
			if ( bounceFlag == true ) {
				idx=8;
			}
			else if ( loopFlag ) {
				idx=0;						
				stepIndex++;					
				if ( stepIndex >= 2 ) {
					stepIndex=0;
					idx=0;						
				}
			}
			else {
				stepIndex++;
				if ( stepIndex <= 4 ) {
					idx=0;						
					
				}
				else {
					idx=0;						
				}
				if ( stepIndex >= 8 )
					stepIndex=0;
			}
				
		}
		else if ( state == stateHit ) {
			// No step here leaves stateHit; resetState or a later applyHit replaces it.
			idx=15;
		}
		else if ( state == stateAttack ) {
			idx=6;
			boom_y=1;
			boom_x=10;
			state=stateIdle;
		}
		else if ( state == stateKnockback ) {					// knocked back
			idx=7;
			boom_y=20;
			boom_x=20;
			int x_offsets[]= { 1, 5, 5 };
			int y_offsets[]= { 5, 10, 15 };
			
			int dx = x_offsets[stepIndex];

			// Moves by dx only while posX+dx+frameSize stays under SCREEN_WIDTH; otherwise posX is
			// set to 165.
			if ( posX + dx + frameSize < FightBoard.SCREEN_WIDTH ) 
				posX += dx;
			else 
				posX = 165;
				
			off_y=y_offsets[stepIndex];
			
			stepIndex++;
			if ( stepIndex >= 3) {
				state = stateIdle;
			}
		}
		else if ( state == stateRecover ) {
			idx=7;
			boom_y=50;
			boom_x=2;
			state=stateIdle;
		}
		else if ( state == stateDone ) {

			// Held every frame at 46 below baseY with image 18.
			posY=baseY+46;
			idx=18;			
		}
		else if ( state == stateLeft ) {						// kick left


			int idx_arr[]={
				8,
				10, 12, 13,13,12 };
			
			int arr_y[]={
				7,5,-10, -24, -24, -10 };
			
			int arr_x[]= {
				0, 0,0, -17,-17,0 };
			
			off_x=arr_x[stepIndex];
			off_y=arr_y[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			
			// The test uses the fourth frame's drawn x, which has offset -17.
			if ( stepIndex == 4 ) {
				int dst = (posX+off_x)-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
			}
			else if ( stepIndex >= 6 ) {
					state=stateIdle;
			}
		}
		else if ( state == stateRight ) {					// kick right
			int idx_arr[]={ 1,2,3,3,4,5 };
			int arr_y[]={ -9, -12, -14, -14, -13, -19 };
			int arr_x[]= { 0, -9, -32, -32, -14, 0 };
			off_x=arr_x[stepIndex];
			off_y=arr_y[stepIndex];
			idx=idx_arr[stepIndex];
			
			stepIndex++;
			// Tests at the third frame with offset -32, sending the target into knockback.
			if ( stepIndex == 3 ) {
				int dst = (posX+off_x)-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateKnockback);
				}
			}
			else if ( stepIndex >= 6 ) {
				state=stateIdle;
			}
		}		
		else if ( state == stateUp ) {
			// There is no vertical table, so off_y stays 0 for all five frames.
			int idx_arr[]={ 27, 28, 29, 29, 30 };
			int x_arr[]={ 0, 0, -27, -27, -19 };
			off_x=x_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			if ( stepIndex == 3 ) {
				int dst = posX+off_x-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateKnockback);
				}
			}
			else if ( stepIndex >= 5 ) {
				state=stateIdle;
			}
		}
		else if ( state == stateDown ) {
			int idx_arr[]={ 15, 17, 17, 15 };
			idx=idx_arr[stepIndex];
			// Every frame is drawn 23 lower; the single test comes after the fourth.
			off_y=23;

			stepIndex++;
			if ( stepIndex >= 4 ) {
				state=stateIdle;
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateKnockback);
				}
			}
		}
		else if ( state == stateKick ) {
			// Kick, spin and crouch are played only in this class. Each moves left by its table
			// (45, 72 and 40 pixels over the move, if the gap allows) and tests once at the end.
			int idx_arr[]={ 8, 9, 9, 8 };
			int d_x[]={ 15, 12, 10, 8 };
			int y_arr[]={ -10, -30, -30, -10 };
			moveLeftBy(d_x[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			if ( stepIndex >= 4 ) {
				state=stateIdle;
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
			}
		}
		else if ( state == stateSpin ) {
			int idx_arr[]={ 8, 10, 11, 11, 10 };
			int d_x[]={ 20, 16, 12, 12, 12 };
			int y_arr[]={ -40, -60, -40, -10, -5 };
			moveLeftBy(d_x[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			if ( stepIndex >= 5 ) {
				state=stateIdle;
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(10,stateAttack);
				}
			}
		}
		else if ( state == stateCrouch ) {
			int idx_arr[]={ 14, 16, 16, 14 };
			int d_x[]={ 10, 10, 10, 10 };
			int y_arr[]={ -20, -30, -30, -20 };
			moveLeftBy(d_x[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			if ( stepIndex >= 4 ) {
				state=stateIdle;
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
			}
		}
		else if ( state == stateSwing ) {
			// Eight frames with posX fixed, each testing with its drawn x, for up to 40 power.
			int idx_arr[]={ 19, 20, 21, 22, 23, 24, 25, 26 };
			int x_arr[]={ 0, 0, 0, 5, -22, -44, -28, -19 };
			int y_arr[]={ 21, 28, 33, 34, 29, 23, 27, 31 };
			off_x=x_arr[stepIndex];
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// checked on every frame of the swing
			int dst = posX+off_x-target.posX;
			if ( dst < target.threshold ) {
				target.applyHit(5,stateKnockback);
			}
			if ( stepIndex >= 8 ) {
				state=stateIdle;
			}
		}
		else
			state=stateIdle;
		// vertical offsets of a bounce, one per frame
		if ( this.bounceFlag ) {
			// The same 12-frame bounce: up 51, one held frame, then down 51.
			switch ( bounceCounter ) {
			case 0:
				posY -= 36; break;
			case 1:
				posY -= 8; break;
			case 2:
				posY -= 4; break;
			case 3:
				posY -= 2; break;
			case 4:
				posY -= 1; break;
			case 6:
				posY++; break;
			case 7:
				posY += 2; break;
			case 8:
				posY += 4; break;
			case 9:
				posY += 8; break;
			case 10:
				posY += 36; break;
			case 11:
				this.bounceFlag=false;
			}
			
			bounceCounter++;
			
		}
		if ( idx >= maxImages ){
			System.out.println("error in hero2.paint, idx > MAX_IMG:"+idx);
		}
		else { 
			board.drawKick(idx, posX+off_x, posY+off_y);
		}
		// Both explosion images are drawn in this same call; boom_x and boom_y are nonzero only on
		// reaction frames.
		if ( fireFlag ) {
			board.drawExplosion(0,posX+boom_x, posY+boom_y);
			fireFlag = false;
			exploded=true;
		}
		if ( exploded ) {
			board.drawExplosion(1,posX+boom_x, posY+boom_y);
			exploded=false;
		}
		board.drawPowerBar(powerBarX,power);
	}		
		
		
}
