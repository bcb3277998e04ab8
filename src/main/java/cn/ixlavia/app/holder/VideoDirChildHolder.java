/*
 * Shows one section under a chapter in an expandable course directory and handles its share,
 * download and delete controls. A section with courseUnlock 1 shows study progress and download
 * controls. Otherwise it shows a lock icon and, depending on its flags, try and share buttons.
 * Binding also keeps the VideoCourseUtil singleton's current-holder reference in step with the row
 * that shows the current section. Download clicks are routed by the text that setDownloadProgress
 * puts on the button, so the labels there and the cases in onClick must match. Sharing calls an
 * unlock API and rebinds the row when the call succeeds.
 */
package cn.ixlavia.app.holder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.constants.DownloadStatus;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.utils.NumberUtils;
import cn.ixlavia.app.utils.VideoCourseUtil;
import cn.ixlavia.app.utils.VideoManager;
import cn.ixlavia.app.utils.ViewUtil;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频章节下的子目录
 */
public class VideoDirChildHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener{


    private VideoChapterEntity groupBean;
    /**
     * The section from the last bind; click handlers, updata and share all act on it, so they
     * follow whatever section the recycled holder shows now.
     */
    private SectionEntity itemData;
    private TextView mTvTitle;
    private TextView mBtnTryLearn;
    private TextView mBtnShare; // 分享
    private ImageView mIvLock; // 锁的图标
    private TextView mTvDownloadStatus;//下载状态
    private TextView mIcPlay;
    private TextView mTvProgress;//学习进度
    private ProgressBar mProgressBar;
    private TextView mTvDownloadProgress;
    private ImageView mBtnDel;

