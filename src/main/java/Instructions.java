/*
 * Builds a form titled with the heading, whose only item is the help text under an empty label.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class Instructions {

    public Form buildInstructions(String heading, String help) {
        Form form = new Form(heading);
        StringItem stringItem = new StringItem("", help);

        form.append(stringItem);

        return form;
    }
}
