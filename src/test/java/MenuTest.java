/*
 * Checks the activated main menu: its eight entries in order and its ticker. Settings,
 * Instructions and Credits must each open a form that returns to the menu, with Settings saving a
 * threshold. Exit must end the MIDlet.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main menu, behind the activation check. */
public class MenuTest extends PhoneTestCase {

    @Test
    public void theMenuHoldsTheEightEntries() throws Exception {
        List menu = startActivated();
        String[] entries = {"Hi-Lo", "Hi Opt I", "Hi Opt II", "Omega II", "Settings", "Instructions", "Credits", "Exit"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getString(i));
        }
        assertEquals("Q-CardCounter", menu.getTicker().getString());
    }

    @Test
    public void settingsShowsAndSavesTheThreshold() throws Exception {
        startActivated();
        // Saved before Settings opens, so the form must load it: 7 is shown, then 3 is stored on
        // Save.
        Activation.saveThreshold("7");
        TextField threshold = (TextField) ((Form) select(4, Form.class)).get(0);
        assertEquals("7", threshold.getString());
        threshold.setString("3");
        press("Save");
        // Read back from storage as a number, not from the text field.
        assertEquals(3, Activation.loadThreshold());
        // Saving must return to the menu.
        current(List.class);
    }

    @Test
    public void instructionsShowTheHelpAndGoBack() throws Exception {
        startActivated();
        Form form = (Form) select(5, Form.class);
        assertTrue(text(form, 0).startsWith("Choose a card counting strategy from the main menu."));
        press("Back");
        current(List.class);
    }

    @Test
    public void creditsShowTheVersionAndYearAndGoBack() throws Exception {
        startActivated();
        String credits = text((Form) select(6, Form.class), 0);
        assertTrue(credits.startsWith("Q-CardCounter Version 1.0"));
        assertTrue(credits.contains("2009"));
        press("Back");
        current(List.class);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        startActivated();
        // Object.class accepts whatever screen is still showing, since only the end of the MIDlet
        // is checked.
        select(7, Object.class);
        assertEnded();
    }
}
