/*
 * Builds a resume form in code, pre-fills it from the server, and sends the edited ResumeEntity
 * back. entity is the single record that every path writes into. The server copy replaces the
 * blank one on load. Each picker writes its id and display name into entity as soon as a choice is
 * made, and the area arrives through EventBus. The typed fields and the certificate list are
 * copied in only when the save button is pressed. Chosen values therefore live in entity, while
 * typed values stay in the EditTexts until save.
 */
package com.elvatra.yimengyuan.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.activity.AreaSelectActivity;
import com.elvatra.yimengyuan.adapter.UploadFileAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.AllJobEntity;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.EduAndWorkEntity;
import com.elvatra.yimengyuan.model.ResumeEntity;
import com.elvatra.yimengyuan.model.UploadEntity;
import com.elvatra.yimengyuan.model.factory.ResumeFactory;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.elvatra.yimengyuan.utils.DatePickerUtils;
import com.elvatra.yimengyuan.utils.DialogWheelUtils;
import com.elvatra.yimengyuan.view.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Writes my resume (ResumeFactory.editResume, which posts it to the "me" centre and closes the
 * screen), starting from the one I have (getMyResume). Education and working years come from
 * getEduAndWork, the position from getAllJob, the area from AreaSelectActivity
 * (Const.AREA_ACTION_EDIT_RESUME_ID), the birthday from DatePickerUtils. Certificates show in an
 * UploadFileAdapter, whose last cell picks an image and uploads it (UserFactory.uploadIcon).
 */
