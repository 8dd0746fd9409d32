package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The program's screen: loads the widgets, then ticks and paints them about every 50 ms and hands
 * them the phone's keys. Top to bottom: a marquee hint, the total, the entries list, the name
 * field, the amount field and the soft keys.
 */
public final class PhoneCanvas extends Canvas implements Runnable
{
	private static final char HINT[] = "Type a name and OK, then an amount and OK: the total adds it up".toCharArray();
	private static final int LIST_LINES = 4;
	/** Keypad 2, 4, 6 and 8 as up, left, right and down, for widgets that take them as arrows. */
	private static final int ARROW_KEYS[] = {
		17, 16, 18, 19
	};
	/**
	 * Volatile so the frame loop sees a stop set from another thread, such as destroyApp or a
	 * test.
	 */
	volatile boolean running = true;
	boolean loaded = false;
	/**
	 * The steps left at construction, the progress bar's total.
	 */
	private final int loadSteps;
	final MenuScreen root;
	TextInputField marquee;
	TextInputField list;
	TextInputField name;
	TextInputField amount;
	TextInputField focus;
	CounterDisplay total;
	private int totalY;
	private int listHeight;
	final StringBuffer entries = new StringBuffer();

	public PhoneCanvas()
	{
		setFullScreenMode(true);
		Config.screenWidth = getWidth();
		root = new MenuScreen(0, 0, getWidth(), getHeight());
		loadSteps = root.getLoadSteps();
	}

	public final void run()
	{
		long last = System.currentTimeMillis();
		while(running)
		{
			long now = System.currentTimeMillis();
			// Widgets get the real time since the last frame, so their timers follow the clock
			// even when a frame runs late.
			step((int)(now - last));
			last = now;
			repaint();
			try
			{
				Thread.sleep(50);
			} catch(InterruptedException e)
			{
			}
		}
	}

	/** One frame: a load step until loading is over, then every widget's tick. */
	synchronized final void step(int elapsed)
	{
		if(!loaded)
		{
			// start runs once, when prepare reports done and no load step is left; loaded is set
			// at its end, so paint and keys wait for the widgets.
			if(root.prepare() && root.getLoadSteps() == 0)
				start();
			return;
		}
		root.tick(elapsed);
		// Whenever the marquee reports it is ready, the hint is set again.
		if(marquee.isScrollReady())
		{
			marquee.startScrolling();
			marquee.setText(HINT);
		}
		marquee.tick(elapsed);
		list.tick(elapsed);
		name.tick(elapsed);
		amount.tick(elapsed);
		total.update(elapsed);
		// A new list text wraps over one or more frames and is laid out when done.
		if(list.text != null && list.prepare())
			list.doLayout();
	}

	private void start()
	{
		root.onActivate();
		CounterDisplay.initMetrics();
		// The sound slots are allocated before any sound loads into them.
		SoundPlayer.allocate(Resources.soundFiles.length);
		for(int i = 0; i < Resources.soundFiles.length; i++)
			SoundPlayer.load(i);
		// Worked layout for a 16-pixel line: arrow space 8 + 4 = 12, total at 22, list at 50 and
		// 64 high, name at 130, amount at 152.
		int lineHeight = TextRenderer.lineHeight;
		int arrowSpace = ScrollArrows.getSize() + 4;
		marquee = field(2, lineHeight, 1);
		totalY = lineHeight + 6;
		total = new CounterDisplay(10, true);
		listHeight = LIST_LINES * lineHeight;
		list = field(totalY + lineHeight + arrowSpace, listHeight, 1);
		name = field(list.y + listHeight + arrowSpace + 4, lineHeight, 2);
		amount = field(name.y + lineHeight + 6, lineHeight, 3);
		setFocus(name);
		loaded = true;
	}

	private TextInputField field(int y, int height, int mode)
	{
		// The width leaves a 2-pixel margin on each side.
		TextInputField f = new TextInputField(2, y, getWidth() - 4, height, Graphics.TOP | Graphics.LEFT, false, mode == 1);
		f.setMode(mode);
		f.onActivate();
		return f;
	}

