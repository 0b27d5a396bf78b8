/*
 * Implements the overridable hooks of j: the data directory, node objects chosen by node type, the
 * per-site web config, extra request headers, per-site key/value storage in shared preferences,
 * and debug logging to files. Header handling applies the b and c paths first, then, when item.o()
 * is false, parses a header list whose syntax depends on the source's engineVersion.
 */
package org.noear.ddcat.dao.hub;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;

import java.io.File;

import me.tools.codec.KeyEncoder;
import noear.snacks.c_2;

import org.noear.ddcat.App;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.FileLogger;
import org.noear.ddcat.init.LocationUtil;
import org.noear.sited.d;
import org.noear.sited.j;
import org.noear.sited.o;
import org.noear.sited.q;
import org.noear.sited.s;

public final class SitedEngine extends j {
    /**
     * One preferences store named "sited" is shared by all sites; the set and get methods below
     * scope keys per site.
     */
    static SharedPreferences prefs = App.getPrefs("sited");

    File cacheDir = null;

    @Override
    public final File a() {
        if (cacheDir == null) {
            cacheDir = AppSettings.getDataDir();
        }

        return cacheDir;
    }

    //按节点类型创建节点
    @Override
    public final o a(s site, String type) {
        // "login" gives LoginSite, "reward" and "about" give MailSite, and every other type, null
        // included, gives BookInfo.
        return "login".equals(type) ? new LoginSite(site) : !"reward".equals(type) && !"about".equals(type) ? new BookInfo(site) : new MailSite(site);
    }

    @Override
    public final q a(s site) {
        return new WebConfig(site);
    }


    @Override
    public final void a(o item, String itemName, d transfer) {
        //
        //发送cookie
        //
        if (item != null) {
            if (item.h()) {
                b(item, itemName, transfer);
            }

            //
            //发送referer
            //
            if (item.i()) {
                c(item, itemName, transfer);
            }


            if (item.o() == false) {
                // Below engine version 34 entries are split on ";" as name=value, e.g.
                // "User-Agent=abc;cookie" adds User-Agent abc and calls b; other bare words are
                // ignored.
                if (((SiteSource) item.F).engineVersion < 34) {
                    //::旧版本的默认配置
                    String hs = item.e(itemName);
                    for (String h : hs.split(";")) {
                        int idx = h.indexOf("=");
                        if (idx > 0) {
                            transfer.a(h.substring(0, idx).trim(), h.substring(idx + 1).trim());
                        } else {
                            if (h.equals("cookie")) {
                                b(item, itemName, transfer);//发送cookie
                            }

                            if (h.equals("referer")) {
                                c(item, itemName, transfer);//发送referer
                            }
                        }
                    }
                } else {
                    //::新版本的默认配置
                    String hs = item.e(itemName);
                    // From version 34 entries are split on "$$" as name:value, e.g. "X-Token:
                    // abc$$referer" adds X-Token abc and calls c; an entry starting with the
                    // separator counts as a bare word.
                    for (String h : hs.split("\\$\\$")) {
                        int idx = h.indexOf(":");
                        if (idx > 0) {
                            transfer.a(h.substring(0, idx).trim(), h.substring(idx + 1).trim());
                        } else {
                            if (h.equals("cookie")) {
                                b(item, itemName, transfer);//发送cookie
                            }

                            if (h.equals("referer")) {
                                c(item, itemName, transfer);//发送referer
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public final void a(s site, String key, String value) {
        //
        String keyNew = KeyEncoder.encode(site.z + "::" + key);
        //
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(keyNew, value);
        editor.commit();
    }


    @Override
    public final String b(s site, String key) {
        String tmp = "";

        // "g_location" is built live from the last known location as JSON with lat, lng and place
        // fields, without fields when none is known, and never reads the preferences.
        if ("g_location".equals(key)) {
            BDLocation bdOld = LocationUtil.getLastLocation();

            c_2 json = new c_2().l();

            if (bdOld != null) {
                json.a("lat", bdOld.getLatitude());
                json.a("lng", bdOld.getLongitude());

                json.a("country", bdOld.getCountry());
                json.a("countryCode", bdOld.getCountryCode());
                json.a("province", bdOld.getProvince());
                json.a("city", bdOld.getCity());
                json.a("cityCode", bdOld.getCityCode());
            }

            tmp = json.f();
        } else {
            //
            //使用与 setValue 对称的方式
            //
            String keyNew = KeyEncoder.encode(site.z + "::" + key);
            // An unset key reads back as an empty string.
            tmp = prefs.getString(keyNew, "");
        }

        return tmp;
    }


    @Override
    public final void a(s site, String tag, String txt, Throwable ex) {
        if (txt == null) {
            txt = "null";
        }

        // Nothing is logged outside debug mode; the three file loggers are created together on the
        // first debug call.
        if (AppSettings.isDebugMode()) {

            if (FileLogger.log == null) {
                File dir = AppSettings.getDataDir();

                FileLogger.log = new FileLogger(dir, "sited_log.txt");
                FileLogger.error = new FileLogger(dir, "sited_error.txt");
                FileLogger.print = new FileLogger(dir, "sited_print.txt");
            }

            FileLogger.log.write(tag, txt, ex);

            // Script print output is also shown as a toast and written to its own file.
            if ("JsEngine.print".equals(tag)) {
                DialogUtils.showToastText(txt);
                FileLogger.print.write(tag, txt, ex);
            }

            // Exceptions also go to the error file, with site.A and a line break put before the
            // tag.
            if (ex != null) {
                FileLogger.error.write(site.A + "::\r\n" + tag, txt, null);
            }
        }
    }

}
