package unnamed;

/**
 * A sprite whose frames and position an animation drives.
 */
public interface Animatable {

    /**
     * The sequence sets the order the frames play in.
     */
    void setFrameOrder(int[] sequence);

    int getFrameCount();

    void setCurrentFrame(int frame);

    void setPosition(int x, int y);

    String getImageName();

    void setFrames(String name, int frameWidth, int frameHeight);

    int getX();

    int getY();

    void setVisible(boolean visible);
}
