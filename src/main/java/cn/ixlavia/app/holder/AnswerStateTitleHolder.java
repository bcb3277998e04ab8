/*
 * Shows a section heading in the answer-sheet grid, filling one TextView from
 * AnswerStateTitleEntity.getTitle.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.AnswerStateTitleEntity;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_answer_state_title)
public class AnswerStateTitleHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    /**
     * getSpan reports how many grid cells this row takes. Returning 5 lets a heading stretch
     * across five single-cell question items, which is a whole row when the grid has five columns.
     */
    @Override
    public int getSpan() {
        return 5;
    }

    public class ViewHolder extends XViewHolder<AnswerStateTitleEntity> {

        private TextView mTvTitle;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View contentView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
        }

        @Override
        protected void onBindData(AnswerStateTitleEntity itemData) {
            mTvTitle.setText(itemData.getTitle());
        }

        /**
         * A tap on a heading does nothing; only the paired enter and exit instrumentation calls
         * run.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
