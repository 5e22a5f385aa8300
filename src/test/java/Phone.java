/*
 * Boots gameMidlet in MicroEmulator's Headless with in-memory record stores and the system class
 * loader, then keeps the MIDlet, its canvas and the canvas's private fightBoard for the tests.
 * Keys and commands go straight to the canvas's handlers, and pixels come from painting the canvas
 * into an off-screen image. Waits poll a condition. start must come first, because press, release,
 * command, commands, pixel and update use the static fields it fills.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game as the phone does, in MicroEmulator's Headless, and reaches into it for the tests. */
class Phone {
    /** All that the game printed since the start. */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    static gameMidlet midlet;
    static GameCanvas canvas;
    static FightBoard board;

    static void start() throws Exception {
        PrintStream out = System.out;
        // The autoflushing stream echoes each flush to the real output, copies it into log and
        // empties its buffer, so log keeps every printed line while the console still shows it.
        System.setOut(new PrintStream(new ByteArrayOutputStream() {
            public void flush() { out.print(toString()); log.write(toByteArray(), 0, size()); reset(); }
        }, true));
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "gameMidlet" });
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof gameMidlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
        midlet = (gameMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        board = (FightBoard) field(canvas, "fightBoard");
        await(() -> (Integer) field(canvas, "state") == 1);
    }

    static void pause() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // The wait makes pause return only after the loop thread has left GameCanvas.run.
        await(() -> loops() == 0);
    }

    static void resume() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    /** The threads that run the game loop. */
    static int loops() {
        // Each stack frame in GameCanvas.run counts once, so one running loop thread gives 1 and
        // none gives 0.
        int n = 0;
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
            for (StackTraceElement e : trace)
                if (e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run"))
                    n++;
        return n;
    }

    /** Presses a game action's key, such as Canvas.UP, or a digit key, such as Canvas.KEY_NUM0. */
    static void press(int key) {
        canvas.keyPressed(code(key));
    }

    static void release(int key) {
        canvas.keyReleased(code(key));
    }

    private static int code(int key) {
        // MIDP game actions such as UP or FIRE are small constants that are mapped to the device's
        // key code, while digit key codes start at KEY_NUM0 and pass through unchanged.
        return key >= Canvas.KEY_NUM0 ? key : canvas.getKeyCode(key);
    }

    static void command(String name) throws Exception {
        canvas.commandAction((Command) field(canvas, name), canvas);
    }

    /** The labels of the commands that the phone shows for the canvas. */
    static String commands() throws Exception {
        // getCommands is not public on Displayable, hence the reflection; labels are joined
        // without a separator, so "Menu" means exactly one command labelled Menu.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        String labels = "";
        for (Object c : (Vector<?>) m.invoke(canvas))
            labels += ((Command) c).getLabel();
        return labels;
    }

    static void update(int times) {
        for (int i = 0; i < times; i++)
            board.update();
    }

    /** The colour of a pixel of the screen, as the phone shows it. */
    static int pixel(int x, int y) {
        // Every call repaints the whole canvas into a fresh 208 by 172 image, and the alpha byte
        // is masked off so results compare with plain RGB values.
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(208, 172);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // The failure is rethrown unchecked so that field can be called inside await's
            // BooleanSupplier lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), and checks once more after the
        // last sleep before failing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
