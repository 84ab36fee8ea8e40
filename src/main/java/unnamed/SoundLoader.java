/*
 * Runs on its own thread to create and realize a media Player for each sound file, from the last
 * path to the first. Each player is stored under its path with the SoundManager as its listener.
 * Its VolumeControl is stored too when one exists. Each load holds the shared lock and is followed
 * by a one-millisecond sleep. A failed load lowers the pending count instead. At the end the
 * manager's callback runs if it is set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class SoundLoader implements Runnable {

    private final String[] sounds;

    private final SoundManager mgr;

    SoundLoader(SoundManager smgr, String soundFiles[]) {
        mgr = smgr;
        sounds = soundFiles;
    }

    public final void run() {
        for (int i = sounds.length - 1; i >= 0; i--) {
            synchronized (SoundManager.getLock()) {
                Player player = null;
                try {
                    VolumeControl control;
                    // Resources resolve relative to this class's package unless the path starts
                    // with a slash.
                    InputStream stream = getClass().getResourceAsStream(sounds[i]);
                    if (stream == null) // a missing file: MicroEmulator would give a player that plays nothing
                        throw new IOException("No sound file " + sounds[i]);
                    (player = Manager.createPlayer(stream,
                            SoundManager.getMimeType(mgr, SoundManager.getExtension(mgr, sounds[i]))))
                            .realize();
                    player.addPlayerListener(SoundManager.getPlayerListener());
                    SoundManager.getPlayers(mgr).put(sounds[i], player);
                    control = (VolumeControl) player.getControl("VolumeControl");
                    if (control != null) // MicroEmulator's wav, au and mp3 players have none
                        SoundManager.getVolumeControls(mgr).put(sounds[i], control);
                } catch (IOException ioex) {
                    // Each failure takes one off the pending count that loadSounds raised by the
                    // batch size.
                    SoundManager.decrementLoadCount(mgr);
                     ioex.printStackTrace();
                } catch (MediaException mex) {
                    // A player that was created before the failure is closed so its resources are
                    // released.
                    if (player != null)
                        player.close();
                    SoundManager.decrementLoadCount(mgr);
                     mex.printStackTrace();
                } catch (IllegalArgumentException iaex) { // MicroEmulator without a sound device
                    SoundManager.decrementLoadCount(mgr);
                     iaex.printStackTrace();
                }
            }
            try {
                Thread.sleep(1L);
            } catch (InterruptedException iex) {
               iex.printStackTrace();
            }
        }

        if (SoundManager.getCallback(mgr) != null)
            SoundManager.getCallback(mgr).run();
    }
}
