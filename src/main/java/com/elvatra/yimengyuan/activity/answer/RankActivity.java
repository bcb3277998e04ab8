/*
 * Lists a paper's ranking. onCreate builds a ListView over an empty ActiveAdapter and requests the
 * ranking by the paperid String and class_id int extras. onSuccess hands the test_scroe list from
 * the response to the adapter, and errors show only a toast.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.os.Bundle;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.ActiveAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.RankingdetailEntity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.utils.XToastUtil;

/**
 * The ranking of a paper ("paperid", "class_id" as the paper lists hand them): its scores, best
 * first, in an ActiveAdapter.
 */
public class RankActivity extends BaseActivity implements Callback<XResult<RankingdetailEntity>> {
    ActiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ranking_text);
        ListView listView = new ListView(this);
        adapter = new ActiveAdapter(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        // class_id defaults to 0 when absent, and paperid goes out as null if the caller omits it.
        SubjectFactory.getRanking(getIntent().getStringExtra("paperid"), getIntent().getIntExtra("class_id", 0), this);
    }

    @Override
    public void onSuccess(XResult<RankingdetailEntity> result) {
        // Only getTest_scroe is read from the detail; a null data object fails here.
        adapter.setData(result.data.getTest_scroe());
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
