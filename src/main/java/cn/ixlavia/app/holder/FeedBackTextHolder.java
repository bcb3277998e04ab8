/*
 * Shows one text-only feedback entry: its content, an optional reply line, the time and an
 * edit-mode check box. It inflates the same header_tips_feed_back layout as the image and video
 * holders but adds nothing to frameLayout1, so that frame stays as the layout defines it. Toggling
 * the box writes the new state into the bound FeedBackEntity.
 */
package cn.ixlavia.app.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.FeedBackEntity;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 售后问题反馈 纯文本
 */
@YContentView(R.layout.header_tips_feed_back)
public class FeedBackTextHolder extends IViewHolder{

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<FeedBackEntity> {

        private FrameLayout mFrameLayout;
        private ImageView mIvHead;
        private CheckBox check_box;
        private ImageView mBtnReport;
        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView tv_time,tv_reply;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvContent = (TextView) findViewById(R.id.tv_content);
            tv_time = (TextView) findViewById(R.id.tv_time);
            tv_reply = (TextView) findViewById(R.id.tv_reply);
            mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
            check_box = (CheckBox) findViewById(R.id.check_box);
            // Keeps the entity's check flag in step with the box.
            check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    itemData.setCheck(isChecked);
                }
            });
        }

        @Override
        protected void onBindData(FeedBackEntity entity) {
            // Visibility follows the entity's edit flag on each bind, because one recycled view
            // may serve rows both in and out of edit mode.
            if(entity.isEidt()){
                check_box.setVisibility(View.VISIBLE);
            }else{
                check_box.setVisibility(View.GONE);
            }
            // Restores the selection kept in the entity, so checks survive scrolling.
            check_box.setChecked(entity.isCheck());
            mTvContent.setText(entity.getContent());
            // A null or empty reply hides the line entirely; otherwise the fixed prefix is joined
            // to the reply text.
            if(!TextUtils.isEmpty(entity.getReply())){
                tv_reply.setVisibility(View.VISIBLE);
                tv_reply.setText("客户回复："+entity.getReply());
            }else{
                tv_reply.setVisibility(View.GONE);
            }
            // Time is shown as the string the entity holds, with no formatting here.
            tv_time.setText(entity.getCreateTime());
        }

        @Override
        public void onClick(View view) {

        }
    }
}
