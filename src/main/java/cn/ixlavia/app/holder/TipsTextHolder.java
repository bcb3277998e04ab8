/*
 * Binds a text-only experience post into a list row built from the same layout as the picture and
 * video variants. The row shows an avatar, a nickname with a partly masked school name, a time,
 * and a title and content that hide when empty. Views are found once in initView and filled in
 * onBindData. Nothing is placed in the frame container, so the row shows no media. The report
 * button opens the complaint screen with the post id and the current video course id.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.ComplainActivity;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.utils.VideoCourseUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.header_tips)
public class TipsTextHolder extends IViewHolder {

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

            // Only the report button is wired here, and onClick filters on its id so other clicks
            // do nothing.
            mBtnReport.setOnClickListener(this);
        }

        @Override
        protected void onBindData(ExperienceEntity data) {
            X.image().loadCircleImage(mIvHead, data.getHeadImg(), R.mipmap.default_head);
            String school = data.getSchoolName();
            // Names longer than 6 keep 2 leading and 4 trailing chars (8 chars give AB****EFGH),
            // and names of 5 or 6 keep 2 and 2. Names of 1 to 4 chars stay as they are, and a null
            // or empty name becomes a fixed placeholder.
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
            // The result reads nickname(school), for example nick(AB****EF).
            mTvName.setText(String.format("%s(%s)", data.getNickName(), school));
            mTvTime.setText(data.getCreateTime());

            mTvTitle.setText(data.getTitle());
            mTvContent.setText(data.getContent());
            mTvTitle.setVisibility(TextUtils.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
            // GONE rather than INVISIBLE, so an empty field leaves no blank gap.
            mTvContent.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.btn_report) {
                // itemData is the post bound last, and the course id comes from the shared
                // VideoCourseUtil instance, which must already hold video details.
                mContext.startActivity(new Intent(mContext, ComplainActivity.class)
                        .putExtra("experienceId", itemData.getId())
                        .putExtra("courseId", VideoCourseUtil.getInstance().getVideoDetailsEntity().getId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }
}