	private void setFocus(TextInputField f)
	{
		focus = f;
		f.setFocus(true);
	}

	protected synchronized final void paint(Graphics g)
	{
		if(!loaded)
		{
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.drawRect(10, getHeight() >> 1, getWidth() - 20, 8);
			// Multiplying before dividing keeps the bar from rounding to 0: 220 wide, 4 steps, 1
			// left gives 220 * 3 / 4 = 165.
			g.fillRect(10, getHeight() >> 1, (getWidth() - 20) * (loadSteps - root.getLoadSteps()) / loadSteps, 8);
			return;
		}
		for(int i = 0; i < root.children.size(); i++)
			((Widget)root.children.elementAt(i)).paint(g, 0, 0, false);
		paintField(g, marquee);
		paintField(g, list);
		paintField(g, name);
		paintField(g, amount);
		total.paint(g, 2, totalY, 0);
	}

	private void paintField(Graphics g, TextInputField f)
	{
		f.paint(g, f.x, f.y, f == focus);
	}

	/** Hands the focused widget the key if it takes it, then moves focus as the result says. */
	protected synchronized final void keyPressed(int keyCode)
	{
		int key = widgetKey(keyCode);
		if(!loaded || key < 0)
			return;
		TextInputField f = focus;
		boolean arrowKey = false;
		// With bit 0x20000000 set, keypad 2, 4, 6 and 8 become arrows: (key >> 1) - 1 maps 2 to 0
		// and 8 to 3; 0 is excluded.
		if((f.keyFlags & 0x20000000) != 0 && key >= 2 && key <= 8 && (key & 1) == 0)
		{
			key = ARROW_KEYS[(key >> 1) - 1];
			arrowKey = true;
		}
		int result = 0;
		// A key reaches the widget only if its bit is set in keyFlags; codes stop at 19, so 1 <<
		// key fits an int.
		if((f.keyFlags & (1 << key)) != 0)
			result = f.handleKey(key, TextRenderer.lineHeight, arrowKey);
		if(result != 0)
			SoundPlayer.play(0);
		// On 0x31000000 the name hands focus to the amount, and the amount adds an entry.
		if(result == 0x31000000)
		{
			if(f == name)
				setFocus(amount);
			else
				addEntry();
		} else
		if(result == 0)
		{
			// An unhandled key 13 steps focus back (amount to name, name to list); on the list,
			// the left soft key or fire returns to name.
			if(key == 13 && f != list)
				setFocus(f == amount ? name : list);
			else if((key == 12 || key == 14) && f == list)
				setFocus(name);
		}
	}

	/** Adds the amount to the total and a line to the list; a new empty amount field takes focus. */
	private void addEntry()
	{
		int value;
		try
		{
			// A value past the int range throws, so nothing is added and the field keeps its text.
			value = Integer.parseInt(new String(amount.text));
		} catch(NumberFormatException e)
		{
			return;
		}
		total.increment(value);
		if(entries.length() > 0)
			entries.append('\n');
		entries.append(name.text).append(' ').append(value);
		list.height = listHeight;
		list.setText(entries.toString().toCharArray());
		// A new field at the same place drops the typed text and takes focus.
		setFocus(amount = field(amount.y, amount.height, 3));
		SoundPlayer.play(1);
	}

	/** The widgets' key code for a phone key, or -1. */
	static int widgetKey(int keyCode)
	{
		// KEY_NUM0 to KEY_NUM9 are the consecutive codes of '0' to '9', so subtracting gives the
		// digit.
		if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return keyCode - KEY_NUM0;
		switch(keyCode)
		{
		case KEY_STAR:
			return 10;
		case KEY_POUND:
			return 11;
		case -6: // left soft key
			return 12;
		case -7: // right soft key
		case -8: // clear
			return 13;
		case -5: // fire
			return 14;
		// -3, -1, -4 and -2 become left, up, right and down, the codes 16 to 19.
		case -3:
			return 16;
		case -1:
			return 17;
		case -4:
			return 18;
		case -2:
			return 19;
		}
		return -1;
	}
}
