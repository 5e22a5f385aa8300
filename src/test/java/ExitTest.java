/*
 * Exits from the title menu: LEFT wraps the outline to the third option and FIRE picks it. Once
 * the loop and the MIDlet are gone, exactly one destroy message must be logged.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitDestroysTheMidletOnceAndTheLauncherComesBack() throws Exception {
        Phone.start();
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        Phone.await(() -> Phone.loops() == 0 && !(MIDletBridge.getCurrentMIDlet() instanceof gameMidlet));
        assertEquals(1, Phone.log.toString().split("In destoryApp", -1).length - 1);
    }
}
