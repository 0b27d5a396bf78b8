/*
 * A long press on the title calls the host's onBackPressed. Returning true consumes the long
 * press, so no click is delivered after it.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/**
 *当标题栏被长按时
 **/
final class VideoTitleLongClickListener implements View.OnLongClickListener
{

    private final VideoFragment fragment;

    private VideoTitleLongClickListener(VideoFragment fragment){
        this.fragment=fragment;
    }

    public static View.OnLongClickListener create(VideoFragment fragment) {
        return new VideoTitleLongClickListener(fragment);
    }

    @Override
    public final boolean onLongClick(final View v) {
        fragment.host.onBackPressed();
        return true;
    }
}
