/*
 * Pausing must stop the game loop thread, and starting the MIDlet again must bring back exactly
 * one loop, still one after 300 ms, with no destroy message logged.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {

    @Test
    public void pauseStopsTheLoopAndStartRunsExactlyOneAgain() throws Exception {
        Phone.start();
        Phone.pause();
        assertEquals(0, Phone.loops());
        Phone.resume();
        Phone.await(() -> Phone.loops() == 1 && (Integer) Phone.field(Phone.canvas, "state") == 1);
        Thread.sleep(300);
        assertEquals(1, Phone.loops());
        assertFalse(Phone.log.toString().contains("In destoryApp"));
    }
}
