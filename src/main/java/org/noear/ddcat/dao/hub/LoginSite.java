package org.noear.ddcat.dao.hub;

import android.text.TextUtils;

import org.noear.sited.l;
import org.noear.sited.o;
import org.noear.sited.s;

public final class LoginSite extends o {

    protected String checkMethod;

    protected boolean autoCheck = true;

    /** the plugin site this login belongs to */
    public final s source;

    public LoginSite(s site) {
        super(site);
        source = site;
    }

    /** the user agent the login page is shown with (node attribute "ua"); null keeps the default */
    public final String webConfig() {
        return k_3.c("ua", null);
    }


    @Override
    public final void a() {
        //登录检查法
        checkMethod = k_3.c("onCheck", "check");
        //登录结果自动复核
        autoCheck = k_3.a("auto", 0) > 0;

    }


    /**
     * 根据cookie检查是否登录
     *
     * @param url
     * @param cookies
     * @param isLogin 是否确定登录
     */
    public final boolean checkLogin(String url, String cookies, Boolean isLogin) {
        if (TextUtils.isEmpty(checkMethod)) {
            return true;
        }

        if (url == null || cookies == null) {
            return false;
        }

        l param = new l();
        param.a("url", url);
        param.a("cookies", cookies == null ? "" : cookies);

        if (isLogin) {
            //如果判定是已登录
            if (autoCheck) {
                //如果要查证，则继续
                String path = F.a(checkMethod, param);
                return "1".equals(path);

            } else {
                //如果不要查证，则返回判断结果
                return true;
            }
        } else {
            String path = F.a(checkMethod, param);
            if ("1".equals(path)) {
                return true;

            } else {
                return false;
            }
        }
    }
}
