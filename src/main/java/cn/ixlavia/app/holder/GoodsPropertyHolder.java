/*
 * Renders one specification group of a goods item: a name label above a three-column grid of that
 * group's options. Each row builds its own nested adapter bound to GoodsPropertyDescHolder. A tap
 * on an option becomes a pair of indexes passed to the listener set on the outer holder: the group
 * row's adapter position and the option position reported by the nested holder.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.GoodsBean;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品规格项的ViewHolder
 */
@YContentView(R.layout.holder_goods_property)
public class GoodsPropertyHolder extends IViewHolder
{
    private XRecyclerViewAdapter mAdaper;
    private RecyclerView mRecyclerView;
    List<GoodsBean.SpecificationsBean.OptionsBean> optionsBeanList = new ArrayList<>();
    /**
     * Read when a tap happens, not captured when the row is created, so a listener set after rows
     * exist still receives taps; while it is null, option taps are dropped.
     */
    private OnSelectedSthListener onSelectedSthListener;

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter)
    {
        return new ViewHolder(v, adapter);
    }

    /**
     * Returns this so the call can be chained onto the holder's construction when it is bound to
     * an adapter.
     */
    public GoodsPropertyHolder setOnSelectedSthListener(OnSelectedSthListener onSelectedSthListener)
    {
        this.onSelectedSthListener = onSelectedSthListener;
        return this;
    }

    public interface OnSelectedSthListener
    {
        /**
         * 回调方式
         *
         * @param position 父list的position
         * @param child    选择第几个孩子
         */
        void onSelected(int position, int child);
    }

    public class ViewHolder extends XViewHolder<GoodsBean.SpecificationsBean>
    {
        private TextView mName;
        private XRecyclerViewAdapter mAdaper;
        private RecyclerView mRecyclerView;
        /**
         * Per-row copy of the bound group's options, and the list handed to the nested adapter.
         */
        private List<GoodsBean.SpecificationsBean.OptionsBean> optionsBeanList = new ArrayList<>();

        public ViewHolder(View v, XRecyclerViewAdapter adapter)
        {
            super(v, adapter);
        }


        @Override
        protected void initView(View view)
        {
            mName = (TextView) findViewById(R.id.tv_name);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mAdaper = new XRecyclerViewAdapter();
            mAdaper.bindHolder(new GoodsPropertyDescHolder(mAdaper,
                    new OnEventListener()
                    {
                        @Override
                        public void onItemClickListener(Object data, int position)
                        {
                            if (onSelectedSthListener != null)
                            {
                                // The first argument is the group's row in the outer list and the
                                // second is the option position given by the nested holder's
                                // click, so the second option of the first group would arrive as
                                // (0, 1).
                                onSelectedSthListener.onSelected(getAdapterPosition(), position);
                            }
                        }
                    })
            );
            mAdaper.setShowDefault(false);
            mRecyclerView.setAdapter(mAdaper);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        }

        @Override
        protected void onBindData(GoodsBean.SpecificationsBean specificationsBean)
        {
            // Cleared first because a recycled row keeps its list; without this, the previous
            // group's options would stay ahead of the new ones.
            optionsBeanList.clear();
            mName.setText(specificationsBean.getName());
            // getOptions() must be non-null; an empty options list yields an empty grid.
            for (int i = 0; i < specificationsBean.getOptions().size(); i++) {
                optionsBeanList.add(specificationsBean.getOptions().get(i));
            }
            mAdaper.setData(optionsBeanList);
        }

        @Override
        public void onClick(View v)
        {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
