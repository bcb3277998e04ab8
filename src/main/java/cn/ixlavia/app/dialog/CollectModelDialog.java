/*
 * Lets the user choose practice or test mode for one chapter after asking the server whether that
 * chapter was reset. The constructor starts checkIsReset at once. A "true" answer clears two cache
 * entries and reports back through save, and any answer or error sets isCompleteQuests. A tap that
 * arrives before that flag is set shows a loading dialog, stored in dialog. The request callback
 * dismisses that dialog, and the dismissal replays the tap. Once the flag is set, onClick starts
 * an activity with extras built from itemData and tryNum.
 */
package cn.ixlavia.app.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.CourseTestActvity;
import cn.ixlavia.app.activity.beikao.ExamineeInfoActivity;
import cn.ixlavia.app.activity.beikao.MSimulateLoginActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.MyChapterEntity;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.widget.DrawableCenterTextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CollectModelDialog extends Dialog implements View.OnClickListener {

    private DrawableCenterTextView mBtnPractice;
    private DrawableCenterTextView mBtnTest;
    private TextView mBtnCancel;
    private MyChapterEntity itemData;
    /**
     * Stays -1 when the two-argument constructor is used; the test branch treats any value of 0 or
     * more differently.
     */
    private int tryNum = -1;
    /**
     * Loading dialog shown while a tap waits for the reset check; null until the first early tap.
     */
    Dialog dialog;
    /**
     * Set only by the request's onNext and onError; onClick refuses to navigate until it is true.
     */
    boolean isCompleteQuests = false;
    public CollectModelDialog(Context context, MyChapterEntity itemData) {
        super(context);
        setContentView(R.layout.dialog_model);
        setLayout();
        mBtnPractice = findViewById(R.id.btn_practice);
        mBtnTest = findViewById(R.id.btn_test);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnTest.setOnClickListener(this);
        mBtnPractice.setOnClickListener(this);
        this.itemData = itemData;

        BaseApi.request(BaseApi.createApi(Api.class).checkIsReset(itemData.getId()), new Observer<CommonEntity<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<String> stringCommonEntity) {
                if(TextUtils.equals(stringCommonEntity.getData(),"true")){
                    // The cache keys are the chapter id with "1" and "2" appended, so id "42"
                    // clears "421" and "422".
                    CacheUtil.delete(itemData.getId()+"1");
                    CacheUtil.delete(itemData.getId()+"2");
                    save(itemData.getId());
                }

                // Set before the loading dialog is dismissed, so its dismiss listener sees true
                // and replays the waiting tap.
                isCompleteQuests=true;
                if(dialog!=null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {

                // A failed check still releases waiting taps, and navigation then proceeds with
                // whatever cache is stored.
                isCompleteQuests=true;
                if(dialog!=null){
                    dialog.dismiss();
                }
            }

            // The flag is left untouched here; only an item or an error unblocks onClick.
            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Posts the chapter id together with the uid from X.user(); the response is ignored.
     */
    private void save(String id){
        String moblie = X.user().getUid();
        BaseApi.request(BaseApi.createApi(Api.class).saveExd(id,moblie), new ObserverPack<CommonEntity>(){

            @Override
            public void onNext(CommonEntity entity) {
            }
        });
    }

    public CollectModelDialog(Context context, MyChapterEntity itemData, int tryNum) {
        this(context, itemData);
        // Assigned after the delegated constructor has already started the request. This does no
        // harm, because tryNum is only read in onClick.
        this.tryNum = tryNum;
    }

    // 设置dialog宽高等
    private void setLayout() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ActionBar.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void onClick(View view) {
        // This dialog closes on every tap, even while the check is still pending.
        dismiss();
        if (!isCompleteQuests) {
            // Wait for the reset check; the click is replayed once it has finished
            dialog = CustomDialogUtil.showLoadDialog(getContext());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismissal that happens before the check finishes finds the flag false, so
                    // the tap is dropped.
                    if (isCompleteQuests) {
                        // The replay re-enters onClick with the flag now true; calling dismiss()
                        // again on the closed dialog has no further effect.
                        onClick(view);
                    }
                }
            });
            dialog.show();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_practice:
                // exam_unlock is true only when itemViewType is 0, and isShare only when
                // getIsShare() is 1. examType is 1 here, against 2 on both test routes.
                getContext().startActivity(new Intent(getContext(), CourseTestActvity.class).putExtra("exam_unlock", itemData.getItemViewType() == 0).putExtra("examType", 1).putExtra("tryNum", tryNum).putExtra("title", itemData.getName()).putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getId()));
                break;
            case R.id.btn_test:
                if (MSimulateGlobal.getCartegoryCode() == TypeConstant.TYPE_MAN_MACHINE_SIMULATION) {
                    // In this category, a true read() opens ExamineeInfoActivity unless tryNum is
                    // 0 or more, in which case an error toast is shown and nothing opens. A false
                    // read() goes to MSimulateLoginActivity.
                    if (MSimulateGlobal.read(itemData.getId())) {
                        if (tryNum >= 0) {
                            XToastUtil.showError("请先报名");
                            return;
                        } else {
                            getContext().startActivity(new Intent(getContext(), ExamineeInfoActivity.class).putExtra("chapterId", itemData.getId()));
                        }
                    } else {
                        // examTime is multiplied by 60 before it is passed, so 90 becomes 5400.
                        getContext().startActivity(new Intent(getContext(), MSimulateLoginActivity.class).putExtra("examType", 2).putExtra("exam_unlock", itemData.getItemViewType() == 0).putExtra("tryNum", tryNum).putExtra("fraction_type", itemData.getFractionType()).putExtra("title", itemData.getName()).putExtra("examTime", itemData.getExamTime() * 60).putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getId()));
                    }
                } else
                    getContext().startActivity(new Intent(getContext(), CourseTestActvity.class).putExtra("examType", 2).putExtra("tryNum", tryNum).putExtra("title", itemData.getName()).putExtra("exam_unlock", itemData.getItemViewType() == 0).putExtra("examTime", itemData.getExamTime() * 60).putExtra("isShare", itemData.getIsShare() == 1).putExtra("chapterId", itemData.getId()));
                break;

        }
    }
}
