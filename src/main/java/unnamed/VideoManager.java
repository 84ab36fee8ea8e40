/*
 * Keeps one shared instance that owns the player and video-control tables and a map from file
 * extensions to MIME types. loadVideos adds the paths to the pending count and hands them, with
 * the manager, to a VideoLoader on a new thread. That loader reaches the lock, the tables and the
 * listener through the package-level static helpers, and onLoadFailed lowers the count again. As
 * the player listener, the manager deallocates a player when its media ends.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Loads video clips in the background, as SoundManager loads sounds, and
 * keeps their players and video controls by file name.
 */
public final class VideoManager implements PlayerListener {
    private static final VideoManager instance = new VideoManager();
    private static final Object lock = new Object();
    private Hashtable players = new Hashtable();
    private Hashtable videoControls = new Hashtable();
    private Hashtable extensionToMimeTypes = new Hashtable();
    private int pendingLoads;

    public static VideoManager getInstance() {
        return instance;
    }

    private VideoManager() {
        extensionToMimeTypes.put("mpg", "video/mpeg");
        extensionToMimeTypes.put("mp4", "video/mp4");
        extensionToMimeTypes.put("3gp", "video/3gpp");
    }

    public final void loadVideos(String[] paths) {
        pendingLoads += paths.length;
        new Thread(new VideoLoader(this, paths)).start();
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            player.deallocate();
        }
    }

    static Object getLock() {
        return lock;
    }

    /**
     * Returns the text after the last dot, so "a.b.mp4" gives "mp4"; a name without a dot comes
     * back whole.
     */
    static String getExtension(VideoManager vmgr, String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Only the three lower-case extensions are mapped; any other gives null.
     */
    static String getMimeType(VideoManager vmgr, String extension) {
        return (String) vmgr.extensionToMimeTypes.get(extension);
    }

    static VideoManager getPlayerListener() {
        return instance;
    }

    static Hashtable getPlayers(VideoManager vmgr) {
        return vmgr.players;
    }

    static Hashtable getVideoControls(VideoManager vmgr) {
        return vmgr.videoControls;
    }

    static void onLoadFailed(VideoManager vmgr) {
        vmgr.pendingLoads--;
    }
}
