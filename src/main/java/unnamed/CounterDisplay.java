/*
 * Draws a fixed-width animated number whose changed digits roll vertically to a new value.
 * increment records a target and restarts a 500 ms roll, update adds elapsed time until the roll
 * ends and setValue commits the target, and paint slides each differing digit by an offset
 * proportional to the timer. Digits are kept as characters, with '#' marking an empty slot. The
 * static metrics are shared by every counter, so initMetrics must run before getWidth or paint
 * give useful sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CounterDisplay
{
	/**
	 * When false, increment ignores every call, so the counter changes only through setValue.
	 */
	private boolean enabled = true;
	/**
	 * -1 while counting up and 1 while counting down; paint multiplies the slide by it, so an old
	 * digit leaves one way and the new one enters from the opposite side.
	 */
	private int dir = -1;
	private static int maxX = 0;
	private static int maxY = 0;
	/**
	 * True from increment until the roll is committed; a second increment during a roll first
	 * snaps to the previous target.
	 */
	public boolean changed = false;
	private boolean blinking = false;
	private int mode = 0;
	private int condition = 0;
	private int elapsed = 0;
	private int timer = 0;
	private char[] curNUM;
	private char[] tarNUM;
	private int currentValue = 0;
	private int targetValue = 0;
	private int digitSlots = 0;
	private int curNUMlen = 0;
	private int tarNUMlen = 0;

	private static int getCharWidth()
	{
		return maxX;
	}

	public CounterDisplay(int slots, boolean enabled)
	{
		this.enabled = enabled;
		digitSlots = slots;
		// Digits are stored least significant first.
		curNUM = new char[digitSlots];
		tarNUM = new char[digitSlots];
		for(int i = 0; i < digitSlots; i++)
		{
			curNUM[i] = '0';
			tarNUM[i] = '0';
		}

		curNUMlen = 1;
		tarNUMlen = 1;
		currentValue = 0;
		targetValue = 0;
		changed = false;
	}

	public final int getWidth()
	{
		return getCharWidth() * digitSlots;
	}

	public static final void initMetrics()
	{
		maxX = TextRenderer.charWidth('0');
		maxY = TextRenderer.lineHeight;
	}

	/**
	 * Snaps both digit arrays to v with no animation, for example v = 42 with 4 slots gives
	 * '2','4','#','#'.
	 */
	public final void setValue(int v)
	{
		currentValue = v;
		String digitText = Integer.toString(currentValue);
		tarNUMlen = digitText.length();
		curNUMlen = tarNUMlen;
		for(int i = 0; i < digitSlots; i++)
			if(i < curNUMlen)
			{
				curNUM[i] = digitText.charAt((curNUMlen - 1) - i);
				tarNUM[i] = digitText.charAt((curNUMlen - 1) - i);
			} else
			{
				curNUM[i] = '#';
				tarNUM[i] = '#';
			}

		targetValue = currentValue;
		changed = false;
	}

	public final void paint(Graphics g, int ax, int ay, int style)
	{
		char cBuf[] = new char[1];
		boolean alignRight = false;
		// Starts from the longer number, so a roll from 99 to 100 draws three columns.
		int startDraw = curNUMlen - 1;
		if(tarNUMlen > curNUMlen)
			startDraw = tarNUMlen - 1;
		int drawX = ax;
		int drawY = ay;
		int drawWidth = maxX * digitSlots;
		int drawRowHeight = maxY;
		if((style & Graphics.RIGHT) != 0)
		{
			alignRight = true;
			// With right alignment ax is the right edge, so the block starts a full width to the
			// left.
			drawX = ax - maxX * digitSlots;
		} else
		if((style & Graphics.HCENTER) != 0)
			drawX = ax - ((maxX * digitSlots) >> 1); //shift left by half of the total width
		if(TextRenderer.clip(g, drawX, drawY, drawWidth, drawRowHeight)) //clip to the counter area
		{
			// The slide grows linearly over 500 ms, for example maxY 12 and timer 250 give 6
			// pixels, half a row.
			int shiftStep = (maxY * timer) / 500;
			int textAttribute = 0;
			// Bit 256 of the blink time flips every 256 ms, switching the text attribute on and
			// off.
			if(blinking && (elapsed & 256) != 0)
				textAttribute = 2;
			if(!alignRight)
				for(int i = startDraw; i >= 0; i--)
				{
				// Left alignment lines up the most significant digits: from 99 to 100, columns 0
				// and 1 pair '9' with '1' and '9' with '0', and column 2 has no current digit, so
				// only the target '0' slides in.
				int currentOffset = i - startDraw;
				int j = (curNUMlen - 1) + currentOffset;
				int k = (tarNUMlen - 1) + currentOffset;
				boolean needShift = false;
				boolean hasCur = true;
				boolean hasTar = true;
				if(j < 0)
				{
					hasCur = false;
					needShift = true;
				} else
				if(k < 0)
				{
					hasTar = false;
					needShift = true;
				} else
				if(curNUM[j] != tarNUM[k])
					needShift = true;
				int curX = ax + maxX * (startDraw - i);
				int curY;
				if(needShift)
					curY = ay + (maxY >> 1) + shiftStep * dir;
				else
					curY = ay + (maxY >> 1);
				if(hasCur && curNUM[j] != '#')
				{
					cBuf[0] = curNUM[j];
					TextRenderer.drawText(g, cBuf, maxX, curX, curY, Graphics.VCENTER | style, textAttribute);
				}
				if(hasTar && tarNUM[k] != '#' && needShift)
				{
					cBuf[0] = tarNUM[k];
					// The incoming digit sits one row away on the side opposite the slide, so both
					// move together.
					TextRenderer.drawText(g, cBuf, maxX, curX, curY + maxY * (-dir), Graphics.VCENTER | style, textAttribute);
				}
			}

			else
			for(int l = 0; l <= startDraw; l++)
			{
				// Right alignment pairs equal indexes, so the units digit sits at ax and higher
				// digits step leftward.
				int i1 = l;
				int j1 = l;
				boolean shiftY = false;
				boolean curDigitLoaded = true;
				boolean tarDigitLoaded = true;
				if(i1 < 0)
				{
					curDigitLoaded = false;
					shiftY = true;
				} else
				if(j1 < 0)
				{
					tarDigitLoaded = false;
					shiftY = true;
				} else
				if(curNUM[i1] != tarNUM[j1])
					shiftY = true;
				int digitX = ax - maxX * l;
				int digitY;
				if(shiftY)
					digitY = ay + (maxY >> 1) + shiftStep * dir;
				else
					digitY = ay + (maxY >> 1);
				if(curDigitLoaded && curNUM[i1] != '#')
				{
					cBuf[0] = curNUM[i1];
					TextRenderer.drawText(g, cBuf, maxX, digitX, digitY, Graphics.VCENTER | style, textAttribute);
				}
				if(tarDigitLoaded && tarNUM[j1] != '#' && shiftY)
				{
					cBuf[0] = tarNUM[j1];
					TextRenderer.drawText(g, cBuf, maxX, digitX, digitY + maxY * (-dir), Graphics.VCENTER | style, textAttribute);
				}
			}

			TextRenderer.restoreClip(g);
		}
	}

	/**
	 * Example: target 95 and amount 7 give dir -1, target 102 and tarNUM '2','0','1','#'.
	 */
	public final void increment(int amount)
	{
		if(enabled)
		{
			if(changed)
				setValue(targetValue);
			dir = -1;
			if(amount < 0)
				dir = 1;
			targetValue += amount;
			String digitText = Integer.toString(targetValue);
			tarNUMlen = digitText.length();			
			for(int i = 0; i < digitSlots; i++)
				if(i < tarNUMlen)				
					tarNUM[i] = digitText.charAt((tarNUMlen - 1) - i);
                else							
					tarNUM[i] = '#';

			// Resetting the timer restarts the 500 ms roll from the current digits.
			timer = 0;
			changed = true;
		}
	}

	public final void update(int elapsedTime)
	{
		if(changed)
			timer += elapsedTime;
		// For example with 200 ms ticks the third tick reaches 600 and commits the target.
		if(timer >= 500)
		{
			timer = 0;
			setValue(targetValue);
		}
		// Mode 3 blinks while the value is at least condition, mode 2 while it is at most
		// condition; mode 1 blinks until the blink time passes condition.
		if(mode == 3)
		{
			if(currentValue >= condition)
				blinking = true;
			else
				blinking = false;
		} else
		if(mode == 2)
		{
			if(currentValue <= condition)
				blinking = true;
			else
				blinking = false;
		}
		if(blinking)
		{
			elapsed += elapsedTime;
			if(mode == 1 && elapsed > condition)
				blinking = false;
		}
	}
}
