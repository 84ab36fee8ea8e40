// Stand-in for MMAPI's VideoControl, which MicroEmulator does not serve: the game only casts to it.
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Declares nothing, unlike MMAPI's VideoControl, which has display methods such as
 * initDisplayMode.
 */
public interface VideoControl extends Control {
}
