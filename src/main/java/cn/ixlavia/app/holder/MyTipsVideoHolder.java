/*
 * Shows an ExperienceEntity in the header_tips_my card, with its enclosure both loaded as a cover
 * image and handed to PlayDialog. initView builds a 192dp cover ImageView with a centred play icon
 * over it inside frameLayout1, once per holder. onBindData fills the text views and loads the
 * enclosure into the cover through Glide. Tapping the cover plays the enclosure, tapping the
 * course name opens VideoActivity, and the report button posts the entity on the default EventBus.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.entity.ExperienceEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.header_tips_my)
public class MyTipsVideoHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ExperienceEntity> {
        private ImageView mIvHead, mBtnReport, imageView;
        private TextView mTvName, mTvTitle, mTvContent, mTvTime, tv_parent;
        private FrameLayout mFrameLayout;

        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View convertView) {
            mIvHead = findViewById(R.id.iv_head);
            mTvName = findViewById(R.id.tv_name);
            mBtnReport = findViewById(R.id.btn_report);
            mTvTitle = findViewById(R.id.tv_title);
            mTvContent = findViewById(R.id.tv_content);
            mFrameLayout = findViewById(R.id.frameLayout1);
            mTvTime = findViewById(R.id.tv_time);
            tv_parent = findViewById(R.id.tv_parent);
            tv_parent.setOnClickListener(this);
            mBtnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // This is a plain, non-sticky post of the current itemData.
                    EventBus.getDefault().post(itemData);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //视频封面，点击播放
            imageView = new ImageView(mContext);
            // The background drawable shows behind the cover, for example before Glide has
            // delivered an image.
            Drawable bg = mContext.getResources().getDrawable(R.drawable.bg_oval_black_tranaf_r4dp);
            imageView.setBackground(bg);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // An empty or null enclosure shows a failure toast and returns early; the exit
                    // call is repeated before the return so each enter call stays paired with an
                    // exit.
                    if (TextUtils.isEmpty(itemData.getEnclosure())) {
                        XToastUtil.showToast("播放失败！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // A new dialog is created on each tap and gets the same enclosure string the
                    // cover was loaded from.
                    new PlayDialog(mContext).show(itemData.getEnclosure());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Adds 8dp of top padding inside the frame, ahead of the cover.
            mFrameLayout.setPadding(0, 0 + XScreenUtil.dip2px(8), 0, 0);
            // -1 is MATCH_PARENT, so the cover spans the frame's width at a fixed height of 192dp.
            mFrameLayout.addView(imageView, -1, XScreenUtil.dip2px(mContext, 192));

            //播放按钮
            ImageView button = new ImageView(mContext);
            button.setImageResource(R.mipmap.ic_sp_bf);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER;
            // The icon is added after the cover, so the frame draws it on top, and centre gravity
            // places it in the middle. It has no listener of its own, so taps on it pass through
            // to the cover beneath and still start playback.
            mFrameLayout.addView(button, params);
        }

        @Override
        protected void onBindData(ExperienceEntity entity) {
            X.image().loadCircleImage(mIvHead, entity.getHeadImg(), R.mipmap.default_head);
            String schoolName = entity.getSchoolName();
            if (TextUtils.isEmpty(schoolName)) {
                schoolName = "****学院";
            } else if (schoolName.length() > 6) {
                schoolName = schoolName.substring(0, 2) + "****" + schoolName.substring(schoolName.length() - 4);
            } else if (schoolName.length() > 4) {
                schoolName = schoolName.substring(0, 2) + "****" + schoolName.substring(schoolName.length() - 2);
            }
            mTvName.setText(String.format("%s(%s)", entity.getNickName(), schoolName));
            mTvTime.setText(entity.getCreateTime());
            mTvTitle.setText(entity.getTitle());
            mTvContent.setText(entity.getContent());
            tv_parent.setText(entity.getCourseName());

            // Visibility is worked out again on every bind so a recycled holder drops the previous
            // item's state.
            mTvTitle.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE : View.VISIBLE);
            mTvContent.setVisibility(!TextUtils.isEmpty(entity.getContent()) ? View.VISIBLE : View.GONE);

            // CenterCrop runs before RoundedCorners, so the 4dp corners are cut from the
            // already-cropped image. On a load error the default picture is shown, and
            // DiskCacheStrategy.ALL caches both the source and the transformed result.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.pic_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .sizeMultiplier(1.0f)
                    .transform(new CenterCrop(), new RoundedCorners(XScreenUtil.dip2px(4)));

            // Glide clears any earlier request on this view before starting, so a recycled holder
            // switches to this item's cover and not a late one from its last item.
            Glide.with(imageView).load(entity.getEnclosure())
                    .apply(options)
                    .into(imageView);
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Only tv_parent uses this listener; the cover and the report button have their own.
            if (view.getId() == R.id.tv_parent) {
                mContext.startActivity(
                        new Intent(mContext, VideoActivity.class)
                                .putExtra("courseId", itemData.getCourseId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
