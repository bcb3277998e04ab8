/*
 * Shows an ExperienceEntity in the header_tips_my card with text only. initView looks up the views
 * and wires two clicks, and onBindData fills them; nothing is added to frameLayout1. Tapping the
 * course name opens VideoActivity with the entity's courseId, and the report button posts the
 * entity on the default EventBus.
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

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.header_tips_my)
public class MyTipsTextHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ExperienceEntity> {
        private ImageView mIvHead, mBtnReport;
        private TextView mTvName, mTvTitle, mTvContent, mTvTime, tv_parent;
        private FrameLayout mFrameLayout;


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
                    // This is a non-sticky post of the current itemData, so only subscribers
                    // registered at tap time get it.
                    EventBus.getDefault().post(itemData);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        protected void onBindData(ExperienceEntity entity) {
            X.image().loadCircleImage(mIvHead, entity.getHeadImg(), R.mipmap.default_head);
            String schoolName = entity.getSchoolName();
            // An empty or null name gets the fixed placeholder. A name over 6 chars keeps its
            // first 2 and last 4 around ****, so ABCDEFG becomes AB****DEFG. A name of 5 or 6
            // chars keeps its first 2 and last 2, so ABCDEF becomes AB****EF. A name of up to 4
            // chars is unchanged.
            if (TextUtils.isEmpty(schoolName)) {
                schoolName = "****学院";
            } else if (schoolName.length() > 6) {
                schoolName = schoolName.substring(0, 2) + "****" + schoolName.substring(schoolName.length() - 4);
            } else if (schoolName.length() > 4) {
                schoolName = schoolName.substring(0, 2) + "****" + schoolName.substring(schoolName.length() - 2);
            }
            // String.format inserts the nickname as given, so a null nickname prints as the text
            // null.
            mTvName.setText(String.format("%s(%s)",entity.getNickName(),schoolName));
            mTvTime.setText(entity.getCreateTime());
            mTvTitle.setText(entity.getTitle());
            mTvContent.setText(entity.getContent());

            // Each bind sets both visibilities in both directions, so a recycled holder does not
            // keep a shown or hidden state from its previous item.
            mTvTitle.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE : View.VISIBLE);
            mTvContent.setVisibility(!TextUtils.isEmpty(entity.getContent()) ? View.VISIBLE : View.GONE);

            tv_parent.setText(entity.getCourseName());
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // tv_parent is the only view given this listener, so the id check sends every other id
            // straight to the exit call; the course id travels as the extra named courseId.
            if (view.getId() == R.id.tv_parent) {
                mContext.startActivity(
                        new Intent(mContext, VideoActivity.class)
                                .putExtra("courseId", itemData.getCourseId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
