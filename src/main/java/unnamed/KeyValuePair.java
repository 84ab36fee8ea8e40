package unnamed;

/**
 * A key and its value, kept in the record store as one "key|value" record.
 */
public final class KeyValuePair {
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    /**
     * The record form. Example: key LastLevel and value 3 give "LastLevel|3".
     */
    public final String toString() {
        return key + "|" + value;
    }
}
