/*
 * Collects a written feedback message with optional images or a video, uploads any media first,
 * and then posts the feedback with the returned URLs. The options-menu submit action checks the
 * text, turns the selected media into local file paths and hands them to DialogOssUpload. The
 * dialog calls onUploadSuccess with the remote URLs, which sends the feedback request and closes
 * the screen on success. The field type records the media kind picked last and is carried from the
 * picker callbacks through submit into the request. The lifecycle overrides only add
 * performance-tracing hooks around the base calls.
 */
package cn.ixlavia.app.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.DialogOssUpload;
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

@YContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, DialogOssUpload.OnUploadSuccess {
    public NBSTraceUnit _nbs_trace;
    private EditText mEtContent;
    private ImageRecyclerView mImageRecyclerView;
    private DrawableCenterTextView mBtnUploadViideo;
    private DrawableCenterTextView mBtnUploadImage;
    /**
     * Media kind sent with the feedback: 2 after picking images and 1 after picking a video. It
     * starts at 0, and submit resets it to 0 when there is no media.
     */
    private int type;
    /**
     * Created once in initView with a per-user, per-day cloud folder and reused for every submit.
     */
    DialogOssUpload dialogOssUpload;
    private TextView mBtnFeedbackRecord;


    @Override
    protected void initView() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        mImageRecyclerView = (ImageRecyclerView) findViewById(R.id.recyclerView);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mBtnFeedbackRecord = findViewById(R.id.btn_feedbackRecord);
        mBtnUploadViideo = (DrawableCenterTextView) findViewById(R.id.btn_upload_viideo);
        mBtnUploadImage = (DrawableCenterTextView) findViewById(R.id.btn_upload_image);
        // Turns on editing for the media grid. It replaces the grid's first item decoration with a
        // 10dp spacing decoration, and getItemDecorationAt(0) needs a decoration to already be
        // present.
        mImageRecyclerView.setEdit(true);
        mImageRecyclerView.removeItemDecoration(mImageRecyclerView.getItemDecorationAt(0));
        mImageRecyclerView.addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 10), 3));
        mImageRecyclerView.getAdapter().onAttachedToRecyclerView(mImageRecyclerView);

        dialogOssUpload = new DialogOssUpload(mContext);
        // Uploads go under users/<uid>/back/<date as yyyy-MM-dd>. The date is fixed when the
        // screen is created, not when the user submits.
        dialogOssUpload.setCloudPath(String.format("users/%s/back/%s", X.user().getUid(), XDateUtil.getCurrentDate("yyyy-MM-dd")));

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mBtnUploadViideo.setOnClickListener(this);
        mBtnUploadImage.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is the submit action that onOptionsItemSelected matches. It appears in the
        // action bar when there is room.
        menu.add(Menu.NONE, 2, Menu.NONE, "提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Submit runs first, and the item still goes on to the base handler afterwards.
        if (item.getItemId() == 2) {
            submit();
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Blank text stops here with a toast. For each selected item, the compressed file is used when
     * its path is set and the file still exists. Otherwise the original path is parsed as a Uri
     * and resolved to a file path. For example, three images whose second compressed file is
     * missing give the first and third compressed paths and the resolved original path of the
     * second, in list order.
     */
    private void submit() {
        if (TextUtils.isEmpty(mEtContent.getText())) {
            XToastUtil.showToast("请填写内容");
            return;
        }
        List<String> urlList = new ArrayList<>();
        List<LocalMedia> list = mImageRecyclerView.getList();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getCompressPath())) {
                File file = new File(list.get(i).getCompressPath());
                if (file.exists()) {
                    urlList.add(file.getPath());
                } else {
                    urlList.add(XFileUtil.getPath(mContext, Uri.parse(list.get(i).getPath())));
                }
            } else {
                urlList.add(XFileUtil.getPath(mContext, Uri.parse(list.get(i).getPath())));
            }
        }
        // With no media, type is forced to 0 instead of keeping the kind from an earlier pick.
        if (urlList.size() == 0) {
            type = 0;
        }
        // The listener is attached before show and upload so it is in place when the upload
        // reports back. upload is called even with an empty list for text-only feedback.
        dialogOssUpload.setOnUploadSuccess(this);
        dialogOssUpload.show();
        dialogOssUpload.upload(urlList);

    }

    @Override
    public void onUploadSuccess(DialogInterface dialogInterface, List<String> urlList, String message) {

        String content = XUriUtil.getListUrlToString(urlList);

        BaseApi.request(BaseApi.createApi(Api.class).feedback(mEtContent.getText().toString(), XUriUtil.getListUrlToString(urlList), type),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        // On success the dialog is marked complete and dismissed before the
                        // activity finishes. On error it is only dismissed, and the form keeps its
                        // text and media so the user can retry.
                        dialogOssUpload.complet();
                        dialogOssUpload.dismiss();
                        XToastUtil.showSuccess("提交成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialogOssUpload.dismiss();
                        XToastUtil.showError(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_feedbackRecord:
                startActivity(new Intent(mContext, FeedbackListActivity.class));
                break;
            case R.id.btn_upload_image:
                // The image picker preselects the current grid items and allows up to 9. It
                // compresses into the "compress" cache folder, then replaces the whole grid list
                // with the result on the UI thread and sets type to 2.
                PictureSelector.create(FeedbackActivity.this)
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
            case R.id.btn_upload_viideo:
                // The video picker allows a single selection and replaces the grid list with its
                // result, so any earlier images are dropped. It then sets type to 1.
                PictureSelector.create(FeedbackActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_white_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setLanguage(0)
                        // single selection
                        .selectionMode(1)
                        .selectionMedia(mImageRecyclerView.getList())
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                mImageRecyclerView.setList(result);
                                type = 1;
                            }
                        });
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's setup falls inside the traced
        // span.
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
}
