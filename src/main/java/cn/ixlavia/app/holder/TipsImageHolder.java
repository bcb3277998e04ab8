/*
 * Binds one experience post with attached pictures into a list row: author avatar, nickname with a
 * partly masked school name, time, optional title and content, and a three-column picture grid.
 * The grid view is built in code once per row in initView and placed into the layout's frame
 * container. Each bind then only hands the grid the post's enclosure string. The report button
 * sends the post id, together with the id of the video details held by VideoCourseUtil, to the
 * complaint screen.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.ComplainActivity;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.utils.VideoCourseUtil;
import cn.ixlavia.app.widget.ImageRecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.header_tips)
public class TipsImageHolder extends IViewHolder {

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
        private ImageRecyclerView imageRecyclerView;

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

            // The row itself is the listener, so onClick checks the view id before acting.
            mBtnReport.setOnClickListener(this);

            // Created once here rather than per bind, so recycled rows reuse the same grid instead
            // of stacking new ones into the frame.
            imageRecyclerView = new ImageRecyclerView(mContext);
            imageRecyclerView.getGridLayoutManager().setSpanCount(3);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width, height following its content, and 8dp below whatever sits above it in
            // the frame.
            layoutParams.topMargin = XScreenUtil.dip2px(8);
            mFrameLayout.addView(imageRecyclerView, layoutParams);
        }

        @Override
        protected void onBindData(ExperienceEntity data) {
            X.image().loadCircleImage(mIvHead, data.getHeadImg(), R.mipmap.default_head);
            String school = data.getSchoolName();
            // A null or empty name gets a fixed placeholder. Names over 6 chars keep the first 2
            // and last 4 (ABCDEFGH becomes AB****EFGH), names of 5 or 6 keep the first 2 and last
            // 2 (ABCDEF becomes AB****EF), and names of 4 or fewer pass through unchanged.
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
            // An empty title or content is hidden with GONE so it takes no space in the row.
            mTvTitle.setVisibility(TextUtils.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
            mTvContent.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);

            imageRecyclerView.setCommaString(data.getEnclosure());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.btn_report) {
                // VideoCourseUtil must already hold video details, since their id is read here at
                // click time.
                mContext.startActivity(new Intent(mContext, ComplainActivity.class)
                        .putExtra("experienceId", itemData.getId())
                        .putExtra("courseId", VideoCourseUtil.getInstance().getVideoDetailsEntity().getId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }
}
