/*
 * Shows one product specification per row: its name and a three-column grid of its options. Each
 * row builds its own nested adapter with a GoodsPropertyDescHolder, so selection is tracked
 * separately per specification. When an option is tapped, the row reports its own position and the
 * option's position to the listener set on the outer holder.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.SpecEntity;
import cn.ixlavia.app.entity.mall.GoodsBean;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */

@YContentView(R.layout.holder_goods_property)
public class GoodsPropertyDetailHolder extends IViewHolder {

    /**
     * These fields live on the outer holder; each row's ViewHolder keeps its own copies.
     */
    private RecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaper;
    List<GoodsBean.SpecificationsBean.OptionsBean> optionsBeanList = new ArrayList<>();
    private OnSelectedSthListener onSelectedSthListener;

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    /**
     * Returns this so the call can be chained after construction; the listener is read at tap
     * time, so setting it later still takes effect.
     */
    public GoodsPropertyDetailHolder setOnSelectedSthListener(OnSelectedSthListener onSelectedSthListener) {
        this.onSelectedSthListener = onSelectedSthListener;
        return this;
    }

    public interface OnSelectedSthListener {
        /**
         * m is the specification row's adapter position and n is the option's position within that
         * row's grid.
         */
        void onSelected(int m,int n);
    }

    public class ViewHolder extends XViewHolder<SpecEntity> {

        private TextView mName;
        private RecyclerView mRecyclerView;
        private XRecyclerViewAdapter mAdaper;
        List<GoodsBean.SpecificationsBean.OptionsBean> optionsBeanList = new ArrayList<>();

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mName = (TextView) findViewById(R.id.tv_name);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Each row view gets its own adapter and option holder, created once here and reused
            // across binds.
            mAdaper = new XRecyclerViewAdapter();
            mAdaper.bindHolder(new GoodsPropertyDescHolder(mAdaper, new IViewHolder.OnEventListener() {
                @Override
                public void onItemClickListener(Object o, int pos) {
                    if (onSelectedSthListener != null) {
                        onSelectedSthListener.onSelected(getAdapterPosition(), pos);
                    }
                }
            }));
            mAdaper.setShowDefault(false);
            mRecyclerView.setAdapter(mAdaper);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }

        @Override
        protected void onBindData(SpecEntity entity) {
            // The list is cleared first because it is reused on every bind; without this a
            // recycled row would pile up the options of every spec it has held. getOptions() must
            // not return null, or the loop throws.
            optionsBeanList.clear();
            mName.setText(entity.getName());
            for (int n = 0; n < entity.getOptions().size(); n++) {
                optionsBeanList.add(entity.getOptions().get(n));
            }
            mAdaper.setData(optionsBeanList);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
