/*
 * Action with no arguments or result; ResumeAction runs one as its follow-up.
 */
package unnamed;

public interface Callback {
    void run();
}
