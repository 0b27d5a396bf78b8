/*
 * Wraps the universal-image-loader singleton. init must run once, with a configuration whose
 * downloader adds a Referer header. Every load then builds its options from cfg, so a String cfg
 * travels as the downloader extra. View loads go through displayImage, callback loads go through
 * the private fetch, and the key-based methods read and write the disk cache directly.
 */
package org.noear.ddcat.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import me.app.common.Callback;
import me.app.common.TriCallback;

import org.noear.ddcat.model.ChapterRef;

/**
 * Pictures over universal-image-loader: memory and disk caches, loads into views or callbacks on
 * the calling (main) thread. cfg is the page's referer when it is a String; a failed load calls
 * back a null bitmap. Keys such as "HOME_BG" store whole bitmaps in the disk cache.
 */
public final class ImageLoader {
    /**
     * Each call returns the library's one shared instance, so the settings made in init reach
     * every method.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static void init(Context context) {
        // These defaults apply when a load gives no options; the loads below always pass their
        // own.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new RefererDownloader(context))
                .build();
        uil().init(config);
    }

    /** Sends the referer that the load's options carry. */
    private static final class RefererDownloader extends BaseImageDownloader {
        RefererDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            HttpURLConnection conn = super.createConnection(url, extra);
            // A null or non-String extra leaves the request without a Referer.
            if (extra instanceof String) {
                conn.setRequestProperty("Referer", (String) extra);
            }
            return conn;
        }
    }

    private static DisplayImageOptions options(Object cfg) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .extraForDownloader(cfg instanceof String ? cfg : null).build();
    }

    // ---- into views ----
    public static void load(ImageView view, String url, String key, Object cfg) {
        // Returns at once; the bitmap is set on view when the load completes.
        uil().displayImage(url, view, options(cfg));
    }

    public static void display(ImageView view, String url, String key, Object cfg) {
        load(view, url, key, cfg);
    }

    public static void loadIcon(ImageView view, String url, String key, Object cfg) {
        load(view, url, key, cfg);
    }

    /** A reader picture into view; calls back (view, bitmap, ref). */
    public static void loadPic(ImageView view, Object cfg, ChapterRef ref, TriCallback<View, Bitmap, ChapterRef> callback) {
        // ref.title is the address loaded. The callback gets the view passed in here, not the
        // listener's view argument.
        uil().displayImage(ref.title, view, options(cfg), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                callback.accept(view, bitmap, ref);
            }

            @Override
            public void onLoadingFailed(String uri, View v, FailReason reason) {
                // A failure still calls back, with a null bitmap, so callers can tell it apart
                // from success.
                callback.accept(view, null, ref);
            }
        });
    }

    // ---- to callbacks ----
    public static void load(String url, String key, Object cfg, Callback<Bitmap> callback) {
        // Only the bitmap reaches the caller, and it is null on failure.
        fetch(url, cfg, (v, bitmap, u) -> callback.accept(bitmap));
    }

    /** Every caller passes false for flag; it loads as the form above. */
    public static void load(String url, String key, boolean flag, Object cfg, Callback<Bitmap> callback) {
        load(url, key, cfg, callback);
    }

    /** A reader picture; calls back (null, bitmap, ref). */
    public static void fetchPic(Object cfg, ChapterRef ref, TriCallback callback) {
        // The url that fetch reports back is replaced by ref, so the caller can tell which picture
        // arrived.
        fetch(ref.title, cfg, (v, bitmap, u) -> callback.accept(null, bitmap, ref));
    }

    public static void load(Object cfg, ChapterRef ref, TriCallback callback) {
        fetchPic(cfg, ref, callback);
    }

    private static void fetch(String url, Object cfg, TriCallback<View, Bitmap, String> done) {
        // loadImage takes no view, so the first callback argument is always null here.
        uil().loadImage(url, options(cfg), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                done.accept(null, bitmap, uri);
            }

            @Override
            public void onLoadingFailed(String uri, View v, FailReason reason) {
                done.accept(null, null, uri);
            }
        });
    }

    // ---- bitmaps kept under a key ----
    public static Bitmap load(String key) {
        // Reads the file straight from the disk cache; an absent key gives null without any
        // download.
        File file = uil().getDiskCache().get(key);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static Bitmap getBitmap(String key) {
        return load(key);
    }

    public static boolean exists(String key) {
        File file = uil().getDiskCache().get(key);
        return file != null && file.exists();
    }

    /** A null bitmap deletes the key. */
    public static void save(String key, Bitmap bitmap) {
        // An IOException from the cache is printed and swallowed, so save gives no sign of
        // failure.
        try {
            if (bitmap == null) {
                uil().getDiskCache().remove(key);
            } else {
                uil().getDiskCache().save(key, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Drops a picture from both caches. */
    public static void evict(String url) {
        uil().getDiskCache().remove(url);
        for (String key : uil().getMemoryCache().keys()) {
            // Memory keys are the url plus a size suffix.
            if (key.startsWith(url)) {
                uil().getMemoryCache().remove(key);
            }
        }
    }

    public static void clearCache() {
        // Clears memory only; disk files, including bitmaps saved under a key, stay.
        uil().clearMemoryCache();
    }

    public static void clearLogoCache() {
        uil().clearMemoryCache();
        // Clears the disk cache too, so bitmaps stored through save are lost as well.
        uil().clearDiskCache();
    }

    public static void clearAllCache() {
        // Does the same as clearLogoCache.
        clearLogoCache();
    }
}
