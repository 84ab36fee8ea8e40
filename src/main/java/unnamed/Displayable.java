package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the canvas calls on the screen it shows.
 */
public interface Displayable {

    void paint(Graphics g);

    /**
     * Key codes are Main's screen codes: 200 plus a digit, and 221 to 225 for the directions and
     * fire.
     */
    void handleKeyEvent(int keyCode);

    void pressAt(int x, int y);

    void show();

    void hide();
}
