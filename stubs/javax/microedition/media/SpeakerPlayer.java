/*
 * Stand-in for the phone's speaker behind the MMAPI stand-in: it keeps the player's states and
 * volume level, holds a started sound STARTED for the clip's length read from its WAV header, and
 * prints one line at each start in place of the sound.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

final class SpeakerPlayer implements Player, VolumeControl
{
	private final String contentType;
	private final int byteCount;
	private final long lengthMillis;
	private int state = UNREALIZED;
	private int level = 100;
	private long startedAt;

	SpeakerPlayer(byte[] content, String contentType)
	{
		this.contentType = contentType;
		byteCount = content.length;
		lengthMillis = wavLength(content);
	}

	/** The length of a WAV clip: its data chunk's size over the byte rate; 0 for other content. */
	private static long wavLength(byte[] d)
	{
		if(d.length < 44 || !new String(d, 0, 4).equals("RIFF") || !new String(d, 8, 4).equals("WAVE"))
			return 0;
		long byteRate = littleEndian(d, 28);
		for(int pos = 12; pos + 8 <= d.length && byteRate > 0; pos += 8 + (littleEndian(d, pos + 4) + 1 & ~1))
			if(new String(d, pos, 4).equals("data"))
				return littleEndian(d, pos + 4) * 1000 / byteRate;
		return 0;
	}

	private static int littleEndian(byte[] d, int i)
	{
		return (d[i] & 255) | (d[i + 1] & 255) << 8 | (d[i + 2] & 255) << 16 | (d[i + 3] & 255) << 24;
	}

	public void realize()
	{
		if(state == UNREALIZED)
			state = REALIZED;
	}

	public void prefetch()
	{
		if(state < PREFETCHED)
			state = PREFETCHED;
	}

	public void start()
	{
		// Even a closed player starts here; MMAPI throws IllegalStateException.
		state = STARTED;
		startedAt = System.currentTimeMillis();
		System.out.println("speaker: " + contentType + ", " + byteCount + " bytes, level " + level);
	}

	public void stop()
	{
		if(getState() == STARTED)
			state = PREFETCHED;
	}

	public void deallocate()
	{
		if(state > REALIZED)
			state = REALIZED;
	}

	public void close()
	{
		state = CLOSED;
	}

	/** STARTED lasts the clip's length, then the player is PREFETCHED again. */
	public int getState()
	{
		if(state == STARTED && System.currentTimeMillis() - startedAt >= lengthMillis)
			state = PREFETCHED;
		return state;
	}

	public Control getControl(String controlType)
	{
		return controlType.endsWith("VolumeControl") ? this : null;
	}

	public int setLevel(int level)
	{
		// Any level is kept, unlike MMAPI, which clamps it to 0 to 100.
		return this.level = level;
	}
}
