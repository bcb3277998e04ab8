/*
 * ViewHolder that caches child views by id, so repeated lookups skip findViewById.
 */
package cn.ixlavia.app.tool;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public BaseViewHolder setVisible(int viewId, boolean isVisible){
        View v = findView(viewId);
        // INVISIBLE, not GONE, so a hidden view keeps its space in the layout.
        v.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
    /**
     * 方法描述：获取根视图下的组件
     */
    public <T extends View> T findView(@IdRes int viewId) {
        View view = views.get(viewId);
        // An id missing from the row yields null, and a cached null reads as a miss, so that
        // search repeats on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

}
