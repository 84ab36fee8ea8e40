/*
 * Keeps key/value pairs in one MIDP record store, with one record per pair and one shared
 * instance. Each record's text is split on "|", and its first two parts become the key and the
 * value. open must come before any other call, because every method uses the store it opens.
 * Failures are printed and then swallowed, so callers get no error. save, find and get each start
 * from a full loadAll of the store.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreManager {
    private static final RecordStoreManager INSTANCE = new RecordStoreManager();
    private RecordStore recordStore;

    public static RecordStoreManager getInstance() {
        return INSTANCE;
    }

    private RecordStoreManager() {
    }

    /**
     * Creates the store if it does not exist. On failure the field keeps its old value, which is
     * null at first.
     */
    public final void open(String name) {

        try {
            this.recordStore = RecordStore.openRecordStore(name, true);
        }catch (RecordStoreException error) {
            error.printStackTrace();
        }
    }

    public final void close() {
        try {
            this.recordStore.closeRecordStore();
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }
    }

    /**
     * Deletes every record whose key matches, not only the first.
     */
    public final void removeByKey(String keyToRemove) {

        try {
            // A null filter and comparator, with keep-updated off, return all records in no
            // defined order.
            RecordEnumeration recordEnumeration = this.recordStore.enumerateRecords(null, null, false);

            while (recordEnumeration.hasNextElement()) {
                int id = recordEnumeration.nextRecordId();
                byte[] b = this.recordStore.getRecord(id);
                String[] parts = com.jarbull.efw.manager.StringUtil.split(new String(b), "|");

                if (keyToRemove.equals(parts[0])) {
                    this.recordStore.deleteRecord(id);
                }
            }
            recordEnumeration.destroy();
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }
    }

    /**
     * Searches loadAll for the key. If it is found, every record with that key is overwritten with
     * the pair's text; otherwise one new record is added.
     */
    public final void save(KeyValuePair pair) {
        boolean recordExists = false;
        KeyValuePair[] keyValuePairs = this.loadAll();
        int i = 0;

        while (i < keyValuePairs.length) {
            if (!keyValuePairs[i].getKey().equals(pair.getKey())) {
                ++i;
                continue;
            }

            recordExists = true;

            try {
                RecordEnumeration recordEnumeration = this.recordStore.enumerateRecords(null, null, false);

                while (recordEnumeration.hasNextElement()) {
                    int id = recordEnumeration.nextRecordId();
                    byte[] b = this.recordStore.getRecord(id);
                    String[] parts = com.jarbull.efw.manager.StringUtil.split(new String(b), "|");

                    if (pair.getKey().equals(parts[0])) {
                        byte[] encodedPair = pair.toString().getBytes();
                        this.recordStore.setRecord(id, encodedPair, 0, encodedPair.length);
                    }
                }
                recordEnumeration.destroy();
            } catch (RecordStoreException error) {
                error.printStackTrace();
            }

            // The rewrite pass already covered all matching records, so the search stops at the
            // first match.
            break;
        }

        if (!recordExists) {
            byte[] encodedPair = pair.toString().getBytes();

            try {
                this.recordStore.addRecord(encodedPair, 0, encodedPair.length);
            } catch (RecordStoreException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Runs from last to first, so new keys are added in reverse array order.
     */
    public final void saveAll(KeyValuePair[] keyValuePairs) {
        for (int i = keyValuePairs.length - 1; i >= 0; --i) {
            this.save(keyValuePairs[i]);
        }
    }

    /**
     * Skips null slots, which loadAll leaves when reading stops early. Returns the first match
     * found, or null.
     */
    public final KeyValuePair find(String keyToFind) {
        KeyValuePair[] keyValuePairs = this.loadAll();

        for (int i = 0; i < keyValuePairs.length; ++i) {
            if (keyValuePairs[i] == null || !keyValuePairs[i].getKey().equals(keyToFind)) {
                continue;
            }

            return keyValuePairs[i];
        }

        return null;
    }

    // the value kept under the key, or null
    public final String get(String key) {
        KeyValuePair pair = find(key);
        return pair == null ? null : pair.getValue();
    }

    public final KeyValuePair[] loadAll() {

        KeyValuePair[] keyValuePairs = new KeyValuePair[0];

        try {
            // The array is sized from the record count up front. If reading fails partway, the
            // remaining slots stay null; if the count itself fails, the empty array is returned.
            keyValuePairs = new KeyValuePair[this.recordStore.getNumRecords()];
            int i = 0;
            RecordEnumeration recordEnumeration = this.recordStore.enumerateRecords(null, null, false);

            while (recordEnumeration.hasNextElement()) {
                int id = recordEnumeration.nextRecordId();
                byte[] recordBytes = this.recordStore.getRecord(id);
                String[] parts = com.jarbull.efw.manager.StringUtil.split(new String(recordBytes), "|");
                keyValuePairs[i++] = new KeyValuePair(parts[0], parts[1]);
            }
            recordEnumeration.destroy();
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }
        return keyValuePairs;
    }
}
