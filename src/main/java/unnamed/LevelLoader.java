package unnamed;

import java.io.IOException;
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
        Node kXmlParser;
        InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream(resourcePath));
        (kXmlParser = new Node()).open(reader);
        
        // Enter the processing loop, runs until the parser reports event 1
        kXmlParser.start();
        while (kXmlParser.getEvent() != 1)
        {
            // Determine the element read and process it
            String levelTag = kXmlParser.getName();
            if (kXmlParser.getKind() == 2 && levelTag.equals("level"))
            {
                currentLevel = Integer.parseInt(kXmlParser.getAttribute(0));
                if (currentLevel == levelOrder)
                {
                    String[] levelParams = new String[kXmlParser.getAttributeCount()];
                    for (int i = 0; i < levelParams.length; i++)
                        levelParams[i] = kXmlParser.getAttribute(i);
                    
                    // Process the level parameters
                    onLevelParams(levelParams);
                }
            }
            
            // Load the level block
            if (currentLevel == levelOrder && kXmlParser.getKind() == 2)
                onLevelBlock(kXmlParser);
        }
        reader.close();
    }
    
    // This method is called when the requested <level> tag is found
    abstract void onLevelParams (String[] levelParams);
    
    // This method is called for each element read while in the requested level
    abstract void onLevelBlock (Node kXmlParser) throws IOException, XmlPullParserException;
    
}
