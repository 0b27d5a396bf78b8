/*
 * Gives out one shared completion listener that ignores the event, for players that need a
 * listener but no completion handling; the private constructor keeps it single.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.MediaPlayer;

final class NoopCompletionListener implements MediaPlayer.OnCompletionListener {
    private static final NoopCompletionListener INSTANCE = new NoopCompletionListener();

    private NoopCompletionListener() {}

    public static MediaPlayer.OnCompletionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {}
}
