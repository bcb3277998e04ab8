/*
 * Builds a text input and a submit button in code. A click trims the text, stops with a toast when
 * nothing is left, and otherwise hands this activity, the title_id extra and the text to
 * AssessFactory.sumbit. No request is made until the button is pressed.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.factory.AssessFactory;
import com.yanyu.utils.XToastUtil;

/**
 * Writes an evaluation of a question ("title_id"): AssessFactory.sumbit sends it and closes the
 * screen when the server takes it.
 */
public class EditCommentActivity extends BaseActivity implements View.OnClickListener {
    EditText et_content;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_content = new EditText(this);
        et_content.setHint("写下你的评价");
        btn_submit = new Button(this);
        btn_submit.setText("发表");
        btn_submit.setOnClickListener(this);
        root.addView(et_content);
        root.addView(btn_submit);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty and is never sent; e.g. "
        // ok " is sent as "ok".
        String content = et_content.getText().toString().trim();
        if (content.isEmpty()) {
            XToastUtil.showToast(this, "请输入评价内容");
            return;
        }
        AssessFactory.sumbit(this, getIntent().getStringExtra("title_id"), content);
    }
}
