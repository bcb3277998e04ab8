/*
 * Shows a banner's offline-activity picture with a sign-up button. Its data does not come from the
 * intent but from the object last stored in the MyApp singleton. The caller must therefore store
 * an OfflineactivitiesEntity there before starting this screen.
 */
package com.elvatra.yimengyuan.activity.job;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.OfflineactivitiesEntity;
import com.elvatra.yimengyuan.model.factory.AdvsFactory;
import com.elvatra.yimengyuan.utils.UrlUtils;

import org.xutils.x;

/**
 * An offline activity of the home banner (the OfflineactivitiesEntity the banner hands through
 * MyApp): its picture, and the button that signs the user up for it (AdvsFactory.signupuser).
 */
public class BannerDetailActivity extends BaseActivity {
    OfflineactivitiesEntity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast, and the getImg call below, fail if anything else or nothing was stored.
        activity = (OfflineactivitiesEntity) MyApp.getInstance().getObject();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // UrlUtils.getUrlAll builds the full image address before xUtils loads it into the view.
        x.image().bind(image, UrlUtils.getUrlAll(activity.getImg()));
        Button btn_signup = new Button(this);
        btn_signup.setText("立即报名");
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs up by the entity's key_id. Every tap sends another request.
                AdvsFactory.signupuser(BannerDetailActivity.this, activity.getKey_id());
            }
        });
        root.addView(image, new LinearLayout.LayoutParams(-1, -2));
        root.addView(btn_signup, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }
}
