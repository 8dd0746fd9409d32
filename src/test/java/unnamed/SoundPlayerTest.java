package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.speaker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A sound with no file does not load. One sound at a time: a playing sound is not started again nor cut off early, and off or muted plays none. */
public class SoundPlayerTest
{
	@Before
	public void load() throws Exception
	{
		Phone.started();
		// Ends any sound left playing by an earlier test.
		SoundPlayer.closePlayer();
	}

	@After
	public void restore()
	{
		// The settings are statics shared by all tests, so each one is reset.
		Settings.soundEnabled = true;
		BackgroundPanel.muted = false;
	}

	@Test
	public void playingSoundIsNotStartedAgain()
	{
		String lines = speaker(() -> {
			assertEquals(1, SoundPlayer.play(1));
			assertEquals(1, SoundPlayer.play(1));
		});
		// split with -1 keeps trailing empty parts, so the count of speaker lines is the part
		// count less 1.
		assertEquals(1, lines.split("speaker:", -1).length - 1);
	}

	@Test
	public void stopInTheFirst300msLeavesTheSoundPlaying()
	{
		SoundPlayer.play(1);
		assertFalse(SoundPlayer.stopPlayback());
		assertTrue(SoundPlayer.isPlaying(1));
	}

	@Test
	public void soundWithNoFileDoesNotLoad()
	{
		Resources.soundFiles[1] = "none";
		try
		{
			assertFalse(SoundPlayer.load(1));
		} finally
		{
			// Restores the name and reloads it, so later tests still have sound 1.
			Resources.soundFiles[1] = "confirm";
			assertTrue(SoundPlayer.load(1));
		}
	}

	@Test
	public void soundOffOrMutedPlaysNothing()
	{
		assertEquals("", speaker(() -> {
			Settings.soundEnabled = false;
			assertEquals(-1, SoundPlayer.play(0));
			Settings.soundEnabled = true;
			BackgroundPanel.muted = true;
			assertEquals(-1, SoundPlayer.play(0));
		}));
	}
}
