package unnamed;

/**
 * SoftKey reads commands[index] directly, so any index it shows must hold a label.
 */
public final class Resources
{
	/** Soft-key labels by command number: 3 confirms an entry, 7 deletes. */
	public static final String commands[] = {
		null, null, null, "OK", null, null, null, "Clear"
	};
	/** Sound resource names without extension: 0 a key click, 1 a confirm tone. */
	public static final String soundFiles[] = {
		"click", "confirm"
	};
}
