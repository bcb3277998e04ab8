/*
 * Shows one school in a selection list as a single line of text. create wraps the item view in the
 * inner ViewHolder, initView finds the name view, and onBindData writes the school's name into it.
 * The holder itself handles no clicks, because its onClick is empty.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.SchoolEntity;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 描述：学校选择 holder
 */
@YContentView(R.layout.holder_school_select)
public class SchoolSelectHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    /**
     * The holder is typed to SchoolEntity, so the adapter must supply that entity type for this
     * row.
     */
    public class ViewHolder extends XViewHolder<SchoolEntity> {

        private TextView mTvName;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            // 初始化视图控件
            mTvName = (TextView) findViewById(R.id.tv_name);
        }

        @Override
        protected void onBindData(SchoolEntity entity) {
            // 绑定数据
            mTvName.setText(entity.getName());
        }

        @Override
        public void onClick(View v) {
        }

    }
}
