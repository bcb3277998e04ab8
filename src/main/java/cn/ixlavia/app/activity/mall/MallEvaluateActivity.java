/*
 * Collects a written review, and optionally pictures, for each item of an order and submits them
 * in one request. The items arrive through the intent and are shown in MallEvaluateHolder rows.
 * Tapping the submit menu item builds a JSON batch in the shared jsonArray: text-only items go in
 * at once, and each item with pictures starts an upload. pendingUploadCount tracks outstanding
 * uploads. The upload callbacks add their items and call commitData when the count reaches zero;
 * commitData posts the batch and closes the screen on success.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.DialogOssUpload;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.holder.MallEvaluateHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@YContentView(R.layout.activity_mall_evaluate)
public class MallEvaluateActivity extends BaseActivity implements DialogOssUpload.OnUploadSuccess {
    public NBSTraceUnit _nbs_trace;

    private RecyclerView mRecyclerView;
    private XRecyclerViewAdapter evaluateAdapter;
    private List<OrderBean.GoodsBean> goods = new ArrayList<>();
    /**
     * Snapshot of the adapter's items, taken on each submit tap; upload callbacks look items up
     * here by the index carried in the upload flag, so it must keep its order until those
     * callbacks arrive.
     */
    private List<OrderBean.GoodsBean> goodsx = new ArrayList<>();
    private String id, imgs;
    private String orderId;
    DialogOssUpload dialogOssUpload;
    /**
     * Number of picture uploads started by the current submit tap that have not yet reported
     * success or failure; it is reset to zero at the start of every menu selection.
     */
    private int pendingUploadCount = 0;
    private String evaluateJsonArray;

    public static void startAction(Activity activity, boolean isFinish, String orderId, List<OrderBean.GoodsBean> goods) {
        Intent intent = new Intent(activity, MallEvaluateActivity.class);
        // The list is stored as a Serializable extra, so its runtime class must implement
        // Serializable or this cast throws ClassCastException; initView reads it back under the
        // same key.
        intent.putExtra("list", (Serializable) goods);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("orderId");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        goods = (List<OrderBean.GoodsBean>) getIntent().getSerializableExtra("list");
        evaluateAdapter = new XRecyclerViewAdapter();
        evaluateAdapter.bindHolder(new MallEvaluateHolder());
        evaluateAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(evaluateAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        evaluateAdapter.setData(goods);
    }


    @Override
    protected void initListener() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add(0, 2, 0, "提交");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The counter is cleared for any selection, before the id check, so a new submit tap
        // starts counting from zero.
        pendingUploadCount = 0;
        if (item.getItemId() == 2) {
            goodsx = evaluateAdapter.getData();
            if (jsonArray.length() > 0) {
                // Remove from the end so no entry is skipped
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    jsonArray.remove(i);
                }
            }
            // For each item, a null remark shows a toast and leaves the item out of the batch. A
            // remark with no picture list goes straight into jsonArray as orderGoodsId plus
            // context. A remark with pictures raises the counter and starts an upload. For
            // example, items A (text only), B (text and pictures) and C (no remark) leave
            // jsonArray holding A, the counter at 1 and one toast for C.
            for (int i = 0; i < goodsx.size(); i++) {
                if (goodsx.get(i).getRemark() != null) {
                    if (goodsx.get(i).getImglist() == null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orderGoodsId", goodsx.get(i).getId());
                            jsonObject.put("context", goodsx.get(i).getRemark());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The counter is raised before submit starts the upload, so it already
                        // includes this item when the item's callback decrements it.
                        pendingUploadCount++;
                        submit(goodsx.get(i).getImglist(), i);
                    }
                } else {
                    XToastUtil.showToast("评价不能为空");
                }
            }
            evaluateJsonArray = String.valueOf(jsonArray);
            // Commits here only when no uploads were started and at least one text-only item
            // exists; otherwise the upload callbacks commit, and with nothing to send no request
            // is made. In the example above the counter is 1, so A waits until B's upload
            // finishes.
            if (pendingUploadCount == 0 && jsonArray.length() > 0) {
                commitData();
            }
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Builds a new upload dialog for one item's pictures, replacing the dialogOssUpload field each
     * time, and uploads the resolved local paths to a folder keyed by user id and current date.
     */
    private void submit(List<LocalMedia> imageUri, int  number) {
        Log.e("submit img",imageUri.toString());
        dialogOssUpload = new DialogOssUpload(mContext);
        String path = String.format("users/%s/refund/%s", X.user().getUid(), XDateUtil.getCurrentDate("yyyy-MM-dd"));
        dialogOssUpload.setCloudPath(path);
        List<String> images = new ArrayList<>();

        for (int j = 0; j < imageUri.size(); j++) {
            // Uses the compressed file when its path is non-empty and the file exists; otherwise
            // the original path is parsed as a Uri and resolved through XFileUtil.getPath.
            if (!TextUtils.isEmpty(imageUri.get(j).getCompressPath())) {
                File file = new File(imageUri.get(j).getCompressPath());
                if (file.exists()) {
                    images.add(file.getPath());
                } else {
                    String  url = XFileUtil.getPath(mContext, Uri.parse(imageUri.get(j).getPath()));
                    images.add(url);
                }
            } else {
                String  url = XFileUtil.getPath(mContext, Uri.parse(imageUri.get(j).getPath()));
                images.add(url);
            }
        }
        dialogOssUpload.setOnUploadSuccess(this);
        // The item's position travels as the flag string and comes back in onUploadSuccess, which
        // parses it to find the item in goodsx.
        dialogOssUpload.setFlag(number+ "");
        dialogOssUpload.show();
        dialogOssUpload.upload(images);
    }

    /**
     * Shared batch of review objects, filled by the submit loop and by the upload callbacks and
     * sent as a string by commitData.
     */
    JSONArray jsonArray = new JSONArray();
    @Override
    public void onUploadSuccess(DialogInterface tag, List<String> images, String flag) {
        // Each success lowers the counter first; with two picture items, the first success leaves
        // 1, and only the second reaches 0 and commits.
        pendingUploadCount--;
        String listS = XUriUtil.getListUrlToString(images);
        try {
            int index = Integer.parseInt(flag);
            JSONObject item = new JSONObject();

            item.put("orderGoodsId", goodsx.get(index).getId());
            item.put("context", goodsx.get(index).getRemark());
            item.put("imgs", listS);
            jsonArray.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pendingUploadCount <= 0) {
            commitData();
        }
    }

    @Override
    public void onFailure() {
        // Decrements the count. When this was the last upload, the items already in the batch
        // are committed.
        pendingUploadCount--;
        if (pendingUploadCount <= 0 && jsonArray.length() > 0) {
            commitData();
        }
    }

    private void commitData() {
        Log.e("Data-------", jsonArray.toString());
        // jsonArray.toString() is read when the request is built, so the batch sent is whatever
        // has been added by then, sent together with orderId and the user's uid.
        BaseApi.request(BaseApi.createApi(MApi.class).getEvaluateGoods(orderId, jsonArray.toString(), X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                XToastUtil.showToast("提交成功");
                // Success closes the screen; on error the screen stays open, and a new submit tap
                // empties and rebuilds jsonArray.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // The upload dialog exists only if some submit created one, which happens only
                // when an item had pictures.
                if (dialogOssUpload != null) {
                    dialogOssUpload.dismiss();
                }
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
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
