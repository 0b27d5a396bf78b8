// Stand-in for `io.vov.vitamio.Vitamio`, the start-up of an outside video library with native
// decoders: Android's own player needs no set-up, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
