/*
 * Builds a plain ListView in code, requests the area list, and fills an ArrayAdapter with the area
 * names in onSuccess. A tap takes the AreaEntity at the same position in areas, sets the intent's
 * action on it, posts it on the default EventBus and closes the screen. Rows and areas line up by
 * index only because onSuccess refills both from the same list in the same order.
 */
package com.elvatra.yimengyuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.factory.JobFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Chooses an area from the server's list (JobFactory.getAreaList). The one tapped goes out on the
 * EventBus with the caller's "action" (Const.AREA_ACTION_*), for the screens that listen for it.
 */
public class AreaSelectActivity extends BaseActivity implements Callback<XResultList<AreaEntity>>, AdapterView.OnItemClickListener {
    ListView listView;
    ArrayAdapter<String> adapter;
    List<AreaEntity> areas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title extra is optional; without it the screen keeps whatever title it already had.
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        JobFactory.getAreaList(this, this);
    }

    @Override
    public void onSuccess(XResultList<AreaEntity> result) {
        // The list and the rows are replaced, not appended, so adapter row i names areas.get(i),
        // which onItemClick relies on.
        areas = result.data;
        adapter.clear();
        for (AreaEntity area : areas) {
            adapter.add(area.getName());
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaEntity area = areas.get(position);
        // An intent without "action" yields 0, so listeners receive the area with action 0.
        area.setAction(getIntent().getIntExtra("action", 0));
        EventBus.getDefault().post(area);
        finish();
    }
}
