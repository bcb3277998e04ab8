/*
 * Shows a chapter header row in the expandable course directory: its title and expand arrow and,
 * once the user has signed up for the course, its study progress, a ranking button and a button
 * that deletes the chapter's downloaded videos. Sign-up state is read from the course details held
 * by VideoCourseUtil, not from the chapter, so every chapter row follows the same course-level
 * flag. Click handlers act on the chapter stored by the last onBindData call.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoRankingActivity;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.utils.NumberUtils;
import cn.ixlavia.app.utils.VideoCourseUtil;
import cn.ixlavia.app.utils.VideoManager;
import cn.ixlavia.app.utils.ViewUtil;

import com.elvatra.mvpframework.utils.XScreenUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VideoDirGroupHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvProgress;
    private TextView mBtnRanking;
    private ImageView mBtnDel;
    private LinearLayout mLlHaveToSignUp;
    private VideoChapterEntity itemData;

    public VideoDirGroupHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_video_directory, parent, false));
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mTvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
        mBtnRanking = (TextView) itemView.findViewById(R.id.btn_ranking);
        mBtnDel = (ImageView) itemView.findViewById(R.id.btn_del);
        mLlHaveToSignUp = (LinearLayout) itemView.findViewById(R.id.ll_haveToSignUp);
        mBtnRanking.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        ViewUtil.expandTouchArea(mBtnRanking);
        ViewUtil.expandTouchArea(mBtnDel);
    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
        // Swaps the arrow when the adapter toggles the group, so it changes without a full rebind;
        // ic_sp_sq means expanded and ic_sp_dk collapsed.
        mIvIcon.setImageResource(isExpanding ? R.mipmap.ic_sp_sq : R.mipmap.ic_sp_dk);
    }

    public void onBindData(VideoChapterEntity itemData, boolean expand) {
        this.itemData = itemData;
        // Sets the arrow from the bound expand flag, because a recycled holder may still show
        // another group's icon.
        mIvIcon.setImageResource(expand ? R.mipmap.ic_sp_sq : R.mipmap.ic_sp_dk);
        mTvTitle.setText(itemData.getName());

        VideoDetailsEntity videoDetailsEntity = VideoCourseUtil.getInstance().getVideoDetailsEntity();

        // Missing course details count as not signed up, the same as getIsSignUp returning 0.
        if (videoDetailsEntity != null && videoDetailsEntity.getIsSignUp() != 0) {
            // 已报名
            mLlHaveToSignUp.setVisibility(View.VISIBLE);
            // Bottom padding is 16dp while the signed-up block shows and 12dp otherwise.
            itemView.setPadding(0,0,0, XScreenUtil.dip2px(16));
            mTvProgress.setText(String.format("已学%s",NumberUtils.percentFormat(itemData.getProportion())));
            // Delete shows only when the chapter's downloadNum is above zero; downloadNum 0 hides
            // it.
            if (itemData.getDownloadNum() > 0) {
                mBtnDel.setVisibility(View.VISIBLE);
            } else {
                mBtnDel.setVisibility(View.GONE);
            }
        } else {
            // 未报名
            mLlHaveToSignUp.setVisibility(View.GONE);
            itemView.setPadding(0,0,0,XScreenUtil.dip2px(12));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_ranking:
                // Opens the ranking for this chapter, passing both chapterId and the chapter's
                // courseInfoId as courseId.
                v.getContext().startActivity(new Intent(v.getContext(), VideoRankingActivity.class)
                .putExtra("chapterId", itemData.getId())
                .putExtra("courseId", itemData.getCourseInfoId()));
                break;
            case R.id.btn_del:
                CommonDialog dialog = new CommonDialog(itemView.getContext(), "删除本地视频", String.format("确认删除《%s》下所有的本地视频码？",itemData.getName()));
                dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                dialog.setBtnOkName("删除");
                dialog.setBtnNoName("取消");
                dialog.setYesOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Hides the button at once instead of waiting for a rebind; deleteFile
                        // receives the whole chapter.
                        mBtnDel.setVisibility(View.GONE);
                        VideoManager.getInstance().deleteFile(itemData);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                dialog.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
