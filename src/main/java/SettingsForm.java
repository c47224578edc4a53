/*
 * Holds the vibrate-threshold form and a static nearest-neighbour image scaler used by the
 * counting canvases. The form is built once, with its field preloaded from the threshold store and
 * CardCounter as listener. scaleImage resizes in two passes: widths first into an intermediate
 * image, then heights.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class SettingsForm {

    private CardCounter app;
    TextField thresholdField;
    Form form;
    Command saveCommand;

    public SettingsForm(CardCounter app) {
        this.app = app;

        saveCommand = new Command("Save", Command.ITEM, 1);
        form = new Form("Q-CardCounter Version 1.0");
        form.addCommand(saveCommand);
        form.setCommandListener(app);

        thresholdField = new TextField("Vibrate when true count is greater than", String.valueOf(Activation.loadThreshold()), 50, TextField.NUMERIC);
        form.append(thresholdField);
        form.addCommand(saveCommand);

    }

    public SettingsForm() {
    }

    public static Image scaleImage(Image image, int width, int height) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        Image temp = Image.createImage(width, imageHeight);
        Graphics widthScaleGraphics = temp.getGraphics();

        // Steps are 16.16 fixed point. Scaling 100 pixels to 200 gives a step of 32768, half a
        // source pixel, and starting the accumulator at half a step samples pixel centres, so
        // output columns 0, 1, 2, 3 take source columns 0, 0, 1, 1. width and height must be
        // positive.
        int widthStep = (imageWidth << 16) / width;

        int widthAcc = widthStep / 2;

        for (int x = 0; x < width; x++) {
            // Clipping to one column and shifting the whole image left puts the chosen source
            // column exactly at x.
            widthScaleGraphics.setClip(x, 0, 1, imageHeight);
            widthScaleGraphics.drawImage(image, x - (widthAcc >> 16), 0,
                    Graphics.LEFT | Graphics.TOP);
            widthAcc += widthStep;
        }

        Image scaled = Image.createImage(width, height);
        Graphics heightScaleGraphics = scaled.getGraphics();

        int heightStep = (imageHeight << 16) / height;

        int heightAcc = heightStep / 2;

        for (int y = 0; y < height; y++) {
            heightScaleGraphics.setClip(0, y, width, 1);
            heightScaleGraphics.drawImage(temp, 0, y - (heightAcc >> 16),
                    Graphics.LEFT | Graphics.TOP);
            heightAcc += heightStep;
        }

        return scaled;
    }
}
