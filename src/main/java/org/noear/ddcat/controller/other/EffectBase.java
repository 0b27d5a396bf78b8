/*
 * Base for the effect screen. Its onStart only calls BaseFragment's version.
 */
package org.noear.ddcat.controller.other;

import org.noear.ddcat.controller.BaseFragment;

public class EffectBase extends BaseFragment {
    @Override
    public void onStart() {
        super.onStart();
    }
}
