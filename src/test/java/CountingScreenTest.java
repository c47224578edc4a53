/*
 * Opens each counting strategy from the main menu after activation, presses card keys and checks
 * the painted running count, true count and decks. Also checks that the star key hides and shows
 * the screen, that the phone vibrates at a saved threshold, and that key 0 ends the MIDlet.
 */
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import static org.junit.Assert.assertEquals;

/** The four counting screens, opened from the main menu behind the activation check. */
public class CountingScreenTest extends PhoneTestCase {

    /**
     * Each character is sent as its own key code, so "46655" is five presses. The result is the
     * list of strings the canvas paints afterwards.
     */
    private List<String> count(int entry, Class<?> screen, String keys) throws Exception {
        startActivated();
        return keys((Canvas) select(entry, screen), keys);
    }

    @Test
    public void hiLoCounts() throws Exception {
        // The true count is the running count over the decks shown, to two places: -1 over 3 gives
        // -0.33.
        assertEquals(Arrays.asList("Running Count: -1", "True Count: -0.33", "Running Decks: 3"),
                count(0, HiLoCanvas.class, "46655"));
    }

    @Test
    public void hiOptICounts() throws Exception {
        assertEquals(Arrays.asList("Running Count: 1", "True Count: 0.50", "Running Decks: 2"),
                count(1, HiOptICanvas.class, "4465"));
    }

    @Test
    public void hiOptIICounts() throws Exception {
        assertEquals(Arrays.asList("Running Count: -1", "True Count: -0.50", "Running Decks: 2"),
                count(2, HiOptTwoCanvas.class, "14665"));
    }

    @Test
    public void omegaIICounts() throws Exception {
        assertEquals(Arrays.asList("Running Count: -1", "True Count: -0.33", "Running Decks: 3"),
                count(3, OmegaTwoCanvas.class, "77946655"));
    }

    @Test
    public void starHidesTheScreenAndShowsItAgain() throws Exception {
        // After 4 and then star, the canvas paints nothing. A further 4 and star bring it back,
        // with both presses of 4 counted.
        assertEquals(0, count(0, HiLoCanvas.class, "4*").size());
        assertEquals("Running Count: 2", keys((Canvas) CardCounter.display.getCurrent(), "4*").get(0));
    }

    @Test
    public void aTrueCountAboveTheThresholdVibrates() throws Exception {
        startActivated();
        Activation.saveThreshold("1");
        final Device device = DeviceFactory.getDevice();
        final List<Object> vibrations = new ArrayList<Object>();
        // Wraps the emulator's device in a proxy that forwards every call to the real device and
        // records the first argument of each vibrate call.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[]{Device.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations.add(args[0]);
                    }
                    return method.invoke(device, args);
                }));
        try {
            Canvas canvas = (Canvas) select(0, HiLoCanvas.class);
            keys(canvas, "4");
            assertEquals(0, vibrations.size());
            keys(canvas, "4");
            // Exactly one vibrate call, with 800, and only after the second press.
            assertEquals(Arrays.asList((Object) 800), vibrations);
        } finally {
            // Puts the real device back so that other tests don't run through the recording proxy.
            DeviceFactory.setDevice(device);
        }
    }

    @Test
    public void keyZeroEndsTheMidlet() throws Exception {
        count(1, HiOptICanvas.class, "0");
        assertEnded();
    }
}
