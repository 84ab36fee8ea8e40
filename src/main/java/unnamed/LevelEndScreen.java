/*
 * Builds the menu shown after a level: a background image centred on the page, a text layout over
 * its middle third, localized title and score lines, and a focused continue button. The score
 * comes from the level manager's current entry. An instance made with a button and a command
 * executes that command on every update while the button is enabled. The static builder does not
 * create such an instance.
 */
package unnamed;

import com.jarbull.efw.manager.Command;
import com.jarbull.efw.manager.ScreenListener;

public class LevelEndScreen implements ScreenListener
{
    /**
     * Both fields stay null with the no-argument constructor, so update only works on instances
     * built with the other one.
     */
    private Button      continueButton;  
    private Command     completionListener;
    
    public LevelEndScreen()
    {
    }
    
    LevelEndScreen (LevelSelectScreen levelSelect, Button continueButton, 
                    Command completionListener)
    {
        this.continueButton = continueButton;
        this.completionListener = completionListener;
    }
    
    // This builds the level end screen
    public static ScrollMenu buildLevelEndScreen()
    {
        ScrollMenu levelEndScreen = new ScrollMenu("level_end");
        
        // Prepare coordinates
        levelEndScreen.setScrollY(0);
        levelEndScreen.setFontName("lao");
        
        // Get the score
        int level = LevelManager.getInstance().getCurrentIndex();
        // The score is read and formatted once, when the screen is built, so the text does not
        // follow later changes.
        String scoreText = String.valueOf(LevelManager.getInstance().getProgress(level).getScore());
        
        // Prepare the background image
        ImageSprite background = new ImageSprite("img", "/res/framework/images/frontpage.png");
        
        background.setFocusable(false);
        // Centres the background: (page - image) >> 1 halves the difference, e.g. page 240 and
        // image 200 give 20.
        background.setLocation((levelEndScreen.getPageWidth() -
                                    background.getWidth()) >> 1,
                               (levelEndScreen.getPageHeight() -
                                   background.getHeight()) >> 1);
        background.setBorderWidth(0);
        Highlight textLayout = new Highlight();
        textLayout.setMode(7);
        // The layout spans the background's full width and its middle third: height 300 gives a
        // top at y + 100 and a height of 100.
        textLayout.setBounds(background.getX(), background.getY() +
                                 background.getHeight() / 3,
                             background.getWidth(),
                             background.getHeight() / 3);
        levelEndScreen.setLayout(textLayout);
        
        // Prepare the text
        MessageLabel txtLScoreTitle = new MessageLabel("lvlComp", "levelComplete");
        txtLScoreTitle.setText(Localizer.get("levelComplete"));
        txtLScoreTitle.setBackColor(-1);
        txtLScoreTitle.setBorderWidth(0);
        txtLScoreTitle.setAlignment(0);
        txtLScoreTitle.setClipEnabled(false);
        levelEndScreen.add(txtLScoreTitle);
        
        MessageLabel txtLScore = new MessageLabel("score", "score");
        txtLScore.setText(Localizer.get("yourScore") + "  " + scoreText);
        txtLScore.setBackColor(-1);
        txtLScore.setBorderWidth(0);
        txtLScore.setAlignment(0);
        txtLScore.setClipEnabled(false);
        levelEndScreen.add(txtLScore);
        
        Button continueButton = new Button("press_any_key");
        continueButton.setText(Localizer.get("pressanykey"));
        continueButton.setSelectedBorderWidth(1);
        continueButton.setSelectedBorderColor(0xD6951E);
        // The button is sized to exactly fit its localized text.
        continueButton.setSize(FontRenderer.getInstance().getStringWidth(continueButton.getText()),
                               FontRenderer.getInstance().getStringHeight(continueButton.getText()));
        continueButton.setSelected(true);
        // It is marked selected and focused before it is added to the menu.
        continueButton.notifyFocus(true);
        continueButton.setBackColor(-1);
        continueButton.setTextColor(-1);
        continueButton.setAction(new ButtonAction());
        levelEndScreen.add(continueButton);

        // Add the front page next
        levelEndScreen.add(background);
        
        return levelEndScreen;
    }

    // Listeners implementation
    public void onEvent (int eventId, Command command) {}
    public void onHide() {}
    public void onShow() {}
    public void onDispose() {}
    public void onPause() {}
    public void onResume() {}
    
    // Frame processing
    public void update()
    {
        // Runs the completion command on every update while the button is enabled, not just once.
        if (continueButton.isEnabled())
            completionListener.execute();
    }
}
