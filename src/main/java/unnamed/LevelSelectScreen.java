/*
 * Builds a scrollable level select screen. It first clears the screen and resets scroll and font,
 * then sets a highlight layout and a viewport. It adds one button per level, then a non-focusable
 * background sprite. Buttons beyond the last level reached are disabled and show the off image.
 * Choosing a button runs a SETCURRENTLEVEL command with the one-based level number.
 */
package unnamed;

import com.jarbull.efw.manager.Command;
import com.jarbull.nobel.main.Midlet;

public final class LevelSelectScreen extends Screen {
    public LevelSelectScreen(String name) {
        super(name); // set the screen's name
    }

    public final void buildLevelSelectScreen() {
        clear();

        setScrollY(0); // reset scroll

        setFontName("lao"); // assign default font

        Highlight highlight = new Highlight();
        highlight.setMode(7);
        highlight.setBounds((width / 24), (height / 8), (width * 13) / 14, (height * 7) / 8);
        setLayout(highlight);

        setViewport(true, width, (3 * height) / 4);

        TileSheet buttonRegionOn = new TileSheet("/res/game/images/levelSelect/button_on.png");
        TileSheet buttonRegionOff = new TileSheet("/res/game/images/levelSelect/button_off.png");

        // Create a button for each level
        for (int i = 0; i < LevelManager.getInstance().getLevelCount() - 1; i++) {
            // The name is the zero-based index; it is parsed back below to build the one-based
            // level number.
            Button levelBtn = new Button("" + i);

            // Set default background
            if (i > ((Midlet) Midlet.getInstance()).lastLevelValue - 1) {
                levelBtn.setEnabled(false); // disabled beyond the last reached level
                levelBtn.setBackground(buttonRegionOff);
            } else {
                levelBtn.setBackground(buttonRegionOn);
            }

            levelBtn.setSelectedBorderWidth(2);
            levelBtn.setSelectedBorderColor(0xffff78);

            levelBtn.setSelectedImage(buttonRegionOn);

            // Set level name
            StringBuffer buffer = new StringBuffer(Localizer.get("level"));
            // Index 0 gives the localized level word, " 1-", the level's name and a trailing
            // space.
            final String levelNumber = " " + (i + 1) + "-";

            buffer.append(levelNumber);
            buffer.append(LevelManager.getInstance().getProgress(Integer.parseInt(levelBtn.getName()) + 1).getName());
            buffer.append(' ');

            levelBtn.setText(buffer.toString());

            levelBtn.setAlignment(1);
            // Every button is sized from one fixed template string, so all buttons share the same
            // width.
            final String longestString = Localizer.get("level") + "00-0000 ";
            levelBtn.setSize(buttonRegionOn.getWidth() + FontRenderer.getInstance().getStringWidth(longestString),
                    buttonRegionOn.getHeight());

            Command action = new Command(levelBtn, "SETCURRENTLEVEL",
                    "" + (Integer.parseInt(levelBtn.getName()) + 1));
            levelBtn.setManager(new LevelEndScreen(this, levelBtn, action));
            add(levelBtn);
        }

        ImageSprite sprite = new ImageSprite("bg",
                "/res/framework/images/page.png");
        sprite.setFocusable(false);
        sprite.setLocation(0, 0);
        add(sprite);
    }
}
