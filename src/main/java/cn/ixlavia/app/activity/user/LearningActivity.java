/*
 * Titles the screen and places a LearningFragment, created with a "type" argument of 0, in the
 * fl_content container.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.fragment.LearningFragment;

import com.elvatra.mvpframework.utils.YContentView;

/**
 * 学习统计: hosts the LearningFragment.
 */
@YContentView(R.layout.activity_learning)
public class LearningActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("学习统计");
        LearningFragment fragment = new LearningFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment.setArguments(bundle);
        // replace swaps out whatever fragment fl_content already holds, so running this again
        // leaves one fragment there, not two.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
