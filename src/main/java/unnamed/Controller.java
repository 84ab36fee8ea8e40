package unnamed;

import com.jarbull.nobel.main.GameData;

/**
 * A bomb on the level grid. Its state says how it explodes: the state's
 * onEnter runs when the bomb is set off, onExit when that animation ends,
 * onUpdate at the end of each animation while the bomb is armed.
 */
public final class Controller extends AnimatedFrame {
    private EventAdapter state;
    private boolean armed;
    private boolean paused;
    private int cellX;
    private int cellY;

    public Controller(String imagePath, int frameWidth, int frameHeight, EventAdapter state) {
        super(imagePath, frameWidth, frameHeight);
        this.state = state;
        // A new bomb starts on its idle frames and is not armed until activate or setState.
        setFrameOrder(FrameGroups.idleFrames);
    }

    // places the bomb in the middle of a grid cell
    public final void setCell(int column, int row) {
        cellX = column;
        cellY = row;
        // Centred in its cell. Example: cell width 40 and a 30-pixel frame at column 2 give x 85.
        setLocation(column * GameData.cellWidth + (GameData.cellWidth - getWidth()) / 2,
                row * GameData.cellHeight + (GameData.cellHeight - getHeight()) / 2);
    }

    public final int getCellX() {
        return cellX;
    }

    public final int getCellY() {
        return cellY;
    }

    public final void activate() {
        armed = true;
    }

    public final boolean isArmed() {
        return armed;
    }

    public final void explode() {
        // Disarming before onEnter makes a bomb explode once, even if more fireballs reach it.
        if (armed) {
            armed = false;
            state.onEnter(this);
        }
    }

    public final EventAdapter getState() {
        return state;
    }

    // a new state arms the bomb again
    public final void setState(EventAdapter state) {
        this.state = state;
        armed = true;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void nextFrame() {
        // A paused bomb keeps its current frame.
        if (!paused) {
            super.nextFrame();
        }
    }

    public final void onAnimationEnd() {
        // While armed, the state is asked at each animation end. Once set off, onExit runs at each
        // end until the state marks the bomb finished.
        if (armed) {
            state.onUpdate(this);
        } else if (!isFinished()) {
            state.onExit(this);
        }
    }
}
