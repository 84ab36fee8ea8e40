/*
 * A button whose label is a prefix followed by the current entry of a localized text list; each
 * focus notification advances to the next text, or to the next image when frames are set.
 */
package unnamed;

public final class CyclingLabel extends Button
{
    /**
     * Localized copies of rawTexts; setText indexes into it, so setTexts must run before setText,
     * setIndex or setTextKey.
     */
    private String[] texts;
    private String[] rawTexts;
    private int index;
    private String labelPrefix;
    private String labelKey;
    private TileSheet[] frames;
    
    // Default constructor
    public CyclingLabel (String id)
    {
        super(id);
    }
    
    // Getters and setters
    public final int getIndex()
    {
        return index;
    }

    public final void setIndex (int index)
    {
        this.index = index;
        // Rebuilds the label with the kept prefix; the index must lie within texts.
        setText(labelPrefix);
    }

    public final String getKey()
    {
        return labelKey;
    }

    public final void setText (String text)
    {
        labelPrefix = text;
        // Example: prefix Sound with texts {On, Off} at index 1 gives "Sound Off".
        super.setText(labelPrefix + " " + texts[index]);
    }
    
    public final void setTextKey (String key, boolean localized)
    {
        labelKey = key;
        // The key is kept for getKey; only its localized text becomes the prefix.
        setText(Localizer.get(labelKey));
    }    
    
    public final String[] getTexts()
    {
        return texts;
    }

    public final void setTexts (String[] texts, boolean localized)
    {
        this.rawTexts = texts;
        String[] newTexts = new String[rawTexts.length];
        
        // Localize the texts
        for (int i = 0; i < texts.length; i++)
            newTexts[i] = Localizer.get(rawTexts[i]);
        
        this.texts = newTexts;
        setText(labelPrefix);
    }

    public final TileSheet[] getFrames()
    {
        return frames;
    }

    public final void setFrames(TileSheet[] frames)
    {
        this.frames = frames;
    }

    public final String[] getRawTexts()
    {
        return rawTexts;
    }
    
    // Custom focus notification advances to the next text or frame
    public final void notifyFocus (boolean hasFocus)
    {
        super.notifyFocus(hasFocus);
        
        if (frames == null)
        {
            // Advances and wraps: with 3 texts, index 2 becomes 3 % 3 = 0.
            index = ++index % texts.length;
            setText(labelPrefix);
            
            if (manager != null)
                manager.onPause();
        }
        else
        {
            index = ++index % frames.length;
            // With frames set, the text stays as it is and the selected image cycles instead; the
            // manager is paused in both branches.
            selectedImage = frames[index];
            
            if (manager != null)
                manager.onPause();
        }
    }
}
