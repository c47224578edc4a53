import java.awt.Graphics2D;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Starts CardCounter as the phone does, in MicroEmulator inside the test JVM, and drives it. */
public abstract class PhoneTestCase {

    CardCounter midlet;

    void start(String... options) {
        // The arguments are the loader option, then the caller's options, then the MIDlet class.
        // start("--impl", "SmsNetworkStub") gives four arguments.
        String[] args = new String[options.length + 2];
        // Loads the MIDlet with the test's own class loader. Otherwise the cast and
        // CardCounter.display would refer to other copies of the classes.
        args[0] = "--usesystemclassloader";
        System.arraycopy(options, 0, args, 1, options.length);
        args[args.length - 1] = "CardCounter";
        Headless.main(args);
        midlet = (CardCounter) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet behind the activation check: the test itself sets record 2 to 1. */
    List startActivated() throws Exception {
        start();
        RecordStore store = RecordStore.openRecordStore("Q-CardCounter", false);
        // Record 2 set to 1 marks the MIDlet activated, and the second startApp repeats the check
        // and shows the menu.
        store.setRecord(2, new byte[]{1}, 0, 1);
        midlet.startApp();
        List menu = (List) current(List.class);
        assertEquals(8, menu.size());
        return menu;
    }

    /** Waits, with a bound, for what the phone does a moment later (setCurrent, notifyDestroyed, a send). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 50 × 100 ms, five seconds. It never fails on timeout: callers assert
        // afterwards.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    /** What the display shows once a displayable of the given type is current. */
    static Displayable current(Class<?> type) throws InterruptedException {
        waitFor(() -> type.isInstance(CardCounter.display.getCurrent()));
        Displayable displayable = CardCounter.display.getCurrent();
        assertTrue("showing " + displayable, type.isInstance(displayable));
        return displayable;
    }

    static Form form(String title) throws InterruptedException {
        waitFor(() -> title.equals(CardCounter.display.getCurrent().getTitle()));
        assertEquals(title, CardCounter.display.getCurrent().getTitle());
        return (Form) CardCounter.display.getCurrent();
    }

    static String text(Form form, int item) {
        return ((StringItem) form.get(item)).getText();
    }

    /** Presses the current screen's command with this label. */
    void press(String label) throws Exception {
        Displayable displayable = CardCounter.display.getCurrent();
        // getCommands is not public in Displayable, so it is reached by reflection on Displayable
        // itself.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object command : (Vector) getCommands.invoke(displayable)) {
            if (((Command) command).getLabel().equals(label)) {
                // Calls the MIDlet's command handler directly, as the phone would when the command
                // is chosen.
                midlet.commandAction((Command) command, displayable);
                return;
            }
        }
        fail("no command " + label + " on " + displayable.getTitle());
    }

    /** Selects a main menu entry as the phone does. */
    Displayable select(int entry, Class<?> type) throws Exception {
        List menu = (List) current(List.class);
        menu.setSelectedIndex(entry, true);
        // SELECT_COMMAND is what an implicit list sends when an entry is chosen.
        midlet.commandAction(List.SELECT_COMMAND, menu);
        return current(type);
    }

    void assertEnded() throws InterruptedException {
        // After notifyDestroyed, the emulator's current MIDlet is no longer this one.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Presses the keys on the canvas and returns the strings that it paints then. */
    static java.util.List<String> keys(Canvas canvas, String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            // Each character is sent as its own code, so '4' is 52 and '*' is 42, matching
            // Canvas's key codes. getMethod finds only public methods, so the canvas must declare
            // keyPressed public.
            canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, (int) keys.charAt(i));
        }
        final java.util.List<String> strings = new ArrayList<String>();
        J2SEMutableImage screen = new J2SEMutableImage(canvas.getWidth(), canvas.getHeight());
        Graphics2D awtGraphics = (Graphics2D) screen.getImage().getGraphics();
        // Records each string in paint order instead of drawing it. All other drawing goes to an
        // off-screen image.
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, new J2SEDisplayGraphics(awtGraphics, screen) {
            public void drawString(String string, int x, int y, int anchor) {
                strings.add(string);
            }
        });
        return strings;
    }
}
