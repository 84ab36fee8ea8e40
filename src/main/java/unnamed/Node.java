package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kXML's pull parser under the names the level loader reads it by.
 */
public final class Node extends KXmlParser {

    public final void open(Reader reader) throws XmlPullParserException {
        setInput(reader);
    }

    // checks that the parser stands at the start of the document
    public final void start() throws XmlPullParserException, IOException {
        require(XmlPullParser.START_DOCUMENT, null, null);
    }

    // steps to the next event and returns its type
    public final int getEvent() throws XmlPullParserException, IOException {
        return next();
    }

    public final int getKind() throws XmlPullParserException {
        return getEventType();
    }

    public final String getAttribute(int index) {
        return getAttributeValue(index);
    }

    public final String getType() {
        return getName();
    }

    // the element's text
    public final String getValue() throws XmlPullParserException, IOException {
        return nextText();
    }
}
