/*
 * Lists the titles of the collected questions and opens the pager screen on the tapped one. The
 * ArrayAdapter starts empty in onCreate and is refilled from page 1 each time the screen resumes,
 * so a question uncollected on CollectTitleActivity is gone on return. The row index is the only
 * link between the two screens. Both load page 1 of the same list, so row n matches pager item n
 * while that list is unchanged.
 */
package com.elvatra.yimengyuan.activity.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.CollectFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;

import java.util.ArrayList;

/**
 * My collection: the collected questions (CollectFactory.getListDetail, page 1 as
 * CollectTitleActivity shows them), reloaded on each return; a row opens CollectTitleActivity on
 * that question.
 */
public class CollectActivity extends BaseActivity implements Callback<XResultPage<SubjectEntity>>, AdapterView.OnItemClickListener {
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first show as well as on every return, because onResume follows
        // onCreate.
        CollectFactory.getListDetail(this, 1, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row index, not an id. CollectTitleActivity uses it as the pager index after
        // its own reload.
        startActivity(new Intent(this, CollectTitleActivity.class).putExtra("position", position));
    }

    @Override
    public void onSuccess(XResultPage<SubjectEntity> result) {
        // Cleared first because onResume reloads every time; without it, a second return would
        // list every title twice.
        adapter.clear();
        for (SubjectEntity entity : result.data.data) {
            adapter.add(entity.getTitle());
        }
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
