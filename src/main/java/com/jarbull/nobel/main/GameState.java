package com.jarbull.nobel.main;

/**
 * levelParameter is set while a level is read, and GameData.armedBombs copies it when the level
 * starts.
 */
public final class GameState {
    // the loaded level's parameter: the detonations it allows
    public static int levelParameter;

    private GameState() {
    }
}
