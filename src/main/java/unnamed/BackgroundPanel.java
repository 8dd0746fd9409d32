package unnamed;

import javax.microedition.lcdui.Graphics;

/** Fills its area with the background colour. */
public final class BackgroundPanel extends Widget
{
	/** While set, no sound plays. */
	public static boolean muted = false;

	public BackgroundPanel(int ax, int ay, int awidth, int aheight)
	{
		super.x = ax;
		super.y = ay;
		super.width = awidth;
		super.height = aheight;
	}

	public final void paint(Graphics g, int ax, int ay, boolean focus)
	{
		// Fills the view box that doLayout sets, not x, y, width and height; before a layout that
		// box is zero-sized and nothing shows.
		g.setColor(0x1c2a48);
		g.fillRect(super.viewX, super.viewY, super.viewWidth, super.viewHeight);
	}

	public final void updateCommands()
	{
	}
}
