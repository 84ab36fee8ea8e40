/*
 * Static-only logger that prints each message with a prefix and the calling thread while
 * engineStarted is set.
 */
package unnamed;

/**
 * Logging facility
 */
public final class Log {
    private static boolean engineStarted = true;

    private Log() {
    }

    // Print string on console
    public static void print(String message) {
        if(!engineStarted)
            return;

        System.out.println("EFW > " + message + " @(" + Thread.currentThread() +")");
    }
}
