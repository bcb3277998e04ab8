/*
 * Shows the signed-in user's profile as an avatar and six text rows, and tapping a row starts an
 * edit of that row. onCreate builds the views, registers with EventBus and calls addData, which
 * fetches a UserEntity and redraws every row through showData. Edits never change userEntity here:
 * each one sends a MemberEntity through UserFactory.upDateUserInfo. The screen changes only when a
 * MemberEntity event reaches MemberEventBus, which reloads the whole profile. The registration in
 * onCreate is paired with unregister in onDestroy.
 */
package com.elvatra.yimengyuan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.MemberEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.elvatra.yimengyuan.utils.DialogWheelUtils;
import com.elvatra.yimengyuan.view.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.yanyu.http.XResult;
import com.yanyu.view.round.XRoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * The user's profile (UserFactory.getUserInfo): the avatar, picked from the gallery, goes up
 * through UserFactory.uploadIcon; name, qq, WeChat ID, ID card and teacher number are edited in
 * DialogWheelUtils.showUpDateDialog, the sex on its wheel. Each change goes out through
 * UserFactory.upDateUserInfo, whose MemberEntity event reloads this screen and the "me" page.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order matters. Index 0 is shown for sex code "1" and index 1 for "2", and the sex wheel
     * takes its items from this array.
     */
    private static final String[] SEX = {"男", "女"};

    XRoundImageView round_image;
    TextView tv_name, tv_sex, tv_qq, tv_wx, tv_id_card, tv_teacher_tel;
    /**
     * Starts as an empty entity so that click handlers have an object before the first fetch
     * returns. Each successful fetch replaces it with the fetched one.
     */
    UserEntity userEntity = new UserEntity();
    ImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default avatar shows both while the image loads and when loading fails.
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.userpicture_default).setFailureDrawableId(R.mipmap.userpicture_default).build();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 64 dp in pixels, for example 128 px at density 2.0.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        round_image = new XRoundImageView(this);
        round_image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        round_image.setOnClickListener(this);
        root.addView(round_image);
        tv_name = row(root);
        tv_sex = row(root);
        tv_qq = row(root);
        tv_wx = row(root);
        tv_id_card = row(root);
        tv_teacher_tel = row(root);
        setContentView(root);
        // Registered before the first fetch so that any later update event reaches MemberEventBus.
        EventBus.getDefault().register(this);
        addData();
    }

    /**
     * Every row uses this activity as its click listener, and onClick tells the rows apart by view
     * identity.
     */
    private TextView row(LinearLayout root) {
        TextView textView = new TextView(this);
        textView.setOnClickListener(this);
        root.addView(textView);
        return textView;
    }

    private void addData() {
        UserFactory.getUserInfo(this, new UserFactory.UserResult() {
            @Override
            public void success(XResult<UserEntity> t) {
                // A null result is ignored, so the last values shown stay on screen.
                if (t != null) {
                    userEntity = t.data;
                    showData();
                }
            }
        });
    }

    private void showData() {
        x.image().bind(round_image, userEntity.portrait, options);
        tv_name.setText("用户名：" + text(userEntity.name));
        // Code "1" shows SEX[0] and "2" shows SEX[1]. Anything else, including null, shows 保密.
        tv_sex.setText("性别：" + ("1".equals(userEntity.sex) ? SEX[0] : "2".equals(userEntity.sex) ? SEX[1] : "保密"));
        tv_qq.setText("QQ：" + text(userEntity.qq));
        tv_wx.setText("微信号：" + text(userEntity.wechat));
        tv_id_card.setText("身份证号：" + text(userEntity.id_card));
        tv_teacher_tel.setText("老师号：" + text(userEntity.teacher_tel));
    }

    /**
     * Without this, concatenating a null field would display the text "null".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Any MemberEntity posted on the default bus triggers a full reload on the main thread,
     * whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MemberEventBus(MemberEntity code) {
        addData();
    }

    @Override
    public void onClick(View v) {
        if (v == round_image) {
            // Opens the gallery to pick a single image. A null or empty result is ignored;
            // otherwise the first file's path is uploaded.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(1).maxSelectNum(1)
                    .forResult(new OnResultCallbackListener() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result != null && result.size() > 0) {
                                upload(result.get(0).getPath());
                            }
                        }
                    });
        } else if (v == tv_name) {
            // The dialog gets the current value, a heading and the code of the field it edits: 0
            // name, 1 QQ, 2 WeChat ID, 3 ID card, 4 teacher number.
            DialogWheelUtils.showUpDateDialog(this, userEntity.name, "修改用户名", 0);
        } else if (v == tv_qq) {
            DialogWheelUtils.showUpDateDialog(this, userEntity.qq, "修改QQ", 1);
        } else if (v == tv_wx) {
            DialogWheelUtils.showUpDateDialog(this, userEntity.wechat, "修改微信号", 2);
        } else if (v == tv_id_card) {
            DialogWheelUtils.showUpDateDialog(this, userEntity.id_card, "修改身份证号", 3);
        } else if (v == tv_teacher_tel) {
            DialogWheelUtils.showUpDateDialog(this, userEntity.teacher_tel, "修改老师号", 4);
        } else if (v == tv_sex) {
            // The wheel reports 1 for the first item, which is the sex code of 男 (2 女).
            DialogWheelUtils.show(this, "选择性别", "2".equals(userEntity.sex) ? 1 : 0, SEX, new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    MemberEntity memberEntity = new MemberEntity();
                    // Only sex is set on this MemberEntity, so the request carries just that
                    // change.
                    memberEntity.sex = String.valueOf(selectedIndex);
                    UserFactory.upDateUserInfo(UserInfoActivity.this, memberEntity);
                }
            });
        }
    }

    private void upload(String path) {
        // Changing the avatar takes two requests. The file is uploaded first, then the file name
        // the server returns is saved as the portrait. The image updates only after the resulting
        // event triggers a reload.
        UserFactory.uploadIcon(this, path, new UserFactory.oResult() {
            @Override
            public void success(String fileName) {
                MemberEntity memberEntity = new MemberEntity();
                memberEntity.portrait = fileName;
                UserFactory.upDateUserInfo(UserInfoActivity.this, memberEntity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
