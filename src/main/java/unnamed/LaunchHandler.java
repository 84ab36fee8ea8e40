/*
 * Level loader hooks that store the level parameter in GameState and hand the text of each
 * "elements" block to BombFactory.
 */
package unnamed;

import java.io.IOException;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import com.jarbull.nobel.main.GameState;

public final class LaunchHandler extends LevelLoader {
    public LaunchHandler(String levelDocumentPath) {
        super(levelDocumentPath);
    }

    final void onLevelParams(String levelParams[]) {
        // Reads the second parameter; a non-numeric value throws NumberFormatException.
        GameState.levelParameter = Integer.parseInt(levelParams[1]);
    }

    final void onLevelBlock(KXmlParser kXmlParser) throws IOException, XmlPullParserException {
        if (kXmlParser.getName().equals("elements")) {
            BombFactory.addDynamites(kXmlParser.nextText());
        }
    }
}
