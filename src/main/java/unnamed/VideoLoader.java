/*
 * Runs on its own thread to create and prefetch a media Player for each video path, from the last
 * path to the first. Each load runs under VideoManager's shared lock. It registers the manager's
 * listener and stores the player and its VideoControl under the path. An IO or media failure
 * closes any created player and reports the failure to VideoManager. A one-millisecond sleep
 * follows each file.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

final class VideoLoader implements Runnable {

    private final VideoManager owner;

    private final String[] paths; /* files to load */

    VideoLoader(VideoManager videoManager, String videoFiles[]) {
        owner = videoManager;
        paths = videoFiles;
    }

    public final void run() {
        for (int i = paths.length - 1; i >= 0; i--) {
            synchronized (VideoManager.getLock()) {
                Player player = null;
                try {
                    // The stream comes from the classpath relative to this class, and the MIME
                    // type is looked up by file extension.
                    player = Manager.createPlayer(getClass().getResourceAsStream(paths[i]),
                            VideoManager.getMimeType(owner, VideoManager.getExtension(owner, paths[i])));
                    if (player == null) // MicroEmulator has no video player
                        throw new MediaException("No player for " + paths[i]);
                    // Prefetch acquires the player's resources here, on the loader thread, rather
                    // than when playback starts.
                    player.prefetch();
                    player.addPlayerListener(VideoManager.getPlayerListener());
                    VideoManager.getPlayers(owner).put(paths[i], player);
                    VideoControl control = (VideoControl) player.getControl("VideoControl");
                    VideoManager.getVideoControls(owner).put(paths[i], control);
                } catch (IOException ioex) {
                    VideoManager.onLoadFailed(owner);

                    ioex.printStackTrace();
                } catch (MediaException mex) {
                    if (player != null)
                        player.close();
                    VideoManager.onLoadFailed(owner);
                    mex.printStackTrace();
                }
            }

            try {
                Thread.sleep(1L);
            } catch (InterruptedException iex) {
                iex.printStackTrace();
            }
        }
    }
}
