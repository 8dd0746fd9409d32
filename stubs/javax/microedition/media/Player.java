/* Stand-in for the phone's MMAPI (javax.microedition.media), only the members that SoundPlayer calls. */
package javax.microedition.media;

public interface Player extends Controllable
{
	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;
	int CLOSED = 0;

	/**
	 * No MediaException here, unlike MMAPI.
	 */
	void realize();

	void prefetch();

	void start();

	void stop();

	void deallocate();

	void close();

	int getState();
}
