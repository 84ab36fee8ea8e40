/*
 * Contract for objects that can stop and later continue their activity.
 */
package unnamed;

public interface Pausable {

    void pause();

    void resume();
}
