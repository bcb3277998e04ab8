/*
 * Shows one page of a course's comments. onCreate builds a ListView over an empty CommentAdapter
 * and asks for page 1 with the intent's id. onSuccess replaces the adapter's list with that page's
 * rows and refreshes it. Errors only raise a toast, and no later page is requested.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.os.Bundle;
import android.widget.ListView;

import com.elvatra.yimengyuan.adapter.CommentAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.CommentEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;

/**
 * The comments of a video course ("id"), through StudyFactory.getCommentlist, in a CommentAdapter.
 */
public class CommentActivity extends BaseActivity implements Callback<XResultPage<CommentEntity>> {
    ListView listView;
    CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        StudyFactory.getCommentlist(1, getIntent().getStringExtra("id"), this);
    }

    @Override
    public void onSuccess(XResultPage<CommentEntity> result) {
        // The list is set, not added to, so a second callback would replace the first page rather
        // than extend it.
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
