package org.noear.ddcat.dao.api;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import me.app.common.Callback;
import noear.snacks.c_2;

import org.noear.ddcat.dao.Session;
import org.noear.ddcat.init.LocationUtil;
import org.noear.ddcat.model.BookDetail;
import org.noear.ddcat.model.BookRankList;
import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.model.Tag;
import org.noear.ddcat.store.ItemHolder;
import org.noear.ddcat.store.ItemStore;

/**
 * The social commands: messages, follows, the user lists, what people read nearby, the world map,
 * PK, invitation codes and the shake recommendation.
 */
public final class SocialApi {
    private static c_2 user() {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        return args;
    }

    /** the user plus the last known position (none when there is no fix) */
    private static c_2 located() {
        c_2 args = user();
        BDLocation loc = LocationUtil.getLastLocation();
        if (loc != null) {
            args.a("lat", loc.getLatitude());
            args.a("lng", loc.getLongitude());
        }
        return args;
    }

    /** sends text to a user (M.0.1); cb (nullable) gets the code */
    public static void sendMessage(long toUser, String text, Callback<Integer> cb) {
        c_2 args = user();
        args.a("toID", toUser);
        args.a("txt", text);
        ApiRequest.postCommand("M.0.1", args, new NullableCallback(cb));
    }

    /** the oldest unread @ text from a user (M.0.2), or null */
    public static void fetchMessageReply(long fromUser, Callback<String> cb) {
        c_2 args = user();
        args.a("fromID", fromUser);
        ApiRequest.postCommand("M.0.2", args, new MessageCallback(cb));
    }

    /** marks the @ texts from a user read (M.0.3) */
    public static void pingUser(long fromUser) {
        c_2 args = user();
        args.a("fromID", fromUser);
        ApiRequest.postCommand("M.0.3", args, NoOpCallback.getInstance());
    }

    /** follows a user, or unfollows when unfollow (S.F.3); cb (nullable) gets the code */
    public static void setFollow(long user, boolean unfollow, Callback<Integer> cb) {
        c_2 args = user();
        args.a("toID", user);
        args.a("un", unfollow ? 1 : 0);
        ApiRequest.postCommand("S.F.3", args, new NullableForwardCallback(cb));
    }

    /** the next page of the signed-in user's followers (S.F.1) */
    public static void loadFollowers(ItemHolder<ItemModel> holder, Callback<Integer> cb) {
        c_2 args = user();
        args.a("min", holder.lastUpdated);
        ApiRequest.postCommand("S.F.1", args, new UserPageCallback(holder, cb));
    }

    /** the next page of the users the signed-in user follows (S.F.2) */
    public static void loadFriends(ItemHolder<ItemModel> holder, Callback<Integer> cb) {
        c_2 args = user();
        args.a("min", holder.lastUpdated);
        ApiRequest.postCommand("S.F.2", args, new UserPageAddCallback(holder, cb));
    }

    /** users seen lately, nearest first when near (S.U.1) */
    public static void loadRecent(ItemStore<ItemModel> store, Boolean near, Callback<Integer> cb) {
        c_2 args = located();
        args.a("near", near ? 1 : 0);
        args.a("min", store.lastUpdated);
        ApiRequest.postCommand("S.U.1", args, new UserListCallback(store, cb));
    }

    /** users ranked by level (S.U.2) */
    public static void loadRankByLevel(ItemStore<ItemModel> store, Callback<Integer> cb) {
        c_2 args = user();
        args.a("min", store.lastUpdated);
        ApiRequest.postCommand("S.U.2", args, new UserListAltCallback(store, cb));
    }

    /** what people read, nearby ones first when near (L.S.1) */
    public static void loadNearbyPage(ItemStore<BookDetail> store, Boolean near, Callback<Integer> cb) {
        ApiRequest.postCommand("L.S.1", street(store, near), new PagedPostCallback(store, cb));
    }

    /** the same list for the second street grid (L.S.2) */
    public static void loadNearbyList(ItemStore<BookDetail> store, Boolean near, Callback<Integer> cb) {
        ApiRequest.postCommand("L.S.2", street(store, near), new PagedPostAltCallback(store, cb));
    }

    private static c_2 street(ItemStore<BookDetail> store, Boolean near) {
        c_2 args = located();
        args.a("near", near ? 1 : 0);
        args.a("min", store.lastUpdated);
        return args;
    }

    /** the reading points inside a map rectangle (L.S.3): corners[0] top-left, [1] bottom-right */
    public static void loadMapArea(BookRankList list, int zoom, LatLng[] corners, Callback<Integer> cb) {
        c_2 args = user();
        args.a("zoom", zoom);
        args.a("lat1", corners[0].latitude);
        args.a("lng1", corners[0].longitude);
        args.a("lat2", corners[1].latitude);
        args.a("lng2", corners[1].longitude);
        ApiRequest.postCommand("L.S.3", args, new PostListCallback(list, cb));
    }

    /** PK against a user (S.P.1): cb gets rst, or null when the request failed */
    public static void loadRankPosition(long user, Callback<Integer> cb) {
        c_2 args = user();
        args.a("toID", user);
        ApiRequest.postCommand("S.P.1", args, new StatusCodeCallback(cb));
    }

    /** redeems an invitation code (U.0.5): cb gets rst (0 saved, 1..3 refused), or null */
    public static void redeemCode(String code, Callback<Integer> cb) {
        c_2 args = user();
        args.a("code", code);
        ApiRequest.postCommand("U.0.5", args, new ResultCodeCallback(cb));
    }

    /** a recommendation for the shake (L.S.4): cb gets the first entry, or null */
    public static void loadConfig(Callback<Tag> cb) {
        ApiRequest.postCommand("L.S.4", located(), new FirstPostCallback(cb));
    }
}
