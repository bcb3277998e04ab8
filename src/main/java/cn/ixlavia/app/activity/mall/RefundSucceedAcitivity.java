package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;

import com.elvatra.mvpframework.utils.YContentView;

/**
 * Shown after a refund (type "1") or return (type "2") request is sent; leads to the refunds tab
 * of my orders.
 */
@YContentView(R.layout.activity_refund_succeed)
public class RefundSucceedAcitivity extends BaseActivity {

    public static void startAction(Activity activity, boolean isFinish, String type) {
        Intent intent = new Intent(activity, RefundSucceedAcitivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        TextView desc = findViewById(R.id.tv_desc);
        desc.setText("2".equals(getIntent().getStringExtra("type")) ? "退货申请已提交，请等待审核" : "退款申请已提交，请等待审核");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_look_anew_order)
    public void onViewClicked(View view) {
        // Tab 6 of my orders lists refunds and returns.
        MyOrderActivity.startAction(this, true, "6", null);
    }
}
