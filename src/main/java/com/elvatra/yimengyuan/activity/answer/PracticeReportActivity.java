/*
 * Builds four empty TextViews in code, then requests the points detail for the intent's paper_id,
 * ljt, unique and categoryid. A PracticeReportCallback holding this activity receives the result,
 * so the views must exist before the request is made, as they do here.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;

/**
 * The report of a finished exam: score, total, ranking and the red-packet prize
 * (PracticeReportCallback fills it from SubjectFactory.createpointsdetail or randmtitleanswer).
 */
public class PracticeReportActivity extends BaseActivity {
    TextView tv_df;
    TextView tv_count_s;
    TextView tv_pm;
    TextView tv_hongbao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tv_df = new TextView(this);
        tv_count_s = new TextView(this);
        tv_pm = new TextView(this);
        tv_hongbao = new TextView(this);
        root.addView(tv_df);
        root.addView(tv_count_s);
        root.addView(tv_pm);
        root.addView(tv_hongbao);
        setContentView(root);
        // ljt defaults to 0, and the three String extras are null when the caller leaves them out.
        SubjectFactory.createpointsdetail(this, intent.getStringExtra("paper_id"), intent.getIntExtra("ljt", 0),
                intent.getStringExtra("unique"), intent.getStringExtra("categoryid"), new PracticeReportCallback(this));
    }
}
