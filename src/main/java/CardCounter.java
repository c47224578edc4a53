/*
 * Runs the app as a MIDlet. startApp shows a splash for 1.5 seconds, seeds or reloads the
 * activation store, then shows either the activation form or the main menu. One commandAction
 * handles every screen: it matches most commands by label and the two Save commands by reference,
 * and it tracks activation in a field. Strategy canvases are created on first selection and then
 * reused, while the menu, instructions and credits screens are rebuilt each time. SettingsForm is
 * built in the constructor, so the threshold store is read before startApp runs.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class CardCounter extends MIDlet implements CommandListener {

    private String appName = "Q-CardCounter";
    /**
     * Static, and also reached through the app reference by the counting canvases to vibrate.
     */
    static Display display;
    private Form activationForm;
    private Activation activation;
    /**
     * Mirrors the flag in record 2 and decides where 'Back' leads.
     */
    private boolean activated = false;
    private Command backCommand;
    private Command backCommandAlt;
    private List menuList;
    private HiLoCanvas hiLoCanvas;
    private HiOptICanvas hiOptICanvas;
    private HiOptTwoCanvas hiOptIICanvas;
    private OmegaTwoCanvas omegaIICanvas;
    private Image iconCards;
    private Image iconInfo;
    private Image iconExit;
    private SoundSettings soundSettings;
    private SettingsForm settings;

    public CardCounter() {
        display = Display.getDisplay(this);

        backCommand = new Command("Back", Command.ITEM, 2);
        backCommandAlt = new Command("Back", Command.ITEM, 2);

        //Create settings form
        settings = new SettingsForm(this);
        try {
            iconCards = Image.createImage("/Q-CardCounter.png");
            iconInfo = Image.createImage("/credits.png");
            iconExit = Image.createImage("/off.png");

        } catch (Exception error) {
            System.out.println(error);
            error.printStackTrace();
        }
    }

    /**
     * The branches are separate ifs rather than else-if, so every test runs for each command. The
     * label tests depend on the exact strings used by Activation, CreditsHolder and the back
     * commands created here.
     */
    public void commandAction(Command command, Displayable displayable) {
        String label = command.getLabel();

        if (label.equals("Exit")) {
            destroyApp(true);
        }

        if (label.equals("Back")) {
            // Before activation, Back returns to the activation form and resets the flag, so the
            // next 'Get Code' opens the country form again.
            if (!activated) {
                activation.getCodeShown = false;
                display.setCurrent(activationForm);
            } else {
                MainMenu();
            }
        }

        if (label.equals("Submit Code")) {
            // A correct code also writes the default threshold of 10, replacing any saved value.
            if (activation.submitCode() == true) {
                this.MainMenu();
                this.activated = true;
                activation.saveThreshold("10");
            }
        }

        if (label.equals("Get Code")) {
            // The first press comes from the activation form and opens the country form; the
            // second press, from the country form, sends the request and returns.
            if (activation.getCodeShown == false) {
                Form getCodeForm = activation.buildGetCodeForm();
                getCodeForm.setCommandListener(this);
                display.setCurrent(getCodeForm);
                activation.getCodeShown = true;
            } else {
                activation.sendCodeRequest();
                activation.getCodeShown = false;
                display.setCurrent(activationForm);
            }
        }

        // Both Save commands share a label, so they are told apart by reference.
        if (command == soundSettings.saveCommand) {
            int soundOnValue = soundSettings.soundChoice.getSelectedIndex();
            soundSettings.saveSound(soundOnValue);
            MainMenu();
        }

        //Save button of the settings form was pressed
        if (command == settings.saveCommand) {

            // The text is saved as typed; loadThreshold later turns non-numeric text into -1.
            activation.saveThreshold(settings.thresholdField.getString());
            MainMenu();
        }

        //Select option in menu by user
        if (displayable.equals(menuList) && command == List.SELECT_COMMAND) {

            if (displayable.equals(menuList)) {
                //Get id selected by user
                int numOption = ((List) displayable).getSelectedIndex();

                //Hi-Lo Selected
                if (numOption == 0) {

                    // Each canvas is built once and keeps its counts when the user leaves and
                    // returns.
                    if (hiLoCanvas == null) {
                        hiLoCanvas = new HiLoCanvas(this);
                        hiLoCanvas.addCommand(backCommand);
                        hiLoCanvas.setCommandListener(this);
                        display.setCurrent(hiLoCanvas);
                    } else {
                        display.setCurrent(hiLoCanvas);
                    }
                } //Hi Op I Selected

                else if (numOption == 1) {

                    if (hiOptICanvas == null) {
                        hiOptICanvas = new HiOptICanvas(this);
                        hiOptICanvas.addCommand(backCommand);
                        hiOptICanvas.setCommandListener(this);
                        display.setCurrent(hiOptICanvas);
                    } else {
                        display.setCurrent(hiOptICanvas);
                    }
                } //Hi Op II Selected
                else if (numOption == 2) {

                    if (hiOptIICanvas == null) {
                        hiOptIICanvas = new HiOptTwoCanvas(this);
                        hiOptIICanvas.addCommand(backCommand);
                        hiOptIICanvas.setCommandListener(this);
                        display.setCurrent(hiOptIICanvas);
                    } else {
                        display.setCurrent(hiOptIICanvas);
                    }
                } //Omega II Selected 
                else if (numOption == 3) {
                    if (omegaIICanvas == null) {
                        omegaIICanvas = new OmegaTwoCanvas(this);
                        omegaIICanvas.addCommand(backCommand);
                        omegaIICanvas.setCommandListener(this);
                        display.setCurrent(omegaIICanvas);
                    } else {
                        display.setCurrent(omegaIICanvas);
                    }
                } //Settings option selected
                else if (numOption == 4) {
                    // The settings form is built only once, so the field is refreshed from the
                    // store on each visit; it shows -1 after a read error.
                    settings.thresholdField.setString(String.valueOf(activation.loadThreshold()));
                    display.setCurrent(settings.form);
                } //Help Option Selected
                else if (numOption == 5) {
                    Instructions instructions = new Instructions();
                    String heading = "";
                    String help = "Choose a card counting strategy from the main menu."
                            + "\n\nOnce selected you will be alerted to what keys you have to press in order to count the cards based on the selected strategy."
                            + "  Make sure the deck count is approximately correct to get an accurate true count."
                            + "\n\nIn the settings menu you can set when the phone vibrates based on the total count.\n\nPressing '*' will put CardCounter into stealth mode, you can still press the keys to count cards however it will appear black, pressing '*' again will make the display reappear."
                            + "\n\nPressing '0' will exit the program immediately."
                            + "\n\nDisclaimer:  Acme Apps is not responsible for the use of this program in any way or form.";
                    Form aboutForm = instructions.buildInstructions(heading, help);
                    aboutForm.addCommand(backCommand);
                    aboutForm.setCommandListener(this);
                    display.setCurrent(aboutForm);
                } //Credits Option Selected
                else if (numOption == 6) {
                    CreditsHolder credits = new CreditsHolder();
                    String version = "1.0";
                    String year = "2009";
                    Form aboutForm = credits.buildCredits(appName, version, year);
                    // This command is labelled 'Back', so the label branch above handles it.
                    aboutForm.addCommand(credits.backCommand);
                    aboutForm.setCommandListener(this);
                    display.setCurrent(aboutForm);

                } //exit option selected
                else if (numOption == 7) {
                    destroyApp(true);
                }
            }

        }
    }

    /**
     * Builds a fresh list on every call and makes it current, replacing menuList.
     */
    public void MainMenu() {
        Ticker ticker = new Ticker("Q-CardCounter");

        //Build Main Menu
        menuList = new List("Q-CardCounter", Choice.IMPLICIT);
        menuList.append("Hi-Lo", iconCards);
        menuList.append("Hi Opt I", iconCards);
        menuList.append("Hi Opt II", iconCards);
        menuList.append("Omega II", iconCards);
        menuList.append("Settings", iconInfo);
        menuList.append("Instructions", iconInfo);
        menuList.append("Credits", iconInfo);
        menuList.append("Exit", iconExit);
        menuList.setCommandListener(this);
        menuList.setTicker(ticker);

        display.setCurrent(menuList);
    }

    public void startApp() {
        SplashCanvas splashCanvas = new SplashCanvas();
        try {
            display.setCurrent(splashCanvas);
            Thread.sleep(1500);
        } catch (Exception error) {
            System.out.println(error);
        }

        activation = new Activation(appName);
        // initStore must come before SoundSettings and isActivated, because it creates the records
        // they read.
        activation.initStore();
        soundSettings = new SoundSettings(appName);
        soundSettings.form.setCommandListener(this);
        activated = activation.isActivated();
        String platform;
        
        if (activated == false) {
            activationForm = activation.buildActivationForm();
            activationForm.setCommandListener(this);
            display.setCurrent(activationForm);
            
            //Focus the code field, except on Nokia devices
            try {
                // Focus moves to the code field except on platforms whose microedition.platform
                // begins with one vendor prefix. A null property makes startsWith throw; that
                // exception is swallowed, so focus stays at the form default.
                platform = System.getProperty("microedition.platform");
                if (!platform.startsWith("Nokia")) {
                    display.setCurrentItem(activation.codeField);
                }
            } catch (Exception e) {
            }

        } else {
            MainMenu();

        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
