/* Stand-in for the phone's MMAPI (javax.microedition.media), only the members that SoundPlayer calls. */
package javax.microedition.media;

public interface Controllable
{
	/** The control of that type name, or null. */
	Control getControl(String controlType);
}
