/*
 * Eagerly created singleton that owns a Vector of items, which clear empties.
 */
package unnamed;

import java.util.Vector;

public final class ItemStore {
    private Vector items;
    private static final ItemStore instance = new ItemStore();

    public static ItemStore getInstance() {
        return instance;
    }

    private ItemStore() {
        items = new Vector();
    }

    public final void clear() {
        items.removeAllElements();
    }
}
