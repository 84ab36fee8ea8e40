/*
 * Looks up display strings in a static table that is filled once, on the first get, from the UTF-8
 * resource. Each key=value line becomes one entry, and a key with no entry is returned unchanged.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.Hashtable;

import com.jarbull.efw.manager.StringUtil;

/**
 * Localized strings by key, read from the "key=value" lines of a resource.
 */
public final class Localizer {
    private static final String RESOURCE = "/res/strings.txt";
    private static Hashtable strings;

    private Localizer() {
    }

    // the string for the key, or the key itself when there is none
    public static String get(String key) {
        if (strings == null) {
            load();
        }
        String value = (String) strings.get(key);
        return value == null ? key : value;
    }

    private static void load() {
        strings = new Hashtable();
        StringBuffer content = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(Localizer.class.getResourceAsStream(RESOURCE), "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                content.append((char) c);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] lines = StringUtil.split(content.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            // Only lines with an '=' after at least one character count, so blank lines and lines
            // starting with '=' are skipped. Both sides are trimmed, which also drops a trailing
            // carriage return, and a repeated key keeps the later value.
            int separator = lines[i].indexOf('=');
            if (separator > 0) {
                strings.put(lines[i].substring(0, separator).trim(), lines[i].substring(separator + 1).trim());
            }
        }
    }
}
