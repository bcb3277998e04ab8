/*
 * Shows one invited friend per row, with the invited phone number, the invitation time, and a
 * divider view that is hidden on the first adapter position.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.InviteFriendsBean;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述：：好友邀请列表
 */
@YContentView(R.layout.holder_integral_friends)
public class IntegralFriendsHolder extends IViewHolder
{

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter)
    {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<InviteFriendsBean>
    {
        private TextView mTvTel;
        private TextView mTvTime;
        private View mLine;

        public ViewHolder(View v, XRecyclerViewAdapter adapter)
        {
            super(v, adapter);
        }

        @Override
        protected void initView(View view)
        {
            mTvTel = (TextView) findViewById(R.id.tv_tel);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            mLine = findViewById(R.id.v_line);
        }

        @Override
        protected void onBindData(InviteFriendsBean data)
        {
            mTvTel.setText(data.getInvitedPhone());
            mTvTime.setText(data.getCreateTime());

            // Visibility is set in both branches because rows are recycled; a row that once sat at
            // position 0 would otherwise keep its divider hidden when reused further down. The
            // check uses the adapter position, so any header item bound into the same adapter
            // counts as position 0.
            if (getAdapterPosition() == 0){
                mLine.setVisibility(View.GONE);
            }else{
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v)
        {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
