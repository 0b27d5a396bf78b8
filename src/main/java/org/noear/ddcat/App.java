/*
 * Stores the application object in a static field at process start, so the static accessors can
 * reach its context, preferences and display metrics. Start-up first resolves the current process
 * name, and only on success starts battery monitoring, image loading, the Baidu map SDK, location
 * tracking, the site engine and Vitamio. Termination stops location tracking before the platform
 * handler runs.
 */
package org.noear.ddcat;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;

import io.vov.vitamio.Vitamio;

import java.util.Iterator;
import java.util.List;

import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.hub.SitedEngine;
import org.noear.ddcat.dao.hub.XorCipher;
import org.noear.ddcat.init.BatteryUtil;
import org.noear.ddcat.init.LocationUtil;

public class App extends Application {
    private static App instance = null;

    /**
     * Mode 0 opens a private preferences file; like the other static accessors it needs onCreate
     * to have set the instance first, or it throws NullPointerException.
     */
    public static SharedPreferences getPrefs(String prefsName) {
        return instance.getSharedPreferences(prefsName, 0);
    }

    /**
     * Scans running processes for the pid; getApplicationInfo throws for a name that is not an
     * installed package, the catch lets the scan continue, and it ends in null.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;

        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();

        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());

            try {
                if (info.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static App getInstance() {
        return instance;
    }

    /*公用ApplicationContext*/
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return instance.getApplicationContext().getResources().getDisplayMetrics();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);

        instance = this;

        // Skipped when no process name resolved, so that process still gets the static instance
        // but none of the services below.
        if (!TextUtils.isEmpty(processName)) {
            //状态
            BatteryUtil.register(this);
            //图片加载
            ImageLoader.init(this);
            //百度Map
            SDKInitializer.initialize(this);
            //定位
            LocationUtil.start();

            //架构基
            XorCipher.setEngine(new SitedEngine());

            //vitamio
            Vitamio.isInitialized(this);
        }
    }

    @Override
    public void onTerminate() {
        // Location tracking is stopped before the superclass call.
        LocationUtil.stop();
        Log.v("onTerminate:", "onTerminate");
        super.onTerminate();
    }
}
