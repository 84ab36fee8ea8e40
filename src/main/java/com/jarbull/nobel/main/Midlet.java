/*
 * Sets up the game once the MIDlet starts. It creates the canvas, sizes the level grid from the
 * screen, preloads the images and font, restores the highest playable level from the settings,
 * reads the levels, then shows the level select.
 */
package com.jarbull.nobel.main;

import javax.microedition.lcdui.Display;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.UserCanvas;

import unnamed.FontRenderer;
import unnamed.ImageCache;
import unnamed.LevelManager;
import unnamed.ScreenMetrics;

/**
 * Nobel: set off the dynamite on each level with as few detonations as it allows.
 */
public final class Midlet extends EMidlet {
    public static final String LAST_LEVEL = "LastLevel";
    /**
     * Loaded into the cache before the first screen is shown.
     */
    private static final String[] IMAGES = {
        "/res/game/images/bombs/fireball.png", "/res/game/images/bombs/dinamyte.png",
        "/res/game/images/bombs/bar.png", "/res/game/images/levelSelect/button_on.png",
        "/res/game/images/levelSelect/button_off.png", "/res/framework/images/page.png",
        "/res/framework/images/frontpage.png"
    };

    // the highest level the player may start
    public int lastLevelValue = 1;
    private Main canvas;

    public final void start() {
        canvas = new Main();
        ScreenMetrics.getInstance().setSize(canvas.getWidth(), canvas.getHeight());
        GameData.screenWidth = canvas.getWidth();
        GameData.screenHeight = canvas.getHeight();
        // The grid has six square cells across: a 240 pixel wide screen gives 40 by 40 cells.
        GameData.cellWidth = canvas.getWidth() / 6;
        GameData.cellHeight = GameData.cellWidth;
        for (int i = 0; i < IMAGES.length; i++) {
            ImageCache.getInstance().load(IMAGES[i]);
        }
        FontRenderer.getInstance().setFont(FontRenderer.getInstance().getFont("lao"));
        // Without a saved value only level 1 can be started.
        String lastLevel = getSettings().get(LAST_LEVEL);
        if (lastLevel != null) {
            lastLevelValue = Integer.parseInt(lastLevel);
        }
        // Reads the level file now; this throws a RuntimeException if the file cannot be read.
        LevelManager.getInstance();
        Display.getDisplay(this).setCurrent(canvas);
        // Runs after the canvas is made current, so the first screen is shown on it.
        canvas.changeState(Main.LEVEL_SELECT);
    }

    public final UserCanvas getUserCanvas() {
        return canvas;
    }
}
