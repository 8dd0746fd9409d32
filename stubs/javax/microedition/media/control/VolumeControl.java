/* Stand-in for the phone's MMAPI (javax.microedition.media), only the members that SoundPlayer calls. */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control
{
	/** Sets the level, 0 to 100, and returns it. */
	int setLevel(int level);
}
