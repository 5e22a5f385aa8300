/**
 * Each call picks a sprite image and offsets for the current state, moves the hero, draws it
 * through the board, then draws any explosion frames and the power bar. Most attack states step
 * stepIndex through a fixed frame table, return to idle at the table's end, and on that last step
 * call target.applyHit when the target is within a per-move distance ahead of posX. Swing instead
 * tests the hit on every step. The bounce runs alongside any state as its own vertical motion over
 * twelve calls. The constructor copies the constants into inherited fields and records baseY for
 * the done pose.
 */
class Hero extends AnimatedSprite {

    /**
     * Images at or past this index are not drawn; the largest index in the frame tables is 34.
     */
    private final int maxImages = 35;

    /**
     * Besides seeding threshold, this is the base for fixed images: hit uses 29 - 24 = 5, attack
     * 2, knockback and recover 3, done 4.
     */
    private final int baseFrame = 29;

    private final int idleDelay = 77;

    private FightBoard board;

    /**
     * Every table below is indexed by stepIndex, so a state must be entered with stepIndex inside
     * its table's range or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void updateFrame() {
        // yOffset shifts only the drawn image and leaves posY unchanged; flashX and flashY place
        // the explosion relative to posX and posY.
        int imageIndex = 0, flashY = 0, flashX = 0,yOffset=0;

        if (state == stateIdle) {
            if (bounceFlag) {
                imageIndex = 20;
                
            } else {
                // The counter runs 1, then wraps to 0, and both steps show image 0.
                if (loopFlag) {
             
                    imageIndex = 0;                  
                    stepIndex++;

                    if (stepIndex >= 2) {
                        stepIndex = 0;
                        imageIndex = 0;
                        
                    }
                    
                } else {
                    // Counts 1 through 8, then wraps to 0; image 0 is shown on every step.
                    stepIndex++;
                    if (stepIndex <= 4) {
                        imageIndex = 0;
                    
                    } else {
                        imageIndex = 0;
                    }
                    
                    if (stepIndex >= 8) {
                        stepIndex = 0;
                    }
                }
            }
        } else if (state == stateHit) {
            // Nothing here leaves the hit state, so image 5 lowered by 31 repeats until other code
            // changes state.
            imageIndex = baseFrame - 24;
            yOffset = 31;
        } else if (state == stateAttack) {
            // Lasts a single call: image 2 with the explosion offset, then back to idle.
            imageIndex = baseFrame - 27;
            flashX = 16;
            flashY = 2;
            state = stateIdle;
        } else if (state == stateKnockback) {
            imageIndex = baseFrame - 26;
            flashX = 12;
            flashY = 26;
            // Three steps push left by 1, 5, 5 and lower the image by 5, 10, 15. For example, posX
            // 3 at step 1 gives 3 - 5 = -2, which is not above 0, so posX is clamped to 0.
            int[] dx = {1,5,5};
            int[] dy = {5,10,15};
            if (posX - dx[stepIndex] > 0) {
                    posX -= dx[stepIndex];
            }
            else {
                posX = 0;
            }
            yOffset = dy[stepIndex];
            stepIndex++;
            if (stepIndex >= 3) {
                state = stateIdle;
            }
        } else if (state == stateRecover) {
            imageIndex = baseFrame - 26;
            flashX = 15;
            flashY = 52;
            state = stateIdle;
        } else if (state == stateDone) {
            // posY is pinned to baseY + 50 on every call, and there is no exit from this state
            // here.
            posY = baseY + 50;
            imageIndex = baseFrame - 25;
            
        } else if (state == stateLeft) {
            int[] frames = {12,13,13,12};
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 4) {
                state = stateIdle;
                // The hit is tested only on the closing frame, and lands only when the target is
                // less than 70 ahead of posX.
                if (target.posX - posX < 70) {
                target.applyHit(5,stateKnockback);
                }
            }
        
        } else if (state == stateRight) {
            int[] frames = {12,11,11,12};
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 4) {
                state = stateIdle;
                if (target.posX - posX < 66) {
                target.applyHit(5,stateKnockback);
                }
            }
        
        } else if (state == stateUp) {
            int[] frames = {7,8,7};
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 3) {
                state = stateIdle;
                if (target.posX - posX < 66) {
                target.applyHit(5,stateKnockback);
                }
            }
        
        } else if (state == stateDown) {
            // Unlike the left, right and up moves, this one passes stateAttack to the target
            // instead of stateKnockback.
            int[] frames = {9,10,9};
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 3) {
                state = stateIdle;
                if (target.posX - posX < 71) {
                target.applyHit(5,stateAttack);
                }
            }
        
        } else if (state == stateTurn) {
            // Six frames long, with the shortest reach (50), and it passes 20 to applyHit where
            // the other moves pass 5.
            int[] frames = {14,15,16,17,18,19};
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 6) {
                state = stateIdle;
                if (target.posX - posX < 50) {
                target.applyHit(20,stateKnockback);
                }
            }
        } else if (state == stateJump) {
            int[] frames = {5,6,6,5};
            yOffset = 31;
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 4) {
                state = stateIdle;
                if (target.posX - posX < 55) {
                target.applyHit(5,stateRecover);
                }
            }
        } else if (state == stateFall) {
            // The dy values only lift the drawn image, so posY is unchanged, while the hero moves
            // right 4+6+8+6+4 = 28 over the move.
            int[] frames = {1,23,24,24,23};
            int[] dx = {4,6,8,6,4};
            int[] dy = {0,-8,-16,-8,-4};
            yOffset = dy[stepIndex];
            moveRightBy(dx[stepIndex]);
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 5) {
                state = stateIdle;
                if (target.posX - posX < 56) {
                target.applyHit(5,stateAttack);
                }
            }
        } else if (state == stateKick) {
            int[] frames = {21,22,22,21};
            imageIndex = frames[stepIndex];
            stepIndex++;
            if (stepIndex >= 4) {
                state = stateIdle;
                if (target.posX - posX < 61) {
                target.applyHit(5,stateAttack);
                }
            }
        } else if (state == stateSwing) {
            int[] frames = {25,26,27,28,29,30,31,32,33,34};
            int[] dx = {0,8,8,8,8,8,8,8,8,8};
            // These are added to posY itself; they sum to zero, so after ten steps posY is back
            // where it started, having moved right 9 × 8 = 72.
            int[] dy = {-20,-16,-12,-8,-4,4,8,12,16,20};
            posY += dy[stepIndex];
            moveRightBy(dx[stepIndex]);
            imageIndex = frames[stepIndex];
            stepIndex++;
            // Unlike other moves, swing tests a hit on every step, not only the last one.
            if (target.posX - posX < 30) {
                target.applyHit(5,stateAttack);
                }
            if (stepIndex >= 10) {
                state = stateIdle;
            }
            
            
        }else {
            // Any unrecognised state falls back to idle, and image 0 is drawn this call.
            state = stateIdle;
        }
        // vertical bounce: rise, pause at step 5, fall back, stop at step 11
        if (bounceFlag) {
            switch (bounceCounter) {
                // The rise totals 36+8+4+2+1 = 51 and the fall also totals 51, so posY ends where
                // it began. bounceCounter is not reset here, so a later bounce starts at case 0
                // only if other code resets it.
                case 0: posY -= 36; break;
                case 1: posY -= 8; break;
                case 2: posY -= 4; break;
                case 3: posY -= 2; break;
                case 4: posY -= 1; break;
                case 5: break;
                case 6: posY += 1; break;
                case 7: posY += 2; break;
                case 8: posY += 4; break;
                case 9: posY += 8; break;
                case 10: posY += 36; break;
                case 11: bounceFlag = false;
            }
            bounceCounter++;
        }


        if (imageIndex >= maxImages) {

            System.out.println("error in hero1.paint, idx > MAX_IMG:" + imageIndex);
        } else {
            board.drawPunch( imageIndex, posX,posY + yOffset);
        }

        // A pending fireFlag draws explosion frame 0 and sets exploded. The next block then draws
        // frame 1 in the same call.
        if (fireFlag) {
            board.drawExplosion(0, posX + flashX,posY + flashY);
            fireFlag = false;
            exploded = true;
        }

        if (exploded) {
            board.drawExplosion( 1, posX + flashX,posY + flashY);
            exploded = false;
        }

        // The power bar is drawn on every call, whatever the state.
        board.drawPowerBar(powerBarX,power);
    }

    Hero(int x, int y, boolean direction, int powerBarX, FightBoard board) {

        super(x, y, direction, powerBarX);
        // threshold and frameOffset are inherited fields, set from baseFrame (29) and idleDelay
        // (77).
        threshold = baseFrame;
        frameOffset = idleDelay;
        baseY = y;
        this.board = board;
    }
}
