/*
 * Drives the social screens from the home activity, against a local server that each test starts
 * and stops. The setup helper registers two users, makes one follow the other, fixes the device
 * location, and has the signed-in user share and like a sample book. Tests then open home tiles by
 * code through tile() and wait for each screen's list to fill. Other tests send accelerometer
 * events to trigger the shake, or set local.* system properties before the home starts to check
 * the new-version offer.
 */
package org.noear.ddcat.controller.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.noear.ddcat.controller.other.AccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import local.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The social screens as a user opens them from the home tiles, the shake and the update check, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
    HttpServer server;
    HomeNavigationActivity home;

    @Before
    public void startServer() throws Exception {
        // the settings are bound once per JVM: bind them to this test's fresh ones, not an earlier test's
        java.lang.reflect.Field prefs = me.app.util.Prefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Rebinds the static prefs field of Prefs to App.getPrefs("settings") before the server
        // starts.
        prefs.set(null, org.noear.ddcat.App.getPrefs("settings"));
        server = LocalServer.start(80);
    }

    @After
    public void stopServer() {
        // Clears local.appver, which newerAppIsOfferedAtStart sets.
        System.clearProperty("local.appver");
        server.stop(0);
    }

    Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** opens a home tile and lets its screen's delayed first load run */
    <T> T tile(int code) throws InterruptedException {
        // Opens the tile from whichever fragment is on top, then advances 500 ms of virtual time.
        // The caller's variable type decides the unchecked cast, so a wrong type fails where the
        // result is assigned.
        Navigator.openTile((BaseFragment) top(), code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        @SuppressWarnings("unchecked") T page = (T) top();
        return page;
    }

    void startHome() {
        home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
    }

    /** b follows a; a likes the sample book where it stands; a is signed in at the end */
    long[] twoUsersAndALikedBook() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants fine location and sets a last-known GPS fix. It then nulls LocationUtil's static
        // manager field, so a value left by an earlier test does not carry over.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        java.lang.reflect.Field client = org.noear.ddcat.init.LocationUtil.class.getDeclaredField("manager");
        client.setAccessible(true);
        client.set(null, null);

        // b is registered before a, and both ids come from UserPageTest.register.
        long b = UserPageTest.register("13500000002", "乙");
        long a = UserPageTest.register("13500000001", "甲");
        Session.userId = b;
        int[] code = {0};
        // With b signed in, this call on a is what makes b follow a. The test waits until the
        // callback reports a non-zero code.
        SocialApi.setFollow(a, false, c -> code[0] = c);
        await(() -> code[0] != 0);

        Session.userId = a;
        SourceRegistry.initSources();
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        SiteSource site = SourceRegistry.replaceSource(text, null);
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        book.name = "示例书";
        // These report calls take no callback, so a fixed 300 ms real sleep followed by an idle is
        // the only wait before the screens read them.
        ReportApi.reportLinkShare(book, site);
        ReportApi.reportLike(book, site, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return new long[]{a, b};
    }

    @Test
    public void userListsFromTheHomeTiles() throws Exception {
        long[] ab = twoUsersAndALikedBook();
        startHome();
        // The fans tile must list b first, because b follows a and a is signed in.
        FansFragment fans = tile(105);
        await(() -> fans.holder.items.size() > 0);
        assertEquals(ab[1], fans.holder.items.get(0).userId);

        UserHubFragment hub = tile(303);
        await(() -> hub.model.items.size() > 0);
        // The hub list and the pk list must each hold exactly the two registered users.
        assertEquals(2, hub.model.items.size());

        UserPkFragment pk = tile(304);
        await(() -> pk.model.items.size() > 0);
        assertEquals(2, pk.model.items.size());
    }

    @Test
    public void likedBookShowsInBothStreetsAndOnTheMap() throws Exception {
        twoUsersAndALikedBook();
        startHome();
        ShiftGridFragment street = tile(202);
        await(() -> street.model.items.size() > 0);
        // The liked book's name must come first in both street grids, and the map's first marker
        // must carry its URL.
        assertEquals("示例书", street.model.items.get(0).name);

        NearbyGridFragment street2 = tile(210);
        await(() -> street2.model.items.size() > 0);
        assertEquals("示例书", street2.model.items.get(0).name);

        WorldMapFragment map = tile(201);
        await(() -> map.markerModel.items.size() > 0);
        assertEquals("http://sample.example/book/1.html", map.markerModel.items.get(0).url);
    }

    @Test
    public void shakeOpensWhatOthersLike() throws Exception {
        twoUsersAndALikedBook();
        // A third user is registered and signed in before the home starts.
        Session.userId = UserPageTest.register("13500000003", "丙");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startHome();
        Fragment homePage = top();
        // Sends four accelerometer readings of 20 on x with 9.8 on z. The test passes once the top
        // fragment is no longer the home page.
        for (int i = 0; i < 4; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 9.8f}).build());
        }
        await(() -> top() != homePage);
        assertNotSame(homePage, top());
    }

    @Test
    public void newerAppIsOfferedAtStart() throws Exception {
        // Sets a high app version, an APK URL and notice text before the home starts; both the
        // notice toast and the dialog_txt_newver dialog must then appear.
        System.setProperty("local.appver", "999999");
        System.setProperty("local.apk", "http://plugins.example/app.apk");
        System.setProperty("local.notice", "新版本");
        startHome();
        await(() -> "新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.dialog_txt_newver), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
