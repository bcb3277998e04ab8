/*
 * Base list adapter whose rows are data-binding holders (DataBindVH), with a helper that hides a
 * row by shrinking it to zero size.
 */
package cn.ixlavia.app.tool;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter<T,DataBindVH> {
    public BaseDataAdapter(List<T> list, Context context) {
        super(list, context);
    }

    @Override
    protected DataBindVH createViewHolder(View convertView, int viewType) {
        return new DataBindVH(convertView);
    }
    /**
     * 方法描述：根据参数改变item view 大小
     **/
    protected void changeViewVisible(View root,boolean isVisible){
        // The root must already carry RecyclerView layout params; a 0×0 row stays in the adapter
        // and keeps its position but takes no space.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
        if(isVisible){
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            root.setLayoutParams(params);
        }else{
            params.height = 0;
            params.width = 0;
            root.setLayoutParams(params);
        }
    }
}
