/*
 * Shows a bottom sheet with the customer service phone number, which is fetched from the server
 * when the dialog is built. A dial button opens the system dialer with that number once it has
 * arrived, and a cancel button closes the sheet. A failed fetch shows the error message as a toast
 * and leaves dialing inactive.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;

public class ServiceDialog extends Dialog implements View.OnClickListener {
    private Button mBtnClose;
    private Button mBtnTel;
    private String tel;
    private TextView mTel;
    private final Activity activity;

    public ServiceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // setContentView must come before initView so the buttons and phone label can be found.
        setContentView(R.layout.dialog_service);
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


    private void initView() {
        mBtnClose = findViewById(R.id.btn_clean);
        mBtnTel = findViewById(R.id.btn_ok);
        mTel = findViewById(R.id.tv_phone);
        mBtnTel.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        // The number arrives asynchronously. Until it does, tel is null and a dial tap does
        // nothing.
        BaseApi.request(BaseApi.createApi(MApi.class).getCustomertel(), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                // Whatever the server returns as data is turned into text with String.valueOf,
                // then shown and kept for dialing.
                tel = String.valueOf(commonEntity.getData());//客服电话
                mTel.setText(tel);

            }

            // The throwable's message is shown as an error toast; tel stays as it was, null on a
            // first failure.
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
        // The dial button does not dismiss, so the sheet is still there when the user comes back
        // from the dialer.
        switch (v.getId()) {
            case R.id.btn_clean:
                //取消
                dismiss();
                break;

            case R.id.btn_ok:
                //打电话

                if (tel != null) {
                    diallPhone(tel);
                }
                break;
        }
    }



    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user must still press call,
     * so no call permission is needed. It starts from the Activity, so no new-task flag is
     * required.
     */
    public  void diallPhone(String s){
        Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
        activity.startActivity(dialIntent);
    }
}
