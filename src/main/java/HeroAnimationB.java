/**
 * Animates one fighter from per-state tables indexed by stepIndex. Each updateFrame call takes the
 * current state's image, offsets and step, advances stepIndex, and runs that move's hit test
 * against target through applyHit. It then applies the shared bounce and draws through drawGuard,
 * drawExplosion and drawPowerBar. Its frameSize of 41 becomes threshold, the distance under which
 * an opponent's attack lands on it. States are entered through the start methods, which zero
 * stepIndex before the tables are read; states without a branch here, such as the startCombo
 * codes, go back to idle on the next call.
 */
class HeroAnimationB extends AnimatedSprite {
	
	private final int maxImages=54;

	public static final int frameSize=41;

	private final int colOffset=65;
	

	private FightBoard board;
	
	HeroAnimationB( int x, int y, boolean direction, int powerBarX, FightBoard board ) {
		super ( x, y, direction, powerBarX );
		threshold = frameSize;
		frameOffset=colOffset;
		baseY = y;
		this.board=board;
	}
	

	public void updateFrame() {
		int idx=0;

		int boom_y=0;
		int boom_x=0;
		int off_y=0;
		int off_x=0;
		
		// Steps 1 to 4 show image 0, steps 5 to 7 show image 25 raised 2 pixels, and step 8 shows
		// image 0 and wraps to 0. With loopFlag, the first step shows image 11.
		if ( state == stateIdle ) {							// idle

			if ( bounceFlag )
				;
			else if ( loopFlag ) {
				idx=11;
				stepIndex++;					
				if ( stepIndex >= 2 ) {
					stepIndex=0;
					idx=0;						
				}
			}
			else {
				stepIndex++;
				if ( stepIndex <= 4 ) 
					idx=0;
				else if ( stepIndex < 8 ) {
					idx=25;
					off_y=-2;
					off_x=0;
				}
				else
					stepIndex=0;
				
			}
			
		}
		else if ( state == stateHit ) {
		}
		else if ( state == stateAttack ) {
			idx=5;
			boom_y=-10;
			boom_x=6;
			state=stateIdle;
		}
		else if ( state == stateKnockback ) {					// knocked back
			// The same three-frame push as the other knockbacks, capped at 167.
			idx=53;
			boom_y=18;
			boom_x=16;
			int x_offsets[]= { 1, 5, 5 };
			int y_offsets[]= { 5, 10, 15 };
			
			int dx = x_offsets[stepIndex];
			if ( posX + dx < 167 ) 
				posX += dx;
			else 
				posX = 167;
			off_y=y_offsets[stepIndex];
			
			stepIndex++;
			if ( stepIndex >= 3) {
				state = stateIdle;
			}
		}
		else if ( state == stateRecover ) {
			idx=53;
			boom_y=61;
			boom_x=16;
			state=stateIdle;
		}
		else if ( state == stateDone ) {

			// Held every frame at 46 below baseY with image 6.
			posY=baseY+46;
			idx=6;			
		}
		else if ( state == stateLeft ) {					// attack left

			int idx_arr[]={
				1, 2, 3, 4 };
			
			int arr_y[]= {
				25, 24, 21, 30 };
			
			int d_x[]={
					5, 5, 5, 5 };
			
			off_y=arr_y[stepIndex];
			idx=idx_arr[stepIndex];

			// Steps the sprite 5 pixels left per frame, subject to the 25-pixel gap that
			// moveLeftBy keeps from the target.
			moveLeftBy(d_x[stepIndex]);
			stepIndex++;
			if ( stepIndex == 3 ) {
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateKnockback);
				}
			}
			else if ( stepIndex >= 4 ) {
				state=stateIdle;
			}
		}
		else if ( state == stateRight ) {					// attack right
			int x_arr[]= { -15, -28, -28, 15 };

			int y_arr[]= { 1, 4,7,11 };
			int idx_arr[]={7, 8, 9, 10 };
		
			off_x=x_arr[stepIndex];		
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];
			stepIndex++;
			if ( stepIndex == 2 ) {
				int dst = posX+off_x-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
			}
			else if ( stepIndex >= 4 ) {
				state=stateIdle;
			}
		}		
		else if ( state == stateUp ) {						// jump up 
			int idx_arr[] ={11, 12, 13, 14, 15, 16, 17 };
			
			int d_x[] = { 6, 6, 6, 6, 6, 6, 6};
			int y_arr[]={ 7, 12, -8, 3, 19, 20,11 };
		
			moveLeftBy(d_x[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// Hits for 10 at the third of seven frames.
			if (stepIndex == 3 ) {
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(10,stateAttack);
				}
			}
			else if ( stepIndex >= 7 ) {
				state=stateIdle;
			}
		}
		else if ( state == stateDown ) {					// down 
			int idx_arr[] ={ 18, 19, 20, 20 };
			int d_x[] ={ 5, 8, 8, 8 };
				
			int y_arr[]={ -9, -17, -29 , -29 };
		
			moveLeftBy(d_x[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// Tests once, after the fourth frame has set state to idle.
			if (stepIndex >= 4 ) {
				state=stateIdle;
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
				
			}
		}
		else if ( state == stateTurn ) {					// turn 
			int idx_arr[] ={22, 23, 24, 24, 24, 26, 27, 28, 29, 30, 30, 30, 29 };

			int d_x[] ={ 0, 0, 3, 3, 3, 12, 14, 16, 18, 20, 20, 20, 3};
			
			int y_arr[]={ -20, -40, -60, -60, -60, -67, -54, -51,-48,-45,-42,-39,-36};			
			moveLeftBy(d_x[stepIndex]);

			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];			

			stepIndex++;
			// Steps 10, 11 and 12 each test, so the turn can deal up to 15.
			if (stepIndex >= 10 && stepIndex <=12 ) {
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}				
			}
		
		
			if (stepIndex >= 13 ) {
				state=stateIdle;
		
			}
		}
		else if ( state == stateSwing ) {
			// Up to nine hits of 3, 27 power in all.
			int idx_arr[] ={ 31, 32, 33, 34, 35, 36, 37, 38, 39};
			int x_arr[] = { 6, 6, 6, 6, 6, 6, 6, 6, 6};
	
			int y_arr[]={-8, -16, -32, -40, -48, -40, -32, -16, -8};
		
			moveLeftBy(x_arr[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// checked on every frame of the swing
			int dst = posX-target.posX;
			if ( dst < target.threshold ) {
				target.applyHit(3,stateKnockback);
			}
			if (stepIndex >= 9 ) {
				state=stateIdle;
			}
		}

		else if ( state == stateRoll ) {		// back roll
			
			// Images run backwards from 52 to 40. posX never changes, and each of the 13 frames
			// tests using the drawn x, for up to 39 power.
			int idx_arr[]={ 52, 51, 50, 49, 48, 47,46, 45, 44, 43, 42, 41, 40};
			int x_arr[]={ 0, -9, 4, -16, -32, -14, -37, -20,-12,-35, -8, -5, 1 };
			int y_arr[]={ 0, -14, -27, -28, -26, -29, -45, -27, -5, -20,-20,-8,-6};			
			off_x=x_arr[stepIndex];

			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];
			
			stepIndex++;
			
			int dst = posX+off_x-target.posX;

			if ( dst < target.threshold ) {
				target.applyHit(3,stateKnockback);
			}				

			
			if (stepIndex >= 13) {
				state=stateIdle;
			}
		}
		else
			state=stateIdle;
		// vertical offsets of a bounce, one per frame
		if ( this.bounceFlag ) {

			// The same 12-frame bounce, up 51 pixels and back down.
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
			board.drawGuard(idx, posX+off_x, posY+off_y);
		}
		if ( fireFlag ) {
			board.drawExplosion(0,posX+boom_x, posY+boom_y);
			fireFlag = false;
			exploded=true;
		}
		if ( exploded ) {
				board.drawExplosion(1,posX+boom_x, posY+boom_y);
			exploded=false;
		}
		// The power bar is redrawn on every call, whatever the state.
		board.drawPowerBar(powerBarX,power);
		
	}		
		
		
}
