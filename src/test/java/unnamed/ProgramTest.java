/*
 * Runs whole user tasks against the canvas. started gives the MIDlet's running canvas; fresh gives
 * a new, loaded one whose frames the test drives itself through step and frames. press sends each
 * character as a key code: a char like '4' is 52, which is KEY_NUM4. named and addAmount build the
 * shared starting state: a confirmed name, then confirmed amounts with the counter roll and the
 * list wrap run to the end.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The program's jobs, driven through its canvas by phone keys as MicroEmulator hands them on. */
public class ProgramTest
{
	@Test
	public void startsWithBackgroundAndSoftKeys() throws Exception
	{
		PhoneCanvas live = started();
		assertTrue(live.root.children.elementAt(0) instanceof BackgroundPanel);
		assertTrue(live.root.children.elementAt(1) instanceof SoftKey);
		assertTrue(live.root.children.elementAt(2) instanceof SoftKey);
		Image screen = Image.createImage(live.getWidth(), live.getHeight());
		live.paint(screen.getGraphics());
		int[] pixel = new int[1];
		// The sampled column is the rightmost one. Every field starts at x 2 and is getWidth() - 4
		// wide, so no field covers that column and it shows the BackgroundPanel fill; the mask
		// drops the alpha byte that getRGB returns.
		screen.getRGB(pixel, 0, 1, live.getWidth() - 1, live.getHeight() / 2, 1, 1);
		assertEquals(0x1c2a48, pixel[0] & 0xffffff);
		assertSame(live.name, live.focus);
	}

	@Test
	public void nameTakesLettersByMultiTap() throws Exception
	{
		PhoneCanvas c = fresh();
		press(c, "444");
		frames(c, 1100);
		press(c, "2");
		assertEquals("IA", new String(c.name.text));
		frames(c, 100);
		// Once the name field has text, it sets its soft keys to 3 and 7, which Resources.commands
		// labels OK and Clear.
		assertEquals(3, MenuScreen.getLeftIndex());
		assertEquals(7, MenuScreen.getRightIndex());
	}

	@Test
	public void amountTakesDigitsOnly() throws Exception
	{
		PhoneCanvas c = named("2");
		assertSame(c.amount, c.focus);
		// '*' and '#' reach the field as widget keys 10 and 11, and the amount mode drops them, so
		// only the digits remain.
		press(c, "1*#2");
		assertEquals("12", new String(c.amount.text));
	}

	@Test
	public void okAddsTheAmountToTotalAndList() throws Exception
	{
		PhoneCanvas c = named("2");
		TextInputField oldAmount = c.amount;
		// Confirming an amount makes keyPressed call addEntry, which swaps in a new, empty amount
		// field; that is why the test checks for a different object with null text.
		addAmount(c, "12");
		assertNotSame(oldAmount, c.amount);
		assertSame(c.amount, c.focus);
		assertNull(c.amount.text);
		assertEquals("A 12", c.entries.toString());
		assertEquals(TextRenderer.lineHeight, c.list.getTextHeight());
		assertEquals("12", CounterDisplayTest.shown(c.total));
	}

	@Test
	public void secondAmountForTheSameNameAddsUp() throws Exception
	{
		PhoneCanvas c = named("2");
		addAmount(c, "12");
		addAmount(c, "30");
		assertEquals("A 12\nA 30", c.entries.toString());
		assertEquals("42", CounterDisplayTest.shown(c.total));
	}

	@Test
	public void amountThatDoesNotFitAnIntStays() throws Exception
	{
		PhoneCanvas c = named("2");
		// 3000000000 is larger than Integer.MAX_VALUE, 2147483647, so parseInt throws and addEntry
		// returns before it changes anything: the old field keeps its digits and no entry is
		// added.
		addAmount(c, "3000000000");
		assertEquals("3000000000", new String(c.amount.text));
		assertEquals("", c.entries.toString());
	}

