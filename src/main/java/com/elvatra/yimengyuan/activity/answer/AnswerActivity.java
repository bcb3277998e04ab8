/*
 * Reads the paper from MyApp's shared object, builds a ViewPager over a TPagerAdapter that starts
 * empty, and requests page 1 of the paper's questions, which onSuccess hands to the adapter. Each
 * answer reported through onIsTrue either raises the adapter's shown count by one and moves to
 * that page, or, once the count has reached the loaded questions, opens ReportActivity with the
 * paper, ljt, class_id, the last question's unique and categoryid, then closes.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.adapter.TPagerAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.fragment.AnswerFragment;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;

import java.util.ArrayList;

/**
 * Answers a paper or chapter (the ExamEntity its caller hands through MyApp): its questions
 * (SubjectFactory.getList) in a pager of AnswerFragments, one more shown after each answer; after
 * the last it goes on to the report.
 */
public class AnswerActivity extends BaseActivity implements AnswerFragment.OnAnswer, Callback<XResultPage<SubjectEntity>> {
    /**
     * Stays null unless the caller passes type_id; the int becomes its decimal text, e.g. 7 gives
     * "7".
     */
    public String categoryid;
    String paper_id;
    int class_id;
    int ljt;
    ViewPager viewPager;
    TPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        class_id = intent.getIntExtra("class_id", 0);
        ljt = intent.getIntExtra("ljt", 0);
        if (intent.hasExtra("type_id")) {
            categoryid = "" + intent.getIntExtra("type_id", 0);
        }
        // The caller must set the shared object before starting this screen; a null object fails
        // at getKey_id.
        ExamEntity exam = (ExamEntity) MyApp.getInstance().getObject();
        paper_id = exam.getKey_id();
        viewPager = new ViewPager(this);
        // A ViewPager paging fragments needs a view id, so one is generated for this code-built
        // pager.
        viewPager.setId(View.generateViewId());
        adapter = new TPagerAdapter(getFragmentManager(), new ArrayList<SubjectEntity>(), class_id, this);
        viewPager.setAdapter(adapter);
        setContentView(viewPager);
        SubjectFactory.getList(this, paper_id, 1, ljt, class_id, null, "", this);
    }

    @Override
    public void onIsTrue(boolean isTrue) {
        // Example: with 10 questions loaded and 3 shown, an answer raises the count to 4 and moves
        // to index 3; once 10 are shown, the next answer goes to the report.
        if (adapter.getSizedati() < adapter.getData().size()) {
            adapter.setSizeDati(adapter.getSizedati() + 1);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(adapter.getSizedati() - 1);
        } else {
            SubjectEntity last = adapter.getData().get(adapter.getData().size() - 1);
            startActivity(new Intent(this, ReportActivity.class).putExtra("paper_id", paper_id)
                    .putExtra("ljt", ljt).putExtra("class_id", class_id)
                    .putExtra("unique", last.getUnique()).putExtra("categoryid", categoryid));
            finish();
        }
    }

    @Override
    public void onSuccess(XResultPage<SubjectEntity> result) {
        adapter.setData(result.data.data);
    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        XToastUtil.showToast(this, msg);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
