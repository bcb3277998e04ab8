/*
 * Shows the signed-in user's profile and lets each field be edited, saving every change to the
 * server. Each edit builds a new UserInfoEntity from currentInfoEnt, changes one field and passes
 * it to updateUserInfo with a type tag. The request always sends the whole profile, and only a 200
 * reply writes that one field back into currentInfoEnt and its row. The avatar goes through the
 * picture selector and DialogOssUpload before the same save path, and a school arrives as an
 * EventBus event. After each save a completeness check can trigger a one-time
 * IntegralRecordUtil.add call and hides or shows the warning text.
 */
package cn.ixlavia.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.activity.other.SchoolListSelectActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.DialogOssUpload;
import cn.ixlavia.app.dialog.EditorDialog;
import cn.ixlavia.app.entity.SchoolEntity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.utils.IdCardUtils;
import cn.ixlavia.app.utils.IntegralRecordUtil;
import cn.ixlavia.app.utils.ZWUtils;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.MyActivityManager;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.ItemOptionView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout is bound through the YContentView annotation; implementing OnUploadSuccess lets
 * DialogOssUpload hand the uploaded avatar URL back to this activity.
 */
@YContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity implements DialogOssUpload.OnUploadSuccess {
    private static final String TAG = "wanney";
    /**
     * Type tags passed to updateUserInfo; on success they pick which single field is copied into
     * currentInfoEnt and which row is refreshed.
     */
    private static final int NICK_NAME = 1;
    private static final int GENDER = 2;
    private static final int SCHOOL = 3;
    private static final int QQ_NUMBER = 4;
    private static final int WECHAT_NUMBER = 5;
    private static final int ID_CARD = 6;
    private static final int ADDRESS = 7;
    private static final int HEADER_IMAGE = 8;

    private TextView mTvTitle;

    private TextView mTvTime;
    private TextView mTvContent;

    private ImageView mHeaderImage;

    private ItemOptionView mIovUserName;
    private ItemOptionView mIovSex;
    private ItemOptionView mIovPhone;
    private ItemOptionView mIovSchool;
    private ItemOptionView mIovQQ;
    private ItemOptionView mIovWechatID;
    private ItemOptionView mIovIDCard;
    private ItemOptionView mIovAddress;
    private TextView mTvWarning;

    /**
     * Profile that every editor starts from; it is replaced by the server copy in initData and
     * then changed one field at a time, only after a successful save.
     */
    private UserInfoEntity currentInfoEnt;
    /**
     * A single picker instance, initialised in initView and reconfigured each time the address row
     * is tapped.
     */
    private JDCityPicker mPicker = new JDCityPicker();
    /**
     * Upload dialog reused for every avatar change; its cloud folder is fixed once in initView.
     */
    DialogOssUpload dialogOssUpload;

    /**
     * Cached result of the last checkIntegrity call; while true, later saves skip the completeness
     * check and the reward call.
     */
    boolean isIntegrity = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration is needed for onEvent to receive the SchoolEntity posted from school
        // selection; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering school events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTime = findViewById(R.id.tv_time);
        mTvContent = findViewById(R.id.tv_content);
        mHeaderImage = findViewById(R.id.user_header_img);
        mIovUserName = findViewById(R.id.iov_name);
        mIovSex = findViewById(R.id.iov_sex);
        mIovPhone = findViewById(R.id.iov_phone);
        mIovSchool = findViewById(R.id.iov_school);
        mIovQQ = findViewById(R.id.iov_qq);
        mIovWechatID = findViewById(R.id.iov_weChatID);
        mIovIDCard = findViewById(R.id.iov_idCard);
        mIovAddress = findViewById(R.id.iov_address);
        mTvWarning = findViewById(R.id.tv_warning);


        dialogOssUpload = new DialogOssUpload(mContext);
        // The upload folder is users/{uid}/tips/{today as yyyy-MM-dd}, so the date is fixed when
        // the screen opens, not when the upload happens.
        dialogOssUpload.setCloudPath(String.format("users/%s/tips/%s", X.user().getUid(), XDateUtil.getCurrentDate("yyyy-MM-dd")));

        mPicker.init(this);
    }

    @Override
    protected void initListener() {
        // No listener is set on the phone row, so the phone number is display-only on this screen.
        mHeaderImage.setOnClickListener(this);
        mIovSchool.setOnClickListener(this);
        mIovUserName.setOnClickListener(this);
        mIovQQ.setOnClickListener(this);
        mIovWechatID.setOnClickListener(this);
        mIovIDCard.setOnClickListener(this);
        mIovSex.setOnClickListener(this);
        mIovAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The cached profile is used first, so the editors have data before the network reply
        // arrives.
        currentInfoEnt = (UserInfoEntity) X.user().getUserInfo();
        BaseApi.request(BaseApi.createApi(WApi.class).getUserInformation(), new ObserverPack<CommonEntity<UserInfoEntity>>() {
            @Override
            public void onNext(CommonEntity<UserInfoEntity> entity) {
                UserInfoEntity data = entity.getData();
                // The cached user info is replaced with whatever came back, and this happens
                // before the null check.
                X.user().setUserInfo(data);
                if (data != null) {
                    currentInfoEnt = data;
                    X.image().loadCircleImage(mHeaderImage, data.getHeadPic(), R.mipmap.default_head);
                    mIovUserName.setContent(data.getNickName());
                    int sex = data.getSex();
                    // Sex codes: 0 unset, 1 male, 2 female; any other value leaves the row's text
                    // as it was.
                    switch (sex) {
                        case 0:
                            mIovSex.setContent("未设置");
                            break;
                        case 1:
                            mIovSex.setContent("男");
                            break;
                        case 2:
                            mIovSex.setContent("女");
                            break;
                    }
                    // The phone number passes through ZWUtils.getSecurityPhoneNumber before
                    // display, while the other fields are shown as received.
                    mIovPhone.setContent(ZWUtils.getSecurityPhoneNumber(data.getPhone()));
                    mIovSchool.setContent(data.getSchoolName());
                    mIovQQ.setContent(data.getQqNumber());
                    mIovWechatID.setContent(data.getWechatNumber());
                    mIovAddress.setContent(data.getAddress());
                    mIovIDCard.setContent(data.getIdCard());
                    // Sets isIntegrity from the server profile, so a profile that is already
                    // complete will not trigger the reward on a later save.
                    checkIntegrity();
                } else {
                    XToastUtil.showError("获取个人信息失败！");
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchoolEntity entity) {
        if (entity != null) {
            UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
            // The school id arrives as a string and is parsed to the int the profile uses, e.g.
            // "12" becomes 12.
            userInfoEntity.setSchoolId(Integer.parseInt(entity.getId()));
            userInfoEntity.setSchoolName(entity.getName());
            updateUserInfo(userInfoEntity, SCHOOL);
        }
    }

    /**
     * Sends the full profile in userInfoEntity and, on a 200 reply, copies only the field chosen
     * by type into currentInfoEnt and its row; a null entity sends nothing.
     */
    private void updateUserInfo(final UserInfoEntity userInfoEntity, final int type) {
        if (userInfoEntity != null) {
            // Every field is sent, not just the edited one, which is why callers start from a copy
            // of currentInfoEnt: untouched fields keep their current values.
            BaseApi.request(BaseApi.createApi(WApi.class).editUserInformation(userInfoEntity.getNickName(),
                    userInfoEntity.getSex(),
                    userInfoEntity.getSchoolId(),
                    userInfoEntity.getQqNumber(),
                    userInfoEntity.getWechatNumber(),
                    userInfoEntity.getIdCard(),
                    userInfoEntity.getAddress(),
                    userInfoEntity.getHeadPic(),
                    X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    // Any other code leaves currentInfoEnt and the rows unchanged, so the user
                    // keeps seeing the old value.
                    if (entity.getCode() == 200) {
                        XToastUtil.showSuccess("修改成功");
                        switch (type) {
                            case NICK_NAME:
                                currentInfoEnt.setNickName(userInfoEntity.getNickName());
                                mIovUserName.setContent(userInfoEntity.getNickName());
                                break;
                            case GENDER:
                                currentInfoEnt.setSex(userInfoEntity.getSex());
                                int sex = userInfoEntity.getSex();
                                switch (sex) {
                                    case 0:
                                        mIovSex.setContent("未设置");
                                        break;
                                    case 1:
                                        mIovSex.setContent("男");
                                        break;
                                    case 2:
                                        mIovSex.setContent("女");
                                        break;
                                }
                                break;
                            case SCHOOL:
                                currentInfoEnt.setSchoolId(userInfoEntity.getSchoolId());
                                currentInfoEnt.setSchoolName(userInfoEntity.getSchoolName());
                                mIovSchool.setContent(userInfoEntity.getSchoolName());
                                break;
                            case QQ_NUMBER:
                                currentInfoEnt.setQqNumber(userInfoEntity.getQqNumber());
                                mIovQQ.setContent(userInfoEntity.getQqNumber());
                                break;
                            case WECHAT_NUMBER:
                                currentInfoEnt.setWechatNumber(userInfoEntity.getWechatNumber());
                                mIovWechatID.setContent(userInfoEntity.getWechatNumber());
                                break;
                            case ID_CARD:
                                currentInfoEnt.setIdCard(userInfoEntity.getIdCard());
                                mIovIDCard.setContent(userInfoEntity.getIdCard());
                                break;
                            case ADDRESS:
                                currentInfoEnt.setAddress(userInfoEntity.getAddress());
                                mIovAddress.setContent(userInfoEntity.getAddress());
                                break;
                            case HEADER_IMAGE:
                                currentInfoEnt.setHeadPic(userInfoEntity.getHeadPic());
                                X.image().loadCircleImage(mHeaderImage, userInfoEntity.getHeadPic(), R.mipmap.default_head);
                                break;
                        }
                    }

                    // The completeness check runs after every reply while the profile is
                    // incomplete; the first time it turns true, IntegralRecordUtil.add is called
                    // with 5, and isIntegrity then blocks further calls.
                    if (!isIntegrity) {
                        if (checkIntegrity()) {
                            IntegralRecordUtil.add(5, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示选择地址控件
     */
    private void showSelectAddress() {
        // A default-built config is set on every open, followed by a fresh listener, so the latest
        // selection always starts from the current profile.
        JDCityConfig config = new JDCityConfig.Builder().build();
        mPicker.setConfig(config);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined with hyphens: province A, city B, district C gives "A-B-C".
                String address = province.getName() + "-" + city.getName() + "-" + district.getName();
                UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
                userInfoEntity.setAddress(address);
                updateUserInfo(userInfoEntity, ADDRESS);
            }

            @Override
            public void onCancel() {
                // Cancelling only shows a toast; no request is sent.
                ToastUtils.showLongToast(PersonalActivity.this, "已取消");
            }
        });
        mPicker.showCityPicker();
    }

    /**
     * 上传图片
     */
    private void uploadPicture(LocalMedia localMedia) {
        // Uses the compressed file when its path is set and the file exists; otherwise it resolves
        // the original media URI to a file path through XFileUtil.
        List<String> uploads = new ArrayList<>();
        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
            File file = new File(localMedia.getCompressPath());
            if (file.exists()) {
                uploads.add(file.getPath());
            } else {
                uploads.add(XFileUtil.getPath(mContext, Uri.parse(localMedia.getPath())));
            }
        } else {
            uploads.add(XFileUtil.getPath(mContext, Uri.parse(localMedia.getPath())));
        }
        // The listener is attached before upload starts, so a fast upload still reaches
        // onUploadSuccess.
        dialogOssUpload.setOnUploadSuccess(this);
        dialogOssUpload.show();
        dialogOssUpload.upload(uploads);
    }


    @Override
    public void onUploadSuccess(DialogInterface dialog, List<String> requestImages, String requestVideo) {
        // The dialog is finished and closed before the profile save, so the save's own toast is
        // not hidden behind it.
        dialogOssUpload.complet();
        dialogOssUpload.dismiss();
        // uploadPicture queues one file, so the first returned URL is the new avatar.
        String headPic = requestImages.get(0);
        Log.i(TAG, "headPic -> " + headPic);

        UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
        userInfoEntity.setHeadPic(headPic);
        updateUserInfo(userInfoEntity, HEADER_IMAGE);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so any clicks it handles are processed before the profile
        // cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_logout:
                // The session is cleared and all tracked activities closed before the login screen
                // starts, so back navigation cannot return to the profile.
                X.user().logOut();
                MyActivityManager.getInstance().exit();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.user_header_img://修改头像
                // Single-selection gallery limited to one image, compressed into the cache's
                // "compress" folder and loaded through Glide.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .selectionMode(1)
                        .maxSelectNum(1)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(XFileUtil.getCacheDir("compress"))
                        .setLanguage(0)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // The result is moved to the UI thread because uploadPicture shows
                                // a dialog; an empty or null result does nothing.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //上传文件
                                        if (result != null && result.size() > 0) {
                                            uploadPicture(result.get(0));
                                        }
                                    }
                                });

                            }
                        });
                break;
            case R.id.iov_name://名称
                // The editor is prefilled with the current nickname, and confirming saves whatever
                // text it holds, including an empty string.
                EditorDialog nameDialog = new EditorDialog(mContext, "修改昵称", "请输入昵称", currentInfoEnt.getNickName());
                nameDialog.setYesOnClickListener(view -> {
                    String nickName = nameDialog.getEditorContent();
                    UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
                    userInfoEntity.setNickName(nickName);
                    updateUserInfo(userInfoEntity, NICK_NAME);
                    nameDialog.dismiss();
                });
                nameDialog.show();
                break;
            case R.id.iov_sex:
                //性别
                final String[] names = new String[]{
                        "男",
                        "女",
                };
                AlertDialog.Builder sexDialog = new AlertDialog.Builder(this);
                // Maps sex code to list position: 1 selects 0 (男), 2 selects 1 (女), and unset 0
                // also preselects 男.
                int index = 0;
                if (currentInfoEnt.getSex() > 0) {
                    index = currentInfoEnt.getSex() - 1;
                }
                sexDialog.setSingleChoiceItems(names, index, (dialog, which) -> {
                    String sexName = names[which];
                    // Position is turned back into a code: tapping index 1 sends sex 2. Tapping
                    // saves at once, with no separate confirm button.
                    int sex = which + 1;
                    Log.i(TAG, "sexName -> " + sexName + "sex Index -> " + sex);
                    UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
                    userInfoEntity.setSex(sex);
                    updateUserInfo(userInfoEntity, GENDER);
                    dialog.dismiss();
                });
                sexDialog.show();
                break;
            case R.id.iov_school:
                //学校
                startActivityForResult(new Intent(this, SchoolListSelectActivity.class), 50);
                break;
            case R.id.iov_qq:
                //qq
                EditorDialog qqDialog = new EditorDialog(mContext, "修改QQ号码", "请输入QQ号码", currentInfoEnt.getQqNumber());
                // Called before the listener and show, so the field's input type is set before the
                // user types.
                qqDialog.setInputType();
                qqDialog.setYesOnClickListener(view -> {
                    String qq = qqDialog.getEditorContent();
                    UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
                    userInfoEntity.setQqNumber(qq);
                    updateUserInfo(userInfoEntity, QQ_NUMBER);
                    qqDialog.dismiss();
                });
                qqDialog.show();
                break;

            case R.id.iov_weChatID:
                //微信号
                EditorDialog weixinDialog = new EditorDialog(mContext, "修改微信号", "请输入微信号", currentInfoEnt.getWechatNumber());
                weixinDialog.setYesOnClickListener(view -> {
                    String wechatNumber = weixinDialog.getEditorContent();
                    UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
                    userInfoEntity.setWechatNumber(wechatNumber);
                    updateUserInfo(userInfoEntity, WECHAT_NUMBER);
                    weixinDialog.dismiss();
                });
                weixinDialog.show();
                break;
            case R.id.iov_idCard:
                //身份证
                EditorDialog idCardDialog = new EditorDialog(mContext, "修改身份证号码", "请输入身份证号码", currentInfoEnt.getIdCard());
                idCardDialog.setYesOnClickListener(view -> {
                    String idCard = idCardDialog.getEditorContent();

                    // The ID number is checked before saving; on failure the dialog stays open
                    // with its text, so the user can correct it.
                    boolean validatedAllIdcard = IdCardUtils.isValidatedAllIdcard(idCard);
                    if (validatedAllIdcard) {
                        idCardDialog.dismiss();
                        UserInfoEntity userInfoEntity = new UserInfoEntity(currentInfoEnt);
                        userInfoEntity.setIdCard(idCard);
                        updateUserInfo(userInfoEntity, ID_CARD);
                    } else {
                        XToastUtil.showError("身份证号码格式不正确，请重新输入！");
                    }
                });
                idCardDialog.show();
                break;
            case R.id.iov_address:
                //住址
                showSelectAddress();
                break;
        }
    }

    /**
     * 检测用户信息是否完整，用于赠送积分
     *
     */
    private boolean checkIntegrity() {
        // Requires eight fields: avatar, nickname, a non-zero sex, school name, QQ, WeChat, ID
        // card and address; any one empty makes it false.
        boolean isOk = true;
        if (TextUtils.isEmpty(currentInfoEnt.getHeadPic())) {
            isOk = false;
        }

        if (TextUtils.isEmpty(currentInfoEnt.getNickName())) {
            isOk = false;
        }

        if (currentInfoEnt.getSex() == 0) {
            isOk = false;
        }

        if (TextUtils.isEmpty(currentInfoEnt.getSchoolName())) {
            isOk = false;
        }

        if (TextUtils.isEmpty(currentInfoEnt.getQqNumber())) {
            isOk = false;
        }

        if (TextUtils.isEmpty(currentInfoEnt.getWechatNumber())) {
            isOk = false;
        }

        if (TextUtils.isEmpty(currentInfoEnt.getIdCard())) {
            isOk = false;
        }

        if (TextUtils.isEmpty(currentInfoEnt.getAddress())) {
            isOk = false;
        }

        // The warning is shown only while something is missing, so it disappears right after the
        // save that completes the profile.
        mTvWarning.setVisibility(isOk ? View.GONE : View.VISIBLE);

        isIntegrity = isOk;

        return isOk;
    }

}
