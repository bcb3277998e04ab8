/*
 * Collects a refund or return request for one order and sends it to the server. startAction packs
 * the order number, type, goods list and amount into the intent, and initView reads them back to
 * fill the header and goods list. initData loads the reason choices into datasBeanList, which the
 * bottom popup opened by setAddressSelectorPopup shows; getChildView copies the picked reason into
 * mRmark. On confirm, onViewClicked checks the input and then calls the refund API or the return
 * API. When pictures were picked, it first uploads them through dialogOssUpload and sends the
 * return from onUploadSuccess with the uploaded URLs. Each successful path opens the success
 * screen and posts a "holder-refresh" event.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.CommonPopWindow;
import cn.ixlavia.app.dialog.DialogOssUpload;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.entity.mall.RefundBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.RefundHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;
import cn.ixlavia.app.widget.ImageRecyclerView;
import cn.ixlavia.app.widget.PickerScrollView;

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
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the popup's child-view callback, view clicks and the upload-success callback, so all
 * three report back into this screen's fields.
 */
@YContentView(R.layout.activity_refund)
public class RefundAcitivity extends BaseActivity implements CommonPopWindow.ViewClickListener, View.OnClickListener, DialogOssUpload.OnUploadSuccess {
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout mLlCause;
    private TextView mOrderNo;
    private TextView mRmark;
    private TextView mOrderPrice;

    private TextView mPrice;

    private RecyclerView mRecyclerView;
    /**
     * Request kind from the intent: "1" is a refund, "2" is a return that requires a description,
     * and any other value takes the return path without the description check.
     */
    private String type;
    /**
     * Reason choices filled by initData. A popup opened before that request succeeds gets an empty
     * list.
     */
    private List<RefundBean> datasBeanList = new ArrayList<>();
    private String orderno;
    private String money;
    private EditText mDesc;
    /**
     * Chosen reason: set by the popup's confirm button, read again from mRmark on confirm, and
     * reused by onUploadSuccess once the upload ends.
     */
    private String rmark;
    private String desc;
    private TextView mTvType;
    private LinearLayout mLlRmark;
    private LinearLayout mLlPic;
    private ImageView mImg;
    private ImageRecyclerView mImageRecyclerView;
    /**
     * Created once in initView with a per-user, per-day cloud folder, and reused for every upload
     * on this screen.
     */
    DialogOssUpload dialogOssUpload;
    private List<OrderBean.GoodsBean> goods = new ArrayList<>();
    private XRecyclerViewAdapter mAdapter;

