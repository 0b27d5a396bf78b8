package org.noear.ddcat.controller.other;

import org.noear.ddcat.controller.BaseFragment;

/**
 * Base of the static contact page; ContactFragment inflates and binds nothing more.
 */
public class ContactBase extends BaseFragment {
}
