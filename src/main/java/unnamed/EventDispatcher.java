package unnamed;

/**
 * EventDispatcher extends the AnimationManager, notifying controllers
 * when an animation ends.
 */
public final class EventDispatcher extends AnimationManager
{
	/**
	 * The single instance of the EventDispatcher.
     */
	private static final EventDispatcher INSTANCE = new EventDispatcher();
	
	/**
	 * Returns the single instance of the EventDispatcher.
     *
     * @return the EventDispatcher instance
	 */
	public static EventDispatcher getInstance()
	{
		// One dispatcher, created when the class is first used, is shared by every caller.
		return INSTANCE;
	}
	
	/**
	 * Private constructor.
	 */
	private EventDispatcher()
	{		
	}
	
	/**
	 * Notifies a controller that an animation cycle has ended.
	 *
	 * @param f
	 */
	final void onAnimationEnd(Frame f)
	{
		// Only a Controller gets the callback; other frames end without notice.
		if(f instanceof Controller)
		{
			((Controller)f).onAnimationEnd();
		}
	}
}
