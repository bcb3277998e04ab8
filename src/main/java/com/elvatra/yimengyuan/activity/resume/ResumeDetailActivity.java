/*
 * Shows one resume as a text block of labelled lines over a three-column grid of its certificates.
 * onCreate builds the views in code and then asks ResumeFactory for a resume: the one named by the
 * "rid" extra, or the user's own when there is no rid. This activity is the callback for both
 * requests, so onSuccess fills the text and hands the certificate paths to the adapter, and
 * onError shows the message as a toast. tv_info and adapter are set before either request is sent,
 * and onSuccess depends on that.
 */
package com.elvatra.yimengyuan.activity.resume;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvatra.yimengyuan.adapter.UploadFileAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.ResumeEntity;
import com.elvatra.yimengyuan.model.UploadEntity;
import com.elvatra.yimengyuan.model.factory.ResumeFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.utils.XToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A resume: the one of "rid" (a row of the job seekers' list, ResumeFactory.getResumeDetail), or
 * without it my own (ResumeFactory.getMyResume); its certificates in an UploadFileAdapter in
 * review mode.
 */
public class ResumeDetailActivity extends BaseActivity implements Callback<XResult<ResumeEntity>> {
    TextView tv_info;
    UploadFileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "title" extra is optional. Without it the activity keeps its default title.
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tv_info = new TextView(this);
        GridView gv_certificate = new GridView(this);
        gv_certificate.setNumColumns(3);
        adapter = new UploadFileAdapter(this);
        adapter.setReview(true);
        gv_certificate.setAdapter(adapter);
        root.addView(tv_info);
        // -1 is MATCH_PARENT for the width. The grid gets a fixed height of 600 pixels so that its
        // height is bounded inside the ScrollView.
        root.addView(gv_certificate, new LinearLayout.LayoutParams(-1, 600));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        // A missing extra (null) selects the user's own resume. Any non-null string, even an empty
        // one, is sent as a resume id.
        String rid = getIntent().getStringExtra("rid");
        if (rid == null) {
            ResumeFactory.getMyResume(this, this);
        } else {
            ResumeFactory.getResumeDetail(this, rid, this);
        }
    }

    @Override
    public void onSuccess(XResult<ResumeEntity> result) {
        ResumeEntity e = result.data;
        // getBirthday1000 is passed to Date as epoch milliseconds, and the result is formatted as,
        // for example, 1990-05-01.
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(e.getBirthday1000()));
        String[][] lines = {{"姓名", e.getTrue_name()}, {"性别", e.getSex_name()}, {"出生日期", birthday},
                {"工作年限", e.getYear_work_name()}, {"学历", e.getEducation_name()}, {"求职岗位", e.getPosition_name()},
                {"期望地区", e.getArea_name_list()}, {"手机号", e.getMobile()}, {"邮箱", e.getEmail()}, {"QQ", e.getQq()},
                {"能力评估", e.getAssessment()}, {"状态", e.getStatus_name()}};
        StringBuilder text = new StringBuilder();
        for (String[] line : lines) {
            // Only rows with a non-null value are written, each as label, full-width colon, value
            // and newline. A null email drops the 邮箱 line entirely, while an empty string still
            // gives a line with an empty value.
            if (line[1] != null) {
                text.append(line[0]).append('：').append(line[1]).append('\n');
            }
        }
        tv_info.setText(text);
        List<UploadEntity> certificates = new ArrayList<>();
        // Each certificate path becomes a new UploadEntity that has only its path set.
        for (String path : e.getCertificate()) {
            UploadEntity upload = new UploadEntity();
            upload.path = path;
            certificates.add(upload);
        }
        adapter.setPath(certificates);
    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        // Only the message is shown; code and isOnCallback are not used, and nothing is retried.
        XToastUtil.showToast(this, msg);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
