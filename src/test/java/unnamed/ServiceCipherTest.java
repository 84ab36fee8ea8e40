/*
 * Checks that XteaCipher with a 16-byte key decrypts what it encrypts for every length from 1 to
 * 40 bytes. The encrypted form holds the data from byte 4 on, and that part must differ from the
 * input. Missing and short keys must be refused, and encrypted data of a wrong length must decrypt
 * to null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class ServiceCipherTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void roundTripsDataOfAnyLength() {
        XteaCipher cipher = new XteaCipher(KEY);
        for (int length = 1; length <= 40; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // The fill depends on both position and length, so each length encrypts different
                // bytes.
                data[i] = (byte) (i * 37 + length);
            }
            byte[] sealed = cipher.encrypt(data);
            assertFalse(Arrays.equals(data, Arrays.copyOfRange(sealed, 4, 4 + length)));
            assertArrayEquals(data, cipher.decrypt(sealed));
        }
    }

    @Test
    public void refusesAMissingOrShortKeyAndDataOfAWrongLength() {
        // A null key and a 15-byte key must both throw a RuntimeException from the constructor.
        byte[][] keys = {null, Arrays.copyOf(KEY, 15)};
        for (int i = 0; i < keys.length; i++) {
            try {
                new XteaCipher(keys[i]);
                fail();
            } catch (RuntimeException expected) {
            }
        }
        XteaCipher cipher = new XteaCipher(KEY);
        // Inputs of 13 and 16 bytes decrypt to null rather than throwing.
        assertNull(cipher.decrypt(new byte[13]));
        assertNull(cipher.decrypt(new byte[16]));
    }
}
