/*
 * Acts as the root screen widget: on activation it adds a background panel and two soft keys
 * anchored at the bottom corners, then lays them out. The soft keys are held in static fields so
 * other widgets can read or set their indexes through the static accessors; these need onActivate
 * to have run first. prepare is polled to load the text renderer and the scroll arrows, and tick
 * resets both soft keys whenever the shared refresh flag is set.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Widget implements CommandListener
{
	/**
	 * Static, so the most recently built menu screen owns the soft keys every accessor uses.
	 */
	public static SoftKey leftMenu = null;
	public static SoftKey rightMenu = null;

	public MenuScreen(int ax, int ay, int awidth, int aheight)
	{
		super.type = 1;
		super.x = ax;
		super.y = ay;
		super.width = awidth;
		super.height = aheight;
		super.keyFlags = 0;
	}

	private final void buildMenu()
	{
		addChild(new BackgroundPanel(super.x, super.y, super.width, super.height), false);
		// Each soft key gets half the width minus 10; the left one is anchored at x 0 and the
		// right one at the full width, both at the bottom edge.
		leftMenu = new SoftKey(0, 0, super.height, (super.width >> 1) - 10, Graphics.BOTTOM | Graphics.LEFT);
		rightMenu = new SoftKey(1, super.width, super.height, (super.width >> 1) - 10, Graphics.BOTTOM | Graphics.RIGHT);
		leftMenu.setIndex(-1);
		rightMenu.setIndex(-1);
		addChild(leftMenu, false);
		addChild(rightMenu, false);
		super.hasChildren = true;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
	}

	/**
	 * Counts only resources not yet loaded, matching the work prepare still has to do.
	 */
	public final int getLoadSteps()
	{
		int steps = 0;
		if(!TextRenderer.isLoaded())
			steps = TextRenderer.getLoadSteps();
		if(!Widget.isResourcesLoaded())
			steps += Widget.getResourceLoadSteps();
		return steps;
	}

	public static final void setLeftIndex(int li)
	{
		leftMenu.setIndex(li);
	}

	public static final void setRightIndex(int ri)
	{
		rightMenu.setIndex(ri);
	}

	public static final int getLeftIndex()
	{
		return leftMenu.getIndex();
	}

	public static final int getRightIndex()
	{
		return rightMenu.getIndex();
	}

	public static final int getMaxHeight()
	{
		if(rightMenu.height > leftMenu.height)
			return rightMenu.height;
		else
			return leftMenu.height;
	}

	public final void onActivate()
	{
		buildMenu();
		doLayout();
	}

	public final void onPause()
	{
	}

	public final void setFocus(boolean focus)
	{
		if(focus)
			applyFocus(focus);
	}

	public final void paint(Graphics g, int ax, int ay, boolean focus)
	{
	}

	public final void tick(int elapsedTime)
	{
		ScrollArrows.update();
		// The flag is cleared after the refresh, so each request resets the soft keys once.
		if(Widget.refreshNeeded)
		{
			leftMenu.setIndex(-1);
			rightMenu.setIndex(-1);
			refresh();
			Widget.refreshNeeded = false;
		}
	}

	public final void clearText()
	{
	}

	public final void updateCommands()
	{
	}

	public final int handleKey(int keycode, int repeatCount, boolean arrowKey)
	{
		return 0;
	}

	public final int passValue(int value)
	{
		return value;
	}

	/**
	 * Returns false while loading is unfinished: the text renderer loads one step per call first,
	 * and the scroll arrows load only on a later call, which still returns false, so one more call
	 * is needed before true.
	 */
	public final boolean prepare()
	{
		boolean rval = true;
		if(!TextRenderer.isLoaded())
		{
			rval = TextRenderer.loadStep();
			return rval;
		}
		if (!ScrollArrows.isLoaded())
		{
			rval = false;
			ScrollArrows.load();
		}
		return rval;
	}

	public final boolean isDone()
	{
		return false;
	}

	public final void onHide()
	{
	}

	public final void onShowing()
	{
	}
}
