/*
 * Inflates a fixed layout of four block buttons into this container and exposes them as public
 * fields, so callers attach their own click handling.
 */
package org.noear.ddcat.widget.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.noear.ddcat.R;

public final class StyleAddinDownBar extends LinearLayout {

    public UCBlockButton button1;
    public UCBlockButton button2;
    public UCBlockButton button3;
    public UCBlockButton button9;

    public StyleAddinDownBar(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.style_addin_down, this);

        // The lookups must follow the inflate call, because findViewById only searches the
        // children just added to this view.
        button1 = findViewById(R.id.btn1);
        button2 = findViewById(R.id.btn2);
        button3 = findViewById(R.id.btn3);
        button9 = findViewById(R.id.btn9);
    }
}
