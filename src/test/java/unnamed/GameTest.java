/*
 * Drives the whole game through MicroEmulator using the Host helpers, with key presses and taps
 * sent the way a device sends them. Before each test the shared MIDlet is reset to one unlocked
 * level and put back on the level-select screen. Each test then steers focus, starts levels,
 * finishes them and reads the resulting screens, scores and stored settings. Host.key and Host.tap
 * return only after the display has run a queued task behind the input, so assertions can follow
 * them directly. waitForState polls until a state change has landed and the MIDlet is running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.jarbull.nobel.main.GameData;
import com.jarbull.nobel.main.Main;
import com.jarbull.nobel.main.Midlet;

public class GameTest {
    /**
     * Raw key codes passed to the host's keyPressed; PlayTest reuses DOWN and FIRE to steer the
     * same canvas.
     */
    static final int DOWN = -2, FIRE = -5, LEFT_SOFT = -6;
    private Midlet midlet;
    private Main canvas;

    @Before
    public void start() throws Exception {
        midlet = Host.start();
        canvas = Host.canvas();
        // Resetting lastLevelValue before changeState makes every test begin with only level one
        // unlocked, which theGameStartsOnTheLevelSelect checks with button 2 disabled;
        // serviceRepaints lets the screen be built before it is read.
        midlet.lastLevelValue = 1;
        canvas.changeState(Main.LEVEL_SELECT);
        canvas.serviceRepaints();
    }

    private Screen screen() {
        return (Screen) canvas.getScreen();
    }

    private Button button(int level) {
        // Components are named by zero-based index, so level 1 is component "0" and level 5 is
        // "4".
        return (Button) screen().getComponent(String.valueOf(level - 1));
    }

    private void waitForState(final int state) throws InterruptedException {
        // Requires both the canvas state and a running MIDlet, so a test does not go on while the
        // game is still paused at the switch.
        Host.waitFor(() -> canvas.getState() == state && !midlet.isPaused());
    }

    @Test
    public void theGameStartsOnTheLevelSelect() {
        assertEquals(canvas.getWidth(), ScreenMetrics.getInstance().getWidth());
        assertEquals(canvas.getHeight(), ScreenMetrics.getInstance().getHeight());
        // The grid is six cells across the canvas; for a canvas 240 wide a cell is 40 pixels.
        assertEquals(canvas.getWidth() / 6, GameData.cellWidth);
        assertTrue(screen() instanceof LevelSelectScreen);
        // The button labels carry a trailing space, so the comparison includes it.
        assertEquals("Level 1-Easy ", button(1).getText());
        assertEquals("Level 5-Trap ", button(5).getText());
        assertTrue(button(1).isEnabled() && button(1).isFocused());
        assertFalse(button(2).isEnabled());
        assertTrue(button(2).getBackground().getImageName().endsWith("button_off.png"));
    }

    @Test
    public void keysMoveTheFocusAndTheListScrollsItIntoView() throws Exception {
        // Unlocks five levels and rebuilds the select screen, so DOWN can walk through all of
        // them.
        midlet.lastLevelValue = 5;
        canvas.changeState(Main.LEVEL_SELECT);
        canvas.serviceRepaints();
        Host.key(DOWN);
        assertTrue(button(2).isFocused());
        // KEY_NUM8 also moves focus down: DOWN goes to 2, NUM8 to 3 and DOWN to 4.
        Host.key(Canvas.KEY_NUM8);
        Host.key(DOWN);
        assertTrue(button(4).isFocused());
        // The list scrolls until the focused button's bottom edge is within the top three quarters
        // of the canvas; for a canvas 320 high that line is at 240.
        Host.waitFor(() -> button(4).getY() + button(4).getHeight() <= canvas.getHeight() * 3 / 4);
        Host.key(DOWN);
        assertTrue(button(5).isFocused());
        // Right after focus moves, button 5 is still below the line, which shows the scrolling
        // happens over later frames and not at once.
        assertTrue(button(5).getY() + button(5).getHeight() > canvas.getHeight() * 3 / 4);
        Host.waitFor(() -> button(5).getY() + button(5).getHeight() <= canvas.getHeight() * 3 / 4);
    }

    @Test
    public void aLockedLevelCannotBeFocusedOrStarted() throws Exception {
        // With level 2 locked, DOWN leaves focus on level 1, and a tap on the locked button leaves
        // the state at LEVEL_SELECT.
        Host.key(DOWN);
        assertTrue(button(1).isFocused());
        Host.tap(button(2).getX() + 5, button(2).getY() + 5);
        assertEquals(Main.LEVEL_SELECT, canvas.getState());
    }

    @Test
    public void fireStartsTheFocusedLevel() throws Exception {
        Host.key(FIRE);
        waitForState(Main.PLAY);
        assertEquals(1, LevelManager.getInstance().getCurrentIndex());
        // Level 1 begins with three armed bombs.
        assertEquals(3, BombManager.getInstance().countBombs(true));
    }

    @Test
    public void helpShowsOnTheLeftSoftKeyAndItGoesBack() throws Exception {
        Host.key(LEFT_SOFT);
        assertTrue(screen() instanceof HelpScreen);
        assertEquals("Left soft key: Back", ((Button) screen().getComponent("lbl")).getText());
        Host.key(LEFT_SOFT);
        assertTrue(screen() instanceof LevelSelectScreen);
    }

    @Test
    public void aPlayedLevelEndsWithItsScoreAndOpensTheNextLevel() throws Exception {
        // A tap five pixels inside button 1 starts level 1. A single tap one pixel inside the cell
        // at column 2, row 1 is then enough to end it.
        Host.tap(button(1).getX() + 5, button(1).getY() + 5);
        waitForState(Main.PLAY);
        Host.tap(2 * GameData.cellWidth + 1, GameData.cellHeight + 1);
        waitForState(Main.LEVEL_END);

        assertTrue(GameData.score > 0);
        assertEquals("Level complete", ((Button) screen().getComponent("lvlComp")).getText());
        assertEquals("Your score  " + GameData.score, ((Button) screen().getComponent("score")).getText());
        assertEquals("Press any key", ((Button) screen().getComponent("press_any_key")).getText());
        // Finishing stores the score as the level's best, unlocks level 2 and writes that number
        // as a string into the settings under LAST_LEVEL.
        assertEquals(GameData.score, LevelManager.getInstance().getProgress(1).getBestScore());
        assertEquals(2, midlet.lastLevelValue);
        assertEquals("2", midlet.getSettings().get(Midlet.LAST_LEVEL));

        // Any key on the level-end screen returns to the select screen, which now enables level 2.
        Host.key(Canvas.KEY_NUM1);
        assertTrue(screen() instanceof LevelSelectScreen);
        assertTrue(button(2).isEnabled());
    }

    @Test
    public void theBestScoreOnlyGrowsAndIsKeptInTheRecordStore() throws Exception {
        LevelManager levels = LevelManager.getInstance();
        // Setting the level starts play. Pausing keeps the game loop from changing the score while
        // finish is called directly.
        levels.setCurrentLevel(5);
        waitForState(Main.PLAY);
        midlet.pauseGame(true);
        GameData.score = 50;
        levels.finish();
        GameData.score = 20;
        levels.finish();
        // The end screen shows the latest score, 20, although the best stays 50.
        assertEquals("Your score  20", ((Button) screen().getComponent("score")).getText());

        // Closing and reopening the "settings" store makes the next read come from stored records
        // rather than from what is held in memory.
        RecordStoreManager.getInstance().close();
        RecordStoreManager.getInstance().open("settings");
        assertEquals(50, levels.getProgress(5).getBestScore());
        assertEquals(1, midlet.lastLevelValue);

        // A fresh progress record with the same name and a lower score of 10 is saved, yet the
        // best score read back stays 50.
        LevelProgress again = new LevelProgress(levels.getProgress(5).getName(), null, null);
        again.setScore(10);
        again.saveProgress();
        assertEquals(50, levels.getProgress(5).getBestScore());
    }

    @Test
    public void theHostsPauseAndResumeReachTheGame() throws Exception {
        // Pause and start sent through MIDletBridge, as the emulator sends them, must show up in
        // isPaused.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(midlet.isPaused());
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(midlet.isPaused());
    }

    @Test
    public void anUnknownStringKeyStandsForItself() {
        assertEquals("Level", Localizer.get("level"));
        // A key with no string behind it is returned unchanged.
        assertEquals("noSuchKey", Localizer.get("noSuchKey"));
    }
}
