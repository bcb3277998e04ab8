/*
 * Fills one screen from three independent requests: the answered-question count, the points
 * summary, and a score row for each paper. The requests run without waiting on each other, and
 * each callback writes only its own view. Any order of arrival therefore works, and a failure
 * leaves just its own part blank, with a toast. The two text views sit above the list, which takes
 * the remaining height.
 */
package com.elvatra.yimengyuan.activity.my;

import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.MyIntegralEntity;
import com.elvatra.yimengyuan.model.StuEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

import java.util.ArrayList;

/**
 * Study statistics: the questions answered (StudyFactory.getStudyList1), the points
 * (StudyFactory.getIntegral) and the score of each paper (StudyFactory.getStudyList2).
 */
public class StudyActivity extends BaseActivity {
    TextView tv_count, tv_integral;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tv_count = new TextView(this);
        tv_integral = new TextView(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(tv_count, new LinearLayout.LayoutParams(-1, -2));
        root.addView(tv_integral, new LinearLayout.LayoutParams(-1, -2));
        // Zero height with weight 1 lets the list fill whatever the two text lines leave.
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        StudyFactory.getStudyList1(this, new Shown<Object>() {
            @Override
            public void onSuccess(Object o) {
                StuEntity entity = (StuEntity) o;
                // For example, countnum 120 and exceednum 35 give "已答题120道，超过35人".
                tv_count.setText("已答题" + entity.getCountnum() + "道，超过" + entity.getExceednum() + "人");
            }
        });
        StudyFactory.getIntegral(this, new Shown<Object>() {
            @Override
            public void onSuccess(Object o) {
                MyIntegralEntity entity = (MyIntegralEntity) o;
                // Html.fromHtml turns the <br/> into a line break and renders any markup in the
                // content.
                tv_integral.setText(Html.fromHtml("积分" + entity.getIntegral() + "，今日+" + entity.getToday_integral()
                        + "<br/>" + entity.getContent()));
            }
        });
        // Unlike the two calls above, this one is passed no context.
        StudyFactory.getStudyList2(new Shown<XResultList<StuEntity>>() {
            @Override
            public void onSuccess(XResultList<StuEntity> result) {
                // Cleared first, so the rows are exactly the papers of this response.
                adapter.clear();
                for (StuEntity entity : result.data) {
                    // Each row is the paper name, two spaces and the score, e.g. a paper scored 85
                    // ends in "85分".
                    adapter.add(entity.getPaper_name() + "  " + entity.getPercentage() + "分");
                }
            }
        });
    }

    /** The requests' callback: an error shows its message. */
    abstract class Shown<T> implements Callback<T> {
        @Override
        public void onError(String msg, int code, boolean isOnCallback) {
            // Shared by all three requests; each subclass supplies only onSuccess.
            XToastUtil.showToast(StudyActivity.this, msg);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
