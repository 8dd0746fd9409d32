/* Stand-in for the phone's MMAPI (javax.microedition.media), only the members that SoundPlayer calls. */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
	/** A player for the whole stream's content, played by the stand-in speaker. */
	public static Player createPlayer(InputStream stream, String contentType) throws IOException
	{
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for(int b = stream.read(); b >= 0; b = stream.read())
			content.write(b);
		return new SpeakerPlayer(content.toByteArray(), contentType);
	}
}
