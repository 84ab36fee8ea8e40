package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Caches application images.
 *
 */
public final class ImageCache
{
	/** 
	 * The single instance of the ImageCache.
     */	
	private static final ImageCache INSTANCE = new ImageCache();
	
	/** The cache lock. */
	private static final Object lock = new Object();
	
	/** The image cache. */
	private Hashtable images = new Hashtable();
	
	/** The number of images added to the cache. */
	private int imageCount = 0;
	
	/** The display listener. */
	private Callback displayListener;
	
	/**
	 * Returns the single instance of the ImageCache.
     *
     * @return the ImageCache instance
	 */
	public static ImageCache getInstance()
	{
		// One cache serves the whole application. lock is static, so every user synchronizes on
		// the same object.
		return INSTANCE;
	}
	
	/** Private constructor. */
	private ImageCache()
	{		
	}
	
	/**
	 * Returns the display listener.
	 *
	 * @return
	 */
	public final Callback getDisplayListener()
	{
		return displayListener;
	}

	/**
	 * Sets the display listener.
	 *
	 * @param displayListener
	 */
	public final void setDisplayListener(Callback displayListener)
	{
		this.displayListener = displayListener;
	}
	
	/**
	 * Preloads a set of images on a separate thread.
	 * It might be useful to preload images before showing a game screen.
	 *
	 * @param paths the image paths
	 * @see ImageLoader
	 */
	public final void preload(String[] paths)
	{		
		// starts the image loader
		Thread loader; (loader = new Thread(new ImageLoader(this, paths))).start();		
	}
	
	/**
	 * Loads and caches the image with the given path.
	 *
	 * @param path the image path, also the caching key.
	 */
	public final void load(String path)
	{
		try
		{
			// load and size hold the lock; put, get and clear do not. A path already cached is
			// neither reloaded nor counted again.
			synchronized (lock)
			{
				if (images.containsKey(path) == false)
				{
					// The count rises before the image is created, so a path that fails to load
					// still counts in imageCount but not in size().
					imageCount++;
				
					images.put(path, Image.createImage(path));
				}
			}
		}
		catch (IOException e)
		{
			// Only IOException is caught. A missing file leaves no entry, so get returns null for
			// that path.
			System.out.println("File not found: " + path);
		}
	}
	
	/**
	 * Clears the image cache.
	 */
	public final void clear()
	{
		images.clear();
		// clear is the one place imageCount returns to zero; everywhere else it only grows.
		imageCount = 0;
	}
	
	/**
	 * Adds an image to the cache.
	 *
	 * @param key the caching key
	 * @param image the image object
	 */
	final void put(String key, Image image)
	{
		// Replacing an existing key leaves the count unchanged; only new keys are counted.
		if (!images.containsKey(key))
		{
			imageCount++;
		}

		images.put(key, image);
	}
	
	/**
	 * Gets an Image.
	 *
	 * @param key the caching key
	 */
	public final Image get(String key)
	{
		return (Image)images.get(key);
	}
	
	/**
	 * Gets the cache's size using a mutex.
	 *
	 * @return the cache's size
	 */
	public final int size()
	{
		synchronized (lock)
		{
			return images.size();
		}
	}
	
	/**
	 * Gets the number of images added to the cache.
	 *
	 * @return the imageCount
	 */
	public final int getImageCount()
	{
		return imageCount;
	}

	/**
	 * Gets the cache's lock.
	 *
	 * @return the lock
	 */
	static Object getLock()
	{
		return lock;
	}

	/**
	 * @return imageCount before the increment
	 */
	static int getAndIncrementCount(ImageCache cache)
	{
		// Post-increment: the caller gets the old count, e.g. 4, and the cache now holds 5.
		return cache.imageCount++;
	}

	/**
	 * @return images
	 */
	static Hashtable getImages(ImageCache cache)
	{
		return cache.images;
	}


	/**
	 * @return displayListener
	 */
	static Callback getDisplayListenerOf(ImageCache cache)
	{
		return cache.displayListener;
	}
}
