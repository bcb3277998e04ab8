/*
 * Shows a bottom-anchored, full-width sheet with a close control and a confirm control. Confirming
 * shows a toast every time and hands the stored text to an OnTextListener only when both the text
 * and the listener are non-null. Confirming does not close the sheet; only the close control does.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.XToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundDialog extends Dialog implements View.OnClickListener {
 private String type;
    List<String> list=new ArrayList<>();
    private TextView mClean;
    private TextView mOk;
    private OnTextListener onTextListener;
    private String text;
    private final Activity activity;

    /**
     * setContentView must come before initView, because initView looks up the two controls in that
     * layout.
     */
    public RefundDialog(Activity activity, String type,OnTextListener onTextListener) {
        super(activity);
        this.onTextListener=onTextListener;
        this.type=type;
        this.activity = activity;
        setContentView(R.layout.diaglog_refund);
        setLayout();
        initView();
        initData();
    }

    /**
     * Uses the same bottom sheet window setup as the other dialogs in this package: bottom
     * gravity, full width, top-rounded background, cancellable.
     */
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
        mClean = findViewById(R.id.nest_back);
        mOk = findViewById(R.id.nest_carnumber);
        mClean.setOnClickListener(this);
        mOk.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any other clicked view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.nest_back:
                //关闭
                dismiss();
                break;
            // The confirm toast shows on every tap, whether or not the callback runs. The dialog
            // stays open afterwards.
            case R.id.nest_carnumber:
              XToastUtil.showToast("点击成功");
                if (text!=null&&onTextListener!=null){
                    onTextListener.OnString(text);
                }

                break;
        }
    }
    private void initData() {

    }

    /**
     * 回调
     */
    public interface OnTextListener {
        /**
         * Receives the text held by the dialog when the user confirms.
         */
        void OnString(String string);
    }
}
