/*
 * Singleton that owns the audio players, keyed by resource path, and their volume controls.
 * loadSounds raises the pending count and hands the paths to a SoundLoader thread, which fills the
 * tables under the shared lock. play stops every started player by deallocating and re-realizing
 * it, then starts the requested one, so sounds started through play do not overlap. As the
 * listener of each loaded player, playerUpdate rewinds a player at end of media and follows device
 * availability.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener {
    private String currentSound; // Key of the sound last started
    private Hashtable players;
    private Hashtable volumeControls;
    /**
     * Raised by the batch size in loadSounds, lowered once per failed load, reset by releaseAll.
     */
    private int pendingLoads;
    private int errorCount;
    /**
     * Set after a successful start; cleared at end of media, by releaseAll and when sound is
     * disabled, but not by stop.
     */
    private boolean playing;
    private boolean disableSound;

    /**
     * Static lock that SoundLoader holds around each single load.
     */
    private static final Object lock = new Object();
    /**
     * Maps file extensions to the MIME types given to Manager.createPlayer; an unknown extension
     * yields null.
     */
    private Hashtable desiredExtensionToMimeTypes;
    private static final SoundManager instance = new SoundManager(); // Singleton instance

    public static SoundManager getInstance() {
        return instance;
    }

    public final void setEnabled(boolean enable) {
        // Disabling rewinds each player by deallocating and realizing it, which also stops
        // playback; enabling only clears the flag.
        this.disableSound = (!enable);

        if (!enable)
            for (Enumeration e = players.keys(); e.hasMoreElements();) {
                String soundKey = (String) e.nextElement();
                if (!players.containsKey(soundKey))
                    continue;

                Player audioPlayer = (Player) players.get(soundKey);
                audioPlayer.deallocate();
                playing = false;

                try {
                    audioPlayer.realize();
                } catch (MediaException mex) {
                    mex.printStackTrace();
                }

                currentSound = null;
            }

    }

    public final String getCurrentSound() {
        return currentSound;
    }

    private SoundManager() {
        errorCount = 0;
        disableSound = false;
        players = new Hashtable();
        volumeControls = new Hashtable();
        desiredExtensionToMimeTypes = new Hashtable();
        desiredExtensionToMimeTypes.put("mid", "audio/midi");
        desiredExtensionToMimeTypes.put("midi", "audio/midi");
        desiredExtensionToMimeTypes.put("wav", "audio/x-wav");
        desiredExtensionToMimeTypes.put("mp3", "audio/mpeg");
        desiredExtensionToMimeTypes.put("au", "audio/basic");
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void loadSounds(String soundFiles[]) {
        pendingLoads += soundFiles.length;
        Thread t = new Thread(new SoundLoader(this, soundFiles));
        t.start();
    }

    public final void releaseAll() {
        Player p;
        // The cast runs in the body and close in the update, so each player is closed before the
        // tables are cleared.
        for (Enumeration e = players.elements(); e.hasMoreElements(); p.close())
            p = (Player) e.nextElement();

        volumeControls.clear();
        players.clear();
        pendingLoads = 0;
        playing = false;
    }

    public final void setVolume(int volume) {
        for (Enumeration e = volumeControls.elements(); e.hasMoreElements();) {
            VolumeControl vc = (VolumeControl) e.nextElement();
            // VolumeControl levels run from 0 to 100, and values outside that range are clamped.
            vc.setLevel(volume);
        }

    }

    public final void play(String soundKey) {
        if (disableSound)
            return;
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            Player player;
            if ((player = (Player) e.nextElement()).getState() == Player.STARTED)
                try {
                    // Deallocating a started player stops it; realize makes it ready for a later
                    // start.
                    player.deallocate();
                    player.realize();
                } catch (MediaException mex) {
                    mex.printStackTrace();
                }
        }

        // An unknown key returns after the other players are already stopped, and currentSound
        // keeps its old value.
        if (!players.containsKey(soundKey))
            return;
        Player audioPlayer = (Player) players.get(soundKey);
        try {
            audioPlayer.start();
            playing = true;
        } catch (MediaException mex) {
            mex.printStackTrace();
        }

        currentSound = soundKey;
    }

    public final void stop(String soundKey) {
        if (!players.containsKey(soundKey))
            return;
        Player audioPlayer = (Player) players.get(soundKey);
        try {
            audioPlayer.stop();
        } catch (MediaException mex) {
            mex.printStackTrace();
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        try {
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                player.deallocate();
                playing = false;
                player.realize();
            } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE))
                player.stop();
            else if (event.equals(PlayerListener.DEVICE_AVAILABLE))
                player.start();
        } catch (MediaException mex) {
            mex.printStackTrace();
        }
    }

    static Object getLock() {
        return lock;
    }

    static String getExtension(SoundManager smgr, String name) {
        // "music.mid" gives "mid"; a name with no dot gives the whole name, since lastIndexOf
        // returns -1.
        return name.substring(name.lastIndexOf('.') + 1, name.length());
    }

    static String getMimeType(SoundManager smgr, String extension) {
        return (String) smgr.desiredExtensionToMimeTypes.get(extension);
    }

    static SoundManager getPlayerListener() {
        return instance;
    }

    static Hashtable getPlayers(SoundManager smgr) {
        return smgr.players;
    }

    static Hashtable getVolumeControls(SoundManager smgr) {
        return smgr.volumeControls;
    }

    static int decrementLoadCount(SoundManager smgr) {
        // Returns the value before the decrement: with 2 pending it returns 2 and leaves 1.
        return smgr.pendingLoads--;
    }

    static Callback getCallback(SoundManager soundManager) {
        return null;
    }
}
