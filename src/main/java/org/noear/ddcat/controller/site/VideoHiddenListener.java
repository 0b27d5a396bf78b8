/*
 * When the MediaController hides, it turns immersive mode on in the fragment's host. attach
 * installs it, paired with VideoShownListener, which turns it off.
 */
package org.noear.ddcat.controller.site;

import io.vov.vitamio.widget.MediaController;

final class VideoHiddenListener implements MediaController.OnHiddenListener
{

    private final VideoFragment fragment;

    private VideoHiddenListener(VideoFragment fragment)
    {
        this.fragment = fragment;
    }

    public static MediaController.OnHiddenListener create(VideoFragment fragment) {
        return new VideoHiddenListener(fragment);
    }

    @Override
    public final void onHidden() {
        fragment.host.applyImmersive(true);
    }
}
