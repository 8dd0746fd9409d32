/*
 * Plays short sounds through a single shared Player, using per-id tables sized by allocate and
 * filled by load. load tries each audio extension in order until a resource reads, caching its
 * bytes and recording MIME type, volume and repeat count. play builds a new Player from the cached
 * bytes when the id differs from the current one, closing the old player, and otherwise restarts
 * the existing one. currentIndex names the id the live player was built for, and stopPlayback
 * refuses to stop a sound younger than 300 ms.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer
{
	private static Player player = null;
	/**
	 * -1 means no player; closePlayer resets it so the next play rebuilds.
	 */
	private static int currentIndex = -1;
	private static long startTime = 0;
	private static final long minimum_play_time = 300L;
	private static byte[][] soundData;
	private static String[] mimeTypes;
	private static int[] volumes;
	private static int[] repeatCounts;

	public static final void allocate(int size)
	{
		soundData = new byte[size][];
		mimeTypes = new String[size];
		volumes = new int[size];
		repeatCounts = new int[size];
	}

	public static final boolean load(int id)
	{
		boolean success = true;
		String mime = null;
		int suffixIndex = 0;
		// The first extension whose resource reads wins; readResource gives null when a file can't
		// be read.
		for (suffixIndex = 0; suffixIndex < AudioFormats.extensions.length; suffixIndex++) {
			soundData[id] = readResource("/" + Resources.soundFiles[id] + AudioFormats.extensions[suffixIndex]);
			if (soundData[id] != null)
				break;
		}
		// No extension matched, so soundData[id] stays null.
		if (suffixIndex == AudioFormats.extensions.length)
			return false;
		// MIME stays null when the extension matches none of the three checks.
		if (AudioFormats.extensions[suffixIndex].endsWith("wav"))
			mime = "audio/x-wav";
		else if (AudioFormats.extensions[suffixIndex].endsWith("mid"))
			mime = "audio/midi";
		else if (AudioFormats.extensions[suffixIndex].endsWith("amr"))
			mime = "audio/amr";
		mimeTypes[id] = mime;
		try
		{
			repeatCounts[id] = 1;
			// Id 0 plays at level 70 and every other id at 100.
			int volume = 70;
			if (id > 0)
				volume = 100;
			volumes[id] = volume;
		} catch (Throwable e)
		{
			success = false;
		}
		System.gc();
		return success;
	}

	/**
	 * Closes the live player whatever id it was built for; only a negative id or no player returns
	 * early.
	 */
	public static final void releaseIndex(int id)
	{
		if (player == null || id < 0)
			return;
		if (player != null)
			closePlayer();
	}

	public static final int play(int id)
	{
		if (!Settings.soundEnabled)
			return -1;
		if (BackgroundPanel.muted)
			return -1;
		try
		{
			// A different id rebuilds the player; any failure, including a missing volume control,
			// reaches the catch and returns -1.
			if (currentIndex != id)
			{
				stopPlayback();
				closePlayer();
				ByteArrayInputStream stream = new ByteArrayInputStream(soundData[id]);
				player = Manager.createPlayer(stream, mimeTypes[id]);
				player.realize();
				player.prefetch();
				((VolumeControl) player.getControl("VolumeControl")).setLevel(volumes[id]);
				stream.close();
			}
			else if (isPlaying(id))
				return id;
			startTime = System.currentTimeMillis();
			player.start();
			currentIndex = id;
			return id;
		}
		catch (Throwable throwable)
		{
		}
		return -1;
	}

	public static final boolean isPlaying(int id)
	{
		if (player == null || id < 0)
		{
			return false;
		}
		if (player.getState() == Player.STARTED && id == currentIndex)
			return true;
		else
			return false;
	}

	public static final boolean stopPlayback()
	{
		if (player == null)
			return false;
		// A stop within 300 ms of the last start is refused, leaving the sound playing.
		if (System.currentTimeMillis() - startTime < minimum_play_time)
			return false;

		try
		{
			if (player != null)
				player.stop();
		}
		catch (Throwable throwable)
		{
			return false;
		}
		return true;
	}

	public static final void closePlayer()
	{
		if (player == null)
			return;
		try
		{
			if (player != null)
			{
				player.deallocate();
				player.close();
				player = null;
				currentIndex = -1;
				return;
			}
		}
		catch (Throwable throwable)
		{
		}
	}

	/**
	 * Copies the resource one byte at a time into memory; a missing resource makes the read fail,
	 * so any error returns null.
	 */
	private static byte[] readResource(String filename) {
		InputStream in = null;
		ByteArrayOutputStream out = null;
		byte[] file = null;
		try {
			in = "a".getClass().getResourceAsStream(filename);
			out = new ByteArrayOutputStream();

			int b = in.read();
			while (b >= 0) {
				out.write(b);
				b = in.read();
			}

			file = out.toByteArray();
		} catch (Exception e) {
			file = null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e1) {
			}
		}
		return file;
	}
}
