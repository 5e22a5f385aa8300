/*
 * Plays fights frame by frame. With the loop paused, each test calls board.update itself, so
 * timings and positions are exact, and the opponent's random source is swapped for one that
 * returns a fixed move. Results are read from board fields and from pixels of the painted screen.
 * The board is static and shared by all tests, so each test goes through choose first, which
 * returns to the title when needed and resets the level, the opponent's move and the recent keys.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Fights, with the game loop paused so that each test plays the board's frames itself. */
public class FightTest {

    private static final int WHITE = 0xffffff;

    private static FightBoard board;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.pause();
        board = Phone.board;
    }

    /** An opponent that picks the same move, 0 to 99, on every frame; 99 does nothing. */
    private static Random always(int move) {
        // Only nextInt() is overridden, so the fixed move reaches the board only through calls to
        // it.
        return new Random() {
            public int nextInt() {
                return move;
            }
        };
    }

    private static void untilState(int state) {
        // Runs at most 1000 frames, then fails through the assertion if the state is still not
        // reached.
        for (int i = 0; i < 1000 && board.state != state; i++)
            board.update();
        assertEquals(state, board.state);
    }

    /** Chooses Fight on the title screen at the given level. */
    private static void choose(int level) throws Exception {
        // Outside canvas state 1, which menuCommand restores, the title is reached through the
        // menu before selecting again.
        if ((Integer) Phone.field(Phone.canvas, "state") != 1)
            Phone.command("menuCommand");
        board.level = level;
        board.random = always(99);
        // Clearing recentKeys stops keys pressed in an earlier test from joining a combo with the
        // next ones.
        Phone.set(board, "recentKeys", new int[3]);
        Phone.command("selectCommand");
    }

    /** Chooses Fight at the given level and plays the intro. */
    private static void fight(int level) throws Exception {
        choose(level);
        untilState(5);
    }

    /** What the round result shows: You win, You lose or KO. */
    private static String result() {
        if (Phone.pixel(62, 75) == WHITE)
            return "You lose";
        return Phone.pixel(70, 75) == WHITE ? "You win" : "KO";
    }

    /** Ends the round with these powers, by KO where one is 0 and else by time up. */
    private static String round(int playerPower, int opponentPower) throws Exception {
        untilState(5);
        board.player.power = playerPower;
        board.opponent.power = opponentPower;
        // While both fighters still have power, zeroing roundTimer ends the round by time up; a
        // zero power ends it by KO instead.
        if (playerPower > 0 && opponentPower > 0)
            Phone.set(board, "roundTimer", 0);
        untilState(7);
        board.update();
        String shown = result();
        // Running out state 7 leaves the board at the next round or at the end of the match, so
        // calls to round can be chained.
        while (board.state == 7)
            board.update();
        return shown;
    }

    /** Presses the keys, each followed by a frame, and returns the player's state. */
    private static int move(int... keys) throws Exception {
        // Each combo starts from the same idle state at posX 10, so earlier moves do not change
        // its result.
        board.player.resetState();
        board.player.posX = 10;
        for (int key : keys) {
            Phone.press(key);
            board.update();
            Phone.release(key);
        }
        return board.player.state;
    }

    @Test
    public void fightStartsAMatchAtTheLevelWithItsOpponentAndBackground() throws Exception {
        Class<?>[] opponents = { HeroAnimationC.class, HeroAnimationB.class, HeroAnimationA.class };
        int[] backgrounds = { 0x78a0c8, 0x8cb478, 0xb48c78 };
        // Each level is chosen afresh from the title, and its opponent class and background colour
        // must match that level's entries in the two arrays.
        for (int level = 0; level < 3; level++) {
            choose(level);
            assertEquals("Menu", Phone.commands());
            Phone.update(2);
            assertSame(opponents[level], board.opponent.getClass());
            assertEquals(backgrounds[level], Phone.pixel(104, 165));
            assertEquals(0xffcc00, Phone.pixel(30, 12));
            assertEquals(0xffcc00, Phone.pixel(115, 12));
            assertEquals(WHITE, Phone.pixel(67, 75));
            Phone.update(20);
            assertNotEquals(WHITE, Phone.pixel(67, 75));
            assertEquals(WHITE, Phone.pixel(80, 75));
            untilState(5);
            Phone.update(10);
            assertEquals(590, Phone.field(board, "roundTimer"));
        }
    }

    @Test
    public void playerWalksJumpsGuardsAndKicks() throws Exception {
        fight(0);
        AnimatedSprite player = board.player, opponent = board.opponent;
        Phone.press(Canvas.RIGHT);
        Phone.update(3);
        Phone.release(Canvas.RIGHT);
        Phone.update(2);
        assertEquals(22, player.posX);

        int ground = player.posY;
        Phone.press(Canvas.UP);
        board.update();
        assertTrue(player.posY < ground);
        // The kick comes in mid-air, one frame after UP, and leaves the opponent, still at its
        // start position, at 140.
        Phone.press(Canvas.KEY_NUM0);
        board.update();
        assertEquals(player.stateKick, player.state);
        Phone.update(12);
        assertEquals(ground, player.posY);
        assertEquals(140, opponent.power);

        Phone.press(Canvas.DOWN);
        Phone.update(3);
        assertEquals(player.stateHit, player.state);
        Phone.release(Canvas.DOWN);
        // No frame runs after the release, so keyReleased itself puts the player back to idle.
        assertEquals(player.stateIdle, player.state);

        // Clearing recentKeys keeps the earlier UP and kick from forming a combo with this kick;
        // at 40 apart it costs the opponent 5 power and pushes it right.
        Phone.set(board, "recentKeys", new int[3]);
        opponent.posX = 120;
        player.posX = 80;
        Phone.press(Canvas.KEY_NUM0);
        Phone.update(4);
        assertEquals(135, opponent.power);
        assertTrue(opponent.posX > 120);
        assertEquals(0xff8c00, Phone.pixel(opponent.posX + 25, opponent.posY + 25));
    }

    @Test
    public void combosFollowTheControlsScreen() throws Exception {
        fight(0);
        AnimatedSprite p = board.player;
        assertEquals(p.stateLeft, move(Canvas.KEY_NUM0));
        assertEquals(p.stateRight, move(Canvas.KEY_NUM1));
        assertEquals(p.stateUp, move(Canvas.RIGHT, Canvas.KEY_NUM0));
        assertEquals(p.stateDown, move(Canvas.RIGHT, Canvas.KEY_NUM1));
        assertEquals(p.stateJump, move(Canvas.DOWN, Canvas.KEY_NUM0));
        assertEquals(p.stateFall, move(Canvas.DOWN, Canvas.KEY_NUM1));
        assertEquals(p.stateSwing, move(Canvas.LEFT, Canvas.RIGHT, Canvas.KEY_NUM0));
        assertEquals(p.stateTurn, move(Canvas.LEFT, Canvas.RIGHT, Canvas.KEY_NUM1));
        // With the opponent moved near the player at 10, the same LEFT, RIGHT, KEY_NUM0 input
        // gives stateFall instead of stateSwing, so this combo depends on the gap between the
        // fighters.
        board.opponent.posX = 60;
        assertEquals(p.stateFall, move(Canvas.LEFT, Canvas.RIGHT, Canvas.KEY_NUM0));
    }

    @Test
    public void opponentMovesAndHitsOnItsOwn() throws Exception {
        fight(0);
        // Move 0 steps the opponent to posX 158 in one frame; move 16 at 60 apart costs the player
        // 5 power within five frames.
        board.random = always(0);
        board.update();
        assertEquals(158, board.opponent.posX);
        board.player.posX = 60;
        board.opponent.posX = 120;
        board.random = always(16);
        Phone.update(5);
        assertEquals(135, board.player.power);
    }

    @Test
    public void opponentSwingPlaysAllNineFrames() throws Exception {
        fight(2);
        AnimatedSprite opponent = board.opponent;
        board.player.posX = 0;
        opponent.posX = 162;
        opponent.startSwing(0);
        int frames = 0;
        // Counts frames while the opponent stays in stateSwing, capped at 20 so that a stuck state
        // fails rather than hangs.
        for (; frames < 20 && opponent.state == opponent.stateSwing; frames++)
            board.update();
        assertEquals(9, frames);
    }

    @Test
    public void twoRoundsWonByKoLeadToTheNextLevel() throws Exception {
        fight(0);
        // With 5 power left, one close kick, which costs 5 as the walking test shows, is enough
        // for a KO.
        board.opponent.power = 5;
        board.opponent.posX = 120;
        board.player.posX = 80;
        Phone.press(Canvas.KEY_NUM0);
        untilState(7);
        board.update();
        assertEquals("You win", result());
        assertEquals(0xffdc00, Phone.pixel(5, 15));
        assertEquals(1, board.winCount);
        assertEquals("You win", round(140, 0));
        untilState(5);
        assertEquals(1, board.level);
        assertSame(HeroAnimationB.class, board.opponent.getClass());
    }

    @Test
    public void timeUpStopsBothFightersAndHigherPowerWins() throws Exception {
        fight(0);
        board.player.posX = 60;
        board.opponent.posX = 120;
        // The opponent is mid-combo when time runs out, yet one frame later the board is in state
        // 6 with both fighters idle.
        board.opponent.startCombo(0);
        Phone.set(board, "roundTimer", 0);
        board.update();
        assertEquals(6, board.state);
        assertEquals(board.player.stateIdle, board.player.state);
        assertEquals(board.opponent.stateIdle, board.opponent.state);
        untilState(7);
        board.update();
        // With the player still at 140, the result shows KO and counts neither a win nor a loss;
        // 100 against 90 at time up then counts as a win.
        assertEquals(140, board.player.power);
        assertEquals("KO", result());
        assertEquals(0, board.winCount + board.loseCount);
        assertEquals("You win", round(100, 90));
        assertEquals(1, board.winCount);
    }

    @Test
    public void matchEndsInGameOverThenStartsAgainAtLevelZero() throws Exception {
        // Two KO wins at level 2 end the match in state 8, and so do two losses at level 1. A win,
        // a loss and a 70 to 70 draw also end it, after three rounds.
        fight(2);
        round(140, 0);
        round(140, 0);
        assertEquals(8, board.state);
        fight(1);
        round(0, 140);
        assertEquals("You lose", round(0, 140));
        assertEquals(8, board.state);
        fight(1);
        round(140, 0);
        round(0, 140);
        round(70, 70);
        assertEquals(8, board.state);
        board.update();
        assertEquals(WHITE, Phone.pixel(56, 75));
        // Frames run from state 8 lead to state 2 with the level reset to 0.
        untilState(2);
        assertEquals(0, board.level);
    }

    @Test
    public void menuReturnsToTheTitleAndFightGoesOnAtTheLevelReached() throws Exception {
        fight(1);
        Phone.command("menuCommand");
        assertEquals(1, Phone.field(Phone.canvas, "state"));
        assertEquals("Select", Phone.commands());
        // FIRE on the title goes on at level 1 with that level's opponent, not at level 0.
        Phone.press(Canvas.FIRE);
        untilState(5);
        assertEquals(1, board.level);
        assertSame(HeroAnimationB.class, board.opponent.getClass());
    }
}
