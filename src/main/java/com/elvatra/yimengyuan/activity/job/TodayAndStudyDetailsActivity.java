/*
 * Shows the title, picture and description of one item fetched by its "id" extra, with a button
 * that applies for the same id. The detail request uses a raw String callback. The JSON is
 * therefore parsed here with XResult.fromJson, and its code is checked before any view is filled.
 */
package com.elvatra.yimengyuan.activity.job;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.TodayAndStudyEntity;
import com.elvatra.yimengyuan.model.factory.TodayAndStudyFactory;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.yanyu.http.XResult;
import com.yanyu.utils.XToastUtil;

import org.xutils.x;

/**
 * 今日、资料详情: the headline its caller hands on ("id"), through
 * TodayAndStudyFactory.getTodayStudyDetails; the button applies for it (addstudyapply).
 */
public class TodayAndStudyDetailsActivity extends BaseActivity {
    TextView tv_title;
    ImageView iv_thumb;
    TextView tv_info;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the detail request and the apply button use this id, so the button works even
        // before the details arrive.
        id = getIntent().getStringExtra("id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tv_title = new TextView(this);
        iv_thumb = new ImageView(this);
        tv_info = new TextView(this);
        Button button = new Button(this);
        button.setText("报名");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TodayAndStudyFactory.addstudyapply(TodayAndStudyDetailsActivity.this, id);
            }
        });
        root.addView(tv_title);
        root.addView(iv_thumb);
        root.addView(tv_info);
        root.addView(button);
        setContentView(root);
        TodayAndStudyFactory.getTodayStudyDetails(this, id, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResult<TodayAndStudyEntity> entity = XResult.fromJson(result, TodayAndStudyEntity.class);
                // A code of 0 means success. Any other code leaves the views empty and shows the
                // server's message instead.
                if (entity.code == 0) {
                    tv_title.setText(entity.data.getTitle());
                    tv_info.setText(entity.data.getDesc());
                    // getUrlAll builds the full image address before xUtils binds it to the view.
                    x.image().bind(iv_thumb, UrlUtils.getUrlAll(entity.data.getImg()));
                } else {
                    XToastUtil.showToast(TodayAndStudyDetailsActivity.this, entity.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure carries no server message, so a fixed text is shown.
                XToastUtil.showToast(TodayAndStudyDetailsActivity.this, "连接服务器失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
