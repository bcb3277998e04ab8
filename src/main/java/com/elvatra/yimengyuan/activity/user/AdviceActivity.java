/*
 * Collects a feedback text and submits it when the button is tapped. SubmitCallback, bound to this
 * activity, shows the server's reply and finishes the activity on success.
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
 * Feedback: the text typed goes out through AdviceFactory.submitAdvice; the screen closes when the
 * server takes it (SubmitCallback).
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener {
    EditText et_content;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_content = new EditText(this);
        et_content.setHint("请输入您的意见或建议");
        btn_submit = new Button(this);
        btn_submit.setText("提交");
        btn_submit.setOnClickListener(this);
        root.addView(et_content);
        root.addView(btn_submit);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // btn_submit is the only view with this listener, so v is not checked. Each tap sends a
        // new request with the text as typed, including empty text.
        AdviceFactory.submitAdvice(this, et_content.getText().toString(), new SubmitCallback(this));
    }
}
