/*
 * Shows one downloaded video course as a list row and handles its actions: the ranking button
 * opens the course ranking screen, the delete button asks for confirmation and then deletes the
 * local video files and the row, and any other click opens the video screen in download mode. The
 * layout comes from the YContentView annotation, create() wraps each inflated view in the inner
 * ViewHolder, initView looks up the widgets once, and onBindData fills them for each item. onClick
 * reads the holder's current itemData, so it acts on whatever item was last bound.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.activity.video.VideoRankingActivity;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.utils.NumberUtils;
import cn.ixlavia.app.utils.VideoManager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_download_manage)
public class VideoManageHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new VideoManageHolder.ViewHolder(view,adapter);
    }

    public class ViewHolder extends XViewHolder<VideoCourseEntity> {

        private ImageView mIvImage;
        private TextView mTvTitle;
        private TextView mTvProgress;
        private TextView mBtnRanking;
        private ImageView mBtnDel;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvProgress = (TextView) findViewById(R.id.tv_progress);
            mBtnRanking = (TextView) findViewById(R.id.btn_ranking);
            mBtnDel = (ImageView) findViewById(R.id.btn_del);

            // Both buttons route to this holder's onClick, which tells them apart by view id.
            mBtnRanking.setOnClickListener(this);
            mBtnDel.setOnClickListener(this);
        }

        @Override
        protected void onBindData(final VideoCourseEntity itemData) {
            X.image().loadCenterImage(mIvImage, itemData.getPic(), R.mipmap.pic_default_image);
            mTvTitle.setText(itemData.getName());
            // The progress line puts the proportion, as formatted by NumberUtils.percentFormat,
            // after a fixed prefix.
            mTvProgress.setText(String.format("已学%s", NumberUtils.percentFormat(itemData.getProportion())));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_ranking: {   //排名
                  // The ranking screen receives only the course id, under the "courseId" extra.
                  mContext.startActivity(new Intent(mContext, VideoRankingActivity.class)
                          .putExtra("courseId",itemData.getId()));
                    break;
                }
                case R.id.btn_del: {   //删除
                    CommonDialog dialog = new CommonDialog(itemView.getContext(),
                            "删除本地视频", String.format("确认删除《%s》的本地视频码？", itemData.getName()));
                    dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                    dialog.setBtnOkName("删除");
                    dialog.setBtnNoName("取消");
                    // Deletion runs only when the user confirms. The local file goes first and
                    // then remove() is called on this holder, so cancelling leaves both the file
                    // and the row in place.
                    dialog.setYesOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoManager.getInstance().deleteFile(itemData);
                            remove();
                        }
                    });
                    dialog.show();
                    break;
                }
                // Any click that reaches this listener and is neither button lands here.
                default: {  //视频详情
                    // A sticky EventBus post keeps the entity available after the post, so
                    // VideoActivity can still receive it if it registers after starting; the
                    // isDownload flag and courseId go along in the intent.
                    EventBus.getDefault().postSticky(itemData);
                    mContext.startActivity(new Intent(mContext,
                            VideoActivity.class).putExtra("isDownload",true)
                            .putExtra("courseId",itemData.getId()));
                }
            }
        }
    }
}
