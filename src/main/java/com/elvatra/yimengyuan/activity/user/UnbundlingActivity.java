/*
 * Collects an unbinding reason and submits it when the button is tapped. SubmitCallback, bound to
 * this activity, shows the server's reply and finishes the activity on success.
 */
package com.elvatra.yimengyuan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.factory.AdviceFactory;

/**
 * Unbinding request: the reason typed goes out through AdviceFactory.submitUnbund; the screen
 * closes when the server takes it (SubmitCallback).
 */
public class UnbundlingActivity extends BaseActivity implements View.OnClickListener {
    EditText et_reason;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_reason = new EditText(this);
        et_reason.setHint("请输入解绑原因");
        btn_submit = new Button(this);
        btn_submit.setText("提交");
        btn_submit.setOnClickListener(this);
        root.addView(et_reason);
        root.addView(btn_submit);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // btn_submit is the only view with this listener. Each tap sends another request with the
        // reason as typed, including empty text.
        AdviceFactory.submitUnbund(this, et_reason.getText().toString(), new SubmitCallback(this));
    }
}
