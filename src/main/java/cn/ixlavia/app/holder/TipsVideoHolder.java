/*
 * Binds an experience post whose attachment is a video into a list row. It shows the same header
 * fields as the other tips holders, plus a rounded thumbnail with a centered play icon. initView
 * builds the thumbnail and icon in code once per row and adds them to the frame container.
 * onBindData loads the enclosure address into the thumbnail, and tapping the thumbnail plays that
 * same address in PlayDialog. The report button sends the post id and the current video course id
 * to the complaint screen.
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
import cn.ixlavia.app.activity.video.ComplainActivity;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.utils.VideoCourseUtil;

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

@YContentView(R.layout.header_tips)
public class TipsVideoHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View layout, XRecyclerViewAdapter adapter) {
        return new ViewHolder(layout, adapter);
    }

    public class ViewHolder extends XViewHolder<ExperienceEntity> {

        private ImageView mIvHead;
        private TextView mTvName;
        private TextView mBtnReport;

        private TextView mTvTitle;
        private TextView mTvContent;
        private FrameLayout mFrameLayout;
        private TextView mTvTime;
        private ImageView imageView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvHead = findViewById(R.id.iv_head);
            mTvName = findViewById(R.id.tv_name);
            mBtnReport = findViewById(R.id.btn_report);

            mTvTitle = findViewById(R.id.tv_title);
            mTvContent = findViewById(R.id.tv_content);
            mFrameLayout = findViewById(R.id.frameLayout1);
            mTvTime = findViewById(R.id.tv_time);

            mBtnReport.setOnClickListener(this);

            // Built once per row, so recycled rows keep one thumbnail instead of adding more on
            // each bind.
            imageView = new ImageView(mContext);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_oval_black_tranaf_r4dp);
            imageView.setBackground(drawable);


            // Set once but reads itemData at tap time, so it follows whichever post is currently
            // bound to this row.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // An empty enclosure shows a failure toast instead of opening the dialog. The
                    // exit hook is also called on this early return, so each enter is matched by
                    // one exit.
                    if (TextUtils.isEmpty(itemData.getEnclosure())) {
                        XToastUtil.showToast("播放失败！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    new PlayDialog(mContext).show(itemData.getEnclosure());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The 8dp top padding spaces the thumbnail from the text above; the thumbnail is full
            // width and fixed at 192dp tall.
            mFrameLayout.setPadding(0, XScreenUtil.dip2px(8), 0, 0);
            mFrameLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT,
                    XScreenUtil.dip2px(mContext, 192));


            // Added after the thumbnail, so the play icon is drawn on top of it, centered in the
            // frame.
            ImageView img = new ImageView(mContext);
            img.setImageResource(R.mipmap.ic_sp_bf);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.CENTER;
            mFrameLayout.addView(img, layoutParams1);

        }

        @Override
        protected void onBindData(ExperienceEntity data) {
            X.image().loadCircleImage(mIvHead, data.getHeadImg(), R.mipmap.default_head);
            String school = data.getSchoolName();
            // Null or empty becomes a placeholder. Names over 6 chars keep the first 2 and last 4,
            // names of 5 or 6 keep the first 2 and last 2, and names of 4 or fewer stay as they
            // are; ABCDEFG becomes AB****DEFG.
            if (TextUtils.isEmpty(school)) {
                school = "****学院";
            } else if (school.length() > 6) {
                String s1 = school.substring(0, 2);
                String s2 = school.substring(school.length() - 4);
                school = s1 + "****" + s2;
            } else if (school.length() > 4) {
                String s1 = school.substring(0, 2);
                String s2 = school.substring(school.length() - 2);
                school = s1 + "****" + s2;
            }
            mTvName.setText(String.format("%s(%s)", data.getNickName(), school));
            mTvTime.setText(data.getCreateTime());

            mTvTitle.setText(data.getTitle());
            mTvContent.setText(data.getContent());
            mTvTitle.setVisibility(TextUtils.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
            mTvContent.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);

            // The enclosure string serves both as the thumbnail source here and as the play source
            // on tap. CenterCrop runs before RoundedCorners, so the 4dp corners are cut on the
            // cropped frame. A failed load shows the default picture, and a multiplier of 1 keeps
            // full size.
            Glide.with(imageView).load(data.getEnclosure()).apply(new RequestOptions()
                    .error(R.mipmap.pic_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(), new RoundedCorners(XScreenUtil.dip2px(4)))
                    .sizeMultiplier(1F))
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Only the report button is handled; the course id is read from VideoCourseUtil at tap
            // time, so video details must be loaded by then.
            if (v.getId() == R.id.btn_report) {
                mContext.startActivity(new Intent(mContext, ComplainActivity.class)
                        .putExtra("experienceId", itemData.getId())
                        .putExtra("courseId", VideoCourseUtil.getInstance().getVideoDetailsEntity().getId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }
}
