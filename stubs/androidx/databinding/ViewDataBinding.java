package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime (not served): base of the generated bindings. It collects
 * the views of a binding layout, keeps the binding on its root view, and runs the pending
 * bindings on the main thread after a rebind is requested.
 */
public abstract class ViewDataBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean mRebindScheduled;

    private final Runnable mRebind = new Runnable() {
        @Override
        public void run() {
            mRebindScheduled = false;
            if (hasPendingBindings()) {
                executeBindings();
            }
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected void requestRebind() {
        if (!mRebindScheduled) {
            mRebindScheduled = true;
            MAIN.post(mRebind);
        }
    }

    /**
     * Slot 0 is the root of the binding layout (tag "layout/..."); a view whose id is in
     * viewsWithIds goes to the slot given there, and a view tagged "binding_N" to slot N.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(((String) tag).substring(BINDING_TAG_PREFIX.length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID && viewsWithIds.indexOfKey(view.getId()) >= 0) {
            index = viewsWithIds.get(view.getId());
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.getDataBinder((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Layouts included with a binding of their own; the app's layouts include none.
     */
    protected static class IncludedLayouts {
    }
}
