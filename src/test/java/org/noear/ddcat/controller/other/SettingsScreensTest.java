/*
 * Covers the settings sub-screens that open in the SettingsHost window: style and display effect,
 * colour scheme, language, storage path, wallpaper and invitation code. Each test opens a screen,
 * drives its controls by id, and checks what AppSettings, the EventBus, the window or the image
 * store report afterwards. Two tests register EventBus listeners keyed on this test object and
 * unregister them at the end. The wallpaper test builds the home activity itself, and the
 * invitation test first registers a new account against the local server.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.init.EventBus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The settings area's jobs whose screens build now. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends SettingsHost {
    @Test
    public void styleSwitchesAndTheDisplayEffectApply() {
        open(new StyleFragment());
        toggle(R.id.newstyleSwitch);
        assertTrue(AppSettings.isNewStyle());
        toggle(R.id.blackThemeSwitch);
        assertTrue(AppSettings.isBlackTheme());

        // effectBtn opens the effect choices. effectBtn2 then stores filter colour 2 and puts the
        // window's decor view on a hardware layer, and effectBtn1 returns it to no layer.
        click(R.id.effectBtn);
        click(R.id.effectBtn2);
        assertEquals(2, AppSettings.getFilterColor());
        assertEquals(View.LAYER_TYPE_HARDWARE, host.getWindow().getDecorView().getLayerType());
        click(R.id.effectBtn1);
        assertEquals(View.LAYER_TYPE_NONE, host.getWindow().getDecorView().getLayerType());
    }

    @Test
    public void aSchemeRecoloursTheOpenScreensThroughTheThemeEvent() {
        List<Integer> posted = new ArrayList<>();
        // Records the scheme id that AppSettings holds when each theme event is delivered. The
        // later "[3]" therefore proves that exactly one event was posted, and that it came after
        // the scheme was stored.
        EventBus.register("On_Theme_Change", this, a -> posted.add(AppSettings.getColorScheme().id));
        open(new StyleFragment());
        // The chameleon switch is turned on first, and its view is kept so its background colour
        // can be read after the scheme changes.
        toggle(R.id.chameleonSwitch);
        View chameleon = screen().findViewById(R.id.chameleonSwitch);
        click(R.id.skinBtn);
        AdapterView<?> grid = (AdapterView<?>) screen().findViewById(R.id.list);
        // Clicks grid position 3 with id 3; the stored scheme id must then be 3.
        grid.performItemClick(grid, 3, 3);
        assertEquals(3, AppSettings.getColorScheme().id);
        assertEquals("[3]", posted.toString());
        // the style screen below re-colours its switches on the event: the checked one takes the new accent
        assertEquals(AppSettings.getColorScheme().accentColor,
                ((GradientDrawable) chameleon.getBackground()).getColor().getDefaultColor());
        EventBus.unregister("On_Theme_Change", this);
    }

    @Test
    public void choosingALanguageStoresItAndPostsTheChange() {
        List<String> posted = new ArrayList<>();
        EventBus.register("On_Lang_Change", this, a -> posted.add("lang"));
        open(new LangFragmentBinder());
        AdapterView<?> list = (AdapterView<?>) screen().findViewById(R.id.list);
        // Position 4 in the language list must store language id 4 with code "en".
        list.performItemClick(list, 4, 4);
        assertEquals(4, AppSettings.getLanguageId());
        assertEquals("en", AppSettings.getLanguageCode());
        assertEquals("[lang]", posted.toString());
        // The header is read again from the live screen, so this checks that the screen redrew its
        // texts in the new language.
        assertEquals("Language", ((TextView) screen().findViewById(R.id.headerTitle)).getText().toString());
        EventBus.unregister("On_Lang_Change", this);
    }

    @Test
    public void theStoragePathTakesAnExistingFolderAndResets() throws Exception {
        // Grants the storage write permission, and uses a freshly created temp directory as the
        // target folder.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = java.nio.file.Files.createTempDirectory("store").toFile();
        open(new StorageFragment());
        ((TextView) screen().findViewById(R.id.txtField)).setText(dir.getPath() + "/missing");
        click(R.id.saveBtn);
        assertFalse(AppSettings.isCustomStorage());
        ((TextView) screen().findViewById(R.id.txtField)).setText(" " + dir.getPath() + " ");
        click(R.id.saveBtn);
        assertEquals(dir.getPath(), AppSettings.getStoragePath());
        assertEquals(dir, AppSettings.getStorageDir());
        // Reset turns custom storage off again.
        click(R.id.resetBtn);
        assertFalse(AppSettings.isCustomStorage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureBecomesTheHomeWallpaper() throws Exception {
        // Encodes a 4×4 bitmap as PNG bytes, which the content resolver then serves for the URI as
        // a new stream on each read.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri uri = android.net.Uri.parse("content://pictures/1");
        // read twice: by the preview and by the save
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png.toByteArray()));

        // over the home screen, as the "more" hub opens it
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(org.noear.ddcat.controller.HomeNavigationActivity.class).setup().get();
        WallpaperFragment wallpaper = new WallpaperFragment();
        org.noear.ddcat.Navigator.openFragment(home, wallpaper);
        idle();
        home.getFragmentManager().executePendingTransactions();
        wallpaper.getView().findViewById(R.id.cameraBtn).performClick();
        // The camera button must launch a GET_CONTENT picker. The test then hands the result
        // directly to onActivityResult with request code 391 and the URI.
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, shadowOf(home).getNextStartedActivity().getAction());
        wallpaper.onActivityResult(391, android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
        wallpaper.getView().findViewById(R.id.oKBtn).performClick();
        // Advances 500 ms of virtual time, so the save posted after OK finishes before the HOME_BG
        // image is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(org.noear.ddcat.dao.ImageLoader.exists("HOME_BG"));
        // back on the home: the picture behind smaller tiles
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) home.findViewById(R.id.wallpaper)).getDrawable();
        // The home's wallpaper view must show the 4-pixel-wide picture, and ShelfItem.scale must
        // be exactly 0.6 (delta 0).
        assertEquals(4, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(0.6, org.noear.ddcat.model.ShelfItem.scale, 0);
    }

    @Test
    public void anInvitationCodeTheServerRefusesShowsItsHint() throws Exception {
        // Registers a new account with an empty callback. It then polls up to 100 times at 50 ms,
        // idling the looper each time, until Session.userId rises above the 5 that signIn set,
        // which takes about 5 seconds at most.
        org.noear.ddcat.dao.api.ApiCalls.register(0, 0, "13900000014", "pw", "设置", code -> { });
        for (int i = 0; i < 100 && Session.userId <= 5; i++) {
            Thread.sleep(50);
            idle();
        }
        open(new InvitationFragment());
        // The shown code must be the user id plus 990099001, written in base 36.
        assertEquals(Long.toString(Session.userId + 990099001L, 36),
                ((TextView) screen().findViewById(R.id.codeView)).getText().toString());
        ((TextView) screen().findViewById(R.id.txtField)).setText("0");
        click(R.id.saveBtn);
        assertEquals(host.getString(R.string.error_invite1), shadowOf(awaitDialog()).getMessage().toString());
    }
}
