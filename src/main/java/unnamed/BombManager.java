/*
 * Holds the live bombs, dynamite Controllers and fireball Indicators, in one shared instance keyed
 * by ID. BombFactory adds them, and explodeAt sets off the Controllers in a touched cell. Each
 * frame, updateAndPaint draws everything and moves fireballs. It also drops finished items from
 * here, EventDispatcher and Registry, and scores each finished Controller. Every loop walks the
 * hashtable, so items are visited in hash order, not in the order they were added.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.jarbull.nobel.main.GameData;

public final class BombManager {

    private static final BombManager INSTANCE = new BombManager();

    private Hashtable bombsById = new Hashtable();
    private Vector bombOrder = new Vector();

    public static BombManager getInstance() {
        return INSTANCE;
    }

    /**
     * IDs must be unique. A repeat throws RuntimeException and leaves both collections unchanged.
     */
    public final void add(AnimatedFrame bomb) {

        if (this.bombsById.containsKey(bomb.getId())) {

            throw new RuntimeException(new StringBuffer().append("Another bomb with the same ID exists. BombManager bomb id: ").append(bomb.getId()).toString());
        } else {

            this.bombsById.put(bomb.getId(), bomb);
            this.bombOrder.addElement(bomb.getId());
        }
    }

    public final void clear() {

        this.bombsById.clear();
        this.bombOrder.removeAllElements();
    }

    /**
     * x and y are pixels, and dividing by the cell size turns them into a cell: with a 20-pixel
     * cell, x = 45 falls in column 2. Nothing happens while GameData.armedBombs is 0. Every
     * Controller in the cell is exploded, and the armed count drops once for each armed one.
     */
    public final void explodeAt(int x, int y) {

        if (GameData.armedBombs == 0) {
            return;
        }

        Enumeration bombs = this.bombsById.elements();

        while (bombs.hasMoreElements()) {
            AnimatedFrame widget = (AnimatedFrame) bombs.nextElement();

            if (widget instanceof Controller && ((Controller) widget).getCellX() == x / GameData.cellWidth && ((Controller) widget).getCellY() == y / GameData.cellHeight) {

                if (((Controller) widget).isArmed()) {
                    --GameData.armedBombs;
                }

                ((Controller) widget).explode();
            }
        }
    }

    public final void updateAndPaint(Graphics g) {

        // Counts the finished Controllers within this call, so the first adds 11 to the score, the
        // second 12, and so on.
        int widgetIndex = 0;
        Enumeration bombs = this.bombsById.elements();

        while (bombs.hasMoreElements()) {

            AnimatedFrame widget = (AnimatedFrame) bombs.nextElement();
            widget.paint(g);

            if (widget instanceof Indicator) {

                // A fireball moves by its speed after being painted, so the off-screen test checks
                // the new position.
                widget.move(((Indicator) widget).getSpeedX(), ((Indicator) widget).getSpeedY());

                // fireballs that leave the screen are finished
                if (widget.getX() < -widget.getWidth() || widget.getX() > GameData.screenWidth || widget.getY() < -widget.getHeight() || widget.getY() > GameData.screenHeight) {

                    widget.setFinished(true);
                }
            }

            if (widget.isFinished()) {

                if (widget instanceof Controller) {

                    GameData.score += ++widgetIndex + 10;
                }

                String widgetId = widget.getId();
                // The ID leaves both collections here, and also EventDispatcher and Registry, the
                // three places BombFactory registered it.
                this.bombsById.remove(widgetId);
                this.bombOrder.removeElement(widgetId);
                EventDispatcher.getInstance().removeFrame(widget.getId());
                Registry.getInstance().remove(widget.getId());
            }
        }
    }

    /**
     * true counts Controllers and false counts Indicators. Items of any other class are counted by
     * neither.
     */
    public final int countBombs(boolean controller) {

        int bombCount = 0;
        Enumeration bombs = this.bombsById.elements();

        while (bombs.hasMoreElements()) {

            AnimatedFrame widget = (AnimatedFrame) bombs.nextElement();

            if (controller) {

                if (widget instanceof Controller) {
                    ++bombCount;
                }
            } else if (widget instanceof Indicator) {

                ++bombCount;
            }
        }

        return bombCount;
    }

    /**
     * Returns true as soon as any Controller's current state is a ToggleState.
     */
    public final boolean hasBombOfType() {

        Enumeration bombs = this.bombsById.elements();

        while (bombs.hasMoreElements()) {
            AnimatedFrame widget = (AnimatedFrame) bombs.nextElement();

            if (widget instanceof Controller && ((Controller) widget).getState() instanceof ToggleState) {
                return true;
            }
        }

        return false;
    }
}
