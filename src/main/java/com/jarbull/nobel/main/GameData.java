package com.jarbull.nobel.main;

/**
 * The state of the level being played, and the sizes it is laid out by.
 */
public final class GameData {
    // detonations the player has left
    public static int armedBombs;
    /**
     * Cells are square, a sixth of the screen width, as Midlet.start sets them.
     */
    public static int cellWidth;
    public static int cellHeight;
    public static int score;
    public static int screenWidth;
    public static int screenHeight;

    private GameData() {
    }
}
