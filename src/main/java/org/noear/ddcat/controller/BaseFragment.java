/*
 * Base fragment whose onStart binds host to the activity and paints the view background from the
 * theme on the first start, then calls onFirstLoad once per instance when
 * AppSettings.loadOnStart() is true. onPause and onResume pass the activity to b_2.
 */
package org.noear.ddcat.controller;

import android.app.Fragment;
import android.os.Bundle;

import com.d.a.b_2;

import org.noear.ddcat.dao.AppSettings;

public abstract class BaseFragment extends Fragment {
    public BaseActivity host;

    /**
     * Null until the first onStart sets it, so it only gates the one-time onFirstLoad call.
     */
    private String loadState;

    /**
     * 是否可载入
     */
    public boolean isLoadable(){
        return false;
    }

    /**
     * 首次载入?
     */
    public void onFirstLoad(){

    }


    @Override
    public void onPause() {
        super.onPause();

        b_2.a(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();

        b_2.b(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        //主窗口绑定
        if (host == null) {
            host = (BaseActivity) getActivity();

            getView().setBackgroundColor(AppSettings.theme().backgroundColor);
        }

        //状态检测
        if (loadState == null) {
            loadState = "";

            if(AppSettings.loadOnStart())
                onFirstLoad();
        }
    }
}
