package unnamed;

import java.util.Enumeration;

/**
 * Yields every element of the registry's first table, then every element of its second.
 */
final class ConcatEnumeration implements Enumeration { // A concatenation of two enumerations
    private Enumeration first;
    private Enumeration second;
    private final Registry registry;

    ConcatEnumeration(Registry registry) {
        this.registry = registry;
        first = Registry.getFirstTable(registry).elements();
        second = Registry.getSecondTable(registry).elements();
    }

    public final boolean hasMoreElements() {
        // Returns true when there's at least one more element in a concatenated list
        return first.hasMoreElements() || second.hasMoreElements();
    }

    public final Object nextElement() { // Returns the next element
        if (first.hasMoreElements()) {
            return first.nextElement();
        } else {
            // This is reached once the first is exhausted. When both are empty, the second
            // enumeration throws NoSuchElementException.
            return second.nextElement();
        }
    }
}
