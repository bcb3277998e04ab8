package com.yanyu.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the module's fragments. A subclass gives its view in onCreateContentView. When it also
 * sets an AbFragmentOnLoadListener there, a progress view shows instead of the content until the
 * listener, called once the view is laid out, reports with showContentView().
 */
public class XFragment extends Fragment {
    private View contentView;
    private ProgressBar loadView;
    private AbFragmentOnLoadListener abFragmentOnLoadListener;

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        contentView = onCreateContentView(inflater, container, savedInstanceState);
        if (contentView != null) {
            root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (abFragmentOnLoadListener != null) {
            loadView = new ProgressBar(getActivity());
            root.addView(loadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (abFragmentOnLoadListener != null) {
                        abFragmentOnLoadListener.onLoad();
                    }
                }
            });
        }
        return root;
    }

    public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener abFragmentOnLoadListener) {
        this.abFragmentOnLoadListener = abFragmentOnLoadListener;
    }

    /** Shows the content view in place of the progress view. */
    public void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
    }

    /** Called when the fragment's view is ready for its content to load. */
    public interface AbFragmentOnLoadListener {
        void onLoad();
    }
}
