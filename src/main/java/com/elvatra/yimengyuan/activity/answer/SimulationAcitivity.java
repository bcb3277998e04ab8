/*
 * Hosts a single fragment in a FrameLayout built in code. A class_id equal to Const.CLASS_ID_ZJLX
 * picks a ChapterFragment and any other value picks a SimulationFragment; both receive class_id
 * and type.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.fragment.ChapterFragment;
import com.elvatra.yimengyuan.fragment.SimulationFragment;

/**
 * The papers of a category ("class_id", "type"): chapter practice (class 4) in a ChapterFragment,
 * the other kinds of paper in a SimulationFragment.
 */
public class SimulationAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int class_id = getIntent().getIntExtra("class_id", 0);
        int type = getIntent().getIntExtra("type", 0);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id for replace() to target, since there is no XML layout.
        container.setId(View.generateViewId());
        setContentView(container);
        // Both extras default to 0 when missing, and that 0 reaches the fragment unchanged.
        Fragment fragment = class_id == Const.CLASS_ID_ZJLX ? new ChapterFragment(class_id, type) : new SimulationFragment(class_id, type);
        getFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }
}
