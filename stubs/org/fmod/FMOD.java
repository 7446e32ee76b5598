/* Stand-in for the FMOD audio engine's Java side (not rebuilt): the host makes System.loadLibrary("fmod") a no-op, so nothing is open. */
package org.fmod;

public class FMOD {

    /**
     * Nothing to close: no audio engine was started.
     */
    public static void close() {
    }
}
