/*
 * Describes one menu button: id, label, kind, badge, tooltip, check and press state, position and
 * visibility. Both constructors turn kind 2 into a checkable kind 1.
 */
package org.noear.ddcat.model;

import android.graphics.Rect;

public final class MenuItem extends ModelBase {
    public MenuItem(String tag, String title, int kind, boolean checkable) {
        this.id = tag;
        this.label = title;
        this.kind = kind;
        this.checkable = checkable;

        // Kind 2 is stored as kind 1 with checkable forced true, whatever checkable was passed in.
        if (this.kind == 2) {
            this.kind = 1;
            this.checkable = true;
        }
    }

    /**
     * Full form; the short form leaves tooltip and badge null, x and y at 0, and visible false.
     */
    public MenuItem(String id, String label, int kind, String tooltip, boolean checkable, boolean checked, boolean pressed, int x, int y, String badge, boolean visible) {
        this.id = id;
        this.label = label;

        this.kind = kind;
        this.badge = badge;

        this.tooltip = tooltip;
        this.checkable = checkable;
        this.checked = checked;
        this.pressed = pressed;

        this.x = x;
        this.y = y;

        this.visible = visible;

        if (this.kind == 2) {
            this.kind = 1;
            this.checkable = true;
        }
    }

    //按钮标识
    public final String id;

    //按钮名称
    public final String label;

    //按钮类型
    public int kind;
    public String badge;

    //按钮提示
    public String tooltip;

    //状态
    public boolean checkable;

    public boolean checked;
    public boolean pressed;

    //位置
    public int x;
    public int y;
    /**
     * Stays null until something assigns it.
     */
    public Rect bounds = null;

    public boolean visible = false;
}
