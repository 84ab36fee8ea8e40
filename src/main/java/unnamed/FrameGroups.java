/*
 * Frame index sequences for sprite animation. The first five groups together span frames 0 to 23,
 * matching the 24-frame dynamite sheet. The four direction groups span 0 to 11, matching the
 * 12-frame fireball sheet.
 */
package unnamed;

public final class FrameGroups {
    public static final int[] idleFrames = new int[]{0, 1, 2};
    public static final int[] deathFrames = new int[]{15, 16, 17};
    public static final int[] hitFrames = new int[]{18, 19, 20};
    public static final int[] jumpFrames = new int[]{21, 22, 23};
    public static final int[] attackFrames = new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    public static final int[] downFrames = new int[]{0, 1, 2};
    public static final int[] leftFrames = new int[]{3, 4, 5};
    public static final int[] rightFrames = new int[]{6, 7, 8};
    public static final int[] upFrames = new int[]{9, 10, 11};
}
