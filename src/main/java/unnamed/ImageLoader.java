/*
 * Runs on its own thread to load a batch of images into an ImageCache's table, under the cache's
 * shared lock. It first counts each path not yet cached. Then it creates and stores each missing
 * image, from the last path to the first. Finally it runs the cache's display listener if one is
 * set.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ImageLoader implements Runnable {

    private final String[] paths;

    private final ImageCache owner;

    ImageLoader(ImageCache ic, String paths[]) {
        owner = ic;
        this.paths = paths;
    }

    public final void run() {
        synchronized (ImageCache.getLock()) {
            for (int i = paths.length - 1; i >= 0; i--) {
                if (!ImageCache.getImages(owner).containsKey(paths[i])) {
                    // The whole batch is counted in one locked pass before any image is created.
                    ImageCache.getAndIncrementCount(owner);
                }
            }

        }

        for (int i = paths.length - 1; i >= 0; i--) {
            // The lock is taken once per image and released before the sleep, so other threads can
            // use the cache between loads.
            synchronized (ImageCache.getLock()) {
                try {
                    if (!ImageCache.getImages(owner).containsKey(paths[i])) {
                        ImageCache.getImages(owner).put(paths[i], Image.createImage(paths[i]));
                    }
                } catch (IOException e) {
                    System.out.println("File not found: " + paths[i]);
                }
            }

            try {
                Thread.sleep(1L);
            } catch (InterruptedException iex) {
               iex.printStackTrace();
            }
        }

        if (ImageCache.getDisplayListenerOf(owner) != null) {
            ImageCache.getDisplayListenerOf(owner).run();
        }

    }
}
