package com.jarbull.efw.manager;

/**
 * Told what happens to a screen or a widget it is attached to.
 */
public interface ScreenListener {

    /**
     * Gets the event's id and the command it carries. The other methods each mark one moment of
     * the screen's life.
     */
    void onEvent(int eventId, Command command);

    void onHide();

    void onShow();

    void onDispose();

    void onPause();

    void onResume();

    // called on each tick of the screen, and when the widget is pressed
    void update();
}
