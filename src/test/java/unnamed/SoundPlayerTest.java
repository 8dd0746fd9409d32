package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One sound at a time: a playing sound is not started again nor cut off early, and off or muted plays none. */
public class SoundPlayerTest
{
	private final ByteArrayOutputStream speaker = new ByteArrayOutputStream();
	private final PrintStream out = System.out;

	@Before
	public void listen() throws Exception
	{
		Phone.started();
		SoundPlayer.closePlayer();
		System.setOut(new PrintStream(speaker, true));
	}

	@After
	public void restore()
	{
		System.setOut(out);
		Settings.soundEnabled = true;
		BackgroundPanel.muted = false;
	}

	private int starts()
	{
		return speaker.toString().split("speaker:", -1).length - 1;
	}

	@Test
	public void playingSoundIsNotStartedAgain()
	{
		assertEquals(1, SoundPlayer.play(1));
		assertEquals(1, SoundPlayer.play(1));
		assertEquals(1, starts());
		assertTrue(speaker.toString().contains("level 100"));
	}

	@Test
	public void stopInTheFirst300msLeavesTheSoundPlaying()
	{
		SoundPlayer.play(1);
		assertFalse(SoundPlayer.stopPlayback());
		assertTrue(SoundPlayer.isPlaying(1));
	}

	@Test
	public void soundOffOrMutedPlaysNothing()
	{
		Settings.soundEnabled = false;
		assertEquals(-1, SoundPlayer.play(0));
		Settings.soundEnabled = true;
		BackgroundPanel.muted = true;
		assertEquals(-1, SoundPlayer.play(0));
		assertEquals(0, starts());
	}
}
