/*
 * Shows one feedback entry that carries images: its text, a three-column image grid, an optional
 * reply line, the time and, in edit mode, a selection check box. initView builds the grid and
 * wires the box once per row view. onBindData then fills everything from the bound FeedBackEntity,
 * and box changes flow back into that entity's check flag.
 */
package cn.ixlavia.app.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.FeedBackEntity;
import cn.ixlavia.app.widget.ImageRecyclerView;

import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 反馈，展示图
 */
@YContentView(R.layout.header_tips_feed_back)
public class FeedBackImageHolder  extends IViewHolder{

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<FeedBackEntity> {

        private FrameLayout mFrameLayout;
        private CheckBox check_box;
        private TextView mTvContent;
        private TextView tv_time,tv_reply;
        private ImageRecyclerView imageRecyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            check_box = (CheckBox) findViewById(R.id.check_box);
            mTvContent = (TextView) findViewById(R.id.tv_content);
            mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
            tv_time = (TextView) findViewById(R.id.tv_time);
            tv_reply = (TextView) findViewById(R.id.tv_reply);
            // Built here rather than in the layout, once per row view; each bind only swaps the
            // image string it is given.
            imageRecyclerView = new ImageRecyclerView(mContext);
            imageRecyclerView.getGridLayoutManager().setSpanCount(3);
            // MATCH_PARENT width and WRAP_CONTENT height, with an 8dp top margin inside
            // frameLayout1.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            lp.topMargin = XScreenUtil.dip2px(8);
            mFrameLayout.addView(imageRecyclerView, lp);
            // Writes the checked state straight back to the bound entity, so a selection outlives
            // view recycling.
            check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   itemData.setCheck(isChecked);
                }
            });
        }

        @Override
        protected void onBindData(FeedBackEntity entity) {
            // The box is shown only while the entity is in edit mode; GONE rather than INVISIBLE,
            // so it takes no space otherwise.
            if(entity.isEidt()){
                check_box.setVisibility(View.VISIBLE);
            }else{
                check_box.setVisibility(View.GONE);
            }
            // Restores the saved selection on every bind, since a recycled box would otherwise
            // keep whatever state it last showed.
            check_box.setChecked(entity.isCheck());
            mTvContent.setText(entity.getContent());
            imageRecyclerView.setCommaString(entity.getRoute());
            // TextUtils.isEmpty treats null and "" alike, so the reply line is hidden for both; a
            // reply of "ok" shows as the fixed prefix followed by ok.
            if(!TextUtils.isEmpty(entity.getReply())){
                tv_reply.setVisibility(View.VISIBLE);
                tv_reply.setText("客户回复："+entity.getReply());
            }else{
                tv_reply.setVisibility(View.GONE);
            }
            tv_time.setText(entity.getCreateTime());
        }

        @Override
        public void onClick(View view) {

        }
    }
}
