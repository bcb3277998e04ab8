package com.elvatra.yimengyuan.base;

import android.os.Bundle;
import android.widget.TextView;

import com.elvatra.yimengyuan.MyApp;

/**
 * A screen of the module that its tree holds nothing for: it shows what its caller hands it, the
 * intent's extras (its "title" as the title) and the object handed through MyApp.
 */
public class ExtrasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
            if (extras.getString("title") != null) {
                setTitle(extras.getString("title"));
            }
        }
        Object handed = MyApp.getInstance().getObject();
        if (handed != null) {
            text.append(handed);
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
