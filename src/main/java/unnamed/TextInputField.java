/*
 * Serves two roles chosen by mode. Mode 1 shows text: setText stores it and processText wraps it
 * into lines, across several prepare calls when the text is long; paint then draws the visible
 * lines and handleKey scrolls them, or, after startScrolling, a single line moves sideways as a
 * marquee driven by tick. Modes 2 and 3 are phone-keypad entry: handleDigit inserts or cycles
 * characters with multi-tap (mode 3 takes digits only), tick commits a pending tap after a timeout
 * and blinks the cursor, and deleteChar removes characters. inputWidths[0] holds the entry line's
 * pixel width and is updated on every insertion, replacement and deletion.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextInputField extends Widget
{
	/**
	 * Index the next character goes to; while a tap is pending it points at that pending
	 * character.
	 */
	private int cursorPos = 0;
	private int charCount = 0;
	/**
	 * Static and shared by every field; setMode resets it to 10 for entry modes.
	 */
	public static int maxLength = 10;
	/**
	 * First letter of each key; later presses step to the following character code.
	 */
	private static final char keyChars[] = {
		'0', '1', 'a', 'd', 'g', 'j', 'm', 'p', 't', 'w'
	};
	/**
	 * Presses per key cycle. For key 2 starting in upper case the presses give A, B, C, 2, then a,
	 * b, c, then A again: the lower-case pass skips the digit.
	 */
	private static final int keyCharCounts[] = {
		1, 1, 4, 4, 4, 4, 4, 5, 4, 5, 0
	};
	private static boolean cursorVisible;
	private static long blinkTimer;
	private static long pauseTimer;
	/**
	 * 500 ms serves as the cursor blink period and the marquee pause; doubled, it is the multi-tap
	 * commit timeout.
	 */
	private static final long cursorTimerThreshold = 500L;
	public char text[];
	private char inputLines[][];
	private int inputWidths[];
	private int inputLineCount;
	/**
	 * Total text height in display mode; in marquee mode, how far the line overflows the width.
	 */
	private int contentSize;
	private static final int widthLimit;
	/**
	 * The marquee moves one pixel per 100 ms.
	 */
	private static final long scrollThreshold = 100L;
	/**
	 * -1 means no pending multi-tap character.
	 */
	private int multiTapTimer;
	private int keyCycleLength;
	private int keyPressCount;
	private boolean upperCase;
	private int lastKey;
	public int textAttribute;
	private boolean initialized;
	private boolean scrolling;
	private boolean scrollWaiting;
	private boolean scrollDone;

	public TextInputField(int ax, int ay, int awidth, int aheight, int anchor, boolean autoFormat, boolean scrollEnabled)
	{
		super();
		cursorPos = 0;
		charCount = 0;
		multiTapTimer = -1;
		keyCycleLength = -1;
		keyPressCount = -1;
		upperCase = true;
		lastKey = -1;
		textAttribute = 0;
		initialized = false;
		scrolling = false;
		scrollWaiting = true;
		scrollDone = true;
		super.x = ax;
		super.y = ay;
		super.width = awidth;
		super.height = aheight;
		// -1 marks unwrapped text, which paint waits for in mode 1.
		inputLineCount = -1;
		super.type = 7;
		super.autoFormat = autoFormat;
		super.scrollEnabled = scrollEnabled;
		super.anchor = anchor;
		super.scrollPos = 0;
		contentSize = 0;
		super.visible = true;
		super.mode = 1;
		super.keyFlags = 0;
		text = null;
	}

	public final void setMode(int amode)
	{
		super.mode = amode;
		// Entry modes set key flags, reset the length limit, and measure any existing text with
		// the cursor placed at its end.
		if(super.mode == 2 | super.mode == 3)
		{
			super.keyFlags = 0xf7fff;
			maxLength = 10;
			inputWidths = new int[1];
			inputWidths[0] = 0;
			if(text != null)
			{
				inputWidths[0] = TextRenderer.stringWidth(text);
				cursorPos = text.length;
				charCount = cursorPos;
			}
		}
	}

	/**
	 * Wraps in two passes: the first only counts lines so the arrays can be sized, the second
	 * fills them.
	 */
	private void formatText()
	{
		inputLineCount = TextRenderer.wrapLines(null, null, text, text.length, super.width, true, false); // first pass only counts the lines
		inputLines = new char[inputLineCount][];
		inputWidths = new int[inputLineCount];
		TextRenderer.wrapLines(inputLines, inputWidths, text, text.length, super.width, false, false);
	}

	public final void setText(char atext[])
	{
		// Marquee mode keeps one unwrapped line; if it fits the width, scrolling turns off
		// instead.
		if(scrolling)
		{
			inputLineCount = 1;
			inputLines = new char[inputLineCount][];
			inputLines[0] = atext;
			inputWidths = new int[inputLineCount];
			inputWidths[0] = TextRenderer.stringWidth(inputLines[0]);
			text = null;
			contentSize = inputWidths[0] - super.width;
			if(inputWidths[0] <= super.width)
			{
				scrolling = false;
				super.scrollPos = 0;
				return;
			}
			// A negative position shifts the text right, for example a first character 6 pixels
			// wide starts it 6 pixels right of viewX.
			super.scrollPos = -TextRenderer.charWidth(inputLines[0][0]);
			scrollDone = false;
			scrollWaiting = false;
		} 
		else
		{
			// Wrapping is deferred to processText, which is reached through prepare.
			inputLineCount = -1;
			initialized = false;
			text = atext;
		}
	}

	/**
	 * Returns true once wrapping is done and text has been cleared. Long text is wrapped
	 * incrementally: calls return false while wrapLines reports -1, first while counting lines and
	 * then while filling them.
	 */
	public final boolean processText()
	{
		if(text == null || scrolling)
			return true;
		if(!TextRenderer.isLongText(text.length))
			formatText();
		else
		{
			if(!initialized)
			{
				TextRenderer.resetWrap();
				initialized = true;
			}
			if(inputLineCount == -1)
			{
				inputLineCount = TextRenderer.wrapLines(null, null, text, text.length, super.width, true, true);
				if(inputLineCount != -1)
				{
					TextRenderer.resetWrap();
					inputLines = new char[inputLineCount][];
					inputWidths = new int[inputLineCount];
				}
				// Returns false even when counting has just finished, so filling starts on the
				// next call.
				return false;
			}
			if(TextRenderer.wrapLines(inputLines, inputWidths, text, text.length, super.width, false, true) == -1)
				return false;
			System.gc();
		}
		text = null;
		// Example: 5 lines at lineHeight 12 give 60; with height 40 the scroll key flags are set,
		// while with height 0 the height becomes 60.
		contentSize = getTextHeight();
		if(contentSize > super.height && super.height != 0)
			super.keyFlags = 0x200f0154;
		else
			super.height = contentSize;
		return true;
	}

	/**
	 * Must come before setText, since setText checks scrolling to choose the marquee path.
	 */
	public final void startScrolling()
	{
		scrolling = true;
		pauseTimer = 0;
		super.scrollPos = -10;
	}

	/**
	 * A marquee is ready only after it has finished and then paused for 500 ms.
	 */
	public final boolean isScrollReady()
	{
		if(scrolling)
			if(!scrollDone || pauseTimer < cursorTimerThreshold)
				return false;
		return true;
	}

	public final int getTextHeight()
	{
		return inputLineCount * TextRenderer.lineHeight;
	}

	public final void onHide()
	{
	}

	public final void updateCommands()
	{
		if(text != null && super.mode != 1)
		{
			setLeftCommand(3);
			setRightCommand(7);
		}
	}

	public final int getLoadSteps()
	{
		int l = 0;
		if(text != null && TextRenderer.isLongText(text.length))
			l += TextRenderer.getWrapSteps(text.length);
		return l;
	}

	public final void onActivate()
	{
		if(super.mode == 1)
		{
			setStyle(8192, true);
			doLayout();
		}
		if(super.autoFormat)
			clearStyle(7680, false);
	}

	public final void onPause()
	{
	}

	public final void setFocus(boolean focus)
	{
		if(focus)
			applyFocus(focus);
	}

	public final void onShowing()
	{
	}

	public final boolean prepare()
	{
		if(!processText())
			return false;
		// A taller background image enlarges the field, and inputLineCount 0 leaves the line loop
		// in paint with nothing to draw.
		if(super.background != null)
		{
			int imageHeight;
			if((imageHeight = super.background.getHeight()) > super.height)
				super.height = imageHeight;
			inputLineCount = 0;
		}
		return true;
	}

	public final void paint(Graphics g, int ax, int ay, boolean focus)
	{
		// Display mode draws nothing until the text is wrapped and, without a background, until
		// processText has cleared text.
		if(super.mode == 1 && (inputLineCount < 0 || text != null && super.background == null))
			return;
		int alignment = 0;
		if((super.anchor & Graphics.HCENTER) != 0)
			alignment = Graphics.HCENTER;
		else if((super.anchor & Graphics.RIGHT) != 0)
			alignment = Graphics.RIGHT;
		if((super.anchor & Graphics.VCENTER) != 0)
			ay -= super.height >> 1;
		else if((super.anchor & Graphics.BOTTOM) != 0)
			ay -= super.height;
		if(super.background != null)
			g.drawImage(super.background, super.viewX - super.backgroundOffsetX, super.viewY - super.backgroundOffsetY, 0);
		if(super.mode == 1)
		{
			if(inputLines != null)
			{
				if(scrolling)
				{
					TextRenderer.drawText(g, this.inputLines[0], inputWidths[0], super.viewX - super.scrollPos, ay, Graphics.LEFT, textAttribute);
					return;
				}
				if(contentSize > super.height)
				{
					// The upper arrow shows when scrolled down, the lower arrow when content
					// remains below.
					if(super.scrollPos > 0)
						ScrollArrows.drawArrow(g, super.viewX + (super.viewWidth >> 1), super.viewY - ScrollArrows.getSize() - 2, 2, ScrollArrows.getSize(), 0x9b2a2a);
					if(super.scrollPos < contentSize - super.height)
						ScrollArrows.drawArrow(g, super.viewX + (super.viewWidth >> 1), super.viewY + super.viewHeight + ScrollArrows.getSize() + 3, 4, ScrollArrows.getSize(), 0x9b2a2a);
					if((Config.debugFlags & 0x40) != 0)
						Shapes.drawFrame(g, super.viewX, super.viewY, super.viewWidth, super.viewHeight, 0x9900cc);
				}
				ay -= super.scrollPos;
				for(int i = 0; i < inputLineCount; i++)
				{
					// Lines outside the view are skipped but still advance ay, so later lines keep
					// their positions.
					if(ay + TextRenderer.lineHeight <= super.viewY || ay >= super.viewY + super.height)
					{
						ay += TextRenderer.lineHeight;
						continue;
					}
					TextRenderer.drawText(g, inputLines[i], inputWidths[i], ax, ay, alignment, textAttribute);
					ay += TextRenderer.lineHeight;
				}

			}
		} else
		{
			if((Config.debugFlags & 0x40) != 0)
				Shapes.drawFrame(g, super.viewX, super.viewY, super.viewWidth, super.viewHeight, 0x9900cc);
			if(text != null)
				TextRenderer.drawText(g, text, inputWidths[0], ax, ay, alignment, textAttribute);
			// The cursor is hidden while a tap is pending and during the off half of the blink.
			if(multiTapTimer == -1 && cursorVisible) // draw the blinking cursor
			{
				int cursorX = ax;
				int cursorY = ay;
				if((super.anchor & Graphics.HCENTER) != 0)
					cursorX -= inputWidths[0] >> 1;
				// Sums the widths before the cursor, for example "AB" with widths 7 and 6 and
				// cursor 2 puts it 13 pixels right.
				for(int i = 0; i < cursorPos; i++)
				{
					if(i == charCount)
						break;
					cursorX += TextRenderer.charWidth(text[i]);
				}

				// Green while more characters fit, red at the limit.
				if(charCount < maxLength)
					g.setColor(0x009933);
				else
					g.setColor(0xff2020);
				g.fillRect(cursorX, cursorY - ((super.anchor & Graphics.VCENTER) != 0 ? TextRenderer.lineHeight >> 1 : 0), 2, TextRenderer.lineHeight);
			}
		}
	}

	public final int handleKey(int keycode, int repeatCount, boolean arrowKey)
	{
		int returnFlags = 0x1000000;
		if(super.mode == 1)
		{
			if(contentSize > super.height) // content is taller than the visible area
			{
				// Scrolls by repeatCount pixels, clamped between 0 and contentSize minus height.
				if(keycode == 19) {
						super.scrollPos += repeatCount;
						if(super.scrollPos > contentSize - super.height)
							super.scrollPos = contentSize - super.height;
				}
				else if(keycode == 17) {
						super.scrollPos -= repeatCount;
						if(super.scrollPos < 0)
							super.scrollPos = 0;
				}
			}
		} else
		{
			switch(keycode)
			{
			case 1:
				if(!arrowKey)
					handleDigit(1);
				returnFlags |= 0x1000000;
				break;

			case 12:
			case 14:
				if(MenuScreen.getLeftIndex() == 3)
					returnFlags |= 0x31000000;
				break;

			case 15:
			case 17:
			default:
				break;

			// Moving the cursor ends any pending tap, so the next press starts a new character.
			case 16:
				if(!arrowKey && cursorPos > 0)
				{
					cursorPos--;
					multiTapTimer = -1;
					lastKey = -1;
				}
				break;

			case 18:
				if(!arrowKey && cursorPos < charCount)
				{
					cursorPos++;
					multiTapTimer = -1;
					lastKey = -1;
				}
				break;

			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 0:
			case 10: // '*'
			case 11: // '#'
				if(!arrowKey)
					handleDigit(keycode);
				returnFlags |= 0x1000000;
				break;

			// With no text the delete key returns 0 instead of the usual flags.
			case 13:
				if(charCount > 0)
				{
					if(cursorPos > 0 && !arrowKey)
						deleteChar();
					returnFlags |= 0x1000000;
				} else
				{
					returnFlags = 0;
				}
				break;
			}
		}
		return returnFlags;
	}

	public final int passValue(int value)
	{
		return value;
	}

	public final void tick(int elapsedTime)
	{
		if(super.mode != 1)
		{
			if(multiTapTimer != -1)
			{
				multiTapTimer += elapsedTime;
				// A pending tap is committed after more than 1000 ms by moving the cursor past it.
				if(multiTapTimer > cursorTimerThreshold*2L)
				{
					cursorPos++;
					multiTapTimer = -1;
					lastKey = -1;
				}
			}
			blinkTimer += elapsedTime;
			if(blinkTimer >= cursorTimerThreshold)
			{
				cursorVisible = !cursorVisible;
				blinkTimer = 0;
			}
		}
		if(scrolling && !isScrollReady())
		{
			pauseTimer += elapsedTime;
			if(!scrollWaiting && pauseTimer >= cursorTimerThreshold)
			{
				scrollWaiting = true;
				pauseTimer = 0;
				return;
			}
			if(pauseTimer >= scrollThreshold && !scrollDone)
			{
				for(; pauseTimer >= scrollThreshold; pauseTimer -= scrollThreshold)
					super.scrollPos++;

				if(inputWidths[0] - super.scrollPos < super.width - 10)
				{
					scrollDone = true;
					pauseTimer = 0;
				}
			}
		}
	}

	public final boolean isDone()
	{
		return super.done;
	}

	private void handleDigit(int digit)
	{
		if(super.mode == 3 && (digit == 11 || digit == 10))
			return;
		if(cursorPos >= maxLength)
			return;
		char accepted;
		// Repeating the key replaces the pending character, so its old width is removed here and
		// the new width added below.
		if(digit == lastKey)
		{
			inputWidths[0] -= TextRenderer.charWidth(text[cursorPos]);
			keyPressCount++;
			if(keyPressCount == keyCycleLength && upperCase)
			{
				accepted = (char)(digit + 48);
			} else if(keyPressCount >= keyCycleLength)
			{
				keyPressCount = 1;
				upperCase = !upperCase;
				accepted = keyChars[digit];
				if(upperCase)
					accepted -= 32;
			} else
			{
				accepted = (char)(text[cursorPos] + 1);
			}
			text[cursorPos] = accepted;
		} else
		{
			if(charCount >= maxLength)
				return;
			// A different key first commits the pending character, then opens a gap at cursorPos;
			// for example "AC" with cursor 1 becomes A, gap, C.
			if(lastKey != -1)
				cursorPos++;
			char tempText[];
			lastKey = digit;
			if(text == null)
			{
				text = new char[1];
				charCount++;
			} else
			{
				tempText = new char[charCount + 1];
				int k = 0;
				for(int i1 = 0; i1 < charCount; i1++)
				{
					if(i1 == cursorPos)
						k++;
					tempText[k++] = text[i1];
				}

				text = tempText;
				charCount++;
			}
			// '#', '*' and mode 3 digits are committed at once, with no cycling.
			if(digit == 11)
			{
				accepted = '_';
				lastKey = -1;
			} else
			if(digit == 10)
			{
				accepted = '*';
				lastKey = -1;
			} else
			if(super.mode == 3)
			{
				accepted = (char)(digit + 48);
				lastKey = -1;
			} else
			{
				accepted = keyChars[digit];
				keyCycleLength = keyCharCounts[digit];
				// Keys with a cycle of one or less commit at once; letters take upper case by
				// subtracting 32.
				if(keyCycleLength <= 1)
					lastKey = -1;
				else
				if(upperCase)
					accepted -= 32;
				keyPressCount = 1;
			}
		}
		text[cursorPos] = accepted;
		inputWidths[0] += TextRenderer.charWidth(accepted);
		// A committed character advances the cursor; a pending one starts the commit timer.
		if(lastKey == -1)
		{
			cursorPos++;
			multiTapTimer = -1;
		} else
		{
			multiTapTimer = 0;
		}
		setLeftCommand(3);
		setRightCommand(7);
	}

	/**
	 * With no pending tap this removes the character before the cursor, for example "ABC" with
	 * cursor 3 loses 'C'; with a tap pending it removes the pending character.
	 */
	private final void deleteChar()
	{
		if(cursorPos <= 0)
			return;
		char[] tempText = new char[charCount - 1];
		int pos = 0;
		int s1 = cursorPos;
		if(multiTapTimer == -1)
			s1--;
		inputWidths[0] -= TextRenderer.charWidth(text[s1]);
		for(int i = 0; i < charCount; i++)
			if(i != s1)
				tempText[pos++] = text[i];

		text = tempText;
		// Deleting a pending character ends its tap, and the cursor stays where it was.
		cursorPos = s1;
		multiTapTimer = -1;
		lastKey = -1;
		charCount--;
		if(charCount == 0)
		{
			// An emptied field clears both soft key commands that handleDigit set.
			setLeftCommand(-1);
			setRightCommand(-1);
		}
	}

	public final void clearText()
	{
		text = null;
		inputLines = null;
		inputWidths = null;
	}

	/**
	 * The shared cursor starts visible.
	 */
	static 
	{
		cursorVisible = true;
		blinkTimer = 0;
		pauseTimer = 0;
		widthLimit = Config.screenWidth - 20;
	}
}
