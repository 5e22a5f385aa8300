/**
 * Each updateFrame call plays one frame of the current state, tests hits against target and draws
 * the sprite through board.
 */
class HeroAnimationA extends AnimatedSprite {
	
	/**
	 * Image indices at or above this are not drawn; a message is printed instead.
	 */
	private final int maxImages=54;

	/**
	 * Copied into threshold, so an opponent's hit test lands when its distance to this sprite is
	 * under 64.
	 */
	public static final int frameSize=64;

	private final int colOffset=66;
	

	private FightBoard board;
	
	HeroAnimationA( int x, int y, boolean direction, int powerBarX, FightBoard board ) {
		super ( x, y, direction, powerBarX );
		threshold = frameSize;
		frameOffset=colOffset;
		// baseY is where applyHit puts posY back, and the reference for the finished pose.
		baseY = y;
		this.board=board;
	}
	
	public void updateFrame() {
		int idx=0;
		int boom_y=0;
		int boom_x=0;
		int off_x=0;
		int off_y=0;
		
		// Without a bounce or loop, stepIndex runs 1 to 8: steps 1 to 4 show image 0, steps 5 to 8
		// show image 48, and step 8 wraps it to 0. During a bounce idx stays 0.
		if ( state == stateIdle ) {							// idle
				

				if ( bounceFlag )
					;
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
					if ( stepIndex <= 4 ) 
						idx=0;
					else
						idx=48;
					if ( stepIndex >= 8 )
						stepIndex=0;
				}
				
		}
		else if ( state == stateHit ) {
		}
		else if ( state == stateAttack ) {
			idx=3;
			boom_y=0;
			boom_x=3;
			state=stateIdle;
		}
		else if ( state == stateKnockback ) {					// knocked back
			// Three frames push posX right by 1, 5 and 5 (capped at 144) and draw 5, 10 and 15
			// lower. This relies on applyHit having set stepIndex to 0.
			idx=53;
			boom_y=22;
			boom_x=16;
			int x_offsets[]= { 1, 5, 5 };
			int y_offsets[]= { 5, 10, 15 };
			
			int dx = x_offsets[stepIndex];
			if ( posX + dx < 144 ) 
				posX += dx;
			else 
				posX = 144;
			off_y=y_offsets[stepIndex];
			
			stepIndex++;
			if ( stepIndex >= 3) {
				state = stateIdle;
			}
		}
		else if ( state == stateRecover ) {
			idx=53;
			boom_y=50;
			boom_x=3;
			state=stateIdle;
		}
		else if ( state == stateDone ) {

			// Set every frame, so the finished pose stays 31 below baseY; no branch leaves
			// stateDone.
			posY=baseY+31;
			idx=2;			
		}
		else if ( state == stateLeft ) {

			int idx_arr[]={
				4,
				5,
				6,
				6,
				5,
				};
			
			int arr_x[]={
				-14, -9, -44, -44,-9
				};
			
			int arr_y[]= {
				11, 10, -3, -3,10
			};
			
			off_x=arr_x[stepIndex];
			off_y=arr_y[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// The hit test uses the drawn x of the third frame. With posX 100, off_x -44 and the
			// target at 90, dst is -34, which is under threshold, so the target loses 5.
			if ( stepIndex == 3 ) {
				int dst = posX+off_x-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
			}
			else if ( stepIndex >= 5 ) {
				state=stateIdle;
			}
		}
		else if ( state == stateRight ) {					// attack right
			int x_arr[]= { -16, -44, -44, -16 };

			int y_arr[]= { -2, 2,2,-2 };
			int idx_arr[]={7, 8, 8, 7 };
		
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
			int idx_arr[] ={ 9, 10, 11, 12, 13, 14, 15 };
			int x_arr[] = { 11, 18, 24, 23, -19, -16, 0 };
			int d_x[] = { 4, 4, 4, 4, 4, 4, 4};
			int y_arr[]={ -10, -10, -7, -27, -12, -2, -33 };
		
			off_x=x_arr[stepIndex];
			moveLeftBy(d_x[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// Only the fifth of the seven frames tests, for 10 damage and a knockback.
			if ( stepIndex == 5 ) {
				int dst = posX+off_x-target.posX;
				if ( dst < target.threshold )
					target.applyHit(10,stateKnockback);
			}
			else if ( stepIndex >= 7 ) {
				state=stateIdle;
			}
		
		}
		else if ( state == stateDown ) {					// down 
			int arr_idx[] ={ 16, 17, 18, 19, 19, 19, 18 };
			int arr_dx[] ={ 3, 3, 9, 12, 12, 12, 12 };
			int arr_y[]={ -20, -36, -48, -56, -48, -36, -20 };
		
			moveLeftBy(arr_dx[stepIndex]);
			off_y=arr_y[stepIndex];
			
			idx=arr_idx[stepIndex];

			stepIndex++;
			// This runs on steps 4 through 7, so one move can land up to four hits of 5.
			if (stepIndex >= 4 ) {
				int dst = posX-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(5,stateAttack);
				}
				
			}
			
			if (stepIndex >= 7 ) {
				state=stateIdle;		
			}
		
		}
		else if ( state == stateTurn ) {
			int idx_arr[] ={44, 45, 46, 46, 47 };
			int x_arr[] = { 0,17,-23,-23,-6 };
		
			int y_arr[]={-20, -36, -48, -36, -20 };
		
			off_x=x_arr[stepIndex];
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			if (stepIndex == 3) {
				int dst = posX+off_x-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(20,stateAttack);
				}
			}
		
		
			if (stepIndex >= 5 ) {
				state=stateIdle;
			}
		
		}
		else if ( state == stateJump ) {
			int idx_arr[] ={48, 49, 50, 51, 52 };
			int x_arr[] = { 0,17,18,15,27 };
			int y_arr[]={0, -7, -17, -13, -8 };		
			moveLeftBy(x_arr[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];

			stepIndex++;
			// The test runs once, after the last frame has already returned state to idle.
			if (stepIndex >= 5) {
				state=stateIdle;
				int dst = posX-target.posX;
				if ( dst < target.threshold )
					target.applyHit(20,stateAttack);
			}
		}
		else if ( state == stateSwing ) {							// swing
			// Nine frames can each hit for 10, so a full swing can take up to 90 power.
			int idx_arr[] ={20,21,22,23,24,25,26,27,28 };
			int x_arr[] = { 0, 4, 17, 32, 30, 38, 15, 9, 4 };
			int y_arr[]={0, -5, -11, -12, -10, -11, -10, -6, -2 };		
			moveLeftBy(x_arr[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];
			
			stepIndex++;
			
			// checked on every frame of the swing
			int dst = posX-target.posX;
			if ( dst < target.threshold ) {
				target.applyHit(10,stateKnockback);
			}

			if (stepIndex >= 9) {
				state=stateIdle;
			}
		}
		else if ( state == stateRoll ) {		// back roll
						
			int idx_arr[]={ 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43 };
			int x_arr[]={ 0, -9, -18, -36, -45, -28, -36, -38, -28, -24, -26, -23, 4, 13, 8};
			int frame_width[]= {0,0,0,0,0,0,8,8,8,8,8,8,8,8,3};			
			int y_arr[]={0, -11, -21, 5, 24, 30, 18, -6, -15, -17, -6,-9,15,20,20};
			off_x=x_arr[stepIndex];
			// The first six widths are 0, so the roll only moves from the seventh frame, which is
			// also the frame from which every step runs the hit test.
			moveLeftBy(frame_width[stepIndex]);
			off_y=y_arr[stepIndex];
			idx=idx_arr[stepIndex];
			
			stepIndex++;
			
			if ( stepIndex >= 7 ) {
				int dst = posX+off_x-target.posX;
				if ( dst < target.threshold ) {
					target.applyHit(10,stateKnockback);
				}				
			}			
			
			if (stepIndex >= 15) {
				state=stateIdle;
			}
		}
		else
			state=stateIdle;
		// vertical offsets of a bounce, one per frame
		if ( this.bounceFlag ) {
			// Counters 0 to 4 raise the sprite 36+8+4+2+1 = 51 pixels, 5 holds, 6 to 10 lower it
			// by the same 51, and 11 ends the bounce, so posY returns to where it began.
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
			board.drawThrow(idx, posX+off_x, posY+off_y);
		}
		// An explosion queued by applyHit draws image 0 here and, through exploded, image 1 in the
		// same call.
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
