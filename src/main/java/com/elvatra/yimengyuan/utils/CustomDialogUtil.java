/*
 * Builds the payment and loading dialogs and drives the order-payment flow against the backend.
 * payDialog starts it: payTestData fetches the order and its points deduction. If a deduction
 * exists, payTestDialog shows it with a toggle, otherwise getPay opens directly to pick a payment
 * method. Every path ends in payData, which requests payment parameters and passes them to
 * PayUtils, or, for a full points deduction, posts a PayEntity with PAY_SUCCESS on the default
 * EventBus. Each request shows a progress dialog that onFinished dismisses, and each fills in
 * token and uid from MyApp's user when one is present.
 */
package com.elvatra.yimengyuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.pay.PayEntity;
import com.elvatra.pay.PayUtils;
import com.elvatra.pay.WeXinEntity;
import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.UserEntity;
import com.yanyu.fragment.XProgressDialogFragment;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XNetworkUtil;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class CustomDialogUtil {
    /**
     * 自定义加载框
     */
    public static Dialog showLoadDialog(Context context, String msg) {
        // The dialog is shown at once and returned, so the caller owns it and must dismiss it.
        // Only the message text is filled in from the inflated layout.
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        dialog.show();
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        TextView tv_msg = (TextView) view.findViewById(R.id.message);
        tv_msg.setText(msg);
        return dialog;
    }

    /**
     * 支付
     *
     * @param context
     * @param orderId
     * @param lx      类型
     */
    public static void payDialog(final Activity context, final String orderId, final String lx) {
        // The dialog is not opened here: payTestData first fetches the order, and its response
        // decides which dialog appears.
        payTestData(context, orderId, lx);
    }

    /**
     * 支付
     *
     * @param context
     * @param orderId
     * @param lx      类型
     * @param dkType  是否抵扣 1:抵扣 2:不抵扣
     * @return
     */
    public static Dialog getPay(final Activity context, final String orderId, final String lx, final String dkType) {
        // Bottom sheet for choosing a payment method. dkType passes through to payData unchanged
        // as the deduction flag.
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置对话框布局
        dialog.setContentView(view);
        //设置点击屏幕外不消失
        dialog.setCanceledOnTouchOutside(false);
        // Gravity, animation and a width equal to the screen width make the dialog a full-width
        // panel anchored to the bottom. The attributes are edited and then set back, because
        // changes to the fetched copy take effect only after setAttributes.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = XScreenUtil.getScreenWidth(context);
        dialog.getWindow().setAttributes(layoutParams);

        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        RadioGroup groupPay = (RadioGroup) view.findViewById(R.id.radioGroup);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);

        //告诉click监听我们自定义的dialog，这样click的时候我们才能操作这个dialog取消或者确定（里面有个dismiss方法）
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A one-element array lets the anonymous listener change the choice while the variable
        // stays final. It starts at "1", so payData gets "1" unless the listener reports radio_wx,
        // and any other checked id leaves the value as it was.
        final String[] type = {"1"};
        groupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_alipay:
                        type[0] = "1";
                        break;
                    case R.id.radio_wx:
                        type[0] = "2";
                        break;
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and payData shows its own progress
                // dialog.
                dialog.dismiss();
                payData(context, orderId, type[0], lx, dkType);
            }
        });
        return dialog;
    }

    /**
     * 付款确认
     *
     * @param context
     * @param orderId    订单ID
     * @param money      积分可抵扣金额
     * @param points     抵扣积分
     * @param goodsMoney 订单金额
     * @param lx
     */
    public static Dialog payTestDialog(final Activity context, final String orderId, final double money, String points, final double goodsMoney, final String lx) {
        // Confirmation sheet shown when the order has a points deduction. money is the deductible
        // amount, goodsMoney the order total, and points is only displayed.
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_test, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置对话框布局
        dialog.setContentView(view);
        //设置点击屏幕外不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = XScreenUtil.getScreenWidth(context);
        dialog.getWindow().setAttributes(layoutParams);

        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        ImageView radio_alipay = (ImageView) view.findViewById(R.id.radio_alipay);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        TextView deductible = (TextView) view.findViewById(R.id.deductible);//提示信息
        // money is a double, so points "100" with money 1 reads "100积分抵扣1.0元".
        deductible.setText(points + "积分抵扣" + money + "元");

        //告诉click监听我们自定义的dialog，这样click的时候我们才能操作这个dialog取消或者确定（里面有个dismiss方法）
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 2 means the deduction is off and 1 means it is on. Each tap flips the value and swaps
        // the icon to match, and the value later doubles as the dkType flag.
        final int[] type = {2};
        radio_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type[0] == 2) {
                    type[0] = 1;
                    radio_alipay.setImageResource(R.mipmap.ic_xzyh);
                } else {
                    type[0] = 2;
                    radio_alipay.setImageResource(R.mipmap.ic_yuanhuan);
                }

            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the deduction on and the deductible amount covering the total, no outside
                // payment is needed, so payData goes with pay type "3" and flag "1". Example:
                // money 10.0 with goodsMoney 8.0 takes this branch, while money 5.0 falls through
                // to getPay.
                if (type[0] == 1 && money >= goodsMoney) {//全额抵扣
                    payData(context, orderId, "3", lx, "1");
                } else {//其他支付方式
                    // type[0] becomes dkType, so the method sheet carries "1" when the user kept
                    // the partial deduction and "2" when they turned it off.
                    getPay(context, orderId, lx, type[0] + "").show();
                }
                // This sheet is dismissed only after the next step has started, so getPay's dialog
                // is already showing when it closes.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Sends the payment request. payType picks the handler for the response: "1" aliPay, "2"
     * wxPay, "3" deduction only. type is the caller's lx value and is left out when empty.
     */
    private static void payData(final Activity context, String id, final String payType, String type, String dkType) {
        final XProgressDialogFragment loadDialog = XDialogUtil.showProgressDialog(context, 0, context.getString(R.string.text_load));
        final TokenRequestParams tokenRequestParams;
        tokenRequestParams = new TokenRequestParams(Const.getHostUrl() + "tp5.php/app/yyvideo/payNext.html");
        tokenRequestParams.addParameter("order_id", id);
        tokenRequestParams.addParameter("pay_type", payType);
        tokenRequestParams.addParameter("is_part", dkType);//是否抵扣  1=抵扣  2=不抵扣
        if (!TextUtils.isEmpty(type)) {
            tokenRequestParams.addParameter("type", type);
        }
        // When there is no stored user, the request goes out without token and uid.
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            tokenRequestParams.addParameter("token", userEntity.token);
            tokenRequestParams.addParameter("uid", userEntity.uid + "");
        }
        // The xUtils callbacks run on the main thread, so the toasts and the PayUtils calls below
        // act on the UI directly.
        x.http().get(tokenRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject entity = new JSONObject(result);
                    int code = entity.optInt("code");
                    // Only code 0 starts a payment. Any other code shows the server's msg, and
                    // text that does not parse as JSON shows "数据异常".
                    if (code == 0) {
                        final PayUtils payUtils = new PayUtils(context);
                        switch (payType) {
                            case "1":// .支付宝
                                // Here data is passed as a string and handed whole to aliPay.
                                payUtils.aliPay(entity.optString("data"));
                                break;
                            case "2":// .微信
                                final WeXinEntity weXinEntity = new WeXinEntity();
                                // For pay type "2" the fields come from data.data. If the outer
                                // data is not an object, nothing happens. If the inner one is
                                // missing, the resulting exception is caught and shows "支付失败".
                                if (entity.optJSONObject("data") != null) {
                                    try {
                                        JSONObject jsonObject1 = entity.optJSONObject("data").optJSONObject("data");
                                        weXinEntity.setAppid(jsonObject1.optString("appid"));
                                        weXinEntity.setPartnerid(jsonObject1.optString("partnerid"));
                                        weXinEntity.setNoncestr(jsonObject1.optString("noncestr"));
                                        weXinEntity.setPackageValue(jsonObject1.optString("package"));
                                        weXinEntity.setPrepayid(jsonObject1.optString("prepayid"));
                                        weXinEntity.setSign(jsonObject1.optString("sign"));
                                        weXinEntity.setTimestamp(jsonObject1.optString("timestamp"));
                                        payUtils.wxPay(weXinEntity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        XToastUtil.showToast(x.app(), "支付失败");
                                    }
                                }
                                break;
                            case "3":// .全额抵扣
                                // The deduction alone settles the order, so success is posted
                                // straight to EventBus subscribers without any PayUtils call.
                                PayEntity pay = new PayEntity();
                                pay.setStatus(PayEntity.Status.PAY_SUCCESS);
                                EventBus.getDefault().post(pay);
                                break;
                        }
                    } else {
                        XToastUtil.showToast(x.app(), entity.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    XToastUtil.showToast(x.app(), "数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On any network failure the context is handed to XNetworkUtil with true, and no
                // toast is shown.
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the progress dialog closes on
                // every outcome.
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the order for id (sent as thid) and opens the matching dialog with the returned
     * order_id, not with the id passed in.
     */
    private static void payTestData(final Activity context, String id, final String type) {
        final XProgressDialogFragment loadDialog = XDialogUtil.showProgressDialog(context, 0, context.getString(R.string.text_load));
        final TokenRequestParams tokenRequestParams;
        tokenRequestParams = new TokenRequestParams(Const.getHostUrl() + "tp5.php/app/yyvideo/paytheme.html");
        tokenRequestParams.addParameter("thid", id);
        // Unlike payData, pay_type is fixed at "2" here and the caller cannot choose it.
        tokenRequestParams.addParameter("pay_type", "2");
        if (!TextUtils.isEmpty(type)) {
            tokenRequestParams.addParameter("type", type);
        }
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            tokenRequestParams.addParameter("token", userEntity.token);
            tokenRequestParams.addParameter("uid", userEntity.uid + "");
        }
        x.http().get(tokenRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject entity = new JSONObject(result);
                    int code = entity.optInt("code");
                    if (code == 0) {
                        try {
                            JSONObject jsonObject = entity.optJSONObject("data");
                            // Missing numbers fall back to 0. If data is absent, jsonObject is
                            // null and the exception is caught below, showing "数据异常".
                            String order_id = jsonObject.optString("order_id");
                            double dk_money = jsonObject.optDouble("dk_money", 0);
                            String dk_points = jsonObject.optString("dk_points");
                            double money = jsonObject.optDouble("money", 0);
                            // A deduction counts only when dk_points is non-empty and is not "0",
                            // "0.0" or "0.00". Example: "50" opens payTestDialog, "0.0" opens
                            // getPay with dkType "2", meaning no deduction.
                            if (!TextUtils.isEmpty(dk_points) && !TextUtils.equals(dk_points, "0")
                                    && !TextUtils.equals(dk_points, "0.0") && !TextUtils.equals(dk_points, "0.00")) {
                                //有积分抵扣
                                payTestDialog(context, order_id, dk_money, dk_points, money, type).show();
                            } else {
                                //无积分抵扣
                                getPay(context, order_id, type, "2").show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            XToastUtil.showToast(x.app(), "数据异常");
                        }
                    } else {
                        XToastUtil.showToast(x.app(), entity.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    XToastUtil.showToast(x.app(), "数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Shows the my_toast layout, centred on screen, for the short duration. It shows no
     * caller-supplied text.
     */
    public static void myToast(Activity context) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastLayout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.my_toast, null);
        toast.setView(toastLayout);
        toast.show();
    }
}
