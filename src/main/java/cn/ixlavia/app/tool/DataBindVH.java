/*
 * ViewHolder that binds its row with Android data binding and hands the binding out, cast to the
 * caller's generated type.
 */
package cn.ixlavia.app.tool;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * des: 使用Androidx databinding库的ViewHolder
 */
public class DataBindVH extends BaseViewHolder {
    public ViewDataBinding mBinding;
    public DataBindVH(@NonNull View itemView) {
        super(itemView);
            mBinding = DataBindingUtil.bind(itemView);
    }

    public final <T extends ViewDataBinding> T getBinding() {
        // Unchecked cast: asking for the wrong binding class fails at the caller.
        return (T)mBinding;
    }
}
