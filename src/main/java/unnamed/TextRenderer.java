package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws text in MIDP's plain system font, and wraps text into lines; long text wraps
 * in steps so that no single call takes long.
 */
public final class TextRenderer
{
	/** A stepped wrap takes at least this many characters a call; longer text wraps in steps. */
	private static final int WRAP_STEP = 64;
	private static final int TEXT_COLOR = 0xffffff;
	private static final int HIGHLIGHT_COLOR = 0xffcc00;
	public static int lineHeight = 0;
	private static Font font = null;
	private static int clipX;
	private static int clipY;
	private static int clipWidth;
	private static int clipHeight;
	private static int wrapPos = 0;
	private static int wrapCount = 0;

	public static final boolean isLoaded()
	{
		return font != null;
	}

	public static final int getLoadSteps()
	{
		return font == null ? 1 : 0;
	}

	public static final boolean loadStep()
	{
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// lineHeight stays 0 until here; widgets sized from it must be built after loading.
		lineHeight = font.getHeight();
		return true;
	}

	public static final int charWidth(char c)
	{
		return font.charWidth(c);
	}

	public static final int stringWidth(char[] text)
	{
		return font.charsWidth(text, 0, text.length);
	}

	/**
	 * Draws the characters in a box of the given width and one line high placed at x, y by the
	 * anchor; attribute 0 is plain text, any other value a highlight.
	 */
	public static final void drawText(Graphics g, char[] text, int width, int x, int y, int anchor, int attribute)
	{
		g.setFont(font);
		g.setColor(attribute == 0 ? TEXT_COLOR : HIGHLIGHT_COLOR);
		g.drawChars(text, 0, text.length, Widget.alignX(x, width, anchor), Widget.alignY(y, lineHeight, anchor), Graphics.TOP | Graphics.LEFT);
	}

	/** Narrows the clip to the rectangle; false, with the old clip back, when none of it shows. */
	public static final boolean clip(Graphics g, int x, int y, int w, int h)
	{
		// The saved clip lives in statics, so clip and restoreClip pairs cannot nest: a second
		// clip overwrites the first saved one.
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
		// clipRect only narrows the clip to the intersection; it never widens it.
		g.clipRect(x, y, w, h);
		if(g.getClipWidth() > 0 && g.getClipHeight() > 0)
			return true;
		restoreClip(g);
		return false;
	}

	public static final void restoreClip(Graphics g)
	{
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public static final void resetWrap()
	{
		wrapPos = 0;
		wrapCount = 0;
	}

	public static final boolean isLongText(int length)
	{
		// Text of at most 64 characters wraps in a single call.
		return length > WRAP_STEP;
	}

	/** The calls that the counting and the filling pass of a stepped wrap take at most. */
	public static final int getWrapSteps(int length)
	{
		// Each pass takes the rounded-up number of 64-character steps: 130 characters give 3 per
		// pass, 6 in all.
		return 2 * ((length + WRAP_STEP - 1) / WRAP_STEP);
	}

	/**
	 * Breaks text into lines no wider than width at '\n' and at the last space that fits, cutting a
	 * word wider than the line; countOnly only counts, otherwise lines and widths are filled. In
	 * steps, a call stops at the first line break past WRAP_STEP more characters and returns -1
	 * until the pass is over; resetWrap starts a pass.
	 */
	public static final int wrapLines(char[][] lines, int[] widths, char[] text, int length, int width, boolean countOnly, boolean inSteps)
	{
		// Stepped calls resume from the statics, so only one stepped pass may run at a time, and
		// resetWrap must come between counting and filling.
		int pos = inSteps ? wrapPos : 0;
		int count = inSteps ? wrapCount : 0;
		// A line begun before the stop is finished, so one call can go past 64 characters.
		int stop = pos + WRAP_STEP;
		while(pos < length)
		{
			if(inSteps && pos >= stop)
			{
				wrapPos = pos;
				wrapCount = count;
				return -1;
			}
			int end = pos;
			int lineWidth = 0;
			int space = -1;
			while(end < length && text[end] != '\n')
			{
				int w = font.charWidth(text[end]);
				// end > pos keeps at least one character on a line, even one wider than the width,
				// so pos always advances.
				if(lineWidth + w > width && end > pos)
					break;
				if(text[end] == ' ')
					space = end;
				lineWidth += w;
				end++;
			}
			// The newline or the space the line breaks at is dropped.
			int next = end + 1;
			if(end < length && text[end] != '\n' && text[end] != ' ')
			{
				// space > pos: a space at the line's start would leave an empty line, so the word
				// is cut instead.
				if(space > pos)
					next = (end = space) + 1;
				else
					next = end;
			}
			if(!countOnly)
			{
				// lines and widths need room for the count that the counting pass returned.
				lines[count] = new char[end - pos];
				System.arraycopy(text, pos, lines[count], 0, end - pos);
				widths[count] = font.charsWidth(text, pos, end - pos);
			}
			count++;
			pos = next;
		}
		return count;
	}
}
