/*
 * Starts the MIDlet without activation and checks the activation form. The four-digit key it shows
 * must match the stored record, and a splash paint followed by a restart must bring the same form
 * back. A wrong or empty code must leave the form in place, and Exit must end the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivationTest extends PhoneTestCase {

    @Test
    public void startShowsTheActivationFormWithTheStoredKey() throws Exception {
        start();
        Form form = form("Activation Required");
        // Item 1 of the form shows the key, and parsing fails the test if it is not a whole
        // number.
        int key = Integer.parseInt(text(form, 1));
        assertTrue(key >= 1000 && key <= 9999);
        StringBuffer digits = new StringBuffer();
        // Record 5 must hold the key one byte per digit. Appending each byte as a number rebuilds
        // it, so bytes 4, 7, 1, 2 give "4712".
        byte[] record = RecordStore.openRecordStore("Q-CardCounter", false).getRecord(5);
        for (int i = 0; i < record.length; i++) {
            digits.append(record[i]);
        }
        assertEquals(String.valueOf(key), digits.toString());
    }

    @Test
    public void theSplashPaintsThenTheActivationFormShows() throws Exception {
        start();
        form("Activation Required");
        // startApp runs on a second thread so that this thread can paint the splash canvas, with
        // no key presses, while it runs.
        new Thread(() -> midlet.startApp()).start();
        keys((Canvas) current(SplashCanvas.class), "");
        form("Activation Required");
    }

    @Test
    public void aWrongOrEmptyCodeLeavesTheActivationFormShowing() throws Exception {
        start();
        Form form = form("Activation Required");
        for (String code : new String[]{"1", ""}) {
            ((TextField) form.get(2)).setString(code);
            press("Submit Code");
            // Gives the command time to change the screen, which it must not do.
            Thread.sleep(300);
            assertEquals(form, CardCounter.display.getCurrent());
            // A fresh Activation on the same store name reads what was saved, so a stored
            // activation would fail here.
            assertFalse(new Activation("Q-CardCounter").isActivated());
        }
    }

    @Test
    public void exitOnTheActivationFormEndsTheMidlet() throws Exception {
        start();
        form("Activation Required");
        press("Exit");
        assertEnded();
    }
}
