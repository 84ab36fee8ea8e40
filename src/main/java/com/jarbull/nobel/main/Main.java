/*
 * Runs the game's canvas as a machine of four states. changeState builds and swaps in a screen for
 * the level select, help and level end states; play has no screen and draws the bombs instead. A
 * timer steps the level while playing and repaints in every state. Input goes to the current
 * screen, except the soft keys on the level select and help screens.
 */
package com.jarbull.nobel.main;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.UserCanvas;

import unnamed.BombManager;
import unnamed.Displayable;
import unnamed.ExitCallback;
import unnamed.HelpScreen;
import unnamed.LevelEndScreen;
import unnamed.LevelManager;
import unnamed.LevelSelectScreen;

/**
 * The game's canvas: shows the level select, help and level end screens or
 * the level being played, passes keys and pointer presses on, and ticks the level.
 */
public final class Main extends UserCanvas {
    public static final int LEVEL_SELECT = 0;
    public static final int HELP = 1;
    public static final int PLAY = 2;
    public static final int LEVEL_END = 3;
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;
    /**
     * Timer period in milliseconds, used both as the delay and as the repeat.
     */
    private static final int TICK = 50;

    // the name of the key that leaves the help screen
    public static String softKeyLabel = "Back";

    private int state;
    private Displayable screen;

    public Main() {
        setFullScreenMode(true);
        // The timer runs tick on its own thread; tick, paint and changeState are synchronized on
        // the canvas, so a step never runs halfway through a screen swap or a paint.
        new Timer().schedule(new TimerTask() {
            public void run() {
                tick();
            }
        }, TICK, TICK);
    }

    /**
     * PLAY builds no screen, so screen becomes null and paint, keys and presses go to the bombs
     * instead.
     */
    public final synchronized void changeState(int state) {
        this.state = state;
        Displayable next = null;
        if (state == LEVEL_SELECT) {
            LevelSelectScreen levelSelect = new LevelSelectScreen("level_select");
            levelSelect.buildLevelSelectScreen();
            next = levelSelect;
        } else if (state == HELP) {
            HelpScreen help = new HelpScreen("help");
            help.buildHelpScreen();
            next = help;
        } else if (state == LEVEL_END) {
            next = LevelEndScreen.buildLevelEndScreen();
        }
        // The old screen is hidden before the new one is shown.
        if (screen != null) {
            screen.hide();
        }
        screen = next;
        if (screen != null) {
            screen.show();
        }
        repaint();
    }

    public final int getState() {
        return state;
    }

    public final Displayable getScreen() {
        return screen;
    }

    // steps the level being played, and ends it when it is over; repaints whatever is shown
    private synchronized void tick() {
        // setCurrentLevel pauses the game, so no step runs while the new level is set up.
        if (state == PLAY && !EMidlet.getInstance().isPaused()) {
            if (LevelManager.getInstance().update()) {
                // finish switches to LEVEL_END, so the next tick no longer steps and the level
                // ends only once.
                LevelManager.getInstance().finish();
            }
        }
        repaint();
    }

    protected final synchronized void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (state == PLAY) {
            BombManager.getInstance().updateAndPaint(g);
        } else if (screen != null) {
            screen.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        // On the level end screen every key is sent as fire (225), so any key continues.
        if (state == LEVEL_END) {
            screen.handleKeyEvent(225); // any key continues
        } else if (keyCode == LEFT_SOFT_KEY && state == LEVEL_SELECT) {
            changeState(HELP);
        } else if (keyCode == LEFT_SOFT_KEY && state == HELP) {
            changeState(LEVEL_SELECT);
        } else if (keyCode == RIGHT_SOFT_KEY && state == LEVEL_SELECT) {
            // The right soft key on the level select leaves the game.
            new ExitCallback(EMidlet.getInstance()).run();
        } else if (screen != null) {
            screen.handleKeyEvent(toScreenKey(keyCode));
        }
        repaint();
    }

    protected final synchronized void pointerPressed(int x, int y) {
        if (state == PLAY) {
            BombManager.getInstance().explodeAt(x, y);
        } else if (state == LEVEL_END) {
            screen.handleKeyEvent(225);
        } else if (screen != null) {
            screen.pressAt(x, y);
        }
        repaint();
    }

    // the key codes Screen reads: 200 + the digit, 221 to 225 for up, down, left, right and fire
    private int toScreenKey(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 200 + keyCode - KEY_NUM0;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 221;
            case DOWN:
                return 222;
            case LEFT:
                return 223;
            case RIGHT:
                return 224;
            case FIRE:
                return 225;
            default:
                return keyCode;
        }
    }
}
