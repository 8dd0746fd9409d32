package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every screen element: its box and anchor, its children in order, style bits and the one
 * focused widget, whose soft-key commands MenuScreen shows.
 */
public abstract class Widget
{
	/**
	 * Shared by every widget; there is one focused widget program-wide.
	 */
	public static boolean refreshNeeded = false;
	private static Widget focused = null;
	public int type;
	public int x;
	public int y;
	public int width;
	public int height;
	public int keyFlags;
	public int anchor;
	public int scrollPos;
	public int mode;
	public int style;
	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	public int backgroundOffsetX;
	public int backgroundOffsetY;
	public boolean hasChildren;
	public boolean autoFormat;
	public boolean scrollEnabled;
	public boolean visible;
	public boolean done;
	public boolean focusable;
	public Image background;
	public Vector children = new Vector();

	public abstract void paint(Graphics g, int ax, int ay, boolean focus);

	public abstract void updateCommands();

	public static final boolean isResourcesLoaded()
	{
		return ScrollArrows.isLoaded();
	}

	public static final int getResourceLoadSteps()
	{
		return ScrollArrows.isLoaded() ? 0 : 1;
	}

	/** Children keep the order they were added in; focusable says whether one can take focus. */
	public final void addChild(Widget child, boolean focusable)
	{
		// Overwrites any focusable value the child had before.
		child.focusable = focusable;
		children.addElement(child);
	}

	/** Sets the view box from the position, size and anchor, then lays out the children. */
	public final void doLayout()
	{
		// Example: HCENTER at x 120 with width 100 gives viewX 70.
		viewX = alignX(x, width, anchor);
		viewY = alignY(y, height, anchor);
		viewWidth = width;
		viewHeight = height;
		for(int i = 0; i < children.size(); i++)
			((Widget)children.elementAt(i)).doLayout();
	}

	/** The left edge of a box of this width placed at x by the anchor. */
	public static final int alignX(int x, int width, int anchor)
	{
		// HCENTER is tested before RIGHT, so it wins if both are set; alignY likewise tests
		// VCENTER before BOTTOM.
		if((anchor & Graphics.HCENTER) != 0)
			return x - (width >> 1);
		if((anchor & Graphics.RIGHT) != 0)
			return x - width;
		return x;
	}

	/** The top edge of a box of this height placed at y by the anchor. */
	public static final int alignY(int y, int height, int anchor)
	{
		if((anchor & Graphics.VCENTER) != 0)
			return y - (height >> 1);
		if((anchor & Graphics.BOTTOM) != 0)
			return y - height;
		return y;
	}

	/**
	 * false leaves focused as it was; refreshNeeded is set either way.
	 */
	public final void applyFocus(boolean focus)
	{
		if(focus)
			focused = this;
		refreshNeeded = true;
	}

	/** Lets the focused widget set its soft-key commands again. */
	public final void refresh()
	{
		// Called on any widget, it acts on the focused one.
		if(focused != null)
			focused.updateCommands();
	}

	/** Sets style bits, and with all those of the children too. */
	public final void setStyle(int bits, boolean all)
	{
		style |= bits;
		// all sits in the loop condition: with all false, no child is visited.
		for(int i = 0; all && i < children.size(); i++)
			((Widget)children.elementAt(i)).setStyle(bits, all);
	}

	public final void clearStyle(int bits, boolean all)
	{
		style &= ~bits;
		for(int i = 0; all && i < children.size(); i++)
			((Widget)children.elementAt(i)).clearStyle(bits, all);
	}

	public final void setLeftCommand(int command)
	{
		// The soft keys are MenuScreen statics, shared by every widget.
		MenuScreen.setLeftIndex(command);
	}

	public final void setRightCommand(int command)
	{
		MenuScreen.setRightIndex(command);
	}
}
