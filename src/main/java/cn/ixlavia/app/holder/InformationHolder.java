/*
 * Binds one news item into a list row: a centred image, a brief, the creation time, a formatted
 * read count, and a title that gains a highlighted top-placement tag when the item is pinned.
 * Tapping the row opens the detail screen for that item's id.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.InfoDetailsActivity;
import cn.ixlavia.app.entity.InformationEntity;
import cn.ixlavia.app.utils.RoundBackgroundColorSpan;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XResUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述：资讯列表Holder
 */
@YContentView(R.layout.holder_information)
public class InformationHolder extends IViewHolder
{

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter)
    {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<InformationEntity>
    {
        private ImageView mIvImage;
        private TextView mTvTitle;
        private TextView mTvDescribe;
        private TextView mTvTime;
        private TextView mTvReadNum;

        public ViewHolder(View v, XRecyclerViewAdapter adapter)
        {
            super(v, adapter);
        }

        @Override
        protected void initView(View view)
        {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvDescribe = (TextView) findViewById(R.id.tv_describe);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            mTvReadNum = (TextView) findViewById(R.id.tv_read_num);
        }

        @Override
        protected void onBindData(InformationEntity data)
        {
            X.image().loadCenterImage(mIvImage, data.getImage());
            mTvDescribe.setText(data.getBrief());
            // Counts above 3000 get a trailing plus sign while the number itself stays the real
            // count, so 3500 shows the formatted 3500 followed by '+', and exactly 3000 shows no
            // plus.
            if (data.getViews() > 3000){
                mTvReadNum.setText(String.format(mContext.getString(R.string.read_num), data.getViews()) + "+");
            }else{
                mTvReadNum.setText(String.format(mContext.getString(R.string.read_num), data.getViews()));
            }
            mTvTime.setText(data.getCreateTime());
            // Only a value of 1 pins the item; any other value shows the plain title.
            if(data.getRoofPlacement()==1){  //置顶 1 置顶
                String stick = "置顶";
                SpannableStringBuilder pContent = new SpannableStringBuilder(stick);
                // The span covers just the tag text, from 0 to its length, and is exclusive at
                // both ends, so the title appended next is not drawn with the tag's rounded
                // accent-coloured background and white text.
                pContent.setSpan(new RoundBackgroundColorSpan(mContext, XResUtil.getColor(mContext, R.color.colorAccent), Color.parseColor("#FFFFFF")), 0, pContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pContent.append(data.getTitle());
                mTvTitle.setText(pContent);
            }else{
                mTvTitle.setText(data.getTitle());
            }
        }

        @Override
        public void onClick(View v)
        {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The detail screen receives the item id under the key info_id.
            mContext.startActivity(new Intent(mContext,InfoDetailsActivity.class).putExtra("info_id",itemData.getId()));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
