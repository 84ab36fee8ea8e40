/*
 * Exercises the shared record store's save, find, loadAll, saveAll and removeByKey through the
 * keys svc.a, svc.b and svc.c. Counts are taken relative to whatever the store already holds, so
 * other records never affect the checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// works on the game's own "settings" store, with keys of its own
public class ServiceRecordTest {
    private final RecordStoreManager store = RecordStoreManager.getInstance();

    @Before
    public void start() throws Exception {
        Host.start();
    }

    @After
    public void removeOwnKeys() {
        // Removing a key that is absent changes nothing, as the second test checks, so this
        // cleanup also works when a test stopped before saving its keys.
        store.removeByKey("svc.a");
        store.removeByKey("svc.b");
        store.removeByKey("svc.c");
    }

    @Test
    public void savesUpdatesFindsLoadsAndRemovesRecords() {
        store.save(new KeyValuePair("svc.a", "1"));
        // The count already includes svc.a, so saving that key again must replace its record
        // rather than add one.
        int count = store.loadAll().length;
        store.save(new KeyValuePair("svc.a", "2"));
        assertEquals(count, store.loadAll().length);
        assertEquals("2", store.find("svc.a").getValue());

        store.saveAll(new KeyValuePair[]{new KeyValuePair("svc.b", "x"), new KeyValuePair("svc.c", "y")});
        KeyValuePair[] pairs = store.loadAll();
        // With a baseline of 5, adding svc.b and svc.c gives 7.
        assertEquals(count + 2, pairs.length);
        // Values are looked up by key, so the checks do not depend on the order loadAll returns
        // records in.
        Hashtable all = new Hashtable();
        for (int i = 0; i < pairs.length; i++) {
            all.put(pairs[i].getKey(), pairs[i].getValue());
        }
        assertEquals("2", all.get("svc.a"));
        assertEquals("x", all.get("svc.b"));
        assertEquals("y", all.get("svc.c"));

        store.removeByKey("svc.a");
        assertNull(store.find("svc.a"));
        // Removal drops exactly one record, for example from 7 back to 6.
        assertEquals(count + 1, store.loadAll().length);
    }

    @Test
    public void anUnknownKeyIsNotFoundAndRemovesNothing() {
        int count = store.loadAll().length;
        assertNull(store.find("svc.none"));
        store.removeByKey("svc.none");
        assertEquals(count, store.loadAll().length);
    }
}
