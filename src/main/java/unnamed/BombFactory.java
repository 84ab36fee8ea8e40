/*
 * Builds bomb sprites and registers each one with BombManager, EventDispatcher and Registry
 * together. addDynamites lays out dynamite Controllers from a comma-separated grid pattern and
 * gives each one of four shared effect objects. addFireballs sends four Indicator fireballs out
 * from a bomb's centre, and BombManager then moves them on every update.
 */
package unnamed;

public final class BombFactory {
    /**
     * Frame sizes are read from the sprite sheets once, when the class is first used. The fireball
     * sheet is cut into 12 frames and the dynamite sheet into 24, laid side by side.
     */
    private static int fireballHeight = ImageCache.getInstance().get("/res/game/images/bombs/fireball.png").getHeight();
    private static int fireballFrameWidth = ImageCache.getInstance().get("/res/game/images/bombs/fireball.png").getWidth() / 12;
    private static int dynamiteFrameWidth = ImageCache.getInstance().get("/res/game/images/bombs/dinamyte.png").getWidth() / 24;
    private static int dynamiteHeight = ImageCache.getInstance().get("/res/game/images/bombs/dinamyte.png").getHeight();
    /**
     * Every dynamite made here shares one instance per effect type, and a pattern value v picks
     * effectTypes[v - 1].
     */
    private static EventAdapter[] effectTypes = new EventAdapter[]{new BombEffect(), new BasicBombEffect(), new MenuState(), new SpecialBombEffect()};

    public static void addFireballs(Controller bomb) {
        for (int i = 0; i < 4; ++i) {
            Indicator fireball = new Indicator("/res/game/images/bombs/fireball.png", fireballFrameWidth, fireballHeight);
            // Each ID is the bomb ID plus "fireball" and the index, which keeps one bomb's
            // fireballs distinct. BombManager.add throws if the same bomb spawns fireballs again
            // while the earlier ones are still held.
            fireball.setId(new StringBuffer().append("").append(bomb.getId()).append("fireball").append(i).toString());

            // Each update moves index 0 right, 1 left, 2 down and 3 up by 5 pixels, because screen
            // y grows downward.
            if (i == 0) {

                fireball.setSpeedX(5);
                fireball.setSpeedY(0);
                fireball.setFrameOrder(FrameGroups.downFrames);
            } else if (i == 1) {

                fireball.setSpeedX(-5);
                fireball.setSpeedY(0);
                fireball.setFrameOrder(FrameGroups.leftFrames);
            } else if (i == 2) {

                fireball.setSpeedX(0);
                fireball.setSpeedY(5);
                fireball.setFrameOrder(FrameGroups.upFrames);
            } else {

                fireball.setSpeedX(0);
                fireball.setSpeedY(-5);
                fireball.setFrameOrder(FrameGroups.rightFrames);
            }

            // The shift binds after the subtraction, so each fireball is centred on the bomb: a
            // 24-pixel bomb and a 10-pixel fireball give an offset of 7.
            fireball.setLocation(bomb.getX() + (bomb.getWidth() - fireball.getWidth() >> 1), bomb.getY() + (bomb.getHeight() - fireball.getHeight() >> 1));
            BombManager.getInstance().add(fireball);
            EventDispatcher.getInstance().addFrame(fireball);
            Registry.getInstance().add(fireball);
        }
    }

    public static void addDynamites(String pattern) {
        int row;
        int i;
        String[] splittedPattern = com.jarbull.efw.manager.StringUtil.split(pattern, ",");
        row = 0;

        // the pattern is a grid of six columns; 0 means an empty cell
        for (i = 0; i < splittedPattern.length; ++i) {
            // row goes up at each multiple of six, so it counts from 1 and setCell uses row - 1.
            if (i % 6 == 0) {
                ++row;
            }

            // A non-numeric entry makes parseInt throw. A value outside 0 to 4 falls outside
            // effectTypes.
            if (Integer.parseInt(splittedPattern[i]) != 0) {
                Controller dynamite = new Controller(
                        "/res/game/images/bombs/dinamyte.png",
                        dynamiteFrameWidth,
                        dynamiteHeight,
                        effectTypes[Integer.parseInt(splittedPattern[i]) - 1]
                );
                dynamite.setId(new StringBuffer().append("dynamite").append(i).toString());
                // In "0,2,0,0,0,0,1", entry 1 becomes column 1, row 0 with BasicBombEffect, and
                // entry 6 becomes column 0, row 1 with BombEffect.
                dynamite.setCell(i % 6, row - 1);
                dynamite.activate();
                BombManager.getInstance().add(dynamite);
                EventDispatcher.getInstance().addFrame(dynamite);
                Registry.getInstance().add(dynamite);
            }
        }
    }
}
