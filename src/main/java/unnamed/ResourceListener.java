package unnamed;

import javax.microedition.lcdui.Image;

/**
 * ResourceListener downloads text and binary files using HTTP.
 *  
 */
public abstract class ResourceListener
{	
	/**
	 * The listener.
	 */
	private DownloadListener listener;
	

	/**
	 * Sets the download listener.
	 *
	 * @param listener
	 */
	public final void setListener(DownloadListener listener)
	{
		// The listener may stay null; refused connections then go unreported.
		this.listener = listener;
	}

    /**
     * Invoked when the requested string 
     * has been downloaded.
     * 
     * @param content
     */
    public abstract void onTextLoaded(String content);
    
    /**
     * Invoked when the requested image 
     * has been successfully downloaded.
     *
     * @param image
     */
    public abstract void onImageLoaded(Image image);

    /**
     * Downloads a string from the internet.
     *
     * @param url
     */
    public final void loadText(String url)
    {
		// Each call starts its own thread and returns at once. onTextLoaded then runs on that
		// thread, not the caller's.
		Thread downloader;

		(downloader = new Thread(new TextDownloader(this, url))).start();
	}
    
    /**
     * Downloads an Image from the internet.
     *
     * @param url
     */
    public final void loadImage(String url)
    {
		// As with loadText, each call gets one new thread, and onImageLoaded is called from it.
		Thread downloader;

		(downloader = new Thread(new ImageDownloader(this, url))).start();
	}
    
    /**
	 * @return the listener
	 */
	static DownloadListener getListener(ResourceListener r)
	{
		// Static accessor for the downloaders in this package; it may return null.
		return r.listener;
	}
}
