/*
 * Supplies a static row whose whole content is the holder_feedback layout, which the framework
 * inflates from the annotation. The inner holder is typed to Object and leaves initView,
 * onBindData and onClick empty, so any item bound to this row changes nothing on screen.
 */
package cn.ixlavia.app.holder;

import android.view.View;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 意见反馈添加
 */
@YContentView(R.layout.holder_feedback)
public class FeedbackHolder extends IViewHolder{


    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<Object> {

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {

        }

        @Override
        protected void onBindData(Object object) {

        }

        @Override
        public void onClick(View view) {

        }
    }
}
