package com.jarbull.efw.manager;

import javax.microedition.lcdui.Canvas;

/**
 * The game's canvas, as the engine sees it: it shows one state of the game at a time.
 */
public abstract class UserCanvas extends Canvas {

    /**
     * state is one of the subclass's state values, such as Main.LEVEL_SELECT.
     */
    public abstract void changeState(int state);
}
