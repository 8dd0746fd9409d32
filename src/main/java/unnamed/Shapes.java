package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Shapes
{
	/** Outlines the rectangle x, y, w, h in the colour rgb. */
	public static final void drawFrame(Graphics g, int x, int y, int w, int h, int rgb)
	{
		g.setColor(rgb);
		// drawRect covers w + 1 by h + 1 pixels, so w - 1 and h - 1 keep the frame inside w by h.
		g.drawRect(x, y, w - 1, h - 1);
	}
}
