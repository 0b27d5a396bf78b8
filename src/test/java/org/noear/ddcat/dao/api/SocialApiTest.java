/*
 * Runs the social and report calls against a local server on port 80. It covers registering users,
 * following, @ messages, friends and followers lists, and the nearby street and map views of a
 * reported book. Session.userId is the acting user: register switches it to the new account, and
 * the first test also sets it directly to act as the other user. Every call waits through
 * AccountTest.await until its callback answers.
 */
package org.noear.ddcat.dao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.noear.ddcat.controller.other.AccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.BookDetail;
import org.noear.ddcat.model.BookRankList;
import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemHolder;
import org.noear.ddcat.store.ItemStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follows, @ messages, and what people read (street and map) through the social calls and the local server. */
@RunWith(RobolectricTestRunner.class)
public class SocialApiTest {
    /**
     * Shared by both tests; started before the first and stopped after the last.
     */
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Registers with the given mobile and name and the password "pw", waits for a non-zero code
     * and requires 1. Registration leaves Session.userId set to the new user, which is returned.
     */
    static long register(String mobile, String name) throws InterruptedException {
        int[] code = {0};
        ApiCalls.register(0, 0, mobile, "pw", name, c -> code[0] = c);
        await(() -> code[0] != 0);
        assertEquals(1, code[0]);
        return Session.userId;
    }

    /**
     * The code is boxed so null means not answered yet, even if the answer is 0.
     */
    static int call(java.util.function.Consumer<me.app.common.Callback<Integer>> request) throws InterruptedException {
        Integer[] code = {null};
        request.accept(c -> code[0] = c);
        await(() -> code[0] != null);
        return code[0];
    }

    @Test
    public void followedUserIsAFriendAndGetsTheAtMessage() throws Exception {
        long a = register("13700000001", "甲");
        long b = register("13700000002", "乙");
        // After two registrations b is the acting user, so b follows a and then sends a the
        // message.
        assertEquals(1, call(cb -> SocialApi.setFollow(a, false, cb)));
        assertEquals(1, call(cb -> SocialApi.sendMessage(a, "你好", cb)));

        ItemHolder<ItemModel> friends = new ItemHolder<>();
        assertEquals(1, call(cb -> SocialApi.loadFriends(friends, cb)));
        assertEquals(a, friends.items.get(0).userId);
        assertEquals("甲", friends.items.get(0).userName);

        // From here on the calls act as a without registering or logging in again.
        Session.userId = a;
        ItemHolder<ItemModel> fans = new ItemHolder<>();
        assertEquals(1, call(cb -> SocialApi.loadFollowers(fans, cb)));
        assertEquals(b, fans.items.get(0).userId);
        // a's follower b shows the one unread message b just sent.
        assertEquals(1, fans.items.get(0).unread);
        String[] text = {null};
        SocialApi.fetchMessageReply(b, t -> text[0] = t);
        await(() -> text[0] != null);
        assertEquals("你好", text[0]);
    }

    @Test
    public void likedBookShowsInTheStreetAndOnTheMap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants fine location and sets the GPS last-known fix to 30.25, 120.16, which the map
        // area below must contain.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // the location client is kept across tests: take this test's one
        java.lang.reflect.Field client = org.noear.ddcat.init.LocationUtil.class.getDeclaredField("manager");
        // setAccessible lets reflection write the field whatever its declared access.
        client.setAccessible(true);
        // A null target works only because the field is static; clearing it makes LocationUtil
        // build a client that sees this test's location.
        client.set(null, null);

        SourceRegistry.initSources();
        String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/sample.sited")), StandardCharsets.UTF_8);
        SiteSource site = SourceRegistry.replaceSource(text, null);
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        book.name = "示例书";
        book.logo = "http://sample.example/logo.png";

        // 丙 reports the share and the like, then 丁 registers so the street is loaded as a
        // different user.
        register("13700000003", "丙");
        ReportApi.reportLinkShare(book, site);
        ReportApi.reportLike(book, site, false);
        register("13700000004", "丁");

        ItemStore<BookDetail> street = new ItemStore<>();
        // Up to 20 page loads until the street has an item; every load must still report 1.
        for (int i = 0; i < 20 && street.items.size() == 0; i++) {
            assertEquals(1, call(cb -> SocialApi.loadNearbyPage(street, true, cb)));
        }
        assertEquals("示例书", street.items.get(0).name);
        assertEquals(book.logo, street.items.get(0).logo);
        assertEquals(1, street.items.get(0).type);

        BookRankList map = new BookRankList();
        // Zoom 16, with corners spanning latitude 30.2 to 30.3 and longitude 120.1 to 120.2, a box
        // around 30.25, 120.16.
        assertEquals(1, call(cb -> SocialApi.loadMapArea(map, 16, new LatLng[]{new LatLng(30.3, 120.1), new LatLng(30.2, 120.2)}, cb)));
        assertTrue(map.items2.size() > 0);
        assertEquals(book.url, map.items2.get(0).url);
        // The map entry's score carries the reporter's latitude, 30.25.
        assertEquals(30.25, map.items2.get(0).score, 1e-6);
    }
}
