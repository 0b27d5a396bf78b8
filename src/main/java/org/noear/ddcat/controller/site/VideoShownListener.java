/*
 * When the MediaController is shown, it turns immersive mode off in the fragment's host.
 * VideoHiddenListener turns it back on, and attach installs both.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.widget.MediaController;

final class VideoShownListener implements MediaController.OnShownListener
{

    private final VideoFragment fragment;

    private VideoShownListener(VideoFragment fragment)
    {
        this.fragment = fragment;
    }

    public static MediaController.OnShownListener create(VideoFragment fragment) {
        return new VideoShownListener(fragment);
    }

    @Override
    public final void onShown() {
        fragment.host.applyImmersive(false);
    }
}
