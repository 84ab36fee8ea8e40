package com.jarbull.efw.manager;

import javax.microedition.midlet.MIDlet;

import unnamed.RecordStoreManager;

/**
 * The engine's MIDlet: opens the settings store, starts the game once, and
 * hands the host's pause and resume to the game.
 */
public abstract class EMidlet extends MIDlet {
    private static final String SETTINGS = "settings";
    private static EMidlet instance;
    private boolean started;
    private boolean paused;

    /**
     * Each construction replaces the shared instance, and getInstance returns null before the host
     * creates the MIDlet.
     */
    protected EMidlet() {
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    // sets up the game and shows its canvas
    public abstract void start();

    public abstract UserCanvas getUserCanvas();

    /**
     * The host calls startApp again on resume. started makes sure the store opens and start runs
     * only once, and later calls only unpause.
     */
    protected final void startApp() {
        if (started) {
            pauseGame(false);
            return;
        }
        started = true;
        // The store is opened before start so the game can read its settings there.
        RecordStoreManager.getInstance().open(SETTINGS);
        start();
    }

    protected final void pauseApp() {
        pauseGame(true);
    }

    protected final void destroyApp(boolean unconditional) {
        RecordStoreManager.getInstance().close();
    }

    /**
     * Not final, so a game may override it to react to pause and resume.
     */
    public void pauseGame(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return paused;
    }

    // the settings, kept in the record store
    public final RecordStoreManager getSettings() {
        return RecordStoreManager.getInstance();
    }

    // leaves the game
    public final void exit(int status) {
        // The host does not call destroyApp after notifyDestroyed, so the store is closed here
        // first.
        destroyApp(true);
        notifyDestroyed();
    }
}