public class EditResumeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Sex names, matched by index to the ids "1" and "2" that onClick passes to the wheel.
     */
    static final String[] SEX = {"男", "女"};
    /**
     * Replaced wholesale by the server copy when getMyResume succeeds, so values set on it before
     * that are not carried over.
     */
    ResumeEntity entity = new ResumeEntity();
    EditText et_name, et_mobile, et_email, et_qq, et_assessment;
    TextView tv_sex, tv_birthday, tv_education, tv_year_work, tv_position, tv_area;
    Button bt_submit;
    UploadFileAdapter adapter;
    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any area event can arrive and unregistered in onDestroy. AreaEventBus
        // only receives events while registered.
        EventBus.getDefault().register(this);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // edit and choice both append to root, so the call order here is the order of the fields
        // on screen.
        et_name = edit("姓名");
        tv_sex = choice("性别");
        tv_birthday = choice("出生日期");
        tv_year_work = choice("工作年限");
        tv_education = choice("学历");
        et_mobile = edit("手机号");
        tv_position = choice("求职岗位");
        tv_area = choice("期望工作地区");
        et_email = edit("邮箱");
        et_qq = edit("QQ");
        et_assessment = edit("能力评估");
        GridView gv_certificate = new GridView(this);
        gv_certificate.setNumColumns(3);
        adapter = new UploadFileAdapter(this);
        gv_certificate.setAdapter(adapter);
        gv_certificate.setOnItemClickListener(this);
        // Gets a fixed 600 px height because, inside a ScrollView, a grid has no bounded height
        // and would otherwise show only about one row.
        root.addView(gv_certificate, new LinearLayout.LayoutParams(-1, 600));
        bt_submit = new Button(this);
        bt_submit.setText("保存");
        bt_submit.setOnClickListener(this);
        root.addView(bt_submit);
        // root sits inside a ScrollView so the long form can scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        ResumeFactory.getMyResume(this, new Callback<XResult<ResumeEntity>>() {
            @Override
            public void onSuccess(XResult<ResumeEntity> result) {
                entity = result.data;
                et_name.setText(entity.getTrue_name());
                tv_sex.setText(entity.getSex_name());
                // DateFormat.format treats a Number as milliseconds since the epoch.
                tv_birthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(entity.getBirthday1000()));
                tv_year_work.setText(entity.getYear_work_name());
                tv_education.setText(entity.getEducation_name());
                et_mobile.setText(entity.getMobile());
                tv_position.setText(entity.getPosition_name());
                tv_area.setText(entity.getArea_name_list());
                et_email.setText(entity.getEmail());
                et_qq.setText(entity.getQq());
                et_assessment.setText(entity.getAssessment());
                // Server paths are wrapped as UploadEntity so they share the adapter with newly
                // uploaded certificates.
                List<UploadEntity> certificates = new ArrayList<>();
                for (String path : entity.getCertificate()) {
                    UploadEntity upload = new UploadEntity();
                    upload.path = path;
                    certificates.add(upload);
                }
                adapter.setPath(certificates);
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Adds a hinted EditText to root, so root must exist before the first call.
     */
    private EditText edit(String hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        root.addView(editText);
        return editText;
    }

    /**
     * Adds a tappable TextView that routes to onClick. showWheel also uses its hint as the wheel
     * dialog's title.
     */
    private TextView choice(String hint) {
        TextView textView = new TextView(this);
        textView.setHint(hint);
        textView.setPadding(16, 24, 16, 24);
        textView.setOnClickListener(this);
        root.addView(textView);
        return textView;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_sex) {
            // Sex is the only fixed list; the other pickers load their lists from the server.
            showWheel(tv_sex, Arrays.asList("1", "2"), Arrays.asList(SEX));
        } else if (v == tv_birthday) {
            DatePickerUtils.showTimeDialogBirthday(this, new DatePickerUtils.OnResult() {
                @Override
                public void onTime(String time) throws ParseException {
                    // Stored in seconds: the parsed midnight of the chosen date, in the device's
                    // time zone, divided by 1000. For example, 1,000,000,000,000 ms becomes
                    // 1,000,000,000.
                    entity.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time).getTime() / 1000);
                    tv_birthday.setText(time);
                }
            }, entity.getBirthday1000());
        } else if (v == tv_education || v == tv_year_work) {
            // Education and working years share one handler. The URL and the field written depend
            // on which view was tapped.
            final TextView view = (TextView) v;
            ResumeFactory.getEduAndWork(this, v == tv_education ? ResumeFactory.EDU_URL : ResumeFactory.WORK_URL,
                    new ListCallback<EduAndWorkEntity>() {
                        @Override
                        public void onSuccess(XResultList<EduAndWorkEntity> result) {
                            List<String> ids = new ArrayList<>();
                            List<String> names = new ArrayList<>();
                            for (EduAndWorkEntity e : result.data) {
                                ids.add(e.getKey_id());
                                names.add(e.getName());
                            }
                            // ids and names are built in the same order, so an index into one
                            // finds its match in the other.
                            showWheel(view, ids, names);
                        }
                    });
        } else if (v == tv_position) {
            ResumeFactory.getAllJob(this, new ListCallback<AllJobEntity>() {
                @Override
                public void onSuccess(XResultList<AllJobEntity> result) {
                    List<String> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (AllJobEntity e : result.data) {
                        ids.add(e.getKey_id());
                        names.add(e.getPosition_name());
                    }
                    // Same id and name pairing as above, using the position name as the label.
                    showWheel(tv_position, ids, names);
                }
            });
        } else if (v == tv_area) {
            // The result comes back as an AreaEntity event handled by AreaEventBus, not as an
            // activity result.
            startActivity(new Intent(this, AreaSelectActivity.class).putExtra("action", Const.AREA_ACTION_EDIT_RESUME_ID));
        } else if (v == bt_submit) {
            // Typed fields are read only here. Chosen fields were written into entity when they
            // were picked.
            entity.setTrue_name(et_name.getText().toString());
            entity.setMobile(et_mobile.getText().toString());
            entity.setEmail(et_email.getText().toString());
            entity.setQq(et_qq.getText().toString());
            entity.setAssessment(et_assessment.getText().toString());
            List<String> paths = new ArrayList<>();
            for (UploadEntity upload : adapter.getPath()) {
                paths.add(upload.path);
            }
            // Certificates go as one comma-joined string; for example, a.jpg and b.jpg become
            // "a.jpg,b.jpg".
            entity.setImgString(TextUtils.join(",", paths));
            ResumeFactory.editResume(this, entity);
        }
    }

    /** The add cell (after the certificates) picks an image, which is uploaded and added. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add cell's position equals the number of certificates. With 2 certificates, they sit
        // at 0 and 1 and the add cell is at 2; taps on 0 or 1 do nothing.
        if (position != adapter.getPath().size()) {
            return;
        }
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(1).maxSelectNum(1)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The picker may return nothing when the user backs out.
                        if (result != null && result.size() > 0) {
                            UserFactory.uploadIcon(EditResumeActivity.this, result.get(0).getPath(), new UserFactory.oResult() {
                                @Override
                                public void success(String fileName) {
                                    UploadEntity upload = new UploadEntity();
                                    // Stores the name passed to success rather than the local
                                    // path, so save sends that name.
                                    upload.path = fileName;
                                    adapter.addPath(upload);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
    }

    /** The wheel of names; the one confirmed sets its id and name on the field of view. */
    private void showWheel(final TextView view, final List<String> ids, final List<String> names) {
        // A server list with no entries shows no wheel.
        if (names.isEmpty()) {
            return;
        }
        DialogWheelUtils.show(this, view.getHint().toString(), 0, names.toArray(new String[0]), new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Maps the chosen name back to its id. With duplicate names, the first one's id is
                // used.
                String id = ids.get(names.indexOf(item));
                view.setText(item);
                if (view == tv_sex) {
                    entity.setSex(id);
                    entity.setSex_name(item);
                } else if (view == tv_education) {
                    entity.setEducation(id);
                    entity.setEducation_name(item);
                } else if (view == tv_year_work) {
                    entity.setYear_work(id);
                    entity.setYear_work_name(item);
                } else {
                    // This else branch serves tv_position, the only other field that calls
                    // showWheel.
                    entity.setPosition_id(id);
                    entity.setPosition_name(item);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AreaEventBus(AreaEntity areaEntity) {
        // Area events meant for other screens carry other actions and are ignored.
        if (areaEntity.getAction() == Const.AREA_ACTION_EDIT_RESUME_ID) {
            entity.setArea_id_list(areaEntity.getKey_id());
            entity.setArea_name_list(areaEntity.getName());
            tv_area.setText(areaEntity.getName());
        }
    }

    /** A list request whose errors show as a toast. */
    abstract class ListCallback<T> implements Callback<XResultList<T>> {
        @Override
        public void onError(String msg, int code, boolean isOnCallback) {
            // Shared by the education, working-years and position requests; subclasses supply only
            // onSuccess.
            XToastUtil.showToast(EditResumeActivity.this, msg);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a closed screen no longer receives area
        // events.
        EventBus.getDefault().unregister(this);
    }
}
