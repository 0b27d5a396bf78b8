/*
 * Checks under Robolectric that creating the application sets up its shared helpers, and that the
 * manifest sends each inbound intent kind to the home activity. The first test reads state left by
 * application creation. The second asks the package manager to resolve four intents.
 */
package org.noear.ddcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.dao.hub.SitedEngine;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts the way Android starts it: App.onCreate, and the launcher takes every inbound kind. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void onCreateStartsTheHelpers() throws Exception {
        // Robolectric creates the application before the test runs, so App.getInstance must
        // already return that same object.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        // The field is private and static, so it is read by reflection with a null receiver.
        Field host = org.noear.sited.k.class.getDeclaredField("host");
        host.setAccessible(true);
        assertTrue(host.get(null) instanceof SitedEngine);
    }

    @Test
    public void launcherTakesLinksAndPluginFiles() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent[] kinds = {
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                new Intent(Intent.ACTION_VIEW, Uri.parse("sited://data?abc")),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/demo.sited"), "application/octet-stream"),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://files/demo.sited"), "text/plain")};
        for (Intent intent : kinds) {
            // Limiting each intent to this package keeps other packages' activities out of the
            // result, so the size check counts only this app's matches.
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            // The intent's text is the failure message, so a failure names which of the four kinds
            // did not resolve to exactly one activity.
            assertEquals(intent.toString(), 1, found.size());
            assertEquals("org.noear.ddcat.controller.HomeNavigationActivity", found.get(0).activityInfo.name);
        }
    }
}
