/*
 * Supplies a row that only inflates holder_my_questions: its ViewHolder finds no views, binds
 * nothing from its item and does nothing on click except the instrumentation enter and exit calls.
 */
package cn.ixlavia.app.holder;

import android.view.View;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_my_questions)
public class MyQuestionsHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<Object> {

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {

        }

        @Override
        protected void onBindData(Object itemData) {

        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls stay paired even though no click logic runs between them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
