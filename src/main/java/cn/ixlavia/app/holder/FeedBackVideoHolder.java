/*
 * Shows one feedback entry that carries a video: its text, a rounded 192dp thumbnail with a
 * centred play icon, an optional reply, the time and an edit-mode check box. initView builds the
 * thumbnail and icon in code once per row view and wires both the click and check listeners.
 * onBindData loads the thumbnail from the entity's enclosure URL. A tap on the thumbnail hands
 * that same URL to PictureSelector's external video player.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.FeedBackEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.luck.picture.lib.PictureSelector;

/**
 * 售后问题反馈 视频
 */
@YContentView(R.layout.header_tips_feed_back)
public class FeedBackVideoHolder extends IViewHolder{

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<FeedBackEntity> {

        private FrameLayout mFrameLayout;
        private CheckBox check_box;
        private ImageView imageView;
        private TextView mTvContent;
        private TextView tv_time,tv_reply;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            check_box = (CheckBox) findViewById(R.id.check_box);
            tv_time = (TextView) findViewById(R.id.tv_time);
            tv_reply = (TextView) findViewById(R.id.tv_reply);
            mTvContent = (TextView) findViewById(R.id.tv_content);
            mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
            check_box = (CheckBox) findViewById(R.id.check_box);
            // Writes the box state back into the currently bound entity, so selection is kept per
            // entry rather than per view.
            check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    itemData.setCheck(isChecked);
                }
            });
            imageView = new ImageView(mContext);
            Drawable drawable = (Drawable)mContext.getResources().getDrawable(R.drawable.bg_oval_black_tranaf_r4dp);
            imageView.setBackground(drawable);
            // The listener reads itemData when tapped, not when attached, so a recycled view
            // always plays the entry it currently shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no enclosure URL the tap only shows a toast and returns, so the player
                    // is never opened with an empty path.
                    if(TextUtils.isEmpty(itemData.getEnclosure())) {
                            XToastUtil.showToast("播放失败！");
                            return;
                    }
                    // The cast requires the holder's context to be an Activity; any other context
                    // type fails with a ClassCastException.
                    PictureSelector.create((Activity) mContext)
                            .externalPictureVideo(itemData.getEnclosure());
                }
            });
            // 8dp of top padding on the frame gives the same gap that the image holders get from
            // their grid's top margin.
            mFrameLayout.setPadding(0, XScreenUtil.dip2px(8), 0, 0);
            // The thumbnail is added first and the play icon second, so the icon draws on top;
            // width -1 is MATCH_PARENT and height is 192dp converted to pixels.
            mFrameLayout.addView(imageView, -1, XScreenUtil.dip2px(mContext,192));
            ImageView play = new ImageView(mContext);
            play.setImageResource(R.mipmap.ic_sp_bf);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2,-2);
            lp.gravity = Gravity.CENTER;
            mFrameLayout.addView(play,lp);
        }

        @Override
        protected void onBindData(FeedBackEntity entity) {
            if(entity.isEidt()){
                check_box.setVisibility(View.VISIBLE);
            }else{
                check_box.setVisibility(View.GONE);
            }
            check_box.setChecked(entity.isCheck());
            mTvContent.setText(entity.getContent());
            // Hides the content line when the entry has no text, while the image and text holders
            // always show it.
            mTvContent.setVisibility(TextUtils.isEmpty(entity.getContent())?View.GONE:View.VISIBLE);
            // CenterCrop runs before RoundedCorners, so the 4dp rounding is cut on the cropped
            // frame; a failed load shows pic_default_image.
            Glide.with(imageView)
                    .load(entity.getEnclosure())
                    .apply(new RequestOptions()
                            .error(R.mipmap.pic_default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .sizeMultiplier(1f)
                            .transform( new CenterCrop()
                                    ,new RoundedCorners(XScreenUtil.dip2px(4))))
                    .into(imageView);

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
