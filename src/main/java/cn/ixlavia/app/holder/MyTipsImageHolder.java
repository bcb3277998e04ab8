/*
 * Shows an ExperienceEntity in the header_tips_my layout as a post card: an author line, a title,
 * content and a three-column grid of images. create builds the inner ViewHolder. initView looks up
 * the views once and adds the grid to frameLayout1, and onBindData then refills every view for
 * each entity bound. The course name opens VideoActivity for the entity's course, and the report
 * button posts the entity on the default EventBus.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.widget.ImageRecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.header_tips_my)
public class MyTipsImageHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ExperienceEntity> {
        private ImageView mIvHead, mBtnReport;
        private TextView mTvName, mTvTitle, mTvContent, mTvTime, tv_parent;
        private FrameLayout mFrameLayout;
        private ImageRecyclerView imageRecyclerView;

        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View convertView) {
            mIvHead = findViewById(R.id.iv_head);
            tv_parent = findViewById(R.id.tv_parent);
            mTvName = findViewById(R.id.tv_name);
            mBtnReport = findViewById(R.id.btn_report);
            mTvTitle = findViewById(R.id.tv_title);
            mTvContent = findViewById(R.id.tv_content);
            mFrameLayout = findViewById(R.id.frameLayout1);
            mTvTime = findViewById(R.id.tv_time);
            tv_parent.setOnClickListener(this);
            mBtnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // This is a plain (non-sticky) post, so only subscribers registered when the
                    // tap happens receive the entity.
                    EventBus.getDefault().post(itemData);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //图片列表
            imageRecyclerView = new ImageRecyclerView(mContext);
            // The grid is built in code once per holder and reused on every bind; three spans put
            // three images on each row.
            imageRecyclerView.getGridLayoutManager().setSpanCount(3);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the grid fills the width, its height
            // follows its rows, and it sits 8dp below the top of the frame.
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -2);
            imageParams.topMargin = XScreenUtil.dip2px(8);
            mFrameLayout.addView(imageRecyclerView, imageParams);
        }

        @Override
        protected void onBindData(ExperienceEntity entity) {
            X.image().loadCircleImage(mIvHead, entity.getHeadImg(), R.mipmap.default_head);
            String schoolName = entity.getSchoolName();
            // Masks the school name around four asterisks. An empty or null name becomes the fixed
            // placeholder. A name longer than 6 chars keeps its first 2 and last 4, so ABCDEFGHI
            // gives AB****FGHI. A name of 5 or 6 chars keeps its first 2 and last 2, so ABCDE
            // gives AB****DE. A name of 4 chars or fewer is shown unchanged.
            if (TextUtils.isEmpty(schoolName)) {
                schoolName = "****学院";
            } else if (schoolName.length() > 6) {
                schoolName = schoolName.substring(0, 2) + "****" + schoolName.substring(schoolName.length() - 4);
            } else if (schoolName.length() > 4) {
                schoolName = schoolName.substring(0, 2) + "****" + schoolName.substring(schoolName.length() - 2);
            }
            mTvName.setText(String.format("%s(%s)",entity.getNickName(),schoolName));
            mTvTime.setText(entity.getCreateTime());
            mTvTitle.setText(entity.getTitle());
            tv_parent.setText(entity.getCourseName());
            mTvContent.setText(entity.getContent());

            // Both visibilities are set on every bind because a recycled holder still carries the
            // previous item's state; an empty or null title or content collapses with GONE.
            mTvTitle.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE : View.VISIBLE);
            mTvContent.setVisibility(!TextUtils.isEmpty(entity.getContent()) ? View.VISIBLE : View.GONE);

            // The enclosure string is passed to the grid as it stands, with no parsing here.
            imageRecyclerView.setCommaString(entity.getEnclosure());
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Only tv_parent is registered with this listener, so any other id skips the launch
            // and runs just the enter/exit calls.
            if (view.getId() == R.id.tv_parent) {
                mContext.startActivity(
                        new Intent(mContext, VideoActivity.class)
                                .putExtra("courseId", itemData.getCourseId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
