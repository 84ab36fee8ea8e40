package unnamed;

/**
 * An animated item stepped by an AnimationManager: its time runs from 0 up
 * to its period, and it moves to its next frame each time the time is 0.
 */
public interface Frame {

    String getId();

    int getTime();

    void setTime(int time);

    /**
     * Ticks between two frames. Time counts up to this value and wraps to 0.
     */
    int getPeriod();
}
