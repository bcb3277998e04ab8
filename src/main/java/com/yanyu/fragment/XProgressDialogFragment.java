package com.yanyu.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A progress dialog with a message, shown on an activity by XDialogUtil. dismiss() may be called
 * at any time, also after the activity saved its state or before the dialog was shown.
 */
public class XProgressDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";
    private static final String INDETERMINATE = "indeterminate";

    public static XProgressDialogFragment newInstance(int indeterminateDrawable, String message) {
        XProgressDialogFragment fragment = new XProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        args.putInt(INDETERMINATE, indeterminateDrawable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString(MESSAGE));
        dialog.setIndeterminate(true);
        int drawable = getArguments().getInt(INDETERMINATE);
        if (drawable != 0) {
            dialog.setIndeterminateDrawable(getActivity().getDrawable(drawable));
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
