/*
 * Tests TextInputField directly, without the canvas. keys feeds handleKey codes that come from
 * characters and lets pending letters commit through tick. list builds a display-mode field that
 * holds more lines than its box, and the scrolling and clipping tests use it.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Typing, cursor and delete in the edit modes, and scrolling in the display mode. */
public class TextInputFieldTest
{
	@BeforeClass
	public static void load() throws Exception
	{
		Phone.started();
	}

	private static TextInputField field(int mode)
	{
		// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), in a box one line high.
		TextInputField f = new TextInputField(0, 0, 100, TextRenderer.lineHeight, 20, false, false);
		f.setMode(mode);
		return f;
	}

	/** Presses each key code; "-" lets the multi-tap letter commit. */
	private static String keys(TextInputField f, String keys)
	{
		for(int i = 0; i < keys.length(); i++)
			if(keys.charAt(i) == '-')
				f.tick(1001);
			else
				f.handleKey(Character.digit(keys.charAt(i), 20), TextRenderer.lineHeight, false);
		return new String(f.text);
	}

	@Test
	public void multiTapCyclesLettersThenDigitThenFlipsCase()
	{
		assertEquals("C", keys(field(2), "222"));
		assertEquals("2", keys(field(2), "2222"));
		// A fifth tap of 2 passes A, B, C and the digit 2, then flips the case to a; "22222-2"
		// shows that the lower case carries over to the next letter.
		assertEquals("a", keys(field(2), "22222"));
		assertEquals("aa", keys(field(2), "22222-2"));
		assertEquals("AA", keys(field(2), "2-2"));
		assertEquals("AD", keys(field(2), "23"));
		assertEquals("A*_", keys(field(2), "2ab"));
	}

	@Test
	public void cursorMovesAndDeleteTakesTheCharacterBeforeIt()
	{
		TextInputField f = field(2);
		// After ADG is typed, the cursor is at the end. Left, then delete, removes D; J is then
		// inserted at the cursor, between A and G.
		keys(f, "2-3-4-");
		assertEquals("AG", keys(f, "gd"));
		assertEquals("AJG", keys(f, "5-"));
		assertEquals("AJ", keys(f, "id"));
		assertEquals("", keys(f, "dd"));
		// Clear on an empty field returns 0, which the canvas takes as a move of focus.
		assertEquals(0, f.handleKey(13, 0, false));
	}

	@Test
	public void deletingAPendingLetterKeepsTheCursor()
	{
		TextInputField f = field(2);
		// Deleting the pending D leaves the cursor after A, so the next D lands there.
		assertEquals("A", keys(f, "2-3d"));
		assertEquals("AD", keys(f, "3"));
		assertEquals("", keys(f, "-dd"));
	}

	@Test
	public void amountTakesTenDigitsAtMost()
	{
		assertEquals("1234567890", keys(field(3), "12345678901"));
	}

	/** A list of five lines in a box two lines high. */
	private static TextInputField list()
	{
		TextInputField list = field(1);
		list.height = 2 * TextRenderer.lineHeight;
		list.setText("a\nb\nc\nd\ne".toCharArray());
		// The five-line text is short, so one prepare call finishes the wrap.
		assertTrue(list.prepare());
		return list;
	}

	@Test
	public void scrollingStopsAtBothEnds()
	{
		TextInputField list = list();
		// A 100-pixel move down stops at 3 lines, which is five lines minus the two the box shows;
		// the 1000-pixel move up stops at 0.
		list.handleKey(19, 100, true);
		assertEquals(3 * TextRenderer.lineHeight, list.scrollPos);
		list.handleKey(17, 1000, true);
		assertEquals(0, list.scrollPos);
	}

	@Test
	public void drawsOnlyTheLinesInsideTheBox()
	{
		int lineHeight = TextRenderer.lineHeight;
		TextInputField list = list();
		list.y = lineHeight;
		list.doLayout();
		// The list, at y = lineHeight and scrolled one line, shows b and c in rows 1 and 2; rows 0
		// and 3 must stay black, so the clip keeps a and d out.
		list.handleKey(19, lineHeight, true);
		Image screen = Image.createImage(20, 4 * lineHeight);
		Graphics g = screen.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 20, 4 * lineHeight);
		list.paint(g, list.x, list.y, false);
		int[] above = new int[20 * lineHeight];
		int[] below = new int[20 * lineHeight];
		screen.getRGB(above, 0, 20, 0, 0, 20, lineHeight);
		screen.getRGB(below, 0, 20, 0, 3 * lineHeight, 20, lineHeight);
		for(int i = 0; i < above.length; i++)
			assertEquals(0, (above[i] | below[i]) & 0xffffff);
	}
}