    public VideoDirChildHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_video_directory_child,parent,false));
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mBtnTryLearn = (TextView) itemView.findViewById(R.id.btn_tryLearn);
        mBtnShare = (TextView) itemView.findViewById(R.id.btn_share);
        mIvLock = (ImageView) itemView.findViewById(R.id.iv_lock);
        mBtnShare.setOnClickListener(this);
        mTvDownloadStatus = (TextView) itemView.findViewById(R.id.tv_downloadStatus);
        mTvDownloadStatus.setOnClickListener(this);
        mTvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
        mIcPlay = (TextView) itemView.findViewById(R.id.ic_play);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        mTvDownloadProgress = (TextView) itemView.findViewById(R.id.tv_download_progress);
        mBtnDel = (ImageView) itemView.findViewById(R.id.btn_del);
        mBtnDel.setOnClickListener(this);

        ViewUtil.expandTouchArea(mTvDownloadStatus);
        ViewUtil.expandTouchArea(mBtnDel);

        if (VideoCourseUtil.getInstance().isDownloadEdit()) {
            mBtnDel.setVisibility(View.VISIBLE);
        } else {
            mBtnDel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
    }

    public void onBindData(VideoChapterEntity groupBean, SectionEntity itemData) {
        this.groupBean = groupBean;
        this.itemData = itemData;
        mTvTitle.setText(itemData.getName());
        // The title stays enabled when any one of the three flags is 1, for example a locked
        // section that can be shared.
        if (itemData.getIsTry() == 1 || itemData.getIsShare() == 1 || itemData.getCourseUnlock() == 1) {
            //可以试听，分享，解锁状态
            mTvTitle.setEnabled(true);
        } else {
            mTvTitle.setEnabled(false);
        }
        // Compares this section with the singleton's current one using equals. On a match the
        // row's texts and play icon are marked selected, and this holder is registered as the
        // current holder.
        if (itemData.equals(VideoCourseUtil.getInstance().getCurrent())) {
            mTvTitle.setSelected(true);
            mTvProgress.setSelected(true);
            mIcPlay.setSelected(true);
            mTvDownloadProgress.setSelected(true);
            VideoCourseUtil.getInstance().setCurrentHolder(this);
        } else {
            // Case of a recycled holder: if this holder was registered as current but now shows
            // another section, the registration is cleared so the singleton no longer points at a
            // row showing other data.
            if (equals(VideoCourseUtil.getInstance().getCurrentHolder())) {
                VideoCourseUtil.getInstance().setCurrentHolder(null);
            }
            mTvTitle.setSelected(false);
            mTvProgress.setSelected(false);
            mIcPlay.setSelected(false);
            mTvDownloadProgress.setSelected(false);
        }

        if (itemData.getCourseUnlock() == 1) {
            //解锁状态
            mBtnTryLearn.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);
            mIvLock.setVisibility(View.GONE);
            mTvDownloadStatus.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.VISIBLE);
            mIcPlay.setVisibility(View.VISIBLE);
            mTvProgress.setText(NumberUtils.percentFormat(this.itemData.getProportion()));
            // Download widgets are set up only for unlocked sections; the locked branch below
            // hides every one of them.
            setDownloadProgress();
        } else {
            //未解锁
            mIvLock.setVisibility(View.VISIBLE);
            mBtnTryLearn.setVisibility(itemData.getIsTry() == 1 ? View.VISIBLE : View.GONE);
            mBtnShare.setVisibility(itemData.getIsShare() == 1 ? View.VISIBLE : View.GONE);
            mTvDownloadStatus.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
            mIcPlay.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTvDownloadProgress.setVisibility(View.GONE);
            mBtnDel.setVisibility(View.GONE);
        }

    }

    /**
     * 设置下载进度
     */
    private void setDownloadProgress() {
        // Starts from a base state: delete hidden, and the progress bar and text INVISIBLE so they
        // keep their space. Each status case then shows only what it needs.
        mBtnDel.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mTvDownloadProgress.setVisibility(View.INVISIBLE);

        mProgressBar.setProgress(itemData.getDownloadProgress());
        int downloadStatus = itemData.getDownloadStatus();
        // name is the status word used in the progress text. A status outside the five cases keeps
        // this default, and the button keeps whatever text it had before.
        String name ="未下载";
        switch (downloadStatus) {
            case DownloadStatus.DOWNLOAD_NOT: {
                mTvDownloadStatus.setTextColor(0xffffffff);
                mTvDownloadStatus.setBackgroundResource(R.drawable.bg_oval_blue);
                mTvDownloadStatus.setText("下载");
                name = "未下载";
                break;
            }
            case DownloadStatus.DOWNLOAD_ING:{
                // While downloading, the button offers "暂停" (pause), which onClick maps to stop.
                mProgressBar.setVisibility(View.VISIBLE);
                mTvDownloadProgress.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setBackgroundResource(R.drawable.btn_default);
                mTvDownloadStatus.setText("暂停");
                mTvDownloadStatus.setTextColor(0xffffffff);
                name = "下载中";
                break;
            }
            // A paused download offers "继续" (continue), and an error offers "重试" (retry); onClick
            // sends both to start.
            case DownloadStatus.DOWNLOAD_STOP: {
                mProgressBar.setVisibility(View.VISIBLE);
                mTvDownloadProgress.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setBackgroundResource(R.drawable.bg_box_oval_black);
                mTvDownloadStatus.setText("继续");
                mTvDownloadStatus.setTextColor(0XFF333333);
                name = "已暂停";
                break;
            }
            case DownloadStatus.DOWNLOAD_ERROR: {
                mProgressBar.setVisibility(View.VISIBLE);
                mTvDownloadProgress.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setText("重试");
                mTvDownloadStatus.setBackgroundResource(R.drawable.bg_box_oval_black);
                mTvDownloadStatus.setTextColor(0XFF333333);
                name = "下载错误";
                break;
            }
            case DownloadStatus.DOWNLOAD_COMPLETE:{
                mBtnDel.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setText("已下载");
                mTvDownloadStatus.setTextColor(0XFF666666);
                // Resource 0 clears the background, so a finished download shows as plain grey
                // "已下载" text with the delete button next to it.
                mTvDownloadStatus.setBackgroundResource(0);
                name= "未下载";
                break;
            }
        }
        // For example, status DOWNLOAD_ING with progress 45 gives "下载中 45%"; %% prints a literal
        // percent sign.
        mTvDownloadProgress.setText(String.format("%s %d%%",name, itemData.getDownloadProgress()));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_share:
                // 分享
                share();
                break;
            case R.id.tv_downloadStatus:
                // The action comes from the button's current label, so any change to the labels in
                // setDownloadProgress must be made here as well.
                String charSequence = mTvDownloadStatus.getText().toString();
                switch (charSequence){
                    // "下载" starts a new download of this section through VideoManager.
                    case "下载":
                        VideoManager.getInstance().download(itemData);
                        break;
                    case "继续":
                    case "重试":
                        VideoManager.getInstance().start(itemData);
                        break;
                    case "暂停":
                        VideoManager.getInstance().stop(itemData);
                        break;
                    default:
                        // Any other label, such as "已下载" for a finished download, posts a
                        // VideoEvent built from code 2 and this section.
                        VideoEvent videoEvent = new VideoEvent(2, itemData);
                        EventBus.getDefault().post(videoEvent);
                }
                break;
            case R.id.btn_del:
                // Asks for confirmation first; the file is deleted only from the dialog's yes
                // listener.
                CommonDialog commonDialog = new CommonDialog(itemView.getContext(),"删除本地视频", String.format("确认删除《%s》的本地视频码？",itemData.getName()));
                commonDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                commonDialog.setBtnOkName("删除");
                commonDialog.setBtnNoName("取消");
                commonDialog.setYesOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The row is not rebound here; updata can refresh it from the stored
                        // section.
                        VideoManager.getInstance().deleteFile(itemData);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                commonDialog.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Rebinds the stored section so that changed progress, unlock or download fields appear.
     * onBindData only stores the chapter, so null is accepted for it. A section must have been
     * bound first, because onBindData reads its name.
     */
    public void updata() {
        onBindData(null, itemData);
    }

    private void share() {
        // The course details must already be set on the singleton, because getPic is called on
        // them directly.
        VideoDetailsEntity videoDetailsEntity = VideoCourseUtil.getInstance().getVideoDetailsEntity();
        new ShareDialog(itemView.getContext())
                .setImageUrl(videoDetailsEntity.getPic())
                .setOnCompleteListener(new ShareDialog.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        // 解锁
                        if (itemData != null) {
                            // 调用解锁接口
                            BaseApi.request(BaseApi.createApi(Api.class)
                                    .videoShare(itemData.getCourseInfoId(),itemData.getId(),itemData.getVid(),3), new ObserverPack<CommonEntity>() {
                                @Override
                                public void onNext(CommonEntity commonEntity) {
                                    // Sets the local flag so the rebind switches the row to the
                                    // unlocked layout without reloading the list.
                                    itemData.setCourseUnlock(1); // 解锁
                                    onBindData(null,itemData);
                                    XToastUtil.showSuccess("解锁成功，祝你学习愉快");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The error's own message is shown, and the section stays
                                    // locked.
                                    XToastUtil.showError(e.getMessage());

                                }
                            }, CustomDialogUtil.showLoadDialog(itemView.getContext()));
                        }
                    }
                })
                .show();

    }
}
