// Stand-in for `com.d.a.b_2`, the session tracking of an outside analytics service: a no-op.
package com.d.a;

import android.content.Context;

public final class b_2 {
    /** A screen was paused. */
    public static void a(Context context) {
    }

    /** A screen was resumed. */
    public static void b(Context context) {
    }
}
