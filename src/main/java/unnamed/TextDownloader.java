/*
 * Downloads an HTTP resource as UTF-8 text on the thread that runs it, then passes the text to the
 * owning ResourceListener. The finally block closes the stream and connection before any callback.
 * After an IOException, whatever text was read so far is still delivered. A SecurityException
 * nulls the buffer, so only onAccessDenied fires, and only if a listener is set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads texts.
 *  
 */
final class TextDownloader implements Runnable
{
	/** The url path. */
	private final String url;
	
	/** The holder. */
	private final ResourceListener owner;
	
	/**
	 * Constructs an TextDownloader.
	 */
	TextDownloader(ResourceListener owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	/** 
	 * {@inheritDoc}
	 */
	public final void run()
	{
		HttpConnection connection = null;

		InputStream inputStream = null;

		StringBuffer buffer = new StringBuffer();

		try
		{
			connection = (HttpConnection) Connector.open(url);
			inputStream = connection.openInputStream();

			// reads the message, as UTF-8
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			int character;

			// Reads one char at a time until read returns -1; an empty body delivers an empty
			// string.
			while ((character = reader.read()) != -1)
			{
				buffer.append((char) character);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			buffer = null; // told as refused, not as loaded

			if (ResourceListener.getListener(owner) != null)
			{
				ResourceListener.getListener(owner).onAccessDenied();
			}
		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}

				if (connection != null)
				{
					connection.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// alerts the listener
			if (buffer != null)
			{
				owner.onTextLoaded(buffer.toString());
			}
		}
	}
}
