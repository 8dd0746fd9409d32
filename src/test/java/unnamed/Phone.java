package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the program in MicroEmulator's Headless host in this JVM, once for all tests, and gives the
 * tests screens of it whose frames they run themselves.
 */
final class Phone
{
	static final int LEFT_SOFT = -6, CLEAR = -8, FIRE = -5, UP = -1, DOWN = -2;
	private static PhoneMIDlet midlet;

	/** The MIDlet's own canvas, once it has loaded. */
	static synchronized PhoneCanvas started() throws InterruptedException
	{
		if(midlet == null)
			Headless.main(new String[] {"--appclassloader", "system", "unnamed.PhoneMIDlet"});
		// Polls up to 200 times 50 ms, 10 s in all.
		for(int i = 0; i < 200; i++)
		{
			midlet = (PhoneMIDlet)MIDletBridge.getCurrentMIDlet();
			PhoneCanvas live = midlet == null ? null : (PhoneCanvas)Display.getDisplay(midlet).getCurrent();
			if(live != null && live.loaded)
				return live;
			Thread.sleep(50);
		}
		throw new AssertionError("the program did not load");
	}

	/** A new loaded screen; the MIDlet's own ends its frame loop first, as they share the widgets' statics. */
	static PhoneCanvas fresh() throws InterruptedException
	{
		PhoneCanvas live = started();
		// Waiting 100 ms, two frame sleeps, lets a frame in progress end before the new screen
		// touches the shared statics.
		if(live.running)
		{
			live.running = false;
			Thread.sleep(100);
		}
		PhoneCanvas canvas = new PhoneCanvas();
		// The shared resources are already loaded, so this one step is meant to run start.
		canvas.step(50);
		return canvas;
	}

	static void frames(PhoneCanvas canvas, int millis)
	{
		// One 50 ms frame per started 50 ms: 1100 ms gives 22 frames.
		for(int t = 0; t < millis; t += 50)
			canvas.step(50);
	}

	/** Presses the phone keys; a string types its characters' keys, one press each. */
	static void press(PhoneCanvas canvas, String keys)
	{
		for(int i = 0; i < keys.length(); i++)
			canvas.keyPressed(keys.charAt(i));
	}

	/** What the stand-in speaker prints while the action runs. */
	static String speaker(Runnable action)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream lines = new ByteArrayOutputStream();
		// Sound output is caught from System.out and restored even if the action throws.
		System.setOut(new PrintStream(lines, true));
		try
		{
			action.run();
		} finally
		{
			System.setOut(out);
		}
		return lines.toString();
	}
}
