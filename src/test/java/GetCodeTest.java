/*
 * Drives the Get Code command on the activation form. The first press shows a country choice, and
 * the second either sends the key by SMS or shows a message. Sending goes through the stub
 * network, which prints each message, so the test redirects standard output and reads it back. One
 * test removes the sms handler to check the failure message.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Get Code on the activation form, with stubs/SmsNetworkStub as the phone's SMS network. */
public class GetCodeTest extends PhoneTestCase {

    /**
     * Kept so that each test's redirect of standard output can be undone.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void restoreConsole() {
        // Without this, later tests would print into this test's buffer.
        System.setOut(console);
    }

    private String key() throws Exception {
        return text(form("Activation Required"), 1);
    }

    /** Asks for a code from the country's entry: the activation form's message starts so, and the SMS network has printed the sms. */
    private void getCode(int country, String message, String sms) throws Exception {
        Form activation = form("Activation Required");
        // The first press only opens the country form, whose title ends in a colon.
        press("Get Code");
        ((ChoiceGroup) form("Activation Required:").get(0)).setSelectedIndex(country, true);
        // Redirected just before the sending press, with autoflush on, so printed holds only what
        // the send writes.
        System.setOut(new PrintStream(printed, true));
        press("Get Code");
        form("Activation Required");
        // The send happens a moment later, so wait until both the message and the printed SMS
        // appear; the asserts after it then report which one did not.
        waitFor(() -> text(activation, 0).startsWith(message) && printed.toString().contains(sms));
        assertTrue(text(activation, 0), text(activation, 0).startsWith(message));
        assertTrue(printed.toString().contains(sms));
    }

    @Test
    public void unitedKingdomTextsTheKeyTo88101() throws Exception {
        start("--impl", "SmsNetworkStub");
        // The SMS text is QSTUFF, a space and the key shown on the form.
        getCode(0, "Code has been sent please check your sms inbox.", "SMS to sms://88101: QSTUFF " + key());
    }

    @Test
    public void australiaTextsTheKeyTo19977771() throws Exception {
        start("--impl", "SmsNetworkStub");
        getCode(1, "Code has been sent please check your sms inbox.", "SMS to sms://19977771: QSTUFF " + key());
    }

    @Test
    public void otherNationShowsTheWebPageAndSendsNothing() throws Exception {
        start("--impl", "SmsNetworkStub");
        // An empty expected sms always matches, so the next line checks that nothing was sent.
        getCode(2, "Please visit http://acme-apps.example/actcode.php to get an activation code.", "");
        assertFalse(printed.toString().contains("SMS to"));
    }

    @Test
    public void backFromTheCountryFormLetsGetCodeShowItAgain() throws Exception {
        start("--impl", "SmsNetworkStub");
        form("Activation Required");
        press("Get Code");
        form("Activation Required:");
        press("Back");
        form("Activation Required");
        press("Get Code");
        form("Activation Required:");
    }

    @Test
    public void withNoSmsConnectionTheMessageSaysSo() throws Exception {
        // Removes the sms connection handler, so sending fails and the form must show the error
        // message.
        ImplFactory.unregistedGCF("sms", ImplFactory.getCGFImplementation("sms://88101"));
        start();
        getCode(0, "Could not send text message", "");
        assertFalse(printed.toString().contains("SMS to"));
    }
}
