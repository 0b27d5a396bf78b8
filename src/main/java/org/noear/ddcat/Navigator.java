package org.noear.ddcat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import org.noear.ddcat.controller.web.ScanningFragmentHelper;

/**
 * The app's one router. Fragments go into R.id.frame_layout, or into R.id.frame2_layout where the
 * large-screen home shows its second pane; activities start through BaseActivity.startActivity.
 * A "from" is the fragment or activity that asks. A screen's method comes in with the screen.
 */
public final class Navigator {

    private static int containerOf(Activity activity) {
        View pane2 = activity.findViewById(R.id.frame2_layout);
        return pane2 != null && pane2.getVisibility() == View.VISIBLE ? R.id.frame2_layout : R.id.frame_layout;
    }

    //== fragments

    /** The screen's root fragment, without back stack; now = run the transaction at once. */
    public static void showFragment(Activity activity, Fragment fragment, boolean now) {
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        if (now) {
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    public static void showFragment(Activity activity, Fragment fragment) {
        showFragment(activity, fragment, false);
    }

    /** Pushes a fragment over the current one, with the fragment transitions. */
    public static void openFragment(Activity activity, Fragment fragment) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit,
                R.animator.fragment_pop_enter, R.animator.fragment_pop_exit);
        ft.add(containerOf(activity), fragment).addToBackStack(null).commit();
    }

    public static void openFragment(Fragment from, Fragment fragment) {
        openFragment(from.getActivity(), fragment);
    }

    //== home buttons

    /** The QR scanner; its result is posted to the event named. */
    public static void openScanner(Fragment from, String event) {
        ScanningFragmentHelper page = new ScanningFragmentHelper();
        page.callbackName = event;
        openFragment(from, page);
    }

    public static void openScan(Fragment from, String event) {
        openScanner(from, event);
    }

    //== helpers

    /** True for a non-empty text of digits only. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    public static boolean isNumericId(String text) {
        return isNumeric(text);
    }
}
