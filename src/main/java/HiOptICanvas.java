import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HiOptICanvas extends Canvas implements Runnable {

    private CardCounter app;
    private int width;
    private int height;
    private int runningCount, runningDecks, trueCount;
    private Image background, hiOptTitle, hiOpt1Image, hiOpt2Image, hiLoImage;
    private Font font;
    private boolean stealth = false;

    public HiOptICanvas(CardCounter app) {
        this.app = app;
        width = this.getWidth();
        height = this.getHeight();
        width = this.getWidth();
        height = this.getHeight();

        // getDefaultFont is static, so calling it through the still-null field resolves on the
        // class and does not throw.
        font = font.getDefaultFont();

        try {
            background = Image.createImage("/background.png");
            hiOptTitle = Image.createImage("/hi-opt1t.png");
            hiOpt1Image = Image.createImage("/hiopt1.png");
            hiOpt2Image = Image.createImage("/hiopt2.png");
            hiLoImage = Image.createImage("/hilo3.png");

            // Scaled once to the size read at construction, which is the size paint assumes.
            background = SettingsForm.scaleImage(background, width, height);
        } catch (Exception error) {
            System.out.println(error);
        }

        runningCount = 0;
        trueCount = 0;
        // Decks start at 1 and are only ever incremented, so the division in keyPressed never has
        // a zero divisor.
        runningDecks = 1;
    }

    public final void run() {
    }
    //Register key events
    public final void keyPressed(int key) {
        switch (key) {
            case KEY_NUM1:

                break;

            case KEY_NUM2:

                break;

            case KEY_NUM3:

                break;

            case KEY_NUM4:

                runningCount++;

                break;

            case KEY_NUM5:

                runningDecks++;

                break;

            case KEY_NUM6:

                runningCount--;
                break;

            case KEY_NUM7:

                break;

            case KEY_NUM8:

                break;

            case KEY_NUM9:

                break;

            case KEY_NUM0:
                app.destroyApp(true);
                break;

            case KEY_STAR:
                if (stealth == true) {
                    stealth = false;
                } else {
                    stealth = true;
                }

                break;

            case KEY_POUND:

                break;

            default:
                break;
        }

        // true count calculation =  running count / running decks
        trueCount = FixedPointMath.divide(FixedPointMath.fromInt(runningCount), FixedPointMath.fromInt(runningDecks));

        // The threshold is re-read from the store on every key press, so a saved change takes
        // effect at once. With the default of 10, the phone vibrates for 800 ms once the converted
        // true count exceeds 10. A failed read returns -1, so any count of 0 or more then
        // vibrates.
        if (FixedPointMath.toInt(trueCount) > Activation.loadThreshold()) {
            app.display.vibrate(800);
        }

        repaint();
    }

    public final void paint(Graphics graphics) {
        //Black Background
        graphics.setColor(0);
        // Filling black first means stealth mode leaves a blank screen while counting keys keep
        // working.
        graphics.fillRect(0, 0, width, height);

        if (stealth == false) {
            graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

            //Display title
            graphics.drawImage(hiOptTitle, (width / 2) - (hiOptTitle.getWidth() / 2), 5, Graphics.TOP | Graphics.LEFT);

            //Draw Line
            graphics.setColor(0Xeaeaea);
            graphics.drawLine(0, 10 + hiOptTitle.getHeight(), width, 10 + hiOptTitle.getHeight());

            //Set Text Color
            graphics.setColor(0Xff0000);

            //Display Running Count
            String txtRunningCount = "Running Count: " + runningCount;
            // Each line is centred by subtracting half its measured width from the screen middle.
            graphics.drawString(txtRunningCount, (width / 2) - (font.stringWidth(txtRunningCount) / 2), 35, Graphics.TOP | Graphics.LEFT);

            //Display True Count - fixed point values need a special formatting method
            String txtTrueCount = "True Count: " + FixedPointMath.formatFixed(trueCount, 2);
            graphics.drawString(txtTrueCount, (width / 2) - (font.stringWidth(txtTrueCount) / 2), 35 + font.getHeight(), Graphics.TOP | Graphics.LEFT);

            //Display Running Decks
            String txtRunningDecks = "Running Decks: " + runningDecks;
            graphics.drawString(txtRunningDecks, (width / 2) - (font.stringWidth(txtRunningDecks) / 2), 35 + font.getHeight() + font.getHeight(), Graphics.TOP | Graphics.LEFT);


            //Display Instructions
            int imageY = 35 + font.getHeight() + font.getHeight() + font.getHeight();

            // The three instruction images start below the three text lines and sit 27 pixels
            // apart.
            graphics.drawImage(hiOpt1Image, (width / 2) - (hiOpt1Image.getWidth() / 2), imageY + 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(hiOpt2Image, (width / 2) - (hiOpt2Image.getWidth() / 2), imageY + 32, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(hiLoImage, (width / 2) - (hiLoImage.getWidth() / 2), imageY + 59, Graphics.TOP | Graphics.LEFT);

        }

    }
}
