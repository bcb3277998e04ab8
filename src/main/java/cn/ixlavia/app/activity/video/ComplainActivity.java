/*
 * Collects a written report about a course, with optional picked video or images, uploads the
 * picked files through DialogOssUpload and then sends the report to the server. initView sets up
 * the media grid and points the upload dialog at a per-user, per-day cloud folder. Each upload
 * button opens PictureSelector and replaces the grid's list with what was picked. The menu item
 * with id 2 runs submit, which checks the text, turns each picked item into a local file path and
 * starts the upload. When the dialog reports success, onUploadSuccess posts the report with the
 * uploaded file list and closes the screen if the request succeeds.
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

@YContentView(R.layout.activity_complain)
public class ComplainActivity extends BaseActivity implements OnResultCallbackListener, DialogOssUpload.OnUploadSuccess {
    /**
     * Trace holder for the NBS instrumentation used by the lifecycle hooks below; no code in this
     * class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Both ids come from intent extras in initData and go unchanged into videoReport, so they are
     * null when the launching intent leaves them out.
     */
    private String courseId;
    private String experienceId;

    private DrawableCenterTextView mBtnUploadViideo;//上传视频
    private DrawableCenterTextView mBtnUploadImage;//上传图片
    private EditText mEtContent;
    private ImageRecyclerView mImageRecyclerView;

    /**
     * Kind of media last picked: 1 after a video pick, 2 after an image pick, reset to 0 by submit
     * when there are no files.
     */
    private int type;
    /**
     * Created once in initView and reused for every submit; submit registers this activity as its
     * success listener before each upload.
     */
    DialogOssUpload dialogOssUpload;

    @Override
    protected void initView() {
        mBtnUploadViideo = findViewById(R.id.btn_upload_viideo);
        mBtnUploadImage = findViewById(R.id.btn_upload_image);
        mEtContent = findViewById(R.id.et_content);
        mImageRecyclerView = findViewById(R.id.imageRecyclerView);
        mImageRecyclerView.setEdit(true);
        // Swaps the grid's first existing decoration for 10dp spacing converted to pixels;
        // getItemDecorationAt(0) needs at least one decoration to be present or RecyclerView
        // throws.
        mImageRecyclerView.removeItemDecoration(mImageRecyclerView.getItemDecorationAt(0));
        mImageRecyclerView.addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 10), 3));
        mImageRecyclerView.getAdapter().onAttachedToRecyclerView(mImageRecyclerView);
        dialogOssUpload = new DialogOssUpload(mContext);
        // The date is taken once when the view is built, so every upload from this screen goes
        // under users/<uid>/report/<that day>, even if the screen stays open past midnight.
        dialogOssUpload.setCloudPath(String.format("users/%s/report/%s", X.user().getUid(), XDateUtil.getCurrentDate("yyyy-MM-dd")));
    }

    @Override
    protected void initListener() {
        mBtnUploadViideo.setOnClickListener(this);
        mBtnUploadImage.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is the value onOptionsItemSelected matches to start submit; returning true
        // makes the menu show.
        MenuItem add = menu.add(0, 2, 0, "提交");
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    //    menu的点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // submit runs before super, and the Enter/Exit instrumentation calls bracket the whole
        // handler.
        if (item.getItemId() == 2) {
            //提交
            submit();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        experienceId = getIntent().getStringExtra("experienceId");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_upload_viideo:
                // The current grid list is passed as the preselection, and the result replaces the
                // whole list, so a video pick drops any images already shown.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_white_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setLanguage(0)
                        .selectionMode(1)//单选
                        .selectionMedia(mImageRecyclerView.getList())
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(List<LocalMedia> list) {
                                mImageRecyclerView.setList(list);
                                type = 1;
                            }
                        });
                break;
            case R.id.btn_upload_image:
                // Images are limited to 9 and compressed into the "compress" cache folder, which
                // gives submit a compressed path to prefer.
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
                            public void onResult(final List<LocalMedia> result) {
                                // The grid update is posted to the UI thread so the view change
                                // runs on the main thread whichever thread delivers the result.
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
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Empty text stops here with a toast, before any upload starts.
     */
    private void submit() {
        if (TextUtils.isEmpty(mEtContent.getText())) {
            XToastUtil.showToast("请填写标题");
            return;
        }
        List<String> list = new ArrayList<>();
        List<LocalMedia> list1 = mImageRecyclerView.getList();
        for (int j = 0; j < list1.size(); j++) {
            // A compressed path is used only when it is non-empty and the file exists; otherwise
            // the original path is parsed as a Uri and resolved by XFileUtil.getPath, so each
            // picked item adds exactly one entry.
            if (!TextUtils.isEmpty(list1.get(j).getCompressPath())) {
                File file = new File(list1.get(j).getCompressPath());
                if (file.exists()) {
                    list.add(file.getPath());
                } else {
                    list.add(XFileUtil.getPath(mContext, Uri.parse(list1.get(j).getPath())));
                }
            } else {
                list.add(XFileUtil.getPath(mContext, Uri.parse(list1.get(j).getPath())));
            }
        }

        // With nothing picked, the dialog is still shown and upload is called with an empty list.
        if (list.size() == 0) {
            type = 0;
        }
        dialogOssUpload.setOnUploadSuccess(this);
        dialogOssUpload.show();
        dialogOssUpload.upload(list);
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        mImageRecyclerView.setList(result);
    }

    @Override
    public void onUploadSuccess(DialogInterface dialogInterface, List<String> list, String presignedUrl) {
        // 影片举报
        BaseApi.request(BaseApi.createApi(Api.class).videoReport(
                courseId,
                experienceId,
                mEtContent.getText().toString(),
                XUriUtil.getListUrlToString(list)), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // On success the dialog is completed and dismissed before finish, so it does not
                // outlive the activity.
                dialogOssUpload.complet();
                dialogOssUpload.dismiss();
                XToastUtil.showSuccess("已经提交");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the dialog closes and the screen stays open; submitting again
                // uploads the files once more.
                dialogOssUpload.dismiss();
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the span covers the base
        // class's creation work.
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
        // These lifecycle hooks only report start, stop, resume and restart to the NBS agent
        // around the super calls and add no behaviour.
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
