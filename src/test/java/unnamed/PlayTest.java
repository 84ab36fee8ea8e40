/*
 * Plays levels at the level of single ticks and single bombs. The first test plays through the
 * shipped levels on the real canvas using Host. The other tests load levels of the test file
 * directly with load, which follows the steps LevelManager uses to load a level. play runs the
 * loop the canvas runs: LevelManager.update, then BombManager.updateAndPaint into an off-screen
 * image. It keeps update's result in over, which is true once the level has ended. tap sends a hit
 * at a cell to explodeAt. Bomb effects are stepped on their own by calling EventDispatcher.update.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.jarbull.nobel.main.GameData;
import com.jarbull.nobel.main.GameState;
import com.jarbull.nobel.main.Main;
import com.jarbull.nobel.main.Midlet;

public class PlayTest {
    private Midlet midlet;
    private Graphics g;
    /**
     * Holds the result of the last update call made by play.
     */
    private boolean over;

    @Before
    public void start() throws Exception {
        midlet = Host.start();
        // An off-screen 240 by 320 image gives updateAndPaint something to draw on without the
        // display.
        g = Image.createImage(240, 320).getGraphics();
    }

    // a level of the test level file, loaded as LevelManager loads one
    private void load(int order) throws Exception {
        BombManager.getInstance().clear();
        Registry.getInstance().clear();
        EventDispatcher.getInstance().clear();
        GameData.score = 0;
        new LaunchHandler("/small-level.xml").loadLevel(order);
        // armedBombs is the number of detonations the player may still start. A tap does nothing
        // once it reaches zero, as aTapWithNoBombOrNoDetonationLeftDoesNothing shows.
        GameData.armedBombs = GameState.levelParameter;
    }

    private Controller bombAt(int column, int row) {
        for (Enumeration e = Registry.getInstance().elements(); e.hasMoreElements();) {
            Object sprite = e.nextElement();
            // Entries that are not Controllers are skipped, and the first bomb found in the cell
            // is returned.
            if (sprite instanceof Controller && ((Controller) sprite).getCellX() == column && ((Controller) sprite).getCellY() == row) {
                return (Controller) sprite;
            }
        }
        return null;
    }

    private void tap(int column, int row) {
        // One pixel in from the cell's top-left corner, so the point falls inside the cell and not
        // on the edge it shares with a neighbour.
        BombManager.getInstance().explodeAt(column * GameData.cellWidth + 1, row * GameData.cellHeight + 1);
    }

    // ticks as the canvas does: the level steps, then it is painted
    private void play(int ticks) {
        for (int i = 0; i < ticks; i++) {
            over = LevelManager.getInstance().update();
            BombManager.getInstance().updateAndPaint(g);
        }
    }

    @Test
    public void aPlayerClearsTheShippedLevelsInTurnByTappingBombs() throws Exception {
        // The cells to tap for each shipped level, in order; level 3 needs two taps.
        int[][][] taps = {{{1, 1}}, {{2, 0}}, {{0, 0}, {1, 2}}, {{1, 0}}};
        Main canvas = Host.canvas();
        midlet.lastLevelValue = 1;
        canvas.changeState(Main.LEVEL_SELECT);
        for (int level = 1; level <= 4; level++) {
            Button button = (Button) ((Screen) canvas.getScreen()).getComponent(String.valueOf(level - 1));
            // Pressing DOWN once per level above this one reaches its button. This works only if
            // focus starts on level 1 each time the select screen appears, which the assertion
            // below checks.
            for (int i = 1; i < level; i++) {
                Host.key(GameTest.DOWN);
            }
            assertTrue(button.isFocused());
            Host.key(GameTest.FIRE);
            Host.waitFor(() -> canvas.getState() == Main.PLAY && !midlet.isPaused());
            for (int[] cell : taps[level - 1]) {
                // Waits until nothing from an earlier tap is still under way and the target bomb
                // is armed, so each tap starts a new detonation.
                Host.waitFor(() -> BombManager.getInstance().countBombs(false) == 0 && bombAt(cell[0], cell[1]).isArmed());
                Host.tap(cell[0] * GameData.cellWidth + 1, cell[1] * GameData.cellHeight + 1);
            }
            Host.waitFor(() -> canvas.getState() == Main.LEVEL_END);
            assertEquals(0, BombManager.getInstance().countBombs(true));
            // Clearing a level unlocks the next one, so after level 4 lastLevelValue is 5.
            assertEquals(level + 1, midlet.lastLevelValue);
            Host.key(GameTest.FIRE);
        }
        // Component "4" is the button of level 5, unlocked by clearing level 4.
        assertTrue(((Screen) canvas.getScreen()).getComponent("4").isEnabled());
    }

    @Test
    public void startingALevelClearsTheLastOneAndLoadsItsBombs() throws Exception {
        LevelManager levels = LevelManager.getInstance();
        // Starting level 3 right after level 2 must drop level 2's bombs, which is checked by the
        // empty cell at 1,0 below.
        levels.setCurrentLevel(2);
        levels.setCurrentLevel(3);
        Host.waitFor(() -> Host.canvas().getState() == Main.PLAY && !midlet.isPaused());
        // Paused, so the counts below are read before any tick changes them.
        midlet.pauseGame(true);

        assertEquals(3, levels.getCurrentIndex());
        assertEquals(2, GameData.armedBombs);
        assertEquals(10, BombManager.getInstance().countBombs(true));
        assertTrue(bombAt(0, 0).getState() instanceof BasicBombEffect);
        assertTrue(bombAt(1, 1).getState() instanceof BombEffect);
        assertNull(bombAt(1, 0));
        assertEquals(0, GameData.score);
    }

    @Test
    public void oneTapSetsOffTheBombsInLineAndLeavesTheOthers() throws Exception {
        load(3);
        // This single tap at 1,0 uses the level's only detonation, and four items are then counted
        // in flight by countBombs(false).
        tap(1, 0);
        assertEquals(0, GameData.armedBombs);
        assertEquals(4, BombManager.getInstance().countBombs(false));

        play(200);

        // After 200 ticks the three bombs in row 0 are gone, while the bomb at 5,1, out of their
        // line, is still armed.
        assertNull(bombAt(0, 0));
        assertNull(bombAt(1, 0));
        assertNull(bombAt(2, 0));
        assertTrue(bombAt(5, 1).isArmed());
        assertEquals(0, BombManager.getInstance().countBombs(false));
        assertTrue(over);
    }

    @Test
    public void fireballsMoveByTheirSpeedAndEndOffTheScreen() throws Exception {
        load(2);
        tap(1, 0);
        // The fireball is looked up by its name in the registry's second table.
        Indicator fireball = (Indicator) Registry.getSecondTable(Registry.getInstance()).get("dynamite1fireball0");
        int x = fireball.getX();
        play(1);
        // It moves 5 pixels along x in each tick.
        assertEquals(x + 5, fireball.getX());

        play(100);

        assertEquals(0, BombManager.getInstance().countBombs(false));
        // Once the fireballs leave the screen they are removed, so the second table empties.
        assertTrue(Registry.getSecondTable(Registry.getInstance()).isEmpty());
    }

    @Test
    public void eachFinishedBombScores() throws Exception {
        load(2);
        tap(1, 0);
        play(100);
        // Clearing level 2 of the file with one tap scores 11.
        assertEquals(11, GameData.score);
        assertEquals(0, BombManager.getInstance().countBombs(true));
        assertTrue(over);
    }

    @Test
    public void aLevelGoesOnWhileDetonationsAndBombsAreLeft() throws Exception {
        load(4);
        play(10);
        assertFalse(over);
        // With no detonations left and nothing in flight, the next tick ends the level even though
        // bombs remain.
        GameData.armedBombs = 0;
        play(1);
        assertTrue(over);
    }

    @Test
    public void aTapWithNoBombOrNoDetonationLeftDoesNothing() throws Exception {
        load(1);
        tap(1, 0);
        assertEquals(3, GameData.armedBombs);
        GameData.armedBombs = 0;
        tap(0, 0);
        assertTrue(bombAt(0, 0).isArmed());
        assertEquals(0, BombManager.getInstance().countBombs(false));
    }

    @Test
    public void aBasicBombSendsItsFireballsAtOnceAndASpecialOneWhenItsBlastEnds() throws Exception {
        load(4);
        bombAt(0, 0).explode();
        // A basic bomb counts its four fireballs at once.
        assertEquals(4, BombManager.getInstance().countBombs(false));

        Controller special = bombAt(2, 2);
        special.explode();
        // A special bomb's count stays at four until its blast finishes; at most 40 dispatcher
        // steps are allowed for that.
        assertEquals(4, BombManager.getInstance().countBombs(false));
        for (int i = 0; i < 40 && !special.isFinished(); i++) {
            EventDispatcher.getInstance().update();
        }
        assertTrue(special.isFinished());
        // When the blast ends, its own four fireballs are added, giving eight.
        assertEquals(8, BombManager.getInstance().countBombs(false));
    }

    @Test
    public void aBombOfTypeOneTakesTwoHits() throws Exception {
        load(4);
        Controller bomb = bombAt(2, 0);
        bomb.explode();
        // The first hit only disarms this bomb. Within 20 steps it is armed again as a basic bomb
        // and has launched nothing.
        assertFalse(bomb.isArmed());
        for (int i = 0; i < 20 && !bomb.isArmed(); i++) {
            EventDispatcher.getInstance().update();
        }
        assertTrue(bomb.getState() instanceof BasicBombEffect);
        assertEquals(0, BombManager.getInstance().countBombs(false));

        bomb.explode();
        // The second hit sets it off and launches four.
        assertEquals(4, BombManager.getInstance().countBombs(false));
    }

    @Test
    public void aBombOfTypeThreeJumpsThenStopsAndEndsTheLevel() throws Exception {
        load(4);
        Controller bomb = bombAt(4, 0);
        bomb.explode();
        for (int i = 0; i < 40; i++) {
            EventDispatcher.getInstance().update();
        }
        // After 40 steps this bomb is in ToggleState and still occupies its cell.
        assertTrue(bomb.getState() instanceof ToggleState);
        assertNotNull(bombAt(4, 0));
        int frame = bomb.getCurrentFrame();
        EventDispatcher.getInstance().update();
        EventDispatcher.getInstance().update();
        // Its frame does not change over two more steps, so it has stopped moving.
        assertEquals(frame, bomb.getCurrentFrame());
        assertTrue(BombManager.getInstance().hasBombOfType());
        // While such a bomb is present, the next tick ends the level and the same bomb stays in
        // place.
        play(1);
        assertTrue(over);
        assertSame(bomb, bombAt(4, 0));
    }
}
