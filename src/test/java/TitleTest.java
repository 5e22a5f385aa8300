/*
 * Checks the title screen with the game loop running, so each check polls with await instead of
 * stepping frames. outline finds the chosen option by looking for a black pixel on row 140 at one
 * x for each of the three options. The tests share one started game, so each waits for the first
 * option and leaves the outline there.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the title menu and the controls screen, with the game loop running. */
public class TitleTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Which of the three options the title screen outlines, or -1 for none. */
    private static int outline() {
        int[] left = { 10, 78, 206 };
        for (int i = 0; i < 3; i++)
            if (Phone.pixel(left[i], 140) == 0)
                return i;
        return -1;
    }

    @Test
    public void startShowsTheTitleWithEverythingLoaded() throws Exception {
        Phone.await(() -> outline() == 0);
        assertEquals("Select", Phone.commands());
        assertEquals(1, Phone.board.state);
        assertTrue(Phone.board.player instanceof Hero);
        assertTrue(Phone.board.opponentA instanceof HeroAnimationC);
        assertTrue(Phone.board.opponentB instanceof HeroAnimationB);
        assertTrue(Phone.board.opponentC instanceof HeroAnimationA);
        String log = Phone.log.toString();
        assertTrue(log.contains("In StartApp") && log.contains("end Board.init"));
        assertFalse(log, log.contains("error in load png") || log.contains("error in board.initHugeGraphic"));
    }

    @Test
    public void arrowsMoveTheOutlineAndWrap() throws Exception {
        Phone.await(() -> outline() == 0);
        // Each pair is a key and the option it leads to: UP and LEFT step back, DOWN and RIGHT
        // step forward, wrapping between 0 and 2, and the list ends back at 0.
        int[][] moves = { { Canvas.UP, 2 }, { Canvas.DOWN, 0 }, { Canvas.LEFT, 2 }, { Canvas.RIGHT, 0 },
                { Canvas.RIGHT, 1 }, { Canvas.DOWN, 2 }, { Canvas.DOWN, 0 } };
        for (int[] move : moves) {
            Phone.press(move[0]);
            Phone.await(() -> outline() == move[1]);
        }
    }

    @Test
    public void controlsShowTheMovesUntilMenu() throws Exception {
        Phone.await(() -> outline() == 0);
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        Phone.await(() -> Phone.pixel(205, 170) == 0);
        assertEquals("Menu", Phone.commands());
        Phone.command("menuCommand");
        Phone.await(() -> outline() == 1);
        assertEquals("Select", Phone.commands());
        // Moves the outline back from the second option to the first, where the next test expects
        // it.
        Phone.press(Canvas.LEFT);
    }
}
