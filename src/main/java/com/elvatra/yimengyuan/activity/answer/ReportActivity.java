/*
 * Builds three TextViews in code, one preset to a percent sign, keeps class_id from the intent,
 * and requests the points detail with the intent's paper_id, ljt, unique and categoryid. A
 * ReportCallback bound to this activity fills the views when the result arrives.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;

/**
 * The report of a finished practice or paper: the score (ReportCallback fills it from
 * SubjectFactory.createpointsdetail or randmtitleanswer).
 */
public class ReportActivity extends BaseActivity {
    int class_id;
    TextView tv_df;
    TextView tv_bfh;
    TextView tv_count_s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        class_id = intent.getIntExtra("class_id", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tv_df = new TextView(this);
        tv_bfh = new TextView(this);
        tv_bfh.setText("%");
        tv_count_s = new TextView(this);
        root.addView(tv_df);
        root.addView(tv_bfh);
        root.addView(tv_count_s);
        setContentView(root);
        // These extras match the ones AnswerActivity puts in: paper_id, ljt, unique and
        // categoryid, where categoryid is null when no type_id was given there.
        SubjectFactory.createpointsdetail(this, intent.getStringExtra("paper_id"), intent.getIntExtra("ljt", 0),
                intent.getStringExtra("unique"), intent.getStringExtra("categoryid"), new ReportCallback(this));
    }
}
