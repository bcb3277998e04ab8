/*
 * Bottom payment sheet for a virtual goods purchase or a flash sale. The constructor lays out the
 * sheet and, when integral payment is allowed and type is "1", fetches the usable points and the
 * price after deduction. Tapping the points switch swaps the displayed price, and the confirm
 * button sends the purchase request. An empty reply is posted at once as a successful payment;
 * otherwise the returned order goes to MobPayUtils for Alipay or WeChat.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.IntegralExchangeEntity;
import cn.ixlavia.app.utils.PriceUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.mob.pay.MobPayUtils;
import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

/**
 * 虚拟商品/套餐（type "1"，id 为商品id）或秒杀（type "2"，id 为 skId）的支付弹窗。
 * 支付宝、微信走 MobPayUtils，积分够抵扣时由服务器直接完成；结果以 PayEntity 发到 EventBus，
 * 由打开它的页面跳转支付结果页。
 */
public class MallPayVirtualDialog extends Dialog implements View.OnClickListener {
    /**
     * MobPayUtils is given this Activity to start the payment; the dialog's own context is not
     * used for that.
     */
    private final Activity activity;
    /**
     * Full price, shown while the points switch is off or before the reduced price has arrived.
     */
    private final String price;
    private final String id;
    private final String type;
    private TextView mTvPrice;
    private TextView mTvIntegral;
    private CheckBox mSwitchJf;
    private RadioGroup mRgPay;
    /**
     * Price after the points deduction, formatted by PriceUtil; it stays null until the getpayExam
     * reply arrives, and for type "2" or when integral pay is off it is never set.
     */
    private String integralMoney;

    public MallPayVirtualDialog(Activity activity, String price, String id, String type, String isIntegralPay) {
        super(activity);
        this.activity = activity;
        this.price = price;
        this.id = id;
        this.type = type;
        setContentView(R.layout.dialog_mall_pay_virtual);
        // Bottom gravity plus MATCH_PARENT width makes the dialog a full-width sheet along the
        // bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_oval_white_r10_10_0_0);
        mTvPrice = findViewById(R.id.tv_price);
        mTvIntegral = findViewById(R.id.tv_integral);
        mSwitchJf = findViewById(R.id.switch_jf);
        mRgPay = findViewById(R.id.rg_pay);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // The switch is handled through onClick, so by the time onClick runs isChecked already
        // holds the new state.
        mSwitchJf.setOnClickListener(this);
        mTvPrice.setText(price);
        // 不支持积分支付时不显示积分抵扣
        if (!"1".equals(isIntegralPay)) {
            mSwitchJf.setVisibility(View.GONE);
            mTvIntegral.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            // Only type "1" asks the server for the points figures; for type "2" the integral text
            // keeps whatever the layout sets.
            BaseApi.request(BaseApi.createApi(MApi.class).getpayExam(id, type), new ObserverPack<CommonEntity<IntegralExchangeEntity>>() {
                @Override
                public void onNext(CommonEntity<IntegralExchangeEntity> commonEntity) {
                    IntegralExchangeEntity data = commonEntity.getData();
                    mTvIntegral.setText(String.format("本次最大可用积分%d，剩余积分%d，%s。", data.getMax(), data.getSurplus(), data.getExchange()));
                    // Kept so the points switch can show the reduced price without another
                    // request.
                    integralMoney = PriceUtil.doubleToString(data.getPrice());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.switch_jf:
                // If the switch is turned on before the points reply arrives, integralMoney is
                // still null and the full price stays shown.
                mTvPrice.setText(mSwitchJf.isChecked() && integralMoney != null ? integralMoney : price);
                break;
            case R.id.btn_ok:
                pay();
                break;
        }
    }

    private void pay() {
        int checked = mRgPay.getCheckedRadioButtonId();
        // Points alone count as a choice: with the switch on and no radio button checked, payType
        // becomes 2 and integral 1.
        if (checked == View.NO_ID && !mSwitchJf.isChecked()) {
            XToastUtil.showToast("请选择支付方式");
            return;
        }
        // payType 0 微信，1 支付宝，2 积分
        final int payType = checked == R.id.cb_wxpay ? 0 : checked == R.id.cb_alipay ? 1 : 2;
        // 1 asks the server to deduct points, 0 to charge the full price.
        int integral = mSwitchJf.isChecked() ? 1 : 0;
        String uid = X.user().getUid();
        // Type "2" goes to the flash-sale endpoint with the id as a string; any other type goes to
        // getpayExams, which parses the id as an int, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        Observable<CommonEntity> call = "2".equals(type)
                ? BaseApi.createApi(MApi.class).getdoSeckills(integral, id, payType, uid)
                : BaseApi.createApi(MApi.class).getpayExams(Integer.parseInt(id), integral, payType, "3", uid);
        BaseApi.request(call, new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                // The dialog closes before the payment starts, so later results and toasts appear
                // with the sheet gone.
                dismiss();
                // 积分已付清时服务器不返回支付单
                if (commonEntity.getData() == null) {
                    // The points-only success is posted with the WeChat pay type; whoever receives
                    // it only needs the success status.
                    PayEntity payEntity = new PayEntity();
                    payEntity.setPayType(PayEntity.PayType.Wx_PAY);
                    payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                    EventBus.getDefault().post(payEntity);
                    return;
                }
                try {
                    if (payType == 1) {
                        // For Alipay the returned data is cast to a String; for the other pay
                        // types it is serialized to JSON text before being passed on.
                        MobPayUtils.pay(activity, 3, (String) commonEntity.getData());
                    } else {
                        MobPayUtils.pay(activity, 2, XJsonUtils.getObjectMapper().writeValueAsString(commonEntity.getData()));
                    }
                } catch (Exception e) {
                    // A failed cast or a JSON serialization error ends here, and the user sees a
                    // purchase-failed message.
                    XToastUtil.showError("购买失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors show the throwable's own message.
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(getContext()));
    }
}
