/*
 * Header row for the invited-friends list that shows a single score text passed in as the bound
 * item.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述：好友邀请头部
 */
@YContentView(R.layout.holder_integral_friends_top)
public class IntegralFriendsTopHolder extends IViewHolder
{

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter)
    {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<Object>
    {
        private TextView mTvScore;

        public ViewHolder(View v, XRecyclerViewAdapter adapter)
        {
            super(v, adapter);
        }

        @Override
        protected void initView(View view)
        {
            mTvScore = (TextView) findViewById(R.id.tv_score);
        }

        @Override
        protected void onBindData(Object data)
        {
            // The bound item is cast directly to String, so whatever is bound here must be a
            // String or null; any other type throws ClassCastException at bind time.
            mTvScore.setText((String)data);
        }

        @Override
        public void onClick(View v)
        {
            // Row clicks only pass through the instrumentation enter and exit calls and have no
            // other effect.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
