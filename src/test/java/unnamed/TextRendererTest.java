/*
 * Checks wrapLines through wrap, which runs a counting pass and a filling pass, each repeated
 * until it stops returning -1, and checks each line's width.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Wrapping: breaks at spaces and newlines, cut words, and a stepped pass that gives the whole pass's lines. */
public class TextRendererTest
{
	@BeforeClass
	public static void load() throws Exception
	{
		Phone.started();
	}

	/** The lines of one pass, whole or in steps. */
	static Vector wrap(String s, int width, boolean inSteps)
	{
		char[] text = s.toCharArray();
		TextRenderer.resetWrap();
		int count;
		while((count = TextRenderer.wrapLines(null, null, text, text.length, width, true, inSteps)) == -1)
			;
		char[][] lines = new char[count][];
		int[] widths = new int[count];
		TextRenderer.resetWrap();
		while(TextRenderer.wrapLines(lines, widths, text, text.length, width, false, inSteps) == -1)
			;
		Vector result = new Vector();
		for(int i = 0; i < count; i++)
		{
			assertTrue(widths[i] <= width);
			assertEquals(TextRenderer.stringWidth(lines[i]), widths[i]);
			result.addElement(new String(lines[i]));
		}
		return result;
	}

	@Test
	public void breaksAtTheLastSpaceThatFitsAndAtNewlines()
	{
		int width = TextRenderer.stringWidth("one two".toCharArray());
		// With the width of "one two", "three" breaks off at the space; the blank line comes from
		// the two newlines in a row.
		assertEquals("[one two, three, , four]", wrap("one two three\n\nfour", width, false).toString());
	}

	@Test
	public void cutsAWordWiderThanTheLine()
	{
		int width = TextRenderer.stringWidth("abcd".toCharArray());
		Vector lines = wrap("abcdefghij", width, false);
		assertEquals("[abcd, efgh, ij]", lines.toString());
	}

	@Test
	public void steppedPassGivesTheWholePassLines()
	{
		String text = "";
		for(int i = 0; i < 30; i++)
			text += "word" + i + (i % 7 == 6 ? "\n" : " ");
		char[] chars = text.toCharArray();
		assertTrue(TextRenderer.isLongText(chars.length));
		TextRenderer.resetWrap();
		// The first stepped call returns -1, because one step cannot finish the pass.
		assertEquals(-1, TextRenderer.wrapLines(null, null, chars, chars.length, 60, true, true));
		assertEquals(wrap(text, 60, false), wrap(text, 60, true));
	}
}
