/*
 * Robolectric tests of the UC skin views on the application context. The first test builds a
 * UCText and a UCHeaderBar under each theme and compares the text colour and the header's
 * ColorDrawable. The other two check UCBlockButton's normalColor and pressedColor. These come from
 * XML attributes when given, else from AppSettings.currentSkin().blockColor and
 * colorScheme().textColor.
 */
package org.noear.ddcat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.widget.skin.UCBlockButton;
import org.noear.ddcat.widget.skin.UCHeaderBar;
import org.noear.ddcat.widget.skin.UCText;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin rules the screens rest on: the black-theme setting picks the colours UC views paint. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchingThemeChangesTheColoursAViewPaints() {
        // Each view is built after its setBlackTheme call, and only colours of these fresh views
        // are compared.
        AppSettings.setBlackTheme(false);
        int lightText = new UCText(context).getCurrentTextColor();
        int lightBar = ((ColorDrawable) new UCHeaderBar(context).getBackground()).getColor();

        AppSettings.setBlackTheme(true);
        int darkText = new UCText(context).getCurrentTextColor();
        int darkBar = ((ColorDrawable) new UCHeaderBar(context).getBackground()).getColor();

        assertEquals(Color.parseColor("#000000"), lightText);
        assertEquals(Color.parseColor("#dddddd"), darkText);
        // For the header only a difference is asserted, not exact colours.
        assertNotEquals(lightBar, darkBar);
    }

    @Test
    public void blockButtonTakesItsXmlColoursAndSwapsThemWhenPressed() {
        // Red as the default colour and green as the highlight make each state's colour easy to
        // tell apart.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultColor, "#ff0000")
                .addAttribute(R.attr.highlightedColor, "#00ff00")
                .build();
        UCBlockButton button = new UCBlockButton(context, attrs);
        assertEquals(Color.RED, button.normalColor);
        assertEquals(Color.GREEN, button.pressedColor);

        // The same GradientDrawable is read after each setPressed, so pressing changes this one
        // drawable's colour rather than swapping in another.
        GradientDrawable background = (GradientDrawable) button.getBackground();
        assertEquals(Color.RED, background.getColor().getDefaultColor());
        button.setPressed(true);
        assertEquals(Color.GREEN, background.getColor().getDefaultColor());
        button.setPressed(false);
        assertEquals(Color.RED, background.getColor().getDefaultColor());
    }

    @Test
    public void blockButtonWithoutXmlColoursFallsBackToSkinColoursThatDiffer() {
        // The theme is set first because the fallback colours come from the current skin and
        // scheme, and an earlier test may have left the black theme on.
        AppSettings.setBlackTheme(false);
        UCBlockButton button = new UCBlockButton(context);
        assertEquals(AppSettings.currentSkin().blockColor, button.normalColor);
        assertEquals(AppSettings.colorScheme().textColor, button.pressedColor);
        assertNotEquals(button.normalColor, button.pressedColor);
    }
}
