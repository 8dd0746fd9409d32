package unnamed;

/**
 * Plain shared statics: every new PhoneCanvas writes screenWidth again.
 */
public final class Config
{
	/** The screen's width in pixels: the start sets it before TextInputField is loaded. */
	public static int screenWidth = 0;
	/** Debug bits: 0x40 frames the text boxes. */
	public static int debugFlags = 0;
}
