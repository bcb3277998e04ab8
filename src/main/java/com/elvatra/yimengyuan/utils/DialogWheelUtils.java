/*
 * Dialog helpers for picking one item from a wheel, prompting for login, and editing one profile
 * field. The wheel dialog reports a 1-based position with its label through the caller's WheelView
 * listener. The login prompt opens LoginActivity on confirm. The edit dialog fills one
 * MemberEntity field chosen by an integer type and sends it through UserFactory.upDateUserInfo.
 * Each dialog is built and shown within its own call and shares no state with the others.
 */
package com.elvatra.yimengyuan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.user.LoginActivity;
import com.elvatra.yimengyuan.model.MemberEntity;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.elvatra.yimengyuan.view.WheelView;
import com.yanyu.utils.XToastUtil;

import java.util.Arrays;

/**
 * 滚轮工具类
 */
public class DialogWheelUtils {

    /**
     * pos sets the initial selection. PLANETS must be non-empty, because the confirm fallback
     * reads PLANETS[0]. The same listener is registered on the wheel and also called by the
     * confirm button.
     */
    public static void show(Context context, String title, int pos, final String[] PLANETS, final WheelView.OnWheelViewListener onWheelViewListener) {
        View outerView = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
        final WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setItems(Arrays.asList(PLANETS));
        // An offset of 1 is passed to WheelView along with the items, and how it is used depends
        // on WheelView.
        wv.setOffset(1);
        wv.setSeletion(pos);

        wv.setOnWheelViewListener(onWheelViewListener);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(outerView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int p = wv.getSeletedIndex();
                        // The reported position is 1-based. Example: a selected index of 2 gives
                        // onSelected(3, PLANETS[2]), and any out-of-range index falls back to (1,
                        // PLANETS[0]).
                        if (p < 0 || p >= PLANETS.length) {
                            onWheelViewListener.onSelected(1, PLANETS[0]);
                        } else {
                            onWheelViewListener.onSelected(p + 1, PLANETS[p]);
                        }
                    }
                })

                .show();
    }

    /**
     * title is the only caller text. The dialog is shown before its views are filled in.
     */
    public static void showDialog(final Activity activity, String title) {
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_islogin, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        dialog.show();
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);

        tv_title.setText(title);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then LoginActivity starts with the boolean extra
                // checkState set to true.
                activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("checkState", true));
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * content pre-fills the field and type picks which profile field is edited: 0 name, 1 qq, 2
     * wx, 3 id_card, 4 teacher_tel. Any other type sets no hint, and confirming then only closes
     * the dialog.
     */
    public static void showUpDateDialog(final Activity activity, String content, String title, final int type) {
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        dialog.show();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_info);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);

        tv_title.setText(title);
        et_content.setText(content);
        switch (type) {
            case 0:
                et_content.setHint("请输入修改用户名");
                break;
            case 1:
                et_content.setHint("请输入qq");
                // Input type 2 is the platform's number class, and the length filter caps the
                // entry at 11 characters.
                et_content.setInputType(2);
                et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 2:
                et_content.setHint("请输入微信号");
                break;
            case 3:
                et_content.setHint("请输入身份证号");
                break;
            case 4:
                et_content.setHint("请输入老师号");
                break;
        }

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh MemberEntity is filled with just the one field chosen by type.
                MemberEntity memberEntity = new MemberEntity();
                switch (type) {
                    case 0:
                        memberEntity.name = et_content.getText().toString();
                        if (!TextUtils.isEmpty(memberEntity.name))
                            UserFactory.upDateUserInfo(activity, memberEntity);
                        else {
                            XToastUtil.showToast(activity, "用户名不能为空");
                            // Returning before the dismiss below keeps the dialog open after an
                            // empty entry, so the user can correct it.
                            return;
                        }
                        break;
                    case 1:
                        memberEntity.qq = et_content.getText().toString();
                        if (!TextUtils.isEmpty(memberEntity.qq))
                            UserFactory.upDateUserInfo(activity, memberEntity);
                        else {
                            XToastUtil.showToast(activity, "qq不能为空");
                            return;
                        }
                        break;
                    case 2:
                        memberEntity.wx = et_content.getText().toString();
                        if (!TextUtils.isEmpty(memberEntity.wx))
                            UserFactory.upDateUserInfo(activity, memberEntity);
                        else {
                            XToastUtil.showToast(activity, "微信号不能为空");
                            return;
                        }
                        break;
                    case 3:
                        memberEntity.id_card = et_content.getText().toString();
                        if (!TextUtils.isEmpty(memberEntity.id_card))
                            UserFactory.upDateUserInfo(activity, memberEntity);
                        else {
                            XToastUtil.showToast(activity, "身份证号不能为空");
                            return;
                        }
                        break;
                    case 4:
                        memberEntity.teacher_tel = et_content.getText().toString();
                        if (!TextUtils.isEmpty(memberEntity.teacher_tel))
                            UserFactory.upDateUserInfo(activity, memberEntity);
                        else {
                            XToastUtil.showToast(activity, "老师号不能为空");
                            return;
                        }
                        break;
                }
                // This point is reached only when the field was non-empty or the type was outside
                // 0–4. The dialog closes right after upDateUserInfo is called and does not wait
                // for its result.
                dialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
