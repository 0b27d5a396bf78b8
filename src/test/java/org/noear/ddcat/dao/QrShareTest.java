/*
 * Binds a plugin's QR code into the pop_qrcode overlay with QrShare.bindQrView, with the plugin
 * parsed from the stub sample file through SourceRegistry. The test checks that the overlay is
 * visible and holds a bitmap. A long press on the image must start a chooser wrapping an
 * ACTION_SEND whose stream ends in share_qr.jpg, and must hide the overlay.
 */
package org.noear.ddcat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.hub.SiteSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A plugin shared as a QR image: the code shows in the overlay, a long press shares the image. */
@RunWith(RobolectricTestRunner.class)
public class QrShareTest {
    @Test
    public void aLongPressSharesThePluginsQrImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent; the same view is passed below as both of the first two
        // arguments.
        View pop = activity.getLayoutInflater().inflate(R.layout.pop_qrcode, null);
        // The registry is initialised before replaceSource registers the parsed plugin.
        SourceRegistry.initSources();
        SiteSource site = SourceRegistry.replaceSource(
                new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8), null);

        QrShare.bindQrView(pop, pop, site, site.url, site.title);
        ImageView img = pop.findViewById(R.id.imgView);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // The image must hold a BitmapDrawable with an actual bitmap, not an empty view.
        assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());

        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(img.performLongClick());
        // Robolectric records the started activity; it is a chooser whose EXTRA_INTENT carries the
        // real send intent.
        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("share_qr.jpg"));
        // Sharing closes the overlay by setting it to GONE.
        assertEquals(View.GONE, pop.getVisibility());
    }
}
