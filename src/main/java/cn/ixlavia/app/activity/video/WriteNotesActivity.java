/*
 * Lets the user write a note for a course, attach either one video or up to nine images, and
 * submit it. The menu item with id 2 triggers submit, which checks title and content, turns the
 * selected media into local file paths and hands them to DialogOssUpload. When the upload reports
 * success, onUploadSuccess sends the note, the uploaded URLs and the media type to addExperience.
 * On a successful response it posts an ExperienceEntity built from the form on EventBus and closes
 * the screen. The type field records what was attached: 1 for a video, 2 for images, 0 for
 * nothing.
 */
package cn.ixlavia.app.activity.video;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.DialogOssUpload;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.utils.SpacingItemDecoration;
import cn.ixlavia.app.widget.DrawableCenterTextView;
import cn.ixlavia.app.widget.ImageRecyclerView;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_write_notes)
public class WriteNotesActivity extends BaseActivity implements DialogOssUpload.OnUploadSuccess {

    private EditText mEtTitle;
    private DrawableCenterTextView mBtnUploadViideo, mBtnUploadImage;
    private EditText mEtContent;
    private ImageRecyclerView mImageRecyclerView;
    private String courseId, courseName;
    /**
     * Attachment kind sent with the note: set to 1 or 2 by the pickers and reset to 0 in submit
     * when no media remains.
     */
    private int type;
    /**
     * Upload dialog created in initView; this activity registers itself as its success listener in
     * submit.
     */
    DialogOssUpload dialogOssUpload;

    @Override
    protected void initView() {
        mEtTitle = findViewById(R.id.et_title);
        mBtnUploadViideo = findViewById(R.id.btn_upload_viideo);
        mBtnUploadImage = findViewById(R.id.btn_upload_image);
        mEtContent = findViewById(R.id.et_content);
        mImageRecyclerView = findViewById(R.id.imageRecyclerView);
        mImageRecyclerView.setEdit(true);
        // Replaces the list's first item decoration with 10dp spacing;
        // RecyclerView.getItemDecorationAt throws if the view has no decoration yet.
        mImageRecyclerView.removeItemDecoration(mImageRecyclerView.getItemDecorationAt(0));
        mImageRecyclerView.addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 10), 3));
        mImageRecyclerView.getAdapter().onAttachedToRecyclerView(mImageRecyclerView);
        dialogOssUpload = new DialogOssUpload(mContext);
        // Uploads go under users/<uid>/tips/<date>, and that date is taken once when the view is
        // built, so a screen left open past midnight still uses the day it opened.
        dialogOssUpload.setCloudPath(String.format("users/%s/tips/%s", X.user().getUid(), XDateUtil.getCurrentDate("yyyy-MM-dd")));
    }

    @Override
    protected void initListener() {
        mBtnUploadViideo.setOnClickListener(this);
        mBtnUploadImage.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the submit action with item id 2, which onOptionsItemSelected matches.
        menu.add(Menu.NONE, 2, Menu.NONE, "提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == 2) {
            submit();
        }
        // After submit starts, the item is still passed to the superclass, and its return value is
        // what gets reported.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    protected void initData() {
        // Course id and name come from the launching intent and are sent unchanged with the note.
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_upload_viideo: {
                // language 0, single selection mode
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_white_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setLanguage(0)
                        .selectionMode(1)
                        .selectionMedia(mImageRecyclerView.getList())
                        .forResult(new OnResultCallbackListener() {

                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // The picked video replaces the whole media list, any images
                                // included, and marks the note as type 1.
                                mImageRecyclerView.setList(result);
                                type = 1;
                            }
                        });
                break;
            }
            case R.id.btn_upload_image: {
                // The image picker allows up to nine items and compresses them into the "compress"
                // cache folder; the result replaces the media list and sets type 2.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .selectionMedia(mImageRecyclerView.getList())
                        .maxSelectNum(9)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(XFileUtil.getCacheDir("compress"))
                        .setLanguage(0)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // The list and type are updated through ThreadUtils.runOnUiThread,
                                // so the adapter changes on the main thread whatever thread
                                // delivers the result.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageRecyclerView.setList(result);
                                        type = 2;
                                    }
                                });
                            }
                        });
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 提交
     */
    private void submit() {
        // Title and content must both be non-empty; otherwise a toast names the missing field and
        // nothing is uploaded.
        if (TextUtils.isEmpty(mEtTitle.getText())) {
            XToastUtil.showToast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(mEtContent.getText())) {
            XToastUtil.showToast("请填写内容");
            return;
        }
        // Each item contributes one local path: its compressed file when that path is set and the
        // file still exists, otherwise its original path resolved through XFileUtil. For example,
        // an image whose compressed copy was removed from the cache falls back to its original
        // location.
        List<String> list = new ArrayList<>();
        List<LocalMedia> mediaList = mImageRecyclerView.getList();
        for (int i = 0; i < mediaList.size(); i++) {
            if (!TextUtils.isEmpty(mediaList.get(i).getCompressPath())) {
                File file = new File(mediaList.get(i).getCompressPath());
                if (file.exists()) {
                    list.add(file.getPath());
                } else {
                    list.add(XFileUtil.getPath(mContext, Uri.parse(mediaList.get(i).getPath())));
                }
            } else {
                list.add(XFileUtil.getPath(mContext, Uri.parse(mediaList.get(i).getPath())));
            }
        }
        // An empty list means no attachment, so type is reset to 0 even if a picker had set it
        // earlier.
        if (list.size() == 0) {
            type = 0;
        }
        // The listener is set before show and upload so that the dialog's success report reaches
        // onUploadSuccess.
        dialogOssUpload.setOnUploadSuccess(this);
        dialogOssUpload.show();
        dialogOssUpload.upload(list);
    }

    @Override
    public void onUploadSuccess(DialogInterface dialog, List<String> mList, String imgs) {
        final String enclosure = XUriUtil.getListUrlToString(mList);
        BaseApi.request(BaseApi.createApi(Api.class).
                addExperience(courseId, courseName, mEtTitle.getText().toString(), mEtContent.getText().toString(), XUriUtil.getListUrlToString(mList), type), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // The dialog is completed and dismissed. A local ExperienceEntity copying the
                // submitted note and the user's head image, nickname and school is then posted on
                // EventBus for any subscriber before the screen finishes.
                dialogOssUpload.complet();
                dialogOssUpload.dismiss();
                ExperienceEntity data = new ExperienceEntity();
                data.setContent(mEtContent.getText().toString());
                data.setTitle(mEtTitle.getText().toString());
                data.setTitle(mEtTitle.getText().toString());
                UserInfoEntity user = (UserInfoEntity) X.user().getUserInfo();
                data.setHeadImg(user.getHeadPic());
                data.setNickName(user.getNickName());
                data.setType(type);
                data.setSchoolName(user.getSchoolName());
                data.setEnclosure(enclosure);
                EventBus.getDefault().post(data);
                XToastUtil.showSuccess("已经提交");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the dialog closes and the message is shown; the form keeps its
                // text and media, so another submit uploads the media again.
                dialogOssUpload.dismiss();
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // These lifecycle and key overrides only wrap the superclass calls with tracing-agent
        // calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    //TakInstrumentation(start)
    public NBSTraceUnit _nbs_trace;
//TakInstrumentation(end)
}
