/*
 * Holds one shared set of sprites keyed by id, split by kind: an Indicator goes into the fireballs
 * table and any other sprite into the bombs table, where a second sprite with the same id replaces
 * the first. elements hands the registry to ConcatEnumeration, which reads both tables through the
 * two static getters.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The level's sprites by id: the bombs in one table, the fireballs in the other.
 */
public final class Registry {
    private static final Registry INSTANCE = new Registry();
    private final Hashtable bombs = new Hashtable();
    private final Hashtable fireballs = new Hashtable();

    public static Registry getInstance() {
        return INSTANCE;
    }

    private Registry() {
    }

    public final void add(AnimatedFrame sprite) {
        (sprite instanceof Indicator ? fireballs : bombs).put(sprite.getId(), sprite);
    }

    /**
     * The caller need not know the sprite's kind, so the id is dropped from both tables.
     */
    public final void remove(String id) {
        bombs.remove(id);
        fireballs.remove(id);
    }

    public final void clear() {
        bombs.clear();
        fireballs.clear();
    }

    // all the sprites, bombs first
    public final Enumeration elements() {
        return new ConcatEnumeration(this);
    }

    static Hashtable getFirstTable(Registry registry) {
        return registry.bombs;
    }

    static Hashtable getSecondTable(Registry registry) {
        return registry.fireballs;
    }
}
