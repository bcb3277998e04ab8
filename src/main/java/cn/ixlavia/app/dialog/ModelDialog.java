/*
 * Shows a centered popup that lets the user pick practice or test mode for a ChapterEntity and
 * then opens the matching screen. The constructor sends a checkIsReset request at once. If the
 * server answers "true", two cached entries keyed on the chapter id are deleted, and save() posts
 * saveExd for the current user. onClick waits for that request: while it is pending a loading
 * dialog is shown, and that dialog's dismiss listener replays the click once isCompleteQuests is
 * set.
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
import cn.ixlavia.app.activity.beikao.ExamineeInfoActivity;
import cn.ixlavia.app.activity.beikao.MSimulateLoginActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.widget.DrawableCenterTextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ModelDialog extends Dialog implements View.OnClickListener {

    private DrawableCenterTextView mBtnPractice;
    private DrawableCenterTextView mBtnTest;
    private TextView mBtnCancel;
    private ChapterEntity itemData;
    /**
     * Stays -1 unless the three-argument constructor sets it; in the test branch, a value of 0 or
     * more blocks the examinee-info route.
     */
    private int tryNum = -1;
    /**
     * Loading dialog created by onClick while the reset check is pending; the request callbacks
     * dismiss it, which fires the listener that replays the click.
     */
    Dialog dialog;
    /**
     * Set true by both onNext and onError, so a failed check still unblocks the buttons; it is
     * never set back to false.
     */
    boolean isCompleteQuests = false;

    public ModelDialog(Context context, ChapterEntity itemData) {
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
        // The request starts during construction, so its reply can arrive before or after a click;
        // the callbacks only set the flag and dismiss the loading dialog if one exists, which
        // covers both orders.
        BaseApi.request(BaseApi.createApi(Api.class).checkIsReset(itemData.getId()), new Observer<CommonEntity<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<String> commonEntity) {
                // TextUtils.equals is null-safe, so missing data counts as not reset and leaves
                // the cache alone.
                if (TextUtils.equals(commonEntity.getData(), "true")) {
                    //清除模拟缓存
                    CacheUtil.delete(itemData.getId() + "1");
                    // Both suffixed keys are dropped; for example, chapter id 42 clears "421" and
                    // "422".
                    CacheUtil.delete(itemData.getId() + "2");
                    //保存最新一条数据
                    save(itemData.getId());
                }
                // dialog is still null if the user has not clicked yet, so there is nothing to
                // dismiss.
                if (dialog != null)
                    dialog.dismiss();
                isCompleteQuests = true;

            }

            @Override
            public void onError(Throwable throwable) {
                // A failed check is handled like a non-reset reply: the caches stay and clicks
                // proceed normally.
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
     * The saveExd response body is ignored; only onNext is overridden, so errors go to
     * ObserverPack's own handling.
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
     * Delegates first, so the request and listeners are in place before tryNum changes; tryNum is
     * read only when onClick builds intents.
     */
    public ModelDialog(Context context, ChapterEntity itemData, int tryNum) {
        this(context, itemData);
        this.tryNum = tryNum;

    }

    /**
     * Centered gravity with WRAP_CONTENT width sizes the popup to its layout, and
     * setCancelable(true) lets the back key close it.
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
        // Every click closes this popup first. Cancel matches no switch case, so that is all a
        // cancel click does.
        dismiss();
        // While the check is pending, the click is parked. The loading dialog's dismiss listener
        // calls onClick again with the same view once the flag is true. If the loading dialog
        // closes while the flag is still false, the click is dropped.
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
            // Every return path closes the instrumentation opened on entry.
            NBSActionInstrumentation.onClickEventExit();
            return;

        }
        switch (v.getId()) {
            case R.id.btn_practice:
                // Practice sends examType 1; exam_unlock is true only when itemViewType is 0, and
                // isShare only when getIsShare is 1.
                getContext().startActivity(new Intent(getContext(), CourseTestActvity.class)
                        .putExtra("examType", 1).putExtra("tryNum", tryNum).putExtra("exam_unlock", itemData.getItemViewType() == 0).putExtra("title", itemData.getName())
                        .putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getId()));
                break;
            case R.id.btn_test:
                //根据类型跳转到不同考试模块
                boolean isElementary = MSimulateGlobal.getCartegoryCode() == TypeConstant.TYPE_MAN_MACHINE_SIMULATION;
                // In the man-machine simulation category, MSimulateGlobal.read decides the route.
                // When it is true, a tryNum of 0 or more stops with an error toast, and -1 opens
                // examinee info. When it is false, the login screen gets the full exam extras.
                if (isElementary) {
                    if (MSimulateGlobal.read(itemData.getId())) {
                        if (tryNum >= 0) {
                            XToastUtil.showError("请先报名");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        getContext().startActivity(new Intent(getContext(), ExamineeInfoActivity.class).putExtra("chapterId", itemData.getId()));
                    } else {
                        // examTime is multiplied by 60, so 90 becomes 5400. fraction_type is sent
                        // only on this route.
                        getContext().startActivity(new Intent(getContext(), MSimulateLoginActivity.class)
                                .putExtra("examType", 2).putExtra("exam_unlock", itemData.getItemViewType() == 0)
                                .putExtra("tryNum", tryNum).putExtra("fraction_type", itemData.getFractionType()).putExtra("title", itemData.getName())
                                .putExtra("examTime", itemData.getExamTime() * 60).putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getId()));
                    }
                } else {
                    // Other categories go straight to CourseTestActvity with examType 2: the
                    // practice extras plus examTime.
                    getContext().startActivity(new Intent(getContext(), CourseTestActvity.class)
                            .putExtra("examType", 2).putExtra("tryNum", tryNum).putExtra("title", itemData.getName())
                            .putExtra("exam_unlock", itemData.getItemViewType() == 0)
                            .putExtra("examTime", itemData.getExamTime() * 60).putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getId()));
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();

    }
}
