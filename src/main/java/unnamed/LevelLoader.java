package unnamed;

import java.io.IOException;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.InputStreamReader;

// Generic level loader class
// Parses a level resource and hands the attributes of the requested
// <level> element and the elements read while in that level to the subclass
public abstract class LevelLoader
{
    // Path to the resource to parse
    private String          resourcePath;
    private int             currentLevel;
    
    // Gets the path to the resource to parse
    public LevelLoader (String resourcePath)
    {
        this.resourcePath = resourcePath;
    }
    
    // This is the method which reads the resource and calls abstract methods
    public final void loadLevel (int levelOrder) 
        throws IOException, XmlPullParserException
    {
        // Open the resource for reading
        KXmlParser kXmlParser;
        // A missing resource makes getResourceAsStream return null, and InputStreamReader then
        // throws NullPointerException.
        InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream(resourcePath));
        (kXmlParser = new KXmlParser()).setInput(reader);
        
        // Enter the processing loop, runs until the parser reports the end of the document
        kXmlParser.require(XmlPullParser.START_DOCUMENT, null, null);
        // Parses the whole document, even after the requested level has been read.
        while (kXmlParser.next() != XmlPullParser.END_DOCUMENT)
        {
            // Determine the element read and process it
            String tagName = kXmlParser.getName();
            // Checking the event type first keeps equals from running on the null name of text
            // events.
            if (kXmlParser.getEventType() == XmlPullParser.START_TAG && tagName.equals("level"))
            {
                // The first attribute must be the integer level order, else NumberFormatException.
                currentLevel = Integer.parseInt(kXmlParser.getAttributeValue(0));
                if (currentLevel == levelOrder)
                {
                    String[] levelParams = new String[kXmlParser.getAttributeCount()];
                    for (int i = 0; i < levelParams.length; i++)
                        levelParams[i] = kXmlParser.getAttributeValue(i);
                    
                    // Process the level parameters
                    onLevelParams(levelParams);
                }
            }
            
            // Load the level block
            if (currentLevel == levelOrder && kXmlParser.getEventType() == XmlPullParser.START_TAG)
                onLevelBlock(kXmlParser);
        }
        reader.close();
    }
    
    // This method is called when the requested <level> tag is found
    abstract void onLevelParams (String[] levelParams);
    
    // This method is called for each element read while in the requested level
    abstract void onLevelBlock (KXmlParser kXmlParser) throws IOException, XmlPullParserException;
    
}
