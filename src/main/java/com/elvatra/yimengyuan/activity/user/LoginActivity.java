/*
 * Signs the user in with a phone number and a password entered in fields built in code. onClick
 * packs the trimmed phone number and the untrimmed password into a UserEntity and hands it to
 * UserFactory.login, together with the "checkState" extra, which defaults to false when the caller
 * did not set it.
 */
package com.elvatra.yimengyuan.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.yanyu.utils.XToastUtil;

/**
 * The module's sign-in: phone and password through UserFactory.login. Started with "checkState"
 * true it goes back to where it was opened from; else on to the module's main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_mobile;
    EditText et_password;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_mobile = new EditText(this);
        et_mobile.setHint("手机号");
        // The phone input type only selects a phone keypad; it does not validate the number.
        et_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        et_password = new EditText(this);
        et_password.setHint("密码");
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_login = new Button(this);
        btn_login.setText("登录");
        btn_login.setOnClickListener(this);
        root.addView(et_mobile);
        root.addView(et_password);
        root.addView(btn_login);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        UserEntity userEntity = new UserEntity();
        userEntity.mobile = et_mobile.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it, unlike the
        // phone number.
        userEntity.password = et_password.getText().toString();
        // The check runs after trimming, so a phone number of only spaces counts as empty, a toast
        // appears and no request is sent.
        if (userEntity.mobile.isEmpty() || userEntity.password.isEmpty()) {
            XToastUtil.showToast(this, "请输入手机号和密码");
            return;
        }
        UserFactory.login(this, userEntity, getIntent().getBooleanExtra("checkState", false));
    }
}
