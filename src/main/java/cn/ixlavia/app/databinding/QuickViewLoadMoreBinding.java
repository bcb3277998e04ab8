/*
 * Gives typed references to the views of the load-more footer layout, which has loading, failed
 * and ended states plus a prompt text. Every inflate overload inflates
 * R.layout.quick_view_load_more through ViewDataBinding.inflateInternal, while bind wraps a view
 * that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass looks up the views and hands them
 * to the protected constructor, which stores them in final fields.
 */
package cn.ixlavia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.ixlavia.app.R;

/**
 * Abstract, so instances come from the inflate and bind factories below, which return the concrete
 * subclass.
 */
public abstract class QuickViewLoadMoreBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout loadMoreLoadEndView;
    @NonNull
    public final FrameLayout loadMoreLoadFailView;
    @NonNull
    public final LinearLayout loadMoreLoadingView;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final TextView tvPrompt;

    /**
     * Each view field is assigned exactly once here. The subclass passes 0 for localFieldCount
     * because this layout observes no fields.
     */
    protected QuickViewLoadMoreBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final FrameLayout loadMoreLoadEndView, final FrameLayout loadMoreLoadFailView,
            final LinearLayout loadMoreLoadingView, final ProgressBar loadingProgress, final TextView loadingText,
            final TextView tvPrompt) {
        super(bindingComponent, root, localFieldCount);
        this.loadMoreLoadEndView = loadMoreLoadEndView;
        this.loadMoreLoadFailView = loadMoreLoadFailView;
        this.loadMoreLoadingView = loadMoreLoadingView;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.tvPrompt = tvPrompt;
    }

    /**
     * attachToRoot follows LayoutInflater rules: when it is true and root is non-null, the
     * inflated view is added to root.
     */
    @NonNull
    public static QuickViewLoadMoreBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup,
     * boolean, DataBindingComponent) instead.
     */
    @NonNull
    @Deprecated
    public static QuickViewLoadMoreBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // A null component means no binding component is used. inflateInternal inflates the layout
        // and returns it typed as this binding.
        return ViewDataBinding.<QuickViewLoadMoreBinding>inflateInternal(inflater,
                R.layout.quick_view_load_more, root, attachToRoot, component);
    }

    /**
     * Delegates to the component overload with the default component.
     */
    @NonNull
    public static QuickViewLoadMoreBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup,
     * boolean, DataBindingComponent) instead.
     */
    @NonNull
    @Deprecated
    public static QuickViewLoadMoreBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final Object component) {
        // Inflates with no parent and no attaching, so the caller must add getRoot() to a
        // container itself.
        return ViewDataBinding.<QuickViewLoadMoreBinding>inflateInternal(inflater,
                R.layout.quick_view_load_more, null, false, component);
    }

    /**
     * The view must be the root of a quick_view_load_more layout.
     */
    public static QuickViewLoadMoreBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(android.view.View,
     * DataBindingComponent) instead.
     */
    @Deprecated
    public static QuickViewLoadMoreBinding bind(@NonNull final View view, @Nullable final Object component) {
        // The data binding mapper is looked up by this layout id, and the result is cast to this
        // type.
        return (QuickViewLoadMoreBinding) bind(component, view, R.layout.quick_view_load_more);
    }
}
