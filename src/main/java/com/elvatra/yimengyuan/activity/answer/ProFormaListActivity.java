/*
 * Parses class_id from a String extra, builds a SimulationAdapter from it and the fl_id extra, and
 * requests page 1 of that module's papers with the same class_id. onSuccess replaces the adapter's
 * list and refreshes it. Only the first page is fetched.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.os.Bundle;
import android.widget.ListView;

import com.elvatra.yimengyuan.adapter.SimulationAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.model.factory.ExamFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;

/**
 * The papers of a mock-exam module ("class_id", its key_id; "title"; "fl_id", the class of the
 * module list), through ExamFactory.getExamlist, in a SimulationAdapter.
 */
public class ProFormaListActivity extends BaseActivity implements Callback<XResultPage<ExamEntity>> {
    ListView listView;
    SimulationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // class_id arrives as text, e.g. "12" gives 12; a missing or non-numeric value makes
        // parseInt throw inside onCreate.
        int class_id = Integer.parseInt(getIntent().getStringExtra("class_id"));
        listView = new ListView(this);
        adapter = new SimulationAdapter(this, 0, class_id, 0, getIntent().getIntExtra("fl_id", 0));
        listView.setAdapter(adapter);
        setContentView(listView);
        ExamFactory.getExamlist(this, 1, class_id, 0, this);
    }

    @Override
    public void onSuccess(XResultPage<ExamEntity> result) {
        adapter.setList(result.data.data);
        adapter.notifyDataSetChanged();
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
