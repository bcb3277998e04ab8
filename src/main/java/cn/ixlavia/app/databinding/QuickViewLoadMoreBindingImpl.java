/*
 * Concrete binding for the load-more layout. It finds the six child views by id, passes them to
 * the parent constructor and keeps the root frame itself. The layout declares no variables, so
 * executeBindings only clears the dirty flags and changes no views.
 */
package cn.ixlavia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.ixlavia.app.R;

public class QuickViewLoadMoreBindingImpl extends QuickViewLoadMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each value is the index the view takes in the array that mapBindings fills. Index 0 is
        // the root, so it needs no entry. For example, loading_progress lands in bindings[2] and
        // is cast to ProgressBar.
        sViewsWithIds.put(R.id.load_more_loading_view, 1);
        sViewsWithIds.put(R.id.loading_progress, 2);
        sViewsWithIds.put(R.id.loading_text, 3);
        sViewsWithIds.put(R.id.load_more_load_fail_view, 4);
        sViewsWithIds.put(R.id.tv_prompt, 5);
        sViewsWithIds.put(R.id.load_more_load_end_view, 6);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public QuickViewLoadMoreBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 7 is the array length: the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private QuickViewLoadMoreBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // The order matches the parent constructor: end view is bindings[6], fail view is [4],
        // loading view is [1], progress is [2], text is [3] and prompt is [5].
        super(bindingComponent, root, 0, (FrameLayout) bindings[6], (FrameLayout) bindings[4],
                (LinearLayout) bindings[1], (ProgressBar) bindings[2], (TextView) bindings[3],
                (TextView) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // setRootTag then tags the root with this binding, so a later lookup from the view finds
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the layout dirty and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this layout defines.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true until executeBindings clears the flags. It is also true before the
            // first pass, because the flags start with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock keeps this in step with invalidateAll on other
        // threads.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
