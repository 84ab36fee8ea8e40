/*
 * Checks how LaunchHandler turns one level of the test level file into bombs placed on the grid.
 * Before each test the bomb manager, registry and event dispatcher are cleared, so the registry
 * holds only what the load adds. bombsByCell indexes every registered Controller by "column,row"
 * so that cells can be checked directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

import com.jarbull.nobel.main.GameData;
import com.jarbull.nobel.main.GameState;

public class LevelLoadingTest {

    @Before
    public void clear() throws Exception {
        // Without these clears, bombs from an earlier test or from the running game would be
        // counted as well.
        Host.start();
        BombManager.getInstance().clear();
        Registry.getInstance().clear();
        EventDispatcher.getInstance().clear();
    }

    private static Hashtable bombsByCell() {
        Hashtable cells = new Hashtable();
        for (Enumeration e = Registry.getInstance().elements(); e.hasMoreElements();) {
            Controller bomb = (Controller) e.nextElement();
            // A second bomb in the same cell would replace the first under that key.
            cells.put(bomb.getCellX() + "," + bomb.getCellY(), bomb);
        }
        return cells;
    }

    @Test
    public void readsTheRequestedLevelIntoBombsOnTheGrid() throws Exception {
        // Level 1 of the file sets levelParameter to 3 and places four bombs, each with its own
        // effect state.
        new LaunchHandler("/small-level.xml").loadLevel(1);

        assertEquals(3, GameState.levelParameter);
        Hashtable cells = bombsByCell();
        assertEquals(4, cells.size());
        assertTrue(((Controller) cells.get("0,0")).getState() instanceof BasicBombEffect);
        assertTrue(((Controller) cells.get("2,0")).getState() instanceof BombEffect);
        assertTrue(((Controller) cells.get("1,1")).getState() instanceof MenuState);
        assertTrue(((Controller) cells.get("5,1")).getState() instanceof SpecialBombEffect);
        Controller bomb = (Controller) cells.get("5,1");
        // A bomb is centred in its cell: with cells 40 wide and a bomb 30 wide, x = 5 * 40 + 5 =
        // 205.
        assertEquals(5 * GameData.cellWidth + (GameData.cellWidth - bomb.getWidth()) / 2, bomb.getX());
        assertEquals(4, BombManager.getInstance().countBombs(true));
        assertTrue(bomb.isArmed());
    }

    @Test
    public void readsOnlyTheRequestedLevel() throws Exception {
        // Level 2 gives levelParameter 5 and a single bomb at 1,0, so no bombs from level 1 are
        // read.
        new LaunchHandler("/small-level.xml").loadLevel(2);

        assertEquals(5, GameState.levelParameter);
        assertEquals(1, bombsByCell().size());
        assertTrue(bombsByCell().containsKey("1,0"));
    }
}
