/* Stand-in for the phone's MMAPI (javax.microedition.media), only the members that SoundPlayer calls. */
package javax.microedition.media;

public interface Control
{
}
