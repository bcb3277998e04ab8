/*
 * Lists the about-us entries fetched by AdviceFactory.aboutUs as title and text view pairs in one
 * vertical layout. The root layout is set as content before the request starts, so onSuccess can
 * append to it, and errors only show a toast.
 */
package com.elvatra.yimengyuan.activity.user;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.AboutEntity;
import com.elvatra.yimengyuan.model.factory.AdviceFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

/**
 * About us: each entry of AdviceFactory.aboutUs, its title over its text.
 */
public class AboutUsActivity extends BaseActivity implements Callback<XResultList<AboutEntity>> {
    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        AdviceFactory.aboutUs(this, this);
    }

    @Override
    public void onSuccess(XResultList<AboutEntity> result) {
        // Views are appended in reply order and never cleared, so each success adds its entries
        // below any already shown.
        for (AboutEntity about : result.data) {
            TextView title = new TextView(this);
            title.setText(about.title);
            TextView content = new TextView(this);
            content.setText(about.content);
            root.addView(title);
            root.addView(content);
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