    /**
     * The extra keys must match the ones initView reads. The goods list is cast to Serializable,
     * so a list type that is not serializable (unlike ArrayList) makes the cast throw. With
     * isFinish true, the calling activity closes after launching this one.
     */
    public static void startAction(Activity activity, boolean isFinish, String type, String orderNo, List<OrderBean.GoodsBean> list, String money) {
        Intent intent = new Intent(activity, RefundAcitivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("money", money);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mLlCause = findViewById(R.id.rl_cause);
        mOrderNo = findViewById(R.id.tv_orderno);
        mRmark = findViewById(R.id.tv_remak);
        mImg = findViewById(R.id.iv_add_pic);
        mOrderPrice = findViewById(R.id.tv_order_price);

        mPrice = findViewById(R.id.tv_price);

        mDesc = findViewById(R.id.et_rmark);



        mImageRecyclerView = findViewById(R.id.imageRecyclerView);
        mImageRecyclerView.setEdit(true);
        // Swaps the grid's first item decoration for one with 10 dp spacing.
        // getItemDecorationAt(0) throws unless the grid already has a decoration.
        mImageRecyclerView.removeItemDecoration(mImageRecyclerView.getItemDecorationAt(0));
        mImageRecyclerView.addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 10), 3));
        mImageRecyclerView.getAdapter().onAttachedToRecyclerView(mImageRecyclerView);

        // When the grid reports position 0, the add-picture icon is shown again; the picker result
        // callback hides it.
        mImageRecyclerView.setListener(new ImageRecyclerView.onListener() {
            @Override
            public void OnListener(int position) {
                if (position == 0) {
                    mImg.setVisibility(View.VISIBLE);
                }

            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        mTvType = findViewById(R.id.tv_type);

        mLlRmark = findViewById(R.id.ll_rmark);
        mLlPic = findViewById(R.id.ll_pic);
        // The type extra must be present, because type.equals below would throw on null.
        type = getIntent().getStringExtra("type");
        money = getIntent().getStringExtra("money");
        orderno = getIntent().getStringExtra("orderNo");
        goods = (List<OrderBean.GoodsBean>) getIntent().getSerializableExtra("list");

        mAdapter = new XRecyclerViewAdapter();
        mAdapter.bindHolder(new RefundHolder());
        mAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mOrderNo.setText(orderno);
        // Type "1" shows the amount with shipping included and hides the remark and picture
        // sections; any other type shows it without shipping and keeps both sections. For example,
        // money "99" with type "1" displays ¥99(含运费).
        if (type.equals("1")) {
            setTitle("申请退款");
            mTvType.setText("退款原因");
            mPrice.setText("¥" + money + "(含运费)");
            mLlRmark.setVisibility(View.GONE);
            mLlPic.setVisibility(View.GONE);
        } else {
            setTitle("申请退货");
            mPrice.setText("¥" + money + "(不含运费)");
            mTvType.setText("退货原因");
        }
        mOrderPrice.setText("¥" + money);
        mAdapter.setData(goods);





        dialogOssUpload = new DialogOssUpload(mContext);
        // The upload folder is built from the user id and today's date in yyyy-MM-dd form, so each
        // user's refund pictures are grouped by day.
        String path = String.format("users/%s/refund/%s", X.user().getUid(), XDateUtil.getCurrentDate("yyyy-MM-dd"));
        dialogOssUpload.setCloudPath(path);
    }


    /**
     * Reached from the three views through the view-binding class, each through a debouncing
     * listener.
     */
    @OnClick({R.id.rl_pic, R.id.btn_ok, R.id.rl_cause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pic:

                // Opens the gallery for up to 6 images and preselects what the grid already holds,
                // so a second visit edits the same set; images are compressed into the cache's
                // compress folder.
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .selectionMedia(mImageRecyclerView.getList())
                        .maxSelectNum(6)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(XFileUtil.getCacheDir("compress"))
                        .setLanguage(0)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(final List<LocalMedia> result) {
                                // 图片选择结果回调
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageRecyclerView.setList(result);
                                        if (!result.isEmpty()) {
                                            mImg.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });

                break;
            case R.id.btn_ok:

                rmark = mRmark.getText().toString().trim();
                desc = mDesc.getText().toString().trim();


                // The label still reading 请选择 counts as no reason picked.
                if (rmark.equals("请选择")) {
                    XToastUtil.showToast("请选择原因");
                    return;
                }
                if (type.equals("2") && desc.isEmpty()) {
                    XToastUtil.showToast("请填写详细说明");
                    return;
                }
                // A refund sends only the order number and reason, and the success screen opens
                // without finishing this one.
                if(type.equals("1")){
                    BaseApi.request(BaseApi.createApi(MApi.class).getRefund(orderno,rmark), new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity entity) {
                            RefundSucceedAcitivity.startAction(RefundAcitivity.this,false,type);
                            EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                        }
                    });
                }else{

                    // With pictures, the return goes through submit and then onUploadSuccess;
                    // without them, it is sent at once with no picture URLs.
                    if(mImageRecyclerView.getList().size() > 0){
                        submit();
                    }else {
                        BaseApi.request(BaseApi.createApi(MApi.class).getSalesreturns(orderno,rmark), new ObserverPack<CommonEntity>() {
                            @Override
                            public void onNext(CommonEntity entity) {
                                RefundSucceedAcitivity.startAction(RefundAcitivity.this,false,type);
                                EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                            }

                            @Override
                            public void onError(Throwable e) {
                                XToastUtil.showError(e.getMessage());
                            }
                        });
                    }

                }
                break;
            case R.id.rl_cause:
                setAddressSelectorPopup(view);
                break;
        }
    }

    @Override
    protected void initListener() {
        // Also routes taps on the reason row to this activity as a View.OnClickListener.
        mLlCause.setOnClickListener(this);
    }

    @Override
    protected void initData() {


        // Loads the reasons for the current type. Each loop pass clears and refills the list, so a
        // reply of 3 items leaves exactly those 3; an empty reply leaves the list unchanged
        // because the loop body never runs.
        BaseApi.request(BaseApi.createApi(MApi.class).getRefundCause(type), new ObserverPack<CommonEntity<List<RefundBean>>>() {
            @Override
            public void onNext(CommonEntity<List<RefundBean>> entity) {
                for (int i = 0; i < entity.getData().size(); i++) {
                    datasBeanList.clear();
                    datasBeanList.addAll(entity.getData());
                }
            }
        },false);


    }

    /**
     * Width -1 is MATCH_PARENT and the height is 30% of the screen; for example, 2400 px gives
     * Math.round(720.0) = 720 px. This activity is passed as the builder's ViewClickListener,
     * whose getChildView wires the popup's views.
     */
    private void setAddressSelectorPopup(View v) {
        int height = getResources().getDisplayMetrics().heightPixels;
        CommonPopWindow.newBuilder()
                .setView(R.layout.diaglog_refund)
                .setAnimationStyle(R.style.AnimUp)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(-1, Math.round(height * 0.3f))
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(v);
    }

    /**
     * Fills the picker from datasBeanList. Confirm copies the selected value into rmark and the
     * label and closes the popup; back only closes it.
     */
    @Override
    public void getChildView(final PopupWindow mPopupWindow, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.diaglog_refund:
                TextView carNumberView = view.findViewById(R.id.nest_carnumber);
                TextView backView = view.findViewById(R.id.nest_back);
                final PickerScrollView addressSelector = view.findViewById(R.id.address);
                addressSelector.setData(datasBeanList);
                carNumberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        rmark = addressSelector.getSelected().getValueStr();
                        mRmark.setText(rmark);
                        mPopupWindow.dismiss();
                        Log.e("onselect------", rmark);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mPopupWindow.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;

        }

    }


    /**
     * Builds one local path per picked image. It uses the compressed file when that path is set
     * and the file exists, and otherwise the original path resolved from its Uri. It then shows
     * the upload dialog, with this activity as the success listener, and starts the upload.
     */
    private void submit() {
        List<String> listPath = new ArrayList<>();
        final List<LocalMedia> localMediaList = mImageRecyclerView.getList();
        for (int i = 0; i < localMediaList.size(); i++) {
            if (!TextUtils.isEmpty(localMediaList.get(i).getCompressPath())) {
                File file = new File(localMediaList.get(i).getCompressPath());
                if (file.exists()) {
                    listPath.add(file.getPath());
                } else {
                    String path = XFileUtil.getPath(mContext, Uri.parse(localMediaList.get(i).getPath()));
                    listPath.add(path);
                }
            } else {
                String path = XFileUtil.getPath(mContext, Uri.parse(localMediaList.get(i).getPath()));
                listPath.add(path);
            }
        }

        dialogOssUpload.setOnUploadSuccess(this);
        dialogOssUpload.show();
        dialogOssUpload.upload(listPath);
    }

    /**
     * Joins the uploaded URLs into one string and sends the return with the order number and
     * reason. On success it opens the success screen with isFinish true, which finishes this
     * activity; on failure it closes the upload dialog and shows the error.
     */
    @Override
    public void onUploadSuccess(DialogInterface dialog, List<String> listUrl,String tag) {

        XUriUtil.getListUrlToString(listUrl);

        BaseApi.request(BaseApi.createApi(MApi.class).getSalesreturn(orderno,rmark,XUriUtil.getListUrlToString(listUrl)), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                RefundSucceedAcitivity.startAction(RefundAcitivity.this,true,type);
                EventBus.getDefault().post(new AddressEvent("holder-refresh"));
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
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the super call in begin/end tracing hooks and otherwise keeps
     * the default behaviour.
     */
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
        // Stopping only reports to the state monitor; there is no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
