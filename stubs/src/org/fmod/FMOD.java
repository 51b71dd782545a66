// Stand-in for the FMOD native audio engine's Java entry (org.fmod.FMOD), which is not rebuilt:
// it only keeps whether the engine was started. Playback goes through VoiceUtil's stand-in.
package org.fmod;

import android.content.Context;

public class FMOD {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean checkInit() {
        return initialized;
    }

    public static void close() {
        initialized = false;
    }
}
