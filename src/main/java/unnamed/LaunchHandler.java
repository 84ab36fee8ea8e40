package unnamed;

import java.io.IOException;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import com.jarbull.nobel.main.GameState;

public final class LaunchHandler extends LevelLoader {
    public LaunchHandler(String levelDocumentPath) {
        super(levelDocumentPath);
    }

    final void onLevelParams(String args[]) {
        GameState.levelParameter = Integer.parseInt(args[1]);
    }

    final void onLevelBlock(KXmlParser elementInfo) throws IOException, XmlPullParserException {
        if (elementInfo.getName().equals("elements")) {
            BombFactory.addDynamites(elementInfo.nextText());
        }
    }
}
