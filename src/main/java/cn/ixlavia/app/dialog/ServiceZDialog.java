/*
 * Shows a bottom sheet for customer service with two tappable labels: a phone number fetched from
 * the server, and a Q&A entry. Tapping the number closes the sheet and opens the dialer, or shows
 * a toast if no number has arrived. Tapping the Q&A label closes the sheet and opens the
 * answer-questions screen in its customer service mode.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.constants.TypeConstant;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;

public class ServiceZDialog extends Dialog implements View.OnClickListener {
    private Button mBtnClose;
    private String tel;
    private TextView mTel;
    private final Activity activity;
    private TextView mQQ;

    /**
     * setContentView must come before initView so the labels and close button can be found.
     */
    public ServiceZDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_service_z);
        setLayout();
        initView();
    }

    private void setLayout() {
        //设置对话框的位置
        getWindow().setGravity(Gravity.BOTTOM);
        //背景全屏
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_oval_white_r10_10_0_0);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * The phone and Q&A labels are themselves the tap targets, and there is no separate dial
     * button. The number is requested from the same endpoint the other service dialog uses.
     */
    private void initView() {
        mBtnClose = findViewById(R.id.btn_clean);
        mTel = findViewById(R.id.tv_phone);
        mQQ = findViewById(R.id.tv_qq);
        mBtnClose.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mTel.setOnClickListener(this);
        BaseApi.request(BaseApi.createApi(MApi.class).getCustomertel(), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                // The data is turned into text and shown; until it arrives, tel is null.
                tel = String.valueOf(commonEntity.getData());//客服电话
                mTel.setText(tel);

            }

            // A failed fetch shows the error message, and later phone taps show the error toast
            // instead of dialing.
            @Override
            public void onError(Throwable e) {
                /**
                 * 错误返回
                 */
                XToastUtil.showError(e.getMessage());

            }


        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                //取消
                dismiss();
                break;

            // The sheet is dismissed before the check, so it closes whether or not dialing
            // happens. TextUtils.isEmpty treats both null and "" as no number.
            case R.id.tv_phone:
                //打电话
                dismiss();
                if(!TextUtils.isEmpty(tel)){
                    diallPhone(tel);

                }else{
                    ToastUtils.show(activity,"电话异常");

                }
                break;
            // The sheet closes first, then the Q&A screen opens with qa_type set to the customer
            // service constant.
            case R.id.tv_qq:
                //  打开答疑页面
                dismiss();
                activity.startActivity(new Intent(activity, AnswerQuestionsActivity.class).putExtra("qa_type",TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
                break;
        }
    }



    /**
     * Opens the dialer with the number filled in and leaves placing the call to the user; it
     * starts from the host Activity.
     */
    public  void diallPhone(String s){
        Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
        activity.startActivity(dialIntent);
    }
}
