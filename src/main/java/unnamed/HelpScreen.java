package unnamed;

/**
 * HelpScreen is the game's help screen
 *
 */
public final class HelpScreen extends Screen
{
	/**
	 * Constructs a HelpScreen.
	 *
	 * @param id the screen's name
	 */
	public HelpScreen(String id)
	{
		super(id);
	}
	
	/**
	 * Builds the help screen.
	 */
	public final void buildHelpScreen()
	{
		// Removing earlier components and resetting the scroll lets the screen be rebuilt any
		// number of times without stacking duplicates.
		clear();
		
		setScrollY(0);
		
		// bottom bar
		ImageSprite bottomImage = new ImageSprite("bg", "/res/game/images/bombs/bar.png");
	
		// help
		Highlight help = new Highlight();
		help.setSpacing(5);
		help.setBounds(0, 0, width, height);
		setLayout(help);
		
		// back
		MessageLabel backText = new MessageLabel("lbl", " ");
		backText.setOffsetY(8);
		backText.setSize(width, height);
		backText.setText(Localizer.get("touchLeft") + " " + com.jarbull.nobel.main.Main.softKeyLabel);
		backText.setAutoSize(true);
		backText.setBorderWidth(1);
		backText.setBorderColor(0xffffff);
		backText.setBackColor(-1);
		backText.setTextColor(-1);
		backText.setClipEnabled(false);
		add(backText);
		
		// The bar sits flush with the bottom edge, using the image's own height.
		bottomImage.setLocation(0, height - bottomImage.getHeight());
		bottomImage.setFocusable(false);
		add(bottomImage);			
	}
}
