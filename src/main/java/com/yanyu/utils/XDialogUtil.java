package com.yanyu.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.yanyu.fragment.XProgressDialogFragment;

/**
 * The progress dialog of an activity: one at a time, under one tag, so removeDialog closes the
 * one shown last. A context that is no activity shows nothing.
 */
public class XDialogUtil {
    private static final String TAG = "XProgressDialog";

    public static XProgressDialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
        XProgressDialogFragment fragment = XProgressDialogFragment.newInstance(indeterminateDrawable, message);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            removeDialog(context);
            fragment.setCancelable(false);
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /** As showProgressDialog, but a touch outside the dialog or back closes it. */
    public static void showProgressDialogOnTouchOutside(Activity activity, int indeterminateDrawable, String message) {
        XProgressDialogFragment fragment = showProgressDialog(activity, indeterminateDrawable, message);
        fragment.setCancelable(true);
    }

    public static void removeDialog(Context context) {
        if (context instanceof Activity) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            fm.executePendingTransactions();
            Fragment shown = fm.findFragmentByTag(TAG);
            if (shown instanceof XProgressDialogFragment) {
                ((XProgressDialogFragment) shown).dismiss();
            }
        }
    }
}
