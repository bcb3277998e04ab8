/*
 * Shows page 1 of the collected questions as swipeable AnswerFragments, under a button that
 * uncollects the current one. onCreate builds the pager around subjectEntitys and starts the
 * request. onSuccess refills that same list object in place and notifies the adapter. Only then
 * does it jump to the index CollectActivity passed in "position", because before the data arrives
 * the pager has no item there.
 */
package com.elvatra.yimengyuan.activity.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.adapter.TPagerAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.fragment.AnswerFragment;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.CollectFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * My collected questions (CollectFactory.getListDetail), all of them in a pager of
 * AnswerFragments, opened on the one of CollectActivity's row ("position"); the button uncollects
 * the one shown (CancelCollectListener).
 */
public class CollectTitleActivity extends BaseActivity implements Callback<XResultPage<SubjectEntity>>, AnswerFragment.OnAnswer {
    /**
     * This is the list object handed to the adapter in onCreate, and onSuccess refills it in
     * place.
     */
    List<SubjectEntity> subjectEntitys = new ArrayList<>();
    ViewPager xViewPager;
    TPagerAdapter adapter;
    Button btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btn_cancel = new Button(this);
        btn_cancel.setText("取消收藏");
        btn_cancel.setOnClickListener(new CancelCollectListener(this));
        xViewPager = new ViewPager(this);
        // A pager holding fragments needs a view id. generateViewId gives one that does not clash
        // with resource ids.
        xViewPager.setId(View.generateViewId());
        adapter = new TPagerAdapter(getFragmentManager(), subjectEntitys, 0, this);
        adapter.setSizeDati(0);
        xViewPager.setAdapter(adapter);
        root.addView(btn_cancel, new LinearLayout.LayoutParams(-1, -2));
        root.addView(xViewPager, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        // Requested after setContentView, so the pager and adapter exist when onSuccess fills
        // them.
        CollectFactory.getListDetail(this, 1, this);
    }

    @Override
    public void onSuccess(XResultPage<SubjectEntity> result) {
        // The list is cleared and refilled rather than replaced, because the adapter was built
        // with this object.
        subjectEntitys.clear();
        subjectEntitys.addAll(result.data.data);
        adapter.notifyDataSetChanged();
        // With no "position" extra, the default 0 opens the first question.
        xViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onIsTrue(boolean isTrue) {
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
