package unnamed;

/**
 * Encrypts and decrypts data using a TEA-style symmetric key block cipher
 * with a 128-bit key.
 */
public final class XteaCipher {

    /**
     * The number of encipher iterations.
     */
    private static final int ROUNDS = 32;
    /**
     * The Delta magic number.
     */
    private static final int DELTA = 0x9e3779b9;
    /**
     * The decipher sum value.
     */
    private static final int DELTA_SUM = 0xc6ef3720;
    /**
     * The cipher key.
     */
    private int[] key = new int[4];

    /**
     * Creates a cipher object.
     *
     * @param key the 128-bit key to use
     */
    public XteaCipher(byte[] key) {
        final int keyLength = 16;

        if (key == null) {
            throw new RuntimeException("Invalid key: Key was null");
        }

        if (key.length < keyLength) {
            throw new RuntimeException("Invalid key: Length was less than " + keyLength
                    + " bytes");
        }

        // Only the first 16 bytes are used. Key words are little-endian, e.g. bytes 01 02 03 04
        // give 0x04030201, unlike data words, which packBytes stores big-endian.
        for (int off = 0, i = 0; i < 4; i++) {
            this.key[i] = (key[off++] & 0xff) | ((key[off++] & 0xff) << 8) | ((key[off++] & 0xff) << 16) | ((key[off++] & 0xff) << 24);
        }
    }

    /**
     * Encrypts the supplied data.
     *
     * @param data data to be encrypted
     * @return the encrypted data
     */
    public final byte[] encrypt(byte[] data) {
        // Output is one plain word holding the input length, then two words per 8-byte block with
        // the last block zero-padded. For example, 10 bytes give 5 words (20 bytes), and empty
        // input gives 4 bytes.
        int n = ((data.length / 8) + ((data.length % 8) == 0 ? 0 : 1)) << 1;
        int[] buffer = new int[n + 1];

        buffer[0] = data.length;
        packBytes(data, buffer, 1);

        if (buffer.length % 2 == 1) {
            for (int i = 1; i < buffer.length; i = i + 2) {
                int y = buffer[i];
                int z = buffer[i + 1];
                int sum = 0;

                // y and z are updated in this order; decrypt undoes them in reverse.
                for (int rounds = ROUNDS; rounds-- > 0;) {
                    sum += DELTA;
                    y += (((z << 4) + key[0]) ^ z) + (sum ^ (z >>> 5)) + key[1];
                    z += (((y << 4) + key[2]) ^ y) + (sum ^ (y >>> 5)) + key[3];
                }

                buffer[i] = y;
                buffer[i + 1] = z;
            }
        }

        return unpackBytes(buffer, 0, buffer.length << 2);
    }

    /**
     * Decrypts the supplied data.
     *
     * @param data data to be decrypted
     * @return the decrypted data
     */
    public final byte[] decrypt(byte[] data) {
        // Input must be whole words with an odd word count; anything else returns null.
        if (data.length % 4 != 0) {
            return null;
        }

        if ((data.length / 4) % 2 != 1) {
            return null;
        }

        int[] buffer = new int[data.length / 4];
        packBytes(data, buffer, 0);

        if (buffer.length % 2 == 1) {
            for (int i = 1; i < buffer.length; i = i + 2) {
                // Starts from DELTA times ROUNDS wrapped to 32 bits (0x9e3779b9 << 5 gives
                // 0xc6ef3720), which is the sum encrypt ends with.
                int sum = DELTA_SUM;
                int y = buffer[i];
                int z = buffer[i + 1];

                for (int rounds = ROUNDS; rounds-- > 0;) {
                    z -= (((y << 4) + key[2]) ^ y) + (sum ^ (y >>> 5)) + key[3];
                    y -= (((z << 4) + key[0]) ^ z) + (sum ^ (z >>> 5)) + key[1];
                    sum -= DELTA;
                }

                buffer[i] = y;
                buffer[i + 1] = z;
            }
        }

        // The stored length drops the padding, and null comes back if it exceeds the bytes
        // present. Word 0 is never enciphered, so it reads the same under any key.
        return unpackBytes(buffer, 1, buffer[0]);
    }

    /**
     * Packs bytes into an integer array.
     *
     * @param data the data to be packed into integers
     * @param buffer the integer buffer to use
     * @param off the offset to begin storing integers at
     */
    private static void packBytes(byte[] data, int[] buffer, int off) {
        if (off + data.length / 4 > buffer.length) {
            return;
        }

        int buff = off;
        // Big-endian packing: the first byte goes into the top 8 bits.
        int sh = 24;

        if (buff < buffer.length) {
            buffer[buff] = 0;
        }

        for (int index = 0; index < data.length; index++) {
            buffer[buff] |= (data[index] & 0xff) << sh;

            if (sh == 0) {
                sh = 24;

                // This guard avoids writing past the end when the data fills the last word
                // exactly.
                if (++buff < buffer.length) {
                    buffer[buff] = 0;
                }
            } else {
                sh -= 8;
            }
        }
    }

    /**
     * Unpacks integers into a byte array.
     *
     * @param buffer the integer array to unpack
     * @param off the offset to begin accessing integers from
     * @param length the total number of bytes to store
     * @return the resulting byte array
     */
    private static byte[] unpackBytes(int[] buffer, int off, int length) {
        if (length > (buffer.length - off) << 2) {
            return null;
        }

        byte[] result = new byte[length];

        int buff = off;
        int sh = 0;

        for (int index = 0; index < length; index++) {
            int b = buffer[buff];
            // Parsed as b >> (24 - 8 * sh), so bytes come out high first, matching packBytes.
            result[index] = (byte) (b >> 24 - 8 * sh);

            if (++sh == 4) {
                sh = 0;
                buff++;
            }
        }
        return result;
    }
}
