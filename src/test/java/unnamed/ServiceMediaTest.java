/*
 * Checks SoundManager on MicroEmulator by reading its player and volume-control tables through
 * static getters. Before each test all players are released and sound is enabled. The tests load
 * sounds, then play, switch, stop and end them, set the volume, and turn sound off and on.
 * VideoManager is checked by reading its private pendingLoads count through reflection until every
 * load has finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;

public class ServiceMediaTest {
    // the loader goes from the last file to the first
    private static final String[] SOUNDS = {"/sounds/silence.mid", "/sounds/silence.wav", "/sounds/silence.au",
        "/sounds/silence.mp3", "/sounds/silence.midi"};
    /**
     * The expected content type for each entry of SOUNDS, in the same order.
     */
    private static final String[] TYPES = {"audio/midi", "audio/x-wav", "audio/basic", "audio/mpeg", "audio/midi"};
    private final SoundManager sounds = SoundManager.getInstance();
    private final Hashtable players = SoundManager.getPlayers(sounds);

    @Before
    public void start() throws Exception {
        Host.start();
        sounds.releaseAll();
        sounds.setEnabled(true);
    }

    /**
     * Since the loader goes from the last file to the first, the first file being present means
     * the whole list has been tried.
     */
    private void load(String[] files) throws InterruptedException {
        sounds.loadSounds(files);
        Host.waitFor(() -> players.containsKey(files[0]));
    }

    @Test
    public void loadsPlaysStopsAndTurnsOffSounds() throws Exception {
        load(SOUNDS);
        for (int i = 0; i < SOUNDS.length; i++) {
            Player player = (Player) players.get(SOUNDS[i]);
            // wav and au need a sound device: without one MicroEmulator refuses them
            assertTrue(SOUNDS[i], player != null ? TYPES[i].equals(player.getContentType()) : i == 1 || i == 2);
        }
        Player mid = (Player) players.get(SOUNDS[0]);
        Player midi = (Player) players.get(SOUNDS[4]);
        sounds.play(SOUNDS[0]);
        assertEquals(Player.STARTED, mid.getState());
        assertTrue(sounds.isPlaying());
        sounds.play(SOUNDS[4]);
        // Playing a second sound stops the first and moves it back to REALIZED.
        assertEquals(Player.REALIZED, mid.getState());
        assertEquals(SOUNDS[4], sounds.getCurrentSound());
        sounds.stop(SOUNDS[4]);
        // Stopping leaves the player PREFETCHED.
        assertEquals(Player.PREFETCHED, midi.getState());

        sounds.play(SOUNDS[4]);
        // Calls the listener callback directly with END_OF_MEDIA; the manager then stops counting
        // as playing and moves the player back to REALIZED.
        sounds.playerUpdate(midi, PlayerListener.END_OF_MEDIA, null);
        assertFalse(sounds.isPlaying());
        assertEquals(Player.REALIZED, midi.getState());

        // MicroEmulator's midi volume control ignores the level: a probe beside it records it
        final int[] level = {-1};
        // setVolume reaches every entry of the table, so the probe receives the level that was
        // set.
        SoundManager.getVolumeControls(sounds).put("probe", new VolumeControl() {
            public int setLevel(int value) {
                return level[0] = value;
            }

            public int getLevel() {
                return level[0];
            }

            public void setMute(boolean mute) {
            }

            public boolean isMuted() {
                return false;
            }
        });
        // Each loaded player's volume control is kept under its file name.
        assertTrue(SoundManager.getVolumeControls(sounds).containsKey(SOUNDS[0]));
        sounds.setVolume(40);
        assertEquals(40, level[0]);

        sounds.setEnabled(false);
        // With sound disabled, play leaves the player in REALIZED, and it starts again only once
        // sound is enabled.
        sounds.play(SOUNDS[0]);
        assertEquals(Player.REALIZED, mid.getState());
        sounds.setEnabled(true);
        sounds.play(SOUNDS[0]);
        assertEquals(Player.STARTED, mid.getState());
        assertEquals(SOUNDS[0], sounds.getCurrentSound());
    }

    @Test
    public void skipsAMissingSoundFile() throws Exception {
        String missing = "/sounds/missing.wav";
        load(new String[]{SOUNDS[0], missing});
        // A file that cannot be loaded gets no player. Playing it neither becomes the current
        // sound nor starts playback.
        assertFalse(players.containsKey(missing));
        sounds.play(missing);
        assertNotEquals(missing, sounds.getCurrentSound());
        assertFalse(sounds.isPlaying());
    }

    @Test
    public void loadsVideoClipsOnlyWhereTheHostHasAVideoPlayer() throws Exception {
        VideoManager videos = VideoManager.getInstance();
        // pendingLoads is private, so it is read by reflection.
        Field pending = VideoManager.class.getDeclaredField("pendingLoads");
        pending.setAccessible(true);
        videos.loadVideos(new String[]{"/videos/clip.3gp"});
        Host.waitFor(() -> {
            try {
                return pending.getInt(videos) == 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // MicroEmulator has no video player: the clip is counted as failed and nothing is kept
        assertTrue(VideoManager.getPlayers(videos).isEmpty());
        assertTrue(VideoManager.getVideoControls(videos).isEmpty());
    }
}
