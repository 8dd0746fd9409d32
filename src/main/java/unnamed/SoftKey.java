package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A soft-key label (side 0 left, 1 right): shows the label of command index, or nothing at -1, at
 * its anchor; it is one line of text high.
 */
public final class SoftKey extends Widget
{
	private int index = -1;

	public SoftKey(int side, int ax, int ay, int awidth, int aanchor)
	{
		super.x = ax;
		super.y = ay;
		super.width = awidth;
		// Taken from the font, so TextRenderer must have loaded first, or the height is 0.
		super.height = TextRenderer.lineHeight;
		super.anchor = aanchor;
	}

	public final void setIndex(int i)
	{
		index = i;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void paint(Graphics g, int ax, int ay, boolean focus)
	{
		if(index < 0)
			return;
		// Any index set here must name a non-null label in Resources.commands.
		char label[] = Resources.commands[index].toCharArray();
		// The box is as wide as the label, so the anchor places the text itself.
		TextRenderer.drawText(g, label, TextRenderer.stringWidth(label), super.x, super.y, super.anchor, 0);
	}

	public final void updateCommands()
	{
	}
}
