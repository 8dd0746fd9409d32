package unnamed;

import javax.microedition.lcdui.Graphics;

/** Scroll arrows: triangles sized from the font, whose tips bob outwards by a pixel. */
public final class ScrollArrows
{
	private static int size = 0;
	private static int frame = 0;

	public static final void load()
	{
		// Half a line high: a 16-pixel line gives arrows 8 tall and 16 wide.
		size = TextRenderer.lineHeight >> 1;
	}

	public static final boolean isLoaded()
	{
		return size > 0;
	}

	/** Advances the animation by a frame: out for four frames, back for four. */
	public static final void update()
	{
		// & 7 keeps frame at 0 to 7; frame >> 2 is the tip's offset, 0 for frames 0 to 3 and 1 for
		// 4 to 7.
		frame = (frame + 1) & 7;
	}

	public static final int getSize()
	{
		return size;
	}

	/** Draws a triangle with its tip at x, y, pointing up (dir 2) or down (dir 4). */
	public static final void drawArrow(Graphics g, int x, int y, int dir, int size, int rgb)
	{
		int step = dir == 2 ? -1 : 1;
		int tip = y + step * (frame >> 2);
		// The base lies size pixels behind the tip, against the direction.
		int base = tip - step * size;
		g.setColor(rgb);
		g.fillTriangle(x, tip, x - size, base, x + size, base);
	}
}
