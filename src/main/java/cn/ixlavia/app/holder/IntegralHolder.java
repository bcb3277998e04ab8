/*
 * Lists one points record per row with its title, its time and a signed amount built from the
 * record's type and number.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.wanney.IntegralEntity;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述：账户积分列表
 */
@YContentView(R.layout.holder_integral)
public class IntegralHolder extends IViewHolder
{

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter)
    {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<IntegralEntity>
    {
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvNum;

        public ViewHolder(View v, XRecyclerViewAdapter adapter)
        {
            super(v, adapter);
        }

        @Override
        protected void initView(View view)
        {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            mTvNum = (TextView) findViewById(R.id.tv_num);
        }

        @Override
        protected void onBindData(IntegralEntity data)
        {
            // A null title falls back to the fixed label meaning a goods purchase, while an empty
            // string is shown as it is.
            mTvTitle.setText(data.getTitle() == null?"购买商品":data.getTitle());
            mTvTime.setText(data.getCreateTime());
            StringBuffer sign = new StringBuffer();
            // Type 2 is shown as a gain and every other type as a spend: type 2 with num 50 gives
            // "+50", and type 1 with num 50 gives "-50". The sign is always placed before the
            // number text.
            if (data.getExpenditureType()== 2){
                sign.append('+');
            }else{
                sign.append('-');
            }
                sign.append(data.getNum());
            // The sign and number are joined first and set in one call, so the view never shows a
            // bare sign.
            mTvNum.setText(sign.toString());
        }

        @Override
        public void onClick(View v)
        {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
