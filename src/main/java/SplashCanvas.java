/*
 * Shows a splash image on black, loaded once at construction; a load failure is only printed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas{
	
	private Image splashImage;
	private int width = this.getWidth();
	private int height = this.getHeight();
	
	public SplashCanvas(){
		width = this.getWidth();
		height = this.getHeight();
		
		try {
			splashImage = Image.createImage("/qstuff.png");
			
		} catch (Exception error) {
			System.out.println(error);
			
		}
	}
	
	public final void paint(final Graphics graphics){
		graphics.setColor(0); //black background
		graphics.fillRect(0, 0, width, height);
		// The image's top-left corner sits 64 pixels left of and 25 above the centre, so only a
		// 128 by 50 image is exactly centred; anchor 0 is treated as top-left.
		graphics.drawImage(splashImage, width/2 - 64, height/2 - 25, 0);
		
	}
}