	@Test
	public void longListWrapsInSteps() throws Exception
	{
		PhoneCanvas c = named("2");
		// Seven entries of "A 1234567" make 7 * 9 + 6 = 69 characters. The eighth entry brings the
		// list text to 79, which is over WRAP_STEP's 64, so the list wraps in steps:
		// getWrapSteps(79) is 4 calls, which the one step and the four frames that follow cover.
		for(int i = 0; i < 7; i++)
			addAmount(c, "1234567");
		press(c, "1234567");
		c.keyPressed(LEFT_SOFT);
		c.step(50);
		assertNotNull(c.list.text);
		frames(c, 200);
		assertNull(c.list.text);
		assertEquals(8 * TextRenderer.lineHeight, c.list.getTextHeight());
	}

	@Test
	public void clearDeletesThenMovesFocusBack() throws Exception
	{
		PhoneCanvas c = fresh();
		// Commit A, then leave D pending; the first Clear deletes D and the second deletes A. On
		// the empty name, Clear returns 0, so keyPressed moves focus to the list, and fire then
		// moves it back to the name.
		press(c, "2");
		frames(c, 1100);
		press(c, "3");
		c.keyPressed(CLEAR);
		assertEquals("A", new String(c.name.text));
		c.keyPressed(CLEAR);
		assertSame(c.name, c.focus);
		c.keyPressed(CLEAR);
		assertSame(c.list, c.focus);
		c.keyPressed(FIRE);
		assertSame(c.name, c.focus);
	}

	@Test
	public void tallListScrollsByArrowsAndKeypad() throws Exception
	{
		PhoneCanvas c = named("2");
		for(int i = 0; i < 6; i++)
			addAmount(c, "5");
		// In keyPressed, bit 0x20000000 turns keypad keys 2, 4, 6 and 8 into arrows. The low bits
		// let the field take keys 2, 4, 6 and 8 (0x154) and arrow keys 16 to 19 (0xf0000).
		assertEquals(0x200f0154, c.list.keyFlags);
		// The first Clear comes from the new, empty amount field and moves focus to the name. The
		// next Clear deletes the A, and the one after that moves focus to the list.
		c.keyPressed(CLEAR);
		assertSame(c.name, c.focus);
		c.keyPressed(CLEAR);
		c.keyPressed(CLEAR);
		assertSame(c.list, c.focus);
		int lineHeight = TextRenderer.lineHeight;
		// Keypad 8 scrolls down one line. Six lines in a four-line box give a maximum scroll of
		// two lines, so the second DOWN stays at 2 * lineHeight; 2 and UP then return to 0.
		press(c, "8");
		assertEquals(lineHeight, c.list.scrollPos);
		c.keyPressed(DOWN);
		c.keyPressed(DOWN);
		assertEquals(2 * lineHeight, c.list.scrollPos);
		press(c, "2");
		c.keyPressed(UP);
		assertEquals(0, c.list.scrollPos);
	}

	@Test
	public void marqueeRuns() throws Exception
	{
		PhoneCanvas c = fresh();
		c.step(50);
		// The first step starts the marquee scroll, and 2000 ms of frames must move it more than
		// 10 pixels.
		int start = c.marquee.scrollPos;
		frames(c, 2000);
		assertFalse(c.marquee.isScrollReady());
		assertTrue(c.marquee.scrollPos > start + 10);
	}

	@Test
	public void keysAndEntriesPlaySounds() throws Exception
	{
		PhoneCanvas c = fresh();
		// speaker captures System.out while the action runs. The test expects the key click, sound
		// 0, and the entry tone, sound 1, to print lines with these levels.
		assertTrue(speaker(() -> press(c, "2")).contains("level 70"));
		assertTrue(speaker(() -> {
			c.keyPressed(LEFT_SOFT);
			addAmount(c, "5");
		}).contains("level 100"));
	}

	/** A fresh screen with the name typed and confirmed: the amount field has focus. */
	private static PhoneCanvas named(String nameKeys) throws InterruptedException
	{
		PhoneCanvas c = fresh();
		press(c, nameKeys);
		c.keyPressed(LEFT_SOFT);
		return c;
	}

	/** Types the amount, confirms it with the left soft key and runs the roll and the wrap. */
	private static void addAmount(PhoneCanvas c, String digits)
	{
		press(c, digits);
		c.keyPressed(LEFT_SOFT);
		// 600 ms is longer than the counter's 500 ms roll, so the total shows the new sum.
		frames(c, 600);
	}
}
