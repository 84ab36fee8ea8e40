package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Downloads images.
 *  
 */
final class ImageDownloader implements Runnable
{
	/** The url path. */
	private final String url;
	
	/** The holder. */
	private final ResourceListener owner;
	
	/**
	 * Constructs an ImageDownloader.
	 */
	ImageDownloader(ResourceListener owner, String url)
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

		byte[] imageBytes = null;

		DataInputStream inputStream = null;

		try
		{
			connection = (HttpConnection) Connector.open(url);

			// getLength is -1 when the server sends no length, and readBytes then reads until end
			// of stream.
			long length = connection.getLength();

			inputStream = new DataInputStream(connection.openInputStream());

			imageBytes = readBytes(inputStream, length);
		}
		catch (SecurityException e)
		{
			// A denied connection is reported only when a DownloadListener has been set.
			if(ResourceListener.getListener(owner) != null)
			{
				ResourceListener.getListener(owner).onAccessDenied();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(connection != null)
				{
					connection.close();
				}

				if(inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// alerts the listener
			if (imageBytes != null)
			{
				// This runs on the download thread after both handles are closed, and only when
				// bytes were read. A failure or denial produces no image callback.
				owner.onImageLoaded(Image.createImage(imageBytes, 0, imageBytes.length));
			}
		}
	}

	/**
	 * Reads the response body, up to the given length if it is known.
	 *
	 * @param in     the input stream
	 * @param length the declared length, or a negative value if unknown
	 * @return the bytes read
	 */
	private static byte[] readBytes(InputStream in, long length) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		long remaining = length;
		int n;

		// With a known length, each read asks for at most the bytes still owed, so nothing past
		// the declared body is read.
		while ((length < 0 || remaining > 0) &&
		        (n = in.read(chunk, 0, length < 0 ? chunk.length : (int) Math.min(chunk.length, remaining))) != -1)
		{
			out.write(chunk, 0, n);
			remaining -= n;
		}

		// A stream that ends short of the declared length counts as an IOException in run, so no
		// image is loaded.
		if (length >= 0 && remaining > 0)
		{
			throw new EOFException();
		}

		return out.toByteArray();
	}
}
