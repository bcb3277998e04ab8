/*
 * Shows the same practice-or-test popup as ModelDialog, but for a CourseCollectEntity. The reset
 * check and the cache keys use getId, while every launched screen receives getChapterId as
 * chapterId. The constructor starts checkIsReset; on a "true" answer it clears two cached entries
 * and posts saveExd. onClick defers itself behind a loading dialog until the check has finished,
 * then opens the chosen screen. Unlike ModelDialog, the test branch has no examinee-info route.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.CourseTestActvity;
import cn.ixlavia.app.activity.beikao.MSimulateLoginActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.CourseCollectEntity;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.widget.DrawableCenterTextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyModelDialog extends Dialog implements View.OnClickListener {

    private DrawableCenterTextView mBtnPractice;
    private DrawableCenterTextView mBtnTest;
    private TextView mBtnCancel;
    private CourseCollectEntity itemData;
    /**
     * Stays -1 unless the three-argument constructor sets it; it is only forwarded as an intent
     * extra.
     */
    private int tryNum = -1;
    /**
     * Loading dialog shown while the reset check is pending; dismissing it lets the parked click
     * run again.
     */
    Dialog dialog;
    /**
     * Becomes true on success or error and stays true, so a failed check does not block the
     * buttons.
     */
    boolean isCompleteQuests = false;

    public MyModelDialog(Context context, CourseCollectEntity itemData) {
        super(context);
        setContentView(R.layout.dialog_model);
        setLayout();

        mBtnPractice = (DrawableCenterTextView) findViewById(R.id.btn_practice);
        mBtnTest = (DrawableCenterTextView) findViewById(R.id.btn_test);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);

        mBtnCancel.setOnClickListener(this);
        mBtnTest.setOnClickListener(this);
        mBtnPractice.setOnClickListener(this);
        this.itemData = itemData;

        // The reset check is keyed on getId, not getChapterId, so it matches the cache keys
        // deleted below.
        BaseApi.request(BaseApi.createApi(Api.class).checkIsReset(itemData.getId()), new Observer<CommonEntity<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<String> commonEntity) {
                // A null or any non-"true" data value skips the cache clearing.
                if (TextUtils.equals(commonEntity.getData(), "true")) {
                    //清除模拟缓存
                    CacheUtil.delete(itemData.getId() + "1");
                    // Both suffixed keys are removed; for example, id 7 clears "71" and "72".
                    CacheUtil.delete(itemData.getId() + "2");
                    //保存最新一条数据
                    save(itemData.getId());
                }
                // The flag is set before the loading dialog is dismissed, so the dismiss listener
                // sees true and replays the click.
                isCompleteQuests = true;
                if (dialog != null)
                    dialog.dismiss();

            }

            @Override
            public void onError(Throwable throwable) {
                // Errors set the same flag, so clicks proceed with whatever cache already exists.
                isCompleteQuests = true;
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The saveExd result is ignored; ObserverPack handles anything beyond onNext.
     */
    private void save(String id) {
        String uid = X.user().getUid();
        BaseApi.request(BaseApi.createApi(Api.class).saveExd(id, uid), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
            }
        });
    }

    /**
     * Runs the two-argument constructor first, so the request is already in flight when tryNum is
     * stored.
     */
    public MyModelDialog(Context context, CourseCollectEntity itemData, int tryNum) {
        this(context, itemData);
        this.tryNum = tryNum;

    }

    /**
     * Centers the window and wraps its width; the dialog stays cancelable with the back key.
     */
    private void setLayout() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Closes this popup before deciding anything, so cancel needs no further work.
        dismiss();
        // If the check is still running, the click is stored in the dismiss listener and replayed
        // with the same view. It runs only if the flag is true when the loading dialog closes.
        if (!isCompleteQuests) {
            dialog = CustomDialogUtil.showLoadDialog(getContext());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //请求完成后重新执行点击
                    if (isCompleteQuests) {
                        onClick(v);
                    }
                }
            });
            dialog.show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_practice:
                // Practice sends examType 1; exam_unlock is true only for itemViewType 0.
                getContext().startActivity(new Intent(getContext(), CourseTestActvity.class)
                        .putExtra("examType", 1).putExtra("tryNum", tryNum).putExtra("exam_unlock", itemData.getItemViewType() == 0).putExtra("title", itemData.getName())
                        .putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getChapterId()));
                break;
            case R.id.btn_test:
                //根据类型跳转到不同考试模块
                boolean isElementary = MSimulateGlobal.getCartegoryCode() == TypeConstant.TYPE_MAN_MACHINE_SIMULATION;
                // Simulation categories always go to the login screen here; there is no read check
                // and no fraction_type extra.
                if (isElementary) {
                    // examTime is multiplied by 60, so an exam time of 45 is sent as 2700.
                    getContext().startActivity(new Intent(getContext(), MSimulateLoginActivity.class)
                            .putExtra("examType", 2).putExtra("exam_unlock", itemData.getItemViewType() == 0)
                            .putExtra("tryNum", tryNum).putExtra("title", itemData.getName())
                            .putExtra("examTime", itemData.getExamTime() * 60).putExtra("isShare", itemData.getIsShare() == 1)
                            .putExtra("chapterId", itemData.getChapterId()));
                } else {
                    // Other categories open CourseTestActvity with examType 2: the practice extras
                    // plus examTime.
                    getContext().startActivity(new Intent(getContext(), CourseTestActvity.class)
                            .putExtra("examType", 2).putExtra("tryNum", tryNum).putExtra("title", itemData.getName())
                            .putExtra("exam_unlock", itemData.getItemViewType() == 0)
                            .putExtra("examTime", itemData.getExamTime() * 60).putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getChapterId()));
                }
                break;
            case R.id.btn_cancel:
                break;
        }
        // Closes the instrumentation for the normal path; the deferred path closes it before its
        // early return.
        NBSActionInstrumentation.onClickEventExit();

    }
}
