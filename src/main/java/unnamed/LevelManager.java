package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import org.kxml2.io.KXmlParser;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.nobel.main.GameData;
import com.jarbull.nobel.main.GameState;
import com.jarbull.nobel.main.Main;
import com.jarbull.nobel.main.Midlet;

/**
 * The levels of the level file, numbered from 1 in their order, and the
 * level being played: loading it, stepping it and ending it.
 */
public final class LevelManager {
    public static final String LEVEL_FILE = "/res/game/levels.xml";
    private static final String[] IMAGES = {"/res/game/images/bombs/dinamyte.png", "/res/game/images/bombs/fireball.png"};
    private static LevelManager instance;

    private final Vector levels = new Vector();
    private int currentIndex;

    /**
     * The first call reads the whole level file. Midlet.start makes that call.
     */
    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    // reads each level's attributes: its order, its parameter and its name
    private LevelManager() {
        // Slot 0 is a placeholder so that level n sits at index n.
        levels.addElement(null);
        LevelLoader reader = new LevelLoader(LEVEL_FILE) {
            void onLevelParams(String[] levelParams) {
                // levelParams[2] is the level's name.
                levels.addElement(new LevelProgress(levelParams[2], IMAGES, null));
            }

            void onLevelBlock(KXmlParser kXmlParser) {
            }
        };
        try {
            int count;
            // Requests levels 1, 2 and so on, and stops at the first request that adds none.
            do {
                count = levels.size();
                reader.loadLevel(count);
            } while (levels.size() > count);
        } catch (Exception e) {
            // Any failure while reading the file ends the start with a RuntimeException.
            throw new RuntimeException("Cannot read " + LEVEL_FILE + ": " + e);
        }
    }

    // one more than the last level's number
    public final int getLevelCount() {
        return levels.size();
    }

    public final LevelProgress getProgress(int index) {
        return (LevelProgress) levels.elementAt(index);
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    // clears the last level, puts this one's bombs on the grid and plays it once its images are loaded
    public final void setCurrentLevel(int index) {
        currentIndex = index;
        // Play stays paused until the ResumeAction set below runs once the images are loaded, so
        // no tick runs on a half-built level.
        EMidlet.getInstance().pauseGame(true);
        // The old level's bombs, sprites and events are cleared before the new level is read, so
        // nothing carries over.
        BombManager.getInstance().clear();
        Registry.getInstance().clear();
        EventDispatcher.getInstance().clear();
        GameData.score = 0;
        try {
            new LaunchHandler(LEVEL_FILE).loadLevel(index);
        } catch (Exception e) {
            throw new RuntimeException("Cannot load level " + index + ": " + e);
        }
        // Read after loadLevel, which sets levelParameter for this level.
        GameData.armedBombs = GameState.levelParameter;
        ImageCache.getInstance().setDisplayListener(new ResumeAction(this, false, Main.PLAY, null));
        getProgress(index).loadResources();
    }

    // one tick of play: the frames step, fireballs set off the bombs they reach; true once the level is over
    public final boolean update() {
        EventDispatcher.getInstance().update();
        boolean busy = false;
        for (Enumeration sprites = Registry.getInstance().elements(); sprites.hasMoreElements();) {
            AnimatedFrame sprite = (AnimatedFrame) sprites.nextElement();
            if (sprite instanceof Controller) {
                // A bomb that is no longer armed counts as busy.
                busy |= !((Controller) sprite).isArmed();
                continue;
            }
            // Every other sprite is tested against each bomb. An armed bomb it touches explodes,
            // which chains detonations.
            for (Enumeration bombs = Registry.getFirstTable(Registry.getInstance()).elements(); bombs.hasMoreElements();) {
                Controller bomb = (Controller) bombs.nextElement();
                if (bomb.isArmed() && sprite.collidesWith(bomb)) {
                    bomb.explode();
                }
            }
        }
        BombManager bombs = BombManager.getInstance();
        // && binds tighter than ||, so running out of detonations ends the level only when no bomb
        // is busy.
        return bombs.countBombs(false) == 0 && (bombs.countBombs(true) == 0 || bombs.hasBombOfType()
                || GameData.armedBombs == 0 && !busy);
    }

    // keeps the score and the best score, opens the next level when this one is cleared
    public final void finish() {
        LevelProgress progress = getProgress(currentIndex);
        // The score is saved before the switch to LEVEL_END.
        progress.setScore(GameData.score);
        progress.saveProgress();
        Midlet midlet = (Midlet) Midlet.getInstance();
        // Only clearing the furthest level reached opens the next one, and replays leave
        // lastLevelValue alone. Example: with lastLevelValue 3, clearing level 3 stores 4.
        if (BombManager.getInstance().countBombs(true) == 0 && currentIndex >= midlet.lastLevelValue) {
            midlet.lastLevelValue = currentIndex + 1;
            EMidlet.getInstance().getSettings().save(new KeyValuePair(Midlet.LAST_LEVEL, String.valueOf(midlet.lastLevelValue)));
        }
        EMidlet.getInstance().getUserCanvas().changeState(Main.LEVEL_END);
    }
}
