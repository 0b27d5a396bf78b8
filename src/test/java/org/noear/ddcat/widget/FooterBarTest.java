/*
 * Robolectric tests of UCFooterBar, built on the application context, that read its areas by view
 * id. The first test covers where buttons go: 1 goes to leftView, 3 to rightView, and getImgBlock
 * to centerView. It also checks that the bar becomes visible once a button exists and that asking
 * again for an existing id hands back the first view. The second test turns tool mode on before
 * any button is added, then checks the panel, the phone and pad layouts, and the more button's
 * toggle.
 */
package org.noear.ddcat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCFooterBar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The footer toolbar of site and book pages: buttons go to their area, or all to the "more" panel in tool mode. */
@RunWith(RobolectricTestRunner.class)
public class FooterBarTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the area with the given id; the tests count and compare its children to tell where
     * each button went.
     */
    LinearLayout area(UCFooterBar bar, int id) {
        return bar.findViewById(id);
    }

    @Test
    public void buttonsGoToTheirAreaAndTheFirstRegistrationWins() {
        UCFooterBar bar = new UCFooterBar(context);
        // A new bar with no buttons starts hidden.
        assertEquals(View.GONE, bar.getVisibility());

        View pin = bar.getTxtButton(1, R.id.pinBtn, "Pin");
        View play = bar.getImgBlock(R.id.playBtn, R.drawable.play);
        View src = bar.getTxtButton(3, R.id.srcBtn, "S");
        View reload = bar.getImgButton(3, R.id.refreshBtn, R.drawable.refresh);

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertSame(pin, area(bar, R.id.leftView).getChildAt(0));
        assertSame(play, area(bar, R.id.centerView).getChildAt(0));
        assertSame(src, area(bar, R.id.rightView).getChildAt(0));
        assertSame(reload, area(bar, R.id.rightView).getChildAt(1));

        // Same id, another area and caption: the existing pin view comes back unchanged, the left
        // area still holds one child and the panel stays empty.
        assertSame(pin, bar.getTxtButton(3, R.id.pinBtn, "other"));
        assertEquals(1, area(bar, R.id.leftView).getChildCount());
        assertEquals(0, area(bar, R.id.toolView).getChildCount());

        // atBtn was never added, so the ids may name buttons the bar lacks; only srcBtn is hidden.
        bar.setVisibilityOf(View.GONE, R.id.srcBtn, R.id.atBtn);
        assertEquals(View.GONE, src.getVisibility());
    }

    @Test
    public void toolModePutsEveryButtonInTheMorePanel() {
        UCFooterBar bar = new UCFooterBar(context);
        bar.setToolMode(true);
        bar.getTxtButton(1, R.id.pinBtn, "Pin");
        bar.getImgBlock(R.id.playBtn, R.drawable.play);
        bar.getImgButton(3, R.id.refreshBtn, R.drawable.refresh);

        LinearLayout tools = area(bar, R.id.toolView);
        assertEquals(3, tools.getChildCount());
        assertEquals(0, area(bar, R.id.leftView).getChildCount() + area(bar, R.id.centerView).getChildCount()
                + area(bar, R.id.rightView).getChildCount());
        // Tool mode also shows the forPhone layout and hides the forPad one.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.forPhone).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.forPad).getVisibility());

        // The more button opens and closes the panel.
        assertEquals(View.GONE, tools.getVisibility());
        // Each click on moreBtn flips the panel between GONE and VISIBLE.
        bar.findViewById(R.id.moreBtn).performClick();
        assertEquals(View.VISIBLE, tools.getVisibility());
        bar.findViewById(R.id.moreBtn).performClick();
        assertEquals(View.GONE, tools.getVisibility());
    }
}
