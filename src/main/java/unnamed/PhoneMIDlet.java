package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Starts the program: shows its canvas and runs the canvas's frame loop. */
public final class PhoneMIDlet extends MIDlet
{
	private final PhoneCanvas canvas = new PhoneCanvas();
	private Thread loop = null;

	protected final void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);
		// startApp runs again after a pause; the frame thread is started only once.
		if(loop == null)
		{
			loop = new Thread(canvas);
			loop.start();
		}
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
		// The loop stops at its next check; the thread is not joined.
		canvas.running = false;
		SoundPlayer.closePlayer();
	}
}
