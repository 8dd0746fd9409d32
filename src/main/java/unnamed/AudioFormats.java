package unnamed;

/**
 * The array is final but its elements are not; a change to one reaches every reader.
 */
public final class AudioFormats
{
	/** The sound file extensions that SoundPlayer knows, tried in this order. */
	public static final String extensions[] = {
		".wav", ".mid", ".amr"
	};
}
