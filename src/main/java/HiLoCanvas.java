/*
 * Keeps a running count and a deck count that change on keypad presses, and draws them on a
 * full-screen canvas. After every key, keyPressed recomputes the true count as running count
 * divided by decks in FixedPointMath. Whenever that value, rounded, exceeds
 * Activation.loadThreshold(), it vibrates for 800 ms through CardCounter.display, then asks for a
 * repaint. paint draws the three values over the background and the reference images, or only
 * black while the star key has hidden them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HiLoCanvas
  extends Canvas
  implements Runnable
{
  private CardCounter midlet;
  private int screenWidth;
  private int screenHeight;
  private int runningCount;
  /**
   * Holds a fixed-point value with 12 fraction bits, as returned by FixedPointMath.divide.
   */
  private int trueCount;
  /**
   * Starts at 1 and is only ever incremented, so the divisor used in keyPressed is never zero.
   */
  private int runningDecks;
  private Image backgroundImage;
  private Image titleImage;
  private Image topImage;
  private Image middleImage;
  private Image bottomImage;
  private Font font;
  private boolean hidden = false;
  
  public HiLoCanvas(CardCounter midlet)
  {
    this.midlet = midlet;
    
    this.screenWidth = getWidth();
    this.screenHeight = getHeight();

    this.font = Font.getDefaultFont();
    // A failed load is only printed, and any image not yet assigned stays null.
    try
    {
      this.backgroundImage = Image.createImage("/background.png");
      this.titleImage = Image.createImage("/hi-lo.png");
      this.topImage = Image.createImage("/hilo1.png");
      this.middleImage = Image.createImage("/hilo2.png");
      this.bottomImage = Image.createImage("/hilo3.png");
      this.backgroundImage = SettingsForm.scaleImage(this.backgroundImage, this.screenWidth, this.screenHeight);
    }
    catch (Exception ex)
    {
      System.out.println(ex);
    }
    this.runningCount = 0;
    this.trueCount = 0;
    this.runningDecks = 1;
  }
  
  public final void run() {}
  
  public final void keyPressed(int keyCode)
  {
    // Key 4 adds one and key 6 subtracts one. Key 5 adds a deck. Star toggles hiding and leaves
    // the counts alone. Key 0 asks the midlet to shut down and then falls out of the switch.
    switch (keyCode)
    {
    case KEY_STAR: 
      if (this.hidden) {
        this.hidden = false;
      } else {
        this.hidden = true;
      }
      break;
    case KEY_NUM4: 
      this.runningCount += 1;
      break;
    case KEY_NUM6: 
      this.runningCount -= 1;
      break;
    case KEY_NUM5: 
      this.runningDecks += 1;
      break;
    case KEY_NUM0: 
      this.midlet.destroyApp(true);
    }
    // Runs for every key, including unhandled ones. A running count of 3 over 2 decks gives 6144,
    // which is shown as 1.50 and rounds to 2 for the threshold test.
    this.trueCount = FixedPointMath.divide(FixedPointMath.fromInt(this.runningCount), FixedPointMath.fromInt(this.runningDecks));
    if (FixedPointMath.toInt(this.trueCount) > Activation.loadThreshold()) {
      // Fires again on each later key press while the value stays above the threshold.
      CardCounter.display.vibrate(800);
    }
    repaint();
  }
  
  public final void paint(Graphics g)
  {
    // The black fill comes first, so a hidden screen shows nothing else.
    g.setColor(0);
    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    if (!this.hidden)
    {
      g.drawImage(this.backgroundImage, 0, 0, 0);
      
      g.drawImage(this.titleImage, this.screenWidth / 2 - this.titleImage.getWidth() / 2, 5, 0);
      
      // Light grey separator just below the title; the text lines that follow are drawn in red.
      g.setColor(15395562);
      g.drawLine(0, 10 + this.titleImage.getHeight(), this.screenWidth, 10 + this.titleImage.getHeight());
      
      g.setColor(16711680);
      String txtRunningCount = "Running Count: " + this.runningCount;
      g.drawString(txtRunningCount, this.screenWidth / 2 - this.font.stringWidth(txtRunningCount) / 2, 35, 0);
      String txtTrueCount = "True Count: " + FixedPointMath.formatFixed(this.trueCount, 2);
      g.drawString(txtTrueCount, this.screenWidth / 2 - this.font.stringWidth(txtTrueCount) / 2, 35 + this.font.getHeight(), 0);
      String txtRunningDecks = "Running Decks: " + this.runningDecks;
      g.drawString(txtRunningDecks, this.screenWidth / 2 - this.font.stringWidth(txtRunningDecks) / 2, 35 + 2 * this.font.getHeight(), 0);
      
      // Starts below the third text line; the three centred images are stacked 27 pixels apart.
      int y = 35 + 2 * this.font.getHeight() + this.font.getHeight();
      g.drawImage(this.topImage, this.screenWidth / 2 - this.topImage.getWidth() / 2, y + 5, 0);
      g.drawImage(this.middleImage, this.screenWidth / 2 - this.middleImage.getWidth() / 2, y + 32, 0);
      g.drawImage(this.bottomImage, this.screenWidth / 2 - this.bottomImage.getWidth() / 2, y + 59, 0);
    }
  }
}
