/*
 * Manages a per-install activation check and a separate vibrate-threshold setting, both kept in
 * record stores. initStore must run first: on a store with four or fewer records it generates a
 * four-digit key and seeds eight records, otherwise it reloads the key from record 5. isActivated
 * then reads the flag in record 2. The two forms it builds feed CardCounter's command handler,
 * which calls submitCode to compare the entered code with one derived from the key and set that
 * flag, or sendCodeRequest to run SmsSender in the background. The static threshold methods use
 * their own store, independent of the activation records.
 */
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class Activation {

    private RecordStore recordStore;
    /**
     * Name of the store holding the activation, sound and key records; SoundSettings opens the
     * same name to reach record 3.
     */
    private String storeName;
    /**
     * In 1000..9999 once initStore succeeds, and left at 0 if it fails; shown on the activation
     * form and used to derive the expected code.
     */
    private int activationKey;
    String activationCode;
    /**
     * Created by buildGetCodeForm; SmsSender uses its selected index into countries, so the two
     * must stay in the same order.
     */
    ChoiceGroup countryChoice;
    public TextField codeField;
    StringItem messageItem;
    String[] countries;
    /**
     * True while the country form is showing; both forms use the label 'Get Code', so CardCounter
     * uses this flag to tell which one a press came from.
     */
    public boolean getCodeShown;

    public Activation(String motherMidlet) {
        recordStore = null;
        storeName = "";
        activationKey = 0;
        activationCode = "";
        getCodeShown = false;
        countries = new String[]{"United Kingdom", "Australia", "Other Nation"};
        try {
            storeName = motherMidlet;

        } catch (Exception error) {
            System.out.println("Activation Error 1");
            System.out.println(error);
            error.printStackTrace();

        }
    }

    public final void initStore() {
        Startup startup = new Startup();
        int cost = 0;
        int price = 0;
        int price1 = 1;
        int price2 = 0;

        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            byte[] data_cost = {(byte) cost};
            byte[] data_price = {(byte) price};
            byte[] data1_price = {(byte) price1};
            byte[] data2_price = {(byte) price2};

            // A store with more than four records counts as seeded, so the key persists across
            // launches. On a brand-new store RMS assigns ids 1 to 8 in the order added below, and
            // the fixed ids 2, 3 and 5 used elsewhere rely on that order.
            if (recordStore.getNumRecords() <= 4) {

                Random generator = new Random();

                //Obtain random number between 1000 and 9999
                int activationKey1;
                //Store the activation code on the phone for future reference
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int max = 9999;
                int min = 1000;

                // nextInt() may be negative, so the remainder lies in -8999..8999; taking the
                // absolute value and adding 1000 gives 1000..9999. For example, -12345 % 9000 is
                // -3345, which becomes 3345 and then a key of 4345.
                activationKey1 = generator.nextInt() % (max - (min - 1));

                if (activationKey1 < 0) {
                    activationKey1 = -activationKey1;
                }

                activationKey = min + activationKey1;
                activationCode = String.valueOf(activationKey);

                // Each decimal digit is stored as its own byte value, so 4345 becomes bytes 4, 3,
                // 4, 5 rather than character codes; loadKey relies on this to rebuild the number.
                for (int i = 0; i < activationCode.length(); i++) {
                    char ch = activationCode.charAt(i);
                    char[] cha = new char[1];
                    cha[0] = ch;
                    String s = new String(cha);
                    int ia = Integer.parseInt(s);
                    output.write(ia);
                }

                byte[] data = output.toByteArray();

                recordStore.addRecord(data_cost, 0, data_cost.length);
                recordStore.addRecord(data_price, 0, data_price.length); //Store activation record
                recordStore.addRecord(data1_price, 0, data1_price.length); //Store sound record
                recordStore.addRecord(data2_price, 0, data2_price.length);

                recordStore.addRecord(data, 0, data.length); //Store activation code

                recordStore.addRecord(data_price, 0, data_price.length);
                recordStore.addRecord(data1_price, 0, data1_price.length);
                recordStore.addRecord(data1_price, 0, data1_price.length);
            } else {
                // If record 5 cannot be read, loadKey's parse throws and the handler below leaves
                // the key at 0.
                activationKey = loadKey();
                activationCode = String.valueOf(activationKey);
            }


        } catch (Exception error) {
            System.out.println("Activation Error 2");
            System.out.println(error);
            error.printStackTrace();
        }
    }

    /**
     * Any nonzero first byte of record 2 means activated; any error reading the store leaves the
     * result false.
     */
    public final boolean isActivated() {
        int valueOfIsActivated = 0;
        byte[] recordIsActivated = null;

        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            recordIsActivated = recordStore.getRecord(2);
            valueOfIsActivated = recordIsActivated[0];

        } catch (Exception error) {
            System.out.println("Activation Error 3");
            System.out.println(error);
            error.printStackTrace();
        }

        if (valueOfIsActivated == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rebuilds the key by appending each stored byte as decimal text, so bytes 4, 3, 4, 5 give
     * "4345". If the read fails, the buffer stays empty and Integer.parseInt throws to the caller.
     */
    private int loadKey() {
        StringBuffer buff = new StringBuffer();

        try {
            byte[] data = RecordStore.openRecordStore(storeName, true).getRecord(5);

            for (int i = 0; i < data.length; i++) {
                buff.append(data[i]);
            }

        } catch (Exception error) {
            System.out.println("Activation Error 4");
            System.out.println(error);
            error.printStackTrace();
        }

        return Integer.parseInt(buff.toString());

    }

    /**
     * The commands get no listener here; CardCounter sets itself as listener and routes them by
     * their labels.
     */
    public final Form buildActivationForm() {
        Form activationForm = new Form("Activation Required");
        final Command exitCommand = new Command("Exit", Command.ITEM, 2);
        Command submitCodeCommand = new Command("Submit Code", Command.ITEM, 1);
        Command getCodeCommand = new Command("Get Code", Command.ITEM, 2);
        codeField = new TextField("Enter Received Code:", "", 100, TextField.NUMERIC);
        messageItem = new StringItem("", "Select 'Get Code' from the menu or go to http://acme-apps.example/code.php to obtain an activation code.", Item.HYPERLINK);
        StringItem keyMessageItem = new StringItem("Key:", String.valueOf(activationKey), Item.PLAIN);

        //Small system font
        Font font8pt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        messageItem.setFont(font8pt);
        keyMessageItem.setFont(font8pt);

        activationForm.append(messageItem);
        activationForm.append(keyMessageItem);
        activationForm.append(codeField);

        //Add Commands
        activationForm.addCommand(submitCodeCommand);
        activationForm.addCommand(getCodeCommand);
        activationForm.addCommand(exitCommand);

        return activationForm;

    }

    /**
     * Shown after the first 'Get Code' press. Its own 'Get Code' command shares that label, so
     * getCodeShown decides whether a press opens this form or sends the request.
     */
    public final Form buildGetCodeForm() {
        Form getCodeForm = new Form("Activation Required:");
        countryChoice = new ChoiceGroup("Country:", ChoiceGroup.POPUP, countries, null);
        Command cancelCommand = new Command("Back", Command.ITEM, 2);
        StringItem infoItem = new StringItem("", "Select 'Get Code' from the menu to retrieve the code. A warning may appear, just press 'ok' or 'accept' and an activation code will be sent instantly.");
        StringItem costItem = new StringItem("", " Cost: UK: " + (char) 163 + "1.50, AU: $5.00.  This is a once off fee to unlock the product.");
        StringItem termsItem = new StringItem("", " 16+ Please ensure you have the account holder's permission before using this service. "
                + "Please note - There are NO SUBSCRIPTIONS or ongoing charges. This is a once off fee for an individual activation code. Standard SMS charges apply. This service is provided by Acme Apps PO Box 0000 Sampleville 0000. Please email support@acme-apps.example or call 0000000000 (AUS), 00000000000 (UK) if you have any problems. ");

        //Small system font
        Font font8pt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        costItem.setFont(font8pt);
        termsItem.setFont(font8pt);

        getCodeForm.append(countryChoice);
        getCodeForm.append(infoItem);
        getCodeForm.append(costItem);
        getCodeForm.append(termsItem);
        Command sendCommand = new Command("Get Code", Command.ITEM, 1);
        getCodeForm.addCommand(sendCommand);
        getCodeForm.addCommand(cancelCommand);

        return getCodeForm;
    }

    /**
     * The send runs on a new thread so the blocking message send stays out of the command
     * callback.
     */
    public final void sendCodeRequest() {

        SmsSender sender = new SmsSender(this);
        new Thread(sender).start();

    }

    public final boolean submitCode() {
        // The expected code is twice the key minus 255, computed in long. Key 4345 gives 8690 -
        // 255 = 8435, and keys 1000..9999 give 1745..19743.
        final long code = ((long) activationKey << 1) - 255; //Obtain correct code from key

        int activated = 1;
        boolean activatedBoolean;

        if (codeField.getString().compareTo(String.valueOf(code)) == 0) {
            //Record that phone has been activated
            try {
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                byte[] recordIsActivated = {(byte) activated};
                // Writes 1 to record 2 so isActivated reports true on later launches; if the write
                // fails, the method still returns true for this session.
                store.setRecord(2, recordIsActivated, 0, recordIsActivated.length);

            } catch (Exception error) {
                System.out.println("Activation Error 6");
                System.out.println(error);
                error.printStackTrace();
            }

            activatedBoolean = true;
        } else {
            activatedBoolean = false;
        }

        return activatedBoolean;

    }
    // Save vibrate threshold value

    public static void saveThreshold(String threshold) {
        // The threshold is stored as the platform-encoded text in record 1 of a separate store,
        // added on the first save and overwritten afterwards. Errors are printed and ignored.
        try {
            RecordStore rms = RecordStore.openRecordStore("Q-CardCounterStore", true);
            if (rms.getNumRecords() < 1) {
                rms.addRecord(threshold.getBytes(), 0, threshold.getBytes().length);
            } else {
                rms.setRecord(1, threshold.getBytes(), 0, threshold.getBytes().length);
            }
            rms.closeRecordStore();
        } catch (Exception err) {
            System.out.println(err);
        }

    }

    /**
     * Returns the saved threshold, 0 when nothing has been saved, and -1 on any failure, including
     * text that is not an integer, such as an empty field.
     */
    public static int loadThreshold() {
        try {
            int index = 1;
            RecordStore rms = RecordStore.openRecordStore("Q-CardCounterStore", true);
            if (rms.getNumRecords() < 1) {
                rms.closeRecordStore();
                return 0;
            } else {

                byte[] data = rms.getRecord(index);
                rms.closeRecordStore();
                String savedText = new String(data);
                return Integer.parseInt(savedText);
            }



        } catch (Exception err) {
            System.out.println(err);
            return -1;
        }
    }

    public Activation() {
    }
}
