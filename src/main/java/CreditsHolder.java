/*
 * Builds a single-text credits form from the given app name, version and year. Each call creates a
 * new 'Back' command and exposes it so the caller can attach it and route it by label.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class CreditsHolder {

    public Command backCommand;

    public Form buildCredits(String appName, String version, String year) {
        Form form = new Form("");
        backCommand = new Command("Back", Command.ITEM, 1);
        StringItem stringItem = new StringItem("", appName + " Version " + version + "\n"
                + "\n"
                + "Developer: Jordan Sample"
                + "\nWebsite: http://www.acme-apps.example"
                + "\n" + (char) 169 + year + " acme-apps.example");

        form.append(stringItem);
        form.addCommand(backCommand);

        return form;
    }
}
