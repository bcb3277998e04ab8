package com.elvatra.yimengyuan.activity.job;

import android.os.Bundle;
import android.widget.ListView;

import com.elvatra.yimengyuan.adapter.ApplyJobAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;

/**
 * The jobs I applied for: the ApplyJobEntity rows of the local database, in an ApplyJobAdapter.
 */
public class ApplyJobActivity extends BaseActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setAdapter(new ApplyJobAdapter(this));
        setContentView(listView);
    }
}
