/*
 * Lets the user change the password through two masked fields, one for the old password and one
 * for the new. onClick puts both values, unchecked, into a MemberEntity and passes it to
 * UserFactory.upDateUserInfo, so empty or identical values go to the server exactly as typed.
 */
package com.elvatra.yimengyuan.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.MemberEntity;
import com.elvatra.yimengyuan.model.factory.UserFactory;

/**
 * Change password: the old and the new one go out through UserFactory.upDateUserInfo, which
 * closes the screen (isClose) when the server takes them.
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    EditText et_old;
    EditText et_new;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_old = password("请输入原密码");
        et_new = password("请输入新密码");
        btn_submit = new Button(this);
        btn_submit.setText("确定");
        btn_submit.setOnClickListener(this);
        root.addView(et_old);
        root.addView(et_new);
        root.addView(btn_submit);
        setContentView(root);
    }

    /**
     * Builds one field whose TEXT | PASSWORD input type hides the characters as they are typed.
     * Both fields come from here so they behave the same.
     */
    private EditText password(String hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return editText;
    }

    @Override
    public void onClick(View v) {
        // Only the two passwords and isClose are assigned on this fresh MemberEntity; no other
        // profile field is set in this request.
        MemberEntity memberEntity = new MemberEntity();
        memberEntity.oldpassword = et_old.getText().toString();
        memberEntity.newpassword = et_new.getText().toString();
        memberEntity.isClose = true;
        UserFactory.upDateUserInfo(this, memberEntity);
    }
}
