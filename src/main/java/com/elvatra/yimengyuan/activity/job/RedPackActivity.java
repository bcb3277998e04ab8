/*
 * Loads the red-packet records once, when the screen opens, and hands the whole list to a
 * MoneyRedAdapter. A failed request shows its message as a toast and leaves the list empty.
 */
package com.elvatra.yimengyuan.activity.job;

import android.os.Bundle;
import android.widget.ListView;

import com.elvatra.yimengyuan.adapter.MoneyRedAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.RedPackEntity;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

/**
 * My red packets: the records of what I got and spent (UserFactory.getRedPack), newest first, in
 * a MoneyRedAdapter.
 */
public class RedPackActivity extends BaseActivity implements Callback<XResultList<RedPackEntity>> {
    MoneyRedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的红包");
        ListView listView = new ListView(this);
        adapter = new MoneyRedAdapter(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        // Sent once from onCreate. Nothing refreshes it, so the list shows the state at the moment
        // the screen opened.
        UserFactory.getRedPack(this);
    }

    @Override
    public void onSuccess(XResultList<RedPackEntity> result) {
        // Replaces the adapter's data with the whole list received.
        adapter.setData(result.data);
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
